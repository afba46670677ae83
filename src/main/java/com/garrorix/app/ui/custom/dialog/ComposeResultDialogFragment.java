/*
 * Single-button alert confirming a post, whose message is whatever value the arguments hold under
 * EXTRA_POST_FEED_RESULT; create it with newInstance so the value survives re-creation.
 */
package com.garrorix.app.ui.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Tells the user that a post went out: its message is the arguments' extra_post_feed_result.
 */
public class ComposeResultDialogFragment extends DialogFragment {

    public static final String EXTRA_POST_FEED_RESULT = "extra_post_feed_result";

    public ComposeResultDialogFragment() {
    }

    public static ComposeResultDialogFragment newInstance(Bundle args) {
        ComposeResultDialogFragment fragment = new ComposeResultDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // String.valueOf accepts any stored type, so a number or other object is shown through its
        // toString; without arguments or the key the message is empty.
        String message = args != null && args.containsKey(EXTRA_POST_FEED_RESULT)
                ? String.valueOf(args.get(EXTRA_POST_FEED_RESULT)) : "";
        return new AlertDialog.Builder(getActivity())
                .setTitle("发布成功")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .create();
    }
}
