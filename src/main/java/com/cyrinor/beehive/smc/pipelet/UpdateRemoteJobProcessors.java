package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.security.StateChangeSafetyMgr;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgrImpl;

import java.util.Iterator;
import java.util.Vector;

/**
 * This pipelet applies the job processor setting to all job processors in a cluster
 * (including the local processor).
 * 
 */
public class UpdateRemoteJobProcessors 
       extends Pipelet
{
	/**
	 * CN_ENABLE_LIST_EXPECTED
	 */
    public static final String CN_ENABLE_LIST_EXPECTED = "EnableListExpected";
    /**
     * Enable list expected state flag.
     */
    private boolean cfg_enableListExpected = true;
    
    /**
     * DN_SELECTION_ITERATOR
     */
    public static final String DN_SELECTION_ITERATOR = "Selection";
    
    /**
     * The job manager to be used.
     */
    protected JobMgr jobMgr;
    
    /**
     * Pre-execute: checks that state changes are allowed.
     */
    public void preExecute()
    {
    	StateChangeSafetyMgr stateChangeSafetyMgr = 
    		NamingMgr.getManager(StateChangeSafetyMgr.class);
    	stateChangeSafetyMgr.checkStateChangeAllowed();
    }
    
    /**
     * Executes the pipelet.
     * 
     * @param dict   the pipeline dictionary
     * @return execute return code
     * @throws PipeletExecutionException if the selection is missing
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Iterator                 serverInfos        = null;
        Vector                   enabledServerIDs   = new Vector();
        Vector                   serverInfoVector   = new Vector();
        boolean                  changesOccurred    = false;
        
        
        // Selection is expected to yield server IDs as Strings; a missing selection throws instead
        // of returning an error code.
        Iterator selection = (Iterator)dict.get(DN_SELECTION_ITERATOR);
        if ( null == selection )
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_SELECTION_ITERATOR + "' not available in pipeline dictionary.");
        }

        /*
         * Create a set of server Ids
         * that have job processor enabled right now:
         */        
        serverInfos = ServerRegistrationMgrImpl.getInstance().createServerInfoIterator();
        // Enabled IDs start from the current cluster state, so the selection only adds to or
        // removes from it; servers not selected keep their state.
        while (serverInfos.hasNext())
        {
           ServerInformation serverInfo = (ServerInformation) serverInfos.next();
           serverInfoVector.addElement( serverInfo );
           if (serverInfo.isJobProcessorEnabled())
           {
        	   enabledServerIDs.addElement (serverInfo.getServerID());
           }       	
        }
        
        while( selection.hasNext() )
        {
            String serverID = (String)selection.next();
            // With the flag true the selection lists servers to enable; with it false it lists
            // servers to disable.
            if (cfg_enableListExpected)
            {
            	if (!enabledServerIDs.contains(serverID))
            	{
            		// OK, something has to be changed
            		enabledServerIDs.add(serverID);
            		// changesOccurred is set only when the selection alters the list, so the job
            		// manager is not called when nothing changes.
            		changesOccurred = true;
            	}
            }
            else
            {
            	if (enabledServerIDs.contains(serverID))
            	{
            		// OK, something has to be changed
            		enabledServerIDs.remove(serverID);
            		changesOccurred = true;
            	}
            }
        }
        if (changesOccurred)                                       
        {
        	// The complete enabled list is passed, not only the IDs that changed.
        	jobMgr.setEnableJobProcessors(enabledServerIDs, true);
            // Update cluster information so that the backoffice component displays the correct status
            for (int i=0;i<serverInfoVector.size(); i++)
            {
                // Each server is set from the new list, so any registered server not in it is
                // marked disabled.
                ServerInformation serverInfo = (ServerInformation)serverInfoVector.get(i);
                if (enabledServerIDs.contains(serverInfo.getServerID()))
                {
                	serverInfo.setJobProcessorEnabled(true);
                }
                else
                {
                	serverInfo.setJobProcessorEnabled(false);
                }
            }
        }        
        return PIPELET_NEXT;
    }

    /**
     * Init.
     * 
     * @throws PipelineInitializationException   if an error in initialization occurs
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        // A missing or non-"true" value gives false, which makes the selection a disable list
        // despite the field default of true.
        cfg_enableListExpected = Boolean.valueOf((String) getConfiguration().get(CN_ENABLE_LIST_EXPECTED)).booleanValue();
        jobMgr = (JobMgr) NamingMgr.getInstance().lookupManager(JobMgr.class.getSimpleName());
    }    
}
