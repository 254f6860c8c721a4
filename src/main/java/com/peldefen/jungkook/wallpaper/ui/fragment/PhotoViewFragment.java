/*
 * Shows one photo fitted to the screen. The Photo arrives parcelled in the arguments. onCreateView
 * shows a toast when offline, binds the views, then waits for the root view's first layout to
 * learn its size. At that point Glide loads the photo's opath as a bitmap; when it is ready, the
 * card and PhotoView are sized to fill either the width or the height, the bitmap is shown and the
 * progress view is hidden. The Glide target is kept so that onDestroyView can clear the request.
 */
package com.peldefen.jungkook.wallpaper.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.peldefen.jungkook.wallpaper.R;
import com.peldefen.jungkook.wallpaper.model.Photo;
import com.peldefen.jungkook.wallpaper.util.InternetConnectionUtil;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoViewFragment extends Fragment {

    private final String TAG = PhotoViewFragment.class.getSimpleName();

    /**
     * Argument key for the parcelled Photo.
     */
    private final static String PARAM_PHOTO = "param_photo";

    RelativeLayout mRootView;
    CardView mCardView;
    PhotoView mPhotoView;
    RelativeLayout mProgressbar;


    private Photo photo;
    private Context context;
    private RequestManager glideManager;
    /**
     * Set only when the layout callback starts a load; onDestroyView passes it to
     * glideManager.clear.
     */
    private SimpleTarget<Bitmap> photoTarget;

    public PhotoViewFragment() {

    }

    public static PhotoViewFragment newInstance(Photo photo) {
        PhotoViewFragment fragment = new PhotoViewFragment();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_PHOTO, photo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();
        // One RequestManager from the fragment's context, reused for loading and for clearing in
        // onDestroyView.
        glideManager = Glide.with(context);

        if (getArguments() != null) {
            photo = getArguments().getParcelable(PARAM_PHOTO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The toast only warns; the view is built and the load attempted anyway.
        if (!InternetConnectionUtil.isConnected(context)) {
            Toast.makeText(context, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        View view = inflater.inflate(R.layout.fragment_photo_view, container, false);
        ButterKnife.bind(this, view);

        // The root view's size is 0 until it has been laid out, so the load waits for a global
        // layout pass that gives the real width and height.
        ViewTreeObserver viewTreeObserver = mRootView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Captured as finals for the bitmap callback, which compares the photo's shape
                // against them.
                final int width = mRootView.getWidth();
                final int height = mRootView.getHeight();

                // ALL keeps both the fetched data and the decoded result in Glide's disk cache, so
                // reopening the photo need not fetch it again.
                RequestOptions options = new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                if(photo != null) {
                    glideManager.asBitmap()
                            .load(photo.getOpath())
                            .apply(options)

                            .into(photoTarget = new SimpleTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // Cross-multiplying compares the aspect ratios without
                                    // division. A 1920x1080 photo in a 1080x1920 root gives
                                    // 1920*1920 = 3686400 against 1080*1080 = 1166400, so the
                                    // width-filling branch is taken; equal ratios take the
                                    // height-filling branch.
                                    int photoWidth = resource.getWidth();
                                    int photoHeight = resource.getHeight();

                                    // a photo wider than the root view fills the width, otherwise the height
                                    if (photoWidth * height > photoHeight * width) {
                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                        // This puts a 40-pixel margin on each side of the card;
                                        // setMargins takes raw pixels, not dp.
                                        layoutParams.setMargins(40, 40, 40, 40);
                                        mCardView.setLayoutParams(layoutParams);

                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                                                (FrameLayout.LayoutParams.MATCH_PARENT,
                                                FrameLayout.LayoutParams.WRAP_CONTENT);
                                        mPhotoView.setLayoutParams(params);

                                    } else {
                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                RelativeLayout.LayoutParams.MATCH_PARENT);
                                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                        layoutParams.setMargins(40, 40, 40, 40);
                                        mCardView.setLayoutParams(layoutParams);

                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                                                (FrameLayout.LayoutParams.WRAP_CONTENT,
                                                FrameLayout.LayoutParams.MATCH_PARENT);
                                        mPhotoView.setLayoutParams(params);
                                    }
                                    // The card and photo are made visible only after the bitmap is
                                    // in place.
                                    mPhotoView.setImageBitmap(resource);
                                    mProgressbar.setVisibility(View.GONE);
                                    mCardView.setVisibility(View.VISIBLE);
                                    mPhotoView.setVisibility(View.VISIBLE);

                                }

                            });

                    // The listener is removed once the load has started, so later layout passes do
                    // not load again; removeGlobalOnLayoutListener is the method's name before
                    // Jelly Bean.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(photo != null) {
            // Clearing cancels a load still in progress and frees the bitmap held by the target
            // once the views are gone.
            glideManager.clear(photoTarget);
        }
    }
}
