/*
 * Stages file system content in two phases. Preparation packs each staging directory of a
 * component into a zip file through the staging file manager, using the first staging service the
 * default factory builds for the context. Replication works out the target domain and site names,
 * then has the file manager replicate each directory from the current target system's source
 * download URL. Post-preparation does nothing, and failures in either phase are rethrown as
 * initialization or replication exceptions with message keys.
 */
package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.DefaultStagingServiceFactory;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingDirectory;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.internal.staging.TargetSystemImpl;
import com.cyrinor.beehive.core.rapi.staging.StagingService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Special staging processor for staging file system content. This class is 
 * similar to {@link SimpleFileSystemStagingProcessor}, except
 * that it gets the content stored in one zip file.
 */
public class DRPIndexFileSystemStagingProcessor extends SimpleFileSystemStagingProcessor
{
    protected List synchronizedDomains = null;

    public DRPIndexFileSystemStagingProcessor()
    {
        super();
    }

    /**
     * @see com.cyrinor.beehive.core.capi.staging.process.SimpleFileSystemStagingProcessor#onPreparationHook(com.cyrinor.beehive.core.capi.staging.process.StagingContext, com.cyrinor.beehive.core.capi.staging.StagingProcessComponent)
     */
    public void onPreparationHook(StagingContext ctx, StagingProcessComponent component) throws InitializationException
    {
        try
        {
            StagingGroup group = component.getStagingGroup();
            Domain domain = component.getStagingDomain();
            
            // create staging services (used for all staging tasks of one site)
            DefaultStagingServiceFactory stagingServiceFactory = new DefaultStagingServiceFactory();
            // Only the first service is used; if the factory returns an empty collection, next()
            // throws, and that is rethrown below as an InitializationException.
            StagingService ss = stagingServiceFactory.createStagingServices(ctx).iterator().next();
            
            // prepare files
            Iterator entities = group.createStagingEntitiesIterator();

            while (entities.hasNext())
            {
                // Every entity of the group is cast to StagingDirectory, so any other entity type
                // fails with a ClassCastException that the catch block wraps.
                getStagingFileMgr().createZipFile(domain, (StagingDirectory)entities.next(), ss);
            }
        }
        catch (Exception ex)
        {
            throw new InitializationException("ISH-CORE-2089", ex);
        }
    }

/**
     * @see com.cyrinor.beehive.core.capi.staging.process.SimpleFileSystemStagingProcessor#onPostPreparationHook(com.cyrinor.beehive.core.capi.staging.process.StagingContext, java.util.List)
     */
    public void onPostPreparationHook(StagingContext ctx, List components)
    {
        // nothing to do here
    }

/**
     * @see com.cyrinor.beehive.core.capi.staging.process.SimpleFileSystemStagingProcessor#onReplicationHook(com.cyrinor.beehive.core.capi.staging.process.StagingContext, com.cyrinor.beehive.core.capi.staging.StagingProcessComponent)
     */
    public void onReplicationHook(StagingContext ctx, StagingProcessComponent component) throws ReplicationException
    {
        String sourceURL = TargetSystemImpl.getCurrent().getSourceDownloadUrl();
        // Created for each call, so it only records domain IDs whose file structure was built
        // during this replication call.
        List<String> newlyCreatedDomains = new ArrayList<String>();

        try
        {
            StagingGroup group = component.getStagingGroup();
            
            Domain domain = component.getStagingDomain();
            String domainName = null;
            String siteName = null;

            // A null domain means the component's domain cannot be resolved here, so its file
            // structure is created and both names are looked up by domain ID instead.
            if (domain == null)
            {
                if (!newlyCreatedDomains.contains(component.getStagingDomainID()))
                {
                    createFileStructure(component);
                    newlyCreatedDomains.add(component.getStagingDomainID());
                }
                
	            domainName = getDomainNameFromEditingSystem(component.getStagingDomainID());
	            siteName = getSiteNameFromEditingSystem(component.getStagingDomainID());
            }
            else
            {
                domainName = domain.getDomainName();
               
                
                // A domain without a site is logged under ISH-CORE-2094 and skipped, so none of
                // its directories are replicated and no exception is raised.
                if( domain.getSite() != null )
                {
                    siteName = domain.getSite().getDomainName();
                }
                else
                {
                    Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2094", domainName);
                    return;
                }
            }
            
            // When the name lookups by ID return null, the loop is skipped without logging or
            // raising an error.
            if( domainName != null && siteName != null )
            {
                // replicate file system content
                for( Iterator dirs = group.createStagingEntitiesIterator(); dirs.hasNext(); )
                {
                    StagingDirectory dir = (StagingDirectory)dirs.next();
                    // Each directory is pulled from the same source URL, which is read once before
                    // the try block; one log entry is written per replicated directory.
                    getStagingFileMgr().replicateFileSystemContent(domainName,siteName,dir, sourceURL);
                    
                    //log
                    Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2095",
                            dir.getPath(),domainName);
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure, including one from the name lookups or the file structure creation,
            // ends replication for this component.
            throw new ReplicationException("ISH-CORE-2096", ex);
        }
    }
}
