/*
 * Computes the lowercase hex MD5 of a string's bytes in the platform default charset. md5 returns
 * null for an empty string, and a null string throws.
 */
package com.brironia;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {
    private String input, hash;
    private MessageDigest digest;

    public Md5Hasher(String input) {
        this.input = input;
        try {
            this.digest = MessageDigest.getInstance("MD5");
            this.hash = toHex(this.input.getBytes());
        } catch (NoSuchAlgorithmException ignored) {
        }
    }

    private String toHex(byte[] bytes) {
        this.digest.reset();
        this.digest.update(bytes);
        String out = "";
        for (byte b : this.digest.digest()) {
            // Masks each byte to 0 to 255 and pads it to two digits, so byte -1 becomes ff and
            // byte 10 becomes 0a.
            int i = b & 255;
            if (i < 16) {
                out = out + "0" + Integer.toHexString(i);
            } else {
                out = out + Integer.toHexString(i);
            }
        }
        return out.trim().toLowerCase();
    }

    public static String md5(String field) {
        return ((field.length() > 0) ? new Md5Hasher(field).hash : null);
    }
}
