/*
 * Returns true only when a first argument exists and is non-null; further arguments are ignored.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

public class IsDefinedFunction extends AbstractOPFunction
{
	protected Object service(Object passedArgs[])
	{
		if ((passedArgs != null) && (passedArgs.length >= 1)) 
		{
			return (passedArgs[0] != null) ? Boolean.TRUE : Boolean.FALSE;
		}
		
		return Boolean.FALSE;
	}
}
