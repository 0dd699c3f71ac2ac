package com.cyrinor.beehive.orm.capi.synchronization;

/**
 * Synchronization mode to be used when persisting objects on the engine.
 * <ul>
 * <li>NONE - do not synchronize objects, cache or ORM classes</li>
 * <li>INSTANCE - synchronize objects in persistence layer</li>
 * <li>CLASS - synchronize ORM classes in persistence layer</li>
 * <li>CACHE - synchronize cache in persistence layer</li>
 * </ul>
 */
public enum SynchronizationMode {

	/**
	 * do not synchronize objects, cache or ORM classes
	 */
	NONE, 
	
	/**
	 * synchronize objects in persistence layer
	 */
	INSTANCE, 
	
	/**
	 * synchronize ORM classes in persistence layer
	 */
	CLASS, 
	
	/**
	 * synchronize cache in persistence layer
	 */
	CACHE
}
