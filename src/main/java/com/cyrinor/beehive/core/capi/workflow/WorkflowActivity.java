package com.cyrinor.beehive.core.capi.workflow;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

import java.util.Date;

/**
 * Represents a workflow activity in a workflow thread of a workflow process. Each activity is managed by a
 * workflow Manager and is persistent. The workflow Manager has one thread (the so-called daemon thread). This
 * daemon thread grabs activities from the workflow thread and passes these activities on to the underlying
 * pipeline.
 * 
 */
public interface WorkflowActivity extends ExtensibleObject
{

    /**
     * The UUID of this activity (overridden to document the property)
     */
    String getUUID();

    /**
     * The primary access key of an activity the receipient side is the user that accepted this activity (set
     * into the activity with the acceptId property if an activity is assigned to more than one user don't
     * access accept value directly accept method and flag will become obsolete
     */
    boolean isAccepted();

    /**
     * The primary access key of an activity the receipient side is the user that accepted this activity (set
     * into the activity with the acceptId property if an activity is assigned to more than one user don't
     * access acceptId value directly use acceptor or acceptorId accesor
     */
    String getAcceptorID();

    /**
     * Returns the user id of the person who send out the activity
     */
    String getSenderID();

    /**
     * Set the user id of the person who send out the activity
     */
    void setSenderID(String senderId);

    /**
     * Returns the state of this workflow activity. Valid states are the WFA_STATE_* values of
     * {@link WorkflowConstants}.
     * 
     * @return the state.
     */
    int getState();

    /**
     * Every workflow activity has a pipeline name. is assigned.
     * 
     * @return the name of a pipeline.
     */
    String getPipeline();

    /**
     * Every workflow activity has a pipeline name. is assigned.
     * 
     * @param pipelineName
     *            is the name of the pipeline to set.
     */
    void setPipeline(String pipelineName);

    /**
     * Returns whether the pipeline assigned to this workflow activity is executed by the manager or is
     * represented by an activity handler.
     * 
     * @return true if the pipeline is executed by the manager.
     */
    boolean isSystemActivity();

    /**
     * Specifies whether the pipeline assigned to this workflow activity is executed by the manager or is
     * represented by an activity handler.
     * 
     * @param isSystemActivity
     *            should be true, if the pipeline is executed by the manager.
     */
    void setSystemActivity(boolean isSystemActivity);

    /**
     * The subject template lies within the same cartridge as the template parameter specified with
     * WorkflowMgr.createActivity(). The subject is only constructed if notification is necessary.
     * 
     * @return the template name.
     */
    String getSubjectTemplate();

    /**
     * The subject template lies within the same cartridge as the template parameter specified with
     * WorkflowMgr.createActivity(). The subject is only constructed if notification is necessary.
     * 
     * @param subjectTemplate
     *            is the name of the notification template for the subject.
     */
    void setSubjectTemplate(String subjectTemplate);

    /**
     * The notification template lies within the same cartridge as the template parameter specified with
     * WorkflowMgr.createActivity(). The template is only processed if notification is necessary.
     * 
     * @return the name of the notification template for the body.
     */
    String getNotificationTemplate();

    /**
     * The notification template lies within the same cartridge as the template parameter specified with
     * WorkflowMgr.createActivity(). The template is only processed if notification is necessary.
     * 
     * @param notificationTemplate
     *            is the name of the notification template for the body.
     */
    void setNotificationTemplate(String notificationTemplate);

    /**
     * Returns the notification state.
     * 
     * @return the notification state.
     */
    int getNotificationState();

    /**
     * Sets the notification state.
     * 
     * @param s
     *            the notification state.
     */
    void setNotificationState(int s);

    /**
     * Returns the creation date of the activity.
     * 
     * @return the creation date.
     */
    Date getCreationDate();

    /**
     * Returns the (optional) deadline of the activity. After this date, the pipeline process specified by
     * {@link #setTimerPipeline(String)} is executed.
     * 
     * @return the deadline.
     */
    Date getTimerDeadline();

    /**
     * Sets the (optional) deadline of the activity. After this date, the pipeline process specified by
     * {@link #setTimerPipeline(String)} is executed.
     * 
     * @param timerDeadline
     *            is the date to set.
     */
    void setTimerDeadline(Date timerDeadline);

    /**
     * Returns the name of the pipeline assigned for a deadline.
     * 
     * @return the name of the assigned pipeline.
     */
    String getTimerPipeline();

    /**
     * Sets the name of the pipeline assigned for a deadline.
     * 
     * @param timerPipeline
     *            is the name of the pipeline to set.
     */
    void setTimerPipeline(String timerPipeline);

    /**
     * Returns the domain of the activity.
     * 
     * @return the domain.
     */
    Domain getDomain();

    /**
     * Returns the thread of the activity.
     * 
     * @return the thread.
     */
    WorkflowThread getThread();

    /**
     * Sets the thread of the activity.
     * 
     * @param thread
     *            the thread to set.
     */
    void setThread(WorkflowThread thread);

    /**
     * Returns the process of this activity.
     * 
     * @return the process of this activity.
     */
    WorkflowProcess getProcess();

}
