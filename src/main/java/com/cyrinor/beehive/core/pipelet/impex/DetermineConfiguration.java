package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.file.FileTools;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Defaults;
import com.cyrinor.beehive.core.capi.impex.FileAccessHandler;
import com.cyrinor.beehive.core.capi.impex.ImpexAuthority;
import com.cyrinor.beehive.core.capi.impex.ImpexInteractor;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.localization.LocaleMgrImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * The Pipelet DetermineConfiguration.
 * This Pipelet performs the following tasks. 
 * <li> Try to create the controller that handles the access to the 
 * ImportFramework, e.g. read from files, or write to target directory. The <code>Controller</code> is retrieved 
 * from the pipeline dictionary using the key "Controller". If the key is not found, a new controller instance 
 * of the configured controller class is created.
 * <li> Read the Pipelet configuration and apply each configuration setting as a property to the controller. 
 * <li> From the property FileID, retrieve the name of property file, based on this, identify and read the property file. 
 * All properties in the property file override the properties already present in the controller.
 *  
 */

public class DetermineConfiguration extends ImpexPipelet
{
	
	/**
	 * Creates a new instance of DetermineConfiguration
	 *
	 */
	public DetermineConfiguration() 
	{
	}

	/**
	 * Executes the pipelet.
	 * @param pdict PipelineDictionary
	 * @return Constant
	 * @throws PipeletExecutionException if a non-pipelet excution occurs. The pipelet will be interrupted   
	 */
	@Override
    public int execute(PipelineDictionary pdict)
    throws PipeletExecutionException
    {
        if (!isControllerAvailable(pdict))
        {
            createController(pdict);
        }
        Controller controller = getController(pdict);
        
        ImpexLogger logger = getLogger(controller);
        
        // Read mapping and map properties
        PropertyMapper pm = new PropertyMapper(controller, logger);
        logger.logMessage(ImpexLogger.LOG_DEBUG, 
                          "core.impex.pipelet.DetermineConfigurationPropertyMapXPass",
                          "1st");
        // First pass runs before any property file or stream is read, so only values already in
        // the controller or dictionary can map here. The skip check below can then see mapped
        // names. Missing sources are logged only at level 8 because the second pass retries them.
        pm.map(true);
        
        // Checked after the first mapping pass so that skip settings can come from mapped names. A
        // skipped run returns PIPELET_NEXT without loading properties or registering the build
        // number.
        if (skipExecution(controller))
        {
            logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.SkipExecution", controller.getPipeletID());
            return PIPELET_NEXT;
        }

        setAbortable(controller, false);
        
        registerBuildNumber(pdict);
        
        // False means a configured stream or file entry was missing from the dictionary. The
        // pipelet then ends with PIPELET_ERROR before the second mapping pass.
        if (!setControllerProperties(controller, pdict))
        {
            return PIPELET_ERROR;
        }

        // Read mapping and map properties
        logger.logMessage(ImpexLogger.LOG_DEBUG, 
                          "core.impex.pipelet.DetermineConfigurationPropertyMapXPass",
                          "2nd");
        // Second pass runs after the property file or stream and the directory settings are
        // applied. Names already mapped in the first pass are skipped, so a value mapped early is
        // not replaced by one loaded later.
        pm.map(false);
        
        
        // The full property dump is built only when level 8 is logged.
        if (logger.logs(ImpexLogger.LOG_DEBUG))
        {
            StringBuffer cp = controller.dumpProperties();
            logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.DumpControllerProperties", cp.toString());
        }
        
        // set some partition related properties
        setPartitionProperties(controller);

        return PIPELET_NEXT;
    }

    /**
     * @param controller The {@link Controller} the partition properties should be set.
     */
    public void setPartitionProperties(Controller controller)
    {
        PartitionMgr partitionMgr = (PartitionMgr)NamingMgr.getInstance().lookupManager("PartitionMgr");
        controller.setPartitioningEnabled(partitionMgr.isPartitioningEnabled());
        
        if(controller.isPartitioningEnabled())
        {
            // The partition ID is set only while partitioning is enabled, and then equals the
            // domain ID.
            controller.setPartitionID(controller.getDomainID());
        }
    }
		
