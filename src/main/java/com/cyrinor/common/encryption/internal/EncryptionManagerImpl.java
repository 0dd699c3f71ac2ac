/*
 * Turns text into Base64 cipher text and back with javax.crypto, using a key or passphrase the
 * caller gives or a setting from the EncryptionConfigManager. Every passphrase and string variant
 * ends in encrypt(Key, ...) or decrypt(Key, ...), which choose the byte layout by whether the
 * algorithm name starts with PBE. encryptString and decryptString add and strip the "<id>:"
 * prefix, so a value is decrypted with the setting it was written with. reencryptString chains the
 * two to move a value onto the current default setting. One SecureRandom serves both salt
 * generation and cipher initialisation.
 */
package com.cyrinor.common.encryption.internal;

import com.cyrinor.common.encryption.capi.EncryptionConfig;
import com.cyrinor.common.encryption.capi.EncryptionConfigManager;
import com.cyrinor.common.encryption.capi.EncryptionManager;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Encrypts texts. Password based algorithms ("PBE...") use a random salt of 8 bytes and 1000 iterations; the
 * cipher text is the Base64 form of the salt followed by the encrypted UTF-8 bytes. Other algorithms write the
 * length of the initialisation vector (one byte), the vector and the encrypted bytes. A text encrypted with the
 * encryption settings is prefixed with the ID of the setting and a colon.
 */
public class EncryptionManagerImpl implements EncryptionManager
{
    private static final String DEFAULT_ALGORITHM = "PBEWithMD5AndTripleDES";
    private static final int SALT_LENGTH = 8;
    private static final int ITERATIONS = 1000;

    private final EncryptionConfigManager configManager;
    private final SecureRandom random = new SecureRandom();

    /**
     * @param configManager the encryption settings
     */
    public EncryptionManagerImpl(EncryptionConfigManager configManager)
    {
        this.configManager = configManager;
    }

    @Override
    public byte[] generateRandomSalt()
    {
        byte[] salt = new byte[SALT_LENGTH];
        random.nextBytes(salt);
        return salt;
    }

    /**
     * Case-insensitive prefix test. The same rule picks the layout in encrypt and decrypt, so text
     * must be decrypted with an algorithm on the same side of it.
     */
    private static boolean isPasswordBased(String algorithm)
    {
        return algorithm.toUpperCase().startsWith("PBE");
    }

