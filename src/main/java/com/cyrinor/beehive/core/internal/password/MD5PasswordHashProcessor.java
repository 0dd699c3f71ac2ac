package com.cyrinor.beehive.core.internal.password;

/**
 * {@link PasswordHashProcessor} implementation based on MD5 message digest algorithm. It works only with a user's password.
 */
public class MD5PasswordHashProcessor extends MD5Base
{
    @Override
    protected UserRecord getUserRecord(String userRef)
    {
        return super.getUserPasswordRecord(userRef);
    }
}
