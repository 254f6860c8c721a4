/*
 * Every popup request is checked against a stored timestamp and a configured spacing before it is
 * passed to UnityAdsManager. The banner is loaded straight on the given AdView with a plain
 * request. One instance per process holds the one UnityAdsManager, so the activity given to init
 * and all later popups go through the same manager.
 */
package com.peldefen.jungkook.wallpaper.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.peldefen.jungkook.wallpaper.util.SharedPreferenceUtil;

/**
 * Process-wide entry to the ads: the AdMob banner, and the Unity popup spaced by the ad_time
 * (seconds between popups) that FetchPreConfig stores.
 */
public class AdsManager {
    private static AdsManager instance;

    private final UnityAdsManager unityAdsManager = new UnityAdsManager();

    private AdsManager() {
    }

    /**
     * Synchronized so two threads asking at the same moment still get one instance.
     */
    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public void init(Activity activity, boolean isTestAd) {
        unityAdsManager.initialize(activity, isTestAd);
    }

    public void loadBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * A popup asked for within ad_time of the last one is not shown, and the listener hears
     * onPopupFailed. The last popup's time is kept in preferences, so the spacing holds across
     * restarts.
     */
    public void showPopupAds(PopupAdsListener listener) {
        long now = System.currentTimeMillis();
        long lastPopupTime = SharedPreferenceUtil.getInstance().getLong("last_popup_time", 0);
        // ad_time is stored in seconds, and multiplying by 1000 gives milliseconds, so 60 becomes
        // 60000. When the key is unset the value is 0, and then no popup is ever refused.
        long adTime = SharedPreferenceUtil.getInstance().getLong("ad_time", 0) * 1000;
        // Example: the last popup was at T and the next is asked for at T+30000 with ad_time 60.
        // Since 30000 < 60000, the request is refused.
        if (now - lastPopupTime < adTime) {
            listener.onPopupFailed();
            return;
        }
        // The time is stored before the popup is loaded, so a popup that then fails still starts a
        // new interval.
        SharedPreferenceUtil.getInstance().putLong("last_popup_time", now);
        unityAdsManager.loadAndShowPopup(listener);
    }
}
