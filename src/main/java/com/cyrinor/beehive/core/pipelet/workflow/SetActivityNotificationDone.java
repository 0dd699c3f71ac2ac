package com.cyrinor.beehive.core.pipelet.workflow;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.workflow.WorkflowActivity;
import com.cyrinor.beehive.core.capi.workflow.WorkflowConstants;

/**
 * This pipelet sets the notification for a notification activity to done (state:2).
 */
public class SetActivityNotificationDone extends Pipelet implements WorkflowConstants
{

/**
 * This is the actual execution part of the pipelet     
 * @param pipelineDictionary the current pipeline dictionary
 * @return the execution state of the pipelet
 * @exception PipeletExecutionException, thrown when an exception occurs 
 * during pipelet execution
 */
    public int execute (PipelineDictionary pipelineDictionary)
        throws com.cyrinor.beehive.core.capi.common.SystemException, PipeletExecutionException
    {

        WorkflowActivity activity = (WorkflowActivity)pipelineDictionary.get("WorkflowActivity");
        // A missing activity fails the pipelet instead of skipping the update.
        if (activity==null)
            throw new PipeletExecutionException("Couldn't find WorkflowActivity key in dictionary");

        // 2 is the done state named in the class comment. The activity is changed in place, and
        // nothing is added to the dictionary.
        activity.setNotificationState(WorkflowConstants.WFA_STATE_NOTIFICATION_SENT);

        return PIPELET_NEXT;
    }
}
