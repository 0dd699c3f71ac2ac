package com.cyrinor.beehive.core.capi.workflow;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * The Workflow Manager controls the workflow management processing.
 * 
 */
public interface WorkflowMgr extends Manager
{

    /**
     * The registry name to get the manager from with get(name)
     */
    public static final String REGISTRY_NAME = "WorkflowMgr";

    /**
     * Creates a new workflow process instance with the specified name and domain. For each process, a
     * notification template with the same name as the process can be assigned. This template creates a
     * notification email if necessary.
     * 
     * @param name
     *            the name of the process to create. null is not permitted.
     * @param domain
     *            the domain to associate the WorkflowProcess with. null is not permitted.
     * @return newly created process.
     */
    WorkflowProcess createWorkflowProcess(String name, Domain domain) throws CreateException;

    /**
     * Marks the process as completed. After this method has been invoked, no more threads may be created for
     * this process.
     */
    void completeWorkflowProcess(WorkflowProcess process);

    /**
     * Removes a certain process from persistence.
     * 
     * @param process
     *            the workflow process to remove. null is not permitted.
     */
    void removeWorkflowProcess(WorkflowProcess process) throws RemoveException;

    /**
     * Returns the workflow dictionary of the given process.
     * 
     * @param process
     *            the workflow process.
     * @return the workflow dictionary.
     */
    Hashtable getWorkflowDictionary(WorkflowProcess process);

    /**
     * Sets the workflow dictionary of the given process.
     * 
     * @param process
     *            the workflow process.
     * @param dictionary
     *            the dictionary to set.
     */
    void setWorkflowDictionary(WorkflowProcess process, Hashtable dictionary);

    /**
     * Create an entrance into a workflow thread. Usually there is one activity set in the thread. You can
     * specify which pipeline has to be executed by the workflow manager. The pipeline can be either executed
     * by the workflow manager or represented by an activity handler. This only depends on whether the value of
     * systemActivity is true or false. The thread state changes from
     * {@link com.cyrinor.beehive.core.capi.workflow.WorkflowConstants#WFT_STATE_NO_ACTIVITY}to
     * {@link com.cyrinor.beehive.core.capi.workflow.WorkflowConstants#WFT_STATE_WAITING_FOR_ACTIVATION}. A
     * thread is the smallest unit that is processed by the workflow manager. A thread is created by a process
     * instance and is forked like an operating system thread.
     * 
     * @param domain
     *            the domain to associate the WorkflowActivity with. null is not permitted.
     * @param thread
     *            the workflow thread.
     * @param pipelineName
     *            the name of the pipeline to be executed specified in the workflow.xml file.
     * @param systemActivity
     *            true, if the pipeline represented by the activity is executed by the workflow manager.
     */
    WorkflowActivity createActivity(Domain domain, WorkflowThread thread, String pipelineName,
                                    boolean systemActivity) throws CreateException;

    /**
     * Retrieves an activity from the workflow manager.
     * 
     * @param uuid
     *            the unique identifier of the activity. null is not permitted.
     * @return the requested activity.
     */
    WorkflowActivity getActivity(String uuid);

    /**
     * Sets the activity to active. The workflow manager checks the activity periodically. A user can set the
     * activity to completed if an active activity is assigned. If the activity is an system pipeline, it gets
     * executed immediately.
     * 
     * @param activity
     *            the activity to set active.
     */
    void activateActivity(WorkflowActivity activity);

    /**
     * Sets the activity to completed.
     * 
     * @param activity
     *            the activity to complete.
     */
    void completeActivity(WorkflowActivity activity);

    /**
     * Assigns a userGroup to an activity. A notification email can only be sent to a user. So all users
     * (member of this userGroup) are possible receipients of this event.
     * 
     * @param activity
     *            the activity to assign.
     * @param userGroup
     *            the userGroup to assign.
     */
    void assignUserGroupToActivity(WorkflowActivity activity, UserGroup userGroup) throws CreateException;

    /**
     * Assigns a user to an activity. A notification email can be sent to this user only.
     * 
     * @param activity
     *            the activity to assign.
     * @param user
     *            the user to assign.
     */
    void assignUserToActivity(WorkflowActivity activity, User user) throws CreateException;

