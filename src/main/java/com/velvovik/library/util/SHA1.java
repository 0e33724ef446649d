/*
 * Hashes UTF-8 text with SHA-1 and renders digests as lower-case hex. toHex is package-visible,
 * and Util also uses it for its HMAC and MD5 output.
 */
package com.velvovik.library.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 digests as lower-case hex.
 */
public class SHA1 {

    public static String hex_sha1(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            return toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are wrapped as unchecked ones, so callers need no try block.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first, then low. Masking with 0xf drops sign extension, so byte -1 gives
            // "ff".
            builder.append(Character.forDigit((b >> 4) & 0xf, 16));
            builder.append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }
}
