/*
 * Shows every photo of one album full screen in a swipeable pager, opening on the photo the caller
 * clicked. onCreate reads the album name and the clicked photo's key from the launching intent. It
 * loads that album's photos from the local data proxy, gives them to the pager adapter, then moves
 * to the matching page. Each page selection asks the ads manager for a popup ad, and the back
 * button connected by the binder finishes the activity.
 */
package com.peldefen.jungkook.wallpaper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.peldefen.jungkook.wallpaper.R;
import com.peldefen.jungkook.wallpaper.ads.AdsManager;
import com.peldefen.jungkook.wallpaper.ads.PopupAdsListener;
import com.peldefen.jungkook.wallpaper.model.Photo;
import com.peldefen.jungkook.wallpaper.sqlite.LocalDataProxy;
import com.peldefen.jungkook.wallpaper.ui.adapter.PhotoFullscreenAdapter;
import com.peldefen.jungkook.wallpaper.ui.helper.MyViewPager;

import java.util.ArrayList;

public class FullscreenPhotoActivity extends AppCompatActivity {
    private final String tag = getClass().getSimpleName();
    private Context context;
    private ArrayList<Photo> photos = new ArrayList<>();
    private String album;

    /**
     * ButterKnife.bind fills this in onCreate, so it is null before that call.
     */
    MyViewPager mContentView;

    public void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be inflated before ButterKnife.bind, because binding looks up
        // mContentView inside it.
        setContentView(R.layout.activity_fullscreen_photo);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        album = intent.getStringExtra("extra_album");
        // The key is compared with each photo's getOpath() below; if the extra is missing it stays
        // null, nothing matches, and the pager opens at position 0.
        String photo_id = intent.getStringExtra("extra_photo_click_signature");

        mContentView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every page change, including swipes back to earlier pages. Both popup
                // callbacks are empty, so the pager behaves the same whether the ad shows or
                // fails.
                AdsManager.getInstance().showPopupAds(new PopupAdsListener() {
                    @Override
                    public void onPopupCompleted() {

                    }

                    @Override
                    public void onPopupFailed() {

                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        photos = LocalDataProxy.getInstance().getPhotosByAlbum(album);
        mContentView.setAdapter(new PhotoFullscreenAdapter(context, photos, new PhotoFullscreenAdapter.OnPhotoViewClickListener() {
            @Override
            public void onPhotoClick() {

            }
        }));


        // Open the pager on the clicked photo, or on the first one if it is not found
        int startPosition = 0;
        try {
            // A linear scan takes the first photo whose getOpath() equals the key. For example, if
            // the key equals the third photo's path, startPosition becomes 2.
            for (int i = 0; i < photos.size(); i++) {
                if (photo_id != null && photo_id.equals(photos.get(i).getOpath())) {
                    startPosition = i;
                    break;
                }
            }
        }catch (IndexOutOfBoundsException e)
        {
        }

        mContentView.setCurrentItem(startPosition);
    }


}
