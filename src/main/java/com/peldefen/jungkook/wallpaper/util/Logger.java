/*
 * Forwards each call to android.util.Log with the caller's tag; debug and log both write at debug
 * level.
 */
package com.peldefen.jungkook.wallpaper.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log; log writes at debug level.
 */
public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it is logged.
        Log.e(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
