/*
 * Tests two arguments for equality, numerically when both are numbers and with Objects.equals
 * otherwise.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

import java.util.Arrays;
import java.util.Objects;

public class EqualsOperation extends AbstractOPFunction
{
	protected Object service(Object passedArgs[])
	{
		if (passedArgs != null && passedArgs.length == 2)
		{
			if (passedArgs[0] instanceof Number && passedArgs[1] instanceof Number)
			{
				// Both numbers go through toString and Double parsing, so Integer 2 and Double 2.0
				// compare equal; Double.compareTo also treats NaN as equal to NaN.
				Double op1 =  new Double(passedArgs[0].toString());
				Double op2 =  new Double(passedArgs[1].toString());
				return op1.compareTo(op2) == 0 ? Boolean.TRUE : Boolean.FALSE;
			}
			else
			{
				return Objects.equals(passedArgs[0], passedArgs[1]);
			}
		}
		else
		{
			throw new IllegalArgumentException("equals(Object,Object) expects exactly two arguments: " +
			                                    Arrays.toString(passedArgs)); 
		}		
	}
}
