/*
 * Adapts a mixed list of timeline feeds and activity leaderboard entries for a ListView. getView
 * sends each feed to TimelineViewBinder and then sets its container's top margin. Each leaderboard
 * entry is drawn into a recycled standings row through a ViewsHolder. getItemViewType and
 * getViewTypeCount keep these two kinds of row from being recycled into each other. The
 * constructor must run before any getView call, because it injects userManager and creates the
 * binder and inflater.
 */
package com.garrorix.app.ui.events;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.GarrorixApp;
import com.garrorix.app.core.UserManager;
import com.garrorix.app.data.GarrorixCollections;
import com.garrorix.app.data.api.model.GarrorixActivityLeaderboard;
import com.garrorix.app.data.api.model.GarrorixFeed;
import com.garrorix.app.ui.custom.AvatarView;
import com.garrorix.app.ui.timeline.controller.TimelineViewBinder;
import com.garrorix.app.ui.timeline.util.FeedParseHelper;

import java.util.List;

import javax.inject.Inject;

/**
 * Backs a list that mixes GarrorixFeed rows and GarrorixActivityLeaderboard rows. Any item that is
 * not a GarrorixFeed is cast to a leaderboard entry, so items must be one of these two types.
 */
public class LocalManAdapter extends BaseAdapter {

    /**
     * Filled by the inject call in the constructor; getView compares its user id with each
     * leaderboard entry to highlight the current user's row.
     */
    @Inject
    UserManager userManager;
    Activity activity;

    /**
     * Default list used when the constructor gets null values; setItems then clears and refills
     * this same list.
     */
    private List<Object> items = GarrorixCollections.newArrayList();

    private TimelineViewBinder viewBinder;
    private LayoutInflater inflater;

    /**
     * A non-null values list becomes the adapter's backing list as it is, so later changes to it
     * appear after notifyDataSetChanged. getView needs a non-null activity, since it reads the
     * activity's density and uses the inflater that is created here only when an activity is
     * given.
     */
    public LocalManAdapter(Activity activity, List<Object> values) {
        GarrorixApp.get(activity).inject(this);
        viewBinder = new TimelineViewBinder(activity);

        if (values != null) {
            items = values;
        }

        this.activity = activity;
        if (activity != null) {
            inflater = LayoutInflater.from(activity);
        }
    }

    /**
     * Clears first and then copies, so newItems must not be the list the adapter already
     * holds, or the result is empty. A null argument throws.
     */
    public void setItems(List<Object> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override public Object getItem(int position) {
        return items.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewsHolder holder;
        // Feed rows are built entirely by the binder; only leaderboard rows use ViewsHolder.
        if (getItem(position) instanceof GarrorixFeed) {
            GarrorixFeed garrorixFeed = (GarrorixFeed) getItem(position);
            convertView = viewBinder.getView(garrorixFeed, position, convertView, parent);
            ViewGroup viewGroup = (ViewGroup) convertView.findViewById(R.id.feedContainer);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewGroup.getLayoutParams();
            // Converts 16 density-independent pixels to pixels: at a density of 2.0 the top margin
            // is 32 px. It is set on every call, so recycled feed views keep the same spacing.
            layoutParams.topMargin = (int)(16 * GarrorixApp.get(activity.getApplicationContext()).getDensity());
            viewGroup.setLayoutParams(layoutParams);

        } else {
            GarrorixActivityLeaderboard leader = (GarrorixActivityLeaderboard) getItem(position);
            // A null convertView means no recycled standings row is available, so a new one is
            // inflated and its child views are looked up once and stored as the tag. Recycled rows
            // read them back from the tag, which works because getItemViewType hands leaderboard
            // rows only views of type 2.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_standings, null);
                holder = new ViewsHolder();

                holder.nameTextView = (TextView) convertView.findViewById(R.id.item_standings_name_textview);
                holder.numTextView = (TextView) convertView.findViewById(R.id.item_standings_num_textview);
                holder.scoreTextView = (TextView) convertView.findViewById(R.id.item_standings_score_textview);
                holder.standingsLayout = (ViewGroup) convertView.findViewById(R.id.item_standings_layout);
                holder.avatarView = (AvatarView) convertView.findViewById(R.id.item_standings_icon_imageview);
                holder.selectedLayout = convertView.findViewById(R.id.item_standings_selected_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewsHolder) convertView.getTag();
            }

            // Both branches set the background, so a recycled row that was highlighted for the
            // current user does not keep that colour for another user.
            if (leader.getUserId() == userManager.getUserId()) {
                holder.standingsLayout.setBackgroundColor(Color.parseColor("#fee4dc"));
            } else {
                holder.standingsLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            holder.selectedLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                }
            });

            holder.nameTextView.setText(leader.getNickName());
            // Ranks count from 1: position 0 shows 1 and position 3 shows 4. The first three get
            // circle badge drawables with white text. From position 3 on, the text colour and a
            // transparent background are set again, which clears any badge left on a recycled
            // view.
            holder.numTextView.setText(String.valueOf(position + 1));
            if (position == 0) {
                holder.numTextView.setTextColor(Color.WHITE);
                holder.numTextView.setBackgroundResource(R.drawable.common_standings_circle_num_1);
            } else if (position == 1) {
                holder.numTextView.setTextColor(Color.WHITE);
                holder.numTextView.setBackgroundResource(R.drawable.common_standings_circle_num_2);
            } else if (position == 2) {
                holder.numTextView.setTextColor(Color.WHITE);
                holder.numTextView.setBackgroundResource(R.drawable.common_standings_circle_num_3);
            } else {
                holder.numTextView.setTextColor(Color.parseColor("#e85628"));
                holder.numTextView.setBackgroundColor(Color.TRANSPARENT);
            }
            // The score text is the point value followed by a fixed suffix.
            holder.scoreTextView.setText(leader.getPoint() + "分");
            holder.avatarView.setup(leader.getAvatarImageUrl());

        }
        return convertView;
    }

    /**
     * Leaderboard entries are type 2, and feeds are type 0 or 1 depending on FeedParseHelper, so
     * no row is handed a recycled view of another kind.
     */
    @Override public int getItemViewType(int position) {
        if (getItem(position) instanceof GarrorixActivityLeaderboard) {
            return 2;
        } else {
            if (FeedParseHelper.usesFirstViewType((GarrorixFeed) getItem(position))) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Must stay larger than the highest value getItemViewType returns, which is 2.
     */
    @Override public int getViewTypeCount() {
        return 3;
    }

    /**
     * The views of one leaderboard row.
     */
    static class ViewsHolder {
        TextView nameTextView;
        TextView numTextView;
        TextView scoreTextView;
        ViewGroup standingsLayout;
        AvatarView avatarView;
        View selectedLayout;
    }
}
