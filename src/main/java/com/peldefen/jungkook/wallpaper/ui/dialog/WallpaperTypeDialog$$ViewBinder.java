/*
 * Wires the wallpaper type dialog's three choice views to its selection methods for Butter Knife.
 * bind finds home_type, lock_type and both_type in the source, gives each a debounced click
 * listener that calls the matching On...Selected method, and records the view in an InnerUnbinder.
 * The returned unbinder undoes this by removing the listeners, and it may be used once.
 */
package com.peldefen.jungkook.wallpaper.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldefen.jungkook.wallpaper.R;

public class WallpaperTypeDialog$$ViewBinder<T extends WallpaperTypeDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is not in the layout; the quoted text names this binding
    // in that error.
    view = finder.findRequiredView(source, R.id.home_type, "method 'OnHomeTypeSelected'");
    unbinder.homeTypeView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous click has been
    // handled, so a double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnHomeTypeSelected();
      }
    });
    view = finder.findRequiredView(source, R.id.lock_type, "method 'OnLockTypeSelected'");
    unbinder.lockTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnLockTypeSelected();
      }
    });
    view = finder.findRequiredView(source, R.id.both_type, "method 'OnBothTypeSelected'");
    unbinder.bothTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBothTypeSelected();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends WallpaperTypeDialog> implements Unbinder {
    private T target;

    View homeTypeView;

    View lockTypeView;

    View bothTypeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // target serves as the bound flag: it is nulled last, so a second unbind call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      homeTypeView.setOnClickListener(null);
      homeTypeView = null;
      lockTypeView.setOnClickListener(null);
      lockTypeView = null;
      bothTypeView.setOnClickListener(null);
      bothTypeView = null;
      target = null;
    }

  }
}
