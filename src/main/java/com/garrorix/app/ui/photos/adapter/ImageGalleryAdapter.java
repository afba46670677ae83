/*
 * Feeds a ViewPager with one ScalableImageFragment per photo, managed through one shared
 * FragmentTransaction. instantiateItem and destroyItem queue attach, add and detach steps on that
 * transaction as the pager asks. finishUpdate commits it and runs it at once. setPrimaryItem
 * tracks the shown page so only that fragment's menu is visible. The photos list is held as
 * passed, and getCount reads its size on every call.
 */
package com.garrorix.app.ui.photos.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garrorix.app.data.api.model.RestaurantPhoto;
import com.garrorix.app.ui.photos.fragment.ScalableImageFragment;

import java.util.List;

/**
 * One ScalableImageFragment a photo. Pages are native fragments, kept detached while off screen;
 * only the shown page's menu is visible.
 */
public class ImageGalleryAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final List<RestaurantPhoto> photos;
    /**
     * Opened lazily by the first instantiate or destroy of an update and cleared after commit. All
     * page changes in one update therefore go out together.
     */
    private FragmentTransaction transaction;
    /**
     * The page the pager last reported as shown; null until the first setPrimaryItem.
     */
    private Fragment primary;

    public ImageGalleryAdapter(FragmentManager fragmentManager, List<RestaurantPhoto> photos) {
        this.fragmentManager = fragmentManager;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // The tag depends only on the container id and position. A page found by tag is the
        // fragment made earlier for that position.
        String tag = "page:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // A page that scrolled off was detached, not removed. Reattaching it keeps its fragment
        // instance instead of building a new one.
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = ScalableImageFragment.newInstance(photos.get(position));
            transaction.add(container.getId(), fragment, tag);
        }
        // New or reattached pages start with their menu hidden unless they are already the primary
        // page.
        fragment.setMenuVisibility(fragment == primary);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detaching tears down the page's view but leaves the fragment in the manager under its
        // tag, ready for instantiateItem.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this repeatedly for the same page. The identity check limits menu
        // changes to real page switches.
        if (object != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
            }
            primary = (Fragment) object;
            primary.setMenuVisibility(true);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // commitAllowingStateLoss lets the commit go through even after the host's state has
            // been saved.
            transaction.commitAllowingStateLoss();
            transaction = null;
            // Running the transaction at once creates the fragments' views now, which
            // isViewFromObject relies on.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // getView is null until the fragment's view exists; that is why finishUpdate executes
        // pending transactions.
        return ((Fragment) object).getView() == view;
    }
}
