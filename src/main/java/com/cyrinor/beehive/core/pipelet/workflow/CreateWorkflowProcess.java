package com.cyrinor.beehive.core.pipelet.workflow;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.workflow.WorkflowMgr;
import com.cyrinor.beehive.core.capi.workflow.WorkflowProcess;
import com.cyrinor.beehive.core.capi.workflow.WorkflowThread;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Creates a <code>WorkflowProcess</code>.<br><br>
 * 
 * <b>Input Parameters:</b><br>
 * <ul><li>CurrentDomain   input 		The current domain where the workflow process
 * will be created in.
 * </ul>
 * 
 * <b>Output Parameters:</b><br>
 * <ul><li>WorkflowProcess  the workflow process that has been created
 *     <li>WorkflowThread  the first workflow thread created for this workflow
 * </ul>
 * 
 * <b>Return Values:</b><br>
 * <ul><li>next : process was successfully created
 * </ul>
 * 
 */

public class CreateWorkflowProcess extends Pipelet
    {
    //---- we need reusable state here -----------------------------------------
    private String workflowName;
    private String notificationTemplate;
    
    //--------------------------------------------------------------------------
    /**
     * Initialize the pipelet
     */
    public void init()
        {
        Hashtable configuration = getConfiguration ();
        
        // No check is made at init, so a missing WorkflowName is passed to createWorkflowProcess
        // as null.
        this.workflowName = (String) configuration.get("WorkflowName");
        // A missing NotificationTemplate sets null on the process. Activities created without a
        // template of their own then inherit that null.
        this.notificationTemplate = (String) configuration.get("NotificationTemplate");
        }
    
    //--------------------------------------------------------------------------
    public int execute(PipelineDictionary pd) throws SystemException, PipeletExecutionException
        {
        NamingMgr naming = NamingMgr.getInstance();
        WorkflowMgr wm = (WorkflowMgr) naming.lookupManager("WorkflowMgr");

        Domain currentDomain = (Domain) pd.get("CurrentDomain");
        
        WorkflowProcess process;
        try
            {
            // CurrentDomain is read from the dictionary and passed on without a check here.
            process = wm.createWorkflowProcess(workflowName, currentDomain);
            }
        catch(CreateException cex)
            {
            throw new PipeletExecutionException("Couldn't create workflow process: " + cex);
            }
        
        // process gets the notification template from the pipelet configuration
        process.setNotificationTemplate(this.notificationTemplate);
        
        /* get first thread */
        Iterator threadIt = process.createThreadsIterator();
        // Only the first thread is exposed. Any further threads of the process are not put into
        // the dictionary.
        WorkflowThread thread = (WorkflowThread) threadIt.next();
        
        // Both entries overwrite any WorkflowProcess or WorkflowThread already in the dictionary.
        pd.put("WorkflowProcess", process);
        pd.put("WorkflowThread", thread);
       
        return 1;
        }
    }
