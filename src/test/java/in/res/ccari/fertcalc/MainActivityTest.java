/*
 * Starts MainActivity through AppFlow, with or without a saved country. It checks the first-run
 * country dialog, the area and tree inputs, the checks Next makes and its hand-off to
 * StateRecActivity, restoring choices from preferences, and the About, rate and other-apps menu
 * items. Much of the screen's state lives in static fields of MainActivity and
 * CountryDialogFragment. Some cases clear those fields before starting a second activity, so only
 * the saved preferences can supply the values.
 */
package in.res.ccari.fertcalc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static in.res.ccari.fertcalc.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The input screen, the country dialog and the menu jobs, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The newest dialog shown, whether it came from the first run or from a menu item.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The same file and keys that AppFlow.saveCountry writes.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences(app().getString(R.string.key_pref_file_name), Context.MODE_PRIVATE);
    }

    @Test
    public void freshInstallOpensCountryDialogAndTapSavesCountry() {
        main();
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app().getResources().getStringArray(R.array.countries).length, dialog.getListView().getCount());
        // India's position is found by its text rather than assumed from the array order.
        int india = -1;
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if ("India".equals(dialog.getListView().getItemAtPosition(i).toString())) {
                india = i;
            }
        }
        // On a fresh install no country is checked. Tapping India sets the static countryName,
        // saves the name and its list position, and clears the first-run flag.
        assertEquals(-1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog.getListView()).performItemClick(india);
        idle();
        assertEquals("India", CountryDialogFragment.countryName);
        assertEquals("India", prefs().getString(app().getString(R.string.key_sCountryName), null));
        assertEquals(india, prefs().getInt(app().getString(R.string.key_sCountryDialogItemPosition), -1));
        assertFalse(prefs().getBoolean(app().getString(R.string.key_sFirstRun), true));
    }

    /** Also used by the later screens, whose menus offer the same dialog. */
    static void assertChangeCountryChecksSavedCountry(Activity activity, String country) {
        // Works from any screen whose menu has change country. The checked row must match the
        // saved country.
        menu(activity, R.id.action_change_country);
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        int checked = dialog.getListView().getCheckedItemPosition();
        assertEquals(country, dialog.getListView().getItemAtPosition(checked).toString());
    }

    @Test
    public void changeCountryMenuChecksSavedCountry() {
        assertChangeCountryChecksSavedCountry(main("Kenya"), "Kenya");
    }

    @Test
    public void radioShowsMatchingCardUnitAndHint() {
        MainActivity activity = main("India");
        // Before a radio is clicked, the crop or tree card is hidden.
        assertFalse(shown(activity, R.id.relativeLayout_cardContent_select_crop_tree));

        click(activity, R.id.radio_area);
        // Area unit position 1 shows the hint for acre and sets areaUnit to kg/acre. Switching to
        // trees hides the area input and leaves numUnit at kg/tree.
        select(activity, R.id.spinner_unit_area, 1);
        assertTrue(shown(activity, R.id.spinner_unit_area));
        assertTrue(shown(activity, R.id.textInputLayout_name_of_crop));
        assertFalse(shown(activity, R.id.textInputLayout_number));
        assertEquals("Enter area in acre", MainActivity.areaInputLayout.getHint().toString());
        assertEquals("kg/acre", MainActivity.areaUnit);

        click(activity, R.id.radio_number_of_plants);
        assertTrue(shown(activity, R.id.spinner_unit_num));
        assertTrue(shown(activity, R.id.textInputLayout_name_of_tree));
        assertFalse(shown(activity, R.id.textInputLayout_area));
        assertEquals("kg/tree", MainActivity.numUnit);
    }

    @Test
    public void typedValuesAreStoredAndBadOnesShowErrors() {
        MainActivity activity = main("India");
        click(activity, R.id.radio_area);
        type(activity, R.id.editText_area, "2.5");
        type(activity, R.id.editText_name_of_crop, "Rice");
        // The static fields and the errors change as soon as the text is set, with no click
        // needed.
        assertEquals(2.5, MainActivity.areaValue, 0);
        assertEquals("Rice", MainActivity.cropName);
        assertNull(error(activity, R.id.textInputLayout_area));

        // A lone point parses to 0 but still shows the invalid-area error. Empty text shows a
        // separate blank message, and an empty tree count resets numValue to 0.
        type(activity, R.id.editText_area, ".");
        assertEquals(0.0, MainActivity.areaValue, 0);
        assertEquals("Enter a valid area", error(activity, R.id.textInputLayout_area).toString());
        type(activity, R.id.editText_area, "");
        assertEquals("Area can't be blank", error(activity, R.id.textInputLayout_area).toString());

        click(activity, R.id.radio_number_of_plants);
        type(activity, R.id.editText_number, "12");
        type(activity, R.id.editText_name_of_tree, "Mango");
        assertEquals(12, MainActivity.numValue);
        assertEquals("Mango", MainActivity.treeName);
        type(activity, R.id.editText_number, "");
        assertEquals(0, MainActivity.numValue);
        assertEquals("Number of trees can't be blank", error(activity, R.id.textInputLayout_number).toString());
    }

    @Test
    public void nextChecksInputAndOpensStateRec() {
        MainActivity activity = main("India");
        click(activity, R.id.radio_number_of_plants);
        // A name of one space counts as blank. Failed checks start no activity and set both errors
        // at once.
        type(activity, R.id.editText_name_of_tree, " ");
        click(activity, R.id.btn_next);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Number of trees can't be blank", error(activity, R.id.textInputLayout_number).toString());
        assertEquals("Name can't be blank", error(activity, R.id.textInputLayout_name_of_tree).toString());

        type(activity, R.id.editText_number, "12");
        type(activity, R.id.editText_name_of_tree, "Mango");
        click(activity, R.id.btn_next);
        next(activity, StateRecActivity.class);
    }

    @Test
    public void unchangedInputReopensStateRecWithItsValues() {
        saveCountry("India");
        // A controller of its own lets the same MainActivity be stopped and resumed as when coming
        // back from the state screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        click(activity, R.id.radio_area);
        type(activity, R.id.editText_area, "2");
        type(activity, R.id.editText_name_of_crop, "Rice");
        click(activity, R.id.btn_next);
        typeState(start(StateRecActivity.class, next(activity, StateRecActivity.class)), "120", "60", "40", null);

        controller.pause().stop().restart().start().resume();
        click(activity, R.id.btn_next);
        Intent intent = next(activity, StateRecActivity.class);
        // With the input unchanged, Next passes the N of 120 typed earlier as an extra. Once the
        // crop name changes, that extra is no longer sent.
        assertEquals("120", intent.getStringExtra(app().getString(R.string.key_sNitrogenStateValue)));
        type(activity, R.id.editText_name_of_crop, "Wheat");
        click(activity, R.id.btn_next);
        assertFalse(next(activity, StateRecActivity.class).hasExtra(app().getString(R.string.key_sNitrogenStateValue)));
    }

    @Test
    public void nextWithoutCountryOpensCountryDialog() {
        MainActivity activity = main();
        // Dismissing the dialog and clearing countryName leaves no country, so Next opens the
        // dialog again instead of StateRecActivity.
        latestDialog().dismiss();
        CountryDialogFragment.countryName = null;
        click(activity, R.id.radio_area);
        type(activity, R.id.editText_area, "1");
        type(activity, R.id.editText_name_of_crop, "Rice");
        click(activity, R.id.btn_next);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void newMainActivityRestoresChoicesFromPreferences() {
        MainActivity first = main("Nepal");
        click(first, R.id.radio_number_of_plants);
        select(first, R.id.spinner_unit_num, 1);
        // Finishing the first screen and clearing isNumSelected and countryName leaves the
        // preferences as the only source. The second screen gets back the tree radio, unit
        // position 1 with mass unit lb, and Nepal.
        first.finish();
        MainActivity.isNumSelected = false;
        CountryDialogFragment.countryName = null;

        MainActivity second = main();
        assertTrue(((android.widget.RadioButton) second.findViewById(R.id.radio_number_of_plants)).isChecked());
        assertEquals(1, ((Spinner) second.findViewById(R.id.spinner_unit_num)).getSelectedItemPosition());
        assertEquals("lb", MainActivity.massUnitNum);
        assertEquals("Nepal", CountryDialogFragment.countryName);
    }

    @Test
    public void aboutShowsIconVersionAndMessage() {
        MainActivity activity = main("India");
        menu(activity, R.id.action_about);
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // The title is found by the appcompat alertTitle id because the dialog is an AppCompat
        // AlertDialog.
        assertEquals(app().getString(R.string.pref_title_version),
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(app().getString(R.string.pref_about_app_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNotNull(((android.widget.ImageView) dialog.findViewById(android.R.id.icon)).getDrawable());
    }

    @Test
    public void rateAndOtherAppsOpenStorePages() {
        MainActivity activity = main("India");
        menu(activity, R.id.action_rate_the_app);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=in.res.ccari.fertcalc"), rate.getData());
        menu(activity, R.id.action_try_other_apps);
        assertEquals(Uri.parse("market://search?q=pub:ICAR-CCARI"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void storePageFallsBackToWebWithoutStoreApp() {
        MainActivity activity = main("India");
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=in.res.ccari.fertcalc"));
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, info);
        menu(activity, R.id.action_rate_the_app);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
