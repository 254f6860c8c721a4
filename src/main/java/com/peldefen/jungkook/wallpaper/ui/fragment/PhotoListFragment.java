/*
 * Shows one album's photos in a two-column staggered grid, 20 at a time. onCreate reads the album
 * name from the arguments. onCreateView loads the album's full list from LocalDataProxy into
 * photos, seeds the adapter with page 0, and adds a scroll listener whose onLoadMore appends later
 * pages after a two-second delay. Each page is a slice of photos cut by getPhotosForPage. Tapping
 * a photo opens PhotoViewActivity with the album name and the photo's opath.
 */
package com.peldefen.jungkook.wallpaper.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.ButterKnife;

import com.peldefen.jungkook.wallpaper.R;
import com.peldefen.jungkook.wallpaper.model.Photo;
import com.peldefen.jungkook.wallpaper.sqlite.LocalDataProxy;
import com.peldefen.jungkook.wallpaper.ui.activity.PhotoViewActivity;
import com.peldefen.jungkook.wallpaper.ui.adapter.PhotoAdapter;
import com.peldefen.jungkook.wallpaper.ui.helper.EndlessRecyclerViewScrollListener;
import com.peldefen.jungkook.wallpaper.util.Logger;

import java.util.ArrayList;

public class PhotoListFragment extends Fragment {

    private final String TAG = PhotoListFragment.class.getSimpleName();

    /**
     * Argument key under which newInstance stores the album name.
     */
    private final static String PARAM = "param";

    /**
     * Assigned by PhotoListFragment$$ViewBinder during ButterKnife.bind, so these must not be
     * private.
     */
    RecyclerView mLvPhoto;
    RelativeLayout mLoadmoreProgressBar;
    RelativeLayout mLoadInitProgressBar;

    private String albumName;
    private Context context;
    private PhotoAdapter adapter;
    private ArrayList<Photo> photos = new ArrayList<>();

    public PhotoListFragment() {

    }

    /**
     * The album goes into the arguments bundle, which the framework restores when it recreates the
     * fragment, so instances should be made here rather than with the bare constructor.
     */
    public static PhotoListFragment newInstance(String album) {
        PhotoListFragment fragment = new PhotoListFragment();
        Bundle args = new Bundle();
        args.putString(PARAM, album);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();

        if (getArguments() != null) {
            albumName = getArguments().getString(PARAM);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_list, container, false);
        ButterKnife.bind(this, view);

        StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mLvPhoto.setLayoutManager(layout);
        mLvPhoto.setItemAnimator(null);
        mLvPhoto.addOnScrollListener(new EndlessRecyclerViewScrollListener(layout) {
            @Override
            public void onLoadMore(final int page, int totalItemsCount) {
                mLoadmoreProgressBar.setVisibility(View.VISIBLE);
                // The Handler is tied to the main thread running onCreateView, so the delayed
                // append and the progress hide run on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addPhotos(getPhotosForPage(page));
                        mLoadmoreProgressBar.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });

        // The whole album is read at once and kept in photos; only the display is paged.
        ArrayList<Photo> photoList = LocalDataProxy.getInstance().getPhotosByAlbum(albumName);
        mLoadInitProgressBar.setVisibility(View.GONE);
        Logger.log(TAG, "OnGetPhotoListSuccess: " + photoList.size());
        photos = photoList;
        adapter = new PhotoAdapter(getPhotosForPage(0), new PhotoAdapter.OnItemEventListener() {
            @Override
            public void onItemClick(Photo photo) {
                Intent intent = new Intent(context, PhotoViewActivity.class);
                intent.putExtra("extra_album", albumName);
                intent.putExtra("extra_photo_click_signature", photo.getOpath());
                startActivity(intent);
            }
        });

        mLvPhoto.setAdapter(adapter);

        return view;
    }

    private ArrayList<Photo> getPhotosForPage(int page) {
        ArrayList<Photo> list_photo = new ArrayList<>();

        if(albumName == null || photos == null || photos.size() < 0)
            return list_photo;

        // With 45 photos, page 0 gives indexes 0 to 19. Page 2 starts at 40 and ends at min(59,
        // 44) = 44, giving 5 photos. Page 3 starts at 60, past the end, so the loop adds nothing.
        // An empty album makes endIndex -1, which also yields an empty list.
        int endIndex = Math.min(20 * (page + 1) - 1, photos.size() -1);
        int startIndex = page * 20;

        for(int i= startIndex; i<=endIndex; i++) {
            list_photo.add(photos.get(i));
        }
        return list_photo;
    }
}
