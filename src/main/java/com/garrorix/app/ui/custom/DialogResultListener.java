/*
 * Callback an activity implements to receive CommonDialogFragment's button presses, with the
 * dialog's request code and its arguments Bundle.
 */
package com.garrorix.app.ui.custom;

import android.os.Bundle;

/**
 * Hears a dialog's result. resultCode is the DialogInterface button that was pressed, so the
 * positive button gives BUTTON_POSITIVE, the same value as Activity.RESULT_OK.
 */
public interface DialogResultListener {
    void onDialogResult(int requestCode, int resultCode, Bundle args);
}
