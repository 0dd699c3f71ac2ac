/*
 * Locks a configured list of resources for an import process and records the process and its
 * acquisition in the controller's dictionary. execute guards against abort and skip, marks the
 * step non-abortable and delegates to lock. lock builds the resource list, reuses or creates the
 * process, then acquires the resources through the resource manager inherited from Locking. On
 * success the process is stored under CurrentProcess and the acquisition goes into the shared
 * Acquisitions entry; on a failed acquisition the process is marked failed. Any exception escaping
 * these steps is logged and yields 2.
 */
package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.locking.AcquisitionProperties;
import com.cyrinor.beehive.core.capi.locking.Acquisitions;
import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceAcquisitionResult;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/**
 *
 * This pipelet locks the configured resources for an import and stores the
 * import process in the dictionary.
 *
 */
public class LockImport extends Locking
{
	/**
	 * Standard pipelet execution call.
	 */
	public int execute(PipelineDictionary pipelineDictionary)
		throws PipeletExecutionException, SystemException
	{
		Controller controller = getController(pipelineDictionary);
		ImpexLogger logger = getLogger(controller);

		try
		{
			// Don't attempt to run if the process is aborted.
			if (isPipelineAborted(controller))
			{
		    	// An aborted pipeline returns 1 without locking anything.
		    	return 1;
			}

			if (skipExecution(controller))
			{
				logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.SkipExecution", controller.getPipeletID());
				return (1);
			}

			// Initialize abortability
			setAbortable(controller, false);

			// Do the locking of resources
			return (lock(controller, logger));
		}
		catch (Exception ex)
		{
			// Any exception from the guards or the locking, including SystemException from the
			// managers, is logged and turned into 2.
			logger.logMessage(ImpexLogger.LOG_ERROR, ex, true);
			return(2);
		}
	}

	/**
	 * Do the locking of an import.
	 */
	protected int lock(Controller controller, ImpexLogger logger)
		throws SystemException
	{
		Process 			process;
		List<Resource>			resourcesToLock;

		resourcesToLock = getResourcesToLock(controller, logger);

		// A null list means a configured name could not be resolved and was already logged; an
		// empty list is treated the same, and both return 2 before any process is created.
		if ((resourcesToLock == null) || (resourcesToLock.size() == 0))
		{
			// If no resources are included, don't lock anything.
			return(2);
		}

		try
		{
			// Get or create the import process.
			process = getImportProcess(controller);

			// The process is obtained before acquiring because the acquisition is made for it; if
			// acquiring fails, the process is ended as failed and is not stored here.
			if (!lock(process, resourcesToLock, controller, logger))
			{
				// Set the process to "failed"
				finishProcess(process, "failed");
				return(2);
			}

			// Storing the process under CurrentProcess lets a later getImportProcess or getProcess
			// on the same dictionary find it instead of creating another.
			putProcess(controller, process);
			return(1);
		}
		catch (CreateException e)
		{
			// CreateException comes from creating a new process in getImportProcess.
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.ErrorCreatingImpexProcess", e.getMessage());
			return 2;
		}
	}

	/**
	 * Actually acquire the resources.
	 */
	protected boolean lock(Process process, List<Resource> resources, Controller controller, ImpexLogger logger)
	{
		ResourceAcquisitionResult result = null;
		Acquisitions acquisitions  = null;

		logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.CreateImpexLockingProcess");
		try
		{
			logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.AcquireImpexResource");
			// Acquire the resources
			result = getResourceMgr().acquireResourcesForProcess(resources, process, getAcquisitionProperties(controller));
		}
		catch (SystemException e)
		{
			// A SystemException from the resource manager is logged and treated as a failed lock.
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.ErrorLockingResource", e.getMessage());
			return false;
		}

		if (result.wasSuccessful())
		{
			// Acquisitions is shared through the dictionary and created on the first successful
			// lock, so several locking steps in one pipeline add to the same collection.
			acquisitions = (Acquisitions) controller.getDictionaryEntry("Acquisitions");

			if (acquisitions == null)
			{
				acquisitions = new Acquisitions();
		        controller.setDictionaryEntry("Acquisitions", acquisitions);
			}

			try
			{
				// A failure to record the acquisition is only logged as a warning, and the method
				// still returns true because the resources were acquired.
				acquisitions.add(process, result.getAcquisition());
			}
			catch (SystemException e)
			{
				Logger.warn(this, e.getMessage(), e);
			}
		}
		else
		{
			// The failure reason comes from the result; the caller then marks the process failed.
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.ErrorLockingImpex", result.getReasonForFailure());
		}

		return result.wasSuccessful();
	}

