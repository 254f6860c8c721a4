/*
 * Drives PhotoViewActivity, opened on the third photo of a synced album, through its buttons and
 * checks what each one produces: toasts, started intents, saved files, wallpaper bitmaps and the
 * progress dialog. Work that finishes on background threads is awaited with Backend.waitFor, which
 * polls a condition, while dialog and fragment work is flushed by idling the main looper. Photos
 * are synced before every test, so each test starts with the same album contents.
 */
package com.peldefen.jungkook.wallpaper.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.peldefen.jungkook.wallpaper.Backend;
import com.peldefen.jungkook.wallpaper.R;
import com.peldefen.jungkook.wallpaper.ads.AdsManager;
import com.peldefen.jungkook.wallpaper.asynctask.CopyFileAsynctask;
import com.peldefen.jungkook.wallpaper.model.Photo;
import com.peldefen.jungkook.wallpaper.sqlite.LocalDataProxy;
import com.peldefen.jungkook.wallpaper.ui.dialog.WallpaperTypeDialog;
import com.peldefen.jungkook.wallpaper.util.CopyType;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.model.AspectRatio;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The photo viewer and its save, share, wallpaper and full-screen buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The photo at index 2 of the album, which the later checks match by its opath.
     */
    private Photo clicked;
    private PhotoViewActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void openViewerOnTheThirdPhoto() throws Exception {
        // Photos must be in LocalDataProxy before the activity starts, because the activity is
        // opened by album name and by the clicked photo's opath.
        Backend.syncPhotos(context);
        clicked = LocalDataProxy.getInstance().getPhotosByAlbum("Jungkook").get(2);
        Intent intent = new Intent(context, PhotoViewActivity.class)
                .putExtra("extra_album", "Jungkook")
                .putExtra("extra_photo_click_signature", clicked.getOpath());
        activity = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        // As the splash screen does at start
        AdsManager.getInstance().init(activity, false);
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /**
     * getNextStartedActivity hands out each started intent only once. The first non-null one is
     * therefore kept in the AtomicReference, and later polls return it instead of asking again.
     */
    private Intent waitForStartedActivity() throws InterruptedException {
        final AtomicReference<Intent> started = new AtomicReference<>();
        Backend.waitFor(() -> started.updateAndGet(i -> i != null ? i : shadowOf(activity).getNextStartedActivity()) != null);
        return started.get();
    }

    @Test
    public void viewerOpensOnTheClickedPhotoAndLoadsIt() throws Exception {
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.photo_pager)).getCurrentItem());
        // The fragment whose argument photo is the clicked one counts as loaded once its ImageView
        // has a drawable. Other fragments the pager keeps are skipped.
        Backend.waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                Photo photo = fragment.getArguments().getParcelable("param_photo");
                if (clicked.getOpath().equals(photo.getOpath())) {
                    return ((ImageView) fragment.getView().findViewById(R.id.photo)).getDrawable() != null;
                }
            }
            return false;
        });
    }

    @Test
    public void saveWritesThePhotoAndNamesItsPath() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btn_feature_save).performClick();
        String prefix = context.getString(R.string.save_success);
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast is the save_success text followed by the saved path, so the path is cut out
        // after the prefix and must end in .jpg.
        String toast = ShadowToast.getTextOfLatestToast().toString();
        assertTrue(toast, toast.startsWith(prefix) && toast.endsWith(".jpg"));
        File saved = new File(toast.substring(prefix.length()));
        assertEquals("BTS-Wallpaper", saved.getParentFile().getName());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void failedSaveClosesTheProgressAndSaysSo() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A file where the save folder should be
        pictures.mkdirs();
        // createNewFile must succeed, so a plain file now holds the folder's name and making the
        // folder there fails.
        assertTrue(new File(pictures, "BTS-Wallpaper").createNewFile());
        activity.findViewById(R.id.btn_feature_save).performClick();
        // On failure the save_error toast appears, and the progress dialog opened for the save
        // must be closed, not left on screen.
        Backend.waitFor(() -> context.getString(R.string.save_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void copyToSdCardLandsInExternalStorage() throws Exception {
        // An empty file is enough, because the test only checks where the copy lands and that it
        // exists.
        File source = new File(context.getFilesDir(), "source.jpg");
        assertTrue(source.createNewFile());
        // copyToSdCard is called on the test thread and returns the path it wrote.
        String path = new CopyFileAsynctask(context, source, CopyType.COPY_TO_SDCARD, null).copyToSdCard(source);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "BTS-Wallpaper"), new File(path).getParentFile());
        assertTrue(new File(path).exists());
    }

    @Test
    public void shareOffersTheFileThroughTheFileProvider() throws Exception {
        activity.findViewById(R.id.btn_feature_share).performClick();
        // Share starts a chooser that wraps an ACTION_SEND intent. Its stream must be a content
        // URI from the app's FileProvider authority, and read() >= 0 means at least one byte can
        // be read through it.
        Intent chooser = waitForStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.example.jungkook.wallpaper", uri.getAuthority());
        assertTrue(context.getContentResolver().openInputStream(uri).read() >= 0);
    }

    @Test
    public void wallpaperGoesThroughCropAndTheChosenType() throws Exception {
        activity.findViewById(R.id.btn_feature_wallpaper).performClick();
        // The wallpaper button starts UCropActivity. Every aspect-ratio option whose title has the
        // x:y form must have X/Y within 0.001 of x/y; a 9:16 title, for example, needs X/Y near
        // 0.5625. Titles without a colon are skipped.
        Intent crop = waitForStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // Each "x:y" ratio is x wide by y high
        for (AspectRatio ratio : crop.<AspectRatio>getParcelableArrayListExtra(UCrop.Options.EXTRA_ASPECT_RATIO_OPTIONS)) {
            String[] sides = ratio.getAspectRatioTitle().split(":");
            if (sides.length == 2) {
                assertEquals(ratio.getAspectRatioTitle(), Float.parseFloat(sides[0]) / Float.parseFloat(sides[1]),
                        ratio.getAspectRatioX() / ratio.getAspectRatioY(), 0.001f);
            }
        }

        // The crop result is fed back as if UCrop had finished, with its output URI in the app's
        // files folder. Idling then lets the activity show the type dialog under the tag it uses.
        Uri output = Uri.fromFile(new File(context.getFilesDir(), "photo_temp.jpg"));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        shadowOf(Looper.getMainLooper()).idle();
        WallpaperTypeDialog dialog = (WallpaperTypeDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("wallpaper_type_dialog");
        // Choosing lock must set only the lock-screen bitmap and leave the system one unset.
        dialog.getView().findViewById(R.id.lock_type).performClick();

        Backend.waitFor(() -> context.getString(R.string.set_wallpaper_success).equals(ShadowToast.getTextOfLatestToast()));
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void cropErrorShowsItsMessageOrAGenericOne() {
        // onActivityResult is called directly. With an error extra, the error's message is
        // toasted; without one, the generic ucrop_exception text is.
        activity.onActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR,
                new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("bad crop")));
        assertEquals("bad crop", ShadowToast.getTextOfLatestToast());
        activity.onActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR, new Intent());
        assertEquals(context.getString(R.string.ucrop_exception), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenOpensOnTheSamePhotoAndBackCloses() {
        activity.findViewById(R.id.btn_feature_full_screen).performClick();
        // Full screen starts FullscreenPhotoActivity and finishes the viewer. The started intent
        // is reused to build the full-screen activity, which must open on the same position, 2.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());

        FullscreenPhotoActivity fullscreen = Robolectric.buildActivity(FullscreenPhotoActivity.class, intent).setup().get();
        assertEquals(2, ((ViewPager) fullscreen.findViewById(R.id.fullscreen_content)).getCurrentItem());
        fullscreen.findViewById(R.id.btn_back).performClick();
        assertTrue(fullscreen.isFinishing());
        // Lets the debounced click listeners take clicks again
        shadowOf(Looper.getMainLooper()).idle();
    }
}
