package com.cyrinor.beehive.core.pipelet.workflow;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.capi.workflow.WorkflowActivity;
import com.cyrinor.beehive.core.capi.workflow.WorkflowMgr;

/**
 * Checks whether a <code>User</code> has
 * access to a particular <code>WorkflowActivity</code>.<br><br>
 * 
 * <b>Input Parameters:</b><br>
 * <ul><li>WorkflowActivity     input      workflow Activity user must be assigned to
 * </ul>
 * 
 * <b>Output Parameters:</b><br>
 * <ul>
 * </ul><br>
 *
 * <b>Return Values:</b><br>
 * <ul><li>next  :    access check was performed as expected. 
 *     <li>error :    user cannot access workflow execution of workflow 
 * </ul>
 * 
 */

public class CheckActivityAccess extends Pipelet
    {
    //--------------------------------------------------------------------------
    public int execute(PipelineDictionary pd) throws SystemException, PipeletExecutionException
        {
        NamingMgr naming = NamingMgr.getInstance();
        WorkflowMgr wm = (WorkflowMgr) naming.lookupManager("WorkflowMgr");
        UserMgr um = (UserMgr) naming.lookupManager("UserMgr");
        WorkflowActivity currentActivity = (WorkflowActivity) pd.get("WorkflowActivity");
        if(currentActivity == null)
            {
            throw new PipeletExecutionException("Couldn't find WorkflowActivity object in dictionary");
            }
       
        User currentUser = (User) pd.get("CurrentUser");

        /* anonymous users always return error */
        if(um.isAnonymousUser(currentUser) == true)
            {
            // Anonymous users take the error exit without the workflow manager being asked.
            // AcceptWorkflowActivity throws in this case instead.
            return 2;
            }
        
        // Return value 1 (next) means access was granted. Return value 2 (error) means access was
        // denied.
        if(wm.checkActivityAccess(currentActivity, currentUser) == true)
            {
            return 1;
            }
        
        return 2;
        }
    }
