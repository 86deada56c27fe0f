/*
 * Robolectric tests that drive the state recommendation screen and the soil test screen through
 * the AppFlow helpers. Each test builds a StateRecActivity for India, area "2" and rice, types
 * into dose fields, clicks a button, then checks field errors, focus, or the extras of the next
 * started intent. Values flow from the state fields into intent extras, then to the soil screen,
 * which turns them into optimized doses for grade select. Several assertions read static fields of
 * the activities, so those values outlive any single screen instance.
 */
package in.res.ccari.fertcalc;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static in.res.ccari.fertcalc.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The state recommendation and soil test screens, reached from the input screen's Next. */
@RunWith(RobolectricTestRunner.class)
public class StateRecSoilTest {

    /**
     * Casts to TextView, so it also reads EditText contents, as the check on the restored soil
     * nitrogen field does.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Resolves the key from its string resource; a missing extra comes back null, which the tests
     * use to prove a value was not sent.
     */
    private static String extra(Intent intent, int key) {
        return intent.getStringExtra(app().getString(key));
    }

    @Test
    public void stateRecNamesCropAndUnitAndRequiresMajorNutrients() {
        // The crop name is lowercased in the subtitle, so "Rice" shows as "For rice".
        StateRecActivity activity = stateRec("India", 0, "2", "Rice");
        assertEquals("For rice", subtitle(activity));
        assertEquals("Major nutrients in kg/hectare", text(activity, R.id.textView_maj_nutrients));
        assertEquals("Minor nutrients in kg/hectare", text(activity, R.id.textView_min_nutrients));

        // Phosphorus and zinc are passed as null while nitrogen and potassium get values, so
        // validation must stop at phosphorus.
        typeState(activity, "120", null, "40", null);
        // Both buttons validate the same way: nothing starts, only phosphorus shows an error, and
        // focus moves to it.
        for (int button : new int[]{R.id.btn_haveSoilTest_No, R.id.btn_haveSoilTest_Yes}) {
            click(activity, button);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertNull(error(activity, R.id.textInputLayout_state_nitrogen));
            assertEquals("P2O5 can't be blank", error(activity, R.id.textInputLayout_state_phosphorus).toString());
            assertEquals(R.id.editText_state_phosphorus, focusedId(activity));
        }
        // Non-numeric text gives the invalid-value error and leaves the static potassiumState
        // null, so a bad entry is never stored.
        type(activity, R.id.editText_state_potassium, "x");
        assertEquals("Enter a valid value", error(activity, R.id.textInputLayout_state_potassium).toString());
        assertNull(StateRecActivity.potassiumState);
        MainActivityTest.assertChangeCountryChecksSavedCountry(activity, "India");
    }

    @Test
    public void noSoilTestOpensGradeSelectWithStateValues() {
        StateRecActivity activity = stateRec("India", 0, "2", "Rice");
        // Boron is not given, so its extra is absent below.
        typeState(activity, "120", "60", "40", "5");
        click(activity, R.id.btn_haveSoilTest_No);
        Intent intent = next(activity, GradeSelectActivity.class);
        assertEquals("120", extra(intent, R.string.key_sNitrogenStateValue));
        assertEquals("60", extra(intent, R.string.key_sPhosphorusStateValue));
        assertEquals("5", extra(intent, R.string.key_sZincStateValue));
        assertNull(extra(intent, R.string.key_sBoronStateValue));
        // The No path sends state values only, never optimized doses; the area text "2" arrives as
        // the double 2.0.
        assertNull(extra(intent, R.string.key_sNitrogenOptimized));
        assertEquals("India", extra(intent, R.string.key_sCountryName));
        assertEquals(2.0, intent.getDoubleExtra(app().getString(R.string.key_sAreaValue), 0), 0);
    }

    /**
     * The zinc state value decides the soil screen's minor rows: "5" shows the zinc row, while
     * null hides the whole minor card.
     */
    private static SoilTestActivity soilTest(String zincState) {
        StateRecActivity stateRec = stateRec("India", 0, "2", "Rice");
        typeState(stateRec, "120", "60", "40", zincState);
        click(stateRec, R.id.btn_haveSoilTest_Yes);
        Intent intent = next(stateRec, SoilTestActivity.class);
        assertEquals("120", extra(intent, R.string.key_sNitrogenStateValue));
        return start(SoilTestActivity.class, intent);
    }

