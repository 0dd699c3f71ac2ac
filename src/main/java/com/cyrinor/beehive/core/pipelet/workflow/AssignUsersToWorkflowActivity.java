/*
 * Pipelet that can first clear an activity's current assignments and then assigns users and user
 * groups to it through the WorkflowMgr. The activity is read from the "WorkflowActivity"
 * dictionary entry, the users from the "Users" iterator and the groups from the "UserGroups"
 * iterator. The RemoveCurrentAssignments configuration value is read once in init into a field
 * that every later execute call on this instance reads. A failed removal aborts the pipelet, while
 * a failed assignment of a single user or group is only logged.
 */
package com.cyrinor.beehive.core.pipelet.workflow;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.workflow.WorkflowActivity;
import com.cyrinor.beehive.core.capi.workflow.WorkflowMgr;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Assigns a collection of <code>User</code>s or
 * <code>UserGroup</code>s to a <code>WorkflowActivity</code>.<br><br>
 * 
 * <b>Input Parameters:</b><br>
 * <ul><li>WorkflowActivity  input		activity to assign users
 *     <li>Users			input		users
 *     <li>UserGroups		input		user groups
 * </ul><br>
 * 
 * <b>Output Parameters:</b><br>
 * <ul>
 * </ul>
 * 
 * <b>Return values:</b><br>
 * <ul><li>next  :  assignment was performed
 * </ul>
 * 
 */

public class AssignUsersToWorkflowActivity extends Pipelet
    {
    /**
     * Stays false unless the configuration value equals "true" ignoring case: "TRUE" enables
     * removal, while "yes" or a missing key leaves it off.
     */
    private boolean removeCurrentAssignments = false;
    
    //---- we need reusable state here -----------------------------------------
    
    //--------------------------------------------------------------------------
    /**
     * Initialize the pipelet
     */
    public void init() throws PipelineInitializationException
        {
        Hashtable configuration = getConfiguration ();
        
        String input = (String) configuration.get("RemoveCurrentAssignments");
        
        if(input != null)
            {
            if(input.equalsIgnoreCase("true"))
                removeCurrentAssignments = true;
            }
        
        return;
        }
    
    //--------------------------------------------------------------------------
    public int execute(PipelineDictionary pd) throws SystemException, PipeletExecutionException
        {
        NamingMgr naming = NamingMgr.getInstance();
        WorkflowMgr wm = (WorkflowMgr) naming.lookupManager("WorkflowMgr");
        WorkflowActivity activity = (WorkflowActivity) pd.get("WorkflowActivity");

        if(activity == null)
            throw new PipeletExecutionException("Couldn't find WorkflowActivity object in dictionary");

        // Removal runs before both assignment loops, so it cannot undo assignments made later in
        // this same call.
        if(removeCurrentAssignments)
            {
            try
                {
                wm.removeAssignmentsFromActivity(activity);
                }
            catch(RemoveException rex)
                {
                Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "Couldn't remove assigned users from WorkflowActivity bean : " + rex.getMessage());
                // A failed removal ends the pipelet before any new user or group is assigned, and
                // the RemoveException text is carried into the thrown exception.
                throw new PipeletExecutionException(rex.toString());
                }
            }

        // Both Users and UserGroups are optional, and a missing key just skips that loop. Each
        // loop runs its iterator to the end, so the iterator left in the dictionary has no more
        // elements.
        Iterator users = (Iterator) pd.get("Users");
        
        if(users != null)
            {
            while(users.hasNext() == true)
                {
                User currentUser = (User) users.next();
                
                try
                    {
                    wm.assignUserToActivity(activity, currentUser);
                    }
                catch(CreateException cex)
                    {
                    // A failed user is logged and skipped, and the loop moves on to the next user.
                    // Execute therefore still returns 1 even when some or all assignments fail.
                    Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "Couldn't assign user to activity : " + cex.getMessage());
                    }
                }    
            }
        
        // Groups are assigned after all users. A failure for one group is handled the same way as
        // for a user: it is logged and that group is skipped.
        Iterator usergroups = (Iterator) pd.get("UserGroups");
        if(usergroups != null)
            {
            while(usergroups.hasNext() == true)
                {
                UserGroup currentUserGroup = (UserGroup) usergroups.next();
                
                try
                    {   
                    wm.assignUserGroupToActivity(activity, currentUserGroup);
                    }
                catch (CreateException cex)
                    {
                    Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "Couldn't assign user group to activity : " + cex.getMessage());
                    }
                }
            }

        // The only normal exit: 1 leads to next, whatever the individual assignments did.
        return 1;
        }     

    }
