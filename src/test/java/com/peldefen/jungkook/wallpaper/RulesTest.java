/*
 * Checks four app rules under Robolectric: how far apart AdsManager lets popup ads run, how
 * ConfigManager reads its stored JSON sections, which photos PhotoAdapter labels as new, and which
 * WallpaperType each button of WallpaperTypeDialog reports. Each test drives the real classes,
 * then reads back what they stored in SharedPreferenceUtil or show in their views. The tests share
 * only the application context and the Glide instance, which is torn down after every test.
 */
package com.peldefen.jungkook.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.peldefen.jungkook.wallpaper.ads.AdsManager;
import com.peldefen.jungkook.wallpaper.ads.PopupAdsListener;
import com.peldefen.jungkook.wallpaper.config.ConfigManager;
import com.peldefen.jungkook.wallpaper.model.Photo;
import com.peldefen.jungkook.wallpaper.ui.adapter.PhotoAdapter;
import com.peldefen.jungkook.wallpaper.ui.dialog.WallpaperTypeDialog;
import com.peldefen.jungkook.wallpaper.util.SharedPreferenceUtil;
import com.peldefen.jungkook.wallpaper.util.WallpaperType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The popup spacing, and the rules the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Glide keeps one instance for the whole process, so tearing it down after each test keeps
     * image requests and state from one test out of the next.
     */
    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    @Test
    public void popupWithinAdTimeIsNotShown() throws Exception {
        final List<String> heard = new ArrayList<>();
        PopupAdsListener listener = new PopupAdsListener() {
            @Override
            public void onPopupFailed() {
                heard.add("failed");
            }

            @Override
            public void onPopupCompleted() {
                heard.add("completed");
            }
        };
        // With the spacing stored as 1, the first call goes through and a second call right after
        // it is refused. After a sleep of 1.1 s the third call goes through again, which gives
        // completed, failed, completed.
        SharedPreferenceUtil.getInstance().putLong("ad_time", 1);
        AdsManager.getInstance().init(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), false);

        AdsManager.getInstance().showPopupAds(listener);
        AdsManager.getInstance().showPopupAds(listener);
        Thread.sleep(1100);
        AdsManager.getInstance().showPopupAds(listener);
        assertEquals(Arrays.asList("completed", "failed", "completed"), heard);
    }

    @Test
    public void configDefaultsAndMalformedStoredJson() {
        // With nothing stored under the config keys, each getter falls back to its default: a
        // one-album list, no fanpage and no more-apps entries.
        ConfigManager config = ConfigManager.getInstance();
        assertEquals(Collections.singletonList("Jungkook"), config.getAlbums());
        // The default album list is stored by the first read
        assertTrue(SharedPreferenceUtil.getInstance().getString("config_albums", "").contains("Jungkook"));
        assertNull(config.getFanpage());
        assertTrue(config.getMoreApps().isEmpty());

        // A truncated album JSON reads as an empty list. Unlike the first read above, this read
        // leaves the stored text as it was rather than replacing it with the default.
        SharedPreferenceUtil.getInstance().putString("config_albums", "{\"album\": [");
        assertTrue(config.getAlbums().isEmpty());
        assertEquals("{\"album\": [", SharedPreferenceUtil.getInstance().getString("config_albums", ""));
        // A fanpage section that holds only a top-level link still reads as null.
        SharedPreferenceUtil.getInstance().putString("config_fanpage", "{\"link\": \"https://example.com\"}");
        assertNull(config.getFanpage());
        // A bad entry ends the list; the entries before it stay
        SharedPreferenceUtil.getInstance().putString("config_more_app", "{\"moreapp\": [{\"title\": \"t\","
                + " \"text\": \"x\", \"iconUrl\": \"i\", \"mainImageUrl\": \"m\", \"actionUrl\": \"a\","
                + " \"stars\": 4, \"numberOfUser\": 5}, {\"title\": \"no other field\"}]}");
        assertEquals(1, config.getMoreApps().size());
    }

    @Test
    public void newLabelMarksPhotosOfTheLastThreeDays() {
        // Dates use the day pattern the photos carry. Today and two days ago must show the label;
        // three days ago and a date that cannot be parsed must not.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long day = 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        List<String> dates = Arrays.asList(format.format(new Date(now)), format.format(new Date(now - 2 * day)),
                format.format(new Date(now - 3 * day)), "not a date");
        ArrayList<Photo> photos = new ArrayList<>();
        for (String date : dates) {
            photos.add(new Photo().setCreated(date).setOpath("https://localhost:1/img/" + date + ".jpg"));
        }
        PhotoAdapter adapter = new PhotoAdapter(photos, null);
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            // Each position gets a fresh holder with a plain FrameLayout as parent, so no binding
            // sees a view left over from an earlier one.
            PhotoAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(holder, i);
            shown.add(holder.itemView.findViewById(R.id.tv_label_new).getVisibility());
        }
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE), shown);
    }

    @Test
    public void wallpaperDialogReportsEachChoiceAndCloses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final List<WallpaperType> chosen = new ArrayList<>();
        for (int id : new int[]{R.id.home_type, R.id.lock_type, R.id.both_type}) {
            // A new dialog is made for each button, because a click dismisses the dialog it
            // belongs to.
            WallpaperTypeDialog dialog = new WallpaperTypeDialog();
            dialog.setOnWallpaperTypeSelectListener(new WallpaperTypeDialog.OnWallpaperTypeSelectListener() {
                @Override
                public void onWallpaperTypeSelected(WallpaperType type) {
                    chosen.add(type);
                }
            });
            dialog.show(activity.getSupportFragmentManager(), "type");
            // Idling the main looper lets the fragment transaction run, so getView() is not null.
            // The second idle lets the dismissal finish before isShowing is checked.
            shadowOf(Looper.getMainLooper()).idle();
            dialog.getView().findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        }
        // The buttons are clicked in the order home, lock, both, so the reported types must come
        // back in that same order.
        assertEquals(Arrays.asList(WallpaperType.HOME, WallpaperType.LOCK, WallpaperType.HOME_AND_LOCK), chosen);
    }
}
