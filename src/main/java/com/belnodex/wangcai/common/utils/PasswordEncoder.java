/*
 * Hashes a string with MessageDigest's MD5 and writes each digest byte as two hex digits.
 */
package com.belnodex.wangcai.common.utils;

import java.security.MessageDigest;

/**
 * MD5 of the UTF-8 bytes as 32 lower-case hex digits, the form in which passwords are sent.
 */
public final class PasswordEncoder {

    public static String encode(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // b & 0xff turns the signed byte into 0..255, so -1 becomes 255 and prints as ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including a null text or a missing algorithm or encoding, is rethrown
            // unchecked, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }
}
