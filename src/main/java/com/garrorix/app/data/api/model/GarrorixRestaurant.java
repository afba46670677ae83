/*
 * A restaurant record parsed from JSON and passed between screens as Serializable. Most fields are
 * read-only. Name, photos, the favourite flag and the favourite count have setters, so a screen
 * can update its copy after a favourite call without fetching it again.
 */
package com.garrorix.app.data.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * A restaurant. state 2 means it has closed. Two restaurants are equal when their ids are, so a
 * cached copy is found with indexOf.
 */
public class GarrorixRestaurant implements Serializable {
    private long restaurantId;
    private String restaurantName;
    /**
     * Null when the JSON has no photos; every element must be Serializable for the whole object to
     * serialize, which RestaurantPhoto is.
     */
    private List<RestaurantPhoto> restaurantPhotos;
    private int state;
    private int coverImageCount;
    private long cityId;
    private String cityName;
    private String areaName;
    private String categoryName;
    private String price;
    /**
     * The flag and favoritedCount are set separately, so code that toggles one must adjust the
     * other to keep them in step.
     */
    private boolean favorited;
    private int favoritedCount;
    private int recommendCount;
    private int complainCount;

    public long getRestaurantId() {
        return restaurantId;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public List<RestaurantPhoto> getRestaurantPhotos() {
        return restaurantPhotos;
    }

    public void setRestaurantPhotos(List<RestaurantPhoto> restaurantPhotos) {
        this.restaurantPhotos = restaurantPhotos;
    }

    public int getState() {
        return state;
    }

    public int getCoverImageCount() {
        return coverImageCount;
    }

    public long getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getPrice() {
        return price;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public int getFavoritedCount() {
        return favoritedCount;
    }

    public void setFavoritedCount(int favoritedCount) {
        this.favoritedCount = favoritedCount;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public int getComplainCount() {
        return complainCount;
    }

    @Override
    public boolean equals(Object o) {
        // Compares ids only, so two copies with different names or counts are still equal;
        // instanceof also makes a null argument unequal.
        return o instanceof GarrorixRestaurant && ((GarrorixRestaurant) o).restaurantId == restaurantId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does, so equal ids give
        // equal hashes; for id 5 the result is 5.
        return (int) (restaurantId ^ (restaurantId >>> 32));
    }
}
