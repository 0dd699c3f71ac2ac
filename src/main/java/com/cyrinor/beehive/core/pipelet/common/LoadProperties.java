package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Pipelet loads a property file from the shared directory and stores it
 * in the pipeline dictionary for further use.  
 */
public class LoadProperties extends Pipelet
{
	// --------------------------------------------------------------------------------------------
	// ------------------------------------ Public Statics ----------------------------------------
	// --------------------------------------------------------------------------------------------
	
	/**
	 * Pipeline dictionary key: input parameter for the name of the property file
	 */
	public static final String DN_PATH = "Path";

	/**
	 * Pipeline dictionary key: name of the optional output parameter
	 */
	public static final String DN_PROPERTIES = "Properties";
	
	// --------------------------------------------------------------------------------------------
	// -------------------------------------- Privates --------------------------------------------
	// --------------------------------------------------------------------------------------------
	
	private String cfg_isServerSpecific;
	
	// --------------------------------------------------------------------------------------------
	// -------------------------------------- Publics ---------------------------------------------
	// --------------------------------------------------------------------------------------------
	
	/**
	 * Reads the optional configuration whether the loaded properties are server specific.
	 */
	public void init() throws PipelineInitializationException		  
	{
		// The raw string is kept. Only "true" or "false" (in any case) has an effect in execute. A
		// missing or other value loads the file without registering it with PropertyMgr.
		cfg_isServerSpecific = (String) getConfiguration().get("IsServerSpecific");
	}
	
	
	/**
	 * The current pipline execution.
	 * 
	 * @param dict  pipeline dictionary containing the input parameters
	 * 
	 * @return 1 on success, 2 if the property file does not exist
	 * @throws PipeletExecutionException thrown in case of errors that occurred during execution
	 *                                   of the pipeletwhich requires rolling back potential 
	 *                                   pipeline transactions.
	 *                                   
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		// Path is taken relative to the shared directory.
		String path = (String) dict.get(DN_PATH);
		if (null == path)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + 
					DN_PATH + "' not available in pipeline dictionary.");
		}

		File file;
		try
		{
			// Both paths are canonicalized before the prefix check, which resolves ".", ".." and
			// symbolic links. Path.startsWith compares whole name elements. With base
			// /data/shared, "../x.properties" and /data/shared2/a are both rejected.
			File baseDir = new File(FileUtils.getSharedDirectory(), ".").getCanonicalFile();
			file = new File(baseDir, path).getCanonicalFile();
			if (!file.toPath().startsWith(baseDir.toPath()))
			{
				throw new PipeletExecutionException("Property file '" + path + 
						"' is not located in the shared directory.");
			}
		}
		catch (IOException ex)
		{
			throw new PipeletExecutionException("Error resolving property file path: " + path, ex);
		}

		// A missing file is a regular outcome (exit 2), not an error. It is checked only after the
		// containment check, so a path outside the shared directory throws even if it does not
		// exist.
		if (!file.exists())
		{
			return 2;
		}

		BufferedInputStream in = null;
		Properties result = new Properties();
		try
		{
			in = new BufferedInputStream(new FileInputStream(file));
			result.load(in); 
		}
		catch (IOException ex)
		{
			throw new PipeletExecutionException("Error loading property file from: " + path , ex);
		}
		finally
		{
			// Runs whether load succeeds or fails, so the stream is closed before any exception
			// propagates.
			FileUtils.close(in);
		}
		
		if ("true".equalsIgnoreCase(cfg_isServerSpecific))
		{
			PropertyMgr.getInstance().setProperties(result, true);                                         
		}
		else if ("false".equalsIgnoreCase(cfg_isServerSpecific))
		{
			PropertyMgr.getInstance().setProperties(result, false);                                         
		}
		
		// Properties is set on every success path, whether or not the file was also registered
		// with PropertyMgr.
		dict.put(DN_PROPERTIES, result);

		return 1;
	}
}
