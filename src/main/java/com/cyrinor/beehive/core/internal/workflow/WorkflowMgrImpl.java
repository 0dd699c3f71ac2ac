package com.cyrinor.beehive.core.internal.workflow;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.capi.workflow.ActivityAlreadyAcceptedException;
import com.cyrinor.beehive.core.capi.workflow.DeclineActivityException;
import com.cyrinor.beehive.core.capi.workflow.WorkflowActivity;
import com.cyrinor.beehive.core.capi.workflow.WorkflowConstants;
import com.cyrinor.beehive.core.capi.workflow.WorkflowMgr;
import com.cyrinor.beehive.core.capi.workflow.WorkflowProcess;
import com.cyrinor.beehive.core.capi.workflow.WorkflowThread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * The class WorkflowMgrImpl is the default implementation of the workflow
 * manager API. (WorkflowMgr)
 *
 */
public class WorkflowMgrImpl implements WorkflowMgr, WorkflowConstants {

    @Inject
    private UserGroupMgr userGroupMgr;

    @Inject
    private DomainMgr domainMgr;

    @Inject
    private WorkflowProcessPOFactory workflowProcessHome;

    @Inject
    private WorkflowThreadPOFactory workflowThreadHome;

    @Inject
    private WorkflowActivityPOFactory workflowActivityHome;

    @Inject
    private ActivityUserGroupAssignmentPOFactory userGroupAssignmentHome;

    @Inject
    private ActivityUserAssignmentPOFactory userAssignmentHome;

        /**
	 * Creates and initializes a new workflow process in state CREATED and
	 * a workflow thread in state CREATED.
	 *
	 * @param name
	 *            String  Name of the Workflow process
	 *
	 * @return
	 *            WorkflowProcess new Workflow Process in state CREATED
	 */
	@Override
	public WorkflowProcess createWorkflowProcess(String name, Domain domain) {

		WorkflowProcessPO workflowProcess = null;

		// Create new process object
		workflowProcess = this.workflowProcessHome.create(domain);
		// State 0 is CREATED. activateActivity moves the process to 1 on the first activation.
		workflowProcess.setState(WFP_STATE_NOT_STARTED);
		workflowProcess.setName(name);

		// Create new main thread object
		WorkflowThreadPO workflowThread = null;
		// Every process gets one main thread without a parent. joinParentThread returns at once
		// for it, since its parent ID is null.
		workflowThread = this.workflowThreadHome.create(domain, workflowProcess);
		workflowThread.setState(WFT_STATE_NO_ACTIVITY);
		workflowThread.setJoinState(WFT_JOIN_NONE);

		return workflowProcess;
	}

	/**
	 * Complete the workflow process appointed by the given process object.
	 *
	 * @param process
	 *            WorkflowProcess  The workflow process to complete
	 */
	@Override
	public void completeWorkflowProcess(WorkflowProcess process) {

		((WorkflowProcessPO) process).setState(WFP_STATE_COMPLETED);
		((WorkflowProcessPO) process).setCompletionDate(new Date());
	}

	       /**
         * Removes a workflow process appointed by the given process object.
         *
         * @param process
         *            WorkflowProcess The process to remove.
         */
        @Override
        public void removeWorkflowProcess(WorkflowProcess process)
        {
                ((WorkflowProcessPO) process).remove();
        }

	/**
	 * Returns the workflow dictionary of the given process.
	 *
	 * @param process WorkflowProcess
	 *            The process to retrieve the workflow dictionary from.
	 * @return Hashtable The workflow dictionary.
	 */
	@Override
	public Hashtable getWorkflowDictionary(WorkflowProcess process) {

		return process.getWorkflowDictionary();
	}

	/**
	 * Sets the workflow dictionary of the given workflow process.
	 *
	 * @param process WorkflowProcess
	 *            The process to set the workflow dictionary.
	 * @param dictionary Hashtable
	 *            A hashtable object containing the data for the workflow.
	 */
	@Override
	public void setWorkflowDictionary(WorkflowProcess process, Hashtable dictionary) {

		process.setWorkflowDictionary(dictionary);
	}

	/**
	 * Creates a workflow activity object for the given thread.
	 *
	 * @param thread WorkflowThread
	 *            This is the thread the activity will belong to.
	 * @param pipeline
	 *            String The fully qualified name of the pipeline that should be
	 *            called as the activity is created.
	 * @param isSystemActivity
	 *            boolean If set, this will be a system activity and flagged
	 *            with the system interaction flag
	 * @return WorkflowActivity WorkflowActivity that represents the created
	 *         activity
	 */
	@Override
	public WorkflowActivity createActivity(Domain domain, WorkflowThread thread, String pipeline,
			boolean isSystemActivity) {

		// The activity is created in the same domain argument and process as its thread. The
		// thread itself is taken from the argument.
		WorkflowProcessPO process = (WorkflowProcessPO) thread.getProcess();
		WorkflowActivityPO activity = this.workflowActivityHome.create(domain, process);

		activity.setThread(thread);
		// The thread is marked 1 as soon as an activity is created for it. activateActivity moves
		// it on to 2.
		thread.setState(WFT_STATE_WAITING_FOR_ACTIVATION);
		activity.setPipeline(pipeline);
		activity.setSystemActivity(isSystemActivity);
		activity.setState(WFA_STATE_NOT_STARTED);
		activity.setNotificationState(WFA_STATE_NOTIFICATION_NOT_READY);

		return activity;
	}

