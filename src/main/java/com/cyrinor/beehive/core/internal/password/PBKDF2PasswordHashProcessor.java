package com.cyrinor.beehive.core.internal.password;

/**
 * {@link PasswordHashProcessor} implementation that extends the {@link PBKDF2Base} abstract
 * class to provide the PBKDF version 2 technique (RFC 2898) for the user password.
 */
public class PBKDF2PasswordHashProcessor extends PBKDF2Base
{
    @Override
    protected UserRecord getUserRecord(final String userId)
    {
        return super.getUserPasswordRecord(userId);
    }
}
