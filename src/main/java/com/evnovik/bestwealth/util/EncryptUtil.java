/*
 * Hashes a string's UTF-8 bytes and renders the digest as lower-case hex. Both public methods
 * share one helper that differs only in the algorithm name.
 */
package com.evnovik.bestwealth.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {

    /**
     * SHA-256摘要，小写十六进制
     */
    public static String EncryptSHA256(String src) {
        return digest("SHA-256", src);
    }

    /**
     * MD5摘要，小写十六进制
     */
    public static String MD5(String src) {
        return digest("MD5", src);
    }

    private static String digest(String algorithm, String src) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] bytes = md.digest(src.getBytes(StringUtil.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking turns the signed byte into 0..255, so every byte prints as exactly two
                // digits; for example, byte -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked, so callers need no try block.
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
