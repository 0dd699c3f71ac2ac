package com.cyrinor.beehive.core.internal.user;

/**
 * Generates a password which contains only letters.
 * 
 */
public class PasswordGenerator_CharsOnly extends DefaultPasswordGenerator 
{
	/**
	 * Generate a password with upper and lower case letters.
	 * 
	 * @see PasswordGenerator#generatePassword(int)
	 * 
	 * @return a randomly generated character value with the specified length. Each character is a random ASCII letter. 
	 */
	public String generatePassword(int length)
	{
		StringBuffer sb = new StringBuffer();
		// Lengths of 2 or less throw. This also applies to generatePassword(), which passes the
		// configured length here.
		if (length <= 2) { throw new IllegalArgumentException("password length not reasonable: " + length); }
		for (int i = 0; i < length; i++)
		{
			// nextInt(127) gives codes 0 to 126. Only the 52 ASCII letters among them pass, so
			// most draws are repeated.
			char c = (char)random.nextInt(127);
			// draw again until a letter is found
			while (!Character.isLetter(c))
			{
				c = (char)random.nextInt(127);
			}
			sb.append(c);
		}
		return sb.toString();
	}		
}
