/*
 * Connects the restaurant detail screen's layout to its activity. inject looks up each required
 * view by id in the given source and stores it, cast to the field's type, in the matching field of
 * the target. reset sets the same fields back to null. inject has to run after the layout has been
 * set on the source, since every lookup is required, and reset undoes it so the activity stops
 * referencing those views.
 */
package com.garrorix.app.ui.restaurant.detail;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.dfsjkalfjds.gjiewooogjdksl.R;

public class RestaurantActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails, rather than returning null, when the id is absent from
   * source; the quoted field text only names the field in that failure. The casts that follow fail
   * in turn if the layout declares a different view class for that id, so changing a layout
   * element's type means changing the field type to match.
   */
  public static void inject(Finder finder, final com.garrorix.app.ui.restaurant.detail.RestaurantActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.restaurant_main_layout, "field 'mainView'");
    target.mainView = (com.garrorix.app.ui.restaurant.detail.RestaurantMainView) view;
    view = finder.findRequiredView(source, R.id.restaurant_content_layout, "field 'contentView'");
    target.contentView = (com.garrorix.app.ui.restaurant.detail.RestaurantContentView) view;
    view = finder.findRequiredView(source, R.id.collectbutton, "field 'collectButton'");
    target.collectButton = (com.garrorix.app.ui.custom.CollectButton) view;
    view = finder.findRequiredView(source, R.id.restaurant_top_collect_button, "field 'collectButtonLayout'");
    target.collectButtonLayout = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.viewpager_container, "field 'viewpagerContainer'");
    target.viewpagerContainer = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.header_background, "field 'headerBackground'");
    // headerBackground, loadingView, networkEmptyView, emptyView and favLayout are stored as plain
    // View, so no cast is applied to them.
    target.headerBackground = view;
    view = finder.findRequiredView(source, R.id.details_container, "field 'detailsContainer'");
    target.detailsContainer = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.header_session, "field 'headerBox'");
    target.headerBox = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = (com.viewpagerindicator.LinePageIndicator) view;
    view = finder.findRequiredView(source, R.id.header_session_contents, "field 'headerContentBox'");
    target.headerContentBox = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.restaunrant_name_textview, "field 'titleTextView'");
    target.titleTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tags_linebreaklayout, "field 'tagsLayout'");
    target.tagsLayout = (com.garrorix.app.ui.custom.FlowLayout) view;
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.network_empty, "field 'networkEmptyView'");
    target.networkEmptyView = view;
    // This one id comes from the platform's android.R rather than the app's R class, so the layout
    // must use that shared empty id.
    view = finder.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = (com.garrorix.app.ui.custom.ObservableScrollView) view;
    view = finder.findRequiredView(source, R.id.try_button, "field 'reconnectButton'");
    target.reconnectButton = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.restaurant_fav_layout, "field 'favLayout'");
    target.favLayout = view;
    view = finder.findRequiredView(source, R.id.restaurant_fav_textview, "field 'favTextView'");
    target.favTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (android.support.v7.widget.Toolbar) view;
  }

  /**
   * Clears the same twenty-two fields that inject sets, in the same order, so the activity no
   * longer references those views; after this call any use of those fields finds null.
   */
  public static void reset(com.garrorix.app.ui.restaurant.detail.RestaurantActivity target) {
    target.mainView = null;
    target.contentView = null;
    target.collectButton = null;
    target.collectButtonLayout = null;
    target.viewpagerContainer = null;
    target.rootView = null;
    target.viewPager = null;
    target.headerBackground = null;
    target.detailsContainer = null;
    target.headerBox = null;
    target.indicator = null;
    target.headerContentBox = null;
    target.titleTextView = null;
    target.tagsLayout = null;
    target.loadingView = null;
    target.networkEmptyView = null;
    target.emptyView = null;
    target.scrollView = null;
    target.reconnectButton = null;
    target.favLayout = null;
    target.favTextView = null;
    target.toolbar = null;
  }
}
