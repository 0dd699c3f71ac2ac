package com.cyrinor.beehive.core.pipelet.locking;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.locking.AcquisitionProperties;
import com.cyrinor.beehive.core.capi.locking.AcquisitionStatus;
import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceAcquisitionResult;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.security.StateChangeSafetyMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.locking.LockingProcess;

import java.util.Date;

import javax.inject.Inject;

/**
 * This pipelet lets a user acquire a resource referencing an instance of a
 * persistent object. A resource is used for locking the instance is bound to a
 * user friendly process and is associated with a resource.
 * 
 * In order to resolve the process for locking, the user's current domain is
 * used as the scope.
 * 
 * 
 * @pipelet.input User {@link User} (mandatory)
 *                The user acquiring the lock.
 * @pipelet.input CurrentDomain {@link Domain} (mandatory) The current domain
 * @pipelet.input LockingDomain {@link Domain} (optional)
 *                The domain for locking the instance. The default is the
 *                instance's domain.
 * @pipelet.input ProcessName {@link String} (mandatory)
 *                Name of process to be created if necessary.
 * @pipelet.input ProcessDescription localized {@link String} (mandatory)
 *                Description of process to be created if necessary.
 * @pipelet.input PersistentObject {@link PersistentObject} (mandatory)
 *                The persistent object for the locking. Both, the process and
 *                the resource are determined by the resource type and key of
 *                the persistent object.
 * @pipelet.output ResourceAcquisitionResult {@link ResourceAcquisitionResult}
 *                 The result of resource acquisition.
 * @pipelet.output Process {@link Process} The process for locking.
 * @pipelet.input Lifetime {@link String} (optional) The number of seconds from
 *                now, a valid lock will expire. If passed, the acquisition
 *                will be to this value added as an expiration date to call
 *                acquiring.
 * 
 * 
 *                <dl>
 *                <dt><b>Execution outcomes</b></dt>
 *                <dd>
 *                <table>
 *                <tr>
 *                <td valign="top"><b>next</b></td>
 *                <td>Process and resource could be determined and resource
 *                could be locked for the process.</td>
 *                </tr>
 *                <tr>
 *                <td valign="top"><b>error</b></td>
 *                <td>Process and resource could not be determined, or the
 *                resource could not be locked for the process.</td>
 *                </tr>
 *                </table>
 *                </dd>
 *                </dl>
 */
public class AcquireInstanceResource extends Locking
{
	/**
	 * The safe changes block opened in preExecute and closed in postExecute brackets the whole
	 * execute call, including process creation and resource acquisition.
	 */
	@Inject
	private StateChangeSafetyMgr stateChangeSafetyMgr;
	
	@Inject
	private ResourceMgr resourceMgr;
	@Inject
	private ProcessMgr processMgr;
	@Inject
	private LocaleMgr localeMgr;

	/**
	 * Starts a safe changes block before the pipelet is executed.
	 */
	@Override
	public void preExecute()
	{
		stateChangeSafetyMgr.startSafeChangesBlock();
	}

	/**
	 * Ends the safe changes block after the pipelet was executed.
	 */
	@Override
	public void postExecute()
	{
		stateChangeSafetyMgr.endSafeChangesBlock();
	}

