/*
 * The target path is fixed in the constructor. doInBackground creates the folder if it is missing,
 * compresses the bitmap into the file and has it scanned only on success. onPostExecute then
 * reports either the file path or, on failure, both the folder and file paths. An instance runs
 * once, as AsyncTask allows.
 */
package com.peldefen.jungkook.wallpaper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a bitmap as a JPEG under the pictures folder, in a sub folder of the given name, and has
 * the media scanner add it so the gallery sees it. The listener hears the result on the main
 * thread.
 */
public class PhotoSaver extends AsyncTask<Void, Void, Boolean> {
    private final String logTag = PhotoSaver.class.getSimpleName();

    private Context context;
    private Bitmap bitmap;
    private File directory;
    private File file;
    private PhotoSaverListener listener;

    public PhotoSaver(Context context, Bitmap bitmap, String folderName, String fileName, PhotoSaverListener listener) {
        this.context = context;
        this.bitmap = bitmap;
        this.listener = listener;
        // Example: folder "BTS" and name "a1" give Pictures/BTS/a1.jpg in shared storage.
        directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        file = new File(directory, fileName + ".jpg");
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean saved = false;
        try {
            // An existing folder is used as it is; mkdirs runs only when the folder is missing,
            // and if it fails nothing is written and the result stays false.
            if (directory.isDirectory() || directory.mkdirs()) {
                OutputStream outputStream = new FileOutputStream(file);
                try {
                    // Quality 100 is the highest JPEG quality; compress returns false when it
                    // cannot write the image.
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } finally {
                    // The finally block closes the stream even when compress throws.
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // An IOException from opening the file leaves the result false. One from closing it
            // after a successful compress leaves the result true.
            Logger.error(logTag, "doInBackground " + e.getMessage());
        }
        if (saved) {
            // Only a file that was written is handed to the media scanner.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        }
        return saved;
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        super.onPostExecute(saved);
        if (saved) {
            listener.onSaveSuccess(file.getAbsolutePath());
        } else {
            listener.onSaveError(directory.getAbsolutePath(), file.getAbsolutePath());
        }
    }

    public interface PhotoSaverListener {
        void onSaveSuccess(String path);

        void onSaveError(String directory, String path);
    }
}
