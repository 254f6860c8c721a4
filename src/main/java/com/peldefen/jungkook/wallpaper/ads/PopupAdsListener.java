/*
 * Callbacks for a popup ad: failure to load or show, or completion.
 */
package com.peldefen.jungkook.wallpaper.ads;

public interface PopupAdsListener {

    void onPopupFailed();

    void onPopupCompleted();
}