	/**
	 * Returns a WorkflowActivity appointed by the given UUID.
	 *
	 * @param aUuid String
	 *            The UUID of the activity to return.
	 * @return WorkflowActivity The appointed WorkflowActivity object or null,
	 *         if the UUID is not valid.
	 */
	@Override
	public WorkflowActivity getActivity(String aUuid) {

		WorkflowActivityPOKey activityKey = new WorkflowActivityPOKey(aUuid);
		return workflowActivityHome.getObjectByPrimaryKey(activityKey);
	}

	/**
	 * Activates the given activity. The thread becomes active and a newly
	 * created process becomes active. If the thread is joining, the activity
	 * state is set to initializing, otherwise to initialized.
	 *
	 * @param activity WorkflowActivity
	 *            Activity to activate
	 */
	@Override
	public void activateActivity(WorkflowActivity activity) {

		WorkflowThread thread = activity.getThread();
		WorkflowProcess process = thread.getProcess();

		// If the current thread is already active, don't activate again
		if (thread.getState() == WFT_STATE_ACTIVE) {
			return;
		}

		thread.setState(WFT_STATE_ACTIVE);
		thread.setCurrentActivity(activity);

		// Only a process in state 0 (CREATED) moves to 1. A process in any other state, including
		// completed (2), is not changed.
		if (process.getState() == WFP_STATE_NOT_STARTED) {
			((WorkflowProcessPO) process).setState(WFP_STATE_RUNNING);
		}

		// check if the thread is set to join state
		// if the join state is set, then set the activity state to initializing
		// if the join state is not set, then set the activity state to initialized
		if (thread.getJoinState() == WFT_JOIN_NONE) {

			// The notification state is only raised from 0 to 1. Any other value is kept.
			if (activity.getNotificationState() == WFA_STATE_NOTIFICATION_NOT_READY) {

				activity.setNotificationState(WFA_STATE_NOTIFICATION_PENDING);
			}

			((WorkflowActivityPO) activity).setCreationDate(new Date());
			((WorkflowActivityPO) activity).setState(WFA_STATE_RUNNING);
		} else {

			((WorkflowActivityPO) activity).setState(WFA_STATE_WAITING);
		}
	}

	/**
	 * Marks the activity as completed.
	 *
	 * @param activity
	 *            WorkflowActivity The activity to complete.
	 */
	@Override
	public void completeActivity(WorkflowActivity activity) {

		((WorkflowActivityPO) activity).setState(WFA_STATE_COMPLETED);

		WorkflowThread thread = activity.getThread();

		// Completing an activity frees the thread. State 0 and no current activity let the next
		// activateActivity pass the early-return check.
		thread.setState(WFT_STATE_NO_ACTIVITY);
		thread.setCurrentActivity(null);
	}

	/**
	 * Assigns the specified user group to the specified activity.
	 *
	 * @param activity WorkflowActivity
	 *            The activity.
	 * @param userGroup UserGroup
	 *            The user group to be assigned.
	 */
	@Override
	public void assignUserGroupToActivity(WorkflowActivity activity, UserGroup userGroup) {
		// The key combines the activity UUID, the group ID and the group's domain ID. A group with
		// the same ID in another domain is therefore a separate assignment.
		ActivityUserGroupAssignmentPOKey key = new ActivityUserGroupAssignmentPOKey(activity.getUUID(),
				userGroup.getID(), userGroup.getDomainID());
		boolean assignmentExists = this.userGroupAssignmentHome.getObjectByPrimaryKey(key) != null;

		// user group is not yet assigned, create assignment
		if (!assignmentExists) {
			this.userGroupAssignmentHome.create(userGroup.getID(), userGroup.getDomainID(), (WorkflowActivityPO) activity);
		}
	}

	/**
	 * Adds the specified user to the specified activity.
	 *
	 * @param activity
	 *            The activity.
	 * @param user
	 *            The user to be assigned.
	 */
	@Override
	public void assignUserToActivity(WorkflowActivity activity, User user) {
		ActivityUserAssignmentPOKey key = new ActivityUserAssignmentPOKey(activity.getUUID(), user.getID());
		boolean assignmentExists = userAssignmentHome.getObjectByPrimaryKey(key) != null;

		// user is not yet assigned, create assignment
		if (!assignmentExists) {
			userAssignmentHome.create(user.getID(), (WorkflowActivityPO) activity);
		}
	}

