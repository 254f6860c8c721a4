/*
 * Runs the main screen: a toolbar with a navigation drawer, a banner ad, and tabs over a pager
 * with one page per album from the config manager. onCreate must inflate the layout and call
 * ButterKnife.bind before it touches any bound field. The binder then sends drawer and header
 * button taps to the click methods here; most of them launch an external intent or a dialog and
 * then close the drawer. onBackPressed closes an open drawer first. Otherwise it either exits or
 * shows a rating prompt, depending on two shared-preference flags.
 */
package com.peldefen.jungkook.wallpaper.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.NeverRateAppListener;
import angtrim.com.fivestarslibrary.NotNowListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import butterknife.ButterKnife;

import com.peldefen.jungkook.wallpaper.R;
import com.peldefen.jungkook.wallpaper.ads.AdsManager;
import com.peldefen.jungkook.wallpaper.config.ConfigManager;
import com.peldefen.jungkook.wallpaper.config.fanpage.Fanpage;
import com.peldefen.jungkook.wallpaper.ui.adapter.PhotoListPagerAdapter;
import com.peldefen.jungkook.wallpaper.ui.dialog.AppInfoDialog;
import com.peldefen.jungkook.wallpaper.ui.dialog.DisclaimerDialog;
import com.peldefen.jungkook.wallpaper.util.Logger;
import com.peldefen.jungkook.wallpaper.util.SharedPreferenceUtil;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.onesignal.OneSignal;

public class MainActivity extends AppCompatActivity {

    private final String tag = getClass().getSimpleName();
    private Context context;

    /**
     * Nav
     */
    ImageView btnFb;

    /**
     * ButterKnife.bind fills these fields in onCreate, so they are null before that call.
     */
    DrawerLayout mDrawerLayout;
    Toolbar mToolbar;
    TabLayout mTabLayout;
    ViewPager mViewPager;


    /**
     * Opens the configured fanpage URL in whatever app handles it. onCreate makes this button
     * visible only when a fanpage exists and is enabled; with no fanpage, uri stays null and the
     * intent carries no data.
     */
    public void OnFacebookLikeClick() {

        Uri uri = null;
        Fanpage fp = ConfigManager.getInstance().getFanpage();
        if (fp != null) {
            uri = Uri.parse(fp.getUrl());
            Logger.info(tag, "fb-link: " + fp.getUrl());
        } else {
            Logger.info(tag, "fb-link null");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    public void OnNavProClick() {

    }

    /**
     * Tries the store app through a market: URI first. If no activity handles it, startActivity
     * throws ActivityNotFoundException and the web store page for this package opens instead.
     */
    public void OnNavRateClick() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen off the back stack once the user leaves it.
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as its own task rather than on top of this one.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        mDrawerLayout.closeDrawers();
    }

    public void OnNavShareClick() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The shared text is the localized share message followed by the web store link built from
        // this package name.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.message_share)
                + " http://play.google.com/store/apps/details?id=" + getPackageName());
        intent.setType("text/plain");
        startActivity(intent);

