package com.cyrinor.beehive.core.internal.bos.impex;

import com.cyrinor.beehive.core.bos.util.CoreServiceImpl;
import com.cyrinor.beehive.core.bos.util.EnumeratedObjectsRetriever;
import com.cyrinor.beehive.core.bos.util.IEnumeratedObjectsRetriever;
import com.cyrinor.beehive.core.bos.util.IObjectRetriever;
import com.cyrinor.beehive.core.bos.util.IQueryObjectsRetriever;
import com.cyrinor.beehive.core.bos.util.QueryObjectsRetriever;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.bos.action.ActionMgr;
import com.cyrinor.beehive.core.internal.bos.action.IAction;
import com.cyrinor.beehive.core.internal.bos.action.IActionMgr;
import com.cyrinor.beehive.foundation.util.FormattedProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The Class ImpexMgmtServiceImpl implements ImpexMgmtService service interface.
 */
@SuppressWarnings("serial")
public class ImpexMgmtServiceImpl extends CoreServiceImpl implements ImpexMgmtService
{
	/**
	 * Retrieves current <code>impex.properties</code> for a specified unit and cartridge as an <code>ImpexConfigCtnr</code> object.
	 * 
	 * @param aUnitName Name of the unit.
	 * @param aCartridgeName Name of the cartridge.
	 * @param aPropertyFileName Name of the property file.
	 * @param anEMCPropertyFileName Name of the EMC property file.
	 * @return Container for the properties.
	 * @see com.cyrinor.beehive.core.internal.bos.impex.ImpexMgmtService#getConfiguration(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public ImpexConfigCtnr getConfiguration(String aUnitName, String aCartridgeName, String aPropertyFileName,
			String anEMCPropertyFileName)
	{
		Enumeration keys = null;
		ImpexConfigCtnr impexConfigCtnr = null;
		FormattedProperties baseProperties = null;
		FormattedProperties eMCProperties = null;
		Hashtable hashtable = null;
		String key = null;
		StringBuffer cartridgeConfigFileName = null;
		StringBuffer eMCConfigFileName = null;
		StringBuffer unitConfigFileName = null;

		unitConfigFileName = new StringBuffer();
		unitConfigFileName.append(FileUtils.getUnitImpexDirectory(aUnitName));
		unitConfigFileName.append(File.separator);
		unitConfigFileName.append("config");
		unitConfigFileName.append(File.separator);
		unitConfigFileName.append(aPropertyFileName);

		cartridgeConfigFileName = new StringBuffer();
		cartridgeConfigFileName.append(FileUtils.getCartridgeImpexDirectory(aCartridgeName));
		cartridgeConfigFileName.append(File.separator);
		cartridgeConfigFileName.append("config");
		cartridgeConfigFileName.append(File.separator);
		cartridgeConfigFileName.append(aPropertyFileName);

		eMCConfigFileName = new StringBuffer();
		eMCConfigFileName.append(FileUtils.getUnitImpexDirectory(aUnitName));
		eMCConfigFileName.append(File.separator);
		eMCConfigFileName.append("config");
		eMCConfigFileName.append(File.separator);
		eMCConfigFileName.append(anEMCPropertyFileName);

		baseProperties = getProperties(unitConfigFileName.toString());
		if (baseProperties == null)
		{
			baseProperties = getProperties(cartridgeConfigFileName.toString());
		}
		if (baseProperties == null)
		{
			baseProperties = new FormattedProperties();
		}

		eMCProperties = getProperties(eMCConfigFileName.toString());
		// this file might not be found, so create an empty one
		if (eMCProperties == null)
		{
			eMCProperties = new FormattedProperties();
		}

		hashtable = new Hashtable();

		// first add all EMC properties
		keys = eMCProperties.keys();
		while (keys.hasMoreElements())
		{
			key = (String) keys.nextElement();
			hashtable.put(key, eMCProperties.getProperty(key));
		}

		// now add, but only those properties, which are not found in the EMC properties
		keys = baseProperties.keys();
		while (keys.hasMoreElements())
		{
			key = (String) keys.nextElement();
			if (!hashtable.containsKey(key))
			{
				hashtable.put(key, baseProperties.getProperty(key));
			}
		}

		impexConfigCtnr = new ImpexConfigCtnr();
		impexConfigCtnr.properties = hashtable;

		return impexConfigCtnr;
	}

	@Override
	public String[] getConfigurationFileNames(String aUnitName)
	{
		File configFileDir = null;
		File[] configFiles = null;
		StringBuffer configFileDirName = null;
		String[] configFileNames = null;

		if (aUnitName == null)
		{
			return null;
		}

		// get configuration file directory of the unit
		configFileDirName = new StringBuffer();
		configFileDirName.append(FileUtils.getUnitImpexDirectory(aUnitName));
		configFileDirName.append(File.separator);
		configFileDirName.append("config");
		configFileDir = new File(configFileDirName.toString());

		// check if exists and directory
		if ((!configFileDir.exists()) || (!configFileDir.isDirectory()))
		{
			return null;
		}

		// retrieve file names and create list
		configFiles = configFileDir.listFiles();
		Vector<String> v = new Vector<String>();
		for (int i = 0; i < configFiles.length; i++)
		{
			if (configFiles[i].isFile())
			{
				v.add(configFiles[i].getName());
			}
		}

		configFileNames = new String[v.size()];
		v.copyInto(configFileNames);

		return configFileNames;
	}

	/**
	 * Overrides the complete <code>impex.properties</code> setting (as represented in a <code>ImpexConfigCtnr</code> object) for
	 * specified unit and cartridge properties file. Only properties which differ from the original ones are used as override.
	 * 
	 * @param aUnitName Name of unit.
	 * @param aCartridgeName Name of cartridge.
	 * @param aPropertyFileName Name of the property file.
	 * @param anEMCPropertyFileName Name of the EMC property file.
	 * @param anImpexConfigCtnr a container for the configuration parameter and their settings.
	 * @see com.cyrinor.beehive.core.internal.bos.impex.ImpexMgmtService#setConfiguration(java.lang.String, java.lang.String, java.lang.String, java.lang.String, com.cyrinor.beehive.core.internal.bos.impex.ImpexConfigCtnr)
	 */
	public void setConfiguration(String aUnitName, String aCartridgeName, String aPropertyFileName,
			String anEMCPropertyFileName, ImpexConfigCtnr anImpexConfigCtnr)
	{
		Enumeration keys = null;
		File eMCConfigDirectory = null;
		FileOutputStream outputStream = null;
		FormattedProperties baseProperties = null;
		FormattedProperties eMCProperties = null;
		String key = null;
		String value = null;
		StringBuffer cartridgeConfigFileName = null;
		StringBuffer eMCConfigFileName = null;
		StringBuffer eMCConfigDirectoryName = null;
		StringBuffer unitConfigFileName = null;
		StringBuffer header = null;

		if ((anImpexConfigCtnr == null) || (anImpexConfigCtnr.properties == null))
		{
			return;
		}

		unitConfigFileName = new StringBuffer();
		unitConfigFileName.append(FileUtils.getUnitImpexDirectory(aUnitName));
		unitConfigFileName.append(File.separator);
		unitConfigFileName.append("config");
		unitConfigFileName.append(File.separator);
		unitConfigFileName.append(aPropertyFileName);

		cartridgeConfigFileName = new StringBuffer();
		cartridgeConfigFileName.append(FileUtils.getCartridgeImpexDirectory(aCartridgeName));
		cartridgeConfigFileName.append(File.separator);
		cartridgeConfigFileName.append("config");
		cartridgeConfigFileName.append(File.separator);
		cartridgeConfigFileName.append(aPropertyFileName);

		eMCConfigDirectoryName = new StringBuffer();
		eMCConfigDirectoryName.append(FileUtils.getUnitImpexDirectory(aUnitName));
		eMCConfigDirectoryName.append(File.separator);
		eMCConfigDirectoryName.append("config");

		eMCConfigFileName = new StringBuffer();
		eMCConfigFileName.append(eMCConfigDirectoryName);
		eMCConfigFileName.append(File.separator);
		eMCConfigFileName.append(anEMCPropertyFileName);

		baseProperties = getProperties(unitConfigFileName.toString());
		if (baseProperties == null)
		{
			baseProperties = getProperties(cartridgeConfigFileName.toString());
		}
		if (baseProperties == null)
		{
			baseProperties = new FormattedProperties();
		}

		eMCProperties = new FormattedProperties();

		// only put properties from context which are different to base ones
		// into the EMC properties file
		keys = anImpexConfigCtnr.properties.keys();
		while (keys.hasMoreElements())
		{
			key = (String) keys.nextElement();
			value = (String) anImpexConfigCtnr.properties.get(key);
			if (!baseProperties.containsKey(key) || !baseProperties.get(key).equals(value))
			{
				eMCProperties.setProperty(key, value);
			}
		}

		header = new StringBuffer();
		if (anImpexConfigCtnr.comments != null)
		{
			for (int i = 0; i < anImpexConfigCtnr.comments.length; i++)
			{
				header.append(anImpexConfigCtnr.comments[i]);
				if (i != (anImpexConfigCtnr.comments.length - 1))
				{
					header.append("\n");
				}
			}
		}

		try
		{
			if (!isInsideDirectory(eMCConfigDirectoryName.toString(), eMCConfigFileName.toString()))
			{
				throw new IOException("File '" + eMCConfigFileName + "' is not located in directory '"
						+ eMCConfigDirectoryName + "'");
			}

			eMCConfigDirectory = new File(eMCConfigDirectoryName.toString());
			eMCConfigDirectory.mkdirs();

			outputStream = new FileOutputStream(eMCConfigFileName.toString());
			eMCProperties.store(outputStream, header.toString());
			outputStream.close();
		}
		catch (IOException ioe)
		{
			Logger.error(this, "Could not save file '" + eMCConfigFileName + "'", ioe);
		}
	}

