package com.cyrinor.beehive.core.capi.management;

import com.cyrinor.beehive.core.capi.cache.CacheListenerException;
import com.cyrinor.beehive.core.internal.management.EnfinityManagementImpl;

/**
 * This abstract class defines the base class for the Enfinity Management
 * component, that is responsible for monitoring the system and softly trigger
 * certain actions, e.g. stopping the AppServer to prevent an
 * OutOfMemoryError etc.
 * 
 */
public abstract class EnfinityManagement
{
	/**
	 * Get the singleton instance of the Enfinity Management.
	 * Method should not be used any longer.
	 * 
	 * @return instance
	 */
    @Deprecated
	public static EnfinityManagement getInstance()
	{
		// Returns whatever EnfinityManagementImpl.getInstance() yields, so this public API type
		// depends directly on the internal implementation class. Callers of this accessor cannot
		// substitute another EnfinityManagement subclass through it.
		return EnfinityManagementImpl.getInstance();
	}

    /**
     * Method for initialize Enfinity Management. Method should no longer be used.
     */
    @Deprecated
    public abstract void init();
    
    /**
	 * This method starts the Enfinity Management.
	 */
	public abstract void run();

	/**
	 * This method finished the Enfinity Management.
	 */
	public abstract void finish();
	
	/**
	 * This method returns the OOMHandler interface implementation.
	 * @return OOMHandler implementation
	 */
	public abstract OOMHandler getOOMHandler();
	
	/**
	 * This method should be used to stop the complete AppServer.
	 * It can be used by all Components, that recognize that a 
	 * dangerous state has occurred.
	 */
	public abstract void stopErrorAppServer();
	
    /**
     * Pauses the AppServer.
     */
    public abstract void pauseAppServer();

    /**
     * Resume the AppServer from paused state.
     * 
     * @throws CacheListenerException
     */
    public abstract void resumeAppServer() throws CacheListenerException;

    /**
     * Registers an {@link Inspector} at the application server.
     * 
     * @param inspector the inspector to register
     */
    public abstract void registerInspector(Inspector inspector);

    /**
     * Unregisters an {@link Inspector}
     * 
     * @param inspector the inspector to unregister
     */
    public abstract void unregisterInspector(Inspector inspector);
}
