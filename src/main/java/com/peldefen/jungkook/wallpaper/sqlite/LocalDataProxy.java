/*
 * Process-wide single access point to the photo database, forwarding inserts and album queries to
 * one SQLiteDBHelper. initDatabase must be called first; until then dbHelper is null and both data
 * methods throw.
 */
package com.peldefen.jungkook.wallpaper.sqlite;

import android.content.Context;

import com.peldefen.jungkook.wallpaper.model.Photo;

import java.util.ArrayList;

public class LocalDataProxy {
    private static LocalDataProxy instance;
    private final String tag = "LocalDataProxy";

    private SQLiteDBHelper dbHelper;

    private LocalDataProxy() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized LocalDataProxy getInstance() {
        if (instance == null) {
            instance = new LocalDataProxy();
        }
        return instance;
    }

    public void initDatabase(Context context) {
        dbHelper = new SQLiteDBHelper(context);
        dbHelper.createDatabase();
    }

    public long insertPhoto(Photo photo){
        return dbHelper.insertPhoto(photo);
    }

    public ArrayList<Photo> getPhotosByAlbum(String album){
        return dbHelper.getPhotosByAlbum(album);
    }
}
