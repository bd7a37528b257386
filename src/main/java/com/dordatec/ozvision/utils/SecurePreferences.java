/*
 * Keeps string and int preferences in a private SharedPreferences file, each value AES/CBC
 * encrypted with a fresh random IV and stored as Base64 of the IV followed by the ciphertext. The
 * first instance makes a random 128-bit key and keeps it Base64-encoded in a second private file,
 * so later instances can decrypt what earlier ones wrote. initInstance must run before
 * getInstance, which returns null until then. Getters decrypt on read and setters encrypt on
 * write, and every write is committed synchronously.
 */
package com.dordatec.ozvision.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The application's preferences. Values are kept AES encrypted, under a key made once per install.
 */
public class SecurePreferences {

    private static final String PREFERENCES_NAME = "com.dordatec.ozvision.secure_preferences";
    private static final String KEY_PREFERENCES_NAME = "com.dordatec.ozvision.secure_preferences_key";
    private static final String KEY_NAME = "key";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * One AES block; also the offset in a stored value at which the ciphertext starts.
     */
    private static final int IV_LENGTH = 16;

    /**
     * Each initInstance call replaces it with a new instance reading the same two files.
     */
    private static SecurePreferences msInstance;

    private final SharedPreferences mPreferences;
    private final SecretKeySpec mKey;
    private final SecureRandom mRandom = new SecureRandom();

    private SecurePreferences(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences keyPreferences = context.getSharedPreferences(KEY_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // A null result means no key was made yet; an existing key is reused so values written in
        // earlier runs still decrypt.
        String key = keyPreferences.getString(KEY_NAME, null);
        if (key == null) {
            byte[] keyBytes = new byte[16];
            mRandom.nextBytes(keyBytes);
            key = Base64.encodeToString(keyBytes, Base64.NO_WRAP);
            // commit writes synchronously, so the key is saved before any value encrypted under
            // it.
            keyPreferences.edit().putString(KEY_NAME, key).commit();
        }
        mKey = new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES");
    }

    public static void initInstance(Context context) {
        msInstance = new SecurePreferences(context.getApplicationContext());
    }

    public static SecurePreferences getInstance() {
        return msInstance;
    }

    /**
     * @return the value, or null when it is unset
     */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        // Reading with a null default tells an absent key apart from a stored value; the caller's
        // default is returned as given, not decrypted.
        String stored = mPreferences.getString(key, null);
        return stored == null ? defaultValue : decrypt(stored);
    }

    public void setString(String key, String value) {
        // A null value throws NullPointerException inside encrypt, which reaches the caller as an
        // IllegalStateException.
        mPreferences.edit().putString(key, encrypt(value)).commit();
    }

    /**
     * @return the value, or -1 when it is unset
     */
    public int getInt(String key) {
        String value = getString(key);
        // A stored -1 reads the same as unset, and text that is not an int throws
        // NumberFormatException.
        return value == null ? -1 : Integer.parseInt(value);
    }

    public void setInt(String key, int value) {
        setString(key, String.valueOf(value));
    }

    public void removeValue(String key) {
        mPreferences.edit().remove(key).commit();
    }

    private String encrypt(String value) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            mRandom.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(iv));
            // PKCS5 padding rounds up to whole blocks: a 5-byte value gives 16 bytes of
            // ciphertext, 32 stored bytes and 44 Base64 characters.
            byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
            byte[] stored = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, stored, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, stored, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(stored, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String stored) {
        try {
            byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(bytes, 0, IV_LENGTH));
            // A wrong key or damaged value makes doFinal fail, which surfaces as
            // IllegalStateException.
            return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
