/*
 * Pages through a list of Photo, giving each page a PhotoViewFragment built for the photo at that
 * position.
 */
package com.peldefen.jungkook.wallpaper.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.peldefen.jungkook.wallpaper.model.Photo;
import com.peldefen.jungkook.wallpaper.ui.fragment.PhotoViewFragment;

import java.util.ArrayList;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    private final String className = PhotoPagerAdapter.class.getSimpleName();
    private ArrayList<Photo> photos;

    public PhotoPagerAdapter(FragmentManager fm, ArrayList<Photo> photos) {
        super(fm);
        this.photos = photos;
    }

    //count of data
    @Override
    public int getCount() {
        return photos.size();
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built for the photo at this position each time the pager asks for
        // the page.
        return PhotoViewFragment.newInstance(photos.get(position));
    }

}
