/*
 * Supplies one PhotoListFragment page per title, and uses the same titles for the tab labels.
 */
package com.peldefen.jungkook.wallpaper.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.peldefen.jungkook.wallpaper.ui.fragment.PhotoListFragment;

import java.util.ArrayList;

public class PhotoListPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> titles;

    public PhotoListPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
    }

    //count of data
    @Override
    public int getCount() {
        // A null title list yields no pages instead of failing.
        if (titles != null) {
            return titles.size();
        }
        return 0;
    }

    // Returns the page title for the tab
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        // A new fragment is made for each call. FragmentStatePagerAdapter calls this only when
        // that page has no fragment yet.
        return PhotoListFragment.newInstance(titles.get(position));
    }
}
