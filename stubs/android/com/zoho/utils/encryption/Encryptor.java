// Stand-in for the maker's encryption library (com.zoho.utils.encryption.Encryptor, not served by
// any public registry). ReadWriteSecurePreferences stores each preference name and value encrypted
// with it and finds entries by encrypting the name again, so the same text must always encrypt to
// the same cipher text: AES with a key derived from the pin (PBKDF2) and a fixed IV, Base64 text.
package com.zoho.utils.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public enum Encryptor {
    INSTANCE;

    private static final byte[] SALT = "com.zoho.utils.encryption".getBytes(StandardCharsets.UTF_8);
    private static final IvParameterSpec IV = new IvParameterSpec(new byte[16]);
    private SecretKeySpec key;

    public void openEncryption(String pin) {
        try {
            byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(pin.toCharArray(), SALT, 1000, 128)).getEncoded();
            key = new SecretKeySpec(keyBytes, "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypte(String plainText) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
        if (plainText == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, IV);
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null for text that was not made by encrypte with the same pin.
     */
    public String decrypt(String cipherText) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, IV);
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
