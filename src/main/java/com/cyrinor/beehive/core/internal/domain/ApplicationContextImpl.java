package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;

import java.util.Map;

/**
* This class implements the interface ApplicationContext, which is a wrapper for the capi abstraction.
* It is used only inside the thread to communicate between the business and the framework.
*
*/
public class ApplicationContextImpl implements ApplicationContext
{
	/**
	 * May be a ProxyAppContext around a context created earlier for the same application.
	 */
	private AppContext appContext;
	
	/**
	 * Constructs a new instance.
	 * @param appContext the wrapped AppContext
	 * @param localeID not used
	 */
	public ApplicationContextImpl(AppContext appContext, final String localeID)
	{
		// localeID is ignored; the locale lives in the context's "LocaleID" variable.
		this.appContext = appContext;
	}
	
	/**
     * Returns the application of the current application context.
     * 
     * @return the Application object the application context was created for
     */
    @Override
    public Application getApplication()
    {
    	// Null if the wrapped context holds no "Application" variable.
    	return (Application) appContext.getVariable("Application");
    }

    /**
     * Returns the variable for the specified identifier.
     * 
     * @param id
     *            the variable identifier
     * @return the variable
     */
    @Override
    public <T> T getVariable(String id)
    {
    	// The result type is inferred from the caller with no check, so a wrong type fails at the
    	// caller's assignment.
    	return appContext.getVariable(id);
    }

    /**
     * Returns a map of all variables stored in the app context.
     * 
     * @return a map with all variable as name-value pairs
     */
    @Override
    public Map<String, Object> getVariables()
    {
        return appContext.getVariables();
    }
    
    /**
     * Releases the wrapped application context.
     */
    @Override
    public void close()
    {
		appContext.release();
    }
    
    /**
     * Returns the inner AppContext.
     * 
     * @return the inner AppContext
     */
    public AppContext getAppContext()
    {
        return appContext;
    }
}
