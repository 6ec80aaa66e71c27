/*
 * Static string helpers for emptiness, trimmed input text and MD5 hex digests.
 */
package com.brivovio.jmframe.utils;

import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串工具类
 */
public class StrUtil {

    public static boolean isEmpty(String str) {
        // Only null and length zero count; a string of spaces is not empty.
        return str == null || str.isEmpty();
    }

    public static String getTextFromView(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * 32 lower-case hex digits of the MD5 of the UTF-8 bytes.
     */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the byte unsigned before formatting: byte -1 becomes 255
                // and prints ff, and byte 10 prints 0a, so each byte always gives exactly two
                // digits.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
