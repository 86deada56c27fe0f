/*
 * Reaches grade selection the way a user does. AppFlow fills the input screen, the state screen
 * gets N, P2O5, K2O and zinc doses, and No on the soil test question opens GradeSelectActivity;
 * Next there opens RecommendationsActivity. Choices are read back from the static
 * GradeSelectActivity.selectedGrades map. Cards are read by binding each adapter position into a
 * fresh view holder, so the checks cover the text the user sees. Unless a case passes its own
 * intent, amounts come from a 2 ha rice plot.
 */
package in.res.ccari.fertcalc;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static in.res.ccari.fertcalc.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Grade selection, the result cards and sharing, reached through the state recommendation. */
@RunWith(RobolectricTestRunner.class)
public class GradeResultsTest {

    /**
     * GradeSelectActivity is started with the intent StateRecActivity actually sent after No, so
     * the extras it reads are the real ones.
     */
    private static GradeSelectActivity gradeSelect(Intent stateRecIntent, String n, String p, String k, String zn) {
        StateRecActivity stateRec = start(StateRecActivity.class, stateRecIntent);
        typeState(stateRec, n, p, k, zn);
        click(stateRec, R.id.btn_haveSoilTest_No);
        return start(GradeSelectActivity.class, next(stateRec, GradeSelectActivity.class));
    }

    /**
     * Area unit position 0 with 2 and Rice, which the results subtitle shows as 2 ha of rice.
     */
    private static GradeSelectActivity gradeSelect(String country, String n, String p, String k, String zn) {
        return gradeSelect(stateRecIntent(country, 0, "2", "Rice"), n, p, k, zn);
    }

    static RecommendationsActivity results(GradeSelectActivity gradeSelect) {
        click(gradeSelect, R.id.btn_next);
        return start(RecommendationsActivity.class, next(gradeSelect, RecommendationsActivity.class));
    }

