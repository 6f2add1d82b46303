/*
 * Checks AES against the JDK's own classes. The first test decrypts a signature with
 * AES/CFB/NoPadding, using the first 16 bytes as the IV and the rest as ciphertext, and expects
 * the plain bytes back. The second checks that each hash overload equals SHA-1 of its input; for
 * the int and boolean pair, the input is the text "42_true".
 */
package com.quaravel.dalol;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;

public class AESTest {

    @Test
    public void signatureIsTheIvThenCipherTextThatDecryptsBack() throws Exception {
        byte[] plain = "42_true".getBytes(StandardCharsets.UTF_8);
        byte[] signature = AES.getSignature(plain);

        Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("PLACEHOLDER_AES_KEY_32_BYTES_000".getBytes(), "AES"),
                new IvParameterSpec(signature, 0, 16));
        // The decryption covers only the bytes after the IV; a match shows that the key and the
        // IV-first layout both agree.
        assertArrayEquals(plain, cipher.doFinal(signature, 16, signature.length - 16));
    }

    @Test
    public void hashIsSha1OfItsInput() throws Exception {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        assertArrayEquals(sha1.digest("42_true".getBytes()), AES.hash(42, true));
        assertArrayEquals(sha1.digest("abc".getBytes()), AES.hash("abc"));
        assertArrayEquals(sha1.digest(new byte[]{1, 2, 3}), AES.hash(new byte[]{1, 2, 3}));
    }
}