	/**
	 * Checks whether a controller is stored in the pipeline dictionary.
	 * @param pdict Pipeline dictionary
	 * @return <code>true</code> if a controller is available
	 */
	private boolean isControllerAvailable(PipelineDictionary pdict) 
	{
		Controller controller = null;
		try 
		{
			// A dictionary entry that is not a Controller counts as absent, so createController
			// replaces it with a new instance.
			controller = (Controller) pdict.get("Controller");
		} 
		catch (ClassCastException e) 
		{
			Logger.warn(this, "Illegal controller type: {}", e.getMessage());
			return false;
		}
		return (controller != null);
	}

	/**
	 * Creates a new controller class based on the pipelet configuration parameter
	 * and stores it into the pipeline dictionary with the name "Controller" 
	 * @param pdict The pipeline dictionary
	 * @return the created controller
	 */
	private Controller createController(PipelineDictionary pdict) throws PipeletExecutionException
	{
	    Controller controller = null;
	    try
	    {
			ControllerFactory cf = new ControllerFactory(pdict);
			controller = cf.createController();
			cf.setSystemProperties(controller);
	    }
	    catch (Exception e)
	    {
	        // Any failure, including a missing domain or user, stops the pipelet with this
	        // exception.
	        throw new PipeletExecutionException("Error creating controller.", e);
	    }
	    
		// Stored under "Controller" so that getController and later pipelets find this instance.
		pdict.put("Controller", controller);
		return controller;
	}

	/**
	 * Registers the build number of the core cartridge in the pipeline dictionary.
	 * @param pdict The pipeline dictionary.
	 */
	@SuppressWarnings("deprecation")
	private void registerBuildNumber(PipelineDictionary pdict)
	{
		// register build number of core cartridge within pipeline dictionary
		String buildNumber = ((CartridgeMgr)NamingMgr.getInstance().lookupManager("CartridgeMgr")).getCartridge("core").getBuild();
		// Stored under "BuildNumber" for later pipelets.
		pdict.put("BuildNumber", buildNumber);
	}

	/**
	 * Tries to 
	 * - get a stream containing controller properties  
	 * - set this properties to the controller
	 * - fetch additional properties from the dictionary
	 *  
	 * @param controller The controller
	 * @param pdict The pipeline dictionary.
	 * @return <code>false</code> if the configured stream or file name could not be found
	 * @throws PipeletExecutionException
	 */
    private boolean setControllerProperties(Controller controller, PipelineDictionary pdict)
    throws PipeletExecutionException
    {
        ImpexLogger logger = getLogger(controller);

        try
        {
        	InputStream is = null;
            String streamID = 
                controller.retrieveConfigurationStringValue("SourceID", controller.getPipeletID());
            // Sources are tried in a fixed order: the dictionary stream named by SourceID, then
            // the file name held in the dictionary entry named by FileID, then the File value
            // itself. A named dictionary entry that is missing ends the pipelet with an error. If
            // none of the three is configured, loading is simply skipped.
            if (streamID != null)
            {
                is = (InputStream)controller.getDictionaryEntry(streamID);
                if (is == null)
                {
                    logger.logMessage(ImpexLogger.LOG_ERROR,
                        "core.impex.pipelet.DetermineConfiguration_E_STREAMID_CNG",
                        streamID);
                    return false;
                }
                logger.logMessage(ImpexLogger.LOG_INFO, 
                	"core.impex.pipelet.DetermineConfigurationUsingPropertyStream",
                	streamID);
            }
            else
            {
                // check whether there is a property file specified
                String fileName = null;
                // first check whether we should get the filename from somewhere in the dictionary
                String fileID =
                    controller.retrieveConfigurationStringValue("FileID", controller.getPipeletID());
				if (fileID != null) 
				{
					fileName = (String) controller.getDictionaryEntry(fileID);
					if (fileName == null) {
						logger.logMessage(ImpexLogger.LOG_ERROR,
							"core.impex.pipelet.DetermineConfiguration_E_FILE4ID_NG",
							fileID);
						return false;
					}
				} 
				else
				{
					fileName =
						controller.retrieveConfigurationStringValue("File", controller.getPipeletID());
                }
                if (fileName != null)
                {
                    is = openPropertyFile(controller, fileName);
                    logger.logMessage(ImpexLogger.LOG_INFO, 
                        "core.impex.pipelet.DetermineConfigurationUsingPropertyFile", 
                        fileName);
                }
            }
            if (is != null)
            {
                // Loaded before the directory settings below, so Config.Directory, Log.Directory
                // and the others may come from the property file itself.
                setControllerProperties(controller, is);
            }
            setControllerProperties(controller);
			// copy preferences from the dictionary and the form values
			Iterator<String> keyIter = pdict.createKeyIterator();
			while (keyIter.hasNext())
			{
				String key = keyIter.next();
				// Keys are passed on with the "Preference." prefix kept. Dictionary entries are
				// added before form values with the same key.
				if (key.startsWith("Preference."))
				{
					controller.getPreferences().addPreference(key, pdict.get(key));
				}
			}
			keyIter = pdict.createFormKeyIterator();
			while (keyIter.hasNext())
			{
				String key = keyIter.next();
				if (key.startsWith("Preference."))
				{
					controller.getPreferences().addPreference(key, pdict.getFormValue(key));
				}
			}
        }
        catch (Exception e)
        {
            throw new PipeletExecutionException("Unable to set controller properties", e);
        }

		return true;
    }

