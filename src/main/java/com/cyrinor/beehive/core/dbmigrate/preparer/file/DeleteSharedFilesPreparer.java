package com.cyrinor.beehive.core.dbmigrate.preparer.file;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * The DeleteSharedFilesPreparer class deletes files or file trees listed in a resource bundle.
 * Each entry contains one or more paths separated by ';'. For example:
 * 
 * <pre>
 * // comment
 * ## comment
 * SHARED.ActiveSite=demo-storefront\\monitor;demo-storefront\\flushToDBLog\\filesToDelete
 * SHARED.ActiveUnit=trashedfiles
 * SHARED.ActiveUnit=javascriptfiles.xml
 * </pre>
 */
public class DeleteSharedFilesPreparer extends Preparer
{
	// states that the given file path is relative to the active site 
	// directory of the unit's site
	protected static final String ACTIVE_SITE = "ActiveSite";
	// states that the given file path is relative to the active 
	// directory of the unit
	protected static final String ACTIVE_UNIT = "ActiveUnit";
    	
	// the configuration file with the unit- and file-names of the files to delete
	protected String deleteFilesPropertiesFile;
	// the files and directories to be deleted
	protected List<String> filesToBeDeleted;
	// we use this to resolve the names of shared resources to the actual units
	protected DomainMgr domainMgr;
	
	/**
	 * Create a new preparer object.
	 */
	public DeleteSharedFilesPreparer()
	{
		filesToBeDeleted = new ArrayList<String>();
		// Unit names taken from the configuration keys are resolved to domains through this
		// manager.
		domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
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
			Logger.error(this, "Missing properties file.");
			return false;
		}

		deleteFilesPropertiesFile = getParameter(0);

		return true;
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
	 * This method implements the migrate method. It deletes the configured files and directories.
	 * 
	 * @return true if the method was executed without any errors.
	 */
	@Override
	public boolean migrate()
	{
		// Load errors are only logged. A missing or unreadable file adds no entries and the step
		// still succeeds.
		loadConfiguration();

		// delete the files
		for (String filePath : filesToBeDeleted)
		{
			File file = new File(filePath);
			// Missing paths are only logged, so a repeated run does not fail on entries already
			// deleted.
			if (file.exists())
			{
    			if (file.isDirectory())
    			{
    				// The first entry that cannot be deleted stops the loop. Entries deleted
    				// before it stay deleted.
    				if (!deleteDirectory(file))
    				{
    					return false;
    				}
    			}
    			else
    			{
    				if (!file.delete())
    				{
    					Logger.error(this, "Unable to delete file: {}", file.getAbsolutePath());
    					return false;
    				}
    			}
			}
			else
			{
				Logger.debug(this, "Could not find file: {}", file.getAbsolutePath());
			}
		}
		
		return true;
	}

