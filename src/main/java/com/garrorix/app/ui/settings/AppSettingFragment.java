/*
 * Shows the app settings screen: the version, the notification on/off text, and two switches
 * stored in the "app_settings" shared preferences. It also offers entries to the profile,
 * notification, feedback and about screens, plus logout. Views are bound in onCreateView, and the
 * preferences are built in onViewCreated before setupViews reads them. The bus is registered only
 * between onResume and onPause, so update-check results arrive only while the screen is in front.
 * Logout first shows a confirmation dialog whose answer returns through onDialogResult; only then
 * does clearData run the logout and finish the host activity with RESULT_OK.
 */
package com.garrorix.app.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.core.UserManager;
import com.garrorix.app.core.events.BusProvider;
import com.garrorix.app.core.events.ShowLoginDialogEvent;
import com.garrorix.app.data.api.model.UpdataResult;
import com.garrorix.app.data.prefs.BooleanPreference;
import com.garrorix.app.ui.base.GarrorixFragment;
import com.garrorix.app.ui.custom.DialogResultListener;
import com.garrorix.app.ui.custom.dialog.CommonDialogFragment;
import com.garrorix.app.ui.custom.dialog.ProgressDialogCommonFragment;
import com.garrorix.app.ui.notification.NotificationController;
import com.garrorix.app.ui.notification.PushHandler;
import com.garrorix.app.ui.others.AboutActivity;
import com.garrorix.app.utils.LogoutUtil;
import com.garrorix.app.utils.GarrorixUpdateHelper;
import com.garrorix.app.utils.ToastHelper;
import com.garrorix.app.utils.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;

public class AppSettingFragment extends GarrorixFragment implements DialogResultListener {

    /**
     * Marks the logout confirmation dialog, so onDialogResult can tell its answer apart from other
     * dialogs.
     */
    private static final int DIALOG_EXIT_REQUEST_CODE = 0x03;

    View feedbackLayout;
    View notificationLayout;
    View profileLayout;
    TextView notificationTextView;
    TextView checkUpdataTextView;
    CheckBox autoUpdataCheckBox;
    CheckBox autoAlwayUpDrawCheckBox;
    Button logoutButton;

    @Inject
    Bus bus;
    @Inject
    PushHandler pushHandler;
    @Inject
    LogoutUtil logoutUtil;
    @Inject
    UserManager userManager;

