/*
 * Shows a picture in a box as wide as the width it is given and 9/16 as tall, and holds back the
 * Picasso load until that width is known. loadImage only stores a Picasso request and asks for a
 * new layout. The next onMeasure with a positive width sets the measured size and then sends the
 * stored request into this view, sized to that box. The request is then cleared. Picasso is
 * injected through the app object when the constructor ends.
 */
package com.garrorix.app.ui.personaltailor.transformation;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.GarrorixApp;
import com.garrorix.app.core.ColorRandom;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import javax.inject.Inject;

public class CustomImageView extends ImageView {
    /**
     * Set by GarrorixApp.get(context).inject(this) as the last step of the constructor, so it is
     * available by the time loadImage can be called.
     */
    @Inject Picasso picasso;

    private final ColorRandom colorRandom;
    private RequestCreator requestCreator;
    /**
     * Pixel size read from the timeline_image_corner_radius dimension and passed to
     * PersonalTailorTransformation along with 0.
     */
    private int cornerRadius;

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colorRandom = new ColorRandom(getContext());

        Resources resources = getResources();
        this.cornerRadius = resources.getDimensionPixelSize(R.dimen.timeline_image_corner_radius);

        GarrorixApp.get(context).inject(this);
    }

    /**
     * 加载图片
     */
    public void loadImage(String url) {
        // Nothing is fetched here; resize needs the measured box, so requestLayout forces a
        // measure pass where onMeasure applies the request.
        requestCreator = picasso.load(url);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // A width of 0 means no size is known yet, so the view measures as a plain ImageView and the
        // stored request waits for a later pass.
        if (widthSize > 0) {
            // Integer division rounds down: a width of 1080 gives 1080 * 9 / 16 = 9720 / 16 = 607.
            int imageHeight = widthSize * 9 / 16;
            super.setMeasuredDimension(widthSize, imageHeight);

            if (requestCreator != null) {
                // The placeholder shows a colour from ColorRandom until the image arrives, and
                // noFade shows the image without a fade-in.
                requestCreator.placeholder(colorRandom.randomColor())
                        .noFade()
                        .resize(widthSize, imageHeight)
                        .transform(new PersonalTailorTransformation(cornerRadius, 0))
                        .centerCrop()
                        .into(this);
                // Cleared so later measure passes do not load the image again; showing another
                // image takes a new loadImage call.
                requestCreator = null;
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
