/*
 * Encrypts and decrypts strings with AES or DES in CBC mode with PKCS5 padding. The key and IV
 * bytes come once from native methods when the class initializes. Each public method passes its
 * fixed transformation, key and IV to CipherUtils, which handles the Base64 side: encryption
 * returns Base64 text and decryption takes it.
 */
package com.valmelor.global.gamesdk.internal;

import android.util.Log;

import androidx.annotation.NonNull;

import com.valmelor.global.gamesdk.proguard.crypto.CipherUtils;

/**
 * 加解密工具类
 */
public class XX {

    private static final String TAG = "Encipher";

    private static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final String DES_TRANSFORMATION = "DES/CBC/PKCS5Padding";

    static {
        // This block comes before the key fields, so Java's textual order of static initialization
        // loads the native library before the native getters are called.
        try {
            System.loadLibrary("a7105");
        } catch (Exception e) {
            Log.e(TAG, "Load liba7105.so error.", e);
        }
    }

    private static final byte[] aesCipherKey = getAesCipherKey();
    private static final byte[] aesCipherIv = getAesCipherIv();
    private static final byte[] desCipherKey = getDesCipherKey();
    private static final byte[] desCipherIv = getDesCipherIv();

    private static native byte[] getAesCipherKey();

    private static native byte[] getAesCipherIv();

    private static native byte[] getDesCipherKey();

    private static native byte[] getDesCipherIv();

    @NonNull
    public static String decryptAes(@NonNull String base64) {
        // The decrypted bytes become text in the platform default charset, the same one getBytes()
        // uses in the encrypt methods, so a round trip on one device gives back the input.
        byte[] decrypted = CipherUtils.decryptBase64(base64, aesCipherKey, AES_TRANSFORMATION, aesCipherIv);
        return new String(decrypted);
    }

    @NonNull
    public static String encryptAes(@NonNull String value) {
        return CipherUtils.encryptToBase64(value.getBytes(), aesCipherKey, AES_TRANSFORMATION, aesCipherIv);
    }

    @NonNull
    public static String decryptDes(@NonNull String base64) {
        byte[] decrypted = CipherUtils.decryptBase64(base64, desCipherKey, DES_TRANSFORMATION, desCipherIv);
        return new String(decrypted);
    }

    @NonNull
    public static String encryptDes(@NonNull String value) {
        return CipherUtils.encryptToBase64(value.getBytes(), desCipherKey, DES_TRANSFORMATION, desCipherIv);
    }

}
