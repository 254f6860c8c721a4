/*
 * Shows the splash logo for two seconds while app services start, then opens MainActivity and
 * closes itself. Ads, remote config and PhotoDataTask all start loading here. The switch to the
 * main screen is timed by the handler delay alone, not by any of them finishing.
 */
package com.peldefen.jungkook.wallpaper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.peldefen.jungkook.wallpaper.R;
import com.peldefen.jungkook.wallpaper.ads.AdsManager;
import com.peldefen.jungkook.wallpaper.config.ConfigManager;
import com.peldefen.jungkook.wallpaper.network.OnLoadPhotosListener;
import com.peldefen.jungkook.wallpaper.network.PhotoDataTask;
import com.peldefen.jungkook.wallpaper.protect.Protector;

public class SplashScreen extends AppCompatActivity {

  private Context context;
  private final String logTag = getClass().getSimpleName();
  /**
   * Created on the main thread, so the delayed switch runs there; onDestroy clears pending work
   * through this same reference.
   */
  private final Handler handler = new Handler();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_splash_screen);
    AdsManager.getInstance().init(this, false);
    context = this;
    Log.i(logTag, "sign_: " + Protector.getSignatureHash(this));

    RequestOptions options = new RequestOptions().centerCrop();
    Glide.with(this).load(R.drawable.splash_logo).apply(options).into((ImageView) findViewById(R.id.logo));
    ConfigManager.getInstance().loadConfig(this);

    // Uses the shared thread pool so it runs alongside other tasks instead of waiting in
    // AsyncTask's serial queue.
    new PhotoDataTask(SplashScreen.this, new OnLoadPhotosListener() {
      @Override
      public void onPhotosLoaded() {
      }
    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing back in MainActivity does
        // not return here.
        finish();
      }
    }, 2000);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Leaving before the 2 s are up opens no main screen.
    handler.removeCallbacksAndMessages(null);
  }
}
