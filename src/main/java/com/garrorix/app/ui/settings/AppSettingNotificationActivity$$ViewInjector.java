/*
 * Binds the notification settings activity's switch and five type checkboxes to views found by id,
 * and nulls them again in reset. Every lookup is required, so a layout missing any id makes inject
 * fail. No click handlers are wired here; the activity attaches its own listeners in
 * setupCheckBoxes.
 */
package com.garrorix.app.ui.settings;

import android.support.v7.widget.SwitchCompat;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;

import com.dfsjkalfjds.gjiewooogjdksl.R;

// Generated code from Butter Knife. Do not modify!
public class AppSettingNotificationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garrorix.app.ui.settings.AppSettingNotificationActivity target, Object source) {
    // The view at this id must be a SwitchCompat, or the cast throws.
    target.notificationSwitch = (SwitchCompat) finder.findRequiredView(source, R.id.setting_item_notifcation_textview, "field 'notificationSwitch'");
    target.newFansCheckBox = (CheckedTextView) finder.findRequiredView(source, R.id.setting_item_add_fans_checkboxtextview, "field 'newFansCheckBox'");
    target.collectedCheckBox = (CheckedTextView) finder.findRequiredView(source, R.id.setting_item_collected_checkboxtextview, "field 'collectedCheckBox'");
    target.atCheckBox = (CheckedTextView) finder.findRequiredView(source, R.id.setting_item_with_checkboxtextview, "field 'atCheckBox'");
    target.newFeedCheckBox = (CheckedTextView) finder.findRequiredView(source, R.id.setting_item_newfeed_checkboxtextview, "field 'newFeedCheckBox'");
    target.likeCheckBox = (CheckedTextView) finder.findRequiredView(source, R.id.setting_item_like_checkboxtextview, "field 'likeCheckBox'");
  }

  /**
   * Clears only these six fields; the listeners the activity set stay on the views.
   */
  public static void reset(com.garrorix.app.ui.settings.AppSettingNotificationActivity target) {
    target.notificationSwitch = null;
    target.newFansCheckBox = null;
    target.collectedCheckBox = null;
    target.atCheckBox = null;
    target.newFeedCheckBox = null;
    target.likeCheckBox = null;
  }
}
