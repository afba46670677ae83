package com.garrorix.app.ui.events;

/**
 * Posted when a header tab is tapped: index 0 is comments, 1 the leaderboard.
 */
public class LocalManDetailHeaderView$LocalManTabChange {
    private final int index;

    public LocalManDetailHeaderView$LocalManTabChange(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
