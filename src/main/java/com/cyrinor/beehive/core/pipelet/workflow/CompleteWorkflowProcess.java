/*
 * Pipelet that reads the "WorkflowProcess" entry from the pipeline dictionary and passes it to the
 * WorkflowMgr to be completed. Unlike CompleteWorkflowActivity, it leaves the entry in the
 * dictionary.
 */
package com.cyrinor.beehive.core.pipelet.workflow;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.workflow.WorkflowMgr;
import com.cyrinor.beehive.core.capi.workflow.WorkflowProcess;

/**
 * Completes a <code>WorkflowProcess</code>.<br><br>
 * 
 * <b>Input Parameters:</b><br>
 * <ul><li>WorkflowProcess   input 		 The workflow process which should be completed.
 * </ul>
 * 
 * <b>Output Parameters:</b><br>
 * <ul>
 * </ul>
 * 
 * <b>Return Values:</b><br>
 * <ul><li>next : process was successfully completed
 * </ul>
 * 
 */

public class CompleteWorkflowProcess extends Pipelet
    {
    //--------------------------------------------------------------------------
    public int execute(PipelineDictionary pd) throws SystemException, PipeletExecutionException
        {
        WorkflowProcess process = (WorkflowProcess) pd.get("WorkflowProcess");
        // The check runs before the manager lookup, so a missing entry fails at once with a
        // PipeletExecutionException.
        if(process == null)
            throw new PipeletExecutionException("No WorkflowProcess found in dictionary");
        
        NamingMgr naming = NamingMgr.getInstance();
        WorkflowMgr wm = (WorkflowMgr) naming.lookupManager("WorkflowMgr");
        
        wm.completeWorkflowProcess(process);
        
        // Execute has no error return: it either returns 1 (next) or throws.
        return 1;
        }
    }
