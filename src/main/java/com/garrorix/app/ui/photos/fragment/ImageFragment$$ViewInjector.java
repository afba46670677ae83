/*
 * Fills ImageFragment's six view fields from a source view through ButterKnife.Finder, and clears
 * them again. inject looks up each field by its resource id, casts it to the field's type and
 * assigns it. reset sets the same six fields to null.
 */
package com.garrorix.app.ui.photos.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.ui.custom.AvatarView;

public class ImageFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from the source, and its description names the
   * field; the casts must match the view types in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.garrorix.app.ui.photos.fragment.ImageFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.image_avatar, "field 'avatarView'");
    target.avatarView = (AvatarView) view;
    view = finder.findRequiredView(source, R.id.image_title, "field 'titleView'");
    target.titleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.image_data, "field 'dataView'");
    target.dataView = (TextView) view;
    view = finder.findRequiredView(source, R.id.image_bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = (RelativeLayout) view;
  }

  /**
   * Drops the view references, for example when the fragment's view is destroyed.
   */
  public static void reset(com.garrorix.app.ui.photos.fragment.ImageFragment target) {
    target.imageView = null;
    target.loadingView = null;
    target.avatarView = null;
    target.titleView = null;
    target.dataView = null;
    target.bottomLayout = null;
  }
}
