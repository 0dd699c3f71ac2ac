package com.cyrinor.beehive.core.pipelet.workflow;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.workflow.WorkflowActivity;
import com.cyrinor.beehive.core.capi.workflow.WorkflowMgr;

/**
 * Completes an <code>WorkflowActivity</code> and removes it from
 * dictionary.<br><br>
 *
 * <b>Input Parameters:</b><br>
 * <ul><li>WorkflowActivity     input     	   workflow activity which should be completed
 * </ul><br>
 *
 * <b>Output Parameters:</b><br>
 * <ul>
 * </ul>
 *
 * <b>Return values:</b><br>
 * <ul><li>next         the activity was successfully completed
 * </ul><br>
 * <b>Exception Handling:</b><br>
 * None.
 */

public class CompleteWorkflowActivity extends Pipelet
    {
    //--------------------------------------------------------------------------
    public int execute(PipelineDictionary pd) throws SystemException, PipeletExecutionException
        {
        WorkflowActivity currentActivity = (WorkflowActivity) pd.get("WorkflowActivity");
        if(currentActivity == null)
            throw new PipeletExecutionException("Couldn't find WorkflowActivity object in dictionary");

        NamingMgr naming = NamingMgr.getInstance();
        WorkflowMgr wm = (WorkflowMgr) naming.lookupManager("WorkflowMgr");

        // If completing throws, the WorkflowActivity key stays in the dictionary.
        wm.completeActivity(currentActivity);
        // The key is removed only after completion, so later pipelets cannot act on the completed
        // activity through it.
        pd.remove("WorkflowActivity");
        
        return 1;
        }
    }
