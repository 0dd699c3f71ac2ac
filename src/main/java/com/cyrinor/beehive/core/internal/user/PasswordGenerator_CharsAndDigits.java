package com.cyrinor.beehive.core.internal.user;

/**
 * Generates a password which contains letters and digits.
 * 
 */
public class PasswordGenerator_CharsAndDigits extends DefaultPasswordGenerator 
{
	/**
	 * Generate a password with letters and digits.
	 * 
	 * @see PasswordGenerator#generatePassword(int)
	 * 
	 * @return a randomly generated character value with the specified length. Each character is a random ASCII letter or digit. 
	 */
	public String generatePassword(int length)
	{
		StringBuffer sb = new StringBuffer();
		// Lengths of 2 or less throw. This also applies to generatePassword(), which passes the
		// configured length here.
		if (length <= 2) { throw new IllegalArgumentException("password length not reasonable: " + length); }
		for (int i = 0; i < length; i++)
		{
			// nextInt(127) gives codes 0 to 126. Only the 62 ASCII letters and digits among them
			// pass, so roughly half of all draws are repeated.
			char c = (char)random.nextInt(127);
			// draw again until a letter or digit is found
			while (!Character.isLetterOrDigit(c))
			{
				c = (char)random.nextInt(127);
			}
			sb.append(c);
		}
		return sb.toString();
	}		
}
