package com.cyrinor.beehive.core.capi.naming;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.rapi.common.Service;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

/**
 * This class provides dynamic lookup methods for Services, Managers and
 * Providers.
 */
public abstract class NamingMgr implements Manager
{
	public static final String OBJECTGRAPHID_GLOBAL = "global";

	/**
	 * Null until setObjectGraph runs. While it is null, inject and injectMembers leave instances
	 * untouched.
	 */
	protected static ObjectGraph objectGraph;
	private static NamingMgr singleton;

	// Cache of registry names for faster access. Key is a class which declares the registry name field.
	private static final String REGISTRY_FIELD_NAME = "REGISTRY_NAME";
	private static final String SERVICE_FIELD_NAME = "SERVICE_NAME";
	/**
	 * The cache key is the class alone, not the field name. Whichever field first resolved for a
	 * class is returned on later calls with either field name.
	 */
	private static Map<Class<?>, String> regNames = new ConcurrentHashMap<Class<?>, String>();

	
	// ---------------------------------------------------------------------------------------------------------------
	// static initialization
	
	/**
	 * Returns the current singleton instance of the <code>NamingMgr</code>.
	 *
	 * @return The <code>NamingMgr</code> that is currently set as singleton.
	 */
	public static NamingMgr getInstance()
	{
		// Null until setInstance is called, or setObjectGraph is called with a non-null graph.
		return singleton;
	}

	/**
	 * Sets the singleton instance of the <code>NamingMgr</code> to the current one which is managed by the
	 * <code>ObjectGraph</code>
	 *
	 * @param	graph The current <code>ObjectGraph</code>.
	 */
	@Inject
	public static void setObjectGraph(ObjectGraph graph)
	{
		// A null graph clears objectGraph but leaves the previous singleton in place.
		if (null != graph)
		{
			// The singleton is fetched from the graph before the graph is stored. If that lookup
			// throws, objectGraph keeps its old value.
			setInstance(graph.getInstance(NamingMgr.class));
		}
		objectGraph = graph;
	}

	/**
	 * Sets the singleton instance of the <code>NamingMgr</code> to a different one.
	 *
	 * @param	namingMgr The new instance to set.
	 */
	public static void setInstance(NamingMgr namingMgr)
	{
		singleton = namingMgr;
	}

	/**
	 * Gets the current <code>ObjectGraph</code>.<br>
	 * This is a static method and offers direct access to the graph in static environments (e.g. pipelets).<br>
	 *
	 * @return The current <code>ObjectGraph</code>.
	 */
	public static ObjectGraph getObjectGraph()
	{
		return objectGraph;
	}

	/**
	 * Injects the members of the given instance using the current <code>ObjectGraph</code>.
	 *
	 * @param	instance The instances where the fields/methods should be injected.
	 */
	public static <T> void injectMembers(T instance)
	{
		inject(instance);
	}

	/**
	 * Injects the members of the given instance using the current <code>ObjectGraph</code>. This method is
	 * similar to <code>injectMembers</code>, but returns the instance again.
	 *
	 * @param	instance The instances where the fields/methods should be injected.
	 * @param	<T> The type of the object.
	 * @return	The injected instance.
	 */
	public static <T> T inject(T instance)
	{
		// Without a graph the instance comes back uninjected, and no error is raised.
		if (objectGraph != null)
		{
			objectGraph.injectMembers(instance);
		}
		return instance;
	}

	private static String getRegName(Class<?> cls, String fieldName)
	{
		String name = regNames.get(cls);
		// Concurrent misses may both read the field and store the result. Both store the value of
		// the same static field.
		if (name == null)
		{			
			try
			{
				// The field must be a public static String. getField also finds one inherited from
				// a superinterface.
				name = (String) cls.getField(fieldName).get(null);
				regNames.put(cls, name);
			}
			catch (IllegalArgumentException | ReflectiveOperationException | SecurityException e)
			{
				// Unlike AbstractNamingModule.getName, there is no fallback to the simple class
				// name here, so a missing field is an error.
				throw new IllegalStateException("Registry name not found for interface " + cls.getName(), e);
			}
		}
		return name;
	}

