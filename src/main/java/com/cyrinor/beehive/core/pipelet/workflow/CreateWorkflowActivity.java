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
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.workflow.WorkflowActivity;
import com.cyrinor.beehive.core.capi.workflow.WorkflowConstants;
import com.cyrinor.beehive.core.capi.workflow.WorkflowMgr;
import com.cyrinor.beehive.core.capi.workflow.WorkflowThread;

import java.util.Hashtable;

/**
 * Creates a new <code>WorkflowActivity</code> in a WorkflowThread.<br><br>
 *
 * <b>Input Parameters:</b><br>
 * <ul><li>WorkflowThread       input            workflow thread this activity belongs to
 * </ul><br>
 *
 * <b>Configuration Parameters:</b><br>
 * <ul><li>PipelineName         config           name of pipeline this activity relates to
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

public class CreateWorkflowActivity extends Pipelet implements WorkflowConstants
    {
    //---- we need reusable state here -----------------------------------------
    private String pipelineName;
    private String subjectTemplate;
    private String notificationTemplate;
    /**
     * Set only in init. It becomes true only for a case-insensitive "true".
     */
    private boolean isSystemActivity = false; // default is false

    //--------------------------------------------------------------------------
    /**
     * Initialize the pipelet
     */
    public void init() throws PipelineInitializationException
        {
        Hashtable configuration = getConfiguration ();

        this.pipelineName = (String) configuration.get("PipelineName");
        // PipelineName is required, so a missing one fails at initialization.
        if(pipelineName == null)
            throw new PipelineInitializationException("Could not get PipelineName key from the pipelet configuration.");

        String input = (String) configuration.get("IsSystemActivity");

        if(input != null)
            {
            if(input.equalsIgnoreCase("true"))
                isSystemActivity = true;
            }

        // subject used for notification
        this.subjectTemplate = (String) configuration.get("SubjectTemplate");

        // filename of template file used for notification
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

        /* if current activity in thread is active, exception is thrown */
        if(thread.getState() != WorkflowConstants.WFT_STATE_NO_ACTIVITY)
            throw new PipeletExecutionException("You must complete current activity in thread " +
            "before creating a new activity in this thread");

        // Reaching this point means the thread state is 0. Every other state stops the pipelet,
        // not only the active one.
        WorkflowActivity newActivity = null;
        try
            {
            newActivity = wm.createActivity(currentDomain, thread, pipelineName, isSystemActivity);
            }
        catch(CreateException cex)
            {
            throw new PipeletExecutionException("Couldn't create workflow activity: " + cex);
            }

        User currentUser = (User) pd.get("CurrentUser");
        // The sender is set only when a current user is present in the dictionary.
        if(currentUser != null)
            newActivity.setSenderID(currentUser.getID());

        // A configured template takes precedence. The fallback is read from the process on every
        // execution, so each activity picks up the process template as it is at that moment.
        if(this.notificationTemplate == null)
            {
            // new activity inherits the notification template of the workflow process
            newActivity.setNotificationTemplate(thread.getProcess().getNotificationTemplate());
            }
        else
            newActivity.setNotificationTemplate(this.notificationTemplate);

        // The subject template has no fallback, so a null value stays null.
        newActivity.setSubjectTemplate(this.subjectTemplate);

        // Unlike CreateNextActivity, the new activity is neither activated nor given user groups
        // here. ActivateWorkflowActivity and AssignUsersToWorkflowActivity do those steps
        // separately.
        pd.put("WorkflowActivity", newActivity);
        Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Created new activity - thread=" + thread.getUUID() + ", pipeline= " + this.pipelineName
          + ", subjectTemplate=" + subjectTemplate + ", notificationTemplate="+ newActivity.getNotificationTemplate());

        return 1;
        }
    }
