/*
 * Gives deprecated staging pipelets shared helpers: manager lookups through NamingMgr by fixed
 * names, log helpers that tag messages with the pipelet name, and setStagingState variants that
 * hand state updates to a StagingStateThread. Each setStagingState variant starts the thread and
 * waits up to SET_STATE_TIMEOUT for it, then returns whether or not the thread has finished, so
 * callers cannot assume the new state has been written.
 */
package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingState;

import java.util.Iterator;
import java.util.List;

/**
 * Base class for all staging pipelets, offering utility functions and constants.
 */
@Deprecated
public abstract class StagingPipelet extends Pipelet
{
    /**
     * Milliseconds each setStagingState variant waits in join; 5000 means at most five seconds per
     * call before the caller moves on while the thread may still be running.
     */
    protected static final int SET_STATE_TIMEOUT = 5000;
    
    protected static final String IO_STAGINGPROCESSMODE_NAME = "StagingProcessMode";
    protected static final String IO_STAGINGPROCESS_NAME = "StagingProcess";
    protected static final String IO_STAGINGCONTEXT_NAME = "StagingContext";

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    @Override
    public abstract int execute(PipelineDictionary dict) throws PipeletExecutionException;

    protected StagingMgr getStagingMgr()
    {
        return (StagingMgr) NamingMgr.getInstance().lookupManager("StagingMgr");
    }
    
    protected StagingStateMgr getStagingStateMgr()
    {
        return (StagingStateMgr) NamingMgr.getInstance().lookupManager("StagingStateMgr");
    }
    
    protected StagingProcessMgr getStagingProcessMgr()
    {
        return (StagingProcessMgr) NamingMgr.getInstance().lookupManager("StagingProcessMgr");
    }
        
    protected StagingEntityMgr getStagingEntityMgr()
    {
        return (StagingEntityMgr) NamingMgr.getInstance().lookupManager("StagingEntityMgr");
    }

    protected StagingState getStagingStateByName(String name)
    {
        return getStagingStateMgr().getStagingStateByName(name);
    }

    protected void debug(String msg)
    {
        // Builds, for example, "<SetState> started" for pipelet name SetState and message
        // "started", so debug lines show which pipelet logged them.
        StringBuffer buf = new StringBuffer();
        buf.append('<');
        buf.append(getPipeletName());
        buf.append('>');
        buf.append(' ');
        buf.append(msg);

        Logger.logDebug("staging", this, buf.toString());
    }

    protected void error(Exception ex)
    {
        Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2128", ex);
    }

    protected void error(StagingProcessException ex)
    {
    	Logger.error(this, StagingConstants.LOG_MARKER, "Pipelet " + getPipeletName() + " failed!", ex);
    }
    
    /**
     * Overloads are chosen by the static type of the argument: a StagingProcessException goes to
     * the method above, anything declared as Exception goes to error(Exception), and only other
     * Throwables reach this one.
     */
    protected void error(Throwable ex)
    {
    	Logger.error(this, StagingConstants.LOG_MARKER, "Pipelet " + getPipeletName() + " failed!", ex);
    }

    /**
     * Sets the state of a staging process within a separate thread,
     * waiting at most SET_STATE_TIMEOUT milliseconds for it.
     */
    protected void setStagingState(StagingProcess stagingProcess, StagingState stagingState)
    {
        Thread thread = new StagingStateThread(stagingProcess, stagingState);
        thread.start();
        try
        {
            // join returns after the timeout even if the thread is still running; an
            // InterruptedException is swallowed, which leaves the thread's interrupt flag cleared
            // and simply returns.
            thread.join(SET_STATE_TIMEOUT);
        }
        catch (InterruptedException ex)
        {
        }
    }
    
    protected void setStagingState(List components, StagingState stagingState)
    {
        // Delegates with the list's iterator, so an empty list also starts no thread.
        setStagingState(components.iterator(), stagingState);
    }

    
    protected void setStagingState(Iterator components, StagingState stagingState)
    {
        /*
         * don't run this if you don't have any components
         */
        if (!components.hasNext())
        {
            // An empty iterator starts no thread and returns at once.
            return;
        }
        
        Thread thread = new StagingStateThread(components, stagingState);

        thread.start();
        try
        {
            thread.join(SET_STATE_TIMEOUT);
        }
        catch (InterruptedException ex)
        {
        }
    }

    /**
     * Sets the state of a staging process and its components within a separate
     * thread, waiting at most SET_STATE_TIMEOUT milliseconds for it.
     */
    protected void setStagingState(StagingProcess stagingProcess, Iterator components, StagingState stagingState)
    {
        // Same start-and-wait pattern as the other variants, here updating the process and its
        // components in one thread.
        Thread thread = new StagingStateThread(stagingProcess, components, stagingState);
        thread.start();
        try
        {
            thread.join(SET_STATE_TIMEOUT);
        }
        catch (InterruptedException ex)
        {
        }
    }
}
