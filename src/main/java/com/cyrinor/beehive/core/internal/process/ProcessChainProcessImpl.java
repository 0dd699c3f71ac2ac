package com.cyrinor.beehive.core.internal.process;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.locking.ProcessWrapper;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.process.ProcessChain;
import com.cyrinor.beehive.core.capi.process.ProcessChainMgr;
import com.cyrinor.beehive.core.capi.process.ProcessChainProcess;
import com.cyrinor.beehive.core.capi.process.ProcessChainTask;
import com.cyrinor.beehive.core.capi.process.ProcessConstants;
import com.cyrinor.beehive.core.capi.process.concurrent.ProcessThreadExecutor;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Process wrapper class.
 */
public class ProcessChainProcessImpl extends ProcessWrapper implements ProcessChainProcess
{

    private ProcessChainTask _task = null;
    private ProcessChainProcess _parent = null;

    private static String ATTRIBUTE_TASK_STATUS = "TaskStatus";
    private static String ATTRIBUTE_MASK_STATUS = "MaskStatus";

    /**
     * Holds only a pool this process created in getPool. closePool shuts down this pool, never a
     * parent's.
     */
    private ProcessThreadExecutor threadPool = null;

    @Inject
    private ProcessMgr processMgr;

    /**
     * Constructor.
     *
     * @param process The process
     * @param task The task.
     * @param parent The parent process.
     */
    public ProcessChainProcessImpl(com.cyrinor.beehive.core.capi.locking.Process process, ProcessChainTask task,
                                   com.cyrinor.beehive.core.capi.locking.Process parent)
    {
        super(process);

        // Fills processMgr, which internalCall needs, so this must run before any call.
        NamingMgr.injectMembers(this);

        _task = task;

        // Only a chain-process parent is kept. Any other parent ends the getPool search at this
        // process.
        if(parent instanceof ProcessChainProcess)
        {
            _parent = (ProcessChainProcess)parent;
        }

        // Fill process with type.
        process.setType(task.getProcessType());
        // The type set above is what ProcessChainMgrImpl.getProcessChainProcess checks to find the
        // enclosing chain.
        process.setState("created");
    }

    /**
     * Getter method for the MaskStatus.
     *
     * @return The MaskStatus String.
     */
    @Override
    public String getMaskStatus()
    {
        return process.getString(ATTRIBUTE_MASK_STATUS);
    }

    /**
     * check if MaskStatus is null.
     *
     * @return true if the MaskStatus is null or empty.
     */
    @Override
    public boolean getMaskStatusNull()
    {
        String status = process.getString(ATTRIBUTE_MASK_STATUS);
        // An empty string counts as null too.
        return (status == null || status.isEmpty());
    }

    /**
     * Getter method for the TaskStatus.
     *
     * @return The TaskStatus String.
     */
    @Override
    public String getTaskStatus()
    {
        return process.getString(ATTRIBUTE_TASK_STATUS);
    }

    /**
     * check if TaskStatus is null.
     *
     * @return true if the TaskStatus is null or empty.
     */
    @Override
    public boolean getTaskStatusNull()
    {
        String status = process.getString(ATTRIBUTE_TASK_STATUS);
        return (status == null || status.isEmpty());
    }

    /**
     * Setter method for MaskStatus.
     *
     * @param value The MaskStatus.
     */
    @Override
    public void setMaskStatus(String value)
    {
        process.putString(ATTRIBUTE_MASK_STATUS, value);
    }

    /**
     * Setter method for MaskStatus.
     *
     * @param flag The null flag.
     */
    @Override
    public void setMaskStatusNull(boolean flag)
    {
        if (flag)
        {
            process.putString(ATTRIBUTE_MASK_STATUS, null);
        }
    }

    /**
     * Setter method for TaskStatus.
     *
     * @param value The TaskStatus.
     */
    @Override
    public void setTaskStatus(String value)
    {
        process.putString(ATTRIBUTE_TASK_STATUS, value);
    }

    /**
     * Setter method for TaskStatus.
     *
     * @param flag The null flag.
     */
    @Override
    public void setTaskStatusNull(boolean flag)
    {
        if (flag)
        {
            process.putString(ATTRIBUTE_TASK_STATUS, null);
        }
    }

