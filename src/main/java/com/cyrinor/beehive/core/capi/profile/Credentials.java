package com.cyrinor.beehive.core.capi.profile;

import java.util.Date;

/**
 *	Credential information of a customer, used for authentication.
 *
 *
 */
public interface Credentials
{
	/**
	 * Checks, whether the password of this credentials is not set.
	 * @return true if the password is null
	 */
	boolean getPasswordNull();

	/**
	 * Return the login of this credentials.
	 * 
	 * @return the registered login name
	 */
	String getLogin();
	
	/**
	 * Set the login of this credential. 
	 * @param login
	 */
	void setLogin(String login);
	
	/**
	 * Checks, whether this credentials are disabled.
	 * @return true if credentials is disabled otherwise false
	 */
	boolean isDisabled();
	
	/**
	 * Sets whether this credential is enabled or disabled.
	 * @param disabled
	 */
	void setDisabled(boolean disabled);
	
	/**
	 * Return the password of this credentials.
	 * @return the password
	 */
	String getPassword();
	
	/**
	 * Checks, whether this credentials is password disabled.
	 */
	boolean isPasswordDisabled();
	
	/**
	 * Set the password of this credentials.
	 * @param password
	 */
	void setPassword(String password);	
	
	/**
	 * Sets whether the password of this credentials is disabled.
	 * @param passwordDisabled
	 */
	void setPasswordDisabled(boolean passwordDisabled);
	
	/**
	 * Return the password reminder.
	 * @return the password Reminder
	 */
	String getPasswordReminder();
	
	/**
	 * Sets the password reminder of this credentials
	 * @param passwordReminder
	 */
	void setPasswordReminder(String passwordReminder);
	
	/**
	 * Return the reminder email address.
	 */
	String getReminderEmail();
	
	/**
	 * Set the reminder email address.
	 * 
	 * @param reminderEmail
	 */
	void setReminderEmail(String reminderEmail);
	
	/**
	 * Return the ip range used for this profile
	 * @return   ip range
	 */
	String getIPRange();
	
	/**
	 * Set the ip range of this profile
	 */
	void setIPRange(String ipRange);
	
	/**
	 * Return the securityQuestion
	 * @return securityQuestion
	 */
	String getSecurityQuestion();
	
	/**
	 * Set the security question
	 */
	void setSecurityQuestion(String securityQuestion);
    

    /**
     * Each ...Null getter reports whether the matching field is unset, separately from the field's
     * value.
     */
    boolean getSecurityQuestionNull();

    /**
     * This marks the security question as set or unset without changing its text.
     */
    void setSecurityQuestionNull(boolean securityQuestionNull);
        
    /**
     * Gets the new Password expiry date
     */
    Date getNewPasswordExpiry();

    /**
     * Sets the date returned by getNewPasswordExpiry.
     */
    void setNewPasswordExpiry(Date date);
    
    boolean getNewPasswordExpiryNull();

    void setNewPasswordExpiryNull(boolean newPasswordExpiryNull);    
    
    /**
     * This is the date of the last login.
     */
    Date getLastLoggedIn();    

    void setLastLoggedIn(Date date);
    
    boolean getLastLoggedInNull();    

    void setLastLoggedInNull(boolean lastLoggedInNull);    
    
    /**
     * This is the date on which the current password was created.
     */
    Date getPasswordCreationDate();

    void setPasswordCreationDate(Date date);

    boolean getPasswordCreationDateNull();

    void setPasswordCreationDateNull(boolean pwCreationDateNull);    

    /**
     * The count is a primitive int, so getFailureCountNull is the only way to tell an unset count
     * from zero.
     */
    int getFailureCount();
    
    void setFailureCount(int failureCount);
    
    boolean getFailureCountNull();
    
    /**
     * This marks the failure count as unset, which a value of 0 cannot express.
     */
    void setFailureCountNull(boolean failureCountNull);
    
    Date getDisabledUntil();

    void setDisabledUntil(Date disabledUntil);
    
    boolean getDisabledUntilNull();

    void setDisabledUntilNull(boolean disabledUntilNull);
    
    /**
	 * While logging in the store system replaces a RIXHOST in any BO link by a generated SID. 
	 * The SID is saved with this method and thereby every subsequent link can be assigned to 
	 * a very specific session.
	 * The secure code will be reset after logout from store.
	 */
	String getSecureCode() ;
	
	/**
	 * While logging in the store system replaces a RIXHOST in any BO link by a generated SID. 
	 * The SID is saved with this method and thereby every subsequent link can be assigned to 
	 * a very specific session.
	 * The secure code will be reset after logout from store.
	 */
	void setSecureCode(String bo_sid) ;
	
	/**
	 * This reports whether no secure code is stored, for example after logout resets it.
	 */
	boolean getSecureCodeNull() ;

	
	void setSecureCodeNull(boolean secureCodeNull);
}