	/**
	 * Sets some specific controller properties using controller methods.
	 * @param controller The controller
	 */
	private void setControllerProperties(Controller controller)
	{
		String pipeletID = controller.getPipeletID();
		
		// session locale
		String sessionLocale = controller.retrieveConfigurationStringValue("SessionLocale", pipeletID);
		// An empty value is ignored, so the lead locale set when the controller was created
		// remains the session locale.
		if (sessionLocale != null && sessionLocale.length() > 0)
		{
			controller.setSessionLocaleID(sessionLocale);
		}
		
		//config directory
		String p = concatenatePaths(controller.getUnitConfigDirectory(),
		        controller.retrieveConfigurationStringValue("Config.Directory", pipeletID),
		        controller);
		// A null result means either no base or override exists, or the combined path is not
		// accessible. In both cases the current directory stays unchanged.
		if(p != null)
		    controller.setUnitConfigDirectory(p);
		
		//log directory
        p = concatenatePaths(controller.getLogDirectory(),
                controller.retrieveConfigurationStringValue("Log.Directory", pipeletID),
                controller);
        if(p != null)
            controller.setLogDirectory(p);
        
        //source directory
        p = concatenatePaths(controller.getSourceDirectory(),
                controller.retrieveConfigurationStringValue("Source.Directory", pipeletID),
                controller);
        if(p != null)
            controller.setSourceDirectory(p);
        
        //stylesheet directory
        p = concatenatePaths(controller.getStylesheetDirectory(),
                controller.retrieveConfigurationStringValue("StyleSheet.Directory", pipeletID),
                controller);
        if(p != null)
            controller.setStylesheetDirectory(p);
        
        //target directory
        p = concatenatePaths(controller.getTargetDirectory(),
                controller.retrieveConfigurationStringValue("Target.Directory", pipeletID),
                controller);
        if(p != null)
            controller.setTargetDirectory(p);
        
        //temp directory
        p = concatenatePaths(controller.getTempDirectory(),
                controller.retrieveConfigurationStringValue("Temp.Directory", pipeletID),
                controller);
        if(p != null)
            controller.setTempDirectory(p);
        
        //archive directory
        p = concatenatePaths(controller.getArchiveDirectory(),
                controller.retrieveConfigurationStringValue("Archive.Directory", pipeletID),
                controller);
        if(p != null)
            controller.setArchiveDirectory(p);
        
        //template directory
        p = concatenatePaths(controller.getTemplateDirectory(),
                controller.retrieveConfigurationStringValue("Template.Directory", pipeletID),
                controller);
        if(p != null)
            controller.setTemplateDirectory(p);
        
        // the schema directory is not combined with a base path,
        // it has to be configured as an absolute path
        p = controller.retrieveConfigurationStringValue("Schema.Directory", pipeletID);
        // Unlike the directories above, the schema path must already exist as a directory.
        // Otherwise it is logged at level 2 and the current schema directory stays.
        if (p != null)
        {
        	File f = new File(p);
        	if ((f.exists()) && (f.isDirectory()))
        	{
            	controller.setSchemaDirectory(p);
        	}
        	else
        	{
        		ImpexLogger logger = controller.getLogger();
                logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.pipelet.NotADirectory", p);
        	}
        }
        
        // set/remove controller authorization depending on property setting
        boolean accessControl = controller.retrieveConfigurationBoolValue("PerformAccessControl", true);
        if (accessControl)
        {
        	controller.getImpexAuthority().enableAuthorization();
        }
        else
        {
        	controller.getImpexAuthority().disableAuthorization();
        }
        
        // check if lazy loading should be suppressed
        boolean suppressLazyLoading = 
        	controller.retrieveConfigurationBoolValue("SuppressLazyLoading", false);
        // reset only if set to true, default is enabled lazy loading
        if (suppressLazyLoading)
        {
        	// Only switched on here. A false or missing value leaves the controller's own setting
        	// untouched, so it is never reset by this method.
        	controller.setLazyLoadingSuppressed(suppressLazyLoading);
        }
	}
	