	/**
	 * Method starts the configured Export action for the given objects and properties with the given pipeline for the given domain
	 * configured to use the interactor for logging and progress handling.
	 * 
	 * @param anUUIDArray the UUIDs of the objects to be exported
	 * @param aDomainIDArray the domain, in which the objects reside
	 * @param theProperties theProperties to be passed to the export pipeline
	 * @param aPipelineName name of the export pipeline
	 * @param aPipelineDomainID name of the domain
	 * @param aClassName the optional name of the class implementing IObjectRetriever, which will provide the objects for the export
	 * 
	 * @return String value defining operation identifier
	 * 
	 * @see com.cyrinor.beehive.core.internal.bos.impex.ImpexMgmtService#startExport(java.lang.String[], java.lang.String[], java.util.Hashtable, java.lang.String, java.lang.String, java.lang.String)
	 */
	public String startExport(String[] anUUIDArray, String[] aDomainIDArray, Hashtable theProperties, String aPipelineName,
			String aPipelineDomainID, String aClassName)
	{
		IObjectRetriever objectRetriever = createObjectRetriever(anUUIDArray, aDomainIDArray, aClassName);
		return startExport(theProperties, aPipelineName, aPipelineDomainID, objectRetriever);
	}

	/**
	 * Method starts the configured Import action for the given domain with the given pipeline and the given properties configured to
	 * use the interactor for logging and progress handling.
	 * 
	 * @param theProperties theProperties to be passed to the import pipeline
	 * @param aPipelineName name of the import pipeline
	 * @param aPipelineDomainID name of the domain
	 * 
	 * @return String value defining operation identifier
	 * @see com.cyrinor.beehive.core.internal.bos.impex.ImpexMgmtService#startImport(java.util.Hashtable, java.lang.String, java.lang.String)
	 */
	public String startImport(Hashtable theProperties, String aPipelineName, String aPipelineDomainID)
	{
		Domain domain = null;
		IAction importAction = null;
		try
		{
			domain = getDomainByID(aPipelineDomainID);
			importAction = new ImportAction(domain, theProperties, aPipelineName);
			IActionMgr actionMgr = ActionMgr.getInstance();
			return actionMgr.startAction(importAction);
		}
		catch (SystemException re)
		{
			Logger.error(this, "[core] StackTrace", re);
			throw new SystemException(re);
		}

	}

