package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.profile.Credentials;
import com.cyrinor.beehive.core.capi.user.PasswordValidationResult;
import com.cyrinor.beehive.core.capi.user.PasswordValidator;

/**
 * Implementation of a password validator which uses the PasswordLoginExpression preference for the given domain. The preference
 * is a regular expression which the actual given password must match.
 * 
 */
public class PasswordExpressionValidator implements PasswordValidator 
{
	public static final String PASSWORD_EXPRESSION_VIOLATION = "PasswordExpressionViolation";

	/**
	 * Perform the check
	 * see PasswordValidator#validatePassword(String, String, String, Domain)
	 */
	public PasswordValidationResult validatePassword(String newEncryptedPassword, String newPlainPassword, String login, Domain domain)
	{
		// A null password or a null domain is a caller error, not a validation failure.
		if (newEncryptedPassword == null || newPlainPassword == null)
		{
			throw new IllegalArgumentException("Password must not be null.");
		}

		if (domain == null)
		{
			throw new IllegalArgumentException("Domain must not be null.");
		}

		// check if expression matches
		UserCredentialPreferenceHelper prefs = new UserCredentialPreferenceHelper(domain, "PasswordLoginExpression");
		
		int minPasswordLength = 0;
		int maxPasswordLength = 0;
		
		String passwordExpression = prefs.getStringPreference("PasswordLoginExpression");
		minPasswordLength = prefs.getIntPreference("PasswordLoginMinLength", 1, Integer.MAX_VALUE);
		maxPasswordLength = prefs.getIntPreference("PasswordLoginMaxLength", 1, Integer.MAX_VALUE);
		// make sure max is above min
		maxPasswordLength = (maxPasswordLength < minPasswordLength) ?  minPasswordLength : maxPasswordLength;
		
		// first of all check length
		int length = newPlainPassword.length();
		// Length is checked before the expression, so a wrong length fails even when no expression
		// is configured.
		if (length < minPasswordLength || length > maxPasswordLength)
		{
			return new PasswordValidationResultImpl(PASSWORD_EXPRESSION_VIOLATION, prefs, "PasswordLoginDescription");
		}
		
		// With no expression configured, any password within the length range is accepted.
		if (passwordExpression == null)
		{
			// nothing defined
			return new PasswordValidationResultImpl();
		}
		// String.matches requires the whole password to match, so "[a-z]+" rejects "abc1".
		boolean isPasswordValid = newPlainPassword.matches(passwordExpression);
		if (isPasswordValid)
		{
			return new PasswordValidationResultImpl();
		}
		else
		{
			return new PasswordValidationResultImpl(PASSWORD_EXPRESSION_VIOLATION, prefs, "PasswordLoginDescription");
		}		
	}

	/**
	 * The validation has nothing to do here
	 */
	public void passwordChangedHook(String newEncryptedPassword, Credentials credentials)
	{
	}
}
