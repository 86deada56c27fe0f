package in.res.ccari.fertcalc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app from its start, MainActivity, the way a user does: each step starts the next
 * screen with the intent the previous one sent.
 */
class AppFlow {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A country saved as the dialog saves it, so later screens start past the first run. */
    static void saveCountry(String country) {
        // The stored position is the country's index in R.array.countries, or -1 when the name is
        // not in that array.
        String[] countries = app().getResources().getStringArray(R.array.countries);
        // commit rather than apply, so the write is complete before the next activity is built and
        // reads it.
        app().getSharedPreferences(app().getString(R.string.key_pref_file_name), Context.MODE_PRIVATE).edit()
                .putString(app().getString(R.string.key_sCountryName), country)
                .putInt(app().getString(R.string.key_sCountryDialogItemPosition), Arrays.asList(countries).indexOf(country))
                .putBoolean(app().getString(R.string.key_sFirstRun), false)
                .commit();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create through resume and makes the window visible; the idle then runs what
        // those steps posted to the main looper, such as a dialog.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static MainActivity main() {
        return start(MainActivity.class, new Intent(app(), MainActivity.class));
    }

    /** The input screen after a country was chosen on an earlier run. */
    static MainActivity main(String country) {
        saveCountry(country);
        return main();
    }

    static void idle() {
        // Runs only the main-looper tasks that are due now; it does not advance the clock.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * No idle here: text watchers run inside setText, so the activity's fields are updated on
     * return.
     */
    static void type(Activity activity, int editTextId, String text) {
        ((EditText) activity.findViewById(editTextId)).setText(text);
    }

    static void click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    static void menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    static void select(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        // The spinner reports a selection through a posted callback, so without this idle the
        // listener would not have run yet.
        idle();
    }

    static CharSequence error(Activity activity, int layoutId) {
        return ((TextInputLayout) activity.findViewById(layoutId)).getError();
    }

    static String subtitle(Activity activity) {
        // Throws NullPointerException when the toolbar has no subtitle.
        return ((Toolbar) activity.findViewById(R.id.toolbar_include_collapsing_toolbar)).getSubtitle().toString();
    }

    static boolean shown(Activity activity, int viewId) {
        return activity.findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    /** The intent of the screen that the activity started last, checked to be of the given type. */
    static Intent next(Activity activity, Class<? extends Activity> type) {
        // Each call takes the intent off the queue, so a second call sees the next started
        // activity or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Input screen filled for an area and a crop; Next opens the state recommendation. */
    static StateRecActivity stateRec(String country, int areaUnit, String area, String crop) {
        // The intent comes from MainActivity's own Next, so its extras are exactly those that
        // MainActivity sends.
        return start(StateRecActivity.class, stateRecIntent(country, areaUnit, area, crop));
    }

    static Intent stateRecIntent(String country, int areaUnit, String area, String crop) {
        // areaUnit is a spinner position, not a unit string.
        return stateRecIntent(country, R.id.radio_area, areaUnit, area, crop);
    }

    /** The same for trees when the radio is radio_number_of_plants. */
    static Intent stateRecIntent(String country, int radio, int unit, String amount, String name) {
        // Any radio id other than radio_number_of_plants is driven as the area case.
        boolean trees = radio == R.id.radio_number_of_plants;
        MainActivity main = main(country);
        // The radio is clicked first because it decides which spinner and fields are shown.
        click(main, radio);
        select(main, trees ? R.id.spinner_unit_num : R.id.spinner_unit_area, unit);
        type(main, trees ? R.id.editText_number : R.id.editText_area, amount);
        type(main, trees ? R.id.editText_name_of_tree : R.id.editText_name_of_crop, name);
        click(main, R.id.btn_next);
        return next(main, StateRecActivity.class);
    }

    /**
     * Up on the toolbar leads to the given screen above; that screen is singleTop, so Up brings
     * back the existing one as the user left it rather than a blank new one.
     */
    static void assertUpReturnsTo(Activity activity, Class<? extends Activity> parent) throws Exception {
        // android.R.id.home is the item id that the toolbar's Up button sends.
        menu(activity, android.R.id.home);
        Intent up = NavUtils.getParentActivityIntent(activity);
        assertEquals(parent.getName(), up.getComponent().getClassName());
        // The launch mode is read from the manifest; an unregistered parent throws
        // NameNotFoundException, hence the throws clause.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, activity.getPackageManager().getActivityInfo(up.getComponent(), 0).launchMode);
    }

    static int focusedId(Activity activity) {
        // Throws NullPointerException when no view has focus.
        return activity.getWindow().getCurrentFocus().getId();
    }

    /** State values typed in order N, P2O5, K2O, then zinc; null leaves a field blank. */
    static void typeState(StateRecActivity activity, String n, String p, String k, String zn) {
        int[] ids = {R.id.editText_state_nitrogen, R.id.editText_state_phosphorus, R.id.editText_state_potassium, R.id.editText_state_zinc};
        String[] values = {n, p, k, zn};
        // ids and values are paired by index, so both arrays must keep the N, P, K, zinc order.
        for (int i = 0; i < ids.length; i++) {
            if (values[i] != null) {
                type(activity, ids[i], values[i]);
            }
        }
    }
}
