/*
 * Runs in an AsyncTaskLoader, decoding the picture in two passes over freshly opened streams. The
 * first pass reads bounds only, the second decodes at the chosen sample size. The result is cached
 * in a field so a restarted loader redelivers it instead of loading again. Every delivery of a
 * non-null bitmap also posts an ImageLoadedEvent. A redelivered cached picture is therefore
 * announced again.
 */
package com.garrorix.app.ui.photos.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.garrorix.app.core.events.BusProvider;
import com.garrorix.app.ui.feed.event.ImageLoadedEvent;
import com.garrorix.app.ui.photos.data.BitmapResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import timber.log.Timber;

/**
 * Loads the picture at a uri (http or content), scaled down by powers of two to fit size. Each
 * delivered picture is announced on the bus with its main colour.
 */
public class PhotoBitmapLoader extends AsyncTaskLoader<BitmapResult> {
    private final Uri uri;
    private final Integer size;
    /**
     * The last delivered result, kept so onStartLoading can hand it back without another load.
     */
    private BitmapResult result;

    public PhotoBitmapLoader(Context context, Uri uri, Integer size) {
        super(context);
        this.uri = uri;
        this.size = size;
    }

    @Override
    public BitmapResult loadInBackground() {
        BitmapResult result = new BitmapResult();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds the decode returns no bitmap and only fills outWidth and
            // outHeight.
            options.inJustDecodeBounds = true;
            decode(options);
            options.inSampleSize = 1;
            // Doubles while halving again still leaves at least size. For example, a 4000-pixel
            // side with size 1000 gives sample 2 (2000), then 4 (1000). It stops before 8 (500),
            // so the picture decodes at 1000.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // Opens a new stream because the bounds pass consumed the first one. A picture that
            // cannot be decoded leaves bitmap null.
            result.bitmap = decode(options);
        } catch (IOException e) {
            Timber.e(e, "load %s", uri);
        }
        return result;
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        // Any scheme starting with "http" (https too) is fetched by URL. All other schemes go
        // through the content resolver.
        InputStream in = uri.getScheme().startsWith("http") ? new URL(uri.toString()).openStream()
                : getContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    public void deliverResult(BitmapResult data) {
        // Stored before the null check, so even an empty result is cached and redelivered.
        result = data;
        if (data.bitmap != null) {
            // The main colour is the picture's average, which its 1x1 scaled copy holds.
            int color = Bitmap.createScaledBitmap(data.bitmap, 1, 1, true).getPixel(0, 0);
            BusProvider.getInstance().post(new ImageLoadedEvent(uri.toString(), color));
        }
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        // A cached result is delivered at once; otherwise forceLoad starts loadInBackground.
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }
}