        mDrawerLayout.closeDrawers();
    }

    public void OnNavInfoClick() {
        // The tag passed to show() identifies each dialog in the support fragment manager.
        new AppInfoDialog().show(getSupportFragmentManager(), "app_info");
        mDrawerLayout.closeDrawers();
    }

    public void OnNavDisclaimerClick() {
        new DisclaimerDialog().show(getSupportFragmentManager(), "disclaimer");
        mDrawerLayout.closeDrawers();
    }

    /**
     * Unlike the drawer entries, this leaves the drawer as it is when starting the new screen.
     */
    public void moreapps() {
        startActivity(new Intent(this, MoreAppActivity.class));
    }

    @Override
    public void onBackPressed() {
        // When the drawer is open, back only closes it and the screen stays.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            // The review, negative-review and never-rate listeners below set this flag; once it is
            // true, back always exits directly.
            if (SharedPreferenceUtil.getInstance().getBoolean("never_show_rate_app", false))
                finish();
            else {
                // 'first_time' defaults to false, so the first back press only sets it and exits.
                // Every later back press shows the dialog while the never flag is unset. Trace:
                // first back press sets the flag to true and finishes; the next back press shows
                // the dialog.
                boolean is_first_time = SharedPreferenceUtil.getInstance().getBoolean("first_time", false);
                if (is_first_time) {
                    // With showAfter(0) the dialog is requested right away. The activity stays
                    // open unless the user picks "not now", whose listener finishes it.
                    FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(this, getResources().getString(R.string.email));
                    fiveStarsDialog
                            .setRateText(getResources().getString(R.string.rate_dialog_content))
                            .setTitle(getResources().getString(R.string.rate_dialog_title))
                            .setForceMode(true)
                            .setStarColor(Color.parseColor("#FFD600"))
                            .setReviewListener(new ReviewListener() {
                                @Override
                                public void onReview(int rating) {
                                    Logger.debug(tag, "onReview");
                                    // Once this flag is set, the next back press skips the dialog
                                    // and exits.
                                    SharedPreferenceUtil.getInstance().putBoolean("never_show_rate_app", true);
                                }
                            })
                            .setNegativeReviewListener(new NegativeReviewListener() {
                                @Override
                                public void onNegativeReview(int rating) {
                                    Logger.debug(tag, "onNegativeReview");

                                    SharedPreferenceUtil.getInstance().putBoolean("never_show_rate_app", true);
                                }
                            })

                            .setNeverRateAppListener(new NeverRateAppListener() {
                                @Override
                                public void onNeverRateApp() {
                                    SharedPreferenceUtil.getInstance().putBoolean("never_show_rate_app", true);
                                    Logger.debug(tag, "setNeverRateAppListener");
                                }
                            })
                            .setNotNowListener(new NotNowListener() {
                                @Override
                                public void onNotNow() {
                                    // Of the four listeners, only this one exits. It leaves the
                                    // never flag unset, so the dialog returns on the next back
                                    // press.
                                    finish();
                                }
                            })
                            .setUpperBound(4)
                            .showAfter(0);

                } else {
                    SharedPreferenceUtil.getInstance().putBoolean("first_time", true);
                    finish();
                }
            }


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        // Must follow setContentView, because binding finds views in the inflated layout and
        // throws if a required id is missing. Every bound field used below depends on it.
        ButterKnife.bind(this);

        OneSignal.clearOneSignalNotifications();


        //ads
        AdView adView = findViewById(R.id.publisherAdView);
        AdsManager.getInstance().loadBanner(adView);

        /**
         * Nav
         */
        {
            // Header buttons are hidden when their config is absent: the facebook button needs a
            // non-null, enabled fanpage, and more-apps needs at least one entry.
            Fanpage fp = ConfigManager.getInstance().getFanpage();
            if (fp != null && fp.isEnabled())
                btnFb.setVisibility(View.VISIBLE);
            else
                btnFb.setVisibility(View.GONE);

            if (ConfigManager.getInstance().getMoreApps().size() > 0)
                findViewById(R.id.btn_more_apps).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.btn_more_apps).setVisibility(View.GONE);
        }

        {
            // The toolbar must become the support action bar before the toggle is built. Setting
            // the title to null clears the toolbar's title text.
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(null);
            ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                    mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

            // syncState sets the toggle icon to match the drawer's current state. Adding the
            // toggle as a drawer listener keeps the icon in step as the drawer opens and closes.
            mDrawerToggle.syncState();
            mDrawerLayout.addDrawerListener(mDrawerToggle);
        }

        // Creates one pager page per album from the config. setupWithViewPager runs after
        // setAdapter so the tabs are built from the adapter's pages right away.
        PhotoListPagerAdapter mPagerAdapter = new PhotoListPagerAdapter(getSupportFragmentManager(), ConfigManager.getInstance().getAlbums());

        mViewPager.setAdapter(mPagerAdapter);

        mTabLayout.setupWithViewPager(mViewPager);

    }

}