	/**
	 * Concatenates two paths and checks that the result is an accessible path.
	 * 
	 * @param path1 the base path
	 * @param path2 the path to append
	 * @param controller The controller
	 * @return the concatenated path, or <code>null</code> if both paths are missing or the result is not accessible
	 */
	private String concatenatePaths(String path1, String path2, Controller controller)
	{
	    String p = null;
	    // With only one path present, that path is used as is. With both, path2 is combined onto
	    // the base path1, for example the unit log directory plus a configured "Log.Directory".
	    if(path1 == null && path2 == null)
	    {
	        return null;
	    }
	    else if(path1 == null)
	    {
	        p = path2;
	    }
	    else if(path2 == null)
	    {
	        p = path1;
	    }
	    else
	    {
	        // concatenate path
	        p = FileTools.combine(path1,path2);
	    }
	    
	    //check if p is a directory
	    File f = new File(p);
        // A missing or non-directory path is only logged at level 8 and is still returned. Only a
        // failed access check rejects it.
        if (!f.exists() || !f.isDirectory())
        {
            ImpexLogger logger = controller.getLogger();
            logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.NotADirectory", p);
        }
	    //check if p is accessible
	    FileAccessHandler fah = controller.getFileAccessHandler();
	    if(!fah.isAccessible(p))
	    {
	        ImpexLogger logger = controller.getLogger();
            logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.pipelet.DirectoryNotAccessible", p);
            return null;
	    }
	    return p;
	}

	/**
	 * Stores the properties which are hold in the stream into the controller 
	 * @param controller The controller
	 * @param inputStream The stream containing the properties
	 * @throws PipeletExecutionException
	 */
	private void setControllerProperties(Controller controller, InputStream inputStream) throws PipeletExecutionException
	{
		Properties props = new Properties();
		try
		{
			props.load(inputStream);
		}
		catch (IOException e)
		{
            throw new PipeletExecutionException("Error reading controller properties from stream.", e);
		}
		finally
		{
		    try
		    {
                // Closed in finally so the stream is released even when loading fails. A failing
                // close is logged at debug level and does not replace the load result.
                inputStream.close();
		    }
            catch (IOException e)
		    {
                Logger.debug(this, e.getMessage(), e);
                // nothing todo here.
            }
		}
		// Reached only after a successful load, so a failed read applies no properties at all.
		controller.setProperties(props);
	}
	
