/*
 * Copies a file off the main thread, to one of two places chosen by CopyType: a fixed temp file in
 * the app's internal files directory, or a timestamped .jpg in a folder on external storage.
 * doInBackground makes the copy and stores the resulting path, and onPostExecute then hands that
 * path to OnCopyFileListener on the main thread. If the copy throws IOException, the stack trace
 * is printed and the listener receives null.
 */
package com.peldefen.jungkook.wallpaper.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.format.DateFormat;

import com.peldefen.jungkook.wallpaper.util.CopyType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class CopyFileAsynctask extends AsyncTask<Void, Void, Void> {
    private final String logTag = CopyFileAsynctask.class.getSimpleName();

    private Context context;
    private File sourceFile;
    private OnCopyFileListener listener;

    /**
     * Stays null when the copy fails, so the listener must handle a null path.
     */
    private String copiedPath;
    private CopyType copyType;

    public CopyFileAsynctask(Context context, File sourceFile, CopyType copyType, OnCopyFileListener copyFileListener) {
        this.context = context;
        listener = copyFileListener;
        this.sourceFile = sourceFile;
        this.copyType = copyType;
    }

    /**
     * Streams sourceFile into targetFile 1024 bytes at a time, overwriting any existing target.
     * The nested finally blocks close both streams even when a read or write throws. It returns
     * the target's absolute path.
     */
    private String copyStream(File sourceFile, File targetFile) throws IOException {
        InputStream inputStream = new FileInputStream(sourceFile);
        try {
            OutputStream outputStream = new FileOutputStream(targetFile);
            try {
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, which ends the loop.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
        return targetFile.getAbsolutePath();
    }

    public String copyToTempFile(File sourceFile) throws IOException {
        // The name is always the same, so each temp copy replaces the previous one.
        File photoFile = new File(context.getFilesDir(), "photo_temp.jpg");
        return copyStream(sourceFile, photoFile);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        switch (copyType) {
            case COPY_TEMP_FILE:
                try {
                    copiedPath = copyToTempFile(sourceFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case COPY_TO_SDCARD:
                try {
                    copiedPath = copyToSdCard(sourceFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The listener is called without a null check, so it must be non-null.
        listener.onFileCopied(copiedPath);
    }

    public String copyToSdCard(File sourceFile) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "BTS-Wallpaper");

        if (!folder.exists()) {
            // The result of mkdirs is not checked. If the folder cannot be made, FileOutputStream
            // throws and the listener gets null.
            folder.mkdirs();
        }

        // The name has one-second resolution, so two copies made in the same second share a path,
        // and the second overwrites the first.
        String destinationFilePath = DateFormat.format("yyyy_MM_dd_hh_mm_ss", new Date()).toString() + ".jpg";
        String fullPath = folder + File.separator + destinationFilePath;

        File destinationFile = new File(fullPath);

        copyStream(sourceFile, destinationFile);
        return fullPath;
    }

    public interface OnCopyFileListener {
        void onFileCopied(String copiedFilePath);
    }

}
