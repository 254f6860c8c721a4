package com.peldefen.jungkook.wallpaper.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.peldefen.jungkook.wallpaper.R;
import com.peldefen.jungkook.wallpaper.util.WallpaperType;

/**
 * Lets the user pick where a wallpaper goes, and reports the pick through an optional listener.
 */
public class WallpaperTypeDialog extends DialogFragment {

    /**
     * Held only in this field and not stored in the arguments, so a recreated dialog has none
     * until it is set again.
     */
    private OnWallpaperTypeSelectListener listener;

    public WallpaperTypeDialog() {
        u1(true);
    }

    @Override
    public void D0() {
        super.D0();
        // The window takes the full width while its height follows the content.
        D1().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnWallpaperTypeSelectListener(OnWallpaperTypeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_wallpaper_type, container, false);
        // Wires the three type views to the On*Selected methods below through the generated
        // binder.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void n0() {
        Dialog dialog = D1();
        // Clear the dismiss message so the dialog is not dismissed along with its view
        if ((dialog != null) && G()) {
            dialog.setDismissMessage(null);
        }
        super.n0();
    }

    /**
     * Called by the binder's click listener; without a listener the dialog still closes and the
     * choice is dropped.
     */
    public void OnBothTypeSelected() {
        if(listener != null) {
            listener.onWallpaperTypeSelected(WallpaperType.HOME_AND_LOCK);
        }
        D1().dismiss();
    }

    public void OnHomeTypeSelected() {
        if(listener != null) {
            listener.onWallpaperTypeSelected(WallpaperType.HOME);
        }
        D1().dismiss();
    }

    public void OnLockTypeSelected() {
        if(listener != null) {
            listener.onWallpaperTypeSelected(WallpaperType.LOCK);
        }
        D1().dismiss();
    }

    public interface OnWallpaperTypeSelectListener {

        void onWallpaperTypeSelected(WallpaperType type);

    }

}