	/**
	 * Tries to open a file containing properties to be applied to controller
	 * @param c Controller
	 * @param propertyfile name of the property file, relative to the unit or cartridge config directory
	 * @return Input Stream associated with file opened
	 * @throws PipeletExecutionException:if the property file could not be found or opened
	 */
	protected InputStream openPropertyFile(Controller c, String propertyfile)
	throws PipeletExecutionException
	{
        FileInputStream fis = null;
        try
        {
            // to begin with try to open the file
            fis = new FileInputStream(c.getUnitConfigDirectory() + File.separator + propertyfile);
        }
        catch (FileNotFoundException e)
        {
            // file could not be found: try whether there is a fallback to the cartridge 
            String f = c.getCartridgeConfigDirectory();
            // Falls back to the cartridge config directory only when the unit file is not found.
            // If no cartridge config directory is set, null is returned without an error and the
            // caller loads no properties.
            if (f != null)
            {
                try
                {
                    fis = new FileInputStream(f + File.separator + propertyfile);
                }
                catch (FileNotFoundException e1)
                {
                    throw new PipeletExecutionException("Error opening property file '" + propertyfile + "'.", e1);
                }
            }
        }
        return fis;
	}
	
	/**
	 * Class for mapping properties from 
	 * property file or command line parameters to other properties
	 */
	private static class PropertyMapper
	{
		
		/**
		 * Utility class - internal representation of mapping of two property names
		 */
		private class PropertyMapping
		{
			/**
			 * Contains the new property (define with this mapping). 
			 */
		    private String newPropertyName;
		    
		    /**
		     * Contains the old property (from which we take the value).
		     */
		    private String oldPropertyName;
		    
		    /**
		     * Creates a new instance of {@link PropertyMapping}.
		     * 
		     * @param oldPropertyName
		     * @param newPropertyName
		     */
		    public PropertyMapping(String oldPropertyName, String newPropertyName)
		    {
		        assert(oldPropertyName != null);
		        assert(newPropertyName != null);
            
		        this.newPropertyName = newPropertyName;
		        this.oldPropertyName = oldPropertyName;
		    }
		
		    /**
		     * @return the newPropertyName
		     */
		    public String getNewPropertyName()
		    {
		        return newPropertyName;
		    }

		    /**
		     * @return the oldPropertyName
		     */
		    public String getOldPropertyName()
		    {
		        return oldPropertyName;
		    }
		}
		
		/**
		 * Contains the properties which are already mapped. The map should prevent the case 
		 * that they should be override once again by the mapping from some second property. 
		 */ 
		private Set<String> mappedKeys;
		
		/**
		 * Contains the mapping configuration.
		 */ 
		private List<PropertyMapping> mappings;
		
		/**
		 * The controller.
		 */
		private Controller controller;
		
		private ImpexLogger logger;

		/**
		 * Creates a new instance of the propoertymapper. 
		 */
		public PropertyMapper(Controller controller, ImpexLogger logger)
		{
		    this.controller = controller;
		    this.logger = logger;
		    String mappingString = 
		        controller.retrieveConfigurationStringValue("PropertyMapping",
              controller.getPipeletID());
		    // readMappings logs malformed entries, so the logger must be assigned before this
		    // call.
		    readMappings(mappingString);
		    
		    this.mappedKeys = new HashSet<String>();
		}
		
		/**
		 * Parses a list of property mapping definitions into property mapping objects.
		 * 
		 * @param mappingString
		 */
		private void readMappings(String mappingString)
		{
			mappings = new ArrayList<PropertyMapping>();
		    
		    if(mappingString != null)
		    {
		        String[] foundmappings = mappingString.split(";");
		        
				for (String foundMapping : foundmappings)
				{
			    	int idx = foundMapping.indexOf('=');
			    	// Both sides of the first '=' must be non-empty. "A=B" maps B to A. "=B",
			    	// "A=", "AB", or an empty entry such as the middle one in "A=B;;C=D" is logged
			    	// at level 2 and dropped. With "A=B=C" the source name is "B=C".
			    	if (idx > 0 && idx < foundMapping.length() - 1)
			    	{
			    		String newPropertyName = foundMapping.substring(0, idx);
			    		String oldPropertyName = foundMapping.substring(idx+1);
			    		// The constructor takes the source name first, so the arguments are in the
			    		// reverse order of the "new=old" text.
			    		mappings.add(new PropertyMapping(oldPropertyName, newPropertyName));
			    	}
			    	else
			    	{
			    		logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.pipelet.PropertyMapper_IllegalMapping", foundMapping);
			    	}
			    }
		    }
		}
		
