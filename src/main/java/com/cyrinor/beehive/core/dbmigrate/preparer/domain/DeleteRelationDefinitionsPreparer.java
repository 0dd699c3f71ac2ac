package com.cyrinor.beehive.core.dbmigrate.preparer.domain;

import com.cyrinor.beehive.core.capi.domain.RelationDefinition;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.preparer.domain.RelationDefinitionPreparer;
import com.cyrinor.beehive.core.internal.domain.RelationDefinitionPO;
import com.cyrinor.beehive.core.internal.domain.RelationDefinitionPOFactory;
import com.cyrinor.beehive.core.internal.domain.RelationDefinitionPOKey;
import com.cyrinor.beehive.core.internal.util.ResourceReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The DeleteRelationDefinitionsPreparer class deletes the relation definitions listed in a configuration file.
 * Each line contains one definition. For example:
 * 
 * <pre>
 * // comment
 * ## comment
 * RelationDefinitionName
 * </pre>
 */
public class DeleteRelationDefinitionsPreparer extends RelationDefinitionPreparer
{
	protected String configurationFileName;
	RelationDefinitionPOFactory relDefFactory;
	protected List<RelationDefinition> config;

	/**
	 * Create a new preparer object.
	 */
	public DeleteRelationDefinitionsPreparer()
	{
		// The factory is looked up once, when the preparer is created. It is then used for every
		// name read from the configuration file.
		relDefFactory = (RelationDefinitionPOFactory) NamingMgr.getInstance().lookupFactory(RelationDefinitionPO.class);

		this.config = new ArrayList<RelationDefinition>();
	}

	/**
	 * This method implements the prepare method. It delegates to {@link #migrate()}.
	 * 
	 * @return true if the method was executed without any errors.
	 */
	@Override
	public boolean prepare()
	{
		return migrate();
	}

	/**
	 * This method checks the parameters passed to the prepare script.
	 * 
	 * @return true if everything is okay, false on errors.
	 */
	@Override
    public boolean checkParameters()
	{
		if (getNumberOfParameters() < 1)
		{
			Logger.error(this, "No configuration file specified.");
			return false;
		}

		configurationFileName = getParameter(0);

		return true;
	}

	/**
	 * This method removes the relationDefinitions
	 * 
	 * @return true if method was executed without any errors.
	 */
	@Override
    public boolean migrate()
	{
		if (loadConfiguration())
		{
			// Removal starts only after the whole file has been read. A line without tokens fails
			// the step before any definition is deleted.
			for (RelationDefinition relDef : config)
			{
				((RelationDefinitionPO) relDef).remove();
			}

			return true;
		}
		else
		{
			return false;
		}
	}

	/*
	 * Loads the names of the relation definitions to be deleted from the configuration file,
	 * one name per line. Definitions that do not exist are skipped.
	 * 
	 * @return true if method was executed without any errors.
	 */

	protected boolean loadConfiguration()
	{
		// The file is located through the system class loader using the first parameter, so it
		// must be a resource path on the class path.
		InputStream in = ClassLoader.getSystemResourceAsStream(this.getParameter(0));

		if (in == null)
		{
			Logger.error(this, "Can not find configuration file: {}", this.getParameter(0));
			return false;
		}

		try
		{
			ResourceReader reader = new ResourceReader(in);

			while (reader.hasMoreLines())
			{
				List<?> tokens = reader.nextLineSplitted();
				// A line without tokens aborts the whole load. A name without a matching
				// definition is only logged and skipped.
				if (tokens.size() < 1)
				{
					Logger.error(this, "Illegal resource definition.");
					return false;
				}

				// Only the first token of a line is used; further tokens on the same line are
				// ignored.
				String relationDefName = ((String) tokens.get(0)).trim();

				RelationDefinition relationDef = relDefFactory.getObjectByPrimaryKey(new RelationDefinitionPOKey(relationDefName));

				if (relationDef == null)
				{
					Logger.debug(this, "RelationDefinition with name '{}' does not exists. Proceed.", relationDefName);
					continue;
				}

				config.add(relationDef);
			}

			return true;
		}
		finally
		{
			// ensure closing parameter file
			try
			{
				in.close();
			}
			catch (IOException ex)
			{
				// A failure while closing is only logged at debug level and does not change the
				// result.
				Logger.debug(this, ex.getMessage(), ex);
			}
		}
	}
}
