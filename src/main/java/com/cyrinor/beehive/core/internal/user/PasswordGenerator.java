package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.common.Provider;

/**
 * Generates a new payload password.
 * 
 */
public interface PasswordGenerator extends Provider 
{
	/**
	 * Used by DefaultPasswordGenerator when the configured length is not a number.
	 */
	public static final int DEFAULT_PW_LENGTH = 8;
	
	/**
	 * This generates a password value with the given length.
	 * @param length length of password to generate.
	 * @return the generated password.
	 */
	public String generatePassword(int length);
	
	/**
	 * This generates a password value with the default length.
	 * @return the generated password.
	 */
	public String generatePassword();
}