	/**
	 * Execute the pipelet implementation.
	 * 
	 * @param PipelineDictionary
	 *            dict
	 * @return int Return code
	 * @exception PipeletExecutionException
	 * @exception SystemException
	 */
	@Override
	public int execute(final PipelineDictionary dict) throws PipeletExecutionException, SystemException
	{
		// get the persistent object
		final PersistentObject po = (PersistentObject) getRequiredInputParameter("PersistentObject", dict,
		                DICTIONARY_ONLY);

		final User user = (User) getRequiredInputParameter("User", dict, DICTIONARY_ONLY);
		// Evaluated before any process or resource is created, so an invalid Lifetime aborts with
		// an exception before anything is created.
		final Date expireDate = getExpirationDate(dict);
		
		// The default needs po, which is why the persistent object is read first. Without
		// LockingDomain, the instance's own domain scopes both the resource lookup and the
		// resource creation.
		Domain lockingDomain = (Domain) getOptionalInputParameter("LockingDomain", dict, DICTIONARY_ONLY, po.getDomain());

		Process process = null;
		Resource resource = null;
		AcquisitionProperties props = null;
		ResourceAcquisitionResult result = null;

		/*
		 * 1st find the process for the acquisition. 
		 * 2nd find the resource for the PO.
		 * 3rd We do the acquisition
		 */

		final ResourceInfo resourceInfo = new ResourceInfo();
		// An existing process and resource are reused only when the instance resource is currently
		// acquired by a non-system-controlled process owned by this user. Otherwise both stay null
		// and are resolved below.
		if (userOwnsInstanceResource(po, user, lockingDomain, resourceInfo))
		{
			process = resourceInfo.process;
			resource = resourceInfo.resource;
		}

		// CurrentDomain, ProcessName and ProcessDescription are required only on this path. When
		// an owned process is reused, their absence does not fail the pipelet.
		if (process == null)
		{
			// we didn't find a process, let's create one
			final Domain currentDomain = (Domain) getRequiredInputParameter("CurrentDomain", dict, DICTIONARY_ONLY);
			final String processName = (String) getRequiredInputParameter("ProcessName", dict, DICTIONARY_THEN_CONFIG);
			final String processDescr = (String) getRequiredInputParameter("ProcessDescription", dict, DICTIONARY_THEN_CONFIG);

			try
			{
				process = processMgr.createProcess(currentDomain, processName);
				process.setDescription(processDescr, localeMgr.getLeadLocale());
				process.setUser(user);
				process.setStartDate(new Date());
				process.setState("running");

				final LockingProcess lp = new LockingProcess(process);

				// The new process is user controlled and fails on both system and user locking
				// conflicts rather than resolving them in its favour.
				lp.setCorrelatedLockingEnabled(true);
				lp.setLockControlMode(LockingProcess.LockControlMode.USER_CONTROLLED);
				lp.setSystemLockingConflictPolicy(LockingProcess.SystemLockingConflictPolicy.FAIL);
				lp.setUserLockingConflictPolicy(LockingProcess.UserLockingConflictPolicy.FAIL);

			}
			catch (final CreateException ce)
			{
				Logger.error(this, "Error creating process '" + processName + "'", ce);
				// go to error state
				return PIPELET_ERROR;
			}
		}

		// When an owned process was found, its resource came with it and this lookup is skipped.
		if (resource == null)
		{
			// no resource owned by the user, look up the resource of the persistent object
			resource = resourceMgr.getResource(po, lockingDomain);

			/*
			 * if the persistent object has no resource, a resource is created
			 */
			if (resource == null)
			{
				try
				{
					resource = resourceMgr.createResource(po, lockingDomain);
				}
				catch (final CreateException cx)
				{
					Logger.debug(this, "Could not get a resource for locking an instance of '{}'.", po.getClass()
					                .getName());

					// the resource collection failed, can't go on
					return PIPELET_ERROR;
				}
			}
		}

		props = new AcquisitionProperties();
		props.setExpirationDate(expireDate);
		props.setTimeout(1);

		result = resourceMgr.acquireResourceForProcess(resource, process, props);

		// put stuff to dict
		dict.put("Process", process);
		// Process and result are stored before the success check, so the error outcome still
		// exposes the failure reason to the pipeline.
		dict.put("ResourceAcquisitionResult", result);

		/*
		 * check the result for success or not successful
		 */
		if (!result.wasSuccessful())
		{
			// acquisition failed, return apropriate error
			Logger.debug(this, "Could not lock resources for process '{}': {}", process.getName(),
			                result.getReasonForFailure());
			return PIPELET_ERROR;
		}

		return PIPELET_NEXT;
	}

	/**
	 * Returns true only when the instance resource is acquired by a process that is not system
	 * controlled and whose user has the same ID as the given user. On a false result resourceInfo
	 * may be partly filled. The caller reads it only after a true result.
	 */
	private boolean userOwnsInstanceResource(final PersistentObject po, final User user,
					final Domain lockingDomain, final ResourceInfo resourceInfo)
					throws SystemException
	{
		final Resource res = resourceMgr.getResource(po, lockingDomain);

		// type 1 denotes an instance resource
		if (res != null && res.getType() == 1)
		{
			final AcquisitionStatus as = resourceMgr.getAcquisitionStatus(res);
			if ( !as.isAcquired())
			{
				return false;
			}

			resourceInfo.resource = res;

			final Process process = res.getResourceOwner();
			if (process == null)
			{
				return false;
			}

			final LockingProcess.LockControlMode mode = new LockingProcess(process).getLockControlMode();
			if (LockingProcess.LockControlMode.SYSTEM_CONTROLLED.equals(mode))
			{
				return false;
			}

			resourceInfo.process = process;

			final User processOwner = process.getUser();

			// A process without a user never matches, so in that case a fresh process is created
			// by the caller.
			if (processOwner != null && user.getID().equals(processOwner.getID()))
			{
				return true;
			}
		}

		return false;
	}

	// Private inner class, only used locally, pointer structure simplification
	private class ResourceInfo
	{
		protected Process process;
		protected Resource resource;
	}
}
