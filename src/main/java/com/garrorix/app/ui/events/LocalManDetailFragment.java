/*
 * Shows the detail of one user activity, with a fading action bar header and a list whose adapter
 * switches between a comments tab and a leaderboard tab. onAttach reads the activity id and
 * prepares FadingActionBarHelper, and onCreateView builds the layout from it. onViewCreated binds
 * the views, adds the header and footers, and starts the loads. loadActivity fills the bottom
 * action button, while loadLists caches both lists and gives the adapter the one for the current
 * tab. Tab events from the bus swap the adapter's contents, and onActivityResult handles a posted
 * review or a city choice that opens another activity.
 */
package com.garrorix.app.ui.events;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.manuelpeinado.fadingactionbar.FadingActionBarHelper;
import com.manuelpeinado.fadingactionbar.view.ParallaxListView;
import com.garrorix.app.GarrorixApp;
import com.garrorix.app.core.events.BusProvider;
import com.garrorix.app.core.rx.GarrorixObservable;
import com.garrorix.app.data.api.model.GarrorixActivityLeaderboard;
import com.garrorix.app.data.api.model.GarrorixFeed;
import com.garrorix.app.data.api.service.MetaDataService;
import com.garrorix.app.data.api.service.UserActivityService;
import com.garrorix.app.ui.base.GarrorixFragment;
import com.garrorix.app.ui.custom.dialog.ComposeResultDialogFragment;
import com.garrorix.app.ui.custom.dialog.ListItemBottomDialogFragment;
import com.garrorix.app.ui.feed.detail.ShareHelper;
import com.garrorix.app.ui.personaltailor.model.UserActivity;
import com.garrorix.app.ui.personaltailor.transformation.HeaderImageView;
import com.garrorix.app.ui.restaurant.pick.RestaurantPickerForPostActivity;
import com.garrorix.app.utils.ViewHelper;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observer;

public class LocalManDetailFragment extends GarrorixFragment {

    ParallaxListView listView;

    TextView emptyView;

    View loadingView;

    View errorContainer;

    Button errorTryButton;

    HeaderImageView headerView;

    TextView bottomActionButton;

    @Inject UserActivityService userActivityService;

    @Inject
    MetaDataService metaDataService;
    @Inject
    Picasso picasso;

    TextView titleView;
    String title;

    private FadingActionBarHelper fadingActionBarHelper;

    long activityId;
    LocalManDetailHeaderView detailHeader;
    private View bottomView;
    private TextView bottomTextView;
    LocalManAdapter adapter;
    private View footerSpacer;

    UserActivity userActivity;
    ShareHelper shareHelper;

    private int topMargin;

    /**
     * Both lists are cached here and copied into the adapter by setItems. The adapter was created
     * with null, so it keeps its own list, and clearing that list never clears these caches.
     */
    List<Object> rankItems = new ArrayList<>();
    List<Object> commentItems = new ArrayList<>();

