/*
 * Subtracts the second of exactly two numbers from the first in double arithmetic and always
 * returns a Double, so 5 - 2 gives 3.0.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

public class MinusOperation extends AbstractOPFunction
{
	protected Object service(Object passedArgs[])
	{
		if (passedArgs != null && passedArgs.length == 2)
		{
			if (passedArgs[0] instanceof Number && passedArgs[1] instanceof Number)
			{
				return new Double(((Number)passedArgs[0]).doubleValue() - ((Number)passedArgs[1]).doubleValue()); 
			}
			else
			{
				throw new IllegalArgumentException("Operation expects two numbers: " + passedArgs[0] + ", " + passedArgs[1]); 
			}
		}
		else
		{
			// A null array or a count other than two throws here.
			throw new IllegalArgumentException("Operation expects two numbers"); 
		}
	}
}
