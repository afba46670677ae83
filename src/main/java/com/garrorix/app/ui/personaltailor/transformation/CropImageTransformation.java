/*
 * Implements Picasso's Transformation by cropping the source's centre and scaling it in one
 * createBitmap call. key() names the transformation for Picasso's cache.
 */
package com.garrorix.app.ui.personaltailor.transformation;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.squareup.picasso.Transformation;

/**
 * Scales a picture to cover width x height and cuts out its centre.
 */
public class CropImageTransformation implements Transformation {
    private final int width;
    private final int height;

    public CropImageTransformation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Takes the larger ratio so both sides reach the target. For example, a 400x400 source for
        // 200x100 gets scale max(0.5, 0.25) = 0.5.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        // The target is mapped back into source pixels. With the numbers above, the crop is
        // 400x200, offset (0, 100), and scaling by 0.5 yields 200x100.
        int cropWidth = Math.min(source.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(source.getHeight(), Math.round(height / scale));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap output = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight, matrix, true);
        // createBitmap may hand back the source itself. Picasso wants the source recycled only
        // when a new bitmap is returned.
        if (output != source) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        // Different sizes give different keys, so Picasso caches each size's result separately.
        return "crop(" + width + "," + height + ")";
    }
}
