package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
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
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponentState;
import com.cyrinor.beehive.core.capi.staging.StagingProcessState;
import com.cyrinor.beehive.core.capi.staging.process.StagingContext;
import com.cyrinor.beehive.core.rapi.staging.IdentificationException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This pipelet creates selective undo object sets.
 *
 */
public class DetermineUndoContent extends Pipelet
{
    
    private DomainMgr domainMgr = null;
    private StagingEntityMgr stagingEntityMgr = null;
    
    /* PROTECTED, PRIVATE ATTRIBUTES AND CONSTANTS */
    
    private static final String DN_STAGING_CONTEXT = "StagingContext";
    /**
     * Mandatory dictionary input name for an instance of {@link com.cyrinor.beehive.core.capi.staging.StagingProcess}.
     */
    public static final String DN_STAGING_PROCESS = "StagingProcess";

    /**
     * Dictionary input name for the staging service.
     */
    public static final String DN_STAGING_SERVICE = "StagingService";
    
    /**
     * Dictionary input name for the previous instance of {@link
     * com.cyrinor.beehive.core.capi.staging.StagingProcess}.
     */
    public static final String DN_PREVIOUS_STAGING_PROCESS = "PreviousStagingProcess";

    
    /* OVERRIDE LIFE CYCLE METHODS */
        
    /**
     * Initializes the DetermineUndoContent pipelet.
     *
     * @throws PipelineInitializationException if a local error occurs.
     * @throws SystemException if a general error occurs.
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        NamingMgr namingMgr = NamingMgr.getInstance();
        domainMgr = (DomainMgr)namingMgr.lookupManager("DomainMgr");
        stagingEntityMgr = (StagingEntityMgr)namingMgr.lookupManager("StagingEntityMgr");
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // The staging process is mandatory. A missing value throws instead of taking the error
        // exit, so no ErrorStatus is set.
        StagingProcess stagingProcess = (StagingProcess)dict.get(DN_STAGING_PROCESS);
        if (null == stagingProcess)
        {
            throw new PipeletExecutionException("Mandatory input parameter " +
                                                "\'" + DN_STAGING_PROCESS + "\'" +
                                                " not available in pipeline dictionary.");
        }
        // The staging context is mandatory too. Both result lists and the process mode are written
        // into it, not into the dictionary.
        StagingContext stagingContext = (StagingContext)dict.get(DN_STAGING_CONTEXT);
        if (null == stagingContext)
        {
    		throw new PipeletExecutionException("Mandatory input parameter " +
							                    "\'" + DN_STAGING_CONTEXT + "\'" +
							                    " not available in pipeline dictionary.");
        }
        
        // Each form value is expected as "Domain|Group", for example "A|G1".
        String[] undoComponentsParam = dict.getFormValues("UndoComponents");
        
        try
        {
            // An absent or empty selection undoes every component of the given process and leaves
            // the non-undo list empty.
            if (undoComponentsParam != null && undoComponentsParam.length > 0)
            {
                HashMap undoComponents = parseUndoComponentsString(undoComponentsParam);
 
                // lists[0] holds the non-undo components and lists[1] the undo components.
                // splitComponents fixes this order.
                Collection[] lists = splitComponents(stagingProcess, undoComponents);
     
                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1", "Found "+lists[0].size()+" none undo components.");
                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1", "Found "+lists[1].size()+" undo components.");
     
                stagingContext.put("NoneUndoComponents", lists[0]);
                stagingContext.put("UndoComponents", lists[1]);
            }
            else
            {
                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1", "No undo components defined. Try to undo entire previous staging process.");

                // Both keys are always set on success. In this branch the non-undo list is empty
                // rather than missing.
                stagingContext.put("NoneUndoComponents", new ArrayList());
                stagingContext.put("UndoComponents",
                                   createSerializableList(new StagingProcessState(stagingProcess),
                                                          stagingProcess.createComponentsIterator()));
            }
            
            // The mode is set only after both lists are stored. A SystemException in either branch
            // skips this line.
            stagingContext.setStagingProcessMode("Undo");
        }
        catch(SystemException ex)
        {
            // Only SystemException is turned into ErrorStatus "ErrorRemote" and exit code 2.
            // Runtime exceptions propagate.
            Logger.log(StagingConstants.LOG_SCOPE, "core", this, "core.Exception", ex);
            dict.put("ErrorStatus", "ErrorRemote");
            return 2;
        }        

        return 1;
    }
    

    /**
     * Wraps each component, in iterator order, in a StagingProcessComponentState. All of them
     * share the one process state that is passed in.
     */
    private List createSerializableList(StagingProcessState process, Iterator components) throws SystemException
    {
        List result = new ArrayList();
        
        while(components.hasNext())
        {
            result.add(new StagingProcessComponentState((StagingProcessComponent)components.next(), process));
        }
        
        return result;
    }
    