	/**
	 * Checks if the specified user group ist assigned to the specified
	 * activity.
	 *
	 * @param activity
	 *            The activity.
	 * @param userGroup
	 *            The user group to be checked.
	 * @return <code>true</code> if the user group is assigned to the
	 *         activity, otherwise <code>false</code>.
	 */
	@Override
	public boolean isUserGroupAssignedToActivity(WorkflowActivity activity, UserGroup userGroup) {
		ActivityUserGroupAssignmentPOKey key = new ActivityUserGroupAssignmentPOKey(activity.getUUID(),
				userGroup.getID(), userGroup.getDomainID());
		return userGroupAssignmentHome.getObjectByPrimaryKey(key) != null;
	}

	/**
	 * Checks if the specified user is assigned to the specified activity.
	 *
	 * @param activity
	 *            The activity.
	 * @param user
	 *            The user to be checked.
	 * @return <code>true</code> if the user is assigned to the activity,
	 *         otherwise <code>false</code>.
	 */
	@Override
	public boolean isUserAssignedToActivity(WorkflowActivity activity, User user) {
		ActivityUserAssignmentPOKey key = new ActivityUserAssignmentPOKey(activity.getUUID(), user.getID());
		return userAssignmentHome.getObjectByPrimaryKey(key) != null;
	}

	/**
	 * Removes all user and user group assignments for the specified activity.
	 *
	 * @param activity
	 *            WorkflowActivity The activity to process.
	 */
	@Override
	public void removeAssignmentsFromActivity(WorkflowActivity activity) {
		// Only assignments are removed, direct user ones first, then group ones. The activity
		// itself stays.
		Iterator oldUserAssignments = ((WorkflowActivityPO) activity).createUserAssignmentsIterator();
		while (oldUserAssignments.hasNext()) {
			ActivityUserAssignmentPO assignment = (ActivityUserAssignmentPO) oldUserAssignments.next();
			assignment.remove();
		}

		Iterator oldUserGroupAssignments = ((WorkflowActivityPO) activity).createUserGroupAssignmentsIterator();
		while (oldUserGroupAssignments.hasNext()) {
			ActivityUserGroupAssignmentPO assignment = (ActivityUserGroupAssignmentPO) oldUserGroupAssignments.next();
			assignment.remove();
		}
	}

	/**
	 * Removes the assignment between the specified activity and the specified
	 * user group.
	 *
	 * @param activity
	 *            WorkflowActivity The activity to process.
	 * @param userGroup
	 *            UserGroup The user group which assignment is to be removed.
	 */
	@Override
	public void removeUserGroupAssignmentFromActivity(WorkflowActivity activity, UserGroup userGroup) {
		ActivityUserGroupAssignmentPOKey key = new ActivityUserGroupAssignmentPOKey(activity.getUUID(),
				userGroup.getID(), userGroup.getDomainID());
		this.userGroupAssignmentHome.remove(key);
	}

	/**
	 * Removes all activity user group assignments for the specified user group.
	 *
	 * @param userGroup
	 *            UserGroup The user group which assignments should be removed.
	 */
	@Override
	public void removeActivityUserGroupAssignments(UserGroup userGroup) {
		Iterator it;
		// This matches on group ID and group domain ID only, so the group's assignments to every
		// activity are removed.
		Collection c = this.userGroupAssignmentHome.getObjectsBySQLWhere(
				"usergroupid=? AND usergroupdomainid=?",
				new Object[] {userGroup.getID(), userGroup.getDomainID() });
		it = c.iterator();
		while (it.hasNext()) {
			((ActivityUserGroupAssignmentPO) it.next()).remove();
		}
	}

	/**
	 * Removes the assignment between the specified activity and the specified
	 * user.
	 *
	 * @param activity
	 *            WorkflowActivity The activity to process.
	 * @param user
	 *            User The user which assignment is to be removed.
	 */
	@Override
	public void removeUserAssignmentFromActivity(WorkflowActivity activity, User user) {
		ActivityUserAssignmentPOKey key = new ActivityUserAssignmentPOKey(activity.getUUID(), user.getID());
		this.userAssignmentHome.remove(key);
	}

