/*
 * Indeterminate progress dialog that blocks the user until code closes it: show stores the message
 * in the arguments, marks the fragment not cancelable and attaches it, and onCreateDialog rebuilds
 * the same ProgressDialog from those arguments after re-creation.
 */
package com.garrorix.app.ui.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * A spinning progress dialog with a message, which the user cannot cancel. The caller closes it
 * with dismiss(), which is safe at any time after show, even before the dialog is on screen or
 * after the host's state was saved.
 */
public class ProgressDialogCommonFragment extends DialogFragment {

    private static final String TAG = "ProgressDialogCommonFragment";
    private static final String ARG_MESSAGE = "message";

    public ProgressDialogCommonFragment() {
    }

    /**
     * Shows a progress dialog with message on the activity and returns it.
     */
    public static ProgressDialogCommonFragment show(Activity activity, String message) {
        ProgressDialogCommonFragment fragment = new ProgressDialogCommonFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        // Set on the fragment so DialogFragment applies it to the dialog again whenever it
        // recreates it; the dialog's own flags below repeat it.
        fragment.setCancelable(false);
        fragment.show(activity.getFragmentManager(), TAG);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        Bundle args = getArguments();
        if (args != null) {
            dialog.setMessage(args.getString(ARG_MESSAGE));
        }
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void dismiss() {
        // Never shown, or already removed: there is nothing to take away.
        if (getFragmentManager() == null) {
            return;
        }
        // The state-loss variant does not throw when the host has already saved its state, for
        // example when work finishes while the app is in the background.
        dismissAllowingStateLoss();
    }
}
