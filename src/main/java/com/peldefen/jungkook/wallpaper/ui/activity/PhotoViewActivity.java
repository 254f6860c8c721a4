/*
 * Shows one album's photos in a swipeable pager and offers four actions on the photo in view: save
 * it to the gallery after a storage permission check, share it through a chooser, crop it and set
 * it as wallpaper, or open it full screen. onCreate loads the album from LocalDataProxy and picks
 * the start page from the photo path passed in the intent. The page listener keeps the photo field
 * in step with the pager, and every action except full screen works on that field. Downloads go
 * through Glide and file work runs in async tasks whose callbacks dismiss the shared progress
 * dialog. The wallpaper flow continues in onActivityResult once the crop screen returns.
 */
package com.peldefen.jungkook.wallpaper.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.peldefen.jungkook.wallpaper.R;
import com.peldefen.jungkook.wallpaper.ads.AdsManager;
import com.peldefen.jungkook.wallpaper.ads.PopupAdsListener;
import com.peldefen.jungkook.wallpaper.asynctask.CopyFileAsynctask;
import com.peldefen.jungkook.wallpaper.asynctask.SetWallpaperAsynctask;
import com.peldefen.jungkook.wallpaper.model.Photo;
import com.peldefen.jungkook.wallpaper.sqlite.LocalDataProxy;
import com.peldefen.jungkook.wallpaper.ui.adapter.PhotoPagerAdapter;
import com.peldefen.jungkook.wallpaper.ui.dialog.WallpaperTypeDialog;
import com.peldefen.jungkook.wallpaper.util.CopyType;
import com.peldefen.jungkook.wallpaper.util.DisplayResolution;
import com.peldefen.jungkook.wallpaper.util.Logger;
import com.peldefen.jungkook.wallpaper.util.PhotoSaver;
import com.peldefen.jungkook.wallpaper.util.WallpaperType;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PhotoViewActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

  /**
   * Assigned by ButterKnife.bind in onCreate and cleared by its unbinder, which writes these
   * package-private fields directly.
   */
  Toolbar mToolbar;
  ViewPager mPhotoPager;

  private final String logTag = this.getClass().getSimpleName();
  private final int displayMode = 1;
  private String albumName;
  /**
   * Photo the actions use; set in onCreate and on every page change, and left null if the album is
   * empty.
   */
  private Photo photo;
  /**
   * Replaced in onCreate by the album list; the pager adapter and the page listener index into it.
   */
  private ArrayList<Photo> photos = new ArrayList<>();
  /**
   * One dialog shared by all actions; created in onCreate, and showProgress uses it without a null
   * check.
   */
  ProgressDialog progressDialog;
  /**
   * Same object as this, kept so the anonymous callbacks can reach it.
   */
  private Context context;

  private UCrop configureCrop(UCrop uCrop) {
    UCrop.Options options = new UCrop.Options();

    int w = DisplayResolution.getScreenWidth(context);
    int h = DisplayResolution.getScreenHeight(context);

    // The first argument is the index of the default ratio, so 2 preselects the device entry. On a
    // 1080 by 2340 screen, that entry is 1080:2340.
    options.setAspectRatioOptions(
        2,
        new AspectRatio("1:1", 1, 1),
        new AspectRatio("1:2", 1, 2),
        new AspectRatio(getResources().getString(R.string.ucrop_device_resolution), w, h),
        new AspectRatio("3:4", 3, 4),
        new AspectRatio("9:16", 9, 16)
    );

    return uCrop.withOptions(options);
  }

  /**
   * Shows uCrop's own error message when the result carries one, otherwise a generic crop failure
   * text.
   */
  private void showCropError(Intent data) {
    final Throwable cropError = UCrop.getError(data);
    if (cropError != null) {
      Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
    } else {
      Toast.makeText(this, getString(R.string.ucrop_exception), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Request code 1 comes back through onRequestPermissionsResult to EasyPermissions, which then
   * calls onPermissionsGranted or onPermissionsDenied.
   */
  private void saveWithPermission() {
    String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    if (EasyPermissions.hasPermissions(this, perms)) {
      // Already have permission, do the thing
      saveToGallery();
    } else {
      // Do not have permissions, request them now
      EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage),
          1, perms);
    }
  }

  /**
   * Glide decodes the current photo to a bitmap, and PhotoSaver writes it on the thread pool with
   * a timestamp name. The progress dialog stays up until the save reports success or failure.
   */
  private void saveToGallery() {
    showProgress(getString(R.string.please_wait));
    Glide.with(context).asBitmap()
        .load(photo.getOpath())
        .into(new SimpleTarget<Bitmap>() {
          @Override
          public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

            // Day, month, year, then 12 hour time to the second, all joined by underscores.
            SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_hh_mm_ss");
            new PhotoSaver(context, resource, "BTS-Wallpaper", sdf.format(new Date()),
                new PhotoSaver.PhotoSaverListener() {
                  @Override
                  public void onSaveSuccess(final String value) {
                    // The toast and popup ad wait one second; new Handler() takes the looper of
                    // whichever thread calls onSaveSuccess.
                    new Handler().postDelayed(new Runnable() {
                      @Override
                      public void run() {
                        dismissProgress();
                        Toast.makeText(context, getString(R.string.save_success) + value,
                            Toast.LENGTH_LONG).show();
                        AdsManager.getInstance().showPopupAds(new PopupAdsListener() {
                          @Override
                          public void onPopupCompleted() {

                          }

                          @Override
                          public void onPopupFailed() {

                          }
                        });
                      }
                    }, 1000);
                  }

                  @Override
                  public void onSaveError(String directory, String path) {
                    dismissProgress();
                    Toast.makeText(context, getString(R.string.save_error), Toast.LENGTH_LONG).show();
                  }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
          }
        });
  }

  /**
   * The progress dialog is dismissed before the popup ad. The result toast appears only when the
   * popup completes, not when it fails.
   */
  private void applyWallpaper(WallpaperType wallpaperType, Uri resultUri) {
    showProgress(getString(R.string.setting_wallpaper));
    Logger.debug(logTag, "setWallpaper " + wallpaperType);
    // The task gets the cropped file's Uri, and its boolean result picks the success or error text
    // shown once the ad completes.
    new SetWallpaperAsynctask(wallpaperType, context, resultUri, new SetWallpaperAsynctask.OnSetWallpaperListener() {
      @Override
      public void onWallpaperSet(final boolean wallpaperSet) {
        dismissProgress();
        AdsManager.getInstance().showPopupAds(new PopupAdsListener() {
          @Override
          public void onPopupCompleted() {
            Toast.makeText(context,
                getResources().getString(wallpaperSet ? R.string.set_wallpaper_success : R.string.set_wallpaper_error),
                Toast.LENGTH_LONG).show();
          }

          @Override
          public void onPopupFailed() {

          }
        });
      }
    }).execute();
  }

  /**
   * Glide downloads the original to a file, and CopyFileAsynctask copies it to a temporary file.
   * After one second that copy is shared as a FileProvider content Uri, with read access granted
   * to the receiving app. The dialog closes only after the chooser has started.
   */
  private void sharePhoto() {
    showProgress(getString(R.string.please_wait));
    Glide.with(context).downloadOnly()
        .load(photo.getOpath())
        .into(new SimpleTarget<File>() {
          @Override
          public void onResourceReady(File resource, Transition<? super File> transition) {
            new CopyFileAsynctask(context, resource, CopyType.COPY_TEMP_FILE,
                new CopyFileAsynctask.OnCopyFileListener() {
                  @Override
                  public void onFileCopied(final String path) {

                    new Handler().postDelayed(new Runnable() {
                      @Override
                      public void run() {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // getUriForFile throws IllegalArgumentException unless this authority
                        // matches a FileProvider declared for the app and the path lies under its
                        // configured roots.
                        Uri uri = FileProvider.getUriForFile(context,
                            "com.example.jungkook.wallpaper", new File(path));
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        context.startActivity(Intent.createChooser(intent, ""));
                        dismissProgress();
                      }
                    }, 1000);
                  }
                }).execute();
          }
        });
  }

  /**
   * Every crop writes to the same photo_temp.jpg in internal storage; uCrop reports back through
   * onActivityResult with UCrop.REQUEST_CROP.
   */
  private void startCrop(Uri source) {
    UCrop uCrop = UCrop.of(source,
        Uri.fromFile(new File(context.getFilesDir(), "photo_temp.jpg")));
    uCrop = configureCrop(uCrop);
    uCrop.start(this);
  }

  /**
   * Reads the path from the photo list at the pager's current index rather than the photo field,
   * then closes this screen. If that index is outside the list, the path extra is left out and the
   * full screen view still opens.
   */
  public void onFeatureFullScreenClick() {
    Intent intent = new Intent(context, FullscreenPhotoActivity.class);
    intent.putExtra("extra_album", albumName);
    int currentIndex = mPhotoPager.getCurrentItem();
    try {
      intent.putExtra("extra_photo_click_signature",
          photos.get(currentIndex).getOpath());
    } catch (IndexOutOfBoundsException e) {
      Logger.error(logTag, e.getMessage());
    }
    startActivity(intent);
    finish();
  }

  public void onFeatureSaveClick() {
    saveWithPermission();
  }

  public void onFeatureShareClick() {
    sharePhoto();
  }

  /**
   * Crop flow: download the original, copy it to a temp file, then open uCrop on the copy. The
   * progress dialog appears only once the download has finished.
   */
  public void onFeatureWallpaperClick() {
    Glide.with(context).downloadOnly()
        .load(photo.getOpath())
        .into(new SimpleTarget<File>() {
          @Override
          public void onResourceReady(File resource, Transition<? super File> transition) {
            showProgress(getString(R.string.please_wait));
            new CopyFileAsynctask(context, resource, CopyType.COPY_TEMP_FILE,
                new CopyFileAsynctask.OnCopyFileListener() {
                  @Override
                  public void onFileCopied(String path) {
                    Logger.debug(logTag, "OnCopyFileSuccess");
                    startCrop(Uri.parse("file://" + path));
                    dismissProgress();
                  }
                }).execute();
          }
        });
  }

  /**
   * Does nothing when the dialog was never created; dismissing a dialog that is not showing is
   * allowed.
   */
  protected void dismissProgress() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  protected void showProgress(String message) {
    progressDialog.setMessage(message);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setCancelable(false);
    progressDialog.show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (requestCode == UCrop.REQUEST_CROP) {
        final Uri resultUri = UCrop.getOutput(data);
        // Below API 24 the home screen is used directly; from Android N on, the user picks the
        // target in WallpaperTypeDialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
          applyWallpaper(WallpaperType.HOME, resultUri);
        } else {
          WallpaperTypeDialog dialog = new WallpaperTypeDialog();
          dialog.setOnWallpaperTypeSelectListener(new WallpaperTypeDialog.OnWallpaperTypeSelectListener() {
            @Override
            public void onWallpaperTypeSelected(WallpaperType wallpaperType) {
              Logger.debug(logTag, "OnWallpaperTypeSelect " + wallpaperType);
              applyWallpaper(wallpaperType, resultUri);
            }
          });
          dialog.show(getSupportFragmentManager(), "wallpaper_type_dialog");
        }
      }
    }
    if (resultCode == UCrop.RESULT_ERROR) {
      showCropError(data);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_photo_view);
    // Must follow setContentView, since the binder looks the views up in the layout.
    ButterKnife.bind(this);
    AdsManager.getInstance().loadBanner(findViewById(R.id.publisherAdView));
    // Runs after binding so mToolbar is already set.
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setTitle("");

    // Created before any click handler can run; showProgress depends on it.
    progressDialog = new ProgressDialog(this);

    // Each page change asks for a popup ad and moves photo to the new page, so actions apply to
    // the visible page.
    mPhotoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        AdsManager.getInstance().showPopupAds(new PopupAdsListener() {
          @Override
          public void onPopupCompleted() {

          }

          @Override
          public void onPopupFailed() {

          }
        });
        try {
          photo = photos.get(position);
        } catch (IndexOutOfBoundsException e) {
          Logger.error(logTag, e.getMessage());
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });

    Intent intent = getIntent();
    albumName = intent.getStringExtra("extra_album");
    String extraPhoto = intent.getStringExtra("extra_photo_click_signature");
    int selectedIndex = 0;
    photos = LocalDataProxy.getInstance().getPhotosByAlbum(albumName);

    // Finds the index of the photo whose path equals the intent extra. With no extra or no match
    // the first photo is used; with an empty list, get throws, the error is logged, and photo
    // stays null.
    try {
      for (int i = 0; i < photos.size(); i++) {
        if (extraPhoto != null) {
          if (extraPhoto.equals(photos.get(i).getOpath())) {
            selectedIndex = i;
            break;
          }
        }
      }
      photo = photos.get(selectedIndex);
    } catch (IndexOutOfBoundsException e) {
      Logger.error(logTag, e.getMessage());
    }

    PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager(), photos);
    mPhotoPager.setAdapter(adapter);
    // photo was set above, so it is right even when this call fires no onPageSelected, as when
    // selectedIndex is 0 and the pager is already there.
    mPhotoPager.setCurrentItem(selectedIndex);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's up arrow simply closes this screen.
      case android.R.id.home:
        finish();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Closes any open progress dialog when the screen loses focus, e.g. when uCrop or the share
    // chooser opens.
    dismissProgress();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    // Only a permanent denial opens the app settings dialog; an ordinary denial does nothing, and
    // the save is not retried.
    if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
      new AppSettingsDialog.Builder(this).build().show();
    }
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    // Resumes the save that saveWithPermission deferred while asking.
    saveToGallery();
  }

}
