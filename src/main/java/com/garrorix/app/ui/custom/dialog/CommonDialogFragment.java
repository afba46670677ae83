/*
 * Two-button alert dialog whose settings live only in its arguments Bundle, so a fragment rebuilt
 * after a configuration change or process restart shows the same text and keeps its request code.
 * CommonDialogBuild fills that Bundle and attaches the fragment; onCreate applies the cancel flag,
 * onCreateDialog builds the alert from the same Bundle, and onClick passes the request code, the
 * pressed button and the whole Bundle to the host activity.
 */
package com.garrorix.app.ui.custom.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.garrorix.app.ui.custom.DialogResultListener;

/**
 * A confirm/cancel dialog. Either button reports to the host activity's onDialogResult (when the
 * host is a DialogResultListener) with the dialog's request code and the button's DialogInterface
 * constant, so the positive button gives BUTTON_POSITIVE, which equals Activity.RESULT_OK.
 * Built with CommonDialogBuild; every setting is kept in the fragment's arguments.
 */
public class CommonDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String TAG = "CommonDialogFragment";

    private static final String ARG_REQUEST_CODE = "request_code";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_CANCELABLE = "cancelable";
    private static final String ARG_POSITIVE_TEXT = "positive_text";
    private static final String ARG_NEGATIVE_TEXT = "negative_text";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key means cancelable, so a dialog built without setCancelable can be closed
        // with the back key.
        setCancelable(getArgs().getBoolean(ARG_CANCELABLE, true));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArgs();
        // A missing message gives an alert with no message text; missing button texts fall back to
        // the literal defaults.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(args.getString(ARG_POSITIVE_TEXT, "确定"), this)
                .setNegativeButton(args.getString(ARG_NEGATIVE_TEXT, "取消"), this);
        String title = args.getString(ARG_TITLE);
        // Without a title no title area is set, so the alert shows only the message and the
        // buttons.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = getActivity();
        // A host that does not implement DialogResultListener hears nothing; the dialog still
        // closes, because AlertDialog dismisses itself after a button press.
        if (activity instanceof DialogResultListener) {
            Bundle args = getArgs();
            ((DialogResultListener) activity).onDialogResult(args.getInt(ARG_REQUEST_CODE), which, args);
        }
    }

    private Bundle getArgs() {
        Bundle args = getArguments();
        // Falls back to an empty Bundle so the reads above get their defaults instead of failing
        // on null arguments.
        return args != null ? args : new Bundle();
    }

    /**
     * Collects the dialog's settings, then shows it on the activity's fragment manager.
     */
    public static class CommonDialogBuild {
        private final Activity activity;
        private final Bundle args = new Bundle();

        public CommonDialogBuild(Activity activity) {
            this.activity = activity;
        }

        public CommonDialogBuild setRequestCode(int requestCode) {
            args.putInt(ARG_REQUEST_CODE, requestCode);
            return this;
        }

        public CommonDialogBuild setTitle(int resId) {
            // Resolved to a string at build time, so the arguments hold text, not the resource id.
            args.putString(ARG_TITLE, activity.getString(resId));
            return this;
        }

        public CommonDialogBuild setMessage(int resId) {
            args.putString(ARG_MESSAGE, activity.getString(resId));
            return this;
        }

        public CommonDialogBuild setMessage(String message) {
            args.putString(ARG_MESSAGE, message);
            return this;
        }

        public CommonDialogBuild setCancelable(boolean cancelable) {
            args.putBoolean(ARG_CANCELABLE, cancelable);
            return this;
        }

        public CommonDialogBuild setPositiveText(String text) {
            args.putString(ARG_POSITIVE_TEXT, text);
            return this;
        }

        public CommonDialogFragment show() {
            CommonDialogFragment fragment = new CommonDialogFragment();
            fragment.setArguments(args);
            // All instances share this tag; results are told apart by the request code instead.
            fragment.show(activity.getFragmentManager(), TAG);
            return fragment;
        }
    }
}
