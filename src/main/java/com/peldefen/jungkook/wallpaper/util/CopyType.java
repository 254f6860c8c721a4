/*
 * Chooses between a temporary copy and a copy to the sdcard.
 */
package com.peldefen.jungkook.wallpaper.util;

/**
 * Where CopyFileAsynctask puts its copy.
 */
public enum CopyType {
    COPY_TEMP_FILE,
    COPY_TO_SDCARD
}
