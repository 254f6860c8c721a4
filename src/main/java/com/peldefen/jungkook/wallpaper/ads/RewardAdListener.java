/*
 * Callback with one method, invoked once a reward is earned.
 */
package com.peldefen.jungkook.wallpaper.ads;

public interface RewardAdListener {

    void onRewardEarned();
}
