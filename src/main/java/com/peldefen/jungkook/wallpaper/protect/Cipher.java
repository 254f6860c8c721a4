/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, moving ciphertext as
 * Base64 text. Both methods fit the key to exactly 16 characters in the same way, so a key that
 * encrypts a value also decrypts it. Both return null on any failure instead of throwing.
 */
package com.peldefen.jungkook.wallpaper.protect;

import android.util.Base64;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Cipher {

    private static String transformation = "AES/CBC/PKCS5PADDING";
    private static int blockSize = 16;

    public static String decrypt(String key, String iv, String encrypted){
        try {
            // A short key is right-padded with '0' characters and a long one is cut to length:
            // "abc" gains 13 zeros, and a 20-character key keeps its first 16. ISO-8859-1 then
            // turns the 16 characters into exactly 16 bytes, an AES-128 key.
            if(key.length()<blockSize){
                int numPad = blockSize - key.length();
                for (int i=0;i<numPad;i++){
                    key = key+"0";
                }
            } else if(key.length()>blockSize){
                key = key.substring(0, blockSize);
            }
            // Only the text before the first ':' is decoded; anything after it is ignored.
            String[] parts = encrypted.split(":");

            // The IV must also encode to 16 bytes, or init throws and the method returns null.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes("ISO-8859-1"));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES");

            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(transformation);
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);

            byte[] original = cipher.doFinal(Base64.decode(parts[0], Base64.DEFAULT));

            return new String(original);
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static String encrypt(String key, String iv, String data) {
        try {
            // Same key fitting as in decrypt, which keeps the two methods symmetric.
            if(key.length()<blockSize){
                int numPad = blockSize - key.length();
                for (int i=0;i<numPad;i++){
                    key = key+"0";
                }
            } else if(key.length()>blockSize){
                key = key.substring(0, blockSize);
            }
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes("ISO-8859-1"));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES");

            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(transformation);
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
            byte[] encrypted = cipher.doFinal(data.getBytes());

            return new String(Base64.encodeToString(encrypted, Base64.DEFAULT));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
