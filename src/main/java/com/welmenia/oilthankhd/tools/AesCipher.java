/*
 * Builds each ciphertext with a fresh random IV in front, so encrypting the same text twice gives
 * different output, and decrypt splits that IV back off. encrypt and encryptToHex share
 * encryptBytes and differ only in encoding.
 */
package com.welmenia.oilthankhd.tools;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5 encryption of account data. The output is the random 16-byte IV followed by the
 * ciphertext: Base64 for values kept on the device (encrypt/decrypt), lower-case hex for values the
 * backend decrypts (encryptToHex).
 */
public class AesCipher {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "oilthank.aes.key".getBytes(UTF8);
    private static final int IV_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encrypt(String text) {
        return Base64.encodeToString(encryptBytes(text), Base64.NO_WRAP);
    }

    /** Returns "" for an empty value or one that does not decrypt. */
    public static String decrypt(String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return "";
        }
        try {
            byte[] data = Base64.decode(cipherText, Base64.NO_WRAP);
            // PKCS5 padding makes any ciphertext at least one 16-byte block, so data of 16 bytes
            // or less holds no message.
            if (data.length <= IV_LENGTH) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(data, 0, IV_LENGTH)));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), UTF8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String encryptToHex(String text) {
        return SignUtils.toHex(encryptBytes(text));
    }

    private static byte[] encryptBytes(String text) {
        // A null text is encrypted as the empty string, giving the 16-byte IV plus one padding
        // block, 32 bytes in all. "abc" also gives 32 bytes, which is 44 Base64 chars or 64 hex
        // chars.
        byte[] plain = (text == null ? "" : text).getBytes(UTF8);
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        try {
            // A new Cipher is made on each call, so no Cipher instance is shared between calls or
            // threads.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain);
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return out;
        } catch (GeneralSecurityException e) {
            // Turns the checked exception into an unchecked one, so encrypt and encryptToHex
            // declare none.
            throw new IllegalStateException(e);
        }
    }
}
