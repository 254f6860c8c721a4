/*
 * Holds the key, IV, host and token prefix used by the network and database code, and exposes
 * decryption, request-token creation and the app signature hash. init must run before the other
 * static methods, because the four fields stay null until then.
 */
package com.peldefen.jungkook.wallpaper.protect;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Protector {
    static {
        System.loadLibrary("native-lib");
    }

    private static String key;
    private static String iv;
    private static String host;
    private static String tokenPrefix;

    public static void init(){
        key = a();
        iv = b();
        host = c();
        tokenPrefix = d();
    }

    public static String decrypt(String value){
        return Cipher.decrypt(key, iv, value);
    }

    public static String generateToken(){
        // The token is the prefix followed by a 14-digit local timestamp, encrypted with the same
        // key and IV that decrypt uses.
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String token = tokenPrefix+timestamp;

        return Cipher.encrypt(key, iv, token);
    }

    public static String getHost() {
        return host;
    }

    public static int getSignatureHash(Context context){
        // Returns -1 when the package info or its first signature cannot be read.
        int signature = -1;
        try {
            signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].hashCode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signature;
    }

    // Native getters for the key, IV, host and token prefix
    private static native String a();
    private static native String b();
    private static native String c();
    private static native String d();
}