    /**
     * Checks whether this userGroup is assigned to the activity.
     * 
     * @param activity
     *            the activity to assign.
     * @param group
     *            the userGroup to assign.
     */
    boolean isUserGroupAssignedToActivity(WorkflowActivity activity, UserGroup group);

    /**
     * Checks if the user is assigned to the Activity implicit or explicit. Users become implicit assigned to
     * the activity after they have been assigned to the userGroup implicit too.
     * 
     * @param activity
     *            the activity to assign.
     * @param user
     *            the user to assign.
     */
    boolean isUserAssignedToActivity(WorkflowActivity activity, User user);

    /**
     * Removes all assignments of userGroups and users from an activity that is no longer necessary.
     * 
     * @param activity
     *            the activity that is no longer necessary.
     */
    void removeAssignmentsFromActivity(WorkflowActivity activity) throws RemoveException;

    /**
     * Removes the assignment of a userGroup from an activity that is no longer necessary.
     * 
     * @param activity
     *            the activity that is no longer necessary.
     * @param userGroup
     *            the userGroup for which assignment is no longer necessary.
     */
    void removeUserGroupAssignmentFromActivity(WorkflowActivity activity, UserGroup userGroup) throws RemoveException;

    /**
     * Removes the assignment of a userGroup from all activities that are no longer necessary.
     * 
     * @param userGroup
     *            the userGroup for which assignment is no longer necessary.
     */
    void removeActivityUserGroupAssignments(UserGroup userGroup);

    /**
     * Removes the assignment of a user from an activity that is no longer necessary.
     * 
     * @param activity
     *            the activity that is no longer necessary.
     * @param user
     *            the user for whom assignment is no longer necessary.
     */
    void removeUserAssignmentFromActivity(WorkflowActivity activity, User user) throws RemoveException;

    /**
     * Allows a user to accept the activity to process it. Only one accept is allowed. The workflow
     * daemon-thread processes the user input of the activity if the activity is accepted.
     * 
     * @param user
     *            the user that accepts an activity.
     * @param activity
     *            the activity to accept.
     */
    void acceptActivity(WorkflowActivity activity, User user) throws ActivityAlreadyAcceptedException;

    /**
     * Allows the user who has accepted the activity to decline it again. At this point the activity is
     * rescheduled. This method can be called only if an user has already accepted the activity else an
     * exception is thrown.
     * 
     * @param user
     *            the user that declines an activity.
     * @param activity
     *            the activity to decline.
     */
    void declineActivity(WorkflowActivity activity, User user) throws DeclineActivityException;

    /**
     * Checks whether the user has access to complete the activity.
     * 
     * @param activity
     *            the activity to check.
     * @param user
     *            the user that wants to check activity access.
     */
    boolean checkActivityAccess(WorkflowActivity activity, User user);

    /**
     * Finds all assigned users.
     * 
     * @param activity
     *            the activity for which to find all assigned users.
     */
    Iterator createAssignedUsersIterator(WorkflowActivity activity);

    /**
     * Finds all assigned user groups.
     * 
     * @param activity
     *            the activity for which to find all assigned user groups.
     */
    Iterator createAssignedUserGroupsIterator(WorkflowActivity activity);

    /**
     * Gives a cursor for activities waiting for user processing for a particular user from current domain
     * context.
     * 
     * @param user
     *            the user for whom to find the activities.
     */
    Iterator getActivities(User user, Domain domain);

    /**
     * Gives a cursor for all the activities.
     * 
     * @return cursor for activities.
     */
    Iterator getActivities(Domain domain);

    /**
     * Gives a cursor for accepted activities .
     * 
     * @param user
     *            the user who accepted the activities .
     * @param domain
     *            the domain for which activities should be searched for
     * @return cursor for accepted activities.
     */
    Iterator getAcceptedActivities(User user, Domain domain);

    /**
     * Gives a cursor for sent activities .
     * 
     * @param user
     *            the user who sent the activities .
     * @param domain
     *            the domain for which activities should be searched for
     * @return cursor for sent activities.
     */
    Iterator getSentActivities(User user, Domain domain);

