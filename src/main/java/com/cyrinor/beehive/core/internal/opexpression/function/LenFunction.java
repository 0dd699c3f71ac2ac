/*
 * Returns the length of its first argument's string form, so len(123) gives 3; null gives 0 and
 * only the first argument is read.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

import java.util.Arrays;

public class LenFunction extends AbstractOPFunction
{
	protected Object service(Object passedArgs[])
	{
		if ((passedArgs != null) && (passedArgs.length >= 1)) 
		{
		    if (null == passedArgs[0])
		    {
		        return 0;
		    }
			return new Integer(passedArgs[0].toString().length());
		}
		
		throw new IllegalArgumentException("len() expects exactly one argument: " +
		                                   Arrays.toString(passedArgs)); 
	
	}
}
