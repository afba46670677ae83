/*
 * Fragment that shows one photo full-screen with a bar naming who posted it. onCreate works out
 * the shared target size and reads the image uri. onViewCreated binds the views and fills the
 * author bar from the "extra_image_feed" photo. When that photo has no avatar url, the bar is
 * filled after FeedService returns the full feed. onResume starts a PhotoBitmapLoader, and
 * onLoadFinished puts the decoded bitmap on screen. The download menu item saves that bitmap as a
 * JPEG in the public Downloads folder.
 */
package com.garrorix.app.ui.photos.fragment;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.core.rx.RetrofitObserver;
import com.garrorix.app.core.rx.GarrorixObservable;
import com.garrorix.app.data.api.model.RestaurantPhoto;
import com.garrorix.app.data.api.model.GarrorixFeed;
import com.garrorix.app.data.api.service.FeedService;
import com.garrorix.app.ui.base.GarrorixFragment;
import com.garrorix.app.ui.custom.AvatarView;
import com.garrorix.app.ui.images.Utils.ImageUtils;
import com.garrorix.app.ui.photos.data.BitmapResult;
import com.garrorix.app.ui.photos.loaders.PhotoBitmapLoader;
import com.garrorix.app.ui.photos.utils.ImageFetcher;
import com.garrorix.app.utils.Strings;
import com.garrorix.app.utils.ToastHelper;
import com.garrorix.app.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import timber.log.Timber;

public class ImageFragment extends GarrorixFragment implements LoaderManager.LoaderCallbacks<BitmapResult> {

    /**
     * Static, so it is computed once by the first instance's onCreate and shared by later
     * instances. On a 1080 x 1920 display it is 1080, or 1080 * 800 / 1000 = 864 when
     * ImageFetcher.imageSize is EXTRA_SMALL.
     */
    public static Integer imageSize;

    /**
     * These view fields are filled by ButterKnife.inject in onViewCreated and nulled by
     * ImageFragment$$ViewInjector.reset.
     */
    ImageView imageView;
    View loadingView;
    AvatarView avatarView;
    TextView titleView;
    TextView dataView;
    RelativeLayout bottomLayout;
    @Inject FeedService feedService;

    protected Uri imageUri;
    RestaurantPhoto feed;
    /**
     * Last bitmap the loader delivered while the view existed; the download action does nothing
     * while it is null.
     */
    private Bitmap bitmap;

    /**
     * Binds the first photo of the fetched feed only when the response is non-null and its code is
     * 0; otherwise the bottom bar stays hidden.
     */
    private RetrofitObserver<GarrorixFeed> feedObserver = new RetrofitObserver<GarrorixFeed>(this) {
        @Override
        public void onSuccess(GarrorixFeed garrorixFeed) {
            if (garrorixFeed != null) {
                if (garrorixFeed.getCode() == 0) {
                    RestaurantPhoto restaurantPhoto = garrorixFeed.getPhotos().get(0);
                    bindPhoto(restaurantPhoto);
                }
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_download:
                if (bitmap != null) {
                    try {
                        // The SimpleDateFormat pattern gives year, month and day, then hour,
                        // minute and second, after the "RB_IMG_" prefix.
                        String fileName = "RB_IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        File file = new File(path, fileName + ".jpg");

                        // A null return shows no message; any exception while saving is logged and
                        // shows the failure toast.
                        File saveFile = ImageUtils.saveBitmap(bitmap, file);
                        if (saveFile != null) {
                            ToastHelper.show(getActivity().getApplicationContext(), "下载成功："+saveFile.getAbsolutePath());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Timber.e(e, "保存图片失败");
                        ToastHelper.show(getActivity().getApplicationContext(), "下载失败");
                    }
                }
                break;
        }
        // Falls through to super for every item, including the handled download.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (imageSize == null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            ImageFetcher.ImageSize size = ImageFetcher.imageSize;
            wm.getDefaultDisplay().getMetrics(dm);
            switch (size) {
                case EXTRA_SMALL:
                    // Scales the shorter screen side by 800 / 1000, so 1080 becomes 864.
                    imageSize = Math.min(dm.heightPixels, dm.widthPixels) * 800 / 1000;
                    break;
                default:
                    imageSize = Math.min(dm.heightPixels, dm.widthPixels);
            }
        }
        // getArguments must not be null; a missing "extra_image_uri" leaves imageUri null, and it
        // is passed to the loader as is.
        imageUri = getArguments().getParcelable("extra_image_uri");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_framgent, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because setupViews and bindPhoto read the injected fields.
        ButterKnife.inject(this, view);
        // Empty here, and protected so a subclass can add setup after the views are bound.
        setupViews(view);
        feed = (RestaurantPhoto) getArguments().getSerializable("extra_image_feed");
        if (feed != null) {
            // An empty avatar url means the photo lacks author details, so the bar stays hidden
            // until feedObserver binds the full feed.
            if (Strings.isEmpty(feed.getAvatarImageUrl())) {
                bottomLayout.setVisibility(View.GONE);
                GarrorixObservable.bind(this, feedService.getFeed(feed.getFeedId())).subscribe(feedObserver);
            } else {
                bindPhoto(feed);
            }
        }
    }

    private void bindPhoto(final RestaurantPhoto restaurantPhoto) {
        bottomLayout.setVisibility(View.VISIBLE);
        // Feed type 1 reads as "recommended this place"; every other type reads as "complained
        // about this place".
        if (restaurantPhoto.getFeedType() == 1) {
            titleView.setText(restaurantPhoto.getNickName() + " 推荐了这里");
        } else {
            titleView.setText(restaurantPhoto.getNickName() + " 吐槽了这里");
        }
        dataView.setText(Utils.formatDate(restaurantPhoto.getCreateAt()));
        // A tap opens FeedDetailActivity with this photo's feed data attached through
        // IntentParameters.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FeedDetailActivity.class);
                IntentParameters.setFeedDataInfo(intent, restaurantPhoto);

                getActivity().startActivity(intent);
            }
        });
        avatarView.setAvatar(restaurantPhoto.getAvatarImageUrl(), restaurantPhoto.getUserId());
    }

    protected void setupViews(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loader id 0 is reused across resumes: initLoader keeps an existing loader and, if it
        // already has data, delivers that data to onLoadFinished again.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<BitmapResult> onCreateLoader(int loaderId, Bundle bundle) {
        // Given the application context, the uri and the shared imageSize, which onCreate has set
        // by this point.
        return new PhotoBitmapLoader(getActivity().getApplicationContext(),
                imageUri, imageSize);
    }

    @Override
    public void onLoadFinished(Loader<BitmapResult> loader, BitmapResult result) {
        onBitmapLoaded(loader, result);
    }

    public void onBitmapLoaded(Loader<BitmapResult> loader, BitmapResult result) {
        // A result that arrives after the view is gone is dropped, and the bitmap field is left
        // unchanged.
        if (getView() != null) {
            this.bitmap = result.bitmap;
            // A null bitmap leaves the loading view showing and the image view unchanged.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<BitmapResult> loader) {

    }
}
