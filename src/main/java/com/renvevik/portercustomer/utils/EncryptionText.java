/*
 * Hashes a string with SHA-1 over its UTF-8 bytes and returns the 40-character lowercase hex
 * digest, or null when hashing fails, which includes a null input.
 */
package com.renvevik.portercustomer.utils;

import java.security.MessageDigest;

public class EncryptionText {

    public static String getSha1Hex(String clearString) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(clearString.getBytes("UTF-8"));
            byte[] bytes = messageDigest.digest();
            StringBuilder buffer = new StringBuilder();
            for (byte b : bytes) {
                // Adding 0x100 forces three hex digits, so dropping the first keeps a leading
                // zero; for example, 0x0a becomes "10a" and then "0a".
                buffer.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            return buffer.toString();
        }
        catch (Exception ignored) {
            ignored.printStackTrace();
            return null;
        }
    }


}