		/**
		 * Maps the properties based on mapping definitions read from "PropertyMapping" config parameter.
		 *
		 * Each property which is mapped will also be stored into the set <code>mappedKeys</code>
		 * in order to avoid that a property is override by more than one mapping process. 
		 * 
		 * This function may be called more than one time directly one after another. 
		 * 
		 * @param ignoreNAProperties If <code>true</code>, the case that a property 
		 * can not be found is reported in log level DEBUG, otherwise in log level INFO
		 */
		public void map(boolean ignoreNAProperties)
		{
			// Not-found sources are logged at level 8 in the first pass and at level 4 in the
			// second.
			int logLevel = ignoreNAProperties ? 8 : 4;
		    
			for (PropertyMapping curMapping : mappings)
		    {
		    	String newPropertyName = curMapping.getNewPropertyName();
		    	// did we already set this property?
		    	if (mappedKeys.contains(newPropertyName)) 
		    	{
	    			continue;
		    	}
		    	
		    	// mapping from property or dictionary?
		    	String oldPropertyName = curMapping.getOldPropertyName();
		        // A controller property takes precedence over a dictionary entry of the same name.
		        // The value is written back into the same store it was found in.
		        String propertyValue = controller.getProperty(oldPropertyName, null);
		        if (propertyValue != null) 
		        {
		        	// store new property as a property
		        	controller.setProperty(newPropertyName, propertyValue);
			        mappedKeys.add(newPropertyName);
			        logger.logMessage(ImpexLogger.LOG_DEBUG, 
			        		"core.impex.pipelet.PropertyMapper_PropertyMapped",
		        			oldPropertyName,
		        			newPropertyName,
		        			propertyValue,
		        			"properties");
		        }
		        else
		        {
			        Object o = controller.getDictionaryEntry(oldPropertyName);
			        if (o != null)
			        {
			    	    // store new property in dictionary      	
			        	controller.setDictionaryEntry(newPropertyName, o);
				        mappedKeys.add(newPropertyName);
				        logger.logMessage(ImpexLogger.LOG_DEBUG, 
				                "core.impex.pipelet.PropertyMapper_PropertyMapped",
		        			oldPropertyName,
		        			newPropertyName,
		        			o.toString(),
		        			"dictionary");
			        }
			        else
			        {
			        	// neither property nor dictionary entry found
			        	logger.logMessage(logLevel, 
			        			"core.impex.pipelet.PropertyMapper_PropertyNotFound",
			        			oldPropertyName,
			        			newPropertyName);
			        }
		        }
		    }
		}
	}
	
	/**
	 * Controller factory.
	 */
	private class ControllerFactory
	{
        /**
         * The pipeline dictionary.
         */
        private PipelineDictionary pipelineDictionary;

       
        /**
         * Creates a new controller factory for the given pipeline dictionary.
         *
         * @param pipelineDictionary A pipeline dictionary
         */
        public ControllerFactory(PipelineDictionary pipelineDictionary)
        {
            super();
            this.pipelineDictionary = pipelineDictionary;
        }

        /**
         * Creates a new controller instance and returns it.
         *
         * @return the new controller instance
         */
        public Controller createController() throws ControllerCreateException
        {
        	String controllerClass =
        		(String) getConfiguration().get("Controller.Class");
        	// A missing or empty Controller.Class falls back to the default controller class.
        	if (controllerClass == null || controllerClass.length() == 0)
        	{
        		controllerClass =
        			Defaults.DetermineConfiguration_CONTROLLERCLASS;
    			Logger.debug(this, "Controller class not set, use default class: {}", controllerClass);
        	}
			Controller controller = null;
			try {
				// Any failure here, such as an unknown class or one that is not a Controller, is
				// logged at warn level and then reported as a ControllerCreateException naming the
				// class.
				controller = (Controller) Class.forName(controllerClass).newInstance();
			} catch (Exception e) {
    			Logger.warn(this, e.getMessage(), e);
			}
			if (controller == null) 
			{
				throw new ControllerCreateException("Could not instantiate controller class: " + controllerClass);				
			}
            return controller;
        }

