/*
 * Asks the telephony service first and falls back to the configuration's locale when it gives
 * nothing.
 */
package com.peldefen.jungkook.wallpaper.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * The device's country as a lower-case ISO code: the mobile network's country, else the locale's.
 */
public class GeoCode {

    public static String getCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = telephonyManager != null ? telephonyManager.getNetworkCountryIso() : null;
        // The network ISO is empty without a registered mobile network; then the locale's country
        // is used, and that can itself be empty.
        if (code == null || code.isEmpty()) {
            code = context.getResources().getConfiguration().locale.getCountry();
        }
        // Locale.US keeps the lower-casing independent of the device language, so "US" becomes
        // "us".
        return code.toLowerCase(Locale.US);
    }
}
