/*
 * Binds the feedback screen's two text fields by id in inject and nulls them in reset. Both
 * lookups are required, so a layout lacking either id makes inject fail.
 */
package com.garrorix.app.ui.settings;

import android.widget.EditText;

import butterknife.ButterKnife;

import com.dfsjkalfjds.gjiewooogjdksl.R;

// Generated code from Butter Knife. Do not modify!
public class FeedBackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garrorix.app.ui.settings.FeedBackActivity target, Object source) {
    target.bottomEditText = (EditText) finder.findRequiredView(source, R.id.bottom_edittext, "field 'bottomEditText'");
    target.editText = (EditText) finder.findRequiredView(source, R.id.edittext, "field 'editText'");
  }

  public static void reset(com.garrorix.app.ui.settings.FeedBackActivity target) {
    target.bottomEditText = null;
    target.editText = null;
  }
}
