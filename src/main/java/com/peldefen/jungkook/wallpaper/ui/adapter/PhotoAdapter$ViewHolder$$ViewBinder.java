/*
 * Wires the three views of one PhotoAdapter grid cell into a PhotoAdapter.ViewHolder by resource
 * id. It returns an InnerUnbinder that later clears them.
 */
package com.peldefen.jungkook.wallpaper.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldefen.jungkook.wallpaper.R;

public class PhotoAdapter$ViewHolder$$ViewBinder<T extends PhotoAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder exists before the lookups. A missing id in the layout makes findRequiredView
    // fail with the quoted field name.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.photo, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.photo, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.photo_nonce, "field 'mImagePhotoNonce'");
    target.mImagePhotoNonce = finder.castView(view, R.id.photo_nonce, "field 'mImagePhotoNonce'");
    view = finder.findRequiredView(source, R.id.tv_label_new, "field 'mTvLabelNew'");
    target.mTvLabelNew = finder.castView(view, R.id.tv_label_new, "field 'mTvLabelNew'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PhotoAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Unbinding twice throws, since target is nulled at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mImageView = null;
      target.mImagePhotoNonce = null;
      target.mTvLabelNew = null;
      target = null;
    }
  }
}