        /**
         * Sets the system specific properties in the created controller instance. 
         *
         * @param controller the controller
         * @throws ControllerInitializationException
         */
        public void setSystemProperties(Controller controller) throws ControllerInitializationException
        {
			try {
				// The domain must be resolved first because the import directories are derived
				// from its name.
				Domain executingDomain = getImpexExecutingDomain();
				if (executingDomain == null)
				{
					throw new ControllerInitializationException("Could not determine import executing domain.");
				}
				controller.setCurrentDomain(executingDomain);

				setUser(controller);

				setImportDirectories(controller, executingDomain);

				setImpexAuthority(controller);

				setLocale(controller);

				setImpexInteractor(controller, pipelineDictionary);

				controller.setImportDate();
			} catch (SystemException e) {
				// The SystemException stays attached as the cause.
				ControllerInitializationException cie = 
					new ControllerInitializationException("Error initializing controller: " + e.getMessage());
				cie.initCause(e);
				throw cie;
			}
        }
        
        /**
         * Retrieves the import executing domain.
         *
         * @return The executing import domain
         */
        private Domain getImpexExecutingDomain()
        {
            Domain domain = null;
            String domainName = (String) pipelineDictionary.get("DomainName");
            // Returns null when DomainName is missing or empty, which setSystemProperties turns
            // into an initialization error.
            if (domainName != null && domainName.length() > 0)
            {
                DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
                domain = domainMgr.getDomainByName(domainName);
            }
            return domain;
        }

        /**
         * Sets the current authenticated user in the controller. 
         *
         * @param controller the controller
         * @throws ControllerInitializationException
         */
        private void setUser(Controller controller) throws ControllerInitializationException
        {
            User user = (User) pipelineDictionary.get("CurrentUser");
            // A user is mandatory. Without CurrentUser the controller is not created.
            if (user == null)
            {
                throw new ControllerInitializationException("Could not determine import executing user.");
            }
            controller.setUser(user);
        }

