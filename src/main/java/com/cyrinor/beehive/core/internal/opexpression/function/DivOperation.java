/*
 * Divides the first number by the second in double arithmetic and returns a Double, so div(7, 2)
 * yields 3.5.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

public class DivOperation extends AbstractOPFunction
{
	protected Object service(Object passedArgs[])
	{
		if (2 != passedArgs.length)
		{
			throw new IllegalArgumentException("Illegal argument count in div function: " + passedArgs.length); 
		}

		if (passedArgs[0] instanceof Number && passedArgs[1] instanceof Number)
		{
			double divisor = ((Number)passedArgs[1]).doubleValue();
			// Zero is checked after conversion to double, so integer 0 and 0.0 are both rejected
			// instead of producing infinity or NaN.
			if (0.0d == divisor)
			{ 
				throw new IllegalArgumentException("Illegal argument in div function: " + 0.0d); 
			}
			return new Double(((Number)passedArgs[0]).doubleValue() / divisor); 
		}
		
		throw new IllegalArgumentException("Illegal argument in div function: " + passedArgs[0] + "/" + passedArgs[1]); 
	}
}
