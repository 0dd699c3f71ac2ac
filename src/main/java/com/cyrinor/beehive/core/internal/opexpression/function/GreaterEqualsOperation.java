/*
 * Returns whether the first of exactly two numbers is greater than or equal to the second,
 * comparing their double values.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

import java.util.Arrays;

public class GreaterEqualsOperation extends AbstractOPFunction
{
	protected Object service(Object passedArgs[])
	{
		// Every path either overwrites this default or throws, so it is never returned unchanged.
		Boolean returnvalue = Boolean.FALSE;
		
		if (passedArgs != null && passedArgs.length == 2)
		{	
			if (passedArgs[0] instanceof Number && passedArgs[1] instanceof Number)
			{
				Number operand1 = (Number)passedArgs[0];
				Number operand2 = (Number)passedArgs[1];
			
				returnvalue = operand1.doubleValue() >= operand2.doubleValue() ? Boolean.TRUE : Boolean.FALSE;
			}
			else 
			{
				// A non-number throws, e.g. b_ge(3, "2"), just as a wrong argument count does
				// below.
				throw new IllegalArgumentException("Operation expects two numbers: " +
				                                    Arrays.toString(passedArgs)); 
			}
		}
		else
		{
			throw new IllegalArgumentException("Operation expects two numbers: " +
			                                    Arrays.toString(passedArgs)); 
		}
		
		return returnvalue;
	}
}
