/*
 * On startup, initialises the preference helper, Protector and the local database proxy, then
 * starts OneSignal with the app id read from string resources.
 */
package com.peldefen.jungkook.wallpaper;

import android.app.Application;

import com.peldefen.jungkook.wallpaper.protect.Protector;
import com.peldefen.jungkook.wallpaper.sqlite.LocalDataProxy;
import com.peldefen.jungkook.wallpaper.util.SharedPreferenceUtil;
import com.onesignal.OneSignal;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferenceUtil.getInstance().init(this);
        Protector.init();
        LocalDataProxy.getInstance().initDatabase(this);
        // OneSignal gets its context before its app id is set.
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getString(R.string.one_signal_app));
    }
}
