/*
 * Builds UpdateDataService with Robolectric and checks two things. Creating the service already
 * puts it in the foreground with the photo-updating notification. Handling its intent syncs the
 * photos into LocalDataProxy and stores the next start_index.
 */
package com.peldefen.jungkook.wallpaper.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.peldefen.jungkook.wallpaper.Backend;
import com.peldefen.jungkook.wallpaper.R;
import com.peldefen.jungkook.wallpaper.sqlite.LocalDataProxy;
import com.peldefen.jungkook.wallpaper.util.SharedPreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateDataServiceTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void updateServiceRunsInTheForegroundAndSyncsThePhotos() {
        Application context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, UpdateDataService.class);
        // Calling create() alone is enough to raise the foreground notification, before any intent
        // is handled.
        UpdateDataService service = Robolectric.buildService(UpdateDataService.class, intent).create().get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(context.getString(R.string.photo_updating), shadowOf(notification).getContentTitle());

        // Calling onHandleIntent directly runs the sync on the test thread, so it has finished
        // when the asserts run. 45 is the photo total across both albums.
        service.onHandleIntent(intent);
        assertEquals(25, LocalDataProxy.getInstance().getPhotosByAlbum("jungkook").size());
        assertEquals(45, SharedPreferenceUtil.getInstance().getInt("start_index", 0));
    }
}
