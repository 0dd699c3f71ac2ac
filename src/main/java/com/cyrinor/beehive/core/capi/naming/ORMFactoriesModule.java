package com.cyrinor.beehive.core.capi.naming;

import com.google.inject.AbstractModule;
import com.google.inject.Provider;
import com.google.inject.Scopes;
import com.google.inject.multibindings.Multibinder;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.environment.ORMClassNames;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base class for guice modules used by cartridges.
 * Provides reflection mechanism to read text file containing list of orm objects. The module constructor requires
 * the cartridge name under which the bindings for orm objects are determined.
 */
@Deprecated
public class ORMFactoriesModule extends AbstractModule
{
	/**
	 * Appended to "resources/" + cartridgeName. For cartridge "core" this gives
	 * "resources/core/orm/orm.resource".
	 */
	private static final String ORM_RESOURCE_SUFFIX = "/orm/orm.resource";
	/**
	 * Qualifies the shared set of ORM deployment names. Each cartridge module adds to that one
	 * set.
	 */
	private static final Class<? extends Annotation> DEPLOYMENTS_SET_ANNOTATION = ORMClassNames.class;

	private final String cartridgeName;
	private final ClassLoader classLoader;

	/**
	 * Constructor which requires the origin cartridge of the orm objects.
	 * 
	 * @param cartridgeName The name of the origin cartridge
	 */
	public ORMFactoriesModule(String cartridgeName)
	{
		this.cartridgeName = cartridgeName;
		// Uses the loader of the runtime class, so a subclass reads resources and classes through
		// its own cartridge's loader.
		this.classLoader = getClass().getClassLoader();
	}

	@Override
	protected void configure()
	{
		// Multibinder merges the contributions of every module that uses this annotation into a
		// single set.
		Multibinder<String> deployments = Multibinder.newSetBinder(binder(), String.class, DEPLOYMENTS_SET_ANNOTATION);

		// This provider cannot be used until the injector exists. It is only dereferenced inside
		// the factory provider's get, at injection time.
		final Provider<ORMEngine> engine = binder().getProvider(ORMEngine.class);

		String fileName = "resources/" + cartridgeName + ORM_RESOURCE_SUFFIX;

		// Keys are "fileName:line" and values are class names, in file order.
		Map<String, String> pos = loadResources(fileName);

		// for all po classes read with loadResources(String)
		for (Map.Entry<String, String> entry : pos.entrySet())
		{
			String source = entry.getKey();
			String po = entry.getValue();

			/*
			 * Building resource name for the ORM mapping files
			 * this is still needed to register it as ORM deployment in the ORM engine
			 */
			// replacing namespace separator with filesystem path separator
			String desc = po.replace('.', '/') + ".orm";
			// For example, com.example.FooPO becomes com/example/FooPO.orm. It is added even if
			// loading the class below fails.
			deployments.addBinding().toInstance(desc);

			// load the classes and bind them
			try
			{
				@SuppressWarnings("unchecked")
				Class<ORMObject> poClass = (Class<ORMObject>) classLoader.loadClass(po);

				// The factory class name is the object class name plus "Factory", for example
				// com.example.FooPOFactory.
				@SuppressWarnings("unchecked")
				Class<ORMObjectFactory> factoryClass = (Class<ORMObjectFactory>) classLoader.loadClass(po + "Factory");

				// The source "file:line" makes Guice errors point at the resource line. With
				// NO_SCOPE, every injection asks the engine for the factory again.
				binder().withSource(source).bind(factoryClass).toProvider(getORMFactoryProvider(poClass, engine)).in(Scopes.NO_SCOPE);
			}
			catch (ClassNotFoundException e)
			{
				// addError records the problem and moves on to the next entry. Injector creation
				// then fails with all collected errors.
				addError(e);
			}
			catch (ClassCastException e)
			{
				addError(e);
			}
		}
	}

	private Provider<? extends ORMObjectFactory> getORMFactoryProvider(final Class<ORMObject> po, final Provider<ORMEngine> orm)
	{
		return new Provider<ORMObjectFactory>()
		{
			public ORMObjectFactory get()
			{
				return orm.get().getFactory(po);
			}
		};
	}

	/**
	 * A missing resource gives an empty map and no error. Line numbers start at 1 and count blank
	 * and comment lines too, so each key is unique and a repeated class name keeps separate
	 * entries.
	 */
	private Map<String, String> loadResources(String fileName)
	{
		Map<String, String> lines = new LinkedHashMap<String, String>();

		InputStream in = classLoader.getResourceAsStream(fileName);

		try 
		{
			if (in != null)
			{
				// Decoded with the platform default charset.
				InputStreamReader inputStreamReader = new InputStreamReader(in);

				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

				String line;
				int lineNr = 0;
				while ((line = bufferedReader.readLine()) != null)
				{
					++lineNr;
					line = line.trim();

					// Blank lines and lines starting with '#' after trimming are skipped. Text
					// after a class name is not stripped.
					if (line.length() > 0 && line.charAt(0) != '#')
					{
						lines.put(fileName + ':' + lineNr, line);
					}
				}
			}
		}
		catch (IOException io)
		{
			addError(io);
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
			}
			catch (IOException e)
			{
				// A failure to close is only logged at debug level and does not become a module
				// error.
				Logger.debug(this, e.getMessage(), e);
			}
		}
		return lines;
	}
}
