/*
 * Connects a PhotoViewActivity to its layout: bind finds the toolbar and photo pager and stores
 * them in the activity's fields, then gives each of the four feature buttons a click listener that
 * calls one of the activity's handlers. The button views are kept on the returned InnerUnbinder.
 * Its unbind later removes those listeners and clears the activity's fields. bind needs the layout
 * to be in place already, and unbind works only once.
 */
package com.peldefen.jungkook.wallpaper.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldefen.jungkook.wallpaper.R;

public class PhotoViewActivity$$ViewBinder<T extends PhotoViewActivity>
    implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each button view can be stored on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The field description goes to findRequiredView so a missing view can be reported by name;
    // castView then casts the found view to the field's declared type.
    target.mToolbar = finder.castView(finder.findRequiredView(source,
        R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mPhotoPager = finder.castView(finder.findRequiredView(source,
        R.id.photo_pager, "field 'mPhotoPager'"), R.id.photo_pager, "field 'mPhotoPager'");
    // One local serves all four buttons; each listener captures target, not this variable, so
    // reassigning it is harmless.
    View view;
    view = finder.findRequiredView(source, R.id.btn_feature_wallpaper,
        "method 'onFeatureWallpaperClick'");
    unbinder.wallpaperButton = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureWallpaperClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_save,
        "method 'onFeatureSaveClick'");
    unbinder.saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureSaveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_share,
        "method 'onFeatureShareClick'");
    unbinder.shareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_full_screen,
        "method 'onFeatureFullScreenClick'");
    unbinder.fullScreenButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureFullScreenClick();
      }
    });
    return unbinder;
  }

  /**
   * Protected factory so a subclass of this binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the four button views so unbind can detach exactly what bind attached.
   */
  protected static class InnerUnbinder<T extends PhotoViewActivity>
      implements Unbinder {
    private T target;

    View wallpaperButton;

    View saveButton;

    View shareButton;

    View fullScreenButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // target also marks whether bindings are live: it is nulled last, so a second call throws
      // here instead of reaching the already nulled buttons.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mToolbar = null;
      target.mPhotoPager = null;
      wallpaperButton.setOnClickListener(null);
      wallpaperButton = null;
      saveButton.setOnClickListener(null);
      saveButton = null;
      shareButton.setOnClickListener(null);
      shareButton = null;
      fullScreenButton.setOnClickListener(null);
      fullScreenButton = null;
      target = null;
    }

  }
}
