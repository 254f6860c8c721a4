/*
 * Binds PhotoViewFragment's four view fields for Butter Knife. bind finds root_view, cardview,
 * photo and progress in the source, casts each with castView, and assigns it straight to the
 * fragment field, throwing if a view is missing or of the wrong type. unbind sets the four fields
 * back to null, and any further call throws.
 */
package com.peldefen.jungkook.wallpaper.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldefen.jungkook.wallpaper.R;

public class PhotoViewFragment$$ViewBinder<T extends PhotoViewFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.root_view, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.cardview, "field 'mCardView'");
    target.mCardView = finder.castView(view, R.id.cardview, "field 'mCardView'");
    view = finder.findRequiredView(source, R.id.photo, "field 'mPhotoView'");
    target.mPhotoView = finder.castView(view, R.id.photo, "field 'mPhotoView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressbar'");
    target.mProgressbar = finder.castView(view, R.id.progress, "field 'mProgressbar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PhotoViewFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Clearing target last makes it the marker that the bindings are gone.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mRootView = null;
      target.mCardView = null;
      target.mPhotoView = null;
      target.mProgressbar = null;
      target = null;
    }

  }
}