	/**
	 * Loads the configuration. Each key has the form &lt;unit name&gt;.&lt;ActiveSite|ActiveUnit&gt;,
	 * each value represents one or more paths separated by ';', like
	 * demo-storefront\\monitor;demo-storefront\\monitor\\flushToDBLog\\filesToDelete
	 * 
	 * Entries of unknown units are skipped.
	 */
	public void loadConfiguration()
	{
		InputStream in = null;
		try
		{
			in = ClassLoader.getSystemResourceAsStream(deleteFilesPropertiesFile);

			ResourceBundle bundle;
			// The name is first tried as a system class path resource. Only if that fails is it
			// loaded by base name through ResourceBundle.getBundle.
			if (in == null)
			{
				bundle = ResourceBundle.getBundle(deleteFilesPropertiesFile);
			}
			else
			{
				bundle = new PropertyResourceBundle(in);
			}
			
			Enumeration<String> en = bundle.getKeys();
			while (en.hasMoreElements())
			{
				String key = en.nextElement();
				// The key is split at its first '.'. For example, "SHARED.ActiveSite" gives unit
				// "SHARED" and directory "ActiveSite".
				int pos = key.indexOf('.');
				String unitName = key.substring(0, pos);
				String unitDirectory = key.substring(pos + 1);
				
        		Domain unitDomain = domainMgr.getUnitByName(unitName);
        		if (unitDomain == null)
        		{
        			Logger.debug(this, "Unit '{}' not found.", unitName);
        			continue;
        		}

        		String value = bundle.getString(key);
                // The tokenizer drops empty segments, so "a;;b" yields only "a" and "b".
                StringTokenizer tokenizer = new StringTokenizer(value, ";");
                while (tokenizer.hasMoreTokens())
                {
                	String filePath = tokenizer.nextToken();
                	addFileToBeDeleted(unitName, unitDirectory, filePath);
                }
			}
		}
		catch (IOException e)
		{
			Logger.error(this, "Resource file '{}' could not be read.", deleteFilesPropertiesFile, e);
		}
		catch (MissingResourceException e)
		{
			Logger.error(this, "Resource file '{}' not found.", deleteFilesPropertiesFile, e);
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
				Logger.debug(this, e.getMessage(), e);
            }
		}
	}


	/**
	 * Maps the given unit and directory to the final path of a file below the file directory.
	 * 
	 * @param unitName the name of the unit. Either the name of the target configuration
	 *            unit or the shared unit name.
	 * @param unitDirectory the name of the directory containing the files to delete, may 
	 *            be ACTIVE_SITE or ACTIVE_UNIT
	 * @param filePath the path to the files to be deleted relative to the unit directory
	 */
	protected void addFileToBeDeleted(String unitName, String unitDirectory, String filePath)
    {
		// adjust slashes in filename
        String path = filePath.replace('\\', File.separatorChar).replace('/', File.separatorChar);
        
        // remove leading path separator
        if (path.startsWith(File.separator))
        {
            // A leading separator is removed so the path is joined below the unit directory
            // without a doubled separator. For example, "\\monitor" becomes "monitor".
            path =  path.substring(1);
        }

        // resolve directory
		String dirPath;
		if (unitDirectory.equals(ACTIVE_SITE))
		{
    		// When called from loadConfiguration, this unit is already known to exist.
    		Domain unitDomain = domainMgr.getUnitByName(unitName);
    		dirPath = FileUtils.getActiveSiteBaseDirectory(unitDomain.getSite().getDomainName());
		}
		else if (unitDirectory.equals(ACTIVE_UNIT))
		{
			dirPath = FileUtils.getActiveUnitBaseDirectory(unitName);
		}
    	else
    	{
    		Logger.debug(this, "'{}' is no valid unit directory.", unitDirectory);
    		return;
    	}
		// Either base directory lookup may give null. Such entries are skipped instead of failing
		// the step.
		if (dirPath == null)
		{
			Logger.debug(this, "'{}' directory of unit '{}' does not exist.", unitDirectory, unitName);
			return;
		}
        
        // For example, a base directory "/base/site" and path "demo-storefront/monitor" give
        // "/base/site/demo-storefront/monitor".
        String fullPath = dirPath + File.separator + path;
        filesToBeDeleted.add(fullPath);
    }

	/**
	 * Removes all files and directory recursively.
	 *
	 * @param dir the directory to be deleted.
	 * @return true if the directory could be deleted successfully, false otherwise
	 */
    protected boolean deleteDirectory(File dir)
    {
        // list returns null when the directory cannot be read. It is treated as empty, so the
        // final delete of the directory decides the result.
        String[] files = dir.list();
        if (files == null)
        {
            files = new String[0];
        }

        for (String fileName : files)
        {
        	File child = new File(dir, fileName);
            // Children are removed depth first, because a directory can only be deleted once it is
            // empty.
            if (child.isDirectory())
            {
        		if (!deleteDirectory(child))
        		{
        			return false;
        		}
            }
            else
            {
            	if (!child.delete())
            	{
					Logger.error(this, "Unable to delete file: {}", child.getAbsolutePath());
    				return false;
            	}
            }
        }

        if (!dir.delete())
        {
			Logger.error(this, "Unable to delete directory: {}", dir.getAbsolutePath());
			return false;
        }
        
		return true;
    }    
}