    /** Each card as "name | grade | amount unit". */
    static List<String> cards(RecommendationsActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView_activity_recommendations);
        ResultAdapter adapter = (ResultAdapter) list.getAdapter();
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binding every position into a new holder reads each card, whether or not the list
            // has laid it out.
            ResultAdapter.ResultViewHolder holder = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(holder, i);
            View card = holder.itemView;
            cards.add(text(card, R.id.tv_result_gradeLabel) + " | " + text(card, R.id.tv_result_gradeConstituent)
                    + " | " + text(card, R.id.tv_result_gradeAmount) + " " + text(card, R.id.tv_result_gradeAmountUnit));
        }
        return cards;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The count of the spinner adapter's entries, whether or not the spinner is shown.
     */
    private static int count(GradeSelectActivity activity, int spinnerId) {
        return ((Spinner) activity.findViewById(spinnerId)).getAdapter().getCount();
    }

    @Test
    public void indiaGetsIndiaListsForTheGivenNutrients() throws Exception {
        // Zinc has a dose and boron has none, so of the minor nutrients only zinc's spinner is
        // shown, and boron's label is hidden too.
        GradeSelectActivity activity = gradeSelect("India", "100", "50", "40", "5");
        assertEquals(18, count(activity, R.id.spinner_grade_select_npk));
        assertEquals(5, count(activity, R.id.spinner_grade_select_nitrogenous));
        assertEquals(2, count(activity, R.id.spinner_grade_select_potassic));
        assertTrue(shown(activity, R.id.spinner_grade_select_zinc));
        assertFalse(shown(activity, R.id.spinner_grade_select_boron));
        assertFalse(shown(activity, R.id.textView_grade_select_boron));

        // Position 1 of the nitrogenous list records ammonium sulphate under NIn. India lists use
        // keys ending in In and world lists keys ending in W. A nutrient with no shown spinner
        // gets no key, and the NPK list's first entry, DAP, is recorded without any selection.
        select(activity, R.id.spinner_grade_select_nitrogenous, 1);
        assertEquals("Diammonium phosphate (DAP) 18:46:00", GradeSelectActivity.selectedGrades.get("NpkIn"));
        assertEquals("Ammonium sulphate 21% N", GradeSelectActivity.selectedGrades.get("NIn"));
        assertEquals("Zinc sulphate heptahydrate 21% Zn", GradeSelectActivity.selectedGrades.get("Zn"));
        assertNull(GradeSelectActivity.selectedGrades.get("B"));
        assertNull(GradeSelectActivity.selectedGrades.get("NpkW"));
        // The grade screen's menu opens the same country dialog, checked at the saved country.
        MainActivityTest.assertChangeCountryChecksSavedCountry(activity, "India");
        assertUpReturnsTo(activity, StateRecActivity.class);
    }

    @Test
    public void otherCountriesGetWorldLists() {
        // Kenya gets the world lists. With no zinc dose the whole minor nutrient card is hidden,
        // and the first nitrogenous entry, urea, is stored under NW while NIn stays empty.
        GradeSelectActivity activity = gradeSelect("Kenya", "100", "50", "40", null);
        assertEquals(47, count(activity, R.id.spinner_grade_select_npk));
        assertEquals(21, count(activity, R.id.spinner_grade_select_nitrogenous));
        assertEquals(8, count(activity, R.id.spinner_grade_select_potassic));
        assertFalse(shown(activity, R.id.relativeLayout_cardContent_grade_select_minor));
        assertEquals("Urea 46% N", GradeSelectActivity.selectedGrades.get("NW"));
        assertNull(GradeSelectActivity.selectedGrades.get("NIn"));
    }

    @Test
    public void resultsShowOneCardPerChosenGrade() throws Exception {
        GradeSelectActivity gradeSelect = gradeSelect("India", "100", "50", "40", "5");
        select(gradeSelect, R.id.spinner_grade_select_nitrogenous, 0);
        select(gradeSelect, R.id.spinner_grade_select_potassic, 0);
        RecommendationsActivity activity = results(gradeSelect);
        // MOP brings only K2O, so 40 × 2 ha × 1.6666 = 133.33. Zinc sulphate at 21% gives 5 × 2 ×
        // 100 / 21 = 47.62. The subtitle shows the area, the unit's short form and the crop in
        // lower case.
        assertEquals("For 2 ha of rice", subtitle(activity));
        // DAP by its P2O5: 50 x 100 / 46 x 2 ha; urea and MOP top up N and K2O over the DAP
        assertEquals(List.of(
                "Diammonium phosphate (DAP) | 18:46:00 | 217.39 kg",
                "Urea | 46% N | 349.71 kg",
                "Muriate of potash (MOP) | 60% K2O | 133.33 kg",
                "Zinc sulphate heptahydrate | 21% Zn | 47.62 kg"), cards(activity));
        assertUpReturnsTo(activity, GradeSelectActivity.class);
    }

    @Test
    public void shareSendsSummaryAndOneLinePerCard() {
        GradeSelectActivity gradeSelect = gradeSelect("India", "100", "50", "40", null);
        select(gradeSelect, R.id.spinner_grade_select_nitrogenous, 0);
        RecommendationsActivity activity = results(gradeSelect);
        // Share wraps an ACTION_SEND in a chooser. With no zinc dose, the body has the subject's
        // heading and a colon, then one "amount unit of name grade" line per card in card order.
        // It ends with the same web store link that AppLinkHelper.rateApp falls back to.
        menu(activity, R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Fertilizer recommendation for 2 ha of rice", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("Fertilizer recommendation for 2 ha of rice:\n"
                + "217.39 kg of Diammonium phosphate (DAP) 18:46:00\n"
                + "349.71 kg of Urea 46% N\n"
                + "133.33 kg of Muriate of potash (MOP) 60% K2O\n"));
        assertTrue(body, body.endsWith("https://play.google.com/store/apps/details?id=in.res.ccari.fertcalc"));
    }

    @Test
    public void otherFirstGradesAreStraightAndTopUpsStopAtZero() {
        // N 5 is less than the 19.57 that the DAP already brings, so the urea top-up is 0
        GradeSelectActivity gradeSelect = gradeSelect("India", "5", "50", "40", null);
        select(gradeSelect, R.id.spinner_grade_select_nitrogenous, 0);
        // Potassic position 1 is SOP at 50%, so 40 × 2 × 100 / 50 = 160. The urea card shows 0
        // instead of a negative amount.
        select(gradeSelect, R.id.spinner_grade_select_potassic, 1);
        assertEquals(List.of(
                "Diammonium phosphate (DAP) | 18:46:00 | 217.39 kg",
                "Urea | 46% N | 0 kg",
                "Sulphate of potash (SOP) | 50% K2O | 160 kg"), cards(results(gradeSelect)));
    }

    @Test
    public void treesMultiplyByTheirCountInTheTreeUnit() {
        // Tree unit position 1 is lb, and each per-tree dose is multiplied by the count of 10. DAP
        // gives 0.5 × 100 / 46 × 10 = 10.87. Ammonium sulphate gives the full 1 × 10 × 100 / 21 =
        // 47.62 with nothing taken off for the N in the DAP. MOP gives 0.4 × 10 × 1.6666 = 6.67.
        GradeSelectActivity gradeSelect = gradeSelect(
                stateRecIntent("India", R.id.radio_number_of_plants, 1, "10", "Mango"), "1", "0.5", "0.4", null);
        select(gradeSelect, R.id.spinner_grade_select_nitrogenous, 1);
        select(gradeSelect, R.id.spinner_grade_select_potassic, 0);
        RecommendationsActivity activity = results(gradeSelect);
        assertEquals("For 10 mango trees", subtitle(activity));
        assertEquals(List.of(
                "Diammonium phosphate (DAP) | 18:46:00 | 10.87 lb",
                "Ammonium sulphate | 21% N | 47.62 lb",
                "Muriate of potash (MOP) | 60% K2O | 6.67 lb"), cards(activity));
    }

    @Test
    public void everyMixtureComputesWithItsOwnPhosphate() {
        GradeSelectActivity gradeSelect = gradeSelect("Kenya", "100", "50", "40", null);
        // World position 43 is dicalcium phosphate, which has no N or K2O. Urea therefore covers
        // all of it, 100 × 2 × 2.1739 = 434.78, and MOP covers 40 × 2 × 1.6666 = 133.33.
        select(gradeSelect, R.id.spinner_grade_select_npk, 43);
        assertEquals(List.of(
                "Dicalcium phosphate anhydrous | 52.2% P2O5 | 191.57 kg",
                "Urea | 46% N | 434.78 kg",
                "Muriate of potash (MOP) | 60% K2O | 133.33 kg"), cards(results(gradeSelect)));
        // Each world mixture is put under NpkW as its name, plus a space and the grade when the
        // grade is not empty. buildRecommendations is then called directly on the static state
        // left by the run above. The first amount, with thousands commas removed, must equal 50 ×
        // 100 / the entry's fourth element × 2, which tests each entry's P2O5 figure.
        for (String[] grade : RecommendationsActivity.npkGradesWorld.values()) {
            GradeSelectActivity.selectedGrades.put("NpkW", grade[0] + (grade[1].isEmpty() ? "" : " " + grade[1]));
            double expected = FertilizerCalculator.roundToHundredths(50 * 100 / Double.parseDouble(grade[3]) * 2);
            assertEquals(grade[0], expected,
                    Double.parseDouble(FertilizerRecommendation.buildRecommendations().get(0).getAmount().replace(",", "")), 0);
        }
    }
}