	/**
	 * Looks up the manager registered under the <code>REGISTRY_NAME</code> of the given interface.
	 *
	 * @param <T>				The type of the manager
	 * @param managerInterface	The manager interface
	 * @return the manager
	 * @throws IllegalStateException if no manager is registered under that name
	 */
	@Deprecated
	public static <T extends Manager> T getManager(Class<T> managerInterface)
	{
		// Throws IllegalStateException when nothing is registered under the name. cast throws
		// ClassCastException when the registered object does not implement the interface.
		String registryName = getRegName(managerInterface, REGISTRY_FIELD_NAME);
		Manager result = getInstance().lookupManager(registryName);

		if (result != null)
		{
			return managerInterface.cast(result);
		}
		throw new IllegalStateException("Manager not found for registry name '" + registryName + "'");
	}

	/**
	 * Looks up the provider registered under the <code>REGISTRY_NAME</code> of the given interface.
	 *
	 * @param <T>				The type of the provider
	 * @param providerInterface	The provider interface
	 * @return	the provider
	 * @throws IllegalStateException if no provider is registered under that name
	 */
	@Deprecated
	public static <T extends Provider> T getProvider(Class<T> providerInterface)
	{
		String registryName = getRegName(providerInterface, REGISTRY_FIELD_NAME);

		// get the provider
		Provider provider = getInstance().lookupProvider(registryName);
		if (provider != null)
		{
			return providerInterface.cast(provider);
		}
		throw new IllegalStateException("Provider not found for registry name '" + registryName + "'.");
	}

	/**
	 * Looks up the service registered under the <code>SERVICE_NAME</code> of the given interface.
	 *
	 * @param <T>				The type of service 
	 * @param serviceInterface	The service interface
	 * @return	the service
	 * @throws IllegalStateException if no service is registered under that name
	 */
	public static <T extends Service> T getService(Class<T> serviceInterface)
	{
		// Same rules as getManager, but resolved through the SERVICE_NAME field.
		String registryName = getRegName(serviceInterface, SERVICE_FIELD_NAME);

		Service result = getInstance().lookupService(registryName);

		if (result != null)
		{
			return serviceInterface.cast(result);
		}
		throw new IllegalStateException("Service not found for registry name '" + registryName + "'");
	}

	
	// ---------------------------------------------------------------------------------------------------------------
	// abstract methods

    /**
	 * Looks up a Service by its registry name.
	 * 
     * @param registryName The name within the NamingMgr.
     * @return The Service object.
     */
	public abstract Service lookupService(String registryName);

	
	/**
	 * Looks up a Manager by its registry name.
	 * 
     * @param registryName The name in the NamingMgr.
     * @return The <code>Manager</code> object.
     * 
     * @deprecated You should use the service object instead. 
     */
	@Deprecated
	public abstract Manager lookupManager(String registryName);
	
	/**
	 * Looks up a Factory by its interface class.
	 * 
     * @param interfaceClass The interface of the requested Factory.
	 * @return The Factory object.
	 * @deprecated Please use guice binding instead.
	 */
	@Deprecated
	public abstract Factory lookupFactory(Class<?> interfaceClass);
	
	/**
	 * Looks up a Factory by its registry name.
	 *
     * @param registryName The name in the NamingMgr.
     * @return The Factory object.
     * @deprecated Please use guice binding instead.
	 */
	@Deprecated	
	public abstract Factory lookupFactory(String registryName);

	/**
	 * Looks up a Provider by its registry name.
	 *  
     * @param registryName is the name of a provider.
     * @return The Provider object.
     * @deprecated
     */
	@Deprecated
	public abstract Provider lookupProvider(String registryName);

	/**
	 * get providers registered with this identifier
	 * 
     * @param registryname to lookup in the NamingMgr
     * @return iterator with Providers
     */
	public abstract Iterator<Provider> lookupProviders(String registryname);

	/**
	 * get providers depending on the interface
	 * 
     * @param registryname to lookup in the NamingMgr
     * @param interfaceClass the interface of the providers
     * @return collection with Providers 
     */
	public abstract <T extends Provider> Collection<T> lookupProviders(String registryname, Class<T> interfaceClass);

	/**
	 * return a set with registered managers
	 * 
	 * @return set with manager names
	 */
	public abstract Set<String> lookupManagerNames();
	
	/**
	 * Returns the names of the registered services.
	 */
	public abstract Set<String> lookupServiceNames();

	/**
	 * return a set with registered providers
	 * 
	 * @return set with provider names
	 */
	public abstract Set<String> lookupProviderNames();
	
}
