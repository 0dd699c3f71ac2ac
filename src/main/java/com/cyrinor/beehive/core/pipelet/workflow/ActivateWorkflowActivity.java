package com.cyrinor.beehive.core.pipelet.workflow;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.workflow.WorkflowActivity;
import com.cyrinor.beehive.core.capi.workflow.WorkflowMgr;

/**
 * Activates a <code>WorkflowActivity</code>.<br><br>
 *
 * <b>Input Parameters:</b><br>
 * <ul><li>WorkflowActivity     input     	   workflow activity which should be activated
 * </ul><br>
 *
 * <b>Output Parameters:</b><br>
 * <ul>
 * </ul>
 *
 * <b>Return values:</b><br>
 * <ul><li>next         the activity was successfully activated
 * </ul><br>
 * <b>Exception Handling:</b><br>
 * None.
 */

public class ActivateWorkflowActivity extends Pipelet
    {
    //--------------------------------------------------------------------------
    public int execute(PipelineDictionary pd) throws SystemException, PipeletExecutionException
        {
        WorkflowActivity currentActivity = (WorkflowActivity) pd.get("WorkflowActivity");
        // A missing activity aborts with an exception, because this pipelet has no error exit to
        // take.
        if(currentActivity == null)
            throw new PipeletExecutionException("Couldn't find WorkflowActivity object in dictionary");

        NamingMgr naming = NamingMgr.getInstance();
        WorkflowMgr wm = (WorkflowMgr) naming.lookupManager("WorkflowMgr");

        // Any failure while activating propagates as an exception, so the only exit is next.
        wm.activateActivity(currentActivity);

        return 1;
        }
    }
