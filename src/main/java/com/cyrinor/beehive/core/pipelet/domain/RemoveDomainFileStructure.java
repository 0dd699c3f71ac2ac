/*
 * Deletes the on-disk directories of the Domain in the dictionary, under the site share directory.
 * For a site that directory is share/site. For a unit it is share/site/units/unit, and
 * removeActiveSiteUnitsDirectory also deletes the versioned copy at share/site/version/units/unit.
 * removeFileStructure does the recursive delete, children first, and logs any file or directory it
 * cannot remove instead of failing.
 */
package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.File;

/**
 * Removes the site share directories of a domain.
 */
public class RemoveDomainFileStructure extends Pipelet
{

    /**
     * @param pipelineDictionary the pipeline dictionary
     * @return the exit code of the pipelet
     * @exception  PipeletExecutionException if no domain is found in the dictionary
     * @exception  SystemException           this exception is reserved for system level exceptions.
     */
    @Override
    public int execute(PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException
    {
        Domain domain = (Domain) pipelineDictionary.get("Domain");
        if(domain == null)
        {
            throw new PipeletExecutionException("Could not find domain to be removed.");
        }

        String domainName = domain.getDomainName();
        String directoryPath = null;

        // For example, a site named Shop maps to share/Shop.
        if(domain.isSite())
        {
            directoryPath = FileUtils.getSiteShareDirectory() + File.separator + domainName;
        }
        else
        {
            Domain site = domain.getSite();
            // A unit without a site cannot be located on disk, so the method exits with 2 and
            // deletes nothing.
            if(site == null)
            {
                Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "Could not get site for domain to be removed: " + domainName);
                return 2;
            }

            // For example, unit Acme in site Shop gives share/Shop/units/Acme.
            directoryPath = FileUtils.getSiteShareDirectory() + File.separator + site.getDomainName() + File.separator + "units" + File.separator + domainName;
        }

        File domainDirectory = new File(directoryPath);
        // A missing path, or a path that is a plain file, is skipped silently.
        if(domainDirectory.exists() && domainDirectory.isDirectory())
        {
            removeFileStructure(domainDirectory);
        }

        // The return value is ignored, so the exit stays 1 even when the versioned path turns out
        // to be a file.
        if(!domain.isSite())
        {
            // also clean up site share directory
            removeActiveSiteUnitsDirectory(domain);
        }

        return 1;
    }

    /**
     * Returns false only when the versioned path exists but is a file; a missing directory still
     * counts as success. It assumes the unit has a site, which execute has already checked.
     */
    protected boolean removeActiveSiteUnitsDirectory(Domain unit) throws SystemException
    {
	String siteName = unit.getSite().getDomainName();

	// get active version number for given site
	String version = FileUtils.getActiveVersion(siteName);
	if(version == null)
	{
	    // For example, with no active version for Shop the path becomes share/Shop/1/units/unit.
	    version = "1"; // just use the default version number
	}

	StringBuffer buffer = new StringBuffer();
	buffer.append(FileUtils.getSiteShareDirectory());
	buffer.append(File.separator);
	buffer.append(siteName);
	buffer.append(File.separator);
	buffer.append(version);
	buffer.append(File.separator);
	buffer.append("units");
	buffer.append(File.separator);
	buffer.append(unit.getDomainName());

	String directoryPath = buffer.toString();

	File unitStaticDirectory = new File(directoryPath);

	// A missing directory means there is nothing to delete, and the method still returns true.
	if (!unitStaticDirectory.exists())
	{
	    Logger.debug(this, "Directory {} does not exist.", directoryPath);
	}
	else if (unitStaticDirectory.exists() && !unitStaticDirectory.isDirectory())
	{
	    Logger.warn(this, "Expected directory but is file: {}", directoryPath);
	    return false;
	}
	else
	{
	    removeFileStructure(unitStaticDirectory);
	}

	return true;
    }

    /**
     * Children are deleted first because a non-empty directory cannot be deleted. Each failure is
     * logged and the walk continues with the next entry.
     */
    protected void removeFileStructure(File directory)
    {
        // Callers pass only paths already checked as directories, because listFiles returns null
        // for a path that is not a directory.
        File[] files = directory.listFiles();
        for(int i=0; i<files.length; i++)
        {
            File file = files[i];
            if(file.isDirectory())
            {
                removeFileStructure(file);
            }
            else
            {
                if (!file.delete())
                {
                    Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "Could not remove file '" + file.getAbsolutePath() + "'.");
                }
            }
        }

        // If any child could not be deleted, this delete fails too, and that failure is logged
        // only at debug level.
        if (directory.delete())
        {
            Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Directory '" + directory.getAbsolutePath() + "' removed.");
        }
        else
        {
            Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Could not remove directory '" + directory.getAbsolutePath() + "'.");
        }
    }

}
