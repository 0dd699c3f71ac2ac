package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Generates a default password which contains digits, upper and lower case characters.
 * 
 */
public class DefaultPasswordGenerator implements PasswordGenerator 
{
	protected Random random = new SecureRandom();	
	final String DEFAULT_CHARS = 
		"abcdefghijklmnopqrstuvwxyz ABCDEFGHIJKLMNOPQRSTUVWXYZ 1234567890";
	String[] defaultCharArrays;
	
	/**
	 * Instantiates a new default password generator.
	 */
	public DefaultPasswordGenerator()
	{
		// A value that is blank after trimming falls back to the built-in groups. An empty string
		// would split into a single empty group, and nextInt(0) would then throw.
		String configValue = ConfigurationMgr.getString("system.PasswordDefaultChars", DEFAULT_CHARS).trim();
		if (configValue.length() == 0)
		{
			configValue = DEFAULT_CHARS;
		}
		
		// Each whitespace-separated token is one character group. Trimming first keeps split from
		// producing an empty leading group. The default yields three groups: lower case, upper
		// case and digits.
		defaultCharArrays = configValue.split("\\s+");
	}
	
	/**
	 * Generate a password using the default char arrays. 
	 * 
	 * @see PasswordGenerator#generatePassword(int)
	 * 
	 * @return a randomly generated password value with the specified length. Each character for the value is selected from default char arrays. 
	 */
	public String generatePassword(int length)
	{
		StringBuilder buffer = new StringBuilder(length);
		// Random starting group. Each following character takes the next group in turn, so with
		// three groups a start of 40 gives upper, digit, lower, upper, and so on.
		int pos = random.nextInt(87);
		
		while (length > buffer.length())
		{
			int currentArray = pos % defaultCharArrays.length;
			int charCount = defaultCharArrays[currentArray].length();
			int nextPos = random.nextInt(charCount);
			char c = defaultCharArrays[currentArray].charAt(nextPos);
			
			buffer.append(c);
			
			pos++;
		}		
		
		return buffer.toString();
	}
	
	/**
	 * Generate a password using the default char arrays. 
	 * 
	 * @see PasswordGenerator#generatePassword(int)
	 * 
	 * @return a randomly generated password value. 
	 */
	public String generatePassword()
	{
		int pwdLength = 8;
		try
		{
			// Negative settings are used by magnitude, so -12 gives 12. Non-numeric settings fall
			// back to DEFAULT_PW_LENGTH.
			pwdLength = Math.abs(Integer.parseInt(ConfigurationMgr.getString("system.PasswordDefaultLength", String.valueOf(DEFAULT_PW_LENGTH))));
		}
		catch (NumberFormatException e)
		{
			pwdLength = DEFAULT_PW_LENGTH;
		}
		return generatePassword(pwdLength);
	}	
}
