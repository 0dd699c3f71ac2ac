package com.cyrinor.beehive.core.pipelet.workflow;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.capi.workflow.ActivityAlreadyAcceptedException;
import com.cyrinor.beehive.core.capi.workflow.WorkflowActivity;
import com.cyrinor.beehive.core.capi.workflow.WorkflowConstants;
import com.cyrinor.beehive.core.capi.workflow.WorkflowMgr;

/**
 * Accepts a <code>WorkflowActivity</code> for the current user.<br><br>
 *
 * <b>Input Parameters:</b><br>
 * <ul><li>WorkflowActivity     input     	   workflow activity which should be accepted
 *	   <li>CurrentUser			input	the user accepting the workflow activity
 * </ul><br>
 *
 * <b>Output Parameters:</b><br>
 * <ul>
 * </ul>
 *
 * <b>Return values:</b><br>
 * <ul><li>next         the activity was successfully accepted
 *     <li>error        the activity was already accepted
 * </ul><br>
 * <b>Exception Handling:</b><br>
 * None.
 */

public class AcceptWorkflowActivity extends Pipelet implements WorkflowConstants
    {
    //--------------------------------------------------------------------------
    public int execute(PipelineDictionary pd) throws SystemException, PipeletExecutionException
        {
        // The managers are looked up on every execution and are not kept in fields.
        NamingMgr naming = NamingMgr.getInstance();
        WorkflowMgr wm = (WorkflowMgr) naming.lookupManager("WorkflowMgr");
        UserMgr um = (UserMgr) naming.lookupManager("UserMgr");
        WorkflowActivity currentActivity = (WorkflowActivity) pd.get("WorkflowActivity");
        
        if(currentActivity == null)
            throw new PipeletExecutionException("Couldn't find WorkflowActivity key in dictionary");

        User currentUser = (User) pd.get("CurrentUser");
        
        // The anonymous check runs before the accept call, so an anonymous user ends in an
        // exception rather than taking the error exit.
        if(um.isAnonymousUser(currentUser))
            {
            throw new PipeletExecutionException("An anonymous user cannot accept an activity");
            }
                        
        try
            {
            wm.acceptActivity(currentActivity, currentUser);
            }
        catch(ActivityAlreadyAcceptedException aaaex)
            {
            //activity already accepted
            Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", aaaex);
            // Return value 2 is the error exit. An already accepted activity is an expected
            // outcome, so it is logged only at debug level.
            return 2;
            }
            
        // Return value 1 is the next exit, taken only when the accept call did not throw.
        return 1;
        }
    }
