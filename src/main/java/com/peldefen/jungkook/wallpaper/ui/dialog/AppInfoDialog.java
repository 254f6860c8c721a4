/*
 * Shows an about dialog. onCreateView inflates the layout, reads the installed version name of the
 * app's own package from PackageManager, and writes it after the app_version label. It also makes
 * links in the privacy policy text respond to taps. The constructor retains the instance, and
 * onDestroyView relies on that flag.
 */
package com.peldefen.jungkook.wallpaper.ui.dialog;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.peldefen.jungkook.wallpaper.R;

public class AppInfoDialog extends DialogFragment {

    /**
     * Instantiates a new App info dialog.
     */
    public AppInfoDialog() {
        // Keeps this fragment object across configuration changes, which makes the
        // getRetainInstance() check in onDestroyView true.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_app_info, container, false);


        PackageInfo pInfo = null;
        try {
            // Flags 0 ask only for the basic package fields, which include versionName.
            pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The version line reads as the app_version string, a space, then this value.
        String appversion = pInfo.versionName;

        ((TextView)view.findViewById(R.id.tv_version)).setText(getString(R.string.app_version) + " " + appversion);
        ((TextView)view.findViewById(R.id.tv_privacy_policy)).setMovementMethod(LinkMovementMethod.getInstance());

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
}
