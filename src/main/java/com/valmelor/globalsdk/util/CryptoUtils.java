/*
 * Wraps EncryptUtils with fixed keys and IVs. AES/CBC strings travel as hex and DES/CBC strings as
 * Base64, and each encrypt method is the inverse of the decrypt method for the same cipher.
 */
package com.valmelor.globalsdk.util;

public class CryptoUtils {

    private final static String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private final static String DES_TRANSFORMATION = "DES/CBC/PKCS5Padding";

    private final static byte[] AES_KEY = new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    private final static byte[] AES_IV = new byte[]{
            57, 113, 56, 112, 122, 114, 105, 110, 49, 57, 122, 106, 57, 108, 97, 106
    };
    // Used both as DES key and as IV
    private final static byte[] DES_KEY = new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0
    };

    /**
     * Converts the decrypted bytes with the platform default charset, matching the getBytes call
     * in encryptAesHex.
     */
    public static String decryptAesHex(String data) {
        byte[] bytes = EncryptUtils.decryptHexStringAES(data, AES_KEY, AES_TRANSFORMATION, AES_IV);
        return new String(bytes);
    }

    public static String encryptAesHex(String data) {
        return EncryptUtils.encryptAES2HexString(
                data.getBytes(), AES_KEY, AES_TRANSFORMATION, AES_IV);
    }

    public static String decryptDesBase64(String data) {
        byte[] bytes = EncryptUtils.decryptBase64DES(
                data.getBytes(), DES_KEY, DES_TRANSFORMATION, DES_KEY);
        return new String(bytes);
    }

    /**
     * The Base64 output bytes become a String so the result can go straight into decryptDesBase64,
     * which calls getBytes on it.
     */
    public static String encryptDesBase64(String data) {
        byte[] bytes = EncryptUtils.encryptDES2Base64(
                data.getBytes(), DES_KEY, DES_TRANSFORMATION, DES_KEY);
        return new String(bytes);
    }

}
