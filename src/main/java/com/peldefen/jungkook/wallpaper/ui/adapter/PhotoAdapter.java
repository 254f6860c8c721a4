/*
 * Feeds a RecyclerView grid of Photo thumbnails. Each cell shows a placeholder image until Glide
 * loads the thumb, and a New label when the photo's created date falls within the last three days.
 * addPhotos appends later pages to the same list and redraws. A tap on a thumbnail reports the
 * Photo to the OnItemEventListener given at construction.
 */
package com.peldefen.jungkook.wallpaper.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.peldefen.jungkook.wallpaper.R;
import com.peldefen.jungkook.wallpaper.model.Photo;
import com.peldefen.jungkook.wallpaper.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
    private final String                        className   = PhotoAdapter.class.getSimpleName();
    private ArrayList<Photo>                     photos      = new ArrayList<>();
    private OnItemEventListener                 listener;

    public PhotoAdapter(ArrayList<Photo> photosRaw, OnItemEventListener listener) {
        // The constructor keeps the caller's list object, so addPhotos also grows that list.
        this.photos = photosRaw;
        this.listener = listener;
    }

    //add photo
    public void addPhotos(ArrayList<Photo> photosRaw){
        this.photos.addAll(photosRaw);
        // notifyDataSetChanged rebinds every visible row, not only the appended range.
        this.notifyDataSetChanged();
    }

    //return total data
    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    //rendering data into caller
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is captured only for the click log line. The item is resolved now, so a
        // click reports the photo bound here.
        holder.bind(photos.get(position),position);
    }

    //inflate layout into holder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.photo_item, viewGroup, false);
        return new ViewHolder(v);
    }

    //declare var holder and bind it
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        ImageView mImagePhotoNonce;
        TextView mTvLabelNew;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        //for bind on start
        public void bind(final Photo photo, final int position){

            //this check if photo createdAt less than 3 days ago, then add the label of New
            if(photo.getCreated() != null) {
                // parse reads a yyyy-MM-dd prefix and ignores any trailing text such as a time.
                // The result is local midnight of that day.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date now = new Date();
                // 1000*60*60*24*3 is 259,200,000 ms, which still fits in an int. With now at day
                // 10, 15:00, the cutoff is day 7, 15:00. A photo created on day 7 parses to 00:00
                // of day 7, which is before the cutoff, so it gets no label. A photo from day 8
                // gets one.
                Date threeDaysAgo = new Date(now.getTime() - (1000 * 60 * 60 * 24 * 3));
                Date createdDate = null;
                try {
                    createdDate = dateFormat.parse(photo.getCreated());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // An unparsable date leaves createdDate null, which hides the label.
                if (createdDate != null && createdDate.after(threeDaysAgo)) {
                    // Both branches set visibility because holders are recycled. Without the GONE
                    // branches a label from an earlier row would stay on this one.
                    mTvLabelNew.setVisibility(View.VISIBLE);
                } else {
                    mTvLabelNew.setVisibility(View.GONE);
                }
            } else {
                mTvLabelNew.setVisibility(View.GONE);
            }

            //create options
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

            //load using glide
            Glide.with(mImageView.getContext()).load(photo.getThumb()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    //load success, hide nonce image and show actual image
                    mImagePhotoNonce.setVisibility(View.GONE);
                    mImageView.setVisibility(View.VISIBLE);
                    // Returning false lets Glide go on to put the drawable into mImageView.
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    //load failed, keep nonce image and show up
                    mImagePhotoNonce.setVisibility(View.VISIBLE);
                    return false;
                }
            }).apply(options).into(mImageView);

            //set on click image view
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.log(className, "mImageView onClick " + position);
                    if (listener != null) {
                        listener.onItemClick(photo);
                    }
                }
            });

        }
    }

    /**
     * Callback for thumbnail taps. It receives the Photo bound to the tapped row.
     */
    public interface OnItemEventListener{
        public void onItemClick(Photo photo);
    }
}
