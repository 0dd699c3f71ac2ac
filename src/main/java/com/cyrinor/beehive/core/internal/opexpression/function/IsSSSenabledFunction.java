package com.cyrinor.beehive.core.internal.opexpression.function;

/**
 * This function simply returns true.
 */
public class IsSSSenabledFunction extends AbstractOPFunction
{

    /**
     * Creates new instance of this class.
     */
    public IsSSSenabledFunction()
    {
    }

	/**
	 * @see com.cyrinor.beehive.core.internal.opexpression.function.AbstractOPFunction#service(java.lang.Object[])
	 */
	protected Object service(Object[] passedArgs)
	{
		// Arguments are ignored and the result is always TRUE. The implicit super() call leaves
		// this function non-reevaluating.
		return Boolean.TRUE;
	}

}
