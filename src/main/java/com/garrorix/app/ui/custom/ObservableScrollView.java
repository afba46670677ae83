/*
 * ScrollView that forwards each scroll position change to a single listener as a delta rather than
 * an absolute position.
 */
package com.garrorix.app.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its Callbacks how far each scroll moved it.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Told of every scroll, with the change since the previous position.
     */
    public interface Callbacks {
        void onScrollChanged(int deltaX, int deltaY);
    }

    /**
     * Only one listener at a time; setting another replaces it, and null stops the reports.
     */
    private Callbacks callbacks;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            // Example: scrolling from y 100 to 140 reports deltaY 40; scrolling back up gives
            // negative values.
            callbacks.onScrollChanged(l - oldl, t - oldt);
        }
    }
}
