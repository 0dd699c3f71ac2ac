package com.cyrinor.beehive.core.internal.bos.user;

import java.io.Serializable;

/**
 * Container for credentials data.
 * 
 */
public class CredentialsCtnr implements Serializable
{
    /**
     * Login (username).
     */
    private String login = null;

    /**
     * True, if the profile which this credentials belong to is disabled.
     */
    private boolean disabled = false;

    /**
     * The password.
     */
    private String password = null;

    /**
     * True, if the password is disabled.
     */
    private boolean passwordDisabled = false;

    /**
     * Password reminder.
     */
    private String passwordReminder = null;

    /**
     * Reminder email, where the password reminder is sent to.
     */
    private String reminderEmail = null;

    /**
     * IP range of the credentials.
     */
    private String iPRange = null;

    /**
     * Instantiates a new credentials ctnr.
     */
    public CredentialsCtnr()
    {
        // All fields start as null or false. A fresh container therefore has no password, which
        // updateCredentials treats as keeping the current one.
        super();
    }

    /**
     * getIPRange
     * 
     * @return the value of <code>iPRange</code>
     */
    public String getIPRange()
    {
        return this.iPRange;
    }

    /**
     * getLogin
     * 
     * @return the value of the login name for the user
     */
    public String getLogin()
    {
        return this.login;
    }

    /**
     * getPassword
     * 
     * @return the value of the user's password
     */
    public String getPassword()
    {
        // Null or empty means no password change when this container is written back through
        // updateCredentials.
        return this.password;
    }

    /**
     * getPasswordReminder
     * 
     * @return the password reminder
     */
    public String getPasswordReminder()
    {
        return this.passwordReminder;
    }

    /**
     * getReminderEmail
     * 
     * @return the email address where the reminder is sent to
     */
    public String getReminderEmail()
    {
        return this.reminderEmail;
    }

    /**
     * isDisabled
     * 
     * @return whether the user is disabled
     */
    public boolean isDisabled()
    {
        return this.disabled;
    }

    /**
     * isPasswordDisabled
     * 
     * @return whether the user's password is disabled
     */
    public boolean isPasswordDisabled()
    {
        return this.passwordDisabled;
    }

    /**
     * setDisabled
     * 
     * @param aFlag whether the user is disabled or not
     */
    public void setDisabled(boolean aFlag)
    {
        this.disabled = aFlag;
    }

    /**
     * setIPRange
     * 
     * @param value the value for <code>iPRange</code>
     */
    public void setIPRange(String value)
    {
        this.iPRange = value;
    }

    /**
     * setLogin
     * 
     * @param aValue the login name
     */
    public void setLogin(String aValue)
    {
        this.login = aValue;
    }

    /**
     * setPassword
     * 
     * @param aValue the new value for the password
     */
    public void setPassword(String aValue)
    {
        // The value is a plain field, so it is part of any serialized form of this container.
        this.password = aValue;
    }

    /**
     * setPasswordDisabled
     * 
     * @param aFlag whether the password is to be disabled or not
     */
    public void setPasswordDisabled(boolean aFlag)
    {
        this.passwordDisabled = aFlag;
    }

    /**
     * setPasswordReminder
     * 
     * @param aValue the new value for the password reminder
     */
    public void setPasswordReminder(String aValue)
    {
        this.passwordReminder = aValue;
    }

    /**
     * setReminderEmail
     * 
     * @param aValue the new email where the reminder is sent to
     */
    public void setReminderEmail(String aValue)
    {
        this.reminderEmail = aValue;
    }
}
