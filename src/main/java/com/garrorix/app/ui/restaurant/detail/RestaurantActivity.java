/*
 * Shows one restaurant's detail page. onCreate settles the restaurant id from intent extras, a
 * shared link or an NFC message, then reload fires three requests (details, photos, extra info)
 * whose observers refill the shared restaurant object and switch between loading, content, empty
 * and network-error views. A counter of finished parts and the loadComplete flag decide which
 * refresh menu item is visible. Cover and header heights are recomputed on every global layout,
 * and scroll callbacks move, scale and parallax-shift the header from those heights. Favorite
 * toggles go through the favorites service, consulting a cached favorites list when logged out,
 * and the header color follows the first photo's loaded color.
 */
package com.garrorix.app.ui.restaurant.detail;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.GarrorixApp;
import com.garrorix.app.core.UserManager;
import com.garrorix.app.core.analytics.FlurryAgentUtils;
import com.garrorix.app.core.events.BusProvider;
import com.garrorix.app.core.events.ShowLoginDialogEvent;
import com.garrorix.app.core.location.GarrorixLocationManager;
import com.garrorix.app.core.rx.RetrofitObserver;
import com.garrorix.app.core.rx.GarrorixObservable;
import com.garrorix.app.data.api.ApiError;
import com.garrorix.app.data.api.model.RestaurantPhoto;
import com.garrorix.app.data.api.model.GarrorixRestaurant;
import com.garrorix.app.data.api.service.FavoritesService;
import com.garrorix.app.data.api.service.RestaurantService;
import com.garrorix.app.data.cache.CacheManager;
import com.garrorix.app.data.model.GarrorixLocation;
import com.garrorix.app.data.model.SimpleComposeResultBean;
import com.garrorix.app.ui.base.GarrorixActivity;
import com.garrorix.app.ui.custom.CollectButton;
import com.garrorix.app.ui.custom.DialogResultListener;
import com.garrorix.app.ui.custom.FlowLayout;
import com.garrorix.app.ui.custom.ObservableScrollView;
import com.garrorix.app.ui.custom.dialog.ComposeResultDialogFragment;
import com.garrorix.app.ui.custom.dialog.LoginDialogFragment;
import com.garrorix.app.ui.custom.dialog.SimpleComposeResultDialogFragment;
import com.garrorix.app.ui.feed.event.ImageLoadedEvent;
import com.garrorix.app.ui.restaurant.RestaurantFeedback;
import com.garrorix.app.ui.restaurant.RestaurantHandler;
import com.garrorix.app.ui.restaurant.gallery.DetailImageFragmentAdapter;
import com.garrorix.app.ui.unlogin.LoginActivity;
import com.garrorix.app.utils.FavCache;
import com.garrorix.app.utils.ShareUrlHelper;
import com.garrorix.app.utils.ToastHelper;
import com.garrorix.app.utils.Utils;
import com.garrorix.app.utils.ViewHelper;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.LinePageIndicator;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class RestaurantActivity extends GarrorixActivity implements
    NfcAdapter.CreateNdefMessageCallback,
    DialogResultListener,
    ObservableScrollView.Callbacks{

  @InjectView(R.id.restaurant_main_layout)
  RestaurantMainView mainView;

  @InjectView(R.id.restaurant_content_layout)
  RestaurantContentView contentView;

  @InjectView(R.id.collectbutton)
  CollectButton collectButton;
  @InjectView(R.id.restaurant_top_collect_button)
  FrameLayout collectButtonLayout;
  @InjectView(R.id.viewpager_container)
  FrameLayout viewpagerContainer;
  @InjectView(R.id.root_view)
  FrameLayout rootView;
  @InjectView(R.id.pager)
  ViewPager viewPager;
  @InjectView(R.id.header_background)
  View headerBackground;
  @InjectView(R.id.details_container)
  ViewGroup detailsContainer;
  @InjectView(R.id.header_session)
  ViewGroup headerBox;
  @InjectView(R.id.indicator)
  LinePageIndicator indicator;
  @InjectView(R.id.header_session_contents)
  ViewGroup headerContentBox;
  @InjectView(R.id.restaunrant_name_textview)
  TextView titleTextView;
  @InjectView(R.id.tags_linebreaklayout)
  FlowLayout tagsLayout;
  @InjectView(R.id.pb_loading)
  View loadingView;
  @InjectView(R.id.network_empty)
  View networkEmptyView;
  @InjectView(android.R.id.empty)
  View emptyView;
  @InjectView(R.id.scroll_view)
  ObservableScrollView scrollView;
  @InjectView(R.id.try_button)
  Button reconnectButton;
  @InjectView(R.id.restaurant_fav_layout)
  View favLayout;
  @InjectView(R.id.restaurant_fav_textview)
  TextView favTextView;
  @InjectView(R.id.toolbar)
  Toolbar toolbar;

  @Inject
  UserManager userManager;
  @Inject
  RestaurantService restaurantService;
  @Inject
  FavoritesService favoritesService;
  @Inject
  GarrorixLocationManager locationManager;

  @Inject
  CacheManager cacheManager;

  @Inject
  FavCache favCache;

  /**
   * Starts as the id extra, or -1 when that is absent; later steps in onCreate may replace it, and
   * every request uses it.
   */
  long restaurantId;
  GarrorixRestaurant restaurant;

  /**
   * Stays 0 until a color is known; imageLoaded only acts while it is 0, so the first photo's
   * color is applied once.
   */
  int headerColor;
  private Handler handler = new Handler();
  private boolean pendingResult = false;
  private MenuItem refreshOptionItem;
  private MenuItem actionRefreshItem;
  private NfcAdapter nfcAdapter;
  private ComposeResultDialogFragment composeResultDialog;
  /**
   * Pixel sizes written only by updateLayoutHeights and read by onScrollChanged to place the
   * header and cover.
   */
  private int topInset, coverHeight, headerHeight;
  int collectOffset;
  /**
   * headerScaled remembers the last scale state so the scale animation starts only when it flips;
   * hasCover is set by setupPhotos from whether any photos exist.
   */
  private boolean headerScaled, hasCover;
  /**
   * loadCount counts finished requests of the current reload, out of three; loadComplete turns
   * true once the restaurant details request has answered.
   */
  private int loadCount;
  private boolean loadComplete;
  boolean paused;

  /**
   * Receives image events from the bus, which delivers them only while registered between onResume
   * and onPause; the delayed retry below calls it directly.
   */
  @Subscribe
  public void imageLoaded(final ImageLoadedEvent event){
    // if the event is for the restaurant's first photo, use its color as the header background.
    if(0 == headerColor && restaurant != null
        && restaurant.getRestaurantPhotos()!=null
        && 0!=restaurant.getRestaurantPhotos().size()) {
      String url = event.getImageUrl();
      if(url.equals(restaurant.getRestaurantPhotos().get(0).getImageUrl())){
        // headerColor is set before animating, so later events no longer pass the 0 check; an
        // event color of 0 leaves it at 0 and a later event can still apply one.
        headerColor = event.getColor();
        if(0 != headerColor) {
          if(headerBackground != null){
            Resources resource = this.getApplicationContext().getResources();
            // Animates the background from the default color to headerColor over 500 ms after a
            // 150 ms delay; ArgbEvaluator blends each color channel separately, which plain
            // interpolation of the packed int would not.
            ObjectAnimator colorAnimator = ObjectAnimator.ofInt(headerBackground, "backgroundColor",
                resource.getColor(R.color.garrorix_layout_default_bg_color), headerColor);
            colorAnimator.addListener(new Animator.AnimatorListener() {
              @Override
              public void onAnimationStart(Animator animator) {

              }

              @Override
              public void onAnimationEnd(Animator animator) {

              }

              @Override
              public void onAnimationCancel(Animator animator) {

              }

              @Override
              public void onAnimationRepeat(Animator animator) {

              }
            });
            colorAnimator.setDuration(500);
            colorAnimator.setStartDelay(150);
            colorAnimator.setEvaluator(new ArgbEvaluator());
            colorAnimator.setRepeatMode(ValueAnimator.REVERSE);
            colorAnimator.start();
          }else{
            handler.postDelayed(new Runnable(){
              @Override
              public void run() {
                imageLoaded(event);
              }
            },250);
          }
        }
      }
    }
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_restaurant);
    // Views must be bound here, after setContentView, because every later step in onCreate uses
    // the injected fields.
    ButterKnife.inject(this);
    setSupportActionBar(toolbar);
    setupActionBar();
    setTitle("");
    Resources resource = this.getApplicationContext().getResources();
    headerBackground.setBackgroundColor(resource.getColor(R.color.garrorix_layout_default_bg_color));

    restaurant = (GarrorixRestaurant) getIntent().getSerializableExtra("extra_restaurant");
    // The id extra takes priority over the passed restaurant's id; -1 marks it as absent.
    restaurantId = getIntent().getLongExtra("extra_restaurant_id", -1);

    // fall back to the id of the passed restaurant
    if(restaurantId == -1 && restaurant != null){
      restaurantId = restaurant.getRestaurantId();
    }

    // opened from a shared link: read the id from its query
    Intent intent = getIntent();
    // The parsed link id overrides any id from the extras; how a missing or malformed parameter
    // parses is up to ShareUrlHelper.
    if (!TextUtils.isEmpty(intent.getDataString())){
      String id = intent.getData().getQueryParameter("id");
      restaurantId = ShareUrlHelper.parseId(id);
    }

    // 如果是NFC启动，未登录时弹出登录框
    if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())){
      if (!userManager.isLoggedIn()){
        LoginDialogFragment.showDialog(this);
      }
      // 仅仅试用一次nfc拿到id，没做其他数据case
      NdefMessage msg = (NdefMessage) getIntent().getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)[0];
      try{
        // The first record's payload is read as the decimal id string that createNdefMessage
        // writes; a payload that is not a number keeps the id chosen before, since the exception
        // is only printed.
        restaurantId = Long.valueOf(new String(msg.getRecords()[0].getPayload()));
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }

    // The flag is cleared on the intent before the dialog is shown, so recreating the activity
    // from the same intent does not show it again.
    if (getIntent().getBooleanExtra("is_create",false)){
      getIntent().putExtra("is_create",false);
      SimpleComposeResultBean bean = new SimpleComposeResultBean(R.drawable.add_rest_success_icon_check,"创建成功",
            Color.parseColor("#f17c67"), "我们会尽快审核你创建的餐馆信息",
            "查看餐馆", R.drawable.add_rest_success_icon_spoon);
      Bundle bundle = new Bundle();
      bundle.putSerializable("extra_post_simple_compose_result",bean);
      DialogFragment composeResultDialogFragment = SimpleComposeResultDialogFragment.newInstance(bundle);
      composeResultDialogFragment.show(getFragmentManager(), "");
    }
    // NFC
    nfcAdapter = NfcAdapter.getDefaultAdapter(this);
    if (null != nfcAdapter && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      // setNdefPushMessageCallback 需要 API 16 及以上
      nfcAdapter.setNdefPushMessageCallback(this, this);
    }
    FlurryAgentUtils.logEvent("Detail Page", "Restaurant Detail", "pv");

    // setupScrollListener registers the layout listener before reload, so heights are recomputed
    // once the views bound by reload are laid out.
    setupCollectButton();
    setupScrollListener();
    reload();
    initReconnectButton();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // save bitmap main color when resumed from minimized state
    getIntent().putExtra("color", headerColor);
  }

  private void initReconnectButton() {
    reconnectButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        reload();
      }
    });
  }

  /**
   * Restarts the three-part load. The counters reset first, so onPartLoaded counts only this
   * round's answers, and the current restaurant (or an empty placeholder plus the loading view) is
   * bound at once so the page is not blank while requests run.
   */
  final void reload() {
    loadCount = 0;
    loadComplete = false;

    if (restaurant != null){

      // Photos are dropped so setupPhotos marks the page as coverless until photosObserver
      // delivers a fresh list.
      restaurant.setRestaurantPhotos(null);

      updateRestaurantInfo();
      mainView.bindRestaurant(getActivity(), restaurant);
    }else{
      restaurant = new GarrorixRestaurant();
      updateRestaurantInfo();
      mainView.bindRestaurant(getActivity(), restaurant);
      showLoading();
    }

    // The three requests run independently and may answer in any order; each observer calls
    // onPartLoaded once, whether it succeeds or fails.
    GarrorixObservable.bindActivity(this, restaurantService.getRestaurant(restaurantId))
        .subscribe(restaurantObserver);

    GarrorixObservable.bindActivity(this, restaurantService.getRestaurantPhotos(restaurantId))
        .subscribe(photosObserver);

    GarrorixObservable.bindActivity(this, restaurantService.getRestaurantExtraInfo(restaurantId))
        .subscribe(extraInfoObserver);
  }


  /**
   * The indeterminate progress item hides after three answers, for example details, then photos,
   * then extra info; onLoadComplete may already have hidden it after the details alone.
   */
  final void onPartLoaded(){
    loadCount++;
    if (loadCount >= 3){
      setRefreshItemVisible(false);
    }
  }

  /**
   * Swaps the progress item for the refresh action as soon as the restaurant details have
   * answered, whatever the other two requests are doing.
   */
  final void onLoadComplete() {
    loadComplete = true;
    setRefreshItemVisible(false);
    setActionRefreshVisible(true);
  }

  /**
   * Pushes the current restaurant into the page: favorite state without animation, title, tags and
   * photo pager, and switches to the content view.
   */
  final void updateRestaurantInfo(){
    refreshFavoriteState(false,false);

    // set suspended, but only once
    String closedSuffix = "（已停业）";
    String name = restaurant.getRestaurantName();
    // A name that already ends with the suffix is left alone, so rebinding the same object on each
    // reload does not stack it; state 2 is the only value that adds it.
    if(restaurant.getState() == 2 && (name == null || !name.endsWith(closedSuffix))){restaurant.setRestaurantName(name + closedSuffix);}
    showContent();
    titleTextView.setText("" + restaurant.getRestaurantName());

    addTags(restaurant, tagsLayout);
    setupPhotos();

  }

  private void setupPhotos() {
    // A missing or empty photo list means no cover, and updateLayoutHeights then sizes the pager
    // area to topInset instead of a photo height.
    if (restaurant == null || restaurant.getRestaurantPhotos() == null || restaurant.getRestaurantPhotos().size() <= 0) {
      hasCover = false;
    }else{
      DetailImageFragmentAdapter adapter = new DetailImageFragmentAdapter(restaurant.getRestaurantPhotos(),restaurant.getRestaurantId(),getFragmentManager());
      viewPager.setAdapter(adapter);
      indicator.setViewPager(viewPager);
      // With exactly one cover image the indicator is hidden but keeps its space, since INVISIBLE
      // still takes part in layout.
      if(1 == restaurant.getCoverImageCount()){
        indicator.setVisibility(View.INVISIBLE);
      }

      viewPager.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // Returning false leaves every touch to the pager's own handling.
          return false;
        }
      });
      hasCover = true;
    }

    // Heights depend on hasCover, so they are recomputed right after it changes.
    updateLayoutHeights();
  }


  private void addTags(GarrorixRestaurant restaurant, FlowLayout layout) {
    layout.removeAllViews();

    // The quality tag always comes first; because setCompoundDrawables draws with the drawable's
    // existing bounds, the bounds are set to its minimum size beforehand.
    int quality = RestaurantHandler.getQuality(restaurant);
    int resId = RestaurantHandler.getQualityIcon(quality);
    Drawable d = getResources().getDrawable(resId);
    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

    View view = getLayoutInflater().inflate(R.layout.layout_restaurant_tag,null);
    TextView tv = (TextView) view.findViewById(R.id.rest_tag);
    tv.setCompoundDrawables(d,null,null,null);
    tv.setCompoundDrawablePadding(3);
    tv.setText(quality + "%");
    layout.addView(view);

    GarrorixLocation garrorixLocation = locationManager.getLocation();
    String place;
    // Within the user's current city the area name is shown; for a restaurant in another city the
    // city name is shown instead.
    if(restaurant.getCityId() == garrorixLocation.getCityId()){
      place = restaurant.getAreaName();
    }else{
      place = restaurant.getCityName();
    }

    if (!TextUtils.isEmpty(place)) {
      addTag(place,layout);
    }

    if (!TextUtils.isEmpty(restaurant.getCategoryName())) {
      addTag(restaurant.getCategoryName(),layout);
    }

    // A fixed placeholder price text is treated like no price, so no price tag appears for it.
    if (!TextUtils.isEmpty(restaurant.getPrice()) && !restaurant.getPrice().equals("人均价格暂无")) {
      addTag("人均 ："+restaurant.getPrice(),layout);
    }

  }

  private void addTag(String tag,FlowLayout layout){
    View view = getLayoutInflater().inflate(R.layout.layout_restaurant_tag, null);
    TextView tv = (TextView) view.findViewById(R.id.rest_tag);
    tv.setText(tag);
    layout.addView(view);
  }

  private void setupCollectButton() {
    collectButton.setCollectOnclickLinster(new CollectButton.CollectOnclickCallback() {
      @Override
      public void onClick(boolean isChecked) {
        // A logged-out click opens the login dialog and animates the button back to !isChecked, so
        // no request is sent and the shown state returns to the opposite of the clicked one.
        if (!userManager.isLoggedIn()) {
          LoginDialogFragment.showDialog(RestaurantActivity.this);
          collectButton.setupStateWithAnim(!isChecked);
          return;
        }

        requestFavorite(isChecked);
      }
    });
  }

  /**
   * true adds the restaurant to favorites and false removes it; the matching observer reports
   * success or failure to onFavoriteResult or onUnfavoriteResult.
   */
  final void requestFavorite( boolean isChecked) {
    if (isChecked){
      GarrorixObservable.bindActivity(this, favoritesService.addFavorite(restaurantId))
          .subscribe(favoriteObserver);
    }else{
      GarrorixObservable.bindActivity(this, favoritesService.removeFavorite(restaurantId))
          .subscribe(unfavoriteObserver);
    }
  }

  final void onUnfavoriteResult(boolean result) {
    // The restaurant becomes null after an empty or failed detail load, and then the result is
    // dropped without a message.
    if (restaurant == null) {
      return;
    }
    if(result){
      ToastHelper.show(getApplicationContext(), "已取消收藏");
      // The shown count changes by one locally; no new request is made to refresh it.
      restaurant.setFavoritedCount(restaurant.getFavoritedCount() - 1);
      mainView.updateFavoritedCount(restaurant.getFavoritedCount());
      restaurant.setFavorited(!result);
    }else{
      ToastHelper.show(getApplicationContext(), "网络不给力，取消收藏失败");
    }
  }

  final void onFavoriteResult(boolean result) {
    if (restaurant == null) {
      return;
    }
    if(result){
      // for summary
      FlurryAgentUtils.logEvent("app使用统计点", "用户收藏情况分布", "直接收藏餐馆");
      ToastHelper.show(getApplicationContext(), "成功收藏" + restaurant.getRestaurantName());
      setResult(RESULT_CANCELED);
      restaurant.setFavoritedCount(restaurant.getFavoritedCount()+1);
      mainView.updateFavoritedCount(restaurant.getFavoritedCount());
      restaurant.setFavorited(result);
    }else{
      ToastHelper.show(getApplicationContext(), "网络不给力，收藏失败");
    }
  }

  /**
   * When logged out with the "key_collect_restaurant" flag set, the state comes from the cached
   * favorites, matched by indexOf and so by equals. A favorited entry adds one to the shown count,
   * once per restaurant object, which is then marked favorited.
   * animed with toggleAnim resets before animating; without animed the state is set without
   * animation.
   */
  private void refreshFavoriteState(boolean animed,boolean toggleAnim) {
    if (restaurant == null) {
      return;
    }
    boolean collectFlag = restaurant.isFavorited();
    if (!userManager.isLoggedIn() && cacheManager.getBoolean("key_collect_restaurant")) {
      List<GarrorixRestaurant> cachedFavorites = favCache.getRestaurants();
      int position = cachedFavorites.indexOf(restaurant);
      if (-1 != position) {
        collectFlag = cachedFavorites.get(position).isFavorited();
        Timber.d("FavCache%s, %d",restaurant, position);
      }
      if (collectFlag && !restaurant.isFavorited()) {
        restaurant.setFavorited(true);
        restaurant.setFavoritedCount(restaurant.getFavoritedCount()+1);
        mainView.updateFavoritedCount(restaurant.getFavoritedCount());
      }
    }
    if (animed) {
      if (toggleAnim) {
        collectButton.resetState();
        collectButton.setupStateWithAnim(collectFlag);
      }else{
        collectButton.setupStateWithAnim(collectFlag);
      }
    }else{
      // Here animed is false, so the state is applied without animation.
      collectButton.setupState(collectFlag, animed);
    }
  }

  /**
   * The global layout listener reruns updateLayoutHeights on every layout pass, since view sizes
   * are 0 until the first one; onDestroy removes it again.
   */
  private void setupScrollListener() {
    scrollView.setCallbacks(this);
    ViewTreeObserver obs = scrollView.getViewTreeObserver();
    if(obs.isAlive()) {
      obs.addOnGlobalLayoutListener(globalLayoutListener);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if(scrollView != null) {
      ViewTreeObserver obs = scrollView.getViewTreeObserver();
      if(obs.isAlive()) {
        obs.removeGlobalOnLayoutListener(globalLayoutListener);
      }
    }
  }

  private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
    @Override
    public void onGlobalLayout() {
      updateLayoutHeights();
    }
  };

  /**
   * Sizes the cover area from measured views. Example: an action bar of 168 px and header padding
   * of 24 px give topInset 144; with a cover and a 1080 px wide container the cover is 1080 / 1.5
   * = 720, capped at two thirds of the root height, so a 900 px root gives min(720, 600) = 600.
   * Without a cover coverHeight is just topInset.
   */
  final void updateLayoutHeights(){
    topInset = Utils.getActionBarHeight(getActivity()) - headerContentBox.getPaddingTop();
    headerHeight = headerContentBox.getHeight();
    coverHeight = topInset;

    if(hasCover) {
      coverHeight = (int) (viewpagerContainer.getWidth() / 1.5f);
      coverHeight = Math.min(coverHeight, rootView.getHeight() * 2/3);
    }

    ViewGroup.LayoutParams viewpagerLayoutParams = viewPager.getLayoutParams();
    // Layout params are reassigned only when the value differs, because setLayoutParams requests a
    // new layout, which fires the global layout listener and would otherwise call this method
    // again on every pass.
    if(viewpagerLayoutParams.height != coverHeight) {
      viewpagerLayoutParams.height = coverHeight;
      viewPager.setLayoutParams(viewpagerLayoutParams);
    }

    ViewGroup.LayoutParams vpContainerLayoutParams = viewpagerContainer.getLayoutParams();
    if(vpContainerLayoutParams.height != coverHeight) {
      vpContainerLayoutParams.height = coverHeight;
      viewpagerContainer.setLayoutParams(vpContainerLayoutParams);
    }

    ViewGroup.LayoutParams headerBgLayoutParams = headerBackground.getLayoutParams();
    if(headerBgLayoutParams.height != headerHeight) {
      headerBgLayoutParams.height = headerHeight;
      headerBackground.setLayoutParams(headerBgLayoutParams);
    }

    // update bottom details container's top margin
    ViewGroup.MarginLayoutParams detailsLayoutParams = (ViewGroup.MarginLayoutParams) detailsContainer.getLayoutParams();
    // The details start below both cover and header, for example 600 + 200 = 800 px of top margin.
    if(detailsLayoutParams.topMargin != headerHeight + coverHeight) {
      detailsLayoutParams.topMargin = headerHeight + coverHeight;
      detailsContainer.setLayoutParams(detailsLayoutParams);
    }

    // onScrollChanged ignores its arguments and reads the scroll position itself, so this
    // reapplies all translations with the new heights.
    onScrollChanged(0,0);
  }

  @Override
  public void onScrollChanged(int deltaX, int deltaY) {
    if(getActivity()==null) {
      return;
    }

    int offset = scrollView.getScrollY();
    int headerOffset = Math.max(coverHeight, offset + topInset);

    // move up/down contents
    headerBox.setTranslationY(headerOffset);
    // The collect button follows the header's bottom edge, raised by half of collectOffset.
    collectButtonLayout.setTranslationY(headerOffset + headerHeight - collectOffset / 2);

    // scale header background
    headerBackground.setPivotY(headerHeight);

    // With the pivot at the bottom edge, scaling up extends the background upward.
    float scaleValue = 1.0f;
    boolean headerScaledNewValue;
    // For example, topInset 144 gives extraHeight 216.
    int extraHeight = (int) (topInset * 1.5f);

    // With a cover the header stays unscaled until the scroll passes coverHeight - extraHeight
    // (600 - 216 = 384); without a cover it is always scaled.
    if(hasCover && offset <= coverHeight - extraHeight) {
      headerScaledNewValue = false;
    } else {
      headerScaledNewValue = true;
    }

    if(headerScaledNewValue && headerHeight > 0) {
      // The scale adds extraHeight plus one pixel, so headerHeight 200 gives (200 + 216 + 1) / 200
      // = 2.085; a headerHeight of 0 keeps 1.0 and avoids dividing by zero.
      scaleValue = (float) (headerHeight + extraHeight + 1) / headerHeight;
    }

    // Without a cover the scale is set directly on every call; with a cover a 250 ms animation
    // starts only when the scaled state flips, not on every scroll step.
    if (!hasCover) {
      headerBackground.setScaleY(scaleValue);
    } else if (headerScaled != headerScaledNewValue) {
      headerBackground.animate()
          .scaleY(scaleValue)
          .setInterpolator(new DecelerateInterpolator(2f))
          .setDuration(250)
          .start();
    }

    headerScaled = headerScaledNewValue;

    //parallex effection
    float ratio = 0.5f;
    // The cover moves at half the scroll speed: 400 px scrolled shifts it by 200 px.
    float t = offset * ratio;
    viewpagerContainer.setTranslationY(t);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request 8 does not show its dialog here; it keeps the dialog and sets pendingResult, and
    // onResume shows it after 300 ms.
    if (requestCode == 8) {
      if (resultCode == RESULT_OK) {
        pendingResult = true;
        composeResultDialog = new ComposeResultDialogFragment();
        composeResultDialog.setArguments(data.getExtras());
      }
    }else if(requestCode == 16){
      if(resultCode == RESULT_OK && data!=null){
        Bundle bundle = data.getExtras();
        DialogFragment composeResultDialogFragment= SimpleComposeResultDialogFragment.newInstance(bundle);
        composeResultDialogFragment.show(getFragmentManager(), "");
      }
    }else if(201 == requestCode){
      GarrorixApp.get(this).inject(this);
    }
  }

  @Override
  public void onDialogResult(int callbackTag, int buttonWhich,
                Bundle resultBundle) {
    // Only tag 9 with the positive button opens the URL held in a string resource; other tags and
    // buttons are ignored.
    if (callbackTag == 9) {
      if (buttonWhich == Dialog.BUTTON_POSITIVE) {
        Utils.openUrl(getApplicationContext(), getResources().getString(
            R.string.share_uninstall_weixin_url));
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.restaurant, menu);
    refreshOptionItem = menu.findItem(R.id.refresh_option_item);
    refreshOptionItem.setActionView(R.layout.actionbar_indeterminate_progress);
    actionRefreshItem = menu.findItem(R.id.action_refresh);
    // The menu can be created after loading has already finished, so both items start from
    // loadComplete instead of a fixed state.
    setActionRefreshVisible(loadComplete);
    setRefreshItemVisible(!loadComplete);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      case android.R.id.home:
        finish();
        break;
      case R.id.action_refresh:
        // A manual refresh shows the progress item until the next onLoadComplete or third answer
        // hides it.
        reload();
        setActionRefreshVisible(false);
        setRefreshItemVisible(true);
        break;
      case R.id.action_feed_back:
        Intent intent = new Intent(this, RestaurantFeedback.class);
        intent.putExtra("extra_restaurant_id", restaurantId);
        startActivityForResult(intent, 16);
        break;
      default:
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  @Override
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  public NdefMessage createNdefMessage(NfcEvent event) {
    // The payload is the id in decimal, encoded with the platform default charset; onCreate parses
    // the same form back with Long.valueOf.
    String payload = String.valueOf(restaurantId);
    return new NdefMessage(new NdefRecord[] { NdefRecord.createMime(
        "application/com.garrorix.eden.restaurant", payload.getBytes()) });
  }

  @Override
  public void onPause() {
    super.onPause();
    // Leaving the bus here pairs with registering in onResume, so subscribers run only while the
    // activity is resumed.
    BusProvider.getInstance().unregister(this);
    paused = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    // headerColor is reread from the intent extra on each resume, and is 0 when none was saved.
    headerColor = getIntent().getIntExtra("color", 0);

    if (null != this.headerBackground && 0 != headerColor && !paused) {
      headerBackground.setBackgroundColor(headerColor);
      Utils.setStatusBarColor(this, Utils.scaleColor(headerColor, 0.8f, false));
    }

    if (pendingResult) {
      pendingResult = false;
      // A dialog stored by onActivityResult is shown 300 ms after resume rather than from
      // onActivityResult itself.
      handler.postDelayed(new Runnable() {

        @Override
        public void run() {
          showComposeResultDialog();
        }

      }, 300L);
    }
    BusProvider.getInstance().register(this);
  }

  @Subscribe
  public void onShowLoginDialog(ShowLoginDialogEvent e) {
    startActivityForResult(new Intent(getActivity(),LoginActivity.class), 201);
  }

  final void showComposeResultDialog() {
    if (composeResultDialog != null) {
      composeResultDialog.show(getFragmentManager(), null);
    }
  }

  /**
   * Menu items are null until onCreateOptionsMenu runs, and requests may answer before that, so
   * both setters check first.
   */
  final void setRefreshItemVisible(boolean visible) {
    if(refreshOptionItem != null) {
      refreshOptionItem.setVisible(visible);
    }
  }

  private void setActionRefreshVisible(boolean visible) {
    if(actionRefreshItem != null) {
      actionRefreshItem.setVisible(visible);
    }
  }

  /**
   * The value is not used; success and failure alike refresh the favorite state with animation and
   * count one finished part.
   */
  private RetrofitObserver extraInfoObserver = new RetrofitObserver<Object>() {
    @Override
    public void onSuccess(Object value) {
      refreshFavoriteState(true,false);
      onPartLoaded();
    }

    @Override
    public void onApiError(ApiError apiError) {
      onPartLoaded();
      refreshFavoriteState(true,false);
    }
  };

  private RetrofitObserver restaurantObserver = new RetrofitObserver<GarrorixRestaurant>() {
    @Override
    public void onSuccess(GarrorixRestaurant value) {
      onPartLoaded();
      // A null body means no such restaurant: the empty view is shown and the field cleared, so
      // later favorite results and photo answers are dropped.
      if(value != null){
        restaurant = value;
        updateRestaurantInfo();
        mainView.bindRestaurant(getActivity(), restaurant);
      }else{
        showEmptyState();
        restaurant = null;
      }
      onLoadComplete();
    }

    @Override
    public void onApiError(ApiError apiError) {
      // show loadFailed view
      onPartLoaded();
      onLoadComplete();
      // The network error view appears only when there is no restaurant object; otherwise already
      // bound data stays on screen.
      // The placeholder that reload binds (id 0) counts as no restaurant.
      if(restaurant==null || restaurant.getRestaurantId() == 0){
        restaurant = null;
        showNetworkError();
      }
    }
  };

  private RetrofitObserver photosObserver = new RetrofitObserver<List<RestaurantPhoto>>() {
    @Override
    public void onSuccess(List<RestaurantPhoto> value) {
      onPartLoaded();
      // add to restaurant for detail photos
      if(value!=null && value.size()!=0){
        if (restaurant != null) {
          restaurant.setRestaurantPhotos(value);
          setupPhotos();
        }
      }
    }

    @Override
    public void onApiError(ApiError apiError) {
      onPartLoaded();
    }
  };

  private RetrofitObserver unfavoriteObserver = new RetrofitObserver<Void>() {
    @Override
    public void onSuccess(Void value) {
      onUnfavoriteResult(true);
    }

    @Override
    public void onApiError(ApiError apiError) {
      onUnfavoriteResult(false);
    }
  };

  private RetrofitObserver favoriteObserver = new RetrofitObserver<Void>() {
    @Override
    public void onSuccess(Void value) {
      onFavoriteResult(true);
    }

    @Override
    public void onApiError(ApiError apiError) {
      onFavoriteResult(false);
    }
  };

  /**
   * Each of the four show methods leaves exactly one of loading, network error, empty and content
   * visible.
   */
  private void showContent() {
    ViewHelper.hide(loadingView);
    ViewHelper.hide(networkEmptyView);
    ViewHelper.hide(emptyView);
    ViewHelper.show(scrollView);
  }

  final void showEmptyState() {
    ViewHelper.hide(loadingView);
    ViewHelper.hide(networkEmptyView);
    ViewHelper.show(emptyView);
    ViewHelper.hide(scrollView);
  }

  final void showNetworkError() {
    ViewHelper.hide(loadingView);
    ViewHelper.show(networkEmptyView);
    ViewHelper.hide(emptyView);
    ViewHelper.hide(scrollView);
  }

  final void showLoading() {
    ViewHelper.show(loadingView);
    ViewHelper.hide(networkEmptyView);
    ViewHelper.hide(emptyView);
    ViewHelper.hide(scrollView);
  }

}
