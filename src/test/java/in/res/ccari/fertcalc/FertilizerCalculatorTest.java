/*
 * Checks FertilizerCalculator's static rating and dose functions. Each case writes its inputs
 * straight into the static fields of SoilTestActivity and StateRecActivity, then calls a function
 * with a nutrient position and a unit string. Those fields are shared static state, so each case
 * sets every field it relies on before the call. The two private helpers fix position 1, so that
 * each nitrogen case reads as one call.
 */
package in.res.ccari.fertcalc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static in.res.ccari.fertcalc.FertilizerCalculator.*;
import static org.junit.Assert.*;

/** The soil rating and dose rules that the soil test and result screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class FertilizerCalculatorTest {

    /**
     * Only nitrogenSoilValue is set, because the rating at position 1 is expected to come from the
     * soil value alone.
     */
    private static String rateNitrogen(String soil, String unit) {
        SoilTestActivity.nitrogenSoilValue = soil;
        return getSoilTestRating(1, unit);
    }

    /**
     * Sets both the state dose and the soil value that position 1 combines. The result is the
     * state dose moved by the soil band: a state dose of 100 with soil at 139 kg/hectare gives
     * 150.
     */
    private static double adjustNitrogen(String state, String soil, String unit) {
        StateRecActivity.nitrogenState = state;
        SoilTestActivity.nitrogenSoilValue = soil;
        return calcFertilizerRecommendation(1, unit);
    }

    /**
     * The four area units and two tree units are taken in spinner order, so index i lines up with
     * both threshold arrays. Each unit is checked one below the Normal bound, at that bound and at
     * the Sufficient bound, which shows each lower bound is inclusive: for the first unit, 279 is
     * Deficient and 280 is Normal.
     */
    @Test
    public void everyUnitTheSpinnersOfferHasItsThresholds() {
        String[] area = AppFlow.app().getResources().getStringArray(R.array.units_array_area);
        String[] num = AppFlow.app().getResources().getStringArray(R.array.units_array_num);
        double[] normal = {280, 113, 617, 250, 280, 617};
        double[] sufficient = {560, 227, 1235, 500, 560, 1235};
        String[] units = {area[0], area[1], area[2], area[3], num[0], num[1]};
        for (int i = 0; i < units.length; i++) {
            assertEquals(units[i], "Deficient", rateNitrogen(String.valueOf(normal[i] - 1), units[i]));
            assertEquals(units[i], "Normal", rateNitrogen(String.valueOf(normal[i]), units[i]));
            assertEquals(units[i], "Sufficient", rateNitrogen(String.valueOf(sufficient[i]), units[i]));
        }
        // Positions 2 and 3 read the phosphorus and potassium soil values. Here 9.9 rates
        // Deficient and 110 rates Normal in kg/hectare.
        SoilTestActivity.phosphorusSoilValue = "9.9";
        SoilTestActivity.potassiumSoilValue = "110";
        assertEquals("Deficient", getSoilTestRating(2, "kg/hectare"));
        assertEquals("Normal", getSoilTestRating(3, "kg/hectare"));
    }

    @Test
    public void micronutrientRatingsAndUnknownPositions() {
        // Position 11 is outside the rated positions and yields an empty string rather than an
        // exception.
        SoilTestActivity.zincSoilValue = "0.59";
        SoilTestActivity.boronSoilValue = "0.5";
        SoilTestActivity.molybdenumSoilValue = "0.2";
        assertEquals("Deficient", getSoilTestRating(4, "kg/hectare"));
        assertEquals("Normal", getSoilTestRating(5, "kg/hectare"));
        assertEquals("Sufficient", getSoilTestRating(9, "kg/hectare"));
        assertEquals("Normal", getSoilTestRating(10, "kg/hectare"));
        assertEquals("", getSoilTestRating(11, "kg/hectare"));
    }

    @Test
    public void dosesFollowTheSoilBands() {
        // kg/hectare nitrogen bands: low 140, medium 280, optimum 560, high 720
        assertEquals(150, adjustNitrogen("100", "139", "kg/hectare"), 0);
        assertEquals(125, adjustNitrogen("100", "140", "kg/hectare"), 0);
        assertEquals(100, adjustNitrogen("100", "280", "kg/hectare"), 0);
        assertEquals(75, adjustNitrogen("100", "560", "kg/hectare"), 0);
        // A value of 1588 in lb/hectare lands in the top band, like 720 in kg/hectare, so the
        // bands move with the unit.
        assertEquals(50, adjustNitrogen("100", "1588", "lb/hectare"), 0);
        assertEquals(75, adjustNitrogen("100", "719", "kg/hectare"), 0);
        assertEquals(50, adjustNitrogen("100", "720", "kg/hectare"), 0);

        // Zinc at position 4 keeps the full state dose of 10 at a soil value of 0.6 and halves it
        // to 5 at 1.2. Position 10 returns the chlorine soil value itself, and position 11 returns
        // 0.
        StateRecActivity.zincState = "10";
        SoilTestActivity.zincSoilValue = "0.6";
        assertEquals(10, calcFertilizerRecommendation(4, "kg/acre"), 0);
        SoilTestActivity.zincSoilValue = "1.2";
        assertEquals(5, calcFertilizerRecommendation(4, "kg/acre"), 0);
        SoilTestActivity.chlorineSoilValue = "3.25";
        assertEquals(3.25, calcFertilizerRecommendation(10, "kg/acre"), 0);
        assertEquals(0, calcFertilizerRecommendation(11, "kg/acre"), 0);
    }

    @Test
    public void topUpsSubtractWhatTheMixtureBrings() {
        // 50 P2O5 from 46% DAP is 108.7 of it, which brings 19.57 N; urea (x2.1739) tops up the rest
        assertEquals(349.71, calcNitrogenousTopUpAmount(18, 46, "100", null, "50", null, 2.0, 0, "kg/hectare"), 0);
        // The state value is used before the optimized one; MOP is x1.6666
        assertEquals(66.66, calcPotassicTopUpAmount(10, 50, "50", "99", "50", "99", 1.0, 0, "kg/hectare"), 0);
        // The expected top-up here is negative, −43.48, so this function does not stop at zero by
        // itself.
        assertEquals(-43.48, calcNitrogenousTopUpAmount(20, 100, null, null, null, "100", 1.0, 0, "kg/hectare"), 0);
        // A tree count replaces the area; a zero area gives 0
        assertEquals(217.39, calcRateByCount(46, null, "50", 0, 2, "kg/tree"), 0);
        assertEquals(0, calcNutrientRate(21, "100", null, 0, 0, "kg/hectare"), 0);
        // 50 × 100 / 52.2 × 2 = 191.57, so the lb/acre unit leaves the arithmetic unchanged.
        assertEquals(191.57, calcNutrientRateFromValues(52.2, "50", null, 2.0, 0, "lb/acre"), 0);
    }

    @Test
    public void parseNumberTakesPartlyTypedText() {
        // Null, empty text and a lone point all read as 0, so half-typed input does not throw. A
        // lone minus sign still throws NumberFormatException.
        assertEquals(0, parseNumber(null), 0);
        assertEquals(0, parseNumber(""), 0);
        assertEquals(0, parseNumber("."), 0);
        assertEquals(2.5, parseNumber("2.5"), 0);
        assertThrows(NumberFormatException.class, () -> parseNumber("-"));
    }
}
