package com.facebook.android.crypto.keychain;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.exception.KeyChainException;

import java.security.SecureRandom;

/**
 * Stand-in for Facebook Conceal's SharedPrefsBackedKeyChain: a random cipher key, made on first
 * use and kept in the app's SharedPreferences, so every key chain of the app gives the same key.
 */
public class SharedPrefsBackedKeyChain {

    private static final String PREFS_NAME = "crypto";
    private static final String CIPHER_KEY_PREF = "cipher_key";

    private final SharedPreferences prefs;
    private final CryptoConfig config;

    public SharedPrefsBackedKeyChain(Context context, CryptoConfig config) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.config = config;
    }

    public byte[] getCipherKey() throws KeyChainException {
        synchronized (SharedPrefsBackedKeyChain.class) {
            String stored = prefs.getString(CIPHER_KEY_PREF, null);
            if (stored != null) {
                return Base64.decode(stored, Base64.DEFAULT);
            }
            byte[] key = new byte[config.keyLength];
            new SecureRandom().nextBytes(key);
            if (!prefs.edit().putString(CIPHER_KEY_PREF, Base64.encodeToString(key, Base64.DEFAULT)).commit()) {
                throw new KeyChainException("Could not save the cipher key");
            }
            return key;
        }
    }
}
