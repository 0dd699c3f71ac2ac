package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.File;

/**
 * Creates the impex unit file structure, i.e. the directory
 * structure for file based impex jobs.
 *
 * This pipelet expects that the name of the domain, for which
 * the structure is to be created, is available in the pipeline
 * dictionary as value for the key 'DomainName'.
 */
public class CreateImpexUnitFileStructure
	extends Pipelet
{
    /** (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary pdict) throws SystemException, PipeletExecutionException
    {
        // An unknown or missing domain throws instead of returning PIPELET_ERROR.
        Domain importingDomain = this.getImportingDomain(pdict);

        if(importingDomain == null)
        {
            throw new PipeletExecutionException("Importing domain not found in dictionary.");
        }

        // Every directory below is created inside this per-domain base directory.
        String importBaseDirectory = FileUtils.getUnitImpexDirectory(importingDomain.getDomainName());

        // On failure, the directories created before the failing one are left in place.
        if(! this.createDirectoryStructure(importBaseDirectory))
        {
            return PIPELET_ERROR;
        }

        return PIPELET_NEXT;
    }

    /**
     * Get the importing domain from the dictionary based on
     * the domain name contained as value for the key 'DomainName'.
     *
     * @param pdict  The {@link PipelineDictionary}.
     *
     * @return The domain or null if none is found.
     *
     * @throws SystemException If there is a problem looking up the domain manager instance.
     */
    private Domain getImportingDomain(PipelineDictionary pdict)
        throws SystemException
    {
        String domainName = (String)pdict.get("DomainName");

        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");

        return domainMgr.getDomainByName(domainName);
    }

    /**
     * Create the directory structure within the given base directory.
     *
     * @param importBaseDirectory  The unit impex directory.
     *
     * @return True if the directory structure was successfully created.
     */
    private boolean createDirectoryStructure(String importBaseDirectory)
    {
        File baseDir = new File(importBaseDirectory);

        // Existing directories are left untouched and only missing ones are created, so running
        // again creates nothing new. A path that exists as a regular file fails in makeDirectory.
        if(! baseDir.isDirectory())
        {
            if(! makeDirectory(baseDir))
            {
                return false;
            }
        }

        // Creation stops at the first failure, in the order temp, export, log, archive, then the
        // loader tree.
        File tempDirectory = new File(importBaseDirectory + File.separator + "temp");

        if(! tempDirectory.isDirectory())
        {
            if(! makeDirectory(tempDirectory))
            {
                return false;
            }
        }

        File exportDirectory = new File(importBaseDirectory + File.separator + "export");

        if(! exportDirectory.isDirectory())
        {
            if(! makeDirectory(exportDirectory))
            {
                return false;
            }
        }

        File logDirectory = new File(importBaseDirectory + File.separator + "log");

        if(! logDirectory.isDirectory())
        {
            if(! makeDirectory(logDirectory))
            {
                return false;
            }
        }

        File archiveDirectory = new File(importBaseDirectory + File.separator + "archive");

        if(! archiveDirectory.isDirectory())
        {
            if(! makeDirectory(archiveDirectory))
            {
                return false;
            }
        }

        return this.createLoaderDirectoryStructure(importBaseDirectory);
    }

    /**
     * Create the loader directory structure within importBaseDirectory.
     *
     * @param importBaseDirectory  The unit impex directory.
     *
     * @return True if the directory structure was successfully created.
     */
    private boolean createLoaderDirectoryStructure(String importBaseDirectory)
    {
        // The loader tree holds the dat, log, script and ctl subdirectories.
        File loaderDirectory = new File(importBaseDirectory + File.separator + "loader");

        if(! loaderDirectory.isDirectory())
        {
            if(! makeDirectory(loaderDirectory))
            {
                return false;
            }
        }

        // The subdirectories are resolved against the loader directory, not the base directory.
        File datFileDirectory = new File(loaderDirectory, "dat");

        if(! datFileDirectory.isDirectory())
        {
            if(! makeDirectory(datFileDirectory))
            {
                return false;
            }
        }

        File logFileDirectory = new File(loaderDirectory, "log");

        if(! logFileDirectory.isDirectory())
        {
            if(! makeDirectory(logFileDirectory))
            {
                return false;
            }
        }

        File scriptFileDirectory = new File(loaderDirectory, "script");

        if(! scriptFileDirectory.isDirectory())
        {
            if(! makeDirectory(scriptFileDirectory))
            {
                return false;
            }
        }

        File controlFileDirectory = new File(loaderDirectory, "ctl");

        if(! controlFileDirectory.isDirectory())
        {
            if(! makeDirectory(controlFileDirectory))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Create the directory passed in the argument.
     *
     * @param file  The {@link File} that specifies the directory.
     *
     * @return True if the directory was created.
     */
    private boolean makeDirectory(File file)
    {
        // mkdirs also creates missing parents. Callers check isDirectory first, so false here
        // means the directory could not be created.
        if(! file.mkdirs())
        {
        	Logger.error(this,"Could not create directory: {}",file.getAbsolutePath());
            return false;
        }

        return true;
    }
}
