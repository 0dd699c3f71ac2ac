/*
 * Holds the credential values read for one imported user, which the bulker writes into a
 * credentials row. Passwords and reminders are set through crypted or uncrypted setters, each of
 * which also records how the value is stored. The enabled state is a Boolean that stays null until
 * set, and clear resets every field so the element can be reused for the next user.
 */
package com.cyrinor.beehive.core.internal.user.impex;

import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.core.internal.profile.BasicCredentialsPO;

import java.util.Date;

public class ElementCredentials extends ElementBusinessObject
{
    /**
     * Computed once from the persistent class and returned by getClassName.
     */
    protected static final String credentialsClassName = BasicCredentialsPO.class.getName();

    /** login*/
    protected String login;
    /** password*/
    protected String password;
    /** password Reminder*/
    protected String passwordReminder;
    /** reminderEmail*/
    protected String reminderEmail;
    /** iPRange*/
    protected String ipRange;
    /** securityQuestion*/
    protected String securityQuestion;

    /** enabled*/
    protected Boolean enabled;

    /** is password crypted */
    protected boolean isPasswordCrypted;

    /** is password reminder crypted */
    protected boolean isPasswordReminderCrypted;

    /**
     * Optional dates; the bulker writes them only when they are non-null.
     */
    protected Date lastLoggedIn;
    protected Date passwordCreationDate;

    /**
     * Link to the persistent credentials object; clear sets it back to null.
     */
    protected BasicCredentialsPO credentials;

    /**
     * Empties all set values of this element, after the values of the super class
     * have been cleared.
     */
    @Override
    public void clear()
    {
        // Superclass values are cleared first. Afterwards both crypted flags are false and enabled
        // is null again, meaning not set.
        super.clear();

        this.login          = null;
        this.password       = null;
        this.passwordReminder = null;
        this.reminderEmail   = null;
        this.ipRange        = null;
        this.securityQuestion = null;


        this.enabled        = null;

        this.isPasswordCrypted = false;
        this.isPasswordReminderCrypted = false;

        this.credentials    = null;
        this.lastLoggedIn   = null;
        this.passwordCreationDate     = null;
    }

    public void setLogin(String login)
    {
        this.login = login;
    }

    public String getLogin()
    {
        return this.login;
    }

    public void setCryptedPassword(String password)
    {
        // Each of the four password and reminder setters sets the flag and the value together, so
        // the flag always describes the value given last.
        this.isPasswordCrypted = true;
        this.password = password;
    }

    public void setCryptedPasswordReminder(String passwordReminder)
    {
        this.isPasswordReminderCrypted = true;
        this.passwordReminder = passwordReminder;
    }

    public void setUncryptedPassword(String password)
    {
        this.isPasswordCrypted = false;
        this.password = password;
    }

    public void setUncryptedPasswordReminder(String passwordReminder)
    {
        this.isPasswordReminderCrypted = false;
        this.passwordReminder = passwordReminder;
    }

    public String getPassword()
    {
        return this.password;
    }
    
    public boolean isPasswordCrypted()
    {
        return this.isPasswordCrypted;
    }
    
    public boolean isPasswordReminderCrypted()
    {
        return this.isPasswordReminderCrypted;
    }

    public String getPasswordReminder()
    {
        return this.passwordReminder;
    }

    public void setReminderEmail(String reminderEmail)
    {
        this.reminderEmail = reminderEmail;
    }

    public String getReminderEmail()
    {
        return this.reminderEmail;
    }

    public void setEnabled(String enabled)
    {
        // Only the exact string 1 means enabled. 0, true, null or any other string give FALSE, so
        // this setter never leaves the field null.
        if ("1".equals(enabled))
        {
            this.enabled = Boolean.TRUE;
        }
        else
        {
            this.enabled = Boolean.FALSE;
        }
    }

    public void setEnabled(boolean enabled)
    {
        // Stores one of the shared Boolean constants rather than a new object.
        this.enabled = (enabled) ? Boolean.TRUE : Boolean.FALSE;
    }

    public Boolean getEnabled()
    {
        return this.enabled;
    }

    public void setIPRange(String ipRange)
    {
        this.ipRange = ipRange;
    }

    public String getIPRange()
    {
        return this.ipRange;
    }

    public void setSecurityQuestion(String securityQuestion)
    {
        this.securityQuestion = securityQuestion;
    }

    public String getSecurityQuestion()
    {
        return this.securityQuestion;
    }


    public void setCredentials(BasicCredentialsPO credentials)
    {
        this.credentials = credentials;
    }

    public BasicCredentialsPO getCredentials()
    {
        return this.credentials;
    }

    /**
     * Returns the class name of persistence class that store for this object
     * 
     * @return the class name of the persistent credentials class.
     */
    @Override
    public String getClassName()
    {
        return credentialsClassName;
    }


    public void setLastLoggedIn(Date lastLoggedIn)
    {
        this.lastLoggedIn = lastLoggedIn;
    }


    public Date getLastLoggedIn()
    {
        return lastLoggedIn;
    }


    public void setPasswordCreationDate(Date passwordCreationDate)
    {
        this.passwordCreationDate = passwordCreationDate;
    }


    public Date getPasswordCreationDate()
    {
        return passwordCreationDate;
    }
}
