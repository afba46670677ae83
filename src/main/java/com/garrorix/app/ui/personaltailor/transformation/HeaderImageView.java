/*
 * Header picture that takes its size from the display, not from its parent, and holds back the
 * Picasso load until that size is set. The width is the full screen width. The height is the width
 * divided by 1.5, but no more than two thirds of the screen height. loadImage stores a request.
 * onMeasure fixes the size, then sends the request into this view through a
 * CropImageTransformation made from that size, and clears the request. Picasso comes from
 * ImageLoader.getPicasso instead of injection.
 */
package com.garrorix.app.ui.personaltailor.transformation;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.core.ColorRandom;
import com.garrorix.app.ui.images.ImageLoader;
import com.garrorix.app.utils.Strings;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class HeaderImageView extends ImageView {
    private final Picasso picasso;
    private final ColorRandom colorRandom;
    private RequestCreator requestCreator;
    private int cornerRadius;

    private int imageWidth;
    /**
     * Package-visible, and recomputed on every measure pass.
     */
    int imageHeight;

    public HeaderImageView(Context context) {
        this(context, null);
    }

    public HeaderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HeaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.picasso = ImageLoader.getPicasso(getContext());

        this.colorRandom = new ColorRandom(getContext());
        Resources resources = getResources();
        this.cornerRadius = resources.getDimensionPixelSize(R.dimen.timeline_image_corner_radius);
    }

    /**
     * 加载图片
     */
    public void loadImage(String url) {
        // Urls that Strings.isEmpty reports as empty are skipped, so any request already stored
        // stays in place.
        if (!Strings.isEmpty(url)) {
            requestCreator = picasso.load(url);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度不超过屏幕高度的2/3
        imageWidth = getResources().getDisplayMetrics().widthPixels;
        int imageMaxHeight = getResources().getDisplayMetrics().heightPixels;
        // On a 1080 x 1920 portrait screen, 1080 / 1.5 = 720, and the cap of 1920 * 2 / 3 = 1280
        // does not apply, so the height is 720. On a 1920 x 1080 landscape screen, 1280 is capped
        // to 720.
        imageHeight = (int) (imageWidth / 1.5f);
        imageHeight = Math.min(imageHeight, imageMaxHeight * 2 / 3);
        // The measure specs are not consulted, so the parent's limits do not change this size.
        setMeasuredDimension(imageWidth, imageHeight);

        if (requestCreator != null) {
            requestCreator.placeholder(colorRandom.randomColor())
                    .noFade()
                    .transform(new CropImageTransformation(imageWidth, imageHeight))
                    .into(this);
            // Cleared so a later measure pass does not load again; a new url needs another
            // loadImage call.
            requestCreator = null;
        }

    }
}
