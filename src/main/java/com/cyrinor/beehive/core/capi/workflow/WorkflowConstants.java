package com.cyrinor.beehive.core.capi.workflow;

/**
 * This interface provides constants for the workflow process, workflow thread and workflow activity states.
 * 
 */
public interface WorkflowConstants
{

    // process state
    /**
     * Representation of the workflow process state. <i>Not started</i> means that no thread of this process is
     * running, so the process has just been initialized, or just is not running, because of activated
     * activities.
     */
    int       WFP_STATE_NOT_STARTED = 0;
    // "not started"
    /**
     * Representation of the workflow process state. <i>Running</i> means this workflow proces is just running.
     */
    int       WFP_STATE_RUNNING     = 1;
    // "running"
    /**
     * Representation of the workflow process state. <i>Completed</i> means this workflow proces is completed.
     */
    int       WFP_STATE_COMPLETED   = 2;
    // "completed"

    // thread state
    /**
     * Representation of the workflow thread state. <i>No activity</i> means no activity has been set so far.
     */
    int       WFT_STATE_NO_ACTIVITY = 0;
    // "no activity"
    /**
     * Representation of the workflow thread state. <i>Waiting for activation</i> means this thread has an
     * inactive activity set, which should be activated then.
     */
    int       WFT_STATE_WAITING_FOR_ACTIVATION =
                                               1;
    // "waiting for activation"
    /**
     * Representation of the workflow thread state. <i>Active</i> means this thread is just active, and the
     * daemon is just processing the activity.
     */
    int       WFT_STATE_ACTIVE      = 2;
    // "active"

    // join values
    /**
     * Representation of the workflow joining state. <i>No join</i> means no join is currently running.
     */
    int       WFT_JOIN_NONE         = 0;
    // "no join"
    /**
     * Representation of the workflow joining state. <i>Join parent</i> means the actual thread is joining with
     * this threads parent thread.
     */
    int       WFT_JOIN_PARENT       = 1;
    // "join parent"
    /**
     * Representation of the workflow joining state. <i>Join children</i> means the actual thread is joining
     * with threads child.
     */
    int       WFT_JOIN_CHILDREN     = 2;
    // "join children"
    /**
     * Representation of the workflow joining state. <i>Join parent and children</i> means the actual thread is
     * joining with its parent and with his children.
     */
    int       WFT_JOIN_PARENT_AND_CHILDREN =
                                               3;
    // "join parent and children"

    // activity state
    /**
     * Representation of the workflow activity state. <i>Not started</i> means this activity is introduced but
     * it has not been scheduled yet by the workflow manager.
     */
    int       WFA_STATE_NOT_STARTED = 0;
    // "not started"
    /**
     * Representation of the workflow activity state. <i>Waiting</i> means this activity has been scheduled by
     * the workflow manager but no user has accepted it.
     */
    int       WFA_STATE_WAITING     = 1;
    // "waiting"
    /**
     * Representation of the workflow activity state. <i>Running</i> means this activity has been accepted by a
     * user.
     */
    int       WFA_STATE_RUNNING     = 2;
    // "running"
    /**
     * Representation of the workflow activity state. <i>Completed</i> means this activity has been completed.
     * The workflow manager is allowed to schedule other activities or it can complete itself too.
     */
    int       WFA_STATE_COMPLETED   = 3;
    // "completed"

    // activity notification state
    /**
     * Representation of the notification state of a workflow activity. <i>Not ready</i>
     * means that no notification for this activity is possible, since the activity is neither waiting nor
     * running.
     */
    int       WFA_STATE_NOTIFICATION_NOT_READY =
                                               0;
    /**
     * Representation of the notification state of a workflow activity. <i>Pending</i>
     * means that a notification for this activity is necessary, but there hasn't been sent any notification
     * emails yet.
     */
    int       WFA_STATE_NOTIFICATION_PENDING =
                                               1;
    /**
     * Representation of the notification state of a workflow activity. <i>Sent</i> means
     * that a notification for this activity has been sent, so nobody will be notificate now. If the activity
     * is reactivated by a workflow manager, the notification state must be set to pending again, if there must
     * be a renotification for this activity.
     */
    int       WFA_STATE_NOTIFICATION_SENT =
                                               2;
    /**
     * Representation of the notification state of a workflow activity. <i>Not required</i>
     * means that the activity is running but no notification is required.
     */
    int       WFA_STATE_NOTIFICATION_NOT_REQUIRED =
                                               3;

}
