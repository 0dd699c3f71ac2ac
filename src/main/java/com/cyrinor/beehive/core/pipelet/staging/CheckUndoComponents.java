/*
 * Decides whether the domains named in the UndoComponents form values may be undone on the live
 * system. init looks up the managers and remembers the staging group ID of the DOMAIN table, and
 * execute relies on that state. execute parses "domain|group" entries and keeps only those whose
 * group is that domain group. It then walks every site's subsites and units recursively. For each
 * descendant it asks the staging service for the process history and nets completed runs against
 * undone runs. A descendant that stays live after this undo blocks the whole request, which is
 * reported through ErrorStatus and PIPELET_ERROR.
 */
package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingState;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.rapi.staging.ConnectLiveSystemException;
import com.cyrinor.beehive.core.rapi.staging.IdentificationException;
import com.cyrinor.beehive.core.rapi.staging.StagingService;
import com.cyrinor.beehive.core.rapi.staging.StagingService_SOAPStub;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * This pipelet will check if all domains that should be undone
 * can be undone, i.e. all their subdomains are undone as well
 * or have not been staged yet.
 */
 
public class CheckUndoComponents extends Pipelet
{
   /** Constant for the stagingService pipeline dictionary node */
    public static final String DN_STAGING_SERVICE = "StagingService";

    /** Constant for the undoComponents pipeline dictionary node */
    public static final String DN_UNDO_COMPONENTS = "UndoComponents";
    
    /**
     * Set by init from the naming manager; used only to create the permission ID for live-system
     * history queries.
     */
    private StagingMgr stagingMgr = null;
    /**
     * Resolves the DOMAIN staging table and staging groups by name; also set in init.
     */
    private StagingEntityMgr stagingEntityMgr = null;

    private DomainMgr domainMgr = null;
    
    /**
     * UUID of the staging group that holds the DOMAIN table. It stays null when init finds no such
     * table, and then neither form entries nor history components can match it.
     */
    private String domainGroupID = null;

    /**
     * Initialize the pipelet.
     *
     * @throws PipelineInitializationException Pipeline initialization failure.
     *
     */
    public void init() throws PipelineInitializationException
    {
        NamingMgr namingMgr = NamingMgr.getInstance();
        this.stagingEntityMgr = (StagingEntityMgr) namingMgr.lookupManager("StagingEntityMgr");
        this.stagingMgr = (StagingMgr) namingMgr.lookupManager("StagingMgr");
        this.domainMgr = (DomainMgr) namingMgr.lookupManager("DomainMgr");
        
        // The domain group is found through the table, not by group name, so entries are matched
        // on UUID.
        StagingTable domainTable = this.stagingEntityMgr.getStagingTableByTableName("DOMAIN");
        if (domainTable != null)
        {
            this.domainGroupID = domainTable.getStagingGroupID();
        }
    }

