package com.cyrinor.common.encryption.capi;

import java.security.GeneralSecurityException;
import java.security.Key;

/**
 * Encrypts and decrypts texts, with given passphrases or keys, or with the configured encryption settings.
 */
public interface EncryptionManager
{
    /**
     * @return new random salt for password based encryption
     */
    byte[] generateRandomSalt();

    String encrypt(char[] passPhrase, String plainText) throws IllegalArgumentException, GeneralSecurityException;

    String encrypt(String passPhrase, String plainText, String algorithm)
                    throws GeneralSecurityException, IllegalArgumentException;

    String encrypt(Key key, String plainText, String algorithm) throws IllegalArgumentException, GeneralSecurityException;

    String decrypt(char[] passPhrase, String cipherText) throws IllegalArgumentException, GeneralSecurityException;

    String decrypt(String passPhrase, String cipherText, String algorithm)
                    throws GeneralSecurityException, IllegalArgumentException;

    String decrypt(Key key, String cipherText, String algorithm) throws IllegalArgumentException, GeneralSecurityException;

    /**
     * Encrypts with the default encryption setting; the result names the setting used.
     */
    String encryptString(String plainText);

    /**
     * Decrypts a text encrypted by {@link #encryptString(String)}, with the setting it names.
     */
    String decryptString(String encrypted);

    /**
     * Decrypts the text and encrypts it again with the default encryption setting.
     */
    String reencryptString(String encrypted);
}
