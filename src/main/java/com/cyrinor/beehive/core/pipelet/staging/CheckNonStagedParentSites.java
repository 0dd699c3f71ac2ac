package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.capi.staging.process.StagingContentProvider;
import com.cyrinor.beehive.core.rapi.staging.DomainStagingGroupAssignment;
import com.cyrinor.beehive.core.rapi.staging.StagingService;
import com.cyrinor.beehive.core.rapi.staging.StagingService_SOAPStub;

/**
 * Description: Check if the parent sites of each unit that should be staged is present
 *                 in live system. If not are they currently staged.
 *                 If a site is not in live system and is currently not staged ->
 *                 error, staging is not possible.
 * @see com.cyrinor.beehive.core.capi.domain.Domain#isMereUnit()
 */
public class CheckNonStagedParentSites extends StagingPipelet
{
    public CheckNonStagedParentSites()
    {
    }


    /** Constant for the stagingService pipeline dictionary node */
    public static final String DN_STAGING_SERVICE = "StagingService";
    /** Constant for the stagingProcess pipeline dictionary node */
    public static final String DN_STAGING_PROCESS = "StagingProcess";
    /** Constant for the StagingContentProvider pipeline dictionary node */
    public static final String DN_STAGING_CONTENT_PROVIDER = "StagingContentProvider";

    /** Domain Manager of the system */
    private DomainMgr domainMgr = null;

    /**
     * Initialize the pipelet.
     *
     * @throws PipelineInitializationException Pipeline initialization failure.
     * @throws SystemException System problem.
     */
    public void init() throws PipelineInitializationException, SystemException
    {
        this.domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
    }


    /** Constant for the errorStatus pipeline dictionary node */
    public static final String DN_ERROR_STATUS = "ErrorStatus";

    /**
     * @param dict The pipeline dictionary
     *
     */
    public int execute(PipelineDictionary dict)
    throws PipeletExecutionException
    {
        StagingContentProvider stagingContentProvider = (StagingContentProvider) dict.get(DN_STAGING_CONTENT_PROVIDER);
        if (null == stagingContentProvider)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_STAGING_CONTENT_PROVIDER + "' not available in pipeline dictionary.");
        }

        StagingService stagingService = (StagingService) dict.get(DN_STAGING_SERVICE);
        if (null == stagingService)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_STAGING_SERVICE + "' not available in pipeline dictionary.");
        }
        TargetSystem targetSystem = (TargetSystem) ((StagingService_SOAPStub)stagingService)
            .getConnectionProperties().get("TargetSystem");
        
        StagingProcess stagingProcess = (StagingProcess) dict.get(DN_STAGING_PROCESS);
        if (null == stagingProcess)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_STAGING_PROCESS + "' not available in pipeline dictionary.");
        }

        Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1", "Looking for non staged parent sites...");

        try
        {
            /* collect staging domain names of live system*/
            java.util.Collection liveDomainNames = stagingService.getDomainNames(
                this.getStagingMgr().createPermissionID(), targetSystem);

            /* all domains that should be staged */
            java.util.Set stagingDomains = new java.util.HashSet();
            /* all domains that are currently staged */
            java.util.Set currentlyStagedDomains = new java.util.HashSet();

            /* collect names of domains to be/beeing staged */
            java.util.Enumeration assignments = stagingContentProvider.getStagingContent().getAssignments();
            DomainStagingGroupAssignment assignment;
            while (assignments.hasMoreElements())
            {
                assignment = (DomainStagingGroupAssignment) assignments.nextElement();
                stagingDomains.add(assignment.getDomainName());
                if (assignment.getStagingGroupName().equals("Domains"))
                {
                    currentlyStagedDomains.add(assignment.getDomainName());
                }
            }
            /* get a copy of domains to be staged */
            java.util.Set nonStagedDomains = new java.util.HashSet(stagingDomains);
            /* remove all domains live system to get only domains that will not be available in live system */
            nonStagedDomains.removeAll(liveDomainNames);
            /* domains that are currently staged are not reported as non staged */
            nonStagedDomains.removeAll(currentlyStagedDomains);

            if (nonStagedDomains.size() > 0)
            {
                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1",
                    "The domain(s) " + toString(nonStagedDomains) +
                    " have to be staged, before its content can be staged!");
                /* it makes no sense to start a staging process */
                this.setStagingState(stagingProcess, this.getStagingStateMgr()
                    .getStagingStateByName("ErrorNonStagedDomains"));
                return PIPELET_ERROR;
            }

            /* a unit can be staged if its parent site exists in the live system
             * or is staged in the same process */

            Domain domain;
            Domain parentSite;
            for (java.util.Iterator iter = stagingDomains.iterator(); iter.hasNext(); )
            {
               domain = this.domainMgr.getDomainByName((String) iter.next());
               parentSite = domain.isMereUnit() ? domain.getSite() : domain.getParentSite();
               if (parentSite == null)
               {
                   continue;
               }
               if (liveDomainNames.contains(parentSite.getDomainName()))
               {
                   Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1",
                           "Parent site " + parentSite.getDomainName() + " of unit " +
                           domain.getDomainName() + " exists in live system.");
                   continue;
               }
               if (currentlyStagedDomains.contains(parentSite.getDomainName()))
               {
                   Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1",
                           "Parent site " + parentSite.getDomainName() + " of unit " +
                           domain.getDomainName() + " is currently staged.");
                   continue;
               }
               Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1",
                       "Staging process is not started due to the registration contains " +
                       "units with non staged parent sites.");
               /* it makes no sense to start a staging process */
               this.setStagingState(stagingProcess, this.getStagingStateMgr()
                       .getStagingStateByName("ErrorNonStagedParentSites"));
               return PIPELET_ERROR;
            }
            return PIPELET_NEXT;
        }
        catch (java.sql.SQLException e)
        {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.Exception", e);
            /* it makes no sense to start a staging process */
            this.setStagingState(stagingProcess, this.getStagingStateMgr()
                .getStagingStateByName("ErrorConnectToEditingDB"));
            return PIPELET_ERROR;
        }
        catch (Exception e)
        {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.Exception", e);
            /* it makes no sense to start a staging process */
            this.setStagingState(stagingProcess, this.getStagingStateMgr()
                .getStagingStateByName("ErrorConnectLiveSystem"));
            return PIPELET_ERROR;
        }
    }


    private String toString(java.util.Set nonStagedDomains)
    {
        String result = "[";
        for (java.util.Iterator iter = nonStagedDomains.iterator(); iter.hasNext(); )
        {
            result = result + "," + (String) iter.next();
        }
        return "[" + result.substring(2) + "]";
    }


}
