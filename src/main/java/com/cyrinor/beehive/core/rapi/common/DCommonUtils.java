package com.cyrinor.beehive.core.rapi.common;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Offers some utility methods. 
 */
public class DCommonUtils 
{
	/**
	 * Splits the given string and puts the parts into a string array.
	 * 
	 * @return a string array
	 * @param aString the String to split
	 */
	public static String[] split(String aString)
	{
		if (aString == null) return null;
			
		Vector vector = null;
			
		// Delimiters are comma, space, tab, CR and LF, and runs of them collapse. For example, "a,
		// b\tc" gives {"a", "b", "c"}.
		StringTokenizer tokenizer = 
			new StringTokenizer(aString, ", \t\r\n");
			
		while (tokenizer.hasMoreTokens())
		{
			String component = tokenizer.nextToken();
				
			if (vector == null)
				vector = new Vector();
				
			vector.addElement(component);
		}
	
		// Input that is empty or holds only delimiters returns null, never an empty array.
		if (vector == null) return null;
			
		String[] array = new String[vector.size()];
		for (int i = 0; i < vector.size(); i++)
			array[i] = (String) vector.elementAt(i);
	
		return array;
	}

	/**
	 * Joins the given strings and returns one String with delimiting "," and " ".
	 * 
	 * @return a String
	 * @param aStringArray, an array of Strings to join
	 */
	public static String join(String[] aStringArray)
	{
		if (aStringArray == null) return null;
	
		StringBuffer buff = null;

		for (int i=0; i < aStringArray.length; i++) 
		{
			String component = aStringArray[i];
			// Null entries are skipped, so {"a", null, "b"} joins to "a, b". An empty or all-null
			// array returns null.
			if (component != null) 
			{
				if (buff == null) 
				{
					buff = new StringBuffer(component);
				} else 
				{
					buff.append(", ");
					buff.append(component);
				}
			}
		}

		return buff == null ? null : buff.toString();
	}
}
