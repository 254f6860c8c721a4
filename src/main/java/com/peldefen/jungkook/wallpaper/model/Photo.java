/*
 * A plain value holder whose setters return the photo itself, so a photo can be built in one chain
 * such as new Photo().setAlbum(..).setCreated(..). Its four strings cross a Parcel in a fixed
 * order: writeToParcel writes them and the Parcel constructor reads them back in the same order.
 */
package com.peldefen.jungkook.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo as the backend and the database hold it: its date (yyyy-MM-dd), thumbnail and image
 * urls, and album. Parcelable so it can travel in fragment arguments.
 */
public class Photo implements Parcelable {
    private String created;
    private String thumb;
    private String opath;
    private String album;

    public Photo() {
    }

    /**
     * Reads created, thumb, opath, album in the order writeToParcel writes them; changing one
     * order without the other silently swaps fields.
     */
    protected Photo(Parcel in) {
        created = in.readString();
        thumb = in.readString();
        opath = in.readString();
        album = in.readString();
    }

    public String getCreated() {
        return created;
    }

    public String getThumb() {
        return thumb;
    }

    public String getOpath() {
        return opath;
    }

    public String getAlbum() {
        return album;
    }

    public Photo setCreated(String created) {
        this.created = created;
        return this;
    }

    public Photo setThumb(String thumb) {
        this.thumb = thumb;
        return this;
    }

    public Photo setOpath(String opath) {
        this.opath = opath;
        return this;
    }

    public Photo setAlbum(String album) {
        this.album = album;
        return this;
    }

    /**
     * Returns zero because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(created);
        dest.writeString(thumb);
        dest.writeString(opath);
        dest.writeString(album);
    }

    /**
     * Android uses this to rebuild photos and photo arrays from a Parcel; Parcelable requires a
     * static field with the name CREATOR.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
