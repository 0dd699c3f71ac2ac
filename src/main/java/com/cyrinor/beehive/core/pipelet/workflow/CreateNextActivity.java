package com.cyrinor.beehive.core.pipelet.workflow;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.workflow.WorkflowActivity;
import com.cyrinor.beehive.core.capi.workflow.WorkflowConstants;
import com.cyrinor.beehive.core.capi.workflow.WorkflowMgr;
import com.cyrinor.beehive.core.capi.workflow.WorkflowThread;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Creates the next <code>WorkflowActivity</code> in a WorkflowThread.<br><br>
 *
 * <b>Input Parameters:</b><br>
 * <ul><li>WorkflowThread       input            workflow thread this activity belongs to
 * </ul><br>
 *
 * <b>Configuration Parameters:</b><br>
 * <ul><li>Role                 config           users registered for this role will be assigned to the activity
 *     <li>PipelineName         config           name of pipeline this activity relates to
 *     <li>IsSystemActivity     config           marks the activity as system activity ( by default = false)
 *     <li>SubjectTemplate      config           name of subject template file used for notification of users (optional)
 *     <li>NotificationTemplate config           name of template file used for notification of users (optional)
 * </ul><br>
 *
 * <b>Output Parameters:</b><br>
 * <ul><li>WorkflowActivity    output            the current activity to be processed
 * </ul>
 *
 * <b>Return values:</b><br>
 * <ul><li>next         the activity was successfully created
 * </ul><br>
 * <b>Exception Handling:</b><br>
 * None.
 */

public class CreateNextActivity extends Pipelet implements WorkflowConstants
    {
    //---- we need reusable state here -----------------------------------------
    private String role;
    private String pipelineName;
    private String subjectTemplate;
    private String notificationTemplate;
    /**
     * Set only in init. It becomes true only for a case-insensitive "true", so any other value
     * keeps it false.
     */
    private boolean isSystemActivity = false; // default is it is false

    //--------------------------------------------------------------------------
    /**
     * Initialize the pipelet
     */
    public void init() throws PipelineInitializationException
        {
        Hashtable configuration = getConfiguration ();

        this.role = (String) configuration.get("Role");
        // Role and PipelineName are required, so a missing one fails when the pipeline is
        // initialized, not when it runs.
        if(role == null)
            throw new PipelineInitializationException("Could not get Role key from the pipelet configuration.");

        this.pipelineName = (String) configuration.get("PipelineName");
        if(pipelineName == null)
            throw new PipelineInitializationException("Could not get PipelineName key from the pipelet configuration.");

        String input = (String) configuration.get("IsSystemActivity");

        if(input != null)
            {
            if(input.equalsIgnoreCase("true"))
                isSystemActivity = true;
            }

        // Optional. A null subject template is passed to the activity unchanged.
        this.subjectTemplate = (String) configuration.get("SubjectTemplate");

        // Optional. When null, execute falls back to the process's notification template.
        this.notificationTemplate = (String) configuration.get("NotificationTemplate");
        return;
        }

    //--------------------------------------------------------------------------
    public int execute(PipelineDictionary pd) throws SystemException, PipeletExecutionException
        {
        NamingMgr naming = NamingMgr.getInstance();
        WorkflowMgr wm = (WorkflowMgr) naming.lookupManager("WorkflowMgr");

        WorkflowThread thread = (WorkflowThread) pd.get("WorkflowThread");
        if(thread == null)
            throw new PipeletExecutionException("Couldn't find WorkflowThread object in dictionary");

        Domain currentDomain = (Domain) pd.get("CurrentDomain");
        if(currentDomain == null)
            throw new PipeletExecutionException("Couldn't find domain object in dictionary");

        /* if current activity in thread is active,  complete it */
        if(thread.getState() == WorkflowConstants.WFT_STATE_ACTIVE)
            {
            // Unlike CreateWorkflowActivity, which throws unless the thread state is 0, this
            // pipelet completes the running activity itself before creating the next one.
            wm.completeActivity(thread.getCurrentActivity());
            }

        WorkflowActivity newActivity = null;
        try
            {
            newActivity = wm.createActivity(currentDomain, thread, pipelineName, isSystemActivity);
            }
        catch(CreateException cex)
            {
            throw new PipeletExecutionException("Couldn't create workflow activity: " + cex);
            }

        // new activity inherits the notification template of the workflow process
        if(this.notificationTemplate == null)
            newActivity.setNotificationTemplate(thread.getProcess().getNotificationTemplate());
        else
            newActivity.setNotificationTemplate(this.notificationTemplate);

        // The subject template has no fallback to the process, unlike the notification template. A
        // null value is set as is.
        newActivity.setSubjectTemplate(subjectTemplate);

        User currentUser = (User) pd.get("CurrentUser");
        // The sender is set only when a current user is present in the dictionary.
        if(currentUser != null)
            newActivity.setSenderID(currentUser.getID());

        // create user group iterator
        AuthorizationObject domain = currentDomain;
        RoleMgr rm = (RoleMgr) naming.lookupManager("RoleMgr");

        Role currentRole = rm.getRole(this.role);
        if(currentRole == null)
            throw new PipeletExecutionException("Could not find role object for role id " + role);

        // Every user group assigned to the role in the current domain is assigned to the new
        // activity.
        Iterator it = rm.createAssignedUserGroupsIterator(domain, currentRole);
        while(it.hasNext() == true)
            {
            UserGroup currentUg = (UserGroup) it.next();
            try
                {
                wm.assignUserGroupToActivity(newActivity, currentUg);
                }
            catch (CreateException cex)
                {
                Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "Couldn't assign usergroup " + currentUg + " to activity " + newActivity + ": " + cex.getMessage());
                // Unlike AssignUsersToWorkflowActivity, one failed group assignment aborts the
                // whole pipelet.
                throw new PipeletExecutionException(cex.toString());
                }
            }
        
        // The activity is activated only after all groups are assigned, and it is put into the
        // dictionary after that. This replaces any previous WorkflowActivity entry.
        wm.activateActivity(newActivity);
        pd.put("WorkflowActivity", newActivity);
        Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Created new activity - thread=" + thread.getUUID() + ", pipeline= " + this.pipelineName
          + ", subjectTemplate=" + subjectTemplate + ", notificationTemplate="+ newActivity.getNotificationTemplate());

        return 1;
        }
    }
