/*
 * Supplies the app-wide singletons to the graph that GarrorixApp builds: the Application, the
 * shared Otto bus, Picasso, the default SharedPreferences and one Retrofit RestAdapter. Every API
 * interface is created from that single adapter, so all of them use the same endpoint, chosen once
 * at first use. @Singleton means each provider runs at most once per graph. The injects list names
 * the classes that may be injected directly, and library = true lets providers go unused without a
 * Dagger build error.
 */
package com.garrorix.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.core.LocalManManager;
import com.garrorix.app.core.events.BusProvider;
import com.garrorix.app.data.api.service.FavoritesService;
import com.garrorix.app.data.api.service.FeedService;
import com.garrorix.app.data.api.service.GarrorixService;
import com.garrorix.app.data.api.service.MetaDataService;
import com.garrorix.app.data.api.service.NotificationService;
import com.garrorix.app.data.api.service.RestaurantService;
import com.garrorix.app.data.api.service.SettingService;
import com.garrorix.app.data.api.service.UserActivityService;
import com.garrorix.app.ui.events.LocalManAdapter;
import com.garrorix.app.ui.events.LocalManCityListActivity;
import com.garrorix.app.ui.events.LocalManCommentListActivity;
import com.garrorix.app.ui.events.LocalManDetailActivity;
import com.garrorix.app.ui.events.LocalManDetailFragment;
import com.garrorix.app.ui.notification.NotificationController;
import com.garrorix.app.ui.others.AboutActivity;
import com.garrorix.app.ui.personaltailor.transformation.CustomImageView;
import com.garrorix.app.ui.photos.ImageGalleryActivity;
import com.garrorix.app.ui.photos.fragment.FeedDetailActivity;
import com.garrorix.app.ui.photos.fragment.ImageFragment;
import com.garrorix.app.ui.photos.fragment.ScalableImageFragment;
import com.garrorix.app.ui.restaurant.RestaurantFeedback;
import com.garrorix.app.ui.restaurant.detail.RestaurantActivity;
import com.garrorix.app.ui.restaurant.pick.RestaurantPickerForPostActivity;
import com.garrorix.app.ui.settings.AppSettingActivity;
import com.garrorix.app.ui.settings.AppSettingFragment;
import com.garrorix.app.ui.settings.AppSettingNotificationActivity;
import com.garrorix.app.ui.settings.FeedBackActivity;
import com.garrorix.app.ui.settings.PeopleSettingActivity;
import com.garrorix.app.ui.unlogin.LoginActivity;
import com.garrorix.app.utils.GarrorixUpdateHelper;
import com.garrorix.app.ui.images.ImageLoader;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit.RestAdapter;

/**
 * The app's singletons. The server's address is the system property "garrorix.endpoint" when it
 * is set, else the api_endpoint setting.
 */
@Module(
        injects = {
                LocalManDetailActivity.class,
                LocalManDetailFragment.class,
                LocalManAdapter.class,
                LocalManCityListActivity.class,
                LocalManCityListActivity.LocalManCityFragment.class,
                LocalManCityListActivity.LocalManCityFragment.CityListAdapter.class,
                LocalManCommentListActivity.class,
                CustomImageView.class,
                ImageGalleryActivity.class,
                ImageFragment.class,
                ScalableImageFragment.class,
                FeedDetailActivity.class,
                RestaurantActivity.class,
                RestaurantPickerForPostActivity.class,
                RestaurantFeedback.class,
                AppSettingActivity.class,
                AppSettingFragment.class,
                AppSettingNotificationActivity.class,
                FeedBackActivity.class,
                PeopleSettingActivity.class,
                AboutActivity.class,
                LoginActivity.class,
                NotificationController.class,
                GarrorixUpdateHelper.class,
                LocalManManager.class
        },
        library = true
)
public class GarrorixModule {
    // The application this module serves; every provider that needs a Context or resources uses
    // it.
    private final GarrorixApp app;

    public GarrorixModule(GarrorixApp app) {
        this.app = app;
    }

    @Provides @Singleton Application provideApplication() {
        return app;
    }

    // Returns BusProvider's static instance, so code that injects Bus and code that calls
    // BusProvider.getInstance() post to and hear from one bus.
    @Provides @Singleton Bus provideBus() {
        return BusProvider.getInstance();
    }

    // Delegates to ImageLoader with the application; @Singleton keeps whatever it returns for the
    // graph's lifetime.
    @Provides @Singleton Picasso providePicasso() {
        return ImageLoader.getPicasso(app);
    }

    // The default preferences file, used by UserManager and GarrorixLocationManager through
    // injection; CacheManager and SnsPreferencesHelper open their own named files instead.
    @Provides @Singleton SharedPreferences provideSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    // Evaluated only once, because the adapter is a singleton, so setting the system property
    // after the first injection of any service has no effect on this graph.
    @Provides @Singleton RestAdapter provideRestAdapter() {
        String url = System.getProperty("garrorix.endpoint", app.getString(R.string.api_endpoint));
        return new RestAdapter.Builder().setEndpoint(url).build();
    }

    // Each service below is a Retrofit proxy over this one adapter; Dagger resolves the
    // RestAdapter parameter first, so all services share its endpoint and settings.
    @Provides @Singleton GarrorixService provideGarrorixService(RestAdapter restAdapter) {
        return restAdapter.create(GarrorixService.class);
    }

    @Provides @Singleton MetaDataService provideMetaDataService(RestAdapter restAdapter) {
        return restAdapter.create(MetaDataService.class);
    }

    @Provides @Singleton UserActivityService provideUserActivityService(RestAdapter restAdapter) {
        return restAdapter.create(UserActivityService.class);
    }

    @Provides @Singleton FeedService provideFeedService(RestAdapter restAdapter) {
        return restAdapter.create(FeedService.class);
    }

    @Provides @Singleton FavoritesService provideFavoritesService(RestAdapter restAdapter) {
        return restAdapter.create(FavoritesService.class);
    }

    @Provides @Singleton RestaurantService provideRestaurantService(RestAdapter restAdapter) {
        return restAdapter.create(RestaurantService.class);
    }

    @Provides @Singleton SettingService provideSettingService(RestAdapter restAdapter) {
        return restAdapter.create(SettingService.class);
    }

    @Provides @Singleton NotificationService provideNotificationService(RestAdapter restAdapter) {
        return restAdapter.create(NotificationService.class);
    }
}
