/*
 * Checkbox used as a collect toggle: a user tap goes through performClick, which lets
 * CompoundButton flip the state, plays an overshooting scale-up and then reports the new state to
 * the registered callback. setupState, setupStateWithAnim and resetState change the state from
 * code without reaching the callback, with or without the same animation.
 */
package com.garrorix.app.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;

/**
 * The collect (favourite) button. A tap flips its checked state and tells the callback the new
 * state; setting the state from code never calls the callback.
 */
public class CollectButton extends CheckBox {

    /**
     * Scale animation length in milliseconds.
     */
    private static final long ANIM_DURATION = 300;

    /**
     * Told of each tap, with the state the tap gave the button.
     */
    public interface CollectOnclickCallback {
        void onClick(boolean isChecked);
    }

    /**
     * Null until setCollectOnclickLinster is called; taps then only toggle and animate.
     */
    private CollectOnclickCallback callback;

    public CollectButton(Context context) {
        super(context);
    }

    public CollectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCollectOnclickLinster(CollectOnclickCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        // CompoundButton.performClick flips the state before the click listeners run.
        boolean handled = super.performClick();
        startScaleAnim();
        if (callback != null) {
            // isChecked() is read after super.performClick, so it is the state after the flip:
            // tapping an unchecked button reports true.
            callback.onClick(isChecked());
        }
        return handled;
    }

    /**
     * Unchecked, with any running animation stopped.
     */
    public void resetState() {
        clearAnimation();
        setChecked(false);
    }

    /**
     * Sets the state and plays a short scale animation.
     */
    public void setupStateWithAnim(boolean checked) {
        setChecked(checked);
        startScaleAnim();
    }

    public void setupState(boolean checked, boolean animed) {
        if (animed) {
            setupStateWithAnim(checked);
        } else {
            // Stops any animation still running from an earlier call before the silent change.
            clearAnimation();
            setChecked(checked);
        }
    }

    private void startScaleAnim() {
        // Grows from 60% to full size about the view's centre (0.5 of its own width and height);
        // the overshoot briefly passes full size before settling.
        ScaleAnimation anim = new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(ANIM_DURATION);
        anim.setInterpolator(new OvershootInterpolator());
        startAnimation(anim);
    }
}