	/**
	 * Method starts the configured export action for the given objects and properties with the given pipeline for the given domain
	 * configured to use the interactor for logging.
	 * 
	 * @param aQueryID The query to be executed the objects will be exported.
	 * @param aDomainIDArray the domain, in which the objects reside
	 * @param theProperties theProperties to be passed to the export pipeline
	 * @param aPipelineName name of the export pipeline
	 * @param aPipelineDomainID name of the domain
	 * @param aClassName the optional name of the class implementing IObjectRetriever, which will provide the objects for the export
	 * 
	 * @return String value defining operation identifier
	 * 
	 * @see com.cyrinor.beehive.core.internal.bos.impex.ImpexMgmtService#startQueryExport(java.lang.String, java.lang.String[], java.util.Hashtable, java.lang.String, java.lang.String, java.lang.String)
	 */
	public String startQueryExport(String aQueryID, String[] aDomainIDArray, Hashtable theProperties, String aPipelineName,
			String aPipelineDomainID, String aClassName)
	{
		IObjectRetriever objectRetriever = null;

		try
		{
			objectRetriever = createObjectRetriever(aQueryID, aDomainIDArray, aClassName);
		}
		catch (SystemException re)
		{
			Logger.error(this, "[core] StackTrace", re);
			throw new SystemException(re);
		}

		return startExport(theProperties, aPipelineName, aPipelineDomainID, objectRetriever);
	}

	//-------------------------------------------------------------------------
	//--- protected methods -------------------------------------------------
	//-------------------------------------------------------------------------

