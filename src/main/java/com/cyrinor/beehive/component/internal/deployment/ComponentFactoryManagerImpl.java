package com.cyrinor.beehive.component.internal.deployment;

import com.cyrinor.beehive.component.capi.common.ComponentContext;
import com.cyrinor.beehive.component.capi.common.ComponentEngine;
import com.cyrinor.beehive.component.capi.common.ComponentException;
import com.cyrinor.beehive.component.capi.common.ComponentFactory;
import com.cyrinor.beehive.component.capi.common.ComponentInstantiationException;
import com.cyrinor.beehive.component.capi.configuration.ComponentConfiguration;
import com.cyrinor.beehive.component.internal.common.ComponentEngineImpl;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Set;

import javax.inject.Inject;

/**
 * This is the implementation of the component factory manager. For each concrete
 * implementation of a component a factory has to be registered at its factory
 * manager. The factory manager is responsible for instantiating and creating of
 * component instances that are based on a known implementation technology.
 */
public class ComponentFactoryManagerImpl
{
	/**
	 * Maps a registry name to a factory class name. A later line with the same name overwrites an
	 * earlier one, and a plain class-name line registers under the class name itself.
	 */
	private final HashMap<String, String> factoryClassNameMap = new HashMap<String, String>();

	@Inject
	private ObjectGraph objectGraph;
	@Inject
	private ComponentEngineImpl engine;

	/**
	 * This finalization method will be called if the factory manager is
	 * destroyed. Typically this is done if the hosting application is finished.
	 * 
	 */
	public void stop()
	{
		// Only the registrations are removed; factories already created are not affected.
		factoryClassNameMap.clear();
	}

	/**
	 * This methods loads a beehive.factories resource from the corresponding
	 * input stream. Each line not starting with '#' registers a factory class,
	 * either as "name=className" or as a plain class name.
	 * 
	 * @param resource     The input stream for the Cyrinor Component factory
	 *                     resources.
	 * @throws IOException if something goes wrong.
	 */
	public void addFactories(InputStream resource) throws IOException
	{
		BufferedReader in = null;
		try
		{
			in = new BufferedReader(new InputStreamReader(resource));
			while (true)
			{
				String line = in.readLine();
				if (line == null)
					break;
				if (!line.startsWith("#"))
				{
					int pos = line.indexOf("=");
					// Only the first '=' splits the line, and it must not be the first character.
					// "GenericFactory = a.B" registers "GenericFactory" for "a.B", while "=a.B" is
					// stored whole under "=a.B".
					if (pos > 0)
					{
						String className = line.substring(pos + 1).trim();
						factoryClassNameMap.put(line.substring(0, pos).trim(), className);
					}
					else
					{
						String className = line.trim();
						factoryClassNameMap.put(className, className);
					}
				}
			}
		}
		finally
		{
			// Closing the reader also closes the supplied stream.
			if (in != null)
				in.close();
		}
	}

	/**
	 * This method creates the component factory registered under the given
	 * name for the supplied component configuration.
	 * 
	 * @param name       The name of the registered factory.
	 * @param config     The component configuration
	 * @param context    The context class of the component.
	 * @return The ComponentFactory for the corresponding registry name.
	 */
	public ComponentFactory getFactory(String name, ComponentConfiguration config, ComponentContext context)
	{
		return createFactory(factoryClassNameMap.get(name), config, context);
	}

	/**
	 * This method could be used to get all known component factory names.
	 * 
	 * @return Set All known component factory names.
	 */
	public Set<String> getFactoryNames()
	{
		// This is a live view of the map: later registrations appear in it, and removing a name
		// from it removes the registration.
		return factoryClassNameMap.keySet();
	}

	private InputStream getResourceStream(String name)
	{
		// Returns null when the resource cannot be found by this class's loader.
		return this.getClass().getClassLoader().getResourceAsStream(name);
	}

	/**
	 * This method could be used to add a factory resource.
	 * 
	 * @param resourceName  The name of the factory resource.
	 * @throws ComponentException if the factory could not be added at runtime.
	 */
	public void addResource(String resourceName)
	{
		InputStream resourceStream = getResourceStream(resourceName);
		try
		{
			addFactories(resourceStream);
		}
		catch (IOException e)
		{
			throw new ComponentException("Loading resource " + resourceName + " failed.", e);
		}
	}

	/**
	 * Create factory using the provided class name
	 * 
	 * @param className not null name of the factory class
	 * @param config configuration of the component
	 * @param context of the component
	 * @return the created factory
	 * @throws ComponentInstantiationException
	 */
	@SuppressWarnings("unchecked")
	private ComponentFactory createFactory(String className, ComponentConfiguration config, ComponentContext context)
					throws ComponentInstantiationException
	{
		Class<ComponentFactory> c = null;
		try
		{
			c = (Class<ComponentFactory>) this.getClass().getClassLoader().loadClass(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new ComponentInstantiationException("Loading factory class for instance " + config.getName()
							+ " failed.", e);
		}

		try
		{
			// Constructors are tried from (engine, config, context) down to (engine, config), then
			// (engine), then no arguments. Only NoSuchMethodException moves to the next form; any
			// other failure aborts.
			Constructor<ComponentFactory> con = c.getConstructor(ComponentEngine.class, ComponentConfiguration.class,
							ComponentContext.class);
			return create(con, new Object[] {engine, config, context});
		}
		catch (NoSuchMethodException e)
		{
			return createFactory(c, config);
		}
		catch (Exception e)
		{
			throw new ComponentInstantiationException("Loading class for instance " + config.getName() + " failed.", e);
		}
	}

	@SuppressWarnings("unchecked")
	private ComponentFactory createFactory(Class<ComponentFactory> c, ComponentConfiguration config)
					throws ComponentInstantiationException
	{
		try
		{
			Constructor<ComponentFactory> con = c.getConstructor(ComponentEngine.class, ComponentConfiguration.class);
			return create(con, new Object[] {engine, config});
		}
		catch (NoSuchMethodException e)
		{
			return createFactory(c);
		}
		catch (Exception e)
		{
			throw new ComponentInstantiationException("Loading class for instance " + config.getName() + " failed.", e);
		}
	}

	private ComponentFactory createFactory(Class<ComponentFactory> c) throws ComponentInstantiationException
	{
		try
		{
			Constructor<ComponentFactory> con = c.getConstructor(ComponentEngine.class);
			return create(con, new Object[] {engine});
		}
		catch (NoSuchMethodException ex)
		{
			try
			{
				Constructor<ComponentFactory> con = c.getConstructor();
				return create(con, new Object[] {});
			}
			catch (Exception e1)
			{
				throw new ComponentInstantiationException("Loading factory " + c.getName() + " failed.", e1);
			}
		}
		catch (Exception e)
		{
			throw new ComponentInstantiationException("Loading factory " + c.getName() + " failed.", e);
		}
	}

	private ComponentFactory create(Constructor<ComponentFactory> constructor, Object[] parameters)
					throws InstantiationException, IllegalAccessException, IllegalArgumentException,
					InvocationTargetException
	{
		// Injection happens after the constructor returns, so a factory constructor cannot use
		// injected fields such as objectGraph. Injection is skipped when this manager has no
		// graph.
		ComponentFactory factory = constructor.newInstance(parameters);
		if (objectGraph != null)
			objectGraph.injectMembers(factory);
		return factory;
	}
}
