package com.peldefen.jungkook.wallpaper.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.peldefen.jungkook.wallpaper.R;

/**
 * Shows only the fixed disclaimer layout, with no binding and no click handling of its own.
 */
public class DisclaimerDialog extends DialogFragment {

    /**
     * Instantiates a new disclaimer dialog.
     */
    public DisclaimerDialog() {
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Nothing in the layout is looked up or changed, so no view references are kept.
        return inflater.inflate(R.layout.dialog_disclaimer, container, false);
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
}
