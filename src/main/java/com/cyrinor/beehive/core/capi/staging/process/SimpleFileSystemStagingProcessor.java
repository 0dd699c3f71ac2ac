package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingDirectory;
import com.cyrinor.beehive.core.capi.staging.StagingEntity;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.internal.file.sync.DirectoryComparator;
import com.cyrinor.beehive.core.internal.file.sync.DirectoryObserver;
import com.cyrinor.beehive.core.internal.file.sync.DirectorySynchronizer;
import com.cyrinor.beehive.core.internal.file.sync.FileSystemPathScanner;
import com.cyrinor.beehive.core.internal.file.sync.ObjectIndexFileReader;
import com.cyrinor.beehive.core.internal.file.sync.ObjectIndexFileWriter;
import com.cyrinor.beehive.core.internal.file.sync.RemoteDirectorySynchronizer;
import com.cyrinor.beehive.core.internal.file.sync.TraceChangesObserver;
import com.cyrinor.beehive.core.internal.staging.TargetSystemImpl;
import com.cyrinor.beehive.foundation.url.HTTPUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The <code>SimpleFileSystemStagingProcessor</code> supports file system
 * systems by copying the files in the staging directories.
 */
public class SimpleFileSystemStagingProcessor extends FileSystemStagingProcessor
{
    /**
     * Unique key for synchronized sites list (for synchronization)
     */
    protected Set<String> synchronizedDomains = null;
    
    /**
     * enable synchronized trace
     */
    protected boolean trace = false;
    
    /**
     * container holding FileSystemObservers
     */
    protected Collection<DirectoryObserver> observers = new ArrayList<>();
    
    /**
     * setting for tolerant file failure handling
     */
    private boolean tolerateFileFailure = false;
    

    /**
     * Constructor for SimpleFileSystemStagingProcessor.
     */
    public SimpleFileSystemStagingProcessor()
    {
        // Read once per instance. Only the exact string "true" turns tracing on, so "TRUE" or "
        // true" leave it off.
        trace = "true".equals(PropertyMgr.getInstance().getProperty("staging.trace.filesystem"));
    }


