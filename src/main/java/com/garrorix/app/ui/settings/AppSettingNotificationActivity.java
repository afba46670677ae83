/*
 * Edits which notification types the user receives, held as an int that UserSettingType.config
 * updates and isEnabled reads per type, alongside a global on/off switch. onCreate loads the saved
 * value from "notification_setting", and setupCheckBoxes mirrors it in the switch and the five
 * boxes. Box clicks update currentSetting; turning the switch off stashes currentSetting in
 * "notification_setting_old", and turning it on again reloads it from there. Back and home both go
 * through saveAndFinish, which compares against the state at start and sends a request only if
 * something changed. The local preference is written only after the server reports success.
 */
package com.garrorix.app.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.core.rx.RetrofitObserver;
import com.garrorix.app.core.rx.GarrorixObservable;
import com.garrorix.app.data.api.exception.GarrorixException;
import com.garrorix.app.data.api.model.CommonResult;
import com.garrorix.app.data.api.model.UserSettingType;
import com.garrorix.app.data.api.service.NotificationService;
import com.garrorix.app.data.prefs.IntPreference;
import com.garrorix.app.ui.base.GarrorixActivity;
import com.garrorix.app.ui.custom.DialogResultListener;
import com.garrorix.app.ui.custom.dialog.CommonDialogFragment;
import com.garrorix.app.ui.custom.dialog.ProgressDialogCommonFragment;
import com.garrorix.app.ui.notification.NotificationController;
import com.garrorix.app.utils.ToastHelper;

import javax.inject.Inject;

public class AppSettingNotificationActivity extends GarrorixActivity implements DialogResultListener {

    /**
     * Request code for the save-failure dialog; any answer to it finishes the activity in
     * onDialogResult.
     */
    private static final int REQUEST_CODE_EXIT_AFTER_SAVE = 15;

    @Inject
    SharedPreferences prefs;
    @Inject
    NotificationService notificationService;

    SwitchCompat notificationSwitch;
    CheckedTextView newFansCheckBox;
    CheckedTextView collectedCheckBox;
    CheckedTextView atCheckBox;
    CheckedTextView newFeedCheckBox;
    CheckedTextView likeCheckBox;

    private NotificationController notificationController;
    /**
     * The box order matters only to the enable and disable loops. Each box is tied to its type by
     * its own isEnabled and config calls.
     */
    CheckedTextView[] typeCheckBoxes;
    /**
     * Switch state at start, compared with the current switch in saveAndFinish.
     */
    private boolean initialSwitchState;
    /**
     * Value stored locally at start. It is 0 after a successful save with the switch off, which
     * the no-change test in saveAndFinish relies on.
     */
    private int initialSetting;
    IntPreference settingPref;
    /**
     * Holds the value the boxes showed when the switch was last turned off, so turning it on again
     * can restore them.
     */
    private IntPreference oldSettingPref;
    /**
     * current notification setting
     */
    int currentSetting;

