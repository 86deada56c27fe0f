package in.res.ccari.fertcalc;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class handles the Country Selection dialog
 */

public class CountryDialogFragment extends DialogFragment {
    /**
     * These fields are static, so every instance of the dialog shares them and they outlive any
     * single dialog.
     */
    static String countryName;
    static int  selectedPosition;
    static boolean firstRun,        // For first run dialog
                    settingsChanged;

    public interface CountryChangeListener {
        void onCountryChanged(boolean settingsChanged);
    }

    private CountryChangeListener listener = null;

    /**
     * Does nothing until a listener has been set, so callers may invoke it at any time.
     */
    public void notifyListener() {
        if(listener != null) {
            listener.onCountryChanged(settingsChanged);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        // A host activity that listens for country changes is the one notified.
        if (activity instanceof CountryChangeListener) {
            listener = (CountryChangeListener) activity;
        }

        // Get preferences file
        final SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.key_pref_file_name), Context.MODE_PRIVATE);

        // Populate list of Countries
        final ArrayList<String> countryNameList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.countries)));

        // Convert List to CharSequence array to pass as parameter in setSingleChoiceItems()
        final CharSequence items[] = countryNameList.toArray(new CharSequence[countryNameList.size()]);

        // A missing flag counts as a first run, so a fresh install starts with no country
        // selected.
        firstRun = prefs.getBoolean(getString(R.string.key_sFirstRun), true);
        // Position -1 tells setSingleChoiceItems to show no checked item; later runs restore the
        // saved index, defaulting to the first country.
        selectedPosition = firstRun
                ? -1
                : prefs.getInt(getString(R.string.key_sCountryDialogItemPosition), 0);

        // Prepare dialog
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity, R.style.CcariDialogAlert);

        // Set title
        builder.setTitle(getString(R.string.selectYourCountry_title));

        // Set content - Items list
        builder.setSingleChoiceItems(items, selectedPosition,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice is saved on every tap, before OK is pressed, so closing the
                        // dialog afterwards does not undo it.
                        countryName = items[which].toString();
                        selectedPosition = which;
                        firstRun = false;

                        // Update in preferences
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(getString(R.string.key_sCountryName), countryName);
                        editor.putInt(getString(R.string.key_sCountryDialogItemPosition), selectedPosition);
                        editor.putBoolean(getString(R.string.key_sFirstRun), firstRun);
                        // apply writes in the background, so a read right after may still see the
                        // old values in the file but not in this prefs object.
                        editor.apply();

                        // If the settings fragment is showing, the change was made from the settings screen
                        if(getFragmentManager().findFragmentByTag(getString(R.string.tag_FRAG_SETTINGS)) != null) {
                            // The flag is set only when the settings fragment exists, so a
                            // first-run choice never notifies the listener; once set it stays true
                            // for later choices.
                            settingsChanged = true;
                            // Trigger listener to notify the change
                            notifyListener();
                        }
                    }
                });

        // Set action buttons - With no operations because everything will happen in the above listener
        builder.setPositiveButton(getString(R.string.selectYourCountry_ok), null);

        // Create dialog with set properties up till now. The OK button has no handler, so it
        // only dismisses the dialog.
        return builder.create();
    }

}
