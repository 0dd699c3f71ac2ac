package com.cyrinor.beehive.core.internal.password;

import com.google.common.base.Preconditions;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang.ArrayUtils;

/**
 * {@link PasswordHashProcessor} implementation based on PBKDF version 2 (Password-Based Key Derivation Function, RFC 2898).
 * It must be extended by
 * {@link PBKDF2PasswordHashProcessor}, {@link PBKDF2PasswordReminderHashProcessor} or {@link PBKDF2SecureCodeHashProcessor}.
 * <p>
 * In the implementation here eight bytes will be assigned for salt done with {@link Random} ("SHA1PRNG") and 32 bytes will be for the length of
 * the resulting secret key. Number of iteration will be 2000. The generated key size is 256 bits.
 */
public abstract class PBKDF2Base extends AbstractPasswordHashProcessor
{
    private final int ITERATION_COUNT = 2000;
    // key length in bytes (256 bits)
    private final int KEY_LENGTH = 32;
    // salt array length in bytes.
    private final int SALT_LENGTH = 8;
    private final Random SALT_RANDOM_GEN = initSaltGen();

    private static Random initSaltGen()
    {
        try
        {
            return SecureRandom.getInstance("SHA1PRNG");
        }
        catch (NoSuchAlgorithmException ex)
        {
            throw new RuntimeException("Unable to find SHA1PRNG implementation. SHA1PRNG is supported by java standard edition.", ex);
        }
    }

    /**
     * Returns the record of the user specific for this {@link PasswordHashProcessor}.
     * @param userRef the user ID.
     * @return the user record found.
     */
    protected abstract UserRecord getUserRecord(final String userRef);

    @Override
    public boolean isValid(final String userId, final String password)
    {
        Preconditions.checkNotNull(userId, "User ID cannot be null!");
        Preconditions.checkNotNull(password, "Password ID cannot be null!");
        final UserRecord userRecord = getUserRecord(userId);
        boolean badFormat = false;
        // the hash is always computed, also for invalid or dummy records
        byte[] salt = getSalt(userRecord.getUserHash(), userId);
        // if not representing the salt
        if (salt == null)
        {
            // generate random (dummy) salt
            badFormat = true;
            salt = new byte[SALT_LENGTH];
            SALT_RANDOM_GEN.nextBytes(salt);
        }
        final String hashed = generatePBKDF2Hash(password, salt);
        final boolean result = hashed.equals(userRecord.getUserHash());
        switch (userRecord.getPasswordValidity())
        {
            case VALID:
                return true;
            case INVALID:
                return false;
        }
        return badFormat ? false : (userRecord.isDummy() ? false : result);
    }

    /**
     * Extracts a salt value from the specified parameter <code>hash</code> with the {@link #SALT_LENGTH} length.
     * @param hash
     * @param userRef the reference info used to print logs. Usually this is the user id or user login.
     */
    private byte[] getSalt(final String hash, final String userRef)
    {
        final byte[] ori_bytes;
        try
        {
            ori_bytes = Hex.decodeHex(hash.toCharArray());
        }
        catch (DecoderException e)
        {
            Logger.debug(this, "No salt can be extracted from hash since the hash is not hex encoded. This is not a valid representation of PBKDF hash. User ref: " + userRef);
            return null;
        }
        if (ori_bytes.length <= SALT_LENGTH)
        {
            // this is a wrong/invalid hash.
            return null;
        }
        return Arrays.copyOfRange(ori_bytes, 0, SALT_LENGTH);
    }

    @Override
    public String getPasswordHash(String userLogin, String password)
    {
        Preconditions.checkNotNull(userLogin, "User Login cannot be null!");
        Preconditions.checkNotNull(password, "Password ID cannot be null!");
        // the login is not part of the hash, a random salt is used instead
        return generatePBKDF2Password(password);
    }

    /**
     * Generate the hashed string for the given <code>password</code> with a random salt.
     * @param password
     * @return The hex encoded salt followed by the PBKDF2 key.
     */
    private String generatePBKDF2Password(String password)
    {
        Preconditions.checkNotNull(password, "Password ID cannot be null!");
        final byte[] salt = new byte[SALT_LENGTH];
        SALT_RANDOM_GEN.nextBytes(salt);
        return generatePBKDF2Hash(password, salt);
    }

    private String generatePBKDF2Hash(final String password, final byte[] salt)
    {
        Preconditions.checkNotNull(password, "The argument cannot be null!");
        Preconditions.checkNotNull(salt, "The argument cannot be null!");
        SecretKeyFactory secretFactory = null;
        SecretKey secretKey = null;
        try
        {
            secretFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        }
        catch (NoSuchAlgorithmException ex)
        {
            throw new RuntimeException("Unable to find PBKDF2WithHmacSHA1 implementation. It is supported by the standard edition of java.", ex);
        }
        KeySpec keySpec;
        try
        {
            keySpec = new PBEKeySpec(password.toCharArray(), salt, ITERATION_COUNT, KEY_LENGTH * 8);
            secretKey = secretFactory.generateSecret(keySpec);
        }
        catch (InvalidKeySpecException ex)
        {
            throw new RuntimeException("Problem generating SecretKey", ex);
        }
        // note that we need also to save the salt because it will be needed when the validation is performed.
        final byte[] hashedResult = ArrayUtils.addAll(salt, secretKey.getEncoded());
        return Hex.encodeHexString(hashedResult);
    }

    @Override
    public boolean isValidHash(String userLogin, String password, String hash)
    {
        Preconditions.checkNotNull(userLogin, "User Login cannot be null!");
        Preconditions.checkNotNull(password, "Password ID cannot be null!");
        Preconditions.checkNotNull(hash, "Hash cannot be null!");
        boolean valid = false;
        byte[] salt = getSalt(hash, userLogin);
        // if representing the salt
        if (salt != null)
        {
            String generated = generatePBKDF2Hash(password, salt);
            valid = generated.equals(hash);
        }
        return valid;
    }
}
