/*
 * Gives the header's two child tabs selection state and turns taps into bus events.
 * onFinishInflate finds the tabs, wires one click listener each and selects the first tab. A tap
 * runs selectTab for that index and then posts a LocalManTabChange with the same index. The index
 * comes from each tab's place in the tabs array, not from the view.
 */
package com.garrorix.app.ui.events;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.core.events.BusProvider;

/**
 * The activity screen's two tabs, comments and leaderboard. A tap selects the tab and posts its
 * index on the bus.
 */
public class LocalManDetailHeaderView extends LinearLayout {
    /**
     * Array order fixes each tab's index: tab_comments is 0 and tab_leaderboard is 1.
     */
    private View[] tabs;

    public LocalManDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The children exist only after inflation finishes, so the lookups cannot run in the
     * constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabs = new View[]{findViewById(R.id.tab_comments), findViewById(R.id.tab_leaderboard)};
        for (int i = 0; i < tabs.length; i++) {
            // The anonymous listener needs a final copy of the loop variable to capture.
            final int index = i;
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                    // A tap on the tab that is already selected still posts an event.
                    BusProvider.getInstance().post(new LocalManTabChange(index));
                }
            });
        }
        // The initial selection only sets view state and posts nothing on the bus.
        selectTab(0);
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    /**
     * Posted when a header tab is tapped: index 0 is comments, 1 the leaderboard.
     */
    public static class LocalManTabChange {
        private final int index;

        public LocalManTabChange(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
