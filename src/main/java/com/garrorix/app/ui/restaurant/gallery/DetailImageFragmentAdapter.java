/*
 * Passes the photos and fragment manager to ImageGalleryAdapter in its order. Paging, tagging and
 * menu visibility come from the base class unchanged.
 */
package com.garrorix.app.ui.restaurant.gallery;

import android.app.FragmentManager;

import com.garrorix.app.data.api.model.RestaurantPhoto;
import com.garrorix.app.ui.photos.adapter.ImageGalleryAdapter;

import java.util.List;

/**
 * The cover pages of a restaurant, one photo a page.
 */
public class DetailImageFragmentAdapter extends ImageGalleryAdapter {
    public DetailImageFragmentAdapter(List<RestaurantPhoto> photos, long restaurantId, FragmentManager fragmentManager) {
        super(fragmentManager, photos);
    }
}