        /**
         * Sets the import directory and archive directories in the controller instance.
         *
         * @param controller the controller
         * @param executingDomain the import executing domain
         * @throws ControllerInitializationException
         */
        private void setImportDirectories(Controller controller, Domain executingDomain)
            throws ControllerInitializationException
        {
            // get unit directory (dependent on domain this will be set the operation
            // is processed in context of)
			String unitImportDirectory =
				FileUtils.getUnitImpexDirectory(executingDomain.getDomainName());
			if (unitImportDirectory == null) {
				throw new ControllerInitializationException(
					"Could not determine unit import directory for domain: "
						+ executingDomain.getDomainName());
			}
			
			// system shared directory is fixed and independent from domain ID
			String sharedSystemDirectory = FileUtils.getSystemSharedDirectory();
			if (sharedSystemDirectory == null) {
				throw new ControllerInitializationException(
					"Could not determine system shared directory.");
			}

			// cartridge import directory is set if the name of the cartridge is 
			// a part of the configuration.
			String cartridgeName =
				(String) getConfiguration().get("CartridgeName");
			// The cartridge directories are set only when CartridgeName is configured.
			if (cartridgeName != null) {
				String cartridgeImportDirectory =
					FileUtils.getCartridgeImpexDirectory(cartridgeName);
				// A cartridge without an import directory only produces a warning. The cartridge
				// config directory is then not set here, so openPropertyFile may have no fallback
				// location.
				if (cartridgeImportDirectory == null) {
					Logger.warn(
						this,
						"Could not determine cartridge import directory for cartridge: {}",
						cartridgeName);
				} else {
					controller.setCartridgeImpexDirectory(
						cartridgeImportDirectory);
					// set config/script directory below the cartridge import directory
					controller.setCartridgeConfigDirectory(
						FileTools.adjustSeparator(
							cartridgeImportDirectory
								+ File.separator
								+ "config"));
					controller.setCartridgeScriptDirectory(
						FileTools.adjustSeparator(
							cartridgeImportDirectory
								+ File.separator
								+ "script"));
				}
			}

			// set all the directories 
			controller.setImpexFilesBaseDirectory(
				FileTools.adjustSeparator(unitImportDirectory));
			// For a unit import directory U, the defaults are U/config, U/log, U/src,
			// U/stylesheet, U/export as target, U/temp, U/archive, U/template and U/script. The
			// schema directory lies under the shared system directory as impex/schema. Configured
			// values can later change these in setControllerProperties.
			controller.setUnitConfigDirectory(
				FileTools.adjustSeparator(
					unitImportDirectory + File.separator + "config"));
			controller.setLogDirectory(
				FileTools.adjustSeparator(
					unitImportDirectory + File.separator + "log"));
			controller.setSourceDirectory(
				FileTools.adjustSeparator(
					unitImportDirectory + File.separator + "src"));
			controller.setStylesheetDirectory(
				FileTools.adjustSeparator(
					unitImportDirectory + File.separator + "stylesheet"));
			controller.setTargetDirectory(
				FileTools.adjustSeparator(
					unitImportDirectory + File.separator + "export"));
			controller.setTempDirectory(
				FileTools.adjustSeparator(
					unitImportDirectory + File.separator + "temp"));
			controller.setArchiveDirectory(
				FileTools.adjustSeparator(
					unitImportDirectory + File.separator + "archive"));
			controller.setTemplateDirectory(
				FileTools.adjustSeparator(
					unitImportDirectory + File.separator + "template"));
			controller.setSchemaDirectory(
				FileTools.adjustSeparator(
					sharedSystemDirectory
						+ File.separator
						+ "impex"
						+ File.separator
						+ "schema"));
			controller.setUnitScriptDirectory(
				FileTools.adjustSeparator(
					unitImportDirectory + File.separator + "script"));
		}

        /**
         * Sets the import and export authority in the controller. 
         *
         * @param controller the controller
         */
        private void setImpexAuthority(Controller controller)
        {
            ImpexAuthority authority = new ImpexAuthority();
            authority.setController(controller);
            // per default, enable authorization
            // this can be disabled via controller properties later
            authority.enableAuthorization();
            // Authorization starts enabled, and the PerformAccessControl setting may disable it
            // afterwards.
            controller.setImpexAuthority(authority);
        }

        /**
         * Sets lead and session locale for the controller.
         *
         * @param controller the controller
         */
        private void setLocale(Controller controller)
        {
            String leadLocaleID = ((LocaleMgrImpl)NamingMgr.getInstance().lookupManager("LocaleMgr")).getLeadLocale().getLocaleID();
            // Both start as the lead locale. A non-empty SessionLocale setting replaces the
            // session locale later.
            controller.setLeadLocaleID(leadLocaleID);
            controller.setSessionLocaleID(leadLocaleID);
        }

        /**
         * Sets an Impex interactor for the controller.
         *
         * @param controller the controller
         */
        private void setImpexInteractor(Controller controller, PipelineDictionary pipelineDictionary)
        {
            ImpexInteractor interactor = (ImpexInteractor) pipelineDictionary.get("Interactor");
            // The interactor is optional. When present, controller and interactor are registered
            // with each other.
            if (interactor != null)
            {
	            controller.registerInteractor(interactor);
	            interactor.registerController(controller);
            }
        }
        
        /**
         * Execption indicating that the controller instance could not created properly.
         */
        private class ControllerCreateException extends Exception
        {
			/**
			 * Constructor.
			 * @param msg The message
			 */
	        public ControllerCreateException(String msg)
		    {
		        super(msg);
		    }
        }
	}
	
	/**
	 * Execption indicating that the controller instance could not be initialize properly.
	 */
	private static class ControllerInitializationException extends Exception
	{
		/**
		 * Constructor.
		 * @param msg The message
		 */
		public ControllerInitializationException(String msg)
		{
			super(msg);
		}
	}

}