    /**
     * @param dict 
     *            The pipeline dictionary
     *
     * @return int
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // No form values means nothing to undo, so the pipelet passes before StagingService is
        // even required.
        String[] undoComponents = dict.getFormValues(DN_UNDO_COMPONENTS);
        if (null == undoComponents)
        //no components are to be undone
        {
            return PIPELET_NEXT;
        }

        StagingService stagingService = (StagingService) dict.get(DN_STAGING_SERVICE);
        if (null == stagingService)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_STAGING_SERVICE + "' not available in pipeline dictionary.");
        }

        // get and validate the domainNames that are to be undone 
        try
        {
            // A malformed entry raises PipeletExecutionException from parseDomainNames, which is
            // not caught here and so reaches the caller.
            Collection validUndoComponentsDomainNames = this.parseDomainNames(undoComponents);
            if (this.areValidUndoComponents(validUndoComponentsDomainNames, stagingService))
            {
                return PIPELET_NEXT;
            }
            else
            {
                //file registration contains invalid undo-components
                dict.put("ErrorStatus", "ErrorNonStagedParentSites");
                return PIPELET_ERROR;
            }    
        }
        catch (SQLException ex)
        {
            com.cyrinor.beehive.core.capi.log.Logger.log(StagingConstants.LOG_SCOPE, "core", this, "core.Exception", ex);
            // SQL failures report the same status as a failed live-system connection.
            dict.put("ErrorStatus", "ErrorConnectLiveSystem");
            return PIPELET_ERROR;
        }
        catch (ConnectLiveSystemException ex)
        {
            com.cyrinor.beehive.core.capi.log.Logger.log(StagingConstants.LOG_SCOPE, "core", this, "core.Exception", ex);
            dict.put("ErrorStatus", "ErrorConnectLiveSystem");
            return PIPELET_ERROR;
        }
        catch (IdentificationException ex)
        {
            com.cyrinor.beehive.core.capi.log.Logger.log(StagingConstants.LOG_SCOPE, "core", this, "core.Exception", ex);
            dict.put("ErrorStatus", "ErrorIdentification");
            return PIPELET_ERROR;
        }
        catch (RemoteException ex)
        {
            com.cyrinor.beehive.core.capi.log.Logger.log(StagingConstants.LOG_SCOPE, "core", this, "core.Exception", ex);
            dict.put("ErrorStatus", "ErrorRemote");
            return PIPELET_ERROR;
        }
        
    }
    
    /**
     * Checks that for each site to be undone all its subdomains are undone as well.
     *
     * @param undoDomainNames names of the domains to be undone
     * @param ss the staging service of the live system
     * @return true if all domains can be undone
     * @throws RemoteException
     * @throws SQLException
     * @throws IdentificationException 
     */
    private boolean areValidUndoComponents(Collection undoDomainNames, StagingService ss) throws RemoteException, SQLException, IdentificationException
    {
        // Also reached when every entry was filtered out for not belonging to the domain group.
        if (undoDomainNames.size() == 0)
        {
            com.cyrinor.beehive.core.capi.log.Logger.log
                (StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1",
                    "No domains should be undone.");
            return true;
        }
        
        for (Iterator it = undoDomainNames.iterator(); it.hasNext(); )
        {
            Domain unit = this.domainMgr.getDomainByName((String)it.next());
                                 
            // Units are accepted without checking. For a site, the units iterator is walked only
            // when all its subsites passed, because of the short-circuit.
            if (!unit.isMereUnit() /*site*/
                 && (!belongToUndoDomains(ss, unit, unit.createSubSitesIterator(), undoDomainNames)
                       || !belongToUndoDomains(ss, unit, unit.createUnitsIterator(), undoDomainNames)))
            {
                com.cyrinor.beehive.core.capi.log.Logger.log
                (StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1",
                    "Domain " + unit.getDomainName() +
                    " contains subunits, that are not be undone by current staging process.");
                return false;
            }
        }
        return true;
    }
    
    private boolean belongToUndoDomains(StagingService ss, Domain domain, Iterator subdomains, Collection undoDomainNames) 
    	throws RemoteException, IdentificationException, SQLException
    {
    	Domain subdomain;
        int numberOfStagingProcesses;
    	
    	while (subdomains.hasNext())
    	{
    	    subdomain = (Domain)subdomains.next();
    	    // The iterators may yield the domain itself, which would otherwise be checked as its
    	    // own child.
    	    if (subdomain.isIdenticalWith(domain))
    	    {
    	        // the domain itself is skipped
    	        continue;
    	    }
    	    numberOfStagingProcesses = this.getNumberOfStagingProcesses(ss, subdomain);
    	    // A net count above 1 means the subdomain stays live even if it is undone once now. A
    	    // count of exactly 1 blocks only when the subdomain is not in the undo list. Zero or
    	    // negative counts pass. For example, COMPLETED, COMPLETED, UNDO nets 1, so the
    	    // subdomain must be listed.
    	    if (numberOfStagingProcesses > 1 ||
    	         numberOfStagingProcesses == 1 && !undoDomainNames.contains(subdomain.getDomainName()))
    	    {
                com.cyrinor.beehive.core.capi.log.Logger.log
                (StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1",
                    "Subdomain " + subdomain.getDomainName() +
                    " will not be undone in current staging process.");
    	        return false;
    	    }
            // Units have no subsites or units of their own, so only sites are descended into, and
            // both their subsites and their units are checked with the same rule.
            if (subdomain.isMereUnit())
    	    {
    	        continue;
    	    }
    	    /* check the subdomains, recursive */
            if (!(this.belongToUndoDomains(ss, subdomain, subdomain.createSubSitesIterator(), undoDomainNames)
    	             && this.belongToUndoDomains(ss, subdomain, subdomain.createUnitsIterator(), undoDomainNames)))
    	    {
    	        return false;
    	    }
    	}
    	return true;
    }
    
