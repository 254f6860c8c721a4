/*
 * Lets the user choose where a wallpaper goes: home screen, lock screen or both. Butter Knife
 * binds the three choice views in onCreateView, and each tap runs one of the On...Selected
 * methods. That method passes the matching WallpaperType to the listener, if one is set, and then
 * dismisses the dialog. The listener is a plain field set by the caller, and it survives
 * configuration changes only because the instance is retained.
 */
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

public class WallpaperTypeDialog extends DialogFragment {

    /**
     * May be null; each selection method checks it before calling.
     */
    private OnWallpaperTypeSelectListener listener;

    public WallpaperTypeDialog() {
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stretches the dialog window to full width, with height fitted to the content; by
        // onResume the dialog exists, so getDialog() returns it.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // Clear the dismiss message so the dialog is not dismissed along with its view
        if ((dialog != null) && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * The listener runs before the dismiss, while the dialog is still showing.
     */
    public void OnBothTypeSelected() {
        if(listener != null) {
            listener.onWallpaperTypeSelected(WallpaperType.HOME_AND_LOCK);
        }
        getDialog().dismiss();
    }

    public void OnHomeTypeSelected() {
        if(listener != null) {
            listener.onWallpaperTypeSelected(WallpaperType.HOME);
        }
        getDialog().dismiss();
    }

    public void OnLockTypeSelected() {
        if(listener != null) {
            listener.onWallpaperTypeSelected(WallpaperType.LOCK);
        }
        getDialog().dismiss();
    }

    public interface OnWallpaperTypeSelectListener {

        void onWallpaperTypeSelected(WallpaperType type);

    }

}
