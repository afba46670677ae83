/*
 * Binds the settings fragment's view fields and click handlers to views found by id in the given
 * source, and clears those fields again in reset. Every lookup is required, so inject can only run
 * once the layout is inflated, and a layout lacking any one id makes it fail. Each click handler
 * forwards to a method on the fragment, so renaming one of those methods needs the matching change
 * here.
 */
package com.garrorix.app.ui.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.dfsjkalfjds.gjiewooogjdksl.R;

// Generated code from Butter Knife. Do not modify!
public class AppSettingFragment$$ViewInjector {
  /**
   * findRequiredView throws when source has no view with the id, quoting the text argument in its
   * message. A single missing row therefore aborts the whole injection rather than leaving one
   * field null.
   */
  public static void inject(ButterKnife.Finder finder, final com.garrorix.app.ui.settings.AppSettingFragment target, Object source) {
    View view;
    target.notificationTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.setting_item_notifcation_textview, "field 'notificationTextView'");
    target.checkUpdataTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.setting_item_check_updata_textview, "field 'checkUpdataTextView'");
    target.autoUpdataCheckBox = (android.widget.CheckBox) finder.findRequiredView(source, R.id.setting_item_auto_check_updata_checkbox, "field 'autoUpdataCheckBox'");
    target.autoAlwayUpDrawCheckBox = (android.widget.CheckBox) finder.findRequiredView(source, R.id.setting_item_auto_up_draw_checkbox, "field 'autoAlwayUpDrawCheckBox'");
    // The same found view is stored as a field and used as the click target. Butter Knife's
    // DebouncingOnClickListener ignores a click that comes too soon after one it has just handled.
    view = finder.findRequiredView(source, R.id.setting_item_profile_layout, "field 'profileLayout' and method 'openPeopleSetting'");
    target.profileLayout = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.openPeopleSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_item_notification_layout, "field 'notificationLayout' and method 'openNotificationSetting'");
    target.notificationLayout = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.openNotificationSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_item_logout_button, "field 'logoutButton' and method 'showExitDialog'");
    target.logoutButton = (android.widget.Button) view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.showExitDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_item_feedback_layout, "field 'feedbackLayout' and method 'openFeedBack'");
    target.feedbackLayout = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.openFeedBack();
      }
    });
    // These last four rows only get a click listener. No field keeps them, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.setting_item_auto_check_updata_layout, "method 'toggleAutoUpdate'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.toggleAutoUpdate();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_item_auto_up_draw_layout, "method 'toggleAutoUpDraw'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.toggleAutoUpDraw();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_item_check_updata_layout, "method 'checkUpdate'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.checkUpdate();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_item_aboutus_layout, "method 'onAboutClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // onAboutClick is the only handler that receives the clicked view; the others take no
        // arguments.
        target.onAboutClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled. The views keep their listeners, and those listeners still refer to
   * target.
   */
  public static void reset(com.garrorix.app.ui.settings.AppSettingFragment target) {
    target.notificationTextView = null;
    target.checkUpdataTextView = null;
    target.autoUpdataCheckBox = null;
    target.autoAlwayUpDrawCheckBox = null;
    target.profileLayout = null;
    target.notificationLayout = null;
    target.logoutButton = null;
    target.feedbackLayout = null;
  }
}
