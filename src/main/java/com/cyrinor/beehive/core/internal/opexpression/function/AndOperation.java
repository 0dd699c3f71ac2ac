/*
 * Computes the logical AND of exactly two Boolean arguments and returns Boolean.TRUE or
 * Boolean.FALSE.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

import java.util.Arrays;
import java.util.Optional;

public class AndOperation extends AbstractOPFunction
{
	protected Object service(Object passedArgs[])
	{
		if (passedArgs != null && passedArgs.length == 2)
		{
			// A null operand counts as false, so and(null, true) yields false; a non-Boolean value
			// fails this cast with ClassCastException.
			Boolean operand1 = Optional.ofNullable((Boolean) passedArgs[0]).orElse(Boolean.FALSE);
			Boolean operand2 = Optional.ofNullable((Boolean) passedArgs[1]).orElse(Boolean.FALSE);
	
			return operand1 && operand2 ? Boolean.TRUE : Boolean.FALSE;
		}
		else
		{
			throw new IllegalArgumentException("and(Object,Object) expects exactly two arguments: " +
			Arrays.toString(passedArgs)); 
		}		
	}
}
