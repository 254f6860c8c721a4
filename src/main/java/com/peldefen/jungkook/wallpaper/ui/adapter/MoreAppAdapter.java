/*
 * Shows a list of AppNativeAds as cards in a RecyclerView, each with a title, text, user count,
 * icon and main image. Rows come from item_moreapp and their views are wired by ButterKnife.
 * ViewHolder is an inner class, so bind reads the adapter's context for Glide, strings and
 * starting activities. Tapping a card's install button opens the store page for the ad's action
 * url.
 */
package com.peldefen.jungkook.wallpaper.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.peldefen.jungkook.wallpaper.R;
import com.peldefen.jungkook.wallpaper.config.moreapp.AppNativeAds;

import java.util.ArrayList;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.ViewHolder> {
    private final String                    className = MoreAppAdapter.class.getSimpleName();
    private Context                         context;
    /**
     * The empty list is replaced by the constructor argument. The adapter keeps the caller's list
     * object itself, so later changes to it show up here only after a notify call.
     */
    private ArrayList<AppNativeAds> items     = new ArrayList<>();

    public MoreAppAdapter(Context context, ArrayList<AppNativeAds> items) {
        this.context = context;
        this.items = items;
    }

    //method getItemCount
    @Override
    public int getItemCount() {
        return items.size();
    }

    //method onBindViewHolder
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    //method onCreateViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. Passing viewGroup
        // still lets the row's layout params resolve against the parent.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_moreapp, viewGroup, false);
        return new ViewHolder(view);
    }

    //class ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvText;
        ImageView imgIcon;
        ImageView imgMain;
        Button btnInstall;
        TextView tvNoOfUser;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        //method bind
        public void bind(final AppNativeAds ad){
            //bind data ad
            tvTitle.setText(ad.getTitle());
            tvText.setText(ad.getText());
            // The count and the localized users string are joined with a space, so a count of 1200
            // shows as "1200 " followed by that string.
            tvNoOfUser.setText(ad.getNumberOfUser() + " " + context.getString(R.string.users));

            //bind image
            Glide.with(context).load(ad.getIconUrl()).into(imgIcon);
            Glide.with(context).load(ad.getMainImageUrl()).into(imgMain);

            //setOnClickListener
            btnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //set Uri
                    Uri uri = Uri.parse("market://details?id="+ad.getActionUrl());

                    //set Intent
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                    //start intent, falling back to the web store when no market app handles it
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // If no app handles the market scheme, the same id is opened as an http
                        // store page in whatever handles web links.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + ad.getActionUrl())));
                    }

                }
            });

        }
    }
}
