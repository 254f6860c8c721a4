/*
 * Checks the work done when the app starts. App.onCreate puts an empty bts.db in place and reads
 * the backend host, and a repeated database init keeps the rows already there. The splash hands
 * over to MainActivity after about two seconds while a config fetch and a photo sync run. The
 * backend is started in @BeforeClass so its host property exists before the application is
 * created.
 */
package com.peldefen.jungkook.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.peldefen.jungkook.wallpaper.model.Photo;
import com.peldefen.jungkook.wallpaper.protect.Protector;
import com.peldefen.jungkook.wallpaper.sqlite.LocalDataProxy;
import com.peldefen.jungkook.wallpaper.ui.activity.MainActivity;
import com.peldefen.jungkook.wallpaper.ui.activity.SplashScreen;
import com.peldefen.jungkook.wallpaper.util.SharedPreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Opens the file read-only, counts the rows of tb_photos, and closes the cursor and the
     * database before returning.
     */
    private static int countPhotos(File db) {
        SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery("SELECT count(*) FROM tb_photos", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        database.close();
        return count;
    }

    @Test
    public void appStartCopiesTheDatabaseOnceAndReadsTheSettings() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        File db = app.getDatabasePath("bts.db");
        // The copied database starts with no photos.
        assertEquals(0, countPhotos(db));
        // The host the app read must equal the one Backend.start set.
        assertEquals(System.getProperty("wallpaper.host"), Protector.getHost());

        // A second start keeps the database it has
        LocalDataProxy.getInstance().insertPhoto(new Photo().setAlbum("bts").setCreated("2026-01-01"));
        // Initializing again after the insert must leave the file alone; a fresh copy would bring
        // the count back to 0.
        LocalDataProxy.getInstance().initDatabase(app);
        assertEquals(1, countPhotos(db));
    }

    @Test
    public void splashOpensTheMainScreenAfterTwoSecondsAndStartsTheSync() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // At 1900 ms nothing has been started yet; 200 ms later, 2100 ms in all, MainActivity has
        // been started, so the delay falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself, so it does not stay behind the main screen.
        assertTrue(splash.isFinishing());

        // The config fetch and the photo sync it started land
        Backend.waitFor(() -> !SharedPreferenceUtil.getInstance().getString("config_shop_model", "").isEmpty()
                && LocalDataProxy.getInstance().getPhotosByAlbum("bts").size() == 20);
    }
}
