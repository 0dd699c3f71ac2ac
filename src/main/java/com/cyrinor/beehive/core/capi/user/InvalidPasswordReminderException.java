package com.cyrinor.beehive.core.capi.user;

/**
 * This exception is thrown if a user didn't remember his password,
 * but the password reminder question and the password reminder answer
 * entered are invalid resp. don't match with the ones of the given user.
 * 
 * @see PasswordValidator
 * @see PasswordConfigurationMgr
 */
public class InvalidPasswordReminderException extends AuthenticationException {

	/**
	 * The InvalidPasswordReminderException for general use.
	 */
	public InvalidPasswordReminderException() {
		// This delegates with an empty message, so getMessage() returns "" rather than null,
		// matching the other AuthenticationException subclasses.
		this("");
	}
	
	/**
	 * Creates a <code>InvalidPasswordReminderException</code> with additional informations.
	 * 
	 * @param msg	Inofrmation describing the exception.
	 */
	public InvalidPasswordReminderException(String msg) {
		super(msg);
	}

}
