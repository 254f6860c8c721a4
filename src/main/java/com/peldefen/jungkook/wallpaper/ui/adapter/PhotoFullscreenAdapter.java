/*
 * Builds the full-screen swipe pages for a list of Photo in a ViewPager. Each page inflates
 * fullscreen_view, shows a loading layout while Glide fetches the photo's opath into a zoomable
 * PhotoView, and hides that layout when the image is ready. A tap on the photo calls
 * OnPhotoViewClickListener.onPhotoClick, which carries no page information.
 */
package com.peldefen.jungkook.wallpaper.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.peldefen.jungkook.wallpaper.R;
import com.peldefen.jungkook.wallpaper.model.Photo;
import com.peldefen.jungkook.wallpaper.util.InternetConnectionUtil;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class PhotoFullscreenAdapter extends PagerAdapter {
    private ArrayList<Photo> photos;
    private Context context;
    private OnPhotoViewClickListener listener;

    public PhotoFullscreenAdapter(Context context, ArrayList<Photo> photos,
                                  OnPhotoViewClickListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the layout returned by instantiateItem, so removing it undoes the addView
        // done there.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Being offline only shows a toast. The page is still built and the load is still
        // attempted.
        if (!InternetConnectionUtil.isConnected(context)) {
            Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        // The layout is inflated unattached and added to the container at the end of this method.
        // That view is also the key object the pager tracks.
        final ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fullscreen_view, container, false);
        final PhotoView photoView = layout.findViewById(R.id.photo);
        final RelativeLayout loadInit = layout.findViewById(R.id.load_init);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPhotoClick();
            }
        });

        Glide.with(context).load(photos.get(position).getOpath())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The loading layout is hidden only on success.
                        loadInit.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failed load leaves the loading layout visible. Returning false keeps
                        // Glide's default failure handling.
                        return false;
                    }
                }).into(photoView);
        container.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity comparison is
        // enough.
        return view == object;
    }

    public interface OnPhotoViewClickListener{
        public void onPhotoClick();
    }
}
