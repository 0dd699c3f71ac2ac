package com.cyrinor.beehive.core.internal.password;

/**
 * {@link PasswordHashProcessor} implementation based on MD5 message digest algorithm. It works only with a user's password reminder.
 */
public class MD5PasswordReminderHashProcessor extends MD5Base
{
    @Override
    protected UserRecord getUserRecord(String userRef)
    {
        return super.getUserPasswordReminderRecord(userRef);
    }
}