    /**
     * Gives a cursor for completed activities .
     * 
     * @param user
     *            the user for whom the activities have been completed .
     * @param domain
     *            the domain for which to get the activities
     * @return cursor for completed activities.
     */
    Iterator getCompletedActivities(User user, Domain domain);

    /**
     * Gives a cursor for all overdue activities of the system.
     * 
     * @return cursor for all overdue activities.
     */
    Iterator getOverdueActivities();

    /**
     * Gives a cursor for all overdue activities of the domain.
     * 
     * @param domain
     *            the domain for which to get the activities
     * @return cursor for all overdue activities.
     */
    Iterator getOverdueActivities(Domain domain);

    /**
     * Gives a cursor for all system activities.
     * 
     * @return an iterator for the system activities.
     */
    Iterator getSystemActivities();

    /**
     * Forks a new thread from an existing one. This method must be called inside a workflow activity,
     * respectively inside the pipeline executed by the workflow manager that is represented by this activity
     * object. The state of the passed thread decides how the process has to fork this thread. If the threads
     * state is {@link com.cyrinor.beehive.core.capi.workflow.WorkflowConstants#WFT_STATE_NO_ACTIVITY} an
     * exception is thrown, because a thread to fork has to have no activity. A child has a reference to his
     * parent and gets a reference to his first child prior to fork. Other children must be inserted after the
     * first one.If this thread has a parent, the child has a reference to his parent too and this threads
     * reference to parent becomes null.
     * 
     * @param thread
     *            the parent thread from which to fork.
     */
    WorkflowThread forkThread(WorkflowThread thread) throws CreateException;

    /**
     * Marks the state of a thread as 'waiting for join'. This method is called inside a pipeline executed by
     * the workflow manager that is represented by an activity object. The state of the activity of the passed
     * thread is set to {@link com.cyrinor.beehive.core.capi.workflow.WorkflowConstants#WFA_STATE_COMPLETED}
     * at the end of this method call so this method has to be the last statement inside the pipeline of an
     * activity. The information that threads join at this activity changes with this method, so
     * {@link #getParentThread(WorkflowThread)} and {@link #getChildThreads(WorkflowThread)} must be read
     * before the call of this join method. This method is similar to {@link #joinChildThreads(WorkflowThread)}
     * and {@link #joinParentThread(WorkflowThread)}, but these methods can be called inside this parent or
     * child activity pipeline.
     * 
     * @param thread
     *            the thread that is merged to its child(ren).
     */
    void joinChildThreads(WorkflowThread thread) throws RemoveException;

    /**
     * Marks the state of a thread as 'waiting for join'. This method is called inside a pipeline executed by
     * the workflow manager that is represented by an activity object. The state of the activity of the passed
     * thread is set to {@link com.cyrinor.beehive.core.capi.workflow.WorkflowConstants#WFA_STATE_COMPLETED}
     * at the end of this method call so this method has to be the last statement inside the pipeline of an
     * activity. The information that threads join at this activity changes with this method, so
     * {@link #getParentThread(WorkflowThread)} and {@link #getChildThreads(WorkflowThread)} must be read
     * before the call of this join method. This method is similar to {@link #joinChildThreads(WorkflowThread)}
     * and {@link #joinParentThread(WorkflowThread)}, but these methods can be called inside this parent or
     * child activity pipeline.
     * 
     * @param thread
     *            the thread that is merged to its parent.
     */
    void joinParentThread(WorkflowThread thread) throws RemoveException;

    /**
     * Returns the parent thread of this thread. The parent thread is the one which was forked to create
     * this thread.
     * 
     * @param thread
     *            the thread of interest.
     */
    WorkflowThread getParentThread(WorkflowThread thread);

    /**
     * Retrieves the children threads of this thread.
     * 
     * @param thread
     *            the thread of interest.
     */
    Iterator getChildThreads(WorkflowThread thread);

    /**
     * Gives a cursor for activities that are ready for notification.
     */
    Iterator getActivitiesForNotification();

    /**
     * Gives a cursor for activities that are ready for notification in the given domain.
     */
    Iterator getActivitiesForNotification(Domain domain);

    /**
     * Retrieves all users which are allowed to the accept the activity. Normally this is a subset of all users
     * assigned to an activity.
     */
    Iterator getUsersResponsibleForActivity(WorkflowActivity activity);

}
