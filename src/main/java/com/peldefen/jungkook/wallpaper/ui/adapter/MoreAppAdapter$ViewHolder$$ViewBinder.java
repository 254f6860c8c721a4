/*
 * Wires the six views of one MoreAppAdapter item row into the fields of a
 * MoreAppAdapter.ViewHolder by resource id. It returns an InnerUnbinder that later sets those same
 * fields back to null.
 */
package com.peldefen.jungkook.wallpaper.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldefen.jungkook.wallpaper.R;

public class MoreAppAdapter$ViewHolder$$ViewBinder<T extends MoreAppAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a row layout without any one of these ids fails
   * at bind time, with the quoted field name in the error. It does not leave a null field behind.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup. createUnbinder is protected, so a subclass can
    // return its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tv_text, "field 'tvText'");
    view = finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.img_icon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.img_main, "field 'imgMain'");
    target.imgMain = finder.castView(view, R.id.img_main, "field 'imgMain'");
    view = finder.findRequiredView(source, R.id.btn_install, "field 'btnInstall'");
    target.btnInstall = finder.castView(view, R.id.btn_install, "field 'btnInstall'");
    view = finder.findRequiredView(source, R.id.tv_no_of_user, "field 'tvNoOfUser'");
    target.tvNoOfUser = finder.castView(view, R.id.tv_no_of_user, "field 'tvNoOfUser'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MoreAppAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind on the same unbinder throws, because the first call nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.tvTitle = null;
      target.tvText = null;
      target.imgIcon = null;
      target.imgMain = null;
      target.btnInstall = null;
      target.tvNoOfUser = null;
      target = null;
    }
  }
}
