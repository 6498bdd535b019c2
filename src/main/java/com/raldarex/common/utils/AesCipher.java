/*
 * Encrypts and decrypts UTF-8 strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. encrypt and decrypt fix the key and wrap the byte-level encryptRaw
 * and decryptRaw. Those reject any key that is not exactly 16 characters and return null on every
 * failure. The wrappers turn null into an empty string, so a caller cannot tell an empty result
 * from an error.
 */
package com.raldarex.common.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.log.Logger;

public abstract class AesCipher {
    public static String encrypt(String plaintext) {
        if(TextUtils.isEmpty(plaintext)) {
            Logger.error("ASCUtil", "plaintext is empty!!!");
            return "";
        }
        // A null from encryptRaw means any failure, and it becomes "" below.
        byte[] result = encryptRaw(plaintext, "YOUR_AES_KEY_16B");
        if (result != null) {
            // The flag value 11 must match the one decryptRaw decodes with; changing only one side
            // breaks round trips.
            String targetString = Base64.encodeToString(result, 11);
            return targetString;
        }
        return "";
    }

    public static byte[] encryptRaw(String plaintext, String aesKey) {
        // Length is checked in characters but the key is used as UTF-8 bytes. Only ASCII keys give
        // the 16 bytes the cipher needs; a non-ASCII key passes this check, fails during cipher
        // setup and returns null from the catch.
        if (TextUtils.isEmpty(plaintext) || TextUtils.isEmpty(aesKey) || aesKey.length() != 16) {
            return null;
        }
        try {
            byte[] origin = aesKey.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec key = new SecretKeySpec(origin, "AES");
            byte[] bytes = key.getEncoded();
            SecretKeySpec spec = new SecretKeySpec(bytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] binput = plaintext.getBytes(StandardCharsets.UTF_8);
            try {
                cipher.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(origin));
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
                return null;
            }
            return cipher.doFinal(binput);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String ciphertext) {
        byte[] binput = decryptRaw(ciphertext, "YOUR_AES_KEY_16B");
        if (binput != null) {
            // Decrypted bytes are read as UTF-8, the same encoding encryptRaw used for the
            // plaintext.
            return new String(binput, StandardCharsets.UTF_8);
        }
        return "";
    }

    public static byte[] decryptRaw(String ciphertext, String aesKey) {
        if (TextUtils.isEmpty(ciphertext) || TextUtils.isEmpty(aesKey) || aesKey.length() != 16) {
            return null;
        }
        byte[] autobsput;
        try {
            // Malformed Base64 is caught on its own, so it returns null before any cipher work.
            autobsput = Base64.decode(ciphertext.getBytes(StandardCharsets.UTF_8), 11);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        try {
            byte[] origin = aesKey.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec key = new SecretKeySpec(origin, "AES");
            byte[] bytes = key.getEncoded();
            SecretKeySpec spec = new SecretKeySpec(bytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            try {
                cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(origin));
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
                return null;
            }
            return cipher.doFinal(autobsput);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
