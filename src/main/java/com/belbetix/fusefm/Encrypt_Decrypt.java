package com.belbetix.fusefm;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the access token the shop's server asks for: AES/CBC/PKCS5 of the text, in URL-safe
 * Base64 without padding so that it can be appended to a query string as it is.
 */
public class Encrypt_Decrypt {
    public static String encrypt(String text, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // AES accepts only a 16, 24 or 32 byte key and CBC needs a 16 byte IV, both taken as
            // UTF-8 bytes here; other lengths make init throw.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // A 32 byte ciphertext gives 43 characters here, where standard Base64 would give 44
            // ending in "=".
            return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            // Callers see every failure as one unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
