package com.cyrinor.beehive.core.capi.naming;

import com.google.inject.AbstractModule;
import com.google.inject.Scope;
import com.google.inject.Scopes;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for guice modules used by cartridges.
 * Provides reflection mechanism to read text file containing list of pipelet classes. The module constructor requires
 * the cartridge name under which the pipelets defined.
 */
@Deprecated
public class PipeletsModule extends AbstractModule
{
	private final String cartridgeName;
	private final ClassLoader classLoader;
	/**
	 * Appended to "resources/" + cartridgeName. For cartridge "core" this gives
	 * "resources/core/pipeline/pipelets.resource".
	 */
	private static final String PIPELETS_RESOURCE_SUFFIX = "/pipeline/pipelets.resource";
	// pipelets are bound unscoped, so every injection gets a new instance
	private static final Scope PIPELET_SCOPE = Scopes.NO_SCOPE;

	/**
	 * Constructor which requires the origin cartridge of the pipelet.
	 * @param cartridgeName The name of the origin cartridge
	 */
	public PipeletsModule(String cartridgeName)
	{
		this.cartridgeName = cartridgeName;
		// Uses the loader of the runtime class, so a subclass loads pipelets through its own
		// cartridge's loader.
		this.classLoader = getClass().getClassLoader();
	}

	@Override
	protected void configure()
	{
		String fileName = "resources/" + cartridgeName + PIPELETS_RESOURCE_SUFFIX;

		List<String> pipelets = loadResources(fileName);

		// for all pipelet classes read with loadResources(String)
		for (String pipelet : pipelets)
		{
			// load the classes and bind them
			try
			{
				// we need to cast here since no constraints can be expressed for ClassLoader.loadClass
				@SuppressWarnings("unchecked")
				Class<? extends Pipelet> pipeletsClass = (Class<? extends Pipelet>) classLoader.loadClass(pipelet);
				// A listed class that does not implement Pipelet gets past the unchecked cast.
				// That cast only checks Class, so no ClassCastException is thrown here for it.
				bind(pipeletsClass).in(PIPELET_SCOPE);
			}
			catch (ClassNotFoundException e)
			{
				// Recorded as a module error, so the remaining entries are still bound and
				// injector creation fails afterwards.
				addError(e);
			}
			catch (ClassCastException e)
			{
				addError(e);
			}
		}
	}

	/**
	 * A missing resource gives an empty list and no error. Entries keep file order, and duplicates
	 * are not removed.
	 */
	private List<String> loadResources(String fileName)
	{
		List<String> lines = new ArrayList<String>();

		InputStream in = classLoader.getResourceAsStream(fileName);

		// no resource file for this cartridge
		if (in == null)
		{
			return lines;
		}

		InputStreamReader inputStreamReader = new InputStreamReader(in);

		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

		try
		{
			if (in != null)
			{
				String line;
				while ((line = bufferedReader.readLine()) != null)
				{
					line = line.trim();

					// Blank lines and lines starting with '#' after trimming are skipped.
					if (line.length() > 0 && line.charAt(0) != '#')
					{
						lines.add(line);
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
				// Closing the buffered reader also closes the wrapped reader and the resource
				// stream.
				bufferedReader.close();
			}
			catch (IOException e)
			{
				Logger.debug(this, e.getMessage(), e);
			}
		}
		return lines;
	}
}
