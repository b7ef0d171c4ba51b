package com.facebook.crypto;

/**
 * Stand-in for Facebook Conceal's CryptoConfig: key, IV and tag sizes in bytes.
 */
public enum CryptoConfig {
    KEY_256(32, 12, 16);

    public final int keyLength;
    public final int ivLength;
    public final int tagLength;

    CryptoConfig(int keyLength, int ivLength, int tagLength) {
        this.keyLength = keyLength;
        this.ivLength = ivLength;
        this.tagLength = tagLength;
    }
}
