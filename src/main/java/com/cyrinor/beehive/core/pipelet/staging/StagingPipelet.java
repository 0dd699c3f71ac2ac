package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingState;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessException;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessMgr;
import com.cyrinor.beehive.core.capi.staging.process.StagingStateMgr;
import com.cyrinor.beehive.core.capi.staging.process.StagingStateThread;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * Super class for all staging pipelets.
 */
public abstract class StagingPipelet extends Pipelet 
{	
	/**
	 * Time to wait for the StagingStateThread.join()
	 */
	protected static final int SET_STATE_TIMEOUT 		= 5000; // 5 sec
	
	/**
	 * Input Parameter: The staging process mode
	 */
	protected static final String IO_STAGINGPROCESSMODE_NAME = "StagingProcessMode";

	/**
	 * Input Parameter: The staging process
	 */
	protected static final String IO_STAGINGPROCESS_NAME = "StagingProcess";

	/**
	 * Input Parameter: The staging context
	 */
	protected static final String IO_STAGINGCONTEXT_NAME = "StagingContext";

	/**
	 * The StagingMgr
	 */
	@Inject
	private StagingMgr stagingMgr;
	
	/**
	 * The StagingStateMgr
	 */
	@Inject
	private StagingStateMgr stagingStateMgr;

	/**
	 * The StagingProcessMgr
	 */
	@Inject
	private StagingProcessMgr stagingProcessMgr;

	/**
	 * The StagingEntityMgr
	 */
	@Inject
	private StagingEntityMgr stagingEntityMgr;

    /**
	 * Executes the pipelet.
	 * 
	 * @param dict the pipeline dictionary
	 * @return { @link Pipelet#PIPELET_NEXT }  
	 * @throws PipeletExecutionException when an exception occurred
	 */
	public abstract int execute(PipelineDictionary dict) throws PipeletExecutionException;
	
	/**
	 * Returns the StagingMgr instance
	 * 
	 * @return the StagingMgr instance
	 */
	protected StagingMgr getStagingMgr()
	{
		return this.stagingMgr;
	}
	
	/**
	 * Returns the StagingStateMgr instance
	 * 
	 * @return the StagingStateMgr instance
	 */
	protected StagingStateMgr getStagingStateMgr()
	{
		return this.stagingStateMgr;
	}

	/**
	 * Returns the StagingProcessMgr instance
	 * 
	 * @return the StagingProcessMgr instance
	 */
	protected StagingProcessMgr getStagingProcessMgr()
	{
		return this.stagingProcessMgr;
	}

	/**
	 * Returns the StagingEntityMgr instance
	 * 
	 * @return the StagingEntityMgr instance
	 */
	protected StagingEntityMgr getStagingEntityMgr()
	{
		return this.stagingEntityMgr;
	}
	
	/**
	 * Returns the staging state for the state name 
	 * @param stateName the name of the staging state
	 * @return the staging state
	 */
	protected StagingState getStagingStateByName(String stateName)
	{
		return (getStagingStateMgr().getStagingStateByName(stateName));
	}
	
	/**
	 * Logs the given string as debug message.
	 * 
	 * @param msg the message to log
	 */
	protected void debug(String msg)
	{
		// For pipelet name "Publish" and message "done" this logs "<Publish> done".
		StringBuffer buf = new StringBuffer()
					.append('<')
					.append(getPipeletName())
					.append('>')
					.append(' ')
					.append(msg);
		Logger.logDebug("staging", this, buf.toString());
	}

	/**
	 * Logs the given exception.
	 * 
	 * @param ex the exception
	 */
	protected void error (Exception ex)
	{
		// Overloads are chosen by static type. A StagingProcessException goes to the overload
		// below, any other Exception comes here, and other Throwables go to error(Throwable).
		Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2128", ex);
	}

	/**
	 * Logs the given exception.
	 * 
	 * @param ex the exception
	 */
	protected void error (final StagingProcessException ex)
	{
		Logger.error(this, StagingConstants.LOG_MARKER, "Pipelet " + getPipeletName() + " failed!", ex);
	}

	/**
	 * Logs the given exception.
	 * 
	 * @param ex the exception
	 */	
	protected void error (Throwable ex)
	{
		Logger.error(this, StagingConstants.LOG_MARKER, "Pipelet " + getPipeletName() + " failed!", ex);
	}
	
	/**
	 * Sets the given staging state for the given staging process.
	 * 
	 * @param process the staging process
	 * @param state the staging state
	 */
	protected void setStagingState(StagingProcess process, StagingState state)
	{
		// The state is set on a separate thread. The caller waits at most SET_STATE_TIMEOUT (5000
		// ms) and then returns while the thread may still be running, with no result or failure
		// reported back.
		Thread thread = new StagingStateThread(process, state);
		
		thread.start();
		try
		{
			thread.join(SET_STATE_TIMEOUT);
		}
		catch (InterruptedException e)
		{
			// ignore this!
		}
	}
	
	/**
	 * Sets the given staging state for the staging process of 
	 * the given staging process components.
	 * 
	 * @param list the staging process components
	 * @param state the staging state
	 */
	protected void setStagingState(List<StagingProcessComponent> list, StagingState state)
	{
		setStagingState(list.iterator(), state);
	}

	/**
	 * Sets the given staging state for the staging process of 
	 * the given staging process components.
	 * 
	 * @param comps the staging process components
	 * @param state the staging state
	 */
	protected void setStagingState(Iterator<StagingProcessComponent> comps, StagingState state)
	{
		// An empty iterator starts no thread and returns at once.
		if (!comps.hasNext())
		{
			return;
		}
		
		Thread thread = new StagingStateThread(comps, state);
		thread.start();
		
		try
		{
			thread.join(SET_STATE_TIMEOUT);
		}
		catch (InterruptedException e)
		{
			// ignore this!
		}
	}
	
	/**
	 * Sets the given staging state for the given staging process and 
	 * all staging process components included in the given iterator of
	 * staging process components.
	 * 
	 * @param process the staging process
	 * @param components the staging process components
	 * @param state the staging state
	 */
	protected void setStagingState(StagingProcess process, Iterator<StagingProcessComponent> components, StagingState state)
	{
		// There is no empty check here, because the process state itself must be set even when no
		// components are given.
		Thread thread = new StagingStateThread(process, components, state);
		thread.start();
		
		try
		{
			thread.join(SET_STATE_TIMEOUT);
		}
		catch (InterruptedException e)
		{
			// ignore this!
		}
	}
}
