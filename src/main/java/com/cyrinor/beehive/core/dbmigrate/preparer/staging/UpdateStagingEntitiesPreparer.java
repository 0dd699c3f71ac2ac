/*
 * Re-creates the staging entities of a staging group that already exists. checkParameters takes
 * the group name from parameter 1 and may load an entity-name-to-UUID map from the resource named
 * by parameter 2. migrate loads the staging group configuration from the bundle named by parameter
 * 0, finds the group and its table configuration, and passes configuration, UUIDs and group to the
 * group's staging processor. checkParameters must run before migrate, because migrate reads the
 * groupName and uuids it fills.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.staging;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor;
import com.cyrinor.beehive.core.dbinit.preparer.staging.StagingGroupPreparer;
import com.cyrinor.beehive.core.internal.staging.StagingGroupPO;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.inject.Inject;

/**
 * Updates the staging entities of an existing staging group.
 * 
 */
public class UpdateStagingEntitiesPreparer extends StagingGroupPreparer
{

	/**
	 * Used by migrate to look the group up by the name stored in groupName.
	 */
	@Inject
	private StagingEntityMgr stagingEntityMgr;

	/**
	 * StagingEntity UUIDs, keyed by the upper-cased entry name
	 */
	private Map<String, String> uuids = new HashMap<String, String>();

	/**
	 * the StagingGroup
	 */
	private String groupName;

	@Override
	public boolean checkParameters()
	{
		// Accepts exactly 2 or 3 parameters; parameter 0 is read later, in migrate.
		if (getNumberOfParameters() < 2 || getNumberOfParameters() > 3)
		{
			return false;
		}

		groupName = getParameter(1);

		if (getNumberOfParameters() == 3)
		{
			// The UUID file is optional; with only 2 parameters uuids stays empty and the
			// processor gets an empty map.
			loadUUIDs(getParameter(2));
		}
		return true;
	}

	/**
	 * load the resource bundle containing all the required UUIDs
	 * 
	 * @param path
	 *            resource Url of the UUIDs
	 */
	private void loadUUIDs(String path)
	{
		InputStream in = null;
		try
		{
			in = ClassLoader.getSystemResourceAsStream(path);
			// The system class path is tried first; only if nothing is found there is the path
			// used as a ResourceBundle base name, which throws MissingResourceException when that
			// fails too.
			ResourceBundle bundle = (in == null) ? ResourceBundle.getBundle(path) : new PropertyResourceBundle(in);

			Enumeration<String> en = bundle.getKeys();
			while (en.hasMoreElements())
			{
				String name = en.nextElement();
				// Upper-casing makes keys case-insensitive, so "order" and "ORDER" land on one
				// entry and whichever the enumeration yields last wins.
				uuids.put(name.toUpperCase(), bundle.getString(name));
			}
		}
		catch (IOException ex)
		{
			// Load failures are only logged: checkParameters still returns true and migrate runs
			// with whatever UUIDs were read before the failure.
			Logger.error(this, "Error updating staging entities: ", ex);
		}
		catch (MissingResourceException misEx)
		{
			Logger.error(this, "StagingGroup properties not found in path: {}", path);
		}
		finally
		{
			// in stays null when the bundle came from ResourceBundle.getBundle, so there is
			// nothing to close.
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException ex)
				{
					Logger.debug(this, ex.getMessage(), ex);
				}
			}
		}
	}

	@Override
	public boolean migrate()
	{
		// load the staging group config
		if (!loadStagingGroupConfig(getCachedResourceBundle(getParameter(0))))
		{
			// A configuration that cannot be loaded ends the step with false rather than an
			// exception.
			return false;
		}

		// retrieve the staging group
		final StagingGroupPO group = (StagingGroupPO)stagingEntityMgr.getStagingGroupByName(groupName);
		if (group == null)
		{
			// A missing group is an error that needs another preparer to run first, so it throws
			// instead of returning false.
			throw new RuntimeException("Staging group '" + groupName + "' does not exist! Use AddStagingGroupPreparer first.");
		}

		// retrieve the staging configuration
		String config = this.tableConfig.get(groupName);
		// tableConfig is filled by loadStagingGroupConfig and keyed by group name; no entry means
		// the loaded configuration does not cover this group.
		if (config == null)
		{
			throw new RuntimeException("Error finding the staging configuration of staging group " + groupName + "!");
		}

		// update the staging entities of the group
		BasicStagingProcessor processor = null;
		// The exception is built before the lookup so that any failure inside getStagingProcessor
		// can be attached to it as a suppressed cause.
		final RuntimeException exception = new RuntimeException("Staging processor '" + group.getStagingProcessorName()
			+ "' does not exist! Use UpdateStagingGroupsPreparer for staging group '" + group.getName() + "' first.");
		try
		{
			processor = group.getStagingProcessor();
		}
		catch (final Exception e)
		{
			exception.addSuppressed(e);
		}
		
		// Reached both when the processor is null and when its lookup threw; in both cases the
		// prepared exception is thrown.
		if (processor == null)
		{
			throw exception;
		}
		
		// The processor is fetched a second time instead of reusing the local variable checked
		// above.
		group.getStagingProcessor().createStagingEntities(config, uuids, group);

		return true;
	}
}