    /**
     * This method splits the components of the current staging process instance into
     * two array lists:
     * <ul>
     *   <li> the first list contains the components that are <strong>not</strong> undone 
     *        using selective undo.
     *   <li> the second list contains the components that are undone using selective undo.
     * </ul>
     * The information which components should be undone is given by the HashMap that
     * contains information about the domains and segments to be undone.
     * 
     * @param process     the current staging process.
     * @param undoComponents The HashMap containing information about the domains and segments to be undone.
     * @return an array holding the none undo components and the undo components
     * @throws SystemException
     */
    private Collection[] splitComponents(StagingProcess process, HashMap undoComponents)
    	throws SystemException
    {
    	// A null map is rejected. An empty map is allowed and sends every component to the
    	// non-undo list.
    	if (undoComponents == null)
    	{
    		throw new IllegalArgumentException("Mandatory input parameter " +
    			                               "\'undoComponents\'" +
					                           " is not available.");
    	}
    	
    	Collection undo = new ArrayList();
    	Collection noneUndo = new ArrayList();

        // One process state is shared by every component state built below.
        StagingProcessState processState = new StagingProcessState(process);
    	Iterator components = process.createComponentsIterator();
    	while(components.hasNext())
    	{
    		StagingProcessComponent component = (StagingProcessComponent)components.next();
            // A component is undone only if its domain and its group were selected together. With
            // the selection "A|G1", A/G1 is undone but A/G2 and B/G1 are not.
            Collection groups = (ArrayList)undoComponents.get(component.getStagingDomain().getDomainName());
            if (groups != null && groups.contains(component.getStagingGroup().getName()))
            {
                Logger.log(StagingConstants.LOG_SCOPE, "core", this, "core.StdInfo1", "Put " + component.getStagingDomain().getDomainName() + "/" + component.getStagingGroup().getName() + " to undo components ");                
                undo.add(new StagingProcessComponentState(component, processState));
            }
            else
            {
                Logger.log(StagingConstants.LOG_SCOPE, "core", this, "core.StdInfo1", "Put " + component.getStagingDomain().getDomainName() + "/" + component.getStagingGroup().getName() + " to none undo components ");                
                noneUndo.add(new StagingProcessComponentState(component, processState));
            }
    	}
    	
    	// The order is index 0 for non-undo and index 1 for undo. execute reads the lists by these
    	// indexes.
    	return new Collection[] { noneUndo, undo };
    }
    
    /**
     * This method resolves the form values to a HashMap containing
     * which domains and this domain's segments should be undone.<br><br>
     * 
     * Each form value is given in the following form:<br>
     * <code> Domain|Group </code><br><br>
     * 
     * The returned HashMap has the following form:<br>
     * <code> Domain1=(Group1, Group2), Domain2=(Group1) </code>
     * 
     * Unknown domains or staging groups are logged and skipped.
     * 
     * @param componentsStr array of components to split
     * @return HashMap containing which domains and domain's
     *         segments should be undone using selective undo.
     * @throws SystemException if a general error occurs.
     */
    private HashMap parseUndoComponentsString(String[] componentsStr)
    	throws SystemException
    {
        // Maps a domain name to an ArrayList of staging group names. splitComponents casts the
        // values to ArrayList.
        HashMap components = new HashMap();
        
    	if (componentsStr == null)
    	{
    		throw new IllegalArgumentException("Mandatory input parameter " +
    			                               "\'componentsStr\'" +
					                           " is not available.");
    	}
    	
        for(int i=0; i < componentsStr.length; i++)
        {
        	// resolve domain name
        	StringTokenizer tok = new StringTokenizer(componentsStr[i], "|");
        	// Only the first two tokens are read and each is trimmed. Extra "|" parts are ignored,
        	// and StringTokenizer treats "A||G1" like "A|G1".
        	String domainName = tok.nextToken().trim();
        	
            Domain domain = domainMgr.getDomainByName(domainName);
            // An unknown domain is logged and skipped, not treated as an error. It only reduces
            // what is undone.
            if (domain != null)
            {
            	// resolve staging group name
            	if (tok.hasMoreTokens())
            	{
                    String groupName  = tok.nextToken().trim();
                    
            		StagingGroup group = stagingEntityMgr.getStagingGroupByName(groupName);
            		if (group != null)
            		{
                        // The key comes from the resolved domain, not the raw input. This keeps it
                        // equal to component.getStagingDomain().getDomainName() in
                        // splitComponents.
                        Collection groups = (ArrayList)components.get(domain.getDomainName());
                        if (groups == null)
                        {
                        	groups = new ArrayList();
                            components.put(domain.getDomainName(), groups);
                        }
                        
                        Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-110", "Put " + domain.getDomainName() + "/" + group.getName() + " to undo components.");
                        // Duplicates are not filtered. A value given twice adds the name twice,
                        // which leaves the contains() check in splitComponents unchanged.
                        groups.add(group.getName());
            		}
            		else
            		{
            		   Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-111", "Could not find any staging group with name " + groupName);
            		}
            	}
            	else
            	{
        		   // A value with a domain but no group part selects nothing.
        		   Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-112", "Could not find any staging groups for domain " + domain.getDomainName());
            	}
            }
            else
            {
            	Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-113", "Could not find a domain with name " + domainName);
            }
        }
        
        return components;
    }

    
    /**
     * Always throws an {@link UnsupportedOperationException}.
     *
     * @param undoComponentsStr the undo components strings
     * @return never returns normally
     * @throws SystemException
     * @throws SQLException
     * @throws IdentificationException
     * @deprecated moved to pipelet CheckUndoComponents
     * 
     */
    @Deprecated
    protected boolean areValidUndoComponents(String[] undoComponentsStr)
        throws SystemException, SQLException, IdentificationException
    {
    	// Kept only for existing callers or subclasses. Any call fails at runtime.
    	throw new UnsupportedOperationException("Method areValidUndoComponents are moved to pipelet CheckUndoComponents deprecated!");
    }
}
