/*
 * Sign-in prompt with a bus-driven positive button; showDialog keeps at most one copy attached to
 * an activity's fragment manager, and the dialog itself carries no state.
 */
package com.garrorix.app.ui.custom.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.garrorix.app.core.events.BusProvider;
import com.garrorix.app.core.events.ShowLoginDialogEvent;

/**
 * Asks the user to sign in. "登录" posts ShowLoginDialogEvent on the bus, whose subscriber opens
 * the sign-in screen; "取消" just closes.
 */
public class LoginDialogFragment extends DialogFragment {

    private static final String TAG = "LoginDialogFragment";

    public LoginDialogFragment() {
    }

    /**
     * Shows the dialog on the activity, unless it is already there.
     */
    public static void showDialog(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        // Calling showDialog again while the prompt is attached therefore does nothing.
        if (fm.findFragmentByTag(TAG) != null) {
            return;
        }
        new LoginDialogFragment().show(fm, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("登录后才能继续哦")
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The event goes to whatever subscribers are registered on BusProvider's
                        // instance at that moment; with none, the tap only closes the dialog.
                        BusProvider.getInstance().post(new ShowLoginDialogEvent());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
