/*
 * Manages a prebuilt SQLite database shipped as the asset bts.db. On first use the asset is copied
 * into the app's database directory, and after that table tb_photos is read and written through
 * the normal SQLiteOpenHelper. Thumb and opath values are stored as they arrive and are decrypted
 * with Protector only when read, so Protector.init must have run before getPhotosByAlbum.
 * createDatabase must be called before any query.
 */
package com.peldefen.jungkook.wallpaper.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.peldefen.jungkook.wallpaper.model.Photo;
import com.peldefen.jungkook.wallpaper.protect.Protector;
import com.peldefen.jungkook.wallpaper.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SQLiteDBHelper extends SQLiteOpenHelper {
    private final String tag = SQLiteDBHelper.class.getName();

    private String colCreated = "created";
    private String colThumb = "thumb";
    private String colOpath = "opath";
    private String colAlbum = "album";

    private static String databasePath;
    private Context context;

    public SQLiteDBHelper(Context context) {
        super(context, "bts.db", null, 1);
        this.context = context;
        // Static, so databaseExists and copyDatabase see the directory of the most recently built
        // helper. It ends with a slash so that file names can be appended.
        databasePath = context.getDatabasePath("bts.db").getParent() + "/";
    }

    private boolean databaseExists() {
        boolean dbExist = false;
        try {
            // Checks only that the file exists, not whether it holds tb_photos.
            String myPath = databasePath+"bts.db";
            File file = new File(myPath);
            dbExist = file.exists();
        } catch (SQLiteException ex) {
            Logger.error(tag, "Database doesn't exist");
        }
        return dbExist;
    }

    private void copyDatabase() throws IOException {
        InputStream pInput = context.getAssets().open("bts.db");
        String pPath = databasePath+"bts.db";
        try {
            OutputStream pOutput = new FileOutputStream(pPath);
            try {
                byte[] pBuffer = new byte[1024];
                int pLength;
                // read returns -1 at the end of the stream, which ends the loop; only the bytes
                // actually read are written.
                while ((pLength = pInput.read(pBuffer)) > 0) {
                    pOutput.write(pBuffer, 0, pLength);
                }

                pOutput.flush();
            } finally {
                pOutput.close();
            }
        } finally {
            pInput.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) { }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    protected void createDatabase() {
        Logger.debug(tag, "createdatabase");
        // If database not exists copy it from the assets
        if (!databaseExists()) {
            // Opening and closing first makes the helper create the database directory and an
            // empty file, which the copy then overwrites with the asset.
            this.getReadableDatabase();
            this.close();
            try {
                copyDatabase();
            } catch (IOException e) {
                // Throws Error rather than an exception, so ordinary catch (Exception) handlers do
                // not swallow it.
                throw new Error("Error copying database");
            }
        }
    }

    protected synchronized ArrayList<Photo> getPhotosByAlbum(String album) {
        ArrayList<Photo> photos = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            // The album is lowercased both for the match and for the returned photos, so callers
            // may pass any case. Rows come newest first, ordered by the text of the created
            // column.
            Cursor c = db.query("tb_photos", null, colAlbum+"=?", new String[]{album.toLowerCase()}, null, null, colCreated+" DESC", null);
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        String encCreated = c.getString(c.getColumnIndex(colCreated));
                        String encThumb = c.getString(c.getColumnIndex(colThumb));
                        String encOpath = c.getString(c.getColumnIndex(colOpath));

                        // created is used as stored, while thumb and opath are decrypted; a value
                        // that fails to decrypt becomes null rather than dropping the row.
                        Photo photo = new Photo().setCreated(encCreated).setThumb(Protector.decrypt(encThumb)).setOpath(Protector.decrypt(encOpath)).setAlbum(album.toLowerCase());
                        photos.add(photo);
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            // On error the photos collected so far are returned, or an empty list if there are
            // none.
            Logger.error(tag, "getPhotosByAlbum "+e.getMessage());
        }

        return photos;
    }



    private boolean photoExists(Photo photo){
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Duplicates are recognised only by an exact match on the stored thumb string.
            Cursor c = db.query("tb_photos", null, colThumb+"=?", new String[]{photo.getThumb()}, null, null, null, null);
            if (db.isOpen() && c != null && c.getCount() > 0){
                c.close();
                return true;
            }
            c.close();
        } catch (Exception e) {
            Logger.error(tag, "isPhotoExist "+e.getMessage());
        }
        return false;
    }

    protected long insertPhoto(Photo photo) {
        ContentValues values = new ContentValues();
        values.put(colCreated, photo.getCreated());
        values.put(colThumb, photo.getThumb());
        values.put(colOpath, photo.getOpath());
        values.put(colAlbum, photo.getAlbum());

        // Returns the new row id, or -1 both for a photo already present and for a failed insert.
        if (!photoExists(photo)) {
            Logger.info(tag, "insert photo");
            SQLiteDatabase writeableDatabase = getWritableDatabase();
            return writeableDatabase.insert("tb_photos", null, values);
        } else {
            Logger.info(tag, "exist photo");
            return -1;
        }
    }
}
