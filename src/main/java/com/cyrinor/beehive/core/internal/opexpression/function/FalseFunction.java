package com.cyrinor.beehive.core.internal.opexpression.function;

/**
 * Function that returns always <code>false</code>.
 */
public class FalseFunction extends AbstractOPFunction
{

	protected Object service(Object passedArgs[])
	{
		// Arguments are ignored, and any count, including none, is accepted.
		return Boolean.FALSE;
	}

}
