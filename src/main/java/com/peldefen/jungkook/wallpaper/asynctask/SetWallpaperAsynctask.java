/*
 * Runs off the main thread. doInBackground decodes the image through the content resolver and
 * writes it through WallpaperManager according to the API level and WallpaperType. onPostExecute
 * then passes the wallpaperSet flag to the listener on the main thread. Below Android N the
 * decoded bitmap is set unchanged and the type is ignored. From N on, it is first stretched to the
 * screen size and then sent to the home screen, the lock screen or both.
 */
package com.peldefen.jungkook.wallpaper.asynctask;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import com.peldefen.jungkook.wallpaper.util.DisplayResolution;
import com.peldefen.jungkook.wallpaper.util.Logger;
import com.peldefen.jungkook.wallpaper.util.WallpaperType;

/**
 * Decodes the image at imageUri and applies it as wallpaper. Errors are logged, and
 * onWallpaperSet hears whether the wallpaper was set.
 */
public class SetWallpaperAsynctask extends AsyncTask<Void, Void, Void> {
    private final String logTag = SetWallpaperAsynctask.class.getSimpleName();
    private Context context;
    private Uri imageUri;
    private OnSetWallpaperListener listener;

    private WallpaperType wallpaperType;
    /**
     * Stays false unless every setBitmap call in doInBackground returns without throwing.
     */
    private boolean wallpaperSet;

    public SetWallpaperAsynctask(WallpaperType wallpaperType, Context context, Uri imageUri, OnSetWallpaperListener listener) {
        this.wallpaperType = wallpaperType;
        this.context = context;
        this.listener = listener;
        this.imageUri = imageUri;
    }


    /**
     * Scales each axis on its own, so the aspect ratio is not kept. For example, a 1000x2000
     * source for a 1080x1920 screen scales by 1.08 across and 0.96 down.
     */
    private Bitmap scaleBitmap(Bitmap source, int newWidth, int newHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);

        // Passing false disables bilinear filtering when resampling.
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, false);
    }

    private Bitmap fitToScreen(Bitmap imageBitmap) {
        final Bitmap scaledSourceBitmap = scaleBitmap(imageBitmap, DisplayResolution.getScreenWidth(context), DisplayResolution.getScreenHeight(context));

        // The scaled bitmap already has the screen size, so drawing it at the origin fills this
        // ARGB_8888 canvas fully.
        Bitmap newBitmap = Bitmap.createBitmap(DisplayResolution.getScreenWidth(context), DisplayResolution.getScreenHeight(context), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(scaledSourceBitmap, 0, 0, null);

        return newBitmap;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);

            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                wallpaperManager.setBitmap(bitmap);
            } else {
                Logger.debug(logTag, "doInBackground: " + wallpaperType);
                switch (wallpaperType) {
                    case HOME:
                        // A null crop hint uses the whole image, and true allows the wallpaper to
                        // be backed up.
                        wallpaperManager.setBitmap(fitToScreen(bitmap), null, true, WallpaperManager.FLAG_SYSTEM);
                        break;
                    case LOCK:
                        wallpaperManager.setBitmap(fitToScreen(bitmap), null, true, WallpaperManager.FLAG_LOCK);
                        break;
                    case HOME_AND_LOCK:
                        // Each flag gets its own fitted bitmap. If the lock call throws, the home
                        // wallpaper has already changed, yet wallpaperSet stays false.
                        wallpaperManager.setBitmap(fitToScreen(bitmap), null, true, WallpaperManager.FLAG_SYSTEM);
                        wallpaperManager.setBitmap(fitToScreen(bitmap), null, true, WallpaperManager.FLAG_LOCK);
                        break;
                }
            }
            wallpaperSet = true;
        } catch (Exception e) {
            Logger.error(logTag, "doInBackground " + e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The listener is called without a null check, so it must be non-null.
        listener.onWallpaperSet(wallpaperSet);
    }

    public interface OnSetWallpaperListener {
        void onWallpaperSet(boolean wallpaperSet);
    }
}
