/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 lowercase hex characters.
 * A null input returns null, and a missing algorithm or charset becomes an unchecked
 * IllegalStateException.
 */
package dev.jk.com.piano.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密工具
 */
public class MD5Util {

    /**
     * 明文的MD5摘要，32位小写十六进制
     */
    public static String encodeByMD5(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask widens the signed byte to 0–255, so a byte of -1 prints as ff and not
                // as a sign-extended value. The %02x format pads with a zero, so 10 prints as 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
