package in.res.ccari.fertcalc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;

/**
 * Helpers shared by the screens: the unit spinner adapter, the soft keyboard, checks on typed
 * text and the store pages.
 */
public class AppLinkHelper {

    /**
     * Uses the platform's one-line spinner item layout; no separate drop-down layout is set here.
     */
    public static ArrayAdapter<String> createUnitAdapter(Context context, String[] units) {
        return new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, units);
    }

    /**
     * Does nothing when no view has focus, as when a saved choice is restored in onCreate.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Empty or only spaces
    public static boolean isBlank(String s) {
        // A null string throws NullPointerException from trim; isStringEmpty takes null, but it
        // counts spaces as content.
        return s.trim().isEmpty();
    }

    public static boolean isStringEmpty(String s) {
        // True for null or zero length; " " is not empty here, unlike isBlank.
        return TextUtils.isEmpty(s);
    }

    public static boolean isEditableEmpty(Editable editable) {
        return TextUtils.isEmpty(editable);
    }

    /**
     * True exactly when Double.valueOf accepts the text, so "." and "-" are not numeric.
     */
    public static boolean isNumeric(String s) {
        try {
            // Double.valueOf also accepts surrounding spaces, exponents and "NaN"; a null string
            // throws NullPointerException, which is not caught.
            Double.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void rateApp(Activity activity) {
        String query = "details?id=" + activity.getPackageName();
        // For this app the query reads "details?id=in.res.ccari.fertcalc", and both addresses
        // share it.
        openStore(activity, "market://" + query, "https://play.google.com/store/apps/" + query);
    }

    public static void openOtherApps(Activity activity) {
        String query = "search?q=pub:ICAR-CCARI";
        openStore(activity, "market://" + query, "https://play.google.com/store/" + query);
    }

    // The store app's page, or the same page on the web when no store app takes it
    private static void openStore(Activity activity, String storeUri, String webUri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }
}
