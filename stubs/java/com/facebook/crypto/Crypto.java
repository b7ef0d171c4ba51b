package com.facebook.crypto;

import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for Facebook Conceal's Crypto (com.facebook.conceal), whose cipher is native code that
 * can't run on a JVM. It encrypts with AES-GCM from javax.crypto under the key chain's key: the
 * stream is a fresh IV, then the ciphertext and its tag; the entity is the associated data, so a
 * file decrypts only under the entity it was encrypted with.
 */
public class Crypto {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private final SharedPrefsBackedKeyChain keyChain;
    private final CryptoConfig config;
    private final SecureRandom random = new SecureRandom();

    public Crypto(SharedPrefsBackedKeyChain keyChain, CryptoConfig config) {
        this.keyChain = keyChain;
        this.config = config;
    }

    public boolean isAvailable() {
        try {
            Cipher.getInstance(TRANSFORMATION);
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    public OutputStream getCipherOutputStream(OutputStream cipherStream, Entity entity)
            throws IOException, CryptoInitializationException, KeyChainException {
        byte[] iv = new byte[config.ivLength];
        random.nextBytes(iv);
        Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, iv, entity);
        cipherStream.write(iv);
        return new CipherOutputStream(cipherStream, cipher);
    }

    public InputStream getCipherInputStream(InputStream cipherStream, Entity entity)
            throws IOException, CryptoInitializationException, KeyChainException {
        byte[] iv = new byte[config.ivLength];
        new DataInputStream(cipherStream).readFully(iv);
        return new CipherInputStream(cipherStream, createCipher(Cipher.DECRYPT_MODE, iv, entity));
    }

    private Cipher createCipher(int mode, byte[] iv, Entity entity)
            throws CryptoInitializationException, KeyChainException {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(keyChain.getCipherKey(), "AES"),
                    new GCMParameterSpec(config.tagLength * 8, iv));
            cipher.updateAAD(entity.getBytes());
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new CryptoInitializationException(e);
        }
    }
}
