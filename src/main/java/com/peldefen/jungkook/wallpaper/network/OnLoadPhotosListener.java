/*
 * Callback that PhotoDataTask invokes on the main thread when its fetch ends, whether it succeeded
 * or failed.
 */
package com.peldefen.jungkook.wallpaper.network;

public interface OnLoadPhotosListener {
    void onPhotosLoaded();
}
