package com.peldefen.jungkook.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.peldefen.jungkook.wallpaper.config.ConfigManager;
import com.peldefen.jungkook.wallpaper.config.FetchPreConfig;
import com.peldefen.jungkook.wallpaper.sqlite.LocalDataProxy;
import com.peldefen.jungkook.wallpaper.ui.activity.MainActivity;
import com.peldefen.jungkook.wallpaper.ui.activity.MoreAppActivity;
import com.peldefen.jungkook.wallpaper.ui.activity.PhotoViewActivity;
import com.peldefen.jungkook.wallpaper.ui.dialog.AppInfoDialog;
import com.peldefen.jungkook.wallpaper.ui.dialog.DisclaimerDialog;
import com.peldefen.jungkook.wallpaper.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The main screen, its drawer, its back press, and the more-apps screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The application of the current test; Robolectric creates a new one for each test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void tearDownGlide() {
        // Clears Glide's singleton so the next test's application gets a fresh instance.
        Glide.tearDown();
    }

    private void fetchConfig() throws Exception {
        // get() blocks until the fetch task is done, so the config is stored before any activity
        // is built.
        new FetchPreConfig(context, ConfigManager.getInstance().getConfigUrl()).execute().get();
    }

    private static void idleFor(long millis) {
        // Moves only the looper clock; no real time passes, so work on other threads is not waited
        // for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Performs the click, runs the work it posted, and returns the intent started, or null when
     * the click started none.
     */
    private static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idleFor(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mainScreenShowsAlbumTabsAndPagesTheGrid() throws Exception {
        // The config gives the album tabs, and the sync fills the database the grid reads.
        fetchConfig();
        Backend.syncPhotos(context);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tab);
        // Two albums come from the fetched config, in config order.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Jungkook", tabs.getTabAt(0).getText().toString());
        assertEquals("BTS", tabs.getTabAt(1).getText().toString());

        Fragment first = activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView grid = first.getView().findViewById(R.id.lv_photo);
        // The first page holds 20 photos.
        assertEquals(20, grid.getAdapter().getItemCount());
        // The end of the list asks for the next page, which holds the album's last 5 photos; the
        // page after it is empty
        grid.scrollToPosition(19);
        // Moving the clock 2100 ms lets the page load posted after the scroll run and reach the
        // adapter.
        idleFor(2100);
        assertEquals(25, grid.getAdapter().getItemCount());
        grid.scrollToPosition(24);
        idleFor(2100);
        // Since the extra page added nothing, the listener stays in loading and asks for no more
        // pages.
        assertEquals(25, grid.getAdapter().getItemCount());

        // A click opens the viewer on that photo
        String clicked = LocalDataProxy.getInstance().getPhotosByAlbum("Jungkook").get(2).getOpath();
        // Scroll and idle first so that position 2 has a laid-out view holder; otherwise
        // findViewHolderForAdapterPosition gives null.
        grid.scrollToPosition(2);
        idleFor(0);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.photo).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("Jungkook", viewer.getStringExtra("extra_album"));
        // The viewer gets the album and the clicked photo's opath as its click signature.
        assertEquals(clicked, viewer.getStringExtra("extra_photo_click_signature"));
    }

    @Test
    public void drawerButtonsStartTheirActions() throws Exception {
        fetchConfig();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The button is visible because the fetched config enables a fan page.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_fb_like).getVisibility());
        Intent fanPage = click(activity, R.id.btn_fb_like);
        assertEquals(Intent.ACTION_VIEW, fanPage.getAction());
        // The url is that of the fan page the config lists for the test device's country, which
        // GeoCode gives as us.
        assertEquals("https://example.com/fanpage/us", fanPage.getDataString());

        Intent rate = click(activity, R.id.btn_nav_rate);
        // Rate opens the app's own store page by package through the market scheme.
        assertEquals("market://details?id=com.peldefen.jungkook.wallpaper", rate.getDataString());

        Intent share = click(activity, R.id.btn_nav_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the message resource, one space, then the store link.
        assertEquals(context.getString(R.string.message_share)
                        + " http://play.google.com/store/apps/details?id=com.peldefen.jungkook.wallpaper",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Info starts no activity; it shows a dialog fragment tagged app_info instead.
        assertNull(click(activity, R.id.btn_nav_info));
        AppInfoDialog info = (AppInfoDialog) activity.getSupportFragmentManager().findFragmentByTag("app_info");
        // The dialog shows the app's version name after the word Version.
        assertEquals("Version 1.0", ((TextView) info.getView().findViewById(R.id.tv_version)).getText().toString());

        assertNull(click(activity, R.id.btn_nav_disclaimer));
        // Disclaimer also shows a dialog fragment, tagged disclaimer.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("disclaimer") instanceof DisclaimerDialog);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_more_apps).getVisibility());
        Intent moreApps = click(activity, R.id.btn_more_apps);
        // More apps opens the list screen tested below.
        assertEquals(MoreAppActivity.class.getName(), moreApps.getComponent().getClassName());
    }

    @Test
    public void drawerHidesFanPageAndMoreAppsWithoutConfig() {
        // There is no fetchConfig here, so the drawer works from the defaults.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_fb_like).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_more_apps).getVisibility());
        // The default album list holds one album
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tab)).getTabCount());
    }

    @Test
    public void backPressExitsFirstThenAsksForARating() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The very first back press exits at once and records first_time.
        first.onBackPressed();
        assertTrue(first.isFinishing());
        assertTrue(SharedPreferenceUtil.getInstance().getBoolean("first_time", false));

        // "Not now" closes the app and keeps asking
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once first_time is set, a back press shows the rating dialog and leaves the activity
        // open.
        second.onBackPressed();
        assertFalse(second.isFinishing());
        // The neutral button; idleFor(0) runs what the click posted before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idleFor(0);
        assertTrue(second.isFinishing());
        assertFalse(SharedPreferenceUtil.getInstance().getBoolean("never_show_rate_app", false));

        // "Never" stops the asking, and the next back press exits
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        third.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's title is the rate_dialog_title resource.
        assertEquals(context.getString(R.string.rate_dialog_title), shadowOf(dialog).getTitle().toString());
        // The negative button; unlike the neutral one, it leaves the activity open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertTrue(SharedPreferenceUtil.getInstance().getBoolean("never_show_rate_app", false));
        assertFalse(third.isFinishing());
        third.onBackPressed();
        assertTrue(third.isFinishing());
    }

    @Test
    public void moreAppsListsTheConfiguredAppsAndOpensTheStore() throws Exception {
        fetchConfig();
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.lv_more_app);
        // The fetched config lists two apps.
        assertEquals(2, list.getAdapter().getItemCount());

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sample App One", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The user count is shown with " users" appended.
        assertEquals("12000 users", ((TextView) row.findViewById(R.id.tv_no_of_user)).getText().toString());
        row.findViewById(R.id.btn_install).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Install opens that app's store page by its package.
        assertEquals("market://details?id=com.example.sampleapp.one", store.getDataString());
    }
}
