/*
 * Binds the seven view fields of LocalManDetailFragment from a root view and clears them again.
 * inject looks up each id through the ButterKnife finder, casts the view to the field's type and
 * assigns it. reset sets the same fields back to null.
 */
package com.garrorix.app.ui.events;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.manuelpeinado.fadingactionbar.view.ParallaxListView;
import com.garrorix.app.ui.personaltailor.transformation.HeaderImageView;

public class LocalManDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LocalManDetailFragment target, Object source) {
    View view;

    // findRequiredView fails with the quoted field description if the id is absent, so the
    // fragment's layout must contain every one of these ids. list and empty are platform ids.
    view = finder.findRequiredView(source, android.R.id.list, "field 'listView'");
    target.listView = (ParallaxListView) view;

    view = finder.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
    target.emptyView = (TextView) view;

    view = finder.findRequiredView(source, R.id.pb_loading, "field 'loadingView'");
    target.loadingView = view;

    view = finder.findRequiredView(source, R.id.list_network_error_container, "field 'errorContainer'");
    target.errorContainer = view;

    view = finder.findRequiredView(source, R.id.try_button, "field 'errorTryButton'");
    target.errorTryButton = (Button) view;

    view = finder.findRequiredView(source, R.id.header_over_layout_image_content, "field 'headerView'");
    target.headerView = (HeaderImageView) view;

    view = finder.findRequiredView(source, R.id.local_man_action_button, "field 'bottomActionButton'");
    target.bottomActionButton = (TextView) view;
  }

  /**
   * After reset, any fragment code that touches these fields sees null.
   */
  public static void reset(LocalManDetailFragment target) {
    target.listView = null;
    target.emptyView = null;
    target.loadingView = null;
    target.errorContainer = null;
    target.errorTryButton = null;
    target.headerView = null;
    target.bottomActionButton = null;
  }
}
