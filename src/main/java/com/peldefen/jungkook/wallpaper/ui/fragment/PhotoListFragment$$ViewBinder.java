/*
 * Binds PhotoListFragment's three view fields for Butter Knife. bind looks up lv_photo,
 * load_more_progress and load_init in the source, casts each to the field's type with castView,
 * and assigns it directly to the fragment, so those fields cannot be private. unbind sets the
 * fields back to null and may be called only once.
 */
package com.peldefen.jungkook.wallpaper.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldefen.jungkook.wallpaper.R;

public class PhotoListFragment$$ViewBinder<T extends PhotoListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lv_photo, "field 'mLvPhoto'");
    // castView throws if the found view is not of the field's type.
    target.mLvPhoto = finder.castView(view, R.id.lv_photo, "field 'mLvPhoto'");
    view = finder.findRequiredView(source, R.id.load_more_progress, "field 'mLoadmoreProgressBar'");
    target.mLoadmoreProgressBar = finder.castView(view, R.id.load_more_progress, "field 'mLoadmoreProgressBar'");
    view = finder.findRequiredView(source, R.id.load_init, "field 'mLoadInitProgressBar'");
    target.mLoadInitProgressBar = finder.castView(view, R.id.load_init, "field 'mLoadInitProgressBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PhotoListFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second call throws, because target is nulled at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mLvPhoto = null;
      target.mLoadmoreProgressBar = null;
      target.mLoadInitProgressBar = null;
      target = null;
    }

  }
}
