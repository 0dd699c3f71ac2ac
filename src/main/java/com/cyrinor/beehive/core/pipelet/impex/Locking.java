package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Date;

/**
 *
 * Base class for the locking pipelets.  It stores the shared managers
 * and helpers for handling the current process.
 *
 */
public abstract class Locking extends ImpexPipelet
{
	/**
	 * The resource manager.
	 */
	private ResourceMgr resourceMgr;

	/**
	 * The process manager.
	 */
	private ProcessMgr processMgr;

	/**
	 * The domain manager.
	 */
	private DomainMgr domainMgr = null;

	/**
     * Looks up the resource, process and domain managers.
     */
    public void init() throws PipelineInitializationException, SystemException
    {
		// Look up the required managers.
		resourceMgr = (ResourceMgr)NamingMgr.getInstance().lookupManager("ResourceMgr");
		// The managers are looked up once in init. The getters return null if called before init
		// has run.
		processMgr = (ProcessMgr)NamingMgr.getInstance().lookupManager("ProcessMgr");
		domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
    }

    /**
     * Obtain the process manager.
     */
    protected ProcessMgr getProcessMgr()
    {
		return processMgr;
    }

    /**
	 * @return Gets the resourceMgr.
	 */
	protected ResourceMgr getResourceMgr()
	{
		return resourceMgr;
	}

	/**
	 * @return Returns the domainMgr.
	 */
	protected DomainMgr getDomainMgr()
	{
		return domainMgr;
	}

	/**
	 * Get the process from the controller.
	 */
	protected Process getProcess(Controller controller)
	{
		// This key is shared with LockImport, which reuses or creates the process stored here.
		return (Process) controller.getDictionaryEntry("CurrentProcess");
	}

	/**
	 * Store the process into the controller.
	 */
	protected void putProcess(Controller controller, Process process)
	{
		controller.setDictionaryEntry("CurrentProcess", process);
	}

	/**
	 * Cause a process to finish.
	 */
	protected void finishProcess(Process process, String state)
		throws SystemException
	{
		// The process keeps its CurrentProcess dictionary entry; only its end date and state
		// change.
		process.setEndDate(new Date());
		process.setState(state);
	}

}
