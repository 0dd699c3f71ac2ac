/*
 * Lower-cases the string form of its first argument using the default locale; a null argument
 * returns null and extra arguments are ignored.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

import java.util.Arrays;

public class LCaseFunction extends AbstractOPFunction
{
	protected Object service(Object passedArgs[])
	{
		if ((passedArgs != null) && (passedArgs.length >= 1)) 
		{
			if (null == passedArgs[0])
		    {
		        return null;
		    }
			return passedArgs[0].toString().toLowerCase();
		}
		
		throw new IllegalArgumentException("LCase function expects an argument, but was: " +
		                                          Arrays.toString(passedArgs)); 
	
	}
}
