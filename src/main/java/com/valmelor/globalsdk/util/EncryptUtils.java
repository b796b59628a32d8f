/*
 * Offers MD5 as uppercase hex, plus AES and DES in both directions. All four cipher methods go
 * through one private helper, which builds the Cipher from the caller's transformation string, key
 * bytes and IV. AES results travel as hex text and DES results as unwrapped Base64 bytes, so each
 * decrypt method first reverses the matching encoding.
 */
package com.valmelor.globalsdk.util;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 摘要与对称加解密；加解密失败时返回null。
 */
public final class EncryptUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * @return 大写十六进制的MD5摘要
     */
    public static String encryptMD5ToString(String data) {
        // The 16-byte digest becomes 32 hex characters. Any error, including a null input failing
        // on getBytes, gives the empty string.
        try {
            return bytesToHex(MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    public static String encryptAES2HexString(byte[] data, byte[] key, String transformation, byte[] iv) {
        byte[] bytes = symmetric(data, key, "AES", transformation, iv, Cipher.ENCRYPT_MODE);
        return bytes == null ? null : bytesToHex(bytes);
    }

    public static byte[] decryptHexStringAES(String data, byte[] key, String transformation, byte[] iv) {
        return symmetric(hexToBytes(data), key, "AES", transformation, iv, Cipher.DECRYPT_MODE);
    }

    public static byte[] encryptDES2Base64(byte[] data, byte[] key, String transformation, byte[] iv) {
        byte[] bytes = symmetric(data, key, "DES", transformation, iv, Cipher.ENCRYPT_MODE);
        return bytes == null ? null : Base64.encode(bytes, Base64.NO_WRAP);
    }

    public static byte[] decryptBase64DES(byte[] data, byte[] key, String transformation, byte[] iv) {
        return symmetric(Base64.decode(data, Base64.NO_WRAP), key, "DES", transformation, iv, Cipher.DECRYPT_MODE);
    }

    private static byte[] symmetric(byte[] data, byte[] key, String algorithm, String transformation, byte[] iv, int mode) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            // Decryption must use the same IV and transformation as encryption. Cipher errors,
            // such as a wrong key length or bad padding, print a trace and give null.
            cipher.init(mode, new SecretKeySpec(key, algorithm), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension: byte 0xAF is -81, -81 >> 4 is -6, and -6 & 0x0F is
            // 10, giving 'A'; -81 & 0x0F is 15, giving 'F'.
            chars[2 * i] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
            chars[2 * i + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    private static byte[] hexToBytes(String hex) {
        // Every two characters make one byte: "AF" parses to 175, and the cast wraps it to -81. An
        // odd last character is never read, and a non-hex pair makes parseInt throw.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
