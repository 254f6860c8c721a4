/*
 * Shows a vertical scrolling list backed by MoreAppAdapter. The app list is read from
 * ConfigManager once, in onCreate, so a config fetched while this screen is open only shows after
 * the screen is created again.
 */
package com.peldefen.jungkook.wallpaper.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldefen.jungkook.wallpaper.R;
import com.peldefen.jungkook.wallpaper.config.ConfigManager;
import com.peldefen.jungkook.wallpaper.ui.adapter.MoreAppAdapter;

/**
 * Lists the promoted apps of the "moreapp" config.
 */
public class MoreAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);

        RecyclerView list = findViewById(R.id.lv_more_app);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new MoreAppAdapter(this, ConfigManager.getInstance().getMoreApps()));
    }
}