	/**
	 * Returns the current process from the dictionary, if any, otherwise
	 * creates a new import process.
	 */
	private Process getImportProcess(Controller controller)
		throws CreateException, SystemException
	{
		Process	process;

		// Reuses the process an earlier step stored under CurrentProcess; a new one is created
		// only when none exists.
		process = (Process) controller.getDictionaryEntry("CurrentProcess");

		if (process != null)
		{
			return process;
		}

		Domain domain = controller.getCurrentDomain();

		// Create a new process
		process = getProcessMgr().createProcess(domain, "Import");
		// A new process starts in state running with the current time and the controller's user;
		// finishProcess later sets its end date and final state.
		process.setStartDate(new Date());
		process.setState("running");
		process.setType("Import");
		process.setUser(controller.getUser());

		return process;
	}

	/**
     * Returns the list of resources to lock.
	 */
	protected List<Resource> getResourcesToLock(Controller controller, ImpexLogger logger)
		throws SystemException
	{
		String resourceList;
		StringTokenizer			resourceSpecTokens;
		List<Resource>			resources;

		resources = new ArrayList<Resource>(10);
		// ResourceList holds semicolon-separated resource names for this pipelet.
		resourceList = controller.retrieveConfigurationStringValue("ResourceList", controller.getPipeletID());

		if (resourceList == null || resourceList.length() == 0)
		{
			// If no resources are included, set the Database resource.
			logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.ResourceList", "Database");
			// With no list configured, only the Database resource is locked, looked up without a
			// domain.
			resources.add(getResourceMgr().getResource("Database"));
		}
		else
		{
			// Picks the domain for the named resources: with IsDomainSpecific true, the
			// LockingDomain dictionary entry or else the current domain; otherwise, the default,
			// the system domain.
			boolean isDomainSpecific = controller.retrieveConfigurationBoolValue("IsDomainSpecific", false);
			Domain importingDomain = null;
			if (isDomainSpecific)
			{
				importingDomain = (Domain)controller.getDictionaryEntry("LockingDomain");
				if (null == importingDomain)
					importingDomain = controller.getCurrentDomain();
			}
			else
			{
				importingDomain = getDomainMgr().getSystemDomain();
			}
			logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.ResourceList", resourceList);
			// StringTokenizer skips empty tokens, so "A;;B" yields A and B, and a list of only
			// semicolons yields an empty result, which lock answers with 2.
			resourceSpecTokens = new StringTokenizer(resourceList, ";");

			while (resourceSpecTokens.hasMoreTokens())
			{
				String name = resourceSpecTokens.nextToken();
				// Names are resolved one by one in the chosen domain; the first one that resolves
				// to null is logged with its domain and the method returns null, so nothing from
				// the list is locked.
				Resource resource = getResourceMgr().getResource(name, importingDomain);

				if (resource == null)
				{
					logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.ErrorGettingResource", name, importingDomain.getDomainName());
					return null;
				}

				resources.add(resource);
			}
		}

		return resources;
	}

	/**
	 * Set acquisition properties.
	 */
	protected AcquisitionProperties getAcquisitionProperties(Controller controller)
	{
		AcquisitionProperties props;

		props = new AcquisitionProperties();
		// Timeout defaults to 60 when not configured for this pipelet and is the only acquisition
		// property set here.
		props.setTimeout(controller.retrieveConfigurationIntValue("Timeout", controller.getPipeletID(), 60));
		return props;
	}
}
