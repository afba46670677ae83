/*
 * Page transformer that ViewPager applies to each page on every scroll frame, with position the
 * page's offset in page widths from the current page.
 */
package com.garrorix.app.ui.custom;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pager transition with depth: the page moving left slides away as usual, while the page moving
 * right stays in place, fades out and shrinks, as if it sank back behind the next one.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen.
            page.setAlpha(0f);
        } else if (position <= 0) {
            // The page moving left: the default slide.
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // The page going back: fade it, hold it in place against the slide, and shrink it.
            int pageWidth = page.getWidth();
            // Example: halfway through, position is 0.5, so alpha is 0.5, translationX is minus
            // half the width, cancelling the pager's slide, and scale is 0.75 + 0.25 * 0.5 =
            // 0.875.
            page.setAlpha(1 - position);
            page.setTranslationX(pageWidth * -position);
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
