/*
 * Wraps Unity Ads for one activity. initialize keeps the activity, reads the game, popup and
 * reward placement ids from string resources and starts the SDK. loadAndShowPopup then loads the
 * popup placement and shows it only after it has loaded. Both methods share the stored activity
 * and ids, so initialize must run first, with a context that is an Activity, or the cast throws
 * ClassCastException. Results reach the caller through PopupAdsListener: a load or show failure
 * gives onPopupFailed, and a finished show gives onPopupCompleted.
 */
package com.peldefen.jungkook.wallpaper.ads;

import android.app.Activity;
import android.content.Context;

import com.peldefen.jungkook.wallpaper.R;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

public class UnityAdsManager {
    private String gameId = "";
    private String popupId = "";
    private String rewardId = "";
    private Activity activity;

    public void initialize(Context context, boolean isTestAd) {
        activity = (Activity) context;
        IUnityAdsInitializationListener initializationListener = new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {

            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String message) {

            }
        };

        gameId = context.getString(R.string.unity_game_id);
        popupId = context.getString(R.string.unity_popup_id);
        rewardId = context.getString(R.string.unity_reward_id);

        // isTestAd is passed straight through as the SDK's test-mode flag.
        UnityAds.initialize(context, gameId, isTestAd, initializationListener);
    }

    public void loadAndShowPopup(final PopupAdsListener popupListener) {

        IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
                    @Override
                    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
                        // The listener may be null, and then each outcome is dropped silently.
                        if (popupListener != null) {
                            popupListener.onPopupFailed();
                        }
                    }

                    @Override
                    public void onUnityAdsShowStart(String placementId) {

                    }

                    @Override
                    public void onUnityAdsShowClick(String placementId) {

                    }

                    @Override
                    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                        if (popupListener != null) {
                            popupListener.onPopupCompleted();
                        }
                    }
                };
                // Shows on the activity stored by initialize, since UnityAds.show needs an
                // Activity.
                UnityAds.show(activity, popupId, new UnityAdsShowOptions(), showListener);
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
                if (popupListener != null) {
                    popupListener.onPopupFailed();
                }
            }
        };

        UnityAds.load(popupId, loadListener);

    }
}
