package com.cyrinor.beehive.core.internal.password;

import com.cyrinor.beehive.foundation.crypt.MD5;
import com.google.common.base.Preconditions;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;

/**
 * {@link PasswordHashProcessor} implementation based on MD5 message digest algorithm. It must be extended by
 * {@link MD5PasswordHashProcessor}, {@link MD5PasswordReminderHashProcessor} or {@link MD5SecureCodeHashProcessor}.
 */
public abstract class MD5Base extends AbstractPasswordHashProcessor
{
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
        String hashed = getMD5Sum(userRecord.getUserLogin() + " " + password);
        // check with legacy hash implementation
        String legacyHashed = getLegacyMD5Sum(userRecord.getUserLogin() + " " + password);
        boolean result = hashed.equals(userRecord.getUserHash()) || legacyHashed.equals(userRecord.getUserHash());
        
        // handle special cases
        switch (userRecord.getPasswordValidity())
        {
            case VALID:
                return true;
            case INVALID:
                return false;
        }
        return userRecord.isDummy() ? false : result;
    }

    @Override
    public String getPasswordHash(String login, String password)
    {
        Preconditions.checkNotNull(login, "User Login cannot be null!");
        Preconditions.checkNotNull(password, "Password ID cannot be null!");
        return getMD5Sum(login + " " + password);
    }

    /**
     * Generates a MD5 hash based on the value of the provided <code>aString</code>.
     *
     * @param aString
     *            a string 
     * @return the MD5 digest of <code>aString</code>
     */
    private String getMD5Sum(final String aString)
    {
        Preconditions.checkNotNull(aString, "The argument cannot be null!");
        MessageDigest messageDigest = null;
        try
        {
            messageDigest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException ex)
        {
            throw new RuntimeException("Unable to find MD5 implementation.", ex);
        }

        try
        {
            messageDigest.update(aString.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException ex)
        {
            throw new RuntimeException("The system does not support UTF-8. Please check your settings.", ex);
        }

        byte[] md5Bytes = messageDigest.digest();
        return Hex.encodeHexString(md5Bytes);
    }


    /*
     * Methods added for legacy compatibility
     */

    public String getLegacyPasswordHash(String userLogin, String password)
    {
        Preconditions.checkNotNull(userLogin, "User Login cannot be null!");
        Preconditions.checkNotNull(password, "Password ID cannot be null!");
        return getLegacyMD5Sum(userLogin + " " + password);
    }

    /**
     * Generates a legacy MD5 hash based on the value of the provided <code>aString</code>.
     *
     * @param aString
     *            the string to be hashed
     * @return the legacy MD5 digest of <code>aString</code>
     */
    private String getLegacyMD5Sum(final String aString)
    {
        Preconditions.checkNotNull(aString, "The argument cannot be null!");
        return MD5.hash(aString);
    }

    @Override
    public boolean isValidHash(String userLogin, String password, String hash)
    {
        Preconditions.checkNotNull(userLogin, "User Login cannot be null!");
        Preconditions.checkNotNull(password, "Password ID cannot be null!");
        Preconditions.checkNotNull(hash, "Hash cannot be null!");

        return hash.equals(getPasswordHash(userLogin, password)) || hash.equals(getLegacyPasswordHash(userLogin, password));
    }
}
