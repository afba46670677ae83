/*
 * Hands out a new ColorDrawable in one of the fixed COLORS, picked uniformly by a per-instance
 * Random whose nextInt(COLORS.length) always yields a valid index.
 */
package com.garrorix.app.core;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Random;

/**
 * Placeholder colours for pictures that are still loading.
 */
public class ColorRandom {
    private static final int[] COLORS = {0xfff3d6cc, 0xffd9e7d3, 0xffd6dff0, 0xfff0e6c8, 0xffe5d6ec};

    private final Random random = new Random();

    public ColorRandom(Context context) {
    }

    public Drawable randomColor() {
        return new ColorDrawable(COLORS[random.nextInt(COLORS.length)]);
    }
}
