/*
 * Connects MainActivity's views through ButterKnife. bind stores the facebook-like button, drawer,
 * toolbar, tab strip and pager in the activity's fields. It also attaches debouncing click
 * listeners to the facebook-like button, the five navigation entries and the more-apps button, and
 * each listener forwards to one activity method. The returned InnerUnbinder keeps the views that
 * carry listeners so unbind can detach them and null the activity's fields; setting its target to
 * null blocks a second unbind.
 */
package com.peldefen.jungkook.wallpaper.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldefen.jungkook.wallpaper.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // One lookup serves both the btnFb field and the click handler. The same view is cast into
        // the field, stored on the unbinder and given the listener.
        View view = finder.findRequiredView(source, R.id.btn_fb_like, "field 'btnFb' and method 'OnFacebookLikeClick'");
        target.btnFb = finder.castView(view, R.id.btn_fb_like, "field 'btnFb'");
        unbinder.fbLikeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnFacebookLikeClick();
            }
        });
        // These field-only views carry no listener, so the unbinder does not keep them; unbind
        // only nulls the activity's references to them.
        target.mDrawerLayout = finder.castView(finder.findRequiredView(source, R.id.drawer_bar, "field 'mDrawerLayout'"), R.id.drawer_bar, "field 'mDrawerLayout'");
        target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.mTabLayout = finder.castView(finder.findRequiredView(source, R.id.tab, "field 'mTabLayout'"), R.id.tab, "field 'mTabLayout'");
        target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.pager, "field 'mViewPager'"), R.id.pager, "field 'mViewPager'");
        // The local view is reused for each click-only button. Each one is saved to its own
        // unbinder field before the next lookup overwrites the local, so unbind can still reach
        // it.
        view = finder.findRequiredView(source, R.id.btn_nav_pro, "method 'OnNavProClick'");
        unbinder.navProButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnNavProClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_nav_rate, "method 'OnNavRateClick'");
        unbinder.navRateButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnNavRateClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_nav_share, "method 'OnNavShareClick'");
        unbinder.navShareButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnNavShareClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_nav_info, "method 'OnNavInfoClick'");
        unbinder.navInfoButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnNavInfoClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_nav_disclaimer, "method 'OnNavDisclaimerClick'");
        unbinder.navDisclaimerButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnNavDisclaimerClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_more_apps, "method 'moreapps'");
        unbinder.moreAppsButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.moreapps();
            }
        });
        return unbinder;
    }

    /**
     * bind gets its unbinder only through this call, so a subclass binder can override it to
     * supply its own InnerUnbinder subtype.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    /**
     * Holds the seven views that received listeners, plus the target. The view fields are
     * package-visible so bind can fill them after construction.
     */
    protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
        View fbLikeButton;
        View moreAppsButton;
        View navDisclaimerButton;
        View navInfoButton;
        View navProButton;
        View navRateButton;
        View navShareButton;
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // The target is cleared last, so a repeat call fails here before reaching the button
            // fields, which are already null and would otherwise throw NullPointerException.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.btnFb = null;
            target.mDrawerLayout = null;
            target.mToolbar = null;
            target.mTabLayout = null;
            target.mViewPager = null;
            // Each listener is removed before the view reference is dropped, so the views stop
            // holding callbacks into the activity.
            fbLikeButton.setOnClickListener(null);
            fbLikeButton = null;
            navProButton.setOnClickListener(null);
            navProButton = null;
            navRateButton.setOnClickListener(null);
            navRateButton = null;
            navShareButton.setOnClickListener(null);
            navShareButton = null;
            navInfoButton.setOnClickListener(null);
            navInfoButton = null;
            navDisclaimerButton.setOnClickListener(null);
            navDisclaimerButton = null;
            moreAppsButton.setOnClickListener(null);
            moreAppsButton = null;
            target = null;
        }
    }
}
