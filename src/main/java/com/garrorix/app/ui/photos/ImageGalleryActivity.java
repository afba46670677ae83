/*
 * Full-screen viewer for the list of RestaurantPhoto passed in the intent under
 * "extra_image_list". A list with exactly one photo is shown in a single ScalableImageFragment,
 * and the pager is hidden. Any other list goes to a HackyViewPager backed by ImageGalleryAdapter,
 * starting at "extra_image_index". When "extra_had_title" is true, the title shows the current
 * position as "n/total". As the fragments' FullScreenCallBack, onFullScreenChanged shows the top
 * gradient and puts the system bars in low-profile mode; onResume also calls it.
 */
package com.garrorix.app.ui.photos;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.data.api.model.RestaurantPhoto;
import com.garrorix.app.ui.base.GarrorixActivity;
import com.garrorix.app.ui.custom.DepthPageTransformer;
import com.garrorix.app.ui.custom.photoview.HackyViewPager;
import com.garrorix.app.ui.photos.adapter.ImageGalleryAdapter;
import com.garrorix.app.ui.photos.fragment.ScalableImageFragment;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryActivity extends GarrorixActivity implements ScalableImageFragment.FullScreenCallBack {
    private ArrayList<RestaurantPhoto> photos;

    private View container;
    private View topGradientView;

    private boolean isFullScreen = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        container = findViewById(R.id.container);
        topGradientView = findViewById(R.id.top_gradient_view);
        // Clears the default title; a counter replaces it only when "extra_had_title" is set.
        setTitle("");

        loadIntentPhotos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the gradient and system UI flags each time the activity comes back, since
        // leaving the activity can reset them.
        onFullScreenChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the download menu; its item is handled in onOptionsItemSelected of the shown
        // fragment, such as ImageFragment's action_download branch.
        getMenuInflater().inflate(R.menu.menu_download, menu);
        return super.onCreateOptionsMenu(menu);
    }

    protected void loadIntentPhotos() {
        // Unchecked cast of the serializable extra; when the extra is missing, photos is null and
        // nothing is shown.
        photos = (ArrayList<RestaurantPhoto>) getIntent().getSerializableExtra("extra_image_list");
        if (photos != null) {
            if (photos.size() == 1) {
                showSinglePhoto(photos.get(0));
            } else {
                showPhotoPager(photos);
            }
        }
    }

    private void showSinglePhoto(RestaurantPhoto photo) {
        if (getIntent().getBooleanExtra("extra_had_title", false)) {
            setTitle("1/1");
        }
        // The single-photo path swaps visibility so the imagefragment container replaces the
        // pager.
        findViewById(R.id.view_pager).setVisibility(View.GONE);
        findViewById(R.id.imagefragment).setVisibility(View.VISIBLE);
        ScalableImageFragment fragment = ScalableImageFragment.newInstance(photo);
        // Uses the platform FragmentManager, which matches the one the pager adapter gets.
        getFragmentManager().beginTransaction().replace(R.id.imagefragment, fragment).commit();
    }

    private void showPhotoPager(List<RestaurantPhoto> photos) {
        final ViewPager pager = (HackyViewPager) findViewById(R.id.view_pager);
        // The true argument makes pages draw in reverse order, which DepthPageTransformer's
        // layering relies on.
        pager.setPageTransformer(true, new DepthPageTransformer());
        int i = getIntent().getIntExtra("extra_image_index", 0);
        // Negative indexes, and indexes from the list size up, fall back to the first page.
        if (i < 0 || i >= photos.size()) {
            i = 0;
        }
        pager.setAdapter(new ImageGalleryAdapter(getFragmentManager(), photos));
        // The adapter is set first; ViewPager ignores setCurrentItem while it has no adapter, and
        // the gallery would then open on the first page.
        pager.setCurrentItem(i);

        if (getIntent().getBooleanExtra("extra_had_title", false)) {
            final int total = photos.size();
            // Positions start at 0, so index 2 in a list of 5 shows "3/5".
            setTitle((i + 1) + "/" + total);
            pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Updates the counter the same way on every swipe, so the title follows the
                    // page shown.
                    setTitle((position + 1) + "/" + total);
                }
            });
        }
    }

    @Override
    public void onFullScreenChanged() {
        topGradientView.setVisibility(View.VISIBLE);
        // Low-profile mode dims the status and navigation bars without hiding them.
        container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }
}
