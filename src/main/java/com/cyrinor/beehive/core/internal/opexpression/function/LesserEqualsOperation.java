/*
 * Returns whether the first of two numbers is at most the second, comparing double values, so 2 <=
 * 2.0 is true.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

public class LesserEqualsOperation extends AbstractOPFunction
{
	protected Object service(Object passedArgs[])
	{
		if (passedArgs != null && passedArgs.length == 2)
		{
			if (passedArgs[0] instanceof Number && passedArgs[1] instanceof Number)
			{
				Number operand1 = (Number)passedArgs[0];
				Number operand2 = (Number)passedArgs[1];
			
				return operand1.doubleValue() <= operand2.doubleValue() ? Boolean.TRUE : Boolean.FALSE;
			}
			else
			{
				throw new IllegalArgumentException("Operation expects two numbers: " + passedArgs[0] + ", " + passedArgs[1]); 
			}
		}
		else
		{
			// A wrong argument count yields false instead of throwing; only non-numeric operands
			// throw.
			return Boolean.FALSE;
		}
	}
}