    /**
     * The key of the passphrase; a null or blank passphrase stands for the standard key, that of the default
     * encryption setting.
     */
    private Key passphraseKey(char[] passPhrase, String algorithm) throws GeneralSecurityException
    {
        // A whitespace-only passphrase counts as missing. The key then comes from the default
        // setting, whatever the algorithm argument says.
        if (passPhrase == null || String.valueOf(passPhrase).trim().isEmpty())
        {
            EncryptionConfig config = configManager.getDefaultEncryptionConfig();
            if (config == null)
            {
                throw new IllegalArgumentException("No passphrase is given and no default encryption setting is configured.");
            }
            return config.getKey();
        }
        // The factory is looked up under the cipher's algorithm name; a name SecretKeyFactory does
        // not know raises a GeneralSecurityException.
        return SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec(passPhrase));
    }

    @Override
    public String encrypt(char[] passPhrase, String plainText) throws IllegalArgumentException, GeneralSecurityException
    {
        // Both char[] variants fix the algorithm to PBEWithMD5AndTripleDES, for key and cipher
        // alike.
        return encrypt(passphraseKey(passPhrase, DEFAULT_ALGORITHM), plainText, DEFAULT_ALGORITHM);
    }

    @Override
    public String encrypt(String passPhrase, String plainText, String algorithm)
                    throws GeneralSecurityException, IllegalArgumentException
    {
        // A null String passphrase is passed on as null and so selects the default setting's key.
        return encrypt(passphraseKey(passPhrase == null ? null : passPhrase.toCharArray(), algorithm), plainText,
                        algorithm);
    }

    @Override
    public String encrypt(Key key, String plainText, String algorithm) throws IllegalArgumentException, GeneralSecurityException
    {
        // Null text returns null before the key is checked, so a null key with null text does not
        // throw.
        if (plainText == null)
        {
            return null;
        }
        if (key == null)
        {
            throw new IllegalArgumentException("The key must not be null.");
        }
        byte[] plain = plainText.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance(algorithm);
        byte[] out;
        if (isPasswordBased(algorithm))
        {
            byte[] salt = generateRandomSalt();
            // A fresh salt on every call makes the same text encrypt differently each time.
            // decrypt reads the salt back from the first 8 bytes.
            cipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(salt, ITERATIONS));
            byte[] encrypted = cipher.doFinal(plain);
            // Layout is 8 salt bytes followed by the cipher bytes, e.g. 16 encrypted bytes give 24
            // bytes before Base64.
            out = ByteBuffer.allocate(salt.length + encrypted.length).put(salt).put(encrypted).array();
        }
        else
        {
            // No IV is supplied; the provider generates any IV it needs from the shared random,
            // and getIV reports it afterwards.
            cipher.init(Cipher.ENCRYPT_MODE, key, random);
            byte[] encrypted = cipher.doFinal(plain);
            // A mode that uses no IV gives null here, which is stored as length 0.
            byte[] iv = cipher.getIV() == null ? new byte[0] : cipher.getIV();
            // A 16-byte IV gives a first byte of 16, then the 16 IV bytes, then the cipher bytes:
            // 17 + encrypted length in all.
            out = ByteBuffer.allocate(1 + iv.length + encrypted.length).put((byte)iv.length).put(iv).put(encrypted)
                            .array();
        }
        return java.util.Base64.getEncoder().encodeToString(out);
    }

    @Override
    public String decrypt(char[] passPhrase, String cipherText) throws IllegalArgumentException, GeneralSecurityException
    {
        return decrypt(passphraseKey(passPhrase, DEFAULT_ALGORITHM), cipherText, DEFAULT_ALGORITHM);
    }

    @Override
    public String decrypt(String passPhrase, String cipherText, String algorithm)
                    throws GeneralSecurityException, IllegalArgumentException
    {
        return decrypt(passphraseKey(passPhrase == null ? null : passPhrase.toCharArray(), algorithm), cipherText,
                        algorithm);
    }

    @Override
    public String decrypt(Key key, String cipherText, String algorithm) throws IllegalArgumentException, GeneralSecurityException
    {
        if (cipherText == null)
        {
            return null;
        }
        if (key == null)
        {
            throw new IllegalArgumentException("The key must not be null.");
        }
        byte[] in = java.util.Base64.getDecoder().decode(cipherText);
        Cipher cipher = Cipher.getInstance(algorithm);
        byte[] plain;
        if (isPasswordBased(algorithm))
        {
            // Input shorter than 8 bytes cannot hold the salt. Exactly 8 bytes decrypts an empty
            // cipher part.
            if (in.length < SALT_LENGTH)
            {
                throw new IllegalArgumentException("The cipher text is too short.");
            }
            cipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(java.util.Arrays.copyOf(in, SALT_LENGTH),
                            ITERATIONS));
            // Only the bytes after the salt are decrypted, read in place from the decoded array.
            plain = cipher.doFinal(in, SALT_LENGTH, in.length - SALT_LENGTH);
        }
        else
        {
            // Empty input becomes -1 so it fails the check below. Java bytes are signed, so a
            // length byte above 127 also reads as negative and is rejected.
            int ivLength = in.length == 0 ? -1 : in[0];
            // The second test catches a declared IV longer than the data that follows the length
            // byte.
            if (ivLength < 0 || in.length < 1 + ivLength)
            {
                throw new IllegalArgumentException("The cipher text is malformed.");
            }
            // Length 0 mirrors the no-IV case of encrypt, so the cipher is initialised without
            // parameters.
            if (ivLength == 0)
            {
                cipher.init(Cipher.DECRYPT_MODE, key);
            }
            else
            {
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 1, ivLength));
            }
            // The cipher bytes start after the length byte and the IV: offset 1 + ivLength.
            plain = cipher.doFinal(in, 1 + ivLength, in.length - 1 - ivLength);
        }
        return new String(plain, StandardCharsets.UTF_8);
    }

    @Override
    public String encryptString(String plainText)
    {
        if (plainText == null)
        {
            return null;
        }
        EncryptionConfig config = configManager.getDefaultEncryptionConfig();
        if (config == null)
        {
            throw new IllegalStateException("No default encryption setting is configured.");
        }
        try
        {
            // The result is the setting's ID, a colon, then Base64, e.g. "standard:...". Base64
            // has no colon, so decryptString's split on the first colon is unambiguous as long as
            // the ID contains none.
            return config.getId() + ':' + encrypt(config.getKey(), plainText, config.getAlgorithm());
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException("Cannot encrypt with setting '" + config.getId() + "'", e);
        }
    }

    @Override
    public String decryptString(String encrypted)
    {
        if (encrypted == null)
        {
            return null;
        }
        // With no colon, colon is -1, the default setting is used, and substring(colon + 1) below
        // is the whole text.
        int colon = encrypted.indexOf(':');
        EncryptionConfig config = colon < 0 ? configManager.getDefaultEncryptionConfig()
                        : configManager.getEncryptionConfigById(encrypted.substring(0, colon));
        if (config == null)
        {
            throw new IllegalStateException("No encryption setting for '" + (colon < 0 ? "default" : encrypted.substring(0, colon))
                            + "' is configured.");
        }
        try
        {
            // A Base64 decoding failure surfaces as IllegalArgumentException, not as the
            // IllegalStateException below.
            return decrypt(config.getKey(), encrypted.substring(colon + 1), config.getAlgorithm());
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException("Cannot decrypt with setting '" + config.getId() + "'", e);
        }
    }

    @Override
    public String reencryptString(String encrypted)
    {
        // Null stays null, since both steps pass it through. The result carries the current
        // default setting's ID prefix.
        return encryptString(decryptString(encrypted));
    }
}
