package com.cyrinor.beehive.core.internal.password;

/**
 * {@link PasswordHashProcessor} implementation based on MD5 message digest algorithm. It works only with a user's secure code.
 */
public class MD5SecureCodeHashProcessor extends MD5Base
{
    @Override
    protected UserRecord getUserRecord(String userRef)
    {
        return super.getUserSecureCodeRecord(userRef);
    }
}
