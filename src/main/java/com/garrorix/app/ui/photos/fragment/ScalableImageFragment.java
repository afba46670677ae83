/*
 * Builds pages from a RestaurantPhoto and adds a tap handler on ImageFragment's imageView.
 * newInstance stores the photo's image URI and the photo itself in the arguments. Fragment
 * arguments outlive recreation. The tap only reaches hosts that implement FullScreenCallBack.
 */
package com.garrorix.app.ui.photos.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.garrorix.app.data.api.model.RestaurantPhoto;

/**
 * An ImageFragment whose picture, when tapped, tells the host to change its full-screen state.
 */
public class ScalableImageFragment extends ImageFragment {

    public interface FullScreenCallBack {
        void onFullScreenChanged();
    }

    public static ScalableImageFragment newInstance(RestaurantPhoto photo) {
        Bundle args = new Bundle();
        args.putParcelable("extra_image_uri", Uri.parse(photo.getImageUrl()));
        args.putSerializable("extra_image_feed", photo);
        ScalableImageFragment fragment = new ScalableImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews(View view) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A host that does not implement the callback, or a detached fragment with a null
                // activity, makes the tap do nothing.
                if (getActivity() instanceof FullScreenCallBack) {
                    ((FullScreenCallBack) getActivity()).onFullScreenChanged();
                }
            }
        });
    }
}