	/**
	 * With this method it is possible to accept an an activity for a user.
	 * After a user accepted an activity the activity can not accepted by another
	 * user.
	 *
	 * @param activity WorkflowActivity
	 *            The activity the user will accept.
	 * @param user User
	 *            The user who accepts the activity.
	 * @throws ActivityAlreadyAcceptedException
	 *             will be thrown, if the activity is already accepted by
	 *             another user.
	 */
	@Override
	public void acceptActivity(WorkflowActivity activity, User user) throws ActivityAlreadyAcceptedException {

		// Accepting twice by the same user is a silent no-op. A different user gets an exception
		// and the stored acceptor is kept.
		if (((WorkflowActivityPO) activity).getAcceptorIDNull()) {

			((WorkflowActivityPO) activity).setAcceptorID(user.getID());
			Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1",
					"Workflow: Activity " + activity.getUUID() + " was accepted by user: " + user);
		} else if (!user.getID().equals(((WorkflowActivityPO) activity).getAcceptorID())) {

			throw new ActivityAlreadyAcceptedException("Exception while user " + user
					+ " tried to accept activity that was already accepted by user "
					+ ((WorkflowActivityPO) activity).getAcceptorID());
		}
	}

	/**
	 * With this method it is possible to decline the accepted activity.
	 *
	 * @param activity WorkflowActivity
	 *            The activity the user will decline.
	 * @param user User
	 *            The user who declines the activity.
	 * @exception DeclineActivityException
	 *                will be thrown, if the activity was not accepted by
	 *                this user.
	 */
	@Override
	public void declineActivity(WorkflowActivity activity, User user) throws DeclineActivityException {

		// Only the current acceptor may decline. Clearing the acceptor makes the activity open to
		// acceptance by any assigned user again.
		if (!((WorkflowActivityPO) activity).getAcceptorIDNull()
				&& ((WorkflowActivityPO) activity).getAcceptorID().equals(user.getID())) {

			((WorkflowActivityPO) activity).setAcceptorIDNull(true);
			Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1",
					"Workflow: Activity " + activity.getUUID() + " was declined by user:" + user);
		} else {

			throw new DeclineActivityException(
					"A user may only decline an activity that was accepted by the user before");
		}
	}

	/**
	 * Checks whether or not the given user is able to execute the activity.
	 *
	 * @param activity WorkflowActivity
	 *            Activity to execute
	 * @param user User
	 *            User who attempts to execute the activity
	 * @return Returns true if the user has permission to execute the activity,
	 *         false otherwise.
	 */
	@Override
	public boolean checkActivityAccess(WorkflowActivity activity, User user) {

		// Access is granted only in states 2 (initialized) and 3 (completed). For any other state,
		// every user is refused before assignments are looked at.
		if (activity.getState() != WFA_STATE_RUNNING
				&& activity.getState() != WFA_STATE_COMPLETED) {

			return false;
		}

		Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Check activity access for user:" + user);

		String activityID = activity.getUUID();
		// This is the same group lookup as in getActivities(User, Domain), so both agree on
		// group-based access.
		Iterator userGroups = this.userGroupMgr.createUserGroupsIterator(user, 2);

		while (userGroups.hasNext()) {
			UserGroup group = (UserGroup) userGroups.next();
			String userGroupID = group.getID();
			String userGroupDomainID = group.getDomainID();

			// The first assigned group found grants access. The direct user assignment is only
			// checked when no group matches.
			ActivityUserGroupAssignmentPOKey key = new ActivityUserGroupAssignmentPOKey(activityID, userGroupID,
					userGroupDomainID);
			ActivityUserGroupAssignmentPO assignment = this.userGroupAssignmentHome.getObjectByPrimaryKey(key);

			if (assignment != null) {
				return true;
			}
		}

		// Also check direct user assignments
		ActivityUserAssignmentPOKey key = new ActivityUserAssignmentPOKey(activity.getUUID(), user.getID());
		ActivityUserAssignmentPO assignment = this.userAssignmentHome.getObjectByPrimaryKey(key);

		if (assignment == null) {
			return false;
		}

		return true;
	}

	/**
	 * Returns an iterator of assigned users for this activity.
	 *
	 * @param activity
	 *            WorkflowActivity The activity to return users for.
	 * @return Iterator All users that are assigned to this activity.
	 */
	@Override
	public Iterator createAssignedUsersIterator(WorkflowActivity activity) {
		ArrayList result = new ArrayList();
		Iterator it = ((WorkflowActivityPO) activity).createUserAssignmentsIterator();

		while (it.hasNext()) {
			// Users are built from the stored user ID only, without a lookup through the user
			// group manager.
			result.add(new User(((ActivityUserAssignmentPO) (it.next())).getUserID()));
		}

		return result.iterator();
	}

	/**
	 * Returns an iterator of assigned user groups for this activity.
	 *
	 * @param activity
	 *            WorkflowActivity The activity to return user groups for.
	 * @return Iterator All user groups that are assigned to this activity.
	 */
	@Override
	public Iterator createAssignedUserGroupsIterator(WorkflowActivity activity) {
		ArrayList result = new ArrayList();
		Iterator it = ((WorkflowActivityPO) activity).createUserGroupAssignmentsIterator();

		while (it.hasNext()) {
			ActivityUserGroupAssignmentPO uga = (ActivityUserGroupAssignmentPO) it.next();
			UserGroup userGroup = this.userGroupMgr.getUserGroup(uga.getUserGroupID(), uga.getUserGroupDomainID());
			result.add(userGroup);
		}

		return result.iterator();
	}

	/**
	 * Returns all the activities for a domain. If domain is equal to null the
	 * activities for all domains will be returned.
	 *
	 * @param domain Domain
	 *            The domain to be used for determining the activities. If null
	 *            the activities for all domains ane returned.
	 * @return Iterator An Iterator of all activities.
	 */
	@Override
	public Iterator getActivities(Domain domain) {

		Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Determine activites for domain:"
				+ (domain == null ? "null" : domain.getUUID()));

		// A null domain returns every activity of every domain.
		if (domain == null) {
			return this.workflowActivityHome.getAllObjects().iterator();
		}

		return this.workflowActivityHome.getObjectsBySQLWhere("DOMAINID=?", new String[]{domain.getDomainID()}).iterator();
	}

	/**
	 * Returns all activities the user is allowed to accept or execute.
	 *
	 * @param user User
	 *            User to determine the accessible activities.
	 * @param domain Domain
	 *            The domain to be used for determining the activities. If null
	 *            the activities for all domains are returned.
	 * @return Iterator Iterator of WorkflowActivity representing all activities
	 *         the user is allowed to access.
	 */
	@Override
	public Iterator getActivities(User user, Domain domain) {

		ArrayList result = new ArrayList();
		// Dedupe by UUID means an activity reached through several of the user's groups, or
		// through both a group and a direct assignment, is listed once. The list lookup is linear,
		// so cost grows with the square of the result size.
		ArrayList resultUUIDs = new ArrayList(); // used to make sure that no element is returned twice

		Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Determine activites for user:" + user
				+ " and domain:" + (domain == null ? "null" : domain.getUUID()));

		Iterator userGroups = this.userGroupMgr.createUserGroupsIterator(user, 2);

		while (userGroups.hasNext()) {

			UserGroup currentUserGroup = (UserGroup) userGroups.next();
			String userGroupDomainID = currentUserGroup.getDomainID();

			Iterator assignmentsForUserGroup =
					this.userGroupAssignmentHome.getObjectsBySQLWhere(
						"USERGROUPID=? AND USERGROUPDOMAINID=?",
						new String[] {currentUserGroup.getID(), userGroupDomainID}).iterator();

			while (assignmentsForUserGroup.hasNext()) {

				ActivityUserGroupAssignmentPO auga = (ActivityUserGroupAssignmentPO) assignmentsForUserGroup.next();

				// check for initialized or accepted activities
				WorkflowActivityPO activity = auga.getActivity();

				// check activity state - initialized or accepted
				if (activity.getState() == WFA_STATE_RUNNING
						&& (activity.getAcceptorIDNull() || user.getID().equals(activity.getAcceptorID()))
						&& (domain == null || domain.getUUID().equals(activity.getDomain().getUUID()))
						&& !resultUUIDs.contains(activity.getUUID())) {

					result.add(activity);
					resultUUIDs.add(activity.getUUID());
				}
			}
		}

		// iterate over all activity assignments for the given user
		Iterator activityAssignmentsForUser =
				this.userAssignmentHome.getObjectsByUserID(user.getID()).iterator();

		while (activityAssignmentsForUser.hasNext()) {

			ActivityUserAssignmentPO auga = (ActivityUserAssignmentPO) activityAssignmentsForUser.next();

			// check for initialized or accepted activities
			WorkflowActivityPO activity = auga.getActivity();

			// check activity state - initialized or accepted
			if (activity.getState() == WFA_STATE_RUNNING
					&& (activity.getAcceptorIDNull() || user.getID().equals(activity.getAcceptorID()))
					&& (domain == null || domain.getUUID().equals(activity.getDomain().getUUID()))
					&& !resultUUIDs.contains(activity.getUUID())) {

				result.add(activity);
				resultUUIDs.add(activity.getUUID());
			}
		}

		return result.iterator();
	}

	/**
	 * Returns all the activities the given user has accepted.
	 *
	 * @param user User
	 *            User to get the accepted activities for.
	 * @param domain Domain
	 *            The domain to be used for determining the activities. If null
	 *            the activities for all domains ane returned.
	 * @return Iterator Iterator of WorkflowActivity representing all activities
	 *         the user accepted
	 */
	@Override
	public Iterator getAcceptedActivities(User user, Domain domain) {

		Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1",
				"Workflow: Determine accepted activites for user:" + user);

		// Accepted means an acceptor is set and the state is 2. Once the activity completes (state
		// 3) it appears in getCompletedActivities instead.
		if (domain == null) {
			return this.workflowActivityHome.getObjectsBySQLWhere(
					"ACCEPTORID=? AND STATE=2", new String[] { user.getID() }).iterator();
		}

		return this.workflowActivityHome.getObjectsBySQLWhere("ACCEPTORID=? AND STATE=2 AND DOMAINID=?",
				new String[] { user.getID(),
				domain.getDomainID() }).iterator();
	}

	/**
	 * Returns the activities the user has sent.
	 *
	 * @param user
	 *            User The user to use in search.
	 * @param domain
	 *            The domain to be used for determining the activities. If null
	 *            the activities for all domains ane returned.
	 * @return Iterator Iterator of WorkflowActivities sent by the user
	 */
	@Override
	public Iterator getSentActivities(User user, Domain domain) {

		Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1",
				"Workflow: Determine sent activites for user: " + user);

		// A null domain means all domains, so the lookup uses the sender ID alone.
		if (domain == null) {
			return this.workflowActivityHome.getObjectsBySenderID(user.getID()).iterator();
		}

		return this.workflowActivityHome.getObjectsBySQLWhere("SENDERID=? AND DOMAINID=?",
			new String[] {user.getID(), domain.getDomainID() }).iterator();
	}

	/**
	 * Returns the activities the user has completed.
	 *
	 * @param user
	 *            User to determine the accessible activities for.
	 * @param domain Domain
	 *            The domain to be used for determining the activities. If null
	 *            the activities for all domains ane returned.
	 * @return Iterator Iterator of WorkflowActivity completed by the user.
	 */
	@Override
	public Iterator getCompletedActivities(User user, Domain domain) {

		Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1",
				"Workflow: Determine completed activites for user:" + user);

		// Only activities with this user as acceptor count as completed by the user. Completed
		// activities that were never accepted are not returned.
		if (domain == null) {
			return this.workflowActivityHome.getObjectsBySQLWhere(
					"ACCEPTORID=? AND STATE=3", new String[] { user.getID() }).iterator();
		}

		return this.workflowActivityHome.getObjectsBySQLWhere(
				"ACCEPTORID=? AND STATE=3 AND DOMAINID=?",
				new String[]{user.getID(), domain.getDomainID()}).iterator();
	}

	/**
	 * Returns all the activities that are overdue, i.e. whose timer deadline
	 * has passed, for all domains.
	 *
	 * @return Iterator of WorkflowActivity overdue
	 */
	@Override
	public Iterator getOverdueActivities() {
		// Null means no domain restriction.
		return getOverdueActivities(null);
	}

	/**
	 * Returns all the activities that are overdue, i.e. whose timer deadline
	 * has passed. If domain is equal to null the activities for all domains
	 * will be returned.
	 *
	 * @param domain
	 *            If the domain is not <code>null</code> then only the
	 *            overdue activities for this domain are returned.
	 * @return Iterator of WorkflowActivity overdue
	 */
	@Override
	public Iterator getOverdueActivities(Domain domain) {

		if (domain != null) {

			Logger.logDebug("core", this, "Workflow: Determine overdue activites for domain=" + domain.getUUID());
		} 
		else {
			Logger.logDebug("core", this, "Workflow: Determine overdue activites");
		}

		String query = null;
		Object[] params = null;

		// The deadline is compared with the time of this call, and strictly less than is used. A
		// deadline equal to now is not yet overdue. No state condition is applied, so the result
		// depends only on the deadline and the domain.
		if (domain != null) {
			query = "TIMERDEADLINE<? AND DOMAINID=?";
			params = new Object[] {new Date(), domain.getUUID() };
		}
		else {
			query = "TIMERDEADLINE<?";
			params = new Object[] { new Date() };
		}

		return this.workflowActivityHome.getObjectsBySQLWhere(query, params).iterator();
	}

	/**
	 * Returns all the activities that are system activities and that need to be
	 * handled by the workflow engine. This is the case if the acitivity state
	 * is 2 and the 'system' flag is set for this activity, newest first.
	 *
	 * @return Iterator of WorkflowActivity system activities
	 */
	@Override
	public Iterator getSystemActivities() {

		Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Workflow: Determine system activities");

		// System activities are those in state 2 with the system flag set. Since the creation date
		// is set at activation, the newest activation comes first.
		return this.workflowActivityHome.getObjectsBySQLWhere(
				"STATE=2 AND SYSTEMACTIVITYFLAG=1 ORDER BY CREATIONDATE DESC").iterator();
	}

	/**
	 * Forks a new thread from the given workflow thread (the parent) and
	 * returns a WorkflowThread representation of the new object.
	 *
	 * @return WorkflowThread a new thread object of the parent thread
	 */
	@Override
	public WorkflowThread forkThread(WorkflowThread parent) {

		// The forked thread shares the parent's domain and process. Like the main thread, it
		// starts with state 0 and join state 0.
		Domain domain = ((WorkflowThreadPO) parent).getDomain();
		WorkflowProcessPO process = (WorkflowProcessPO) parent.getProcess();

		WorkflowThreadPO newThread = null;

		newThread = this.workflowThreadHome.create(domain, process);

		newThread.setState(WFT_STATE_NO_ACTIVITY);
		newThread.setParent((WorkflowThreadPO) parent);
		newThread.setJoinState(WFT_JOIN_NONE);
		return newThread;
	}

	/**
	 * Sets the join state of the given thread to join_parent.
	 * If the thread is already set with join_thread then the join_state is set to join_both.
	 *
	 * @param thread WorkflowThread
	 *            Thread whose child threads should be joined.
	 */
	@Override
	public void joinChildThreads(WorkflowThread thread) {

		// check for current join state
		// if it is not set (0), then set join_parent (2)
		// if join_thread (1) is set, set join_both (3)
		switch (thread.getJoinState()) {
		// Case 1 falls through to default, which only breaks. The only changes are 0 to 2 and 1 to
		// 3, so 2 and 3 stay unchanged and repeated calls do not alter the state.
		case 0:
			thread.setJoinState(WFT_JOIN_CHILDREN);
			break;
		case 1:
			thread.setJoinState(WFT_JOIN_PARENT_AND_CHILDREN);
		default:
			break;
		}
		checkAndContinueThread(thread);
	}

	/**
	 * The join for activities that need to be delayed because they are in join
	 * state is released. Joins the current thread with it's parent and
	 * recursively with all descendants. The join state of the activity is set
	 * accordingly.
	 *
	 * @param thread
	 *            WorkflowThread This is the thread to join to it's direct
	 *            parent thread.
	 */
	@Override
	public void joinParentThread(WorkflowThread thread) {

		// If there is no parent object, do nothing.
		if (((WorkflowThreadPO) thread).getParentIDNull()) {
			return;
		}

		// check for current join state
		// if it is not set (0), then set join_thread (1)
		// if join_parent (2) is set, set join_both (3)
		switch (thread.getJoinState()) {
		// Only 0 becomes 1 and 2 becomes 3. A thread already in 1 or 3 keeps its state.
		case 0:
			thread.setJoinState(WFT_JOIN_PARENT);
			break;
		case 2:
			thread.setJoinState(WFT_JOIN_PARENT_AND_CHILDREN);
		default:
			break;
		}
		// if the thread does not have any children, then check and continue the current thread
		// otherwise join child threads
		if (((WorkflowThreadPO) thread).getChildrenCount() == 0) {
			checkAndContinueThread(thread);
		}
		else {
			joinChildThreads(thread);
		}
	}

	/**
	 * Returns the parent thread of this thread.
	 *
	 * @return WorkflowThread The parent thread.
	 */
	@Override
	public WorkflowThread getParentThread(WorkflowThread thread) {

		// A null thread yields null rather than failing.
		if (thread == null) {
			return null;
		}

		return ((WorkflowThreadPO) thread).getParent();
	}

	/**
	 * Returns a collection of child threads of this thread.
	 *
	 * @param thread WorkflowThread
	 *            This is the thread to get the children from.
	 * @return Iterator The iterator for a collection of WorkflowThreads
	 *         containing only child threads.
	 */
	@Override
	public Iterator getChildThreads(WorkflowThread thread) {

		if (thread == null) {
			// A null thread yields an empty iterator, so callers can loop without a null check.
			return Collections.EMPTY_LIST.iterator();
		}

		return ((WorkflowThreadPO) thread).createChildrenIterator();
	}

	/**
	 * Checks if the specified thread must terminate and pass control to it's
	 * parent process. If this must be the case, checks if all parent threads
	 * must also terminate and enlist pending activities, then continue with the
	 * remaining pending activity.
	 *
	 * @param thread
	 *            WorkflowThread The thread for which will be checked if it must
	 *            terminate.
	 */
	private void checkAndContinueThread(WorkflowThread thread) {
		// Nothing happens while the thread still has children. The last child to be removed calls
		// this again on its parent, so the check moves upward one level at a time.
		if (((WorkflowThreadPO) thread).getChildrenCount() == 0) {
			if (thread.getJoinState() == WFT_JOIN_PARENT || thread.getJoinState() == WFT_JOIN_PARENT_AND_CHILDREN) {
				// The parent thread may still execute activities;
				// delete the child thread and recursively check parent threads.
				WorkflowThreadPO parentThread;

				// The parent is read before the thread is removed, so the recursion below still
				// has it. A root thread (no parent ID) is removed without any further check.
				if (((WorkflowThreadPO) thread).getParentIDNull()) {
					parentThread = null;
				} else {
					parentThread = ((WorkflowThreadPO) thread).getParent();
				}

				((WorkflowThreadPO) thread).remove();

				if (parentThread != null) {
					// Each ancestor is checked again once its last child is gone. An ancestor with
					// join state 1 or 3 is removed in turn. An ancestor with 0 or 2 is reset and
					// continued.
					checkAndContinueThread(parentThread);
				}
			} else {
				// Reset to 0 so the thread can take part in a later join. A thread that was
				// waiting as join_parent (2) resumes here.
				thread.setJoinState(WFT_JOIN_NONE);

				// continue the thread
				if (thread.getState() == WFT_STATE_ACTIVE) {
					// An active thread has the current activity that activateActivity gave it.
					WorkflowActivityPO activity = (WorkflowActivityPO) thread.getCurrentActivity();

					if (activity.getNotificationState() == WFA_STATE_NOTIFICATION_NOT_READY) {
						activity.setNotificationState(WFA_STATE_NOTIFICATION_PENDING);
					}
					activity.setCreationDate(new Date());
					activity.setState(WFA_STATE_RUNNING);
				}
			}
		}
	}

	/**
	 * Returns the collection of activities that are pending for notification.
	 * A user should be notified about an activity that needs to be processed.
	 *
	 * @return Iterator Iterator for a collection of WorkflowActivity
	 */
	@Override
	public Iterator getActivitiesForNotification() {

		Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Determine activites pending for notification");

		// Notification state 1 is the value set when an activity becomes initialized.
		return this.workflowActivityHome.getObjectsByNotificationState(1).iterator();
	}

	/**
	 * Returns the collection of activities for the given domain that are
	 * pending for notification. A user should be notified about an activity
	 * that needs to be processed.
	 *
	 * @param domain
	 *            If the domain is not <code>null</code> then only the
	 *            activities for this domain are returned.
	 * @return Iterator Iterator for a collection of WorkflowActivity
	 */
	@Override
	public Iterator getActivitiesForNotification(Domain domain) {
		if (domain != null) {
			Logger.logDebug("core", this, "Determine activites pending for notification, domain="
					+ domain.getUUID());
		}
		else {
			Logger.logDebug("core", this, "Determine activites pending for notification");
		}

		// The domain condition is only appended when a domain is given. With no domain, the query
		// runs without parameters.
		String queryString = "NOTIFICATIONSTATE=1";
		if (domain != null) {
			queryString += " AND DOMAINID=?";
			return this.workflowActivityHome.getObjectsBySQLWhere(queryString, new String[] {domain.getUUID()}).iterator();
		}
		else {
			return this.workflowActivityHome.getObjectsBySQLWhere(queryString).iterator();
		}
	}

	/**
	 * Returns all users that are allowed to perform the specified activity.
	 *
	 * @param activity
	 *            WorkflowActivity The activity.
	 * @return Iterator containing all users that are allowed to execute the
	 *         specified activity.
	 */
	@Override
	public Iterator getUsersResponsibleForActivity(WorkflowActivity activity) {
		// Users are deduplicated with List.contains, which relies on User.equals. A user in two
		// assigned groups, or both in a group and directly assigned, appears once.
		List result = new ArrayList();

		// 1. Get all usergroups that are assigned to this activity
		Iterator assignmentsForUserGroup = this.userGroupAssignmentHome.getObjectsByActivityID(activity.getUUID()).iterator();

		while (assignmentsForUserGroup.hasNext()) {
			ActivityUserGroupAssignmentPO auga = (ActivityUserGroupAssignmentPO) assignmentsForUserGroup.next();

			String userGroupID = auga.getUserGroupID();
			String domainID = auga.getUserGroupDomainID();
			// The group is looked up in the domain resolved from the stored domain UUID, since the
			// group ID alone does not identify it.
			Domain domain = this.domainMgr.getDomainByUUID(domainID);

			UserGroup userGroup = this.userGroupMgr.getUserGroup(userGroupID, domain);
			Iterator usersInGroup = this.userGroupMgr.createUserGroupUsersIterator(userGroup);

			while (usersInGroup.hasNext()) {
				User user = (User) usersInGroup.next();

				if (!result.contains(user)) {
					result.add(user);
				}
			}
		}

		// 2. Get all users that are directly assigned to this activity
		Iterator directAssignedUsers = ((WorkflowActivityPO) activity).createUserAssignmentsIterator();

		while (directAssignedUsers.hasNext()) {
			ActivityUserAssignmentPO assignment = (ActivityUserAssignmentPO) directAssignedUsers.next();
			User user = new User(assignment.getUserID());

			if (!result.contains(user)) {
				result.add(user);
			}
		}

		return result.iterator();
	}

}