    /**
     * Both are created in onViewCreated and stay null before it. The checkbox listeners write
     * through them.
     */
    BooleanPreference autoOpenDrawerPref;
    BooleanPreference autoUpdatePref;
    /**
     * Set by clearData and dismissed when logout completes.
     */
    ProgressDialogCommonFragment progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to container; the fragment framework adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.activity_setting_app, null);
        // Fills the view fields and wires the row clicks, so it must run before setupViews touches
        // any of them.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.title_settings);
        // Both preferences share this private file. When nothing is stored yet, auto-open-drawer
        // reads false and auto-update reads true.
        SharedPreferences sharedPreferences = getActivity().getApplicationContext()
                .getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        autoOpenDrawerPref = new BooleanPreference(sharedPreferences, "pref_key_auto_open_drawer", false);
        autoUpdatePref = new BooleanPreference(sharedPreferences, "pref_key_auto_update", true);

        // Must come after the two preferences above, because setupViews reads them straight away.
        setupViews();
        // This literal title runs last, so it replaces the resource title set above.
        setTitle("设置");
    }

    private void setupViews() {
        // The installed version name is formatted into the app_version_str resource and shown on
        // the check-for-update row.
        checkUpdataTextView.setText(getString(R.string.app_version_str, Utils.getVersionName(getActivity().getApplicationContext())));

        updateNotificationText();

        // The saved state is applied before the listener is attached, so restoring it does not
        // write it back.
        autoAlwayUpDrawCheckBox.setChecked(autoOpenDrawerPref.get());
        autoAlwayUpDrawCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                autoOpenDrawerPref.set(isChecked);

            }
        });

        autoUpdataCheckBox.setChecked(autoUpdatePref.get());
        // A click on the row calls toggleAutoUpdate, which flips this box, and this listener then
        // persists the new state.
        autoUpdataCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                autoUpdatePref.set(isChecked);

            }
        });

        // If the resource is missing, the value stays false and both update rows are hidden.
        boolean isAutoUpdate = false;
        try {
            isAutoUpdate = getResources().getBoolean(R.bool.is_auto_update);
        } catch (Resources.NotFoundException ex) {
        }

        if (!isAutoUpdate) {
            ButterKnife.findById(getView(), R.id.setting_item_auto_check_updata_layout).setVisibility(View.GONE);
            ButterKnife.findById(getView(), R.id.setting_item_check_updata_layout).setVisibility(View.GONE);
        }

        // A logged-out user sees no profile, notification or feedback rows and no logout button.
        if (!userManager.isLoggedIn()) {
            profileLayout.setVisibility(View.GONE);
            notificationLayout.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so updateResultEvent is called only then; onPause
        // unregisters it.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    private void updateNotificationText() {
        // The text reflects NotificationController's enabled flag. onActivityResult calls this
        // again after the notification screen returns RESULT_OK.
        if (NotificationController.getInstance(getActivity().getApplicationContext()).isEnabled()) {
            notificationTextView.setText(getString(R.string.app_garrorix_setting_noti_switch_on));
        } else {
            notificationTextView.setText(getString(R.string.app_garrorix_setting_noti_switch_off));
        }
    }

    /**
     * Nothing is cleared here; clearData runs only when the dialog reports RESULT_OK for
     * DIALOG_EXIT_REQUEST_CODE.
     */
    void showExitDialog() {

        new CommonDialogFragment.CommonDialogBuild(getActivity())
                .setRequestCode(DIALOG_EXIT_REQUEST_CODE)
                .setTitle(R.string.dialog_title_prompt_str)
                .setMessage(R.string.dialog_msg_exit_str)
                .show();

    }

    /**
     * setChecked fires the checkbox listener from setupViews, which saves the flipped value to the
     * preference.
     */
    void toggleAutoUpdate() {
        autoUpdataCheckBox.setChecked(!autoUpdataCheckBox.isChecked());
    }

    void toggleAutoUpDraw() {
        autoAlwayUpDrawCheckBox.setChecked(!autoAlwayUpDrawCheckBox.isChecked());
    }

    void openFeedBack() {
        // A logged-out user gets a login prompt through the BusProvider bus instead of the
        // feedback screen.
        if (!userManager.isLoggedIn()) {
            BusProvider.getInstance().post(new ShowLoginDialogEvent());
        } else {
            Intent intent = new Intent(getActivity().getApplicationContext(), FeedBackActivity.class);
            startActivity(intent);
        }
    }

    void checkUpdate() {
        ToastHelper.show(getActivity().getApplicationContext(), getString(R.string.app_garrorix_setting_updata_toast_str));
        GarrorixUpdateHelper.checkUpdate(getActivity(), true, 1);
    }

    void openPeopleSetting() {
        Intent intent = new Intent(getActivity().getApplicationContext(), PeopleSettingActivity.class);
        // Request code 2 is matched in onActivityResult, where RESULT_OK is passed on to the host
        // activity.
        startActivityForResult(intent, 2);
    }

    void openNotificationSetting() {
        Intent intent = new Intent(getActivity().getApplicationContext(), AppSettingNotificationActivity.class);
        // Request code 1 is matched in onActivityResult, where RESULT_OK refreshes the
        // notification text.
        startActivityForResult(intent, 1);
    }

    @Subscribe
    public void updateResultEvent(SettingCheckUpdateResultEvent event) {
        UpdataResult result = event.getResult();
        GarrorixUpdateHelper.handleUpdateResult(getActivity(), result, 1);
    }

    public void onAboutClick(View layout) {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Example: the notification screen finishing with RESULT_OK under code 1 refreshes the
        // text. The profile screen finishing with RESULT_OK under code 2 marks the host activity's
        // own result OK. Any other pair is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            updateNotificationText();
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle args) {
        // Only an OK from the exit dialog clears data; a cancel or any other request code does
        // nothing.
        switch (requestCode) {
            case DIALOG_EXIT_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    clearData();
                }
                break;
            default:
                break;
        }
    }

    private void clearData() {
        // Push unregistration runs first, before the progress dialog is shown and before the
        // logout itself.
        pushHandler.unregister();

        progressDialog = ProgressDialogCommonFragment.show(getActivity(), "正在清除你的数据");

        // On subscribe the observable runs logoutUtil.logout, emits one placeholder item and
        // completes. bindFragment ties delivery to this fragment, and onCompleted dismisses the
        // dialog and finishes the host activity with RESULT_OK.
        AndroidObservable.bindFragment(this, Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                logoutUtil.logout();
                subscriber.onNext(new Object());
                subscriber.onCompleted();
            }
        })).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                progressDialog.dismiss();

                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object object) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulls the bound view fields once the fragment is destroyed.
        ButterKnife.reset(this);
    }
}
