package com.cyrinor.beehive.core.internal.opexpression.function;

/**
 * The abstract function. Provides a generic template method, called <em>execute()</em>.
 */
public abstract class AbstractOPFunction
{
    /**
     * Fixed at construction and never changed afterwards; there is no setter.
     */
    private boolean reevaluating;
    
    public AbstractOPFunction(boolean reevaluating)
    {
        this.reevaluating = reevaluating;
    }

    /**
     * Functions built with this constructor are not reevaluating.
     */
    public AbstractOPFunction()
    {
    	this(false);
    }
	
    /**
     * This method is called before the service() method is called.
     * One can do some preparation work before the actual execution
     * of the function takes place.
     * 
     * @param passedArgs The parameters given to the dynamic function.
     * @return An array of objects that has been modified before
     *     calling the service() method.
     */
    protected Object[] beforeService(Object[] passedArgs) {
        return passedArgs;
    }

    /**
     * This method is called after the service() method has been called
     * and successfully ran through. Override this method to do any 
     * processing on the returned result.
     *
     * @param theResult The result object returned from the service() method.
     * @return An object modified after calling the service() method.
     */
    protected Object afterService(Object theResult) {
        return theResult;
    }
	
	/**
	 * This method is called by the interpreter to actually call the
	 * function. The methods beforeService() and afterService() are called
	 * around service().
	 * 
	 * @param passedArgs Parameter objects.
	 * @return A computed object.
	 */
	public Object execute(Object[] passedArgs) {
        // The array returned by beforeService() is what service() sees. afterService() runs only
        // when service() returns normally, so an exception from service() skips it and reaches the
        // caller.
        return afterService(service(beforeService(passedArgs)));
    }
	
	/**
	 * This is the actual function that needs to be implemented by
     * the actual implementation.
     */        
	protected abstract Object service(Object passedArgs[]);

    /**
     * Tells whether this function can be re-evaluated multiple times.
     * When a reevaluating function does some changes to the underlying
     * OPTemplate tree, reevaluating must be set to <code>true</code>.
     * 
     * DO NOT CHANGE THIS unless you really know what you're doing.
     * 
     * If you create a new function, keep this set to <code>false</code>.
     * 
     * @return Value of property reevaluating.
     */
    public boolean isReevaluating() {
        return reevaluating;
    }

}
