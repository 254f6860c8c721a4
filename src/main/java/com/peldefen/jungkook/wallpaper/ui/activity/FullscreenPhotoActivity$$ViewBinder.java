/*
 * Connects FullscreenPhotoActivity's views through ButterKnife. bind looks up the pager and stores
 * it in mContentView, and sends btn_back clicks to back(). It returns an InnerUnbinder that keeps
 * the button so unbind can detach its listener and clear the field; a second unbind throws.
 */
package com.peldefen.jungkook.wallpaper.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldefen.jungkook.wallpaper.R;

public class FullscreenPhotoActivity$$ViewBinder<T extends FullscreenPhotoActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView throws if the layout has no view with this id; the quoted text only
        // names the field in that error message.
        target.mContentView = finder.castView(finder.findRequiredView(source, R.id.fullscreen_content, "field 'mContentView'"), R.id.fullscreen_content, "field 'mContentView'");
        View view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
        unbinder.backButton = view;
        // The debouncing listener drops a repeat click that lands before it re-enables after the
        // previous one, so a fast double tap reaches back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends FullscreenPhotoActivity> implements Unbinder {
        View backButton;
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // A null target means the bindings are already released, so a repeated unbind stops
            // here instead of calling setOnClickListener on the already-null button.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.mContentView = null;
            backButton.setOnClickListener(null);
            backButton = null;
            target = null;
        }
    }
}