    @Test
    public void soilValuesShowRatingsAndOpenGradeSelectWithOptimizedDoses() {
        // Zinc was given a state value and boron was not, so only the zinc row is shown.
        SoilTestActivity activity = soilTest("5");
        assertEquals("Major nutrients in kg/hectare", text(activity, R.id.textView_maj_nutrients_soil));
        assertTrue(shown(activity, R.id.percentRelativeLayout_soil_zinc));
        assertFalse(shown(activity, R.id.percentRelativeLayout_soil_boron));

        type(activity, R.id.editText_soil_nitrogen, "100");
        type(activity, R.id.editText_soil_phosphorus, "12");
        type(activity, R.id.editText_soil_potassium, "600");
        // A rating appears as soon as its value is typed, before Next is pressed.
        assertTrue(shown(activity, R.id.textView_soil_nitrogen_rating));
        assertEquals("Deficient", text(activity, R.id.textView_soil_nitrogen_rating));
        assertEquals("Normal", text(activity, R.id.textView_soil_phosphorus_rating));
        assertEquals("Sufficient", text(activity, R.id.textView_soil_potassium_rating));

        // The zinc row was shown, so it is required
        click(activity, R.id.btn_next);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Zn can't be blank", error(activity, R.id.textInputLayout_soil_zinc).toString());
        assertEquals(R.id.editText_soil_zinc, focusedId(activity));

        type(activity, R.id.editText_soil_zinc, "0.5");
        assertEquals("Deficient", text(activity, R.id.textView_soil_zinc_rating));
        click(activity, R.id.btn_next);
        Intent intent = next(activity, GradeSelectActivity.class);
        // N 100 is below the low 140 (x1.5), P 12 between medium 10 and optimum 18 (x1),
        // K 600 above high 400 (x0.5), zinc 0.5 below 0.6 (x1.5)
        assertEquals("180.0", extra(intent, R.string.key_sNitrogenOptimized));
        // Phosphorus 60 x 1 gives 60.0, and potassium 40 x 0.5 gives 20.0.
        assertEquals("60.0", extra(intent, R.string.key_sPhosphorusOptimized));
        assertEquals("20.0", extra(intent, R.string.key_sPotassiumOptimized));
        // Zinc 5 x 1.5 gives 7.5; nitrogen above was 120 x 1.5 = 180.0.
        assertEquals("7.5", extra(intent, R.string.key_sZincOptimized));
        assertNull(extra(intent, R.string.key_sBoronOptimized));
        // The soil path sends optimized keys in place of the state values.
        assertNull(extra(intent, R.string.key_sNitrogenStateValue));
        MainActivityTest.assertChangeCountryChecksSavedCountry(activity, "India");

        // The optimized P2O5 of 60 sets the DAP: 60 x 100 / 46 x 2 ha
        GradeSelectActivity gradeSelect = start(GradeSelectActivity.class, intent);
        // 60 x 100 / 46 is 130.43 kg per hectare; times 2 hectares gives 260.87 kg.
        assertEquals("Diammonium phosphate (DAP) | 18:46:00 | 260.87 kg",
                GradeResultsTest.cards(GradeResultsTest.results(gradeSelect)).get(0));
    }

    @Test
    public void soilFieldsRejectBlankAndInvalidText() {
        SoilTestActivity activity = soilTest(null);
        assertFalse(shown(activity, R.id.relativeLayout_cardContent_soil_minor));
        type(activity, R.id.editText_soil_nitrogen, "100");
        // A lone "-" is not a number, so it gets the invalid error, clears hasNitrogen, and hides
        // the rating that "100" had shown.
        type(activity, R.id.editText_soil_nitrogen, "-");
        assertEquals("Enter a valid value", error(activity, R.id.textInputLayout_soil_nitrogen).toString());
        assertFalse(SoilTestActivity.hasNitrogen);
        assertFalse(shown(activity, R.id.textView_soil_nitrogen_rating));
        // Empty input gets the blank message, distinct from the invalid one.
        type(activity, R.id.editText_soil_nitrogen, "");
        assertEquals("N can't be blank", error(activity, R.id.textInputLayout_soil_nitrogen).toString());
        // An optional micronutrient may stay blank without an error
        type(activity, R.id.editText_soil_boron, "1");
        type(activity, R.id.editText_soil_boron, "");
        assertNull(error(activity, R.id.textInputLayout_soil_boron));
        assertNull(SoilTestActivity.boronSoilValue);
    }

    @Test
    public void yesCarriesEarlierSoilValuesUntilAStateFieldIsEdited() throws Exception {
        // The controller is kept so the same state screen can be stopped and resumed later in this
        // test.
        ActivityController<StateRecActivity> controller
                = Robolectric.buildActivity(StateRecActivity.class, stateRecIntent("India", 0, "2", "Rice")).setup();
        StateRecActivity stateRec = controller.get();
        typeState(stateRec, "120", "60", "40", null);
        click(stateRec, R.id.btn_haveSoilTest_Yes);
        assertNull(extra(next(stateRec, SoilTestActivity.class), R.string.key_sNitrogenSoilValue));
        // The soil screen gets a bare intent, so the 100 typed here can reach the state screen
        // only through what the soil screen keeps, not through an intent.
        SoilTestActivity soil = start(SoilTestActivity.class, new Intent(app(), SoilTestActivity.class));
        type(soil, R.id.editText_soil_nitrogen, "100");
        assertUpReturnsTo(soil, StateRecActivity.class);

        // Cycling back to resumed, as when returning from the soil screen, makes the next Yes
        // carry the soil value 100, its rating and the optimized 180.0.
        controller.pause().stop().restart().start().resume();
        click(stateRec, R.id.btn_haveSoilTest_Yes);
        Intent intent = next(stateRec, SoilTestActivity.class);
        assertEquals("100", extra(intent, R.string.key_sNitrogenSoilValue));
        assertEquals("Deficient", extra(intent, R.string.key_sNitrogenRating));
        assertEquals("180.0", extra(intent, R.string.key_sNitrogenOptimized));
        // The soil screen refills its field and rating from these extras.
        SoilTestActivity again = start(SoilTestActivity.class, intent);
        assertEquals("100", text(again, R.id.editText_soil_nitrogen));
        assertEquals("Deficient", text(again, R.id.textView_soil_nitrogen_rating));

        // Editing a state dose drops the carried soil values, because they were rated against the
        // old state value.
        type(stateRec, R.id.editText_state_nitrogen, "130");
        click(stateRec, R.id.btn_haveSoilTest_Yes);
        assertNull(extra(next(stateRec, SoilTestActivity.class), R.string.key_sNitrogenSoilValue));
        assertUpReturnsTo(stateRec, MainActivity.class);
    }
}
