/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16 digest bytes as two hex characters
 * each. hash is only an alias.
 */
package com.evmelio.android.wowifi.util;

import java.security.MessageDigest;

/**
 * MD5 digests as 32 lower-case hex characters.
 */
public class HashUtils {

    public static String toHexDigest(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 always exist on Java, so failures reaching here come from a null text,
            // which leaves as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public static String hash(String text) {
        return toHexDigest(text);
    }
}
