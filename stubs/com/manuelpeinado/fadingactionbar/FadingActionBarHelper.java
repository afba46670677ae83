// Stand-in for the FadingActionBar library (com.manuelpeinado.fadingactionbar), which no registry
// serves. Written from its one caller (LocalManDetailFragment), with the builder methods it calls.
// It puts a header (with its overlay on top) at the head of the content's list and fades the action
// bar's background in as that header scrolls away.
package com.manuelpeinado.fadingactionbar;

import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Builds a screen whose list starts with a large header, and fades the action bar's background
 * from transparent (alpha 0) to opaque (alpha 255) as the header scrolls out of view.
 * The content layout must hold a ListView with the id android.R.id.list.
 */
public class FadingActionBarHelper {

    private Drawable actionBarBackground;
    private int headerLayoutResId;
    private int headerOverlayLayoutResId;
    private int contentLayoutResId;
    private ActionBar actionBar;
    private View headerContainer;

    public FadingActionBarHelper actionBarBackground(Drawable drawable) {
        actionBarBackground = drawable;
        return this;
    }

    /**
     * The header layout, shown as the list's first row.
     */
    public FadingActionBarHelper headerLayout(int layoutResId) {
        headerLayoutResId = layoutResId;
        return this;
    }

    /**
     * The layout laid over the header.
     */
    public FadingActionBarHelper headerOverlayLayout(int layoutResId) {
        headerOverlayLayoutResId = layoutResId;
        return this;
    }

    /**
     * The content layout, holding the list.
     */
    public FadingActionBarHelper contentLayout(int layoutResId) {
        contentLayoutResId = layoutResId;
        return this;
    }

    /**
     * Gives the activity's action bar the background, fully transparent to start with.
     */
    public void initActionBar(ActionBarActivity activity) {
        actionBar = activity.getSupportActionBar();
        if (actionBarBackground == null) {
            return;
        }
        actionBarBackground = actionBarBackground.mutate();
        setBackgroundAlpha(0);
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(actionBarBackground);
        }
    }

    /**
     * Inflates the content layout, puts the header (and its overlay above it) at the head of its
     * list, and returns the content view.
     */
    public View createView(LayoutInflater inflater) {
        View content = inflater.inflate(contentLayoutResId, null);
        ListView listView = (ListView) content.findViewById(android.R.id.list);

        FrameLayout container = new FrameLayout(inflater.getContext());
        if (headerLayoutResId != 0) {
            container.addView(inflater.inflate(headerLayoutResId, container, false));
        }
        if (headerOverlayLayoutResId != 0) {
            container.addView(inflater.inflate(headerOverlayLayoutResId, container, false));
        }
        headerContainer = container;
        listView.addHeaderView(container, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateActionBarAlpha(view);
            }
        });
        return content;
    }

    private void updateActionBarAlpha(AbsListView listView) {
        View first = listView.getChildAt(0);
        if (first != headerContainer) {
            // The header is off screen (or not laid out yet while the list is empty of rows).
            setBackgroundAlpha(first == null ? 0 : 255);
            return;
        }
        int barHeight = actionBar != null ? actionBar.getHeight() : 0;
        // The bar is fully opaque once only the bar's height of the header is left on screen.
        int range = Math.max(1, headerContainer.getHeight() - barHeight);
        int scrolled = Math.max(0, -headerContainer.getTop());
        float ratio = Math.min(1f, (float) scrolled / range);
        setBackgroundAlpha((int) (ratio * 255));
    }

    private void setBackgroundAlpha(int alpha) {
        if (actionBarBackground != null) {
            actionBarBackground.setAlpha(alpha);
        }
    }
}
