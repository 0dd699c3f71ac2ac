/*
 * Returns whether the first of exactly two numbers is strictly greater than the second.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

import java.util.Arrays;

public class GreaterThanOperation extends AbstractOPFunction
{
	protected Object service(Object passedArgs[])
	{
		if (passedArgs != null && passedArgs.length == 2)
		{	
			if (passedArgs[0] instanceof Number && passedArgs[1] instanceof Number)
			{
				Number operand1 = (Number)passedArgs[0];
				Number operand2 = (Number)passedArgs[1];
				// Both sides are widened to double, so 3 > 2.5 is true; the primitive result is
				// autoboxed to Boolean.
				return operand1.doubleValue() > operand2.doubleValue();
			}
			else 
			{
				throw new IllegalArgumentException("Operation expects two numbers: " +
				                                    Arrays.toString(passedArgs)); 
			}
		}
		else
		{
			// Unlike the lesser-than operations, a wrong argument count throws here rather than
			// yielding false.
			throw new IllegalArgumentException("Operation expects two numbers: " +
			                                    Arrays.toString(passedArgs)); 
		}
		
	}
}