    /**
     * Get thread pool executor.
     *
     * @return Pool
     */
    @Override
    public ProcessThreadExecutor getPool()
    {
        // Lookup order is own pool, then the parent's pool, then a newly created one.
        if(threadPool != null)
        {
            return threadPool;
        }

        // The parent's pool is reused without being cached here, so this process never shuts it
        // down.
        if(_parent != null)
        {
            ProcessThreadExecutor pool = _parent.getPool();

            if(pool != null)
            {
                return pool;
            }
        }

        // A chain uses its own pool settings. Any other task gets 10 core threads, 20 maximum and
        // a 1 minute keep-alive.
        if(_task instanceof ProcessChain)
        {
            ProcessChainMgr manager = NamingMgr.getManager(ProcessChainMgr.class);
            threadPool = manager.createThreadPool((ProcessChain)_task);
        }
        else
        {
            threadPool = new ProcessThreadExecutor(10, 20, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
        }

        return threadPool;
    }

    private void closePool()
    {
        if(threadPool != null)
        {
            Logger.debug(this, "Removing thread pool. Active count is {}.", threadPool.getActiveCount());

            threadPool.shutdown();
            threadPool = null;
        }
    }

    /**
     * Commit Transaction.
     *
     * @param txn The transaction
     */
    private void commitTransaction(Transaction txn)
    {
        try
        {
            // Only an active transaction is committed. Failures are logged and not thrown, so the
            // following closePool or return still happens.
            if (txn.isActive())
            {
                txn.commit();
            }
        }
        catch (Exception e)
        {
            Logger.error(this, "Can't commit process changes.", e);
        }
    }

    /**
     * Method calls the task.
     *
     * @return The integer.
     */
    @Override
    public Integer call()
    {
        // Any Throwable, including the open-transaction check in internalCall, ends up as
        // STATUS_ERROR.
        int result = ProcessConstants.STATUS_ERROR;

        try
        {
            result = internalCall();
        }
        catch(Throwable e)
        {
            Logger.error(this, "exception caught at last access point", e);
        }

        return result;
    }

    /**
     * Internal call of the task.
     *
     * @return The integer coded result.
     */
    public Integer internalCall()
    {
        ORMMgr orm = NamingMgr.getManager(ORMMgr.class);
        Transaction txn = orm.getORMEngine().getTransactionManager().getCurrentTransaction();

        // Precondition: no transaction may be active on entry, since this method begins and
        // commits its own.
        if(txn.isActive())
        {
            throw new RuntimeException("ORM Transaction is not closed.");
        }

        try
        {
            // The running state is committed before the task runs, in a transaction separate from
            // the task's own work.
            txn.begin();

            // Set the process state to started.
            processMgr.startProcess(process, "running");
        }
        finally
        {
            commitTransaction(txn);
            // Discards a pool left over from an earlier call, so the task starts without one.
            closePool();
        }

        int maskStatus = 0;
        Integer status = ProcessConstants.STATUS_ERROR;
        Exception runException = null;

        try
        {
            Logger.debug(this, "Task '{}' started and status stored at process '{}'.", _task.getProcessName(), process.getUUID());

            status = _task.run(this);

            // guard against tasks returning no status
            if(status == null)
            {
                Logger.error(this, "Running task doesn't return a valid status code (status is null).");
                status = ProcessConstants.STATUS_FAILURE;
            }
        }
        catch (Exception e)
        {
            runException = e;

            // Something is wrong, so set the status to error.
            Logger.error(this, "Running task failed.", e);
            status = ProcessConstants.STATUS_ERROR;
        }
        finally
        {
            // A pool created during this run is shut down once the task returns or fails.
            closePool();
        }

        txn = orm.getORMEngine().getTransactionManager().getCurrentTransaction();
        try
        {
            if (txn.isActive())
            {
                Logger.error(this, "Task '{}' left an ORM transaction open.", _task.getProcessName());
                commitTransaction(txn);
            }
            if (!txn.isActive())
            {
                txn.begin();
                String finalState = process.getState();
                // A state the task set itself is kept unless the task threw. Otherwise success
                // gives "finished" and any other status gives "failed".
                if ("running".equals(finalState) || runException != null)
                {
                    finalState = status.equals(ProcessConstants.STATUS_SUCCESS) ? "finished" :
                        "failed";
                }

                processMgr.endProcess(process, finalState);

                // Here the status is set to the needed state.
                maskStatus = _task.applyStatusMask(status);

                setMaskStatus(ProcessConstants.getStatus(maskStatus));

                // keep the executed run status as well
                setTaskStatus(ProcessConstants.getStatus(status));

                Logger.debug(this, "Task '{}' finished and status stored at process '{}'.", _task.getProcessName(), process.getUUID());

                if (ProcessConstants.STATUS_ERROR.equals(status) || ProcessConstants.STATUS_FAILURE.equals(status))
                {
                    Logger.error(this, "Task execution failed", runException);
                }
            }

        }
        finally
        {
            commitTransaction(txn);
        }

        // The masked status is what callers see, for example what ConcurrentImpl ORs together. The
        // raw status is kept only as TaskStatus.
        return maskStatus;
    }

    /**
     * Get the timeout for the task.
     * @return The timeout value as long.
     */
    @Override
    public long getTimeout()
    {
        Logger.debug(this, "Timeout for task '{}' is '{}'.", _task.getName(), _task.getTimeout());
        return _task.getTimeout();
    }

    /**
     * Get the timeout unit for the task.
     * @return The timeout unit value.
     */
    @Override
    public TimeUnit getTimeoutUnit()
    {
        return _task.getTimeoutUnit();
    }
}
