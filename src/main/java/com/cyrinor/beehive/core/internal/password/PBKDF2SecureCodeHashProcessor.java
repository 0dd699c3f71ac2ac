package com.cyrinor.beehive.core.internal.password;

/**
 * {@link PasswordHashProcessor} implementation that extends the {@link PBKDF2Base} abstract
 * class to provide the PBKDF version 2 technique (RFC 2898).
 * But it is based on user secure code as opposed to user password.
 */
public class PBKDF2SecureCodeHashProcessor extends PBKDF2Base
{
    @Override
    protected UserRecord getUserRecord(final String userId)
    {
        return super.getUserSecureCodeRecord(userId);
    }
}