    private int getNumberOfStagingProcesses(StagingService ss, Domain domain) 
    	throws RemoteException, IdentificationException, SQLException 
    {
        int numberOfStagingProcesses = 0;

        // The service must be the SOAP stub, since the target system is read from its connection
        // properties; another implementation would fail the cast.
        TargetSystem targetSystem = (TargetSystem) ((StagingService_SOAPStub)ss)
                .getConnectionProperties().get("TargetSystem");
		// One remote history query is made per subdomain visited, so deep trees cost many calls.
		Iterator historyComponents = ss.createProcessComponentsIterator(
			this.stagingMgr.createPermissionID(), targetSystem, 
			domain.getDomainName());
	    StagingProcessComponent h;
	    while (historyComponents.hasNext())
	    {
	        h = ((StagingProcessComponent)historyComponents.next());
	        StagingGroup g = h.getStagingGroup();
		    // Only history entries of the domain staging group count; entries of other staging
		    // groups for the same domain are ignored.
		    if (!(g.getUUID().equals(this.domainGroupID)))
		    {
		        continue;
		    }
        
            // Completed runs add one and undone runs subtract one; any other state changes
            // nothing. For example, COMPLETED, UNDO, COMPLETED gives 1.
            if (StagingState.COMPLETED.toString().equals(h.getState()))
		    {
	            numberOfStagingProcesses++;
		    }
    		else if (StagingState.UNDO.toString().equals(h.getState()))
		    {
                numberOfStagingProcesses--;
    		}
	    }

	    Logger.logDebug("staging", this, 
			    "Domain " + domain.getDomainName() + 
			    " was successfully staged " + numberOfStagingProcesses + " times.");

        return numberOfStagingProcesses;
    }
    
    private Collection parseDomainNames(String[] undoComponents) throws PipeletExecutionException
    {
        // An ArrayList keeps duplicates, so a name listed twice is simply checked twice; later
        // checks only use contains and per-name lookups.
        Collection undoDomainNames = new ArrayList();
        
        for (int s=0; s < undoComponents.length; s++)
        {
            // Each entry must be "domainName|groupName". StringTokenizer skips empty tokens, so
            // "a||b" is accepted as two tokens, while "|b" or "a|b|c" is rejected.
            StringTokenizer t = new StringTokenizer(undoComponents[s], "|");
            if (t.countTokens() != 2)
            {
                throw new PipeletExecutionException("Parameter '" + DN_UNDO_COMPONENTS + "' contains an invalid format.");
            }
            String domainName = t.nextToken();
            String groupName = t.nextToken();
            
            StagingGroup group = this.stagingEntityMgr.getStagingGroupByName(groupName);
            // Entries with an unknown group or a non-domain group are skipped silently rather than
            // rejected.
            if (group != null && group.getUUID().equals(this.domainGroupID))
            {
                com.cyrinor.beehive.core.capi.log.Logger.log
                (StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1",
                "Domain " + domainName + " should be undone.");
                undoDomainNames.add(domainName);
            }
        }
        
        return undoDomainNames;
    }

}
