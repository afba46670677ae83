/*
 * Holds static helpers in nested, uninstantiable classes; ImageUtils writes a bitmap to disk.
 */
package com.garrorix.app.ui.images;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Utils {
    private Utils() {
    }

    public static final class ImageUtils {
        private ImageUtils() {
        }

        /**
         * Writes the bitmap as a JPEG file, making its folder when needed, and returns the file.
         */
        public static File saveBitmap(Bitmap bitmap, File file) throws IOException {
            // The mkdirs result is not checked. If the folder still cannot be made, the
            // FileOutputStream constructor throws instead.
            file.getParentFile().mkdirs();
            // Any existing file at this path is truncated and overwritten.
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // The finally block closes the stream even when compress throws.
                out.close();
            }
            return file;
        }
    }
}
