/*
 * Builds the splash activity and runs the main looper until the splash starts the next screen. It
 * then builds MainActivity from that intent and runs it for half a second. Last, it prints the tab
 * titles and, for the first tab's grid, each photo's date and url in the order the database lists
 * them.
 */
package com.peldefen.jungkook.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.peldefen.jungkook.wallpaper.model.Photo;
import com.peldefen.jungkook.wallpaper.sqlite.LocalDataProxy;
import com.peldefen.jungkook.wallpaper.ui.activity.MainActivity;
import com.peldefen.jungkook.wallpaper.ui.activity.SplashScreen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * Starts the app from its launcher activity with Robolectric as the host, the way a device does:
 * the main thread runs in real time and what an activity starts is started. Prints what the main
 * screen shows. Run by the README's start command; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Without a host setting, start the stand-in backend (stopped when this JVM ends)
        if (System.getProperty("wallpaper.host") == null) {
            Backend.start();
        }
    }

    /**
     * Each round moves the looper clock on 50 ms and also sleeps 50 ms of real time, so work on
     * background threads such as network loads keeps pace. millis is rounded up to a multiple of
     * 50.
     */
    private static void runMainThread(long millis) throws InterruptedException {
        for (long run = 0; run < millis; run += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void launch() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next;
        // Has no time limit: it waits for as long as the splash takes to start an activity.
        while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
            runMainThread(50);
        }
        // Built from the intent the splash started, so MainActivity gets the same extras it would
        // get on a device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        runMainThread(500);

        TabLayout tabs = main.findViewById(R.id.tab);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("Tabs: " + titles);

        // The first fragment is taken to be the grid of the first tab.
        Fragment first = main.getSupportFragmentManager().getFragments().get(0);
        int count = ((RecyclerView) first.getView().findViewById(R.id.lv_photo)).getAdapter().getItemCount();
        String album = tabs.getTabAt(0).getText().toString();
        System.out.println("Grid of " + album + ": " + count + " photos");
        // The rows come from the database in its own order, and only the first count of them are
        // printed, to match the size of the grid.
        List<Photo> photos = LocalDataProxy.getInstance().getPhotosByAlbum(album);
        for (int i = 0; i < count; i++) {
            System.out.println("  " + photos.get(i).getCreated() + "  " + photos.get(i).getOpath());
        }
    }
}
