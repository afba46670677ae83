// Stand-in for the FadingActionBar library (com.manuelpeinado.fadingactionbar), which no registry
// serves. Written from its callers only: a ListView whose first header view scrolls at half the
// list's speed.
package com.manuelpeinado.fadingactionbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView whose first header view scrolls slower than the list: while it is on screen it is
 * moved down by half the distance it has scrolled up. An OnScrollListener set on this list is
 * still called; the list keeps its own listener underneath it.
 */
public class ParallaxListView extends ListView {

    private View parallaxHeader;
    private OnScrollListener userScrollListener;

    public ParallaxListView(Context context) {
        super(context);
        init();
    }

    public ParallaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParallaxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateParallax();
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        userScrollListener = listener;
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        super.addHeaderView(v, data, isSelectable);
        if (parallaxHeader == null) {
            parallaxHeader = v;
        }
    }

    private void updateParallax() {
        if (parallaxHeader == null || parallaxHeader.getParent() != this) {
            return;
        }
        // The header scrolled up by -top; moving it down by half of that halves its speed.
        int scrolled = -parallaxHeader.getTop();
        parallaxHeader.setTranslationY(scrolled > 0 ? scrolled / 2f : 0f);
    }
}
