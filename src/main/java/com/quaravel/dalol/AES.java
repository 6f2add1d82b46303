/*
 * Static helpers that encrypt bytes with AES in CFB mode without padding and compute SHA-1 digests
 * of an id-flag pair, a string or raw bytes; every helper returns null on failure rather than
 * throwing.
 */
package com.quaravel.dalol;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    public static final String LOG_TAG = "AES";

    /**
     * The result is the cipher's 16-byte IV followed by the ciphertext; CFB without padding keeps
     * the ciphertext as long as the input, so 5 input bytes give 21 output bytes.
     */
    public static byte[] getSignature(byte[] bytes) {
        try {
            Cipher c = Cipher.getInstance("AES/CFB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("PLACEHOLDER_AES_KEY_32_BYTES_000".getBytes(), "AES"));
            byte[] cipherText = c.doFinal(bytes);
            byte[] iv = c.getIV();
            byte[] ivAndCipherText = new byte[cipherText.length + 16];
            System.arraycopy(iv, 0, ivAndCipherText, 0, iv.length);
            System.arraycopy(cipherText, 0, ivAndCipherText, iv.length, cipherText.length);
            return ivAndCipherText;
        } catch (Exception ex) {
            // Any exception is logged and turned into a null return, so callers must check for
            // null.
            Log.e(LOG_TAG, ex.getMessage(), ex);
            return null;
        }
    }

    public static byte[] hash(long id, boolean secure) {
        try {
            // The pair is formatted as id, underscore, flag before hashing, e.g. 42 and true
            // become "42_true"; the digest is 20 bytes.
            return MessageDigest.getInstance("SHA-1").digest(String.format("%1$d_%2$b", id, secure).getBytes());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static byte[] hash(String str) {
        try {
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            return MessageDigest.getInstance("SHA-1").digest(str.getBytes());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static byte[] hash(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }


}
