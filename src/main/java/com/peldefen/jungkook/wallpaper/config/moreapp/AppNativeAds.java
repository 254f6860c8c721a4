/*
 * Plain holder for one promoted-app entry. ConfigManager.getMoreApps builds it from the stored
 * more-app JSON in a single chained expression. Each setter returns the same instance, and fields
 * stay null or zero until set.
 */
package com.peldefen.jungkook.wallpaper.config.moreapp;

public class AppNativeAds {
    private String title;
    private String text;
    private String iconUrl;
    private String mainImageUrl;
    private String actionUrl;
    private double stars;
    private long numberOfUser;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public long getNumberOfUser() {
        return numberOfUser;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns this so the setters can be chained.
     */
    public AppNativeAds setIconUrl(String icon) {
        iconUrl = icon;
        return this;
    }

    public AppNativeAds setMainImageUrl(String mainImage) {
        mainImageUrl = mainImage;
        return this;
    }

    public AppNativeAds setNumberOfUser(long number) {
        numberOfUser = number;
        return this;
    }

    public AppNativeAds setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
        return this;
    }

    public AppNativeAds setStars(double stars) {
        this.stars = stars;
        return this;
    }

    public AppNativeAds setText(String text) {
        this.text = text;
        return this;
    }

    public AppNativeAds setTitle(String title) {
        this.title = title;
        return this;
    }
}
