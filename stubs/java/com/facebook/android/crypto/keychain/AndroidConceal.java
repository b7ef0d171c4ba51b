package com.facebook.android.crypto.keychain;

import com.facebook.crypto.Crypto;
import com.facebook.crypto.CryptoConfig;

/**
 * Stand-in for Facebook Conceal's AndroidConceal: makes the default (256-bit key) Crypto.
 */
public class AndroidConceal {

    private static final AndroidConceal INSTANCE = new AndroidConceal();

    public static AndroidConceal get() {
        return INSTANCE;
    }

    public Crypto createDefaultCrypto(SharedPrefsBackedKeyChain keyChain) {
        return new Crypto(keyChain, CryptoConfig.KEY_256);
    }
}