    /**
     * @see com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor#setName(String)
     */
    @Override
    public void setName(String name)
    {
        super.setName(name);
        
        // The property key contains the processor name, so it can only be read after super.setName
        // has set that name.
        String tempProp = "staging.processor." + name + ".tolerateFileFailure";
        // A missing property falls back to "false". Whitespace is trimmed, but the comparison
        // stays case-sensitive.
        tolerateFileFailure = "true".equals(PropertyMgr.getInstance().getProperty(tempProp, "false").trim());
    }

    
    /**
     * @see com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor#onPreparationHook(StagingContext, StagingProcessComponent)
     */
    @Override
    public void onPreparationHook(StagingContext ctx, StagingProcessComponent component) throws InitializationException
    {
        try
        {
            StagingGroup group = component.getStagingGroup();
            Domain domain = component.getStagingDomain();
            // System domains are skipped, so no index file is written for them.
            if (domain.isSystemDomain())
            {
                return;
            }

            Iterator<StagingEntity> entities = group.createStagingEntitiesIterator();
            while (entities.hasNext())
            {
                // Every entity of the group must be a StagingDirectory. Any other type fails the
                // cast and ends up as an InitializationException.
                StagingDirectory dir = (StagingDirectory) entities.next();
                
                // create a simple index file of the staging directory
                String relativePath = createRelativeSitePath(domain, dir);
                String siteName = domain.getSite().getDomainName();
                
                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1", "Building directory index of path '"
                    + relativePath + "' of site '" + siteName + "'...");

                // The index describes the active site directory. It is written under the same file
                // name that getIndexDownloadURL builds for the replication side.
                File siteDir = new File(FileUtils.getActiveSiteBaseDirectory(siteName));
                File idxFile = getIndexFile(FileUtils.getDRPIndexDirectory(), siteName, relativePath);
                // Opening the stream replaces any index left by an earlier run. The finally block
                // closes it even when writing the entries fails.
                FileOutputStream out = new FileOutputStream(idxFile);
                try
                {
                    new ObjectIndexFileWriter(out, new File(siteDir, relativePath)).writeIndexEntries();
                }
                finally
                {
                    out.close();
                }
            }
        }
        catch (Exception ex)
        {
            // A failure in any one directory aborts the whole preparation. Index files already
            // written for earlier directories stay in place.
            throw new InitializationException("ISH-CORE-2089", ex);
        }
    }

    
    /**
     * @see com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor#onPostPreparationHook(StagingContext, List)
     */
    @Override
    public void onPostPreparationHook(StagingContext ctx, List components)
    {
    }


    /**
     * Provides the set of already synchronized sites, shared via the staging context.
     * 
     * @see com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor#onPreSynchronizationHook(StagingContext, List)
     */
    @Override
    public void onPreSynchronizationHook(StagingContext ctx, List components) throws SynchronizationException
    {
        // Processors sharing this context must all end up with the same set, so the lookup and
        // creation run under the context's lock.
        synchronized (ctx)
        {
            // list with names of synchronized sites (needed to exclude duplicates)
            synchronizedDomains = (Set) ctx.get("SynchronizedSites");
            if (synchronizedDomains == null)
            {
                // add() in onSynchronizeHook runs without the context lock, so the set itself has
                // to be thread-safe.
                synchronizedDomains = Collections.synchronizedSet(new HashSet<>());
                ctx.put("SynchronizedSites", synchronizedDomains);
            }
        }
    }

    
    /**
     * @see com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor#onSynchronizeHook(StagingContext, StagingProcessComponent)
     */
    @Override
    public void onSynchronizeHook(StagingContext ctx, StagingProcessComponent component) throws SynchronizationException
    {
        try
        {
            Domain domain = component.getStagingDomain();
            // Prevent NPE on edit servers
            if (domain == null || domain.getSite() == null)
            {
                return;
            }
            String domainName = domain.getSite().getDomainName();

            // don't synchronize a site twice
            if (synchronizedDomains.add(domainName))
            {
                File srcFile = new File(FileUtils.getActiveSiteBaseDirectory(domainName));
                // Copies from the active to the inactive base directory of the same site.
                // DirectorySynchronizer applies the differences the comparator reports.
                File dstFile = new File(FileUtils.getInactiveSiteBaseDirectory(domainName));

                DirectoryComparator comparator = new DirectoryComparator();
                comparator.addObserver(new DirectorySynchronizer(srcFile, dstFile));

                // set up and add change observers
                if (trace)
                {
                    // install change observers to trace changes (due to performance only when configured)
                    comparator.addObserver(new TraceChangesObserver(StagingConstants.LOG_SCOPE));
                }
                comparator.compare(new FileSystemPathScanner(srcFile), dstFile);

                Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-2092", domainName);
            }
        }
        catch (Exception ex)
        {
            // The site name was added to the set before the copy. A failed copy is therefore not
            // retried for the same context.
            throw new SynchronizationException("ISH-CORE-2093", ex);
        }
    }

    
    /**
     * @see com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor#onReplicationHook(StagingContext, StagingProcessComponent)
     */
    @Override
    public void onReplicationHook(StagingContext ctx, StagingProcessComponent component) throws ReplicationException
    {
        // Base URL of the source system. Index files are fetched from url + "/idx/...", and site
        // files from url + "/" + the encoded site path.
        String url = TargetSystemImpl.getCurrent().getSourceDistUrl();
        
        // domains whose file structure was created during this call
        List<String> newlyCreatedDomains = new ArrayList<>();
        
        try
        {
            StagingGroup group = component.getStagingGroup();
            Domain domain = component.getStagingDomain();
            String domainName = null;
            String siteName = null;

            // only the ID of the domain is known here, so names are
            // resolved from the editing system
            if (domain == null)
            {               
                if(!newlyCreatedDomains.contains(component.getStagingDomainID()))
                {
                    // create directory structure
                    createFileStructure(component);
                    newlyCreatedDomains.add(component.getStagingDomainID()); 
                }

                domainName = getDomainNameFromEditingSystem(component.getStagingDomainID());
                siteName = getSiteNameFromEditingSystem(component.getStagingDomainID());
            }
            else
            {
                domainName = domain.getDomainName();
                if (domain.getSite() == null)
                {
                    Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2094", domainName);
                    // Domains without a site are logged and skipped; replication of this component
                    // does not fail.
                    return;
                }
                else
                {
                    siteName = domain.getSite().getDomainName();
                }
            }

            // on edit server we may receive events for 
            // domains that have no files in the file system

            if ( (domainName == null) || (siteName == null) )
            {
                return;
            }

            Iterator<StagingEntity> dirs = group.createStagingEntitiesIterator();
            
            while (dirs.hasNext())
            {
                StagingDirectory dir = (StagingDirectory)dirs.next();

                // Example: site "aSite" and directory path "%sitename%/srom/%targetsystem%" give
                // "aSite/srom/default".
                String relativePath = createRelativeSitePath(domainName, siteName, dir);

                // download index file from source server
                File idxFile = getIndexFile(FileUtils.getTempDirectory(), siteName, relativePath);
                // Ensures the temporary index is removed at JVM exit even if an exception skips
                // the explicit delete at the end of the loop.
                idxFile.deleteOnExit();
                // Example: site "aSite" and relative path "aSite/srom/default" download
                // "<url>/idx/aSite_aSite_srom_default.idx".
                FileUtils.downloadFile(getIndexDownloadURL(url, siteName, relativePath), idxFile);

                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1", "Index file successfully downloaded: " + idxFile);

                File dst = new File(FileUtils.getInactiveSiteBaseDirectory(siteName), relativePath);
                // Site files are addressed under the site name directly. Index files sit under
                // "idx" instead.
                String downloadURL = url + '/' + HTTPUtils.encodePathInfo(siteName + '/' + relativePath);

                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1", "Synchronizing " + downloadURL + " with " + dst);

                DirectoryComparator comparator = new DirectoryComparator();
                comparator.addObserver(new RemoteDirectorySynchronizer(downloadURL, dst));

                // set up and add change observers
                if (trace)
                {
                    // install change observers to trace changes (due to performance only when configured)
                    comparator.addObserver(new TraceChangesObserver(StagingConstants.LOG_SCOPE));
                }
                // some public observers
                for (DirectoryObserver observer : observers)
                {
                    comparator.addObserver(observer);
                }

                FileInputStream in = new FileInputStream(idxFile);
                try
                {
                    // The downloaded index stands in for the source tree, so the local destination
                    // is compared against it without listing any remote directory.
                    comparator.compare(new ObjectIndexFileReader(dst, in), dst);
                }
                catch(Exception e)
                {
                    // With tolerance on, a failed directory is only logged. The loop continues
                    // with the next directory, and this directory's index file is still deleted
                    // below.
                    if(tolerateFileFailure)
                    {
                        Logger.error(this, "Synchronzing files failed with exception: " + e.getMessage());
                    }
                    else
                    {
                        // re-throw
                        throw e;
                    }
                }
                finally
                {
                    // The stream is closed before the delete below runs.
                    in.close();
                }

                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2095", relativePath, domainName);

                idxFile.delete();
            }
        }
        catch (Exception ex)
        {
            // Tolerance also covers failures outside the compare, such as the index download. In
            // that case the remaining directories of this component are skipped and only a log
            // entry is left.
            if(tolerateFileFailure)
            {
                Logger.error(this, "Synchronzing files failed with exception: " + ex.getMessage());
            }
            else
            {
                throw new ReplicationException("ISH-CORE-2096", ex);
            }
        }
    }


    /**
     * Creates the name of the index file based on the 'domainName' and the (sub)'path' property.
     * If the path is null, only the domain name is used.
     *
     * @param domainName name of the domain
     * @param path path inside the domain.
     * @return name of the index file.
     */
    private String createIndexFileName(String domainName, String path)
    {
        // domainName is mandatory. A null or empty path yields just "<domainName>.idx".
        if(domainName == null)
        {
            throw new IllegalArgumentException("Mandatory input parameter 'domainName' is not available.");
        }
        
        StringBuffer sb = new StringBuffer(domainName);
        if(path != null && path.length() > 0)
        {
            sb.append('_');
            // Both the platform separator and '/' become '_', so the name is flat. Example:
            // "srom/default" becomes "srom_default".
            String str = path.replace(File.separatorChar, '_');
            sb.append(str.replace('/', '_'));
        }
        // drop a trailing '_' character
        if('_' == sb.charAt(sb.length() - 1))
        {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(".idx");

        return sb.toString();
    }
    
    /**
     * Creates the file object for the 'baseDir' + index file name including
     * all parent directories.
     *
     * @param baseDir base directory
     * @param siteName domain name
     * @param relativePath relative path
     * @return index file.
     */
    private File getIndexFile(String baseDir, String siteName, String relativePath)
    {
        File idxFile = new File(baseDir, createIndexFileName(siteName, relativePath));
        // Creates the parent directories so the caller can open an output stream on the file.
        idxFile.getParentFile().mkdirs();
        return idxFile;
    }
    
    /**
     * Generates the download URL for the domain name.
     *
     * @param url base uri
     * @param siteName domain name
     * @param relativePath relative path
     * @return URL of the index file.
     * @throws MalformedURLException
     */
    private URL getIndexDownloadURL(String url, String siteName, String relativePath) throws MalformedURLException
    {
        // Must produce the same name that preparation used for writing, so both sides go through
        // createIndexFileName.
        return new URL(url + "/idx/" + HTTPUtils.encodePathInfo(createIndexFileName(siteName, relativePath)));
    }

    /**
     * Creates the relative path of a staging entity in the directories of the site file system. 
     * The relative path to the directory will be calculated out of sitename/path
     * e.g. aSite/srom/default when the sitename=aSite and the path=%sitename%/srom/%targetsystem%.
     *
     * @return The path string.
     * @param domain The domain the path should be determined
     * @param dir The staging entity which of which the relative path should be determined. This
     *            in fact is referenced by a staging environment which links this staging directory
     *            to a staging group.
     */
    private String createRelativeSitePath(Domain domain, StagingDirectory dir)
    {
        // Site and domain names come from a local Domain here. The overload below takes names
        // resolved elsewhere.
        return substitutePlaceholders(dir, domain.getSite().getDomainName(), domain.getDomainName());
    }

    /**
     * Creates the relative path of a staging entity from the given domain and site names.
     */
    private String createRelativeSitePath(String pDomainName, String pSiteName, StagingDirectory pDir)
    {
        return substitutePlaceholders(pDir, pSiteName, pDomainName);
    }
}
