/*
 * Three choices: home screen only, lock screen only, or both.
 */
package com.peldefen.jungkook.wallpaper.util;

/**
 * The screens a wallpaper is set on.
 */
public enum WallpaperType {
    HOME,
    LOCK,
    HOME_AND_LOCK
}
