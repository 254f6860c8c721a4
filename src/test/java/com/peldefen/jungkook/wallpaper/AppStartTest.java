package com.peldefen.jungkook.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peldefen.jungkook.wallpaper.protect.Protector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void appStartCopiesTheDatabaseAndReadsTheSettings() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        File db = app.getDatabasePath("bts.db");
        assertTrue(db.exists());
        SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery("SELECT count(*) FROM tb_photos", null);
        assertTrue(cursor.moveToFirst());
        assertEquals(0, cursor.getInt(0));
        cursor.close();
        database.close();
        assertEquals(System.getProperty("wallpaper.host"), Protector.getHost());
    }
}