	/**
	 * Creates the object retriever used to retrieve objects to be exported. The retriever is instantiated via reflection
	 * using the given class name as a hint.
	 * 
	 * @param anUUIDArray the UUIDs of the objects to be exported
	 * @param aDomainIDArray the domain, in which the objects reside
	 * @param aClassName the optional name of the class implementing IObjectRetriever, which will provide the objects for the export
	 * @return IObjectRetriever the newly created objects retriever
	 */
	protected IObjectRetriever createObjectRetriever(String[] anUUIDArray, String[] aDomainIDArray, String aClassName)
	{
		IEnumeratedObjectsRetriever objectRetriever = null;

		objectRetriever = (IEnumeratedObjectsRetriever) instantiateObjectRetriever(aClassName, aDomainIDArray,
				EnumeratedObjectsRetriever.class);
		objectRetriever.setUUIDs(anUUIDArray);
		return objectRetriever;
	}

	/**
	 * Creates the objects retriever used to retrieve objects to be exported. The retriever is instantiated via reflection
	 * using the given class name as a hint.
	 * 
	 * @param aQueryID The query to be executed the objects will be exported.
	 * @param aDomainIDArray the domain, in which the objects reside
	 * @param aClassName the optional name of the class implementing IObjectRetriever, which will provide the objects for the export
	 * @return IObjectRetriever the newly created objects retriever
	 */
	protected IObjectRetriever createObjectRetriever(String aQueryID, String[] aDomainIDArray, String aClassName)
	{
		IQueryObjectsRetriever objectRetriever = null;

		objectRetriever = (IQueryObjectsRetriever) instantiateObjectRetriever(aClassName, aDomainIDArray,
				QueryObjectsRetriever.class);
		objectRetriever.setQueryID(aQueryID);
		return objectRetriever;
	}

	/**
	 * Loads the properties from a file.
	 * 
	 * @param aFileName name of the file
	 * @return the properties, or null if the file could not be read
	 */
	protected FormattedProperties getProperties(String aFileName)
	{
		FileInputStream inputStream = null;
		FormattedProperties result = null;

		if (aFileName == null)
			return null;

		try
		{
			inputStream = new FileInputStream(aFileName);
			result = new FormattedProperties();
			result.load(inputStream);
			inputStream.close();
		}
		catch (IOException ioe)
		{
			return null;
		}

		return result;
	}

	/**
	 * Checks whether a file is located within the given directory.
	 * 
	 * @param aDirectoryName name of the directory
	 * @param aFileName name of the file
	 * @return true if the file resolves to a location inside the directory
	 */
	private static boolean isInsideDirectory(String aDirectoryName, String aFileName)
	{
		try
		{
			String directoryPath = new File(aDirectoryName).getCanonicalPath() + File.separator;
			return new File(aFileName).getCanonicalPath().startsWith(directoryPath);
		}
		catch (IOException ioe)
		{
			return false;
		}
	}

	/**
	 * Instantiates an object retriever via reflection using the given class name. The method takes a default class that is
	 * instantiated as last resort.
	 * 
	 * @param aClassName the optional name of the class implementing IObjectRetriever, which will provide the objects for the export
	 * @param aDomainIDArray the domain, in which the objects reside
	 * @param aDefaultClass the default class
	 * @return IObjectRetriever the newly created objects retriever
	 */
	protected IObjectRetriever instantiateObjectRetriever(String aClassName, String[] aDomainIDArray, Class aDefaultClass)
	{
		IObjectRetriever instance = null;

		if (aClassName != null)
		{
			try
			{
				instance = (IObjectRetriever) Class.forName(aClassName).newInstance();
			}
			catch (Throwable e)
			{
			}
		}

		if (instance == null)
		{
			try
			{
				instance = (IObjectRetriever) aDefaultClass.newInstance();
			}
			catch (Throwable e)
			{
			}
		}

		if (instance != null)
		{
			instance.setDomainIDArray(aDomainIDArray);
		}

		return instance;
	}

	/**
	 * This method starts the configured export action for the given objects and properties with the given pipeline for the given
	 * domain configured to use the interactor for logging.
	 * 
	 * @param theProperties the properties passed to the 'Start...' pipeline
	 * @param aPipelineName the pipeline name of the export pipeline
	 * @param aPipelineDomainID the domain id, in which the application is performed
	 * @param anObjectRetriever an object retriever for objects to be exported
	 * 
	 * @return String value defining operation identifier
	 */
	protected String startExport(Hashtable theProperties, String aPipelineName, String aPipelineDomainID,
			IObjectRetriever anObjectRetriever)
	{
		Domain domain = null;
		IAction exportAction = null;

		try
		{
			domain = getDomainByID(aPipelineDomainID);
			exportAction = new ExportAction(domain, theProperties, aPipelineName, anObjectRetriever);
			IActionMgr actionMgr = ActionMgr.getInstance();
			return actionMgr.startAction(exportAction);
		}
		catch (SystemException re)
		{
			Logger.error(this, "[core] StackTrace", re);
			throw new SystemException(re);
		}
	}
}