    /**
     * 1 means the comments tab and 2 the leaderboard tab; loadLists, the footer click and
     * tabChangeAction all branch on it.
     */
    int currentTab = 1;

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_share_font, menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // shareHelper is created on the first share tap, before the dialog opens, so the
                // dialog's item listener finds it already set.
                if (shareHelper == null) {
                    shareHelper = new ShareHelper(getActivity(), ShareHelper.ShareType.ACTIVITY, "我正在@食味家 参加#你拍吃，我请饭#活动，动动手指头发美食照片，就能报销饭票！还有神秘饭局，和寿司之神东京之旅！刷新城市美食榜！食味家请咱吃饭！下载客户端，和我一起玩耍吧", "你拍吃，我请饭", picasso);
                }
                ListItemBottomDialogFragment.show(getActivity(), 1, shareItemClickListener, "",
                        new String[]{"分享到新浪微博",
                                "分享到腾讯微博",
                                "分享给微信好友",
                                "分享到微信朋友圈",
                                "分享到其他应用"}, new int[]{
                        R.drawable.ic_share_weibo,
                        R.drawable.ic_share_tqq,
                        R.drawable.ic_share_wechat,
                        R.drawable.ic_share_wechat_moment,
                        R.drawable.ic_share_more,
                });
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs before onCreateView, which needs fadingActionBarHelper. Without arguments activityId
     * stays 0, and then loadActivity and loadLists do nothing.
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        if (args != null) {
            activityId = args.getLong("key_activity_id");
        }
        fadingActionBarHelper = new FadingActionBarHelper()
                .actionBarBackground(new ColorDrawable(getResources().getColor(R.color.garrorix_red)))
                .headerLayout(R.layout.fragment_personal_tailor_header)
                .contentLayout(R.layout.activity_local_man)
                .headerOverlayLayout(R.layout.fragment_personal_tailor_overlayout_header);
        // The host must be an ActionBarActivity, or this cast fails.
        fadingActionBarHelper.initActionBar(((ActionBarActivity) activity));
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = fadingActionBarHelper.createView(inflater);
        getActivity().setTitle("");
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 16 dp in pixels, for example 32 px at a density of 2.0.
        topMargin = (int)(16 * GarrorixApp.get(getActivity().getApplicationContext()).getDensity());
        setHasOptionsMenu(true);
        // Views must be bound before setupViews and the load calls, which use the list, the
        // footers and the state views.
        ButterKnife.inject(this, view);
        showLoadingState();
        setupViews();
        loadActivity();
        loadLists();
        View customView = getActivity().getLayoutInflater().inflate(R.layout.menu_activity_list_city_item, null);
        titleView = (TextView) customView.findViewById(R.id.title);
        // The custom title shows title only when it is non-empty; otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        titleView.setClickable(true);
        // Returning true consumes long presses, so they do nothing.
        titleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 marks the city list; onActivityResult reads the chosen activity
                // id from its result.
                startActivityForResult(new Intent(getActivity(), LocalManCityListActivity.class), 2);
            }
        });
        ActionBar bar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        bar.setDisplayShowCustomEnabled(true);
        bar.setCustomView(customView);
    }

    private void setupViews() {
        // Retry repeats the first sequence: the loading state, then both loads.
        errorTryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingState();
                loadActivity();
                loadLists();
            }
        });
        emptyView.setText("活动不存在");

        detailHeader = (LocalManDetailHeaderView) getActivity().getLayoutInflater().inflate(R.layout.layout_local_man_header, null);
        listView.addHeaderView(detailHeader);
        // Passing null makes the adapter start from its own empty list.
        adapter = new LocalManAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        bottomView = getActivity().getLayoutInflater().inflate(R.layout.layout_local_man_list_bottom, null);
        bottomTextView = (TextView) bottomView.findViewById(R.id.local_man_bottom_textview);
        bottomTextView.setText("查看更多点评");
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //comment    点评列表
                Intent intent = null;
                // Only the comments tab has a target, so on the leaderboard tab the footer click
                // does nothing.
                if (currentTab == 1) {
                    intent = new Intent(getActivity(), LocalManCommentListActivity.class);
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        // Three footers are added in this order: a 16 dp padding view, bottomView, then a 58 dp
        // footerSpacer (116 px at density 2.0). setBottomVisible relies on this count of three.
        View footerPaddingView = new View(getActivity());
        footerPaddingView.setLayoutParams(new AbsListView.LayoutParams(
                1, (int)(16 * GarrorixApp.get(getActivity().getApplicationContext()).getDensity())));
        listView.addFooterView(footerPaddingView);
        listView.addFooterView(bottomView);
        footerSpacer = new View(getActivity());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(1,
                (int) (58 * GarrorixApp.get(getActivity().getApplicationContext()).getDensity()));

        footerSpacer.setLayoutParams(layoutParams);
        listView.addFooterView(footerSpacer);


    }

    /**
     * Does nothing while activityId is 0. The result sets userActivity and the bottom button, and
     * completion switches from the loading state to the list.
     */
    final void loadActivity() {
        if (activityId != 0) {
            GarrorixObservable.bind(this, userActivityService.getUserActivity(activityId))
                    .subscribe(new Observer<UserActivity>() {
                        @Override
                        public void onNext(UserActivity activity) {
                            userActivity = activity;
                            updateBottomButton();

                        }

                        @Override public void onCompleted() {
                            showListOnly();
                        }

                        // On failure the list stays visible if the adapter already has rows;
                        // otherwise the error state with its retry button is shown.
                        @Override public void onError(Throwable e) {
                            if (adapter.getCount() > 0) {
                                showListOnly();
                            } else if (emptyView != null) {
                                showErrorState();
                            }
                        }
                    });
        }
    }

    /**
     * Called only after userActivity is set. A positive remaining time enables the button for
     * creating a review; zero or less shows it disabled with an ended label.
     */
    final void updateBottomButton() {
        bottomActionButton.setVisibility(View.VISIBLE);
        if (userActivity.getRemainingTime() > 0) {
            bottomActionButton.setText("创建点评");
            bottomActionButton.setBackgroundResource(R.drawable.btn_personal_tailor_selector);
            bottomActionButton.setEnabled(true);
        } else {
            bottomActionButton.setText("已结束");
            bottomActionButton.setBackgroundResource(R.drawable.btn_personal_tailor_disable_selector);
            bottomActionButton.setEnabled(false);
        }
        bottomActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads userActivity at click time, so a later reload changes what a
                // tap sees.
                if (userActivity != null) {
                    if (userActivity.getRemainingTime() >= 1) {
                        launchRecommendPicker(userActivity.getRecommendType());
                    }
                }
            }
        });
    }

    /**
     * Request code 1 ties the picker's result to the branch in onActivityResult that shows the
     * compose result and reloads the lists.
     */
    private void launchRecommendPicker(int recommendType) {
        Intent intent = new Intent(getActivity().getApplicationContext(), RestaurantPickerForPostActivity.class);
        intent.putExtra("extra_recommend_type", recommendType);
        intent.putExtra("extra_city_id", userActivity.getCityId());
        intent.putExtra("extra_is_auto_turn_on_activity_checkbox", true);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            showComposeResult(data);
            loadLists();
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // -1 is the fallback when the extra is missing. With a current id of 5, a result of 5
            // or -1 does nothing, while 8 opens a new detail screen for 8 and finishes this one.
            long activityId = data.getLongExtra("extra_user_activity_id", -1);
            if (activityId != -1 && activityId != this.activityId) {
                Intent intent = new Intent(getActivity(), LocalManDetailActivity.class);
                intent.putExtra("key_activity_id", activityId);
                startActivity(intent);
                getActivity().finish();
            }
        }
    }

    private void showComposeResult(Intent data) {
        // The dialog appears only when the result carries a post result, and a dialog already
        // found under the tag is reused instead of creating a second one.
        if (data != null && data.hasExtra("extra_post_feed_result")) {
            String dialogTag = ComposeResultDialogFragment.class.toString();
            ComposeResultDialogFragment dialogFragment =
                    (ComposeResultDialogFragment) getFragmentManager().findFragmentByTag(dialogTag);

            if (dialogFragment == null) {
                dialogFragment = ComposeResultDialogFragment.newInstance(data.getExtras());
            }
            dialogFragment.show(getFragmentManager(), dialogTag);
        }
    }

    /**
     * The two requests run independently, and each asks for 10 items. Each stores its result in
     * its own cache, but only the list that matches currentTab goes to the adapter, so a later tab
     * switch shows the cached list without another request. Errors are ignored and leave the
     * caches as they were.
     */
    private void loadLists() {
        if (activityId != 0) {
            GarrorixObservable.bind(this, userActivityService.getLeaderboard(buildParams(activityId, 10)))
                    .subscribe(new Observer<List<GarrorixActivityLeaderboard>>() {
                        @Override
                        public void onNext(List<GarrorixActivityLeaderboard> leaderboard) {
                            rankItems.clear();
                            rankItems.addAll(leaderboard);
                            if (currentTab == 2) {
                                // A full page of 10 entries shows the more footer; a page of 7
                                // hides it.
                                setBottomVisible(rankItems.size() >= 10);
                                adapter.setItems(rankItems);
                            }

                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });

            GarrorixObservable.bind(this, userActivityService.getComments(activityId, 10))
                    .subscribe(new Observer<List<GarrorixFeed>>() {
                        @Override
                        public void onNext(List<GarrorixFeed> comments) {
                            commentItems.clear();
                            commentItems.addAll(comments);

                            if (currentTab == 1) {
                                setBottomVisible(commentItems.size() >= 10);
                                adapter.setItems(commentItems);
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    }

    /**
     * Example: activity 42 with count 10 gives activity_id "42" and count "10"; a count of 0 or
     * less leaves the count key out.
     */
    private Map<String, String> buildParams(long activityId, int count) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activity_id", String.valueOf(activityId));
        if (count > 0) {
            params.put("count", String.valueOf(count));
        }
        return params;
    }

    /**
     * The spacer is the third footer added in setupViews, so three or more footers means it is
     * present. Showing adds it only when absent and hiding removes it only when present, so
     * repeated calls never add it twice. bottomView becomes INVISIBLE rather than GONE, so it
     * keeps its height.
     */
    private void setBottomVisible(boolean visible) {
        if (visible) {
            bottomView.setVisibility(View.VISIBLE);
            if (listView.getFooterViewsCount() < 3) {
                listView.addFooterView(footerSpacer);
            }
        } else {
            bottomView.setVisibility(View.INVISIBLE);
            if (listView.getFooterViewsCount() >= 3) {
                listView.removeFooterView(footerSpacer);
            }
        }
    }

    /**
     * Receives tab changes only between onResume and onPause, while the fragment is registered on
     * the bus. Header index 1 selects the leaderboard and any other index selects comments; the
     * footer label and the adapter contents follow.
     */
    @Subscribe
    public void tabChangeAction(LocalManDetailHeaderView.LocalManTabChange change) {
        if (change.getIndex() == 1) {
            currentTab = 2;
            setBottomVisible(rankItems.size() >= 10);
            bottomTextView.setText("查看更多排行");
            adapter.setItems(rankItems);
        } else {
            currentTab = 1;
            setBottomVisible(commentItems.size() >= 10);
            bottomTextView.setText("查看更多点评");
            adapter.setItems(commentItems);
        }
    }

    private AdapterView.OnItemClickListener shareItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
            // Indices follow the order of the labels passed to the dialog in
            // onOptionsItemSelected: the first four go to share with the same index, and the last
            // goes to shareToOtherApps.
            switch (index) {
                case 0:
                    shareHelper.share(0);
                    break;
                case 1:
                    shareHelper.share(1);
                    break;
                case 2:
                    shareHelper.share(2);
                    break;
                case 3:
                    shareHelper.share(3);
                    break;
                case 4:
                    shareHelper.shareToOtherApps();
                    break;
            }
        }
    };

    @Override public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Each of the three state methods shows exactly one of the list, the error container or the
     * loading view, and all three hide the empty view.
     */
    final void showListOnly() {
        ViewHelper.hide(loadingView);
        ViewHelper.hide(errorContainer);
        ViewHelper.hide(emptyView);
        ViewHelper.show(listView);
    }

    final void showErrorState() {
        ViewHelper.hide(loadingView);
        ViewHelper.show(errorContainer);
        ViewHelper.hide(emptyView);
        ViewHelper.hide(listView);
    }

    final void showLoadingState() {
        ViewHelper.show(loadingView);
        ViewHelper.hide(errorContainer);
        ViewHelper.hide(emptyView);
        ViewHelper.hide(listView);
    }


}
