/*
 * Builds the app's About dialog as an AlertDialog that shows the launcher icon, the version title
 * and the about message, all taken from resources.
 */
package in.res.ccari.fertcalc;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

public class AboutDialogFragment extends DialogFragment {

    public static AboutDialogFragment newInstance() {
        return new AboutDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The builder takes the hosting activity and the app's dialog style, so the dialog needs
        // an attached activity when it is created.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CcariDialogAlert);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(getString(R.string.pref_title_version));
        builder.setMessage(getString(R.string.pref_about_app_message));
        return builder.create();
    }
}