    private ProgressDialogCommonFragment progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notification);

        ButterKnife.inject(this);

        // Both preferences read 0 when nothing has been stored yet.
        settingPref = new IntPreference(prefs, "notification_setting", 0);
        oldSettingPref = new IntPreference(prefs, "notification_setting_old", 0);
        initialSetting = settingPref.get();
        currentSetting = initialSetting;

        setTitle(getString(R.string.app_garrorix_noti_setting_title_str));
        notificationController = NotificationController.getInstance(getApplicationContext());
        setupCheckBoxes();
    }

    private void saveAndFinish() {
        // The switch state is applied to NotificationController, and push is started if it is
        // enabled, before any request and whatever the request's outcome.
        notificationController.setEnabled(notificationSwitch.isChecked());
        if (notificationController.isEnabled()) {
            notificationController.startPush();
        }
        // Nothing changed, so no request is sent. With the switch off the server's mask is 0,
        // whatever mask the boxes remember.
        if (initialSwitchState == notificationSwitch.isChecked()
                && initialSetting == (notificationSwitch.isChecked() ? currentSetting : 0)) {
            finish();
        } else {
            // setting changed
            if (currentSetting != initialSetting && notificationSwitch.isChecked()) {
                // Example: the switch is on both at start and now, and the value went from 5 to 7,
                // so 7 is sent.
                saveSetting(currentSetting);
            } else if (!notificationSwitch.isChecked()) {
                // close all settings
                oldSettingPref.set(currentSetting);
                // After a successful save, settingPref holds 0, which is what the no-change test
                // above compares against while the switch is off.
                currentSetting = 0;
                saveSetting(currentSetting);
            } else {
                // Reached when the switch went from off to on but currentSetting still equals
                // initialSetting, for example both 0. No request is sent.
                finish();
            }
        }
    }

    private void saveSetting(final int intSetting) {

        // bindActivity ties the request's callbacks to this activity. On success, RESULT_OK lets
        // AppSettingFragment refresh its notification text.
        showProgress(getString(R.string.app_toast_save_progress_str));
        GarrorixObservable
                .bindActivity(this, notificationService.updateSetting(intSetting))
                .subscribe(new RetrofitObserver<CommonResult>() {
                    @Override
                    public void onNext(CommonResult result) {
                        dismissProgress();

                        if (result.isSuccess()) {

                            ToastHelper.show(getActivity().getApplicationContext(), getString(R.string.app_toast_save_success_str));

                            // Stored only after the server accepts the value. On failure,
                            // settingPref keeps its old value and the failure dialog's answer
                            // closes the screen.
                            settingPref.set(intSetting);

                            setResult(RESULT_OK);
                            finish();
                        } else {
                            new CommonDialogFragment.CommonDialogBuild(getActivity())
                                    .setMessage("保存失败")
                                    .setCancelable(false)
                                    .setPositiveText("确定")
                                    .setRequestCode(REQUEST_CODE_EXIT_AFTER_SAVE)
                                    .show();
                        }

                    }

                    @Override
                    public void onError(GarrorixException error) {
                        dismissProgress();

                        new CommonDialogFragment.CommonDialogBuild(getActivity())
                                .setMessage("保存失败")
                                .setCancelable(false)
                                .setPositiveText("确定")
                                .setRequestCode(REQUEST_CODE_EXIT_AFTER_SAVE)
                                .show();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so this screen closes only through saveAndFinish, which may first wait
        // for the server.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home button takes the same path as back.
            case android.R.id.home:
                saveAndFinish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle args) {
        // Super handles the result first. Any result for REQUEST_CODE_EXIT_AFTER_SAVE finishes the
        // activity, whichever button was pressed.
        super.onDialogResult(requestCode, resultCode, args);

        switch (requestCode) {
            case REQUEST_CODE_EXIT_AFTER_SAVE:
                finish();
                break;
        }
    }

    private void setupCheckBoxes() {
        typeCheckBoxes = new CheckedTextView[] { newFansCheckBox, collectedCheckBox, newFeedCheckBox, atCheckBox, likeCheckBox };

        // The switch's starting state comes from NotificationController, not from the stored
        // value.
        initialSwitchState = notificationController.isEnabled();

        notificationSwitch.setChecked(initialSwitchState);
        // With notifications off at start, the boxes are disabled. They show the value stashed in
        // oldSettingPref rather than the stored one, which is 0 after an off save.
        if (!notificationSwitch.isChecked()) {
            for (int i = 0; i < typeCheckBoxes.length; i++) {
                typeCheckBoxes[i].setEnabled(false);
            }
            currentSetting = oldSettingPref.get();
        }

        // Attached after setChecked above, so restoring the switch at start does not fire it.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    currentSetting = oldSettingPref.get();
                } else {
                    oldSettingPref.set(currentSetting);
                }
                for (int i = 0; i < typeCheckBoxes.length; i++) {
                    typeCheckBoxes[i].setEnabled(isChecked);
                }

            }
        });

        // All five boxes route to this activity's onClick, which ignores clicks while the switch
        // is off.
        newFansCheckBox.setOnClickListener(this);
        collectedCheckBox.setOnClickListener(this);
        newFeedCheckBox.setOnClickListener(this);
        likeCheckBox.setOnClickListener(this);
        atCheckBox.setOnClickListener(this);

        // Each box's checked state is read from currentSetting for its own type.
        newFansCheckBox.setChecked(UserSettingType.isEnabled(currentSetting, UserSettingType.NEW_FANS));
        collectedCheckBox.setChecked(UserSettingType.isEnabled(currentSetting, UserSettingType.ACTION));
        newFeedCheckBox.setChecked(UserSettingType.isEnabled(currentSetting, UserSettingType.NEW_FEED));
        atCheckBox.setChecked(UserSettingType.isEnabled(currentSetting, UserSettingType.AT));
        likeCheckBox.setChecked(UserSettingType.isEnabled(currentSetting, UserSettingType.LIKE));
    }

    @Override
    public void onClick(View view) {
        // While the switch is off, the method returns before any toggle, so currentSetting cannot
        // change then.
        if (!notificationSwitch.isChecked()) {
            return;
        }
        switch (view.getId()) {
            case R.id.setting_item_add_fans_checkboxtextview:
                // Each case flips its box, then writes that one type into currentSetting from the
                // box's new state, which keeps the value and the box in step.
                newFansCheckBox.setChecked(!newFansCheckBox.isChecked());
                currentSetting = UserSettingType.config(currentSetting, UserSettingType.NEW_FANS, newFansCheckBox.isChecked());
                break;
            case R.id.setting_item_collected_checkboxtextview:
                collectedCheckBox.setChecked(!collectedCheckBox.isChecked());
                currentSetting = UserSettingType.config(currentSetting, UserSettingType.ACTION, collectedCheckBox.isChecked());

                break;
            case R.id.setting_item_with_checkboxtextview:
                atCheckBox.setChecked(!atCheckBox.isChecked());
                currentSetting = UserSettingType.config(currentSetting, UserSettingType.AT, atCheckBox.isChecked());

                break;
            case R.id.setting_item_newfeed_checkboxtextview:
                newFeedCheckBox.setChecked(!newFeedCheckBox.isChecked());
                currentSetting = UserSettingType.config(currentSetting, UserSettingType.NEW_FEED, newFeedCheckBox.isChecked());

                break;
            case R.id.setting_item_like_checkboxtextview:
                likeCheckBox.setChecked(!likeCheckBox.isChecked());
                currentSetting = UserSettingType.config(currentSetting, UserSettingType.LIKE, likeCheckBox.isChecked());

                break;
            default:
                break;
        }
        // The base class handling runs after the toggle.
        super.onClick(view);
    }

    public void dismissProgress() {
        // Stays null until showProgress first runs, hence the check.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showProgress(String progressMsg) {
        // Replaces any previous reference, so dismissProgress closes only the latest dialog.
        progressDialog = ProgressDialogCommonFragment.show(getActivity(), progressMsg);
    }
}
