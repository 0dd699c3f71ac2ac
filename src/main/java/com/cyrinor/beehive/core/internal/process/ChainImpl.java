package com.cyrinor.beehive.core.internal.process;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.process.ProcessChain;
import com.cyrinor.beehive.core.capi.process.ProcessChainProcess;
import com.cyrinor.beehive.core.capi.process.ProcessChainTask;
import com.cyrinor.beehive.core.capi.process.ProcessConstants;

import java.util.concurrent.TimeUnit;

/**
 * Class implementing the behavior of the Chain task type.
 */
public class ChainImpl extends TaskImpl implements ProcessChain
{
    /**
     * Process type constant.
     */
    public static final String PROCESS_TYPE = "ProcessChain";

    /**
     * Process type attribute.
     */
    public static final String ATTRIBUTE_PROCESS_TYPE = "ProcessChainType";

    /**
     * Process min size attribute.
     */
    public static final String ATTRIBUTE_PROCESS_MINSIZE = "MinSize";

    /**
     * Process max size attribute.
     */
    public static final String ATTRIBUTE_PROCESS_MAXSIZE = "MaxSize";

    /**
     * Process thread keep alive attribute.
     */
    public static final String ATTRIBUTE_PROCESS_KEEPALIVE = "KeepAlive";

    /**
     * Process keep alive time unit attribute.
     */
    public static final String ATTRIBUTE_PROCESS_KEEPALIVEUNIT = "KeepAliveUnit";

    /**
     * Sub-task run by run(). It stays null until setTask is called, and in that case run reports
     * STATUS_ERROR instead of throwing.
     */
    private ProcessChainTask task = null;

    /**
     * Defaults handed to ProcessChainMgrImpl.createThreadPool: 0 core threads, at most 10 threads,
     * and idle threads kept for 1 minute.
     */
    private int threadCorePoolSize = 0;
    private int threadMaximumPoolSize = 10;
    private Long threadKeepAliveTime = new Long(1);
    private TimeUnit threadKeepAliveTimeUnit = TimeUnit.MINUTES;

    /**
     * Constructor.
     * @param domain Domain.
     */
    public ChainImpl(Domain domain)
    {
        super(domain);
    }

    /**
     * Getter method for task.
     *
     * @return The (sub-)task.
     */
    @Override
    public ProcessChainTask getTask()
    {
        return task;
    }

    /**
     * Setter method for task.
     *
     * @param task Set task.
     */
    @Override
    public void setTask(ProcessChainTask task)
    {
        this.task = task;
    }

    /**
     * Getter method for thread core pool size.
     *
     * @return The thread core pool size.
     */
    @Override
    public int getThreadCorePoolSize()
    {
        return threadCorePoolSize;
    }

    /**
     * Setter method for thread core pool size.
     *
     * @param value Set thread core pool size.
     */
    @Override
    public void setThreadCorePoolSize(int value)
    {
        threadCorePoolSize = value;
    }

    /**
     * Getter method for thread maximum pool size.
     *
     * @return The maximum thread pool size.
     */
    @Override
    public int getThreadMaximumPoolSize()
    {
        return threadMaximumPoolSize;
    }

    /**
     * Setter method for thread maximum pool size.
     *
     * @param value Set thread maximum pool size.
     */
    @Override
    public void setThreadMaximumPoolSize(int value)
    {
        threadMaximumPoolSize = value;
    }

    /**
     * Getter method for thread keep alive time.
     *
     * @return The thread keep alive time.
     */
    @Override
    public long getThreadKeepAliveTime()
    {
        return threadKeepAliveTime;
    }

    /**
     * Setter method for thread keep alive time.
     *
     * @param value Set thread keep alive time.
     */
    @Override
    public void setThreadKeepAliveTime(long value)
    {
        // The long is boxed into the Long field, so after this setter the getter and storeData
        // never see null.
        threadKeepAliveTime = value;
    }

    /**
     * Getter method for thread keep alive time unit.
     *
     * @return The thread keep alive time unit.
     */
    @Override
    public TimeUnit getThreadKeepAliveTimeUnit()
    {
        return threadKeepAliveTimeUnit;
    }

    /**
     * Setter method for thread keep alive time unit.
     *
     * @param value Set thread keep alive time unit.
     */
    @Override
    public void setThreadKeepAliveTimeUnit(TimeUnit value)
    {
        // Must not be null, because storeData calls toString on this value.
        threadKeepAliveTimeUnit = value;
    }

    /**
     * Start method for the process.
     *
     * @param parent The parent process.
     * @return The resulting status.
     */
    @Override
    public Integer start(com.cyrinor.beehive.core.capi.locking.Process parent)
    {
        Integer status;

        // Any exception from creating or calling the process is logged and turned into
        // STATUS_ERROR, so start never passes an exception on.
        try {
            status = createProcess(parent).call();
        }
        catch(Exception e) {
            Logger.error(this, "execution of chain fails", e);
            status = ProcessConstants.STATUS_ERROR;
        }

        return status;
    }

    /**
     * Generic run method for a process.
     *
     * @param process Process associated with the execution.
     * @return The final state of the execution.
     */
    @Override
    public Integer run(ProcessChainProcess process)
    {
        Integer status = null;

        if(task == null) {
            Logger.error(this, "execution of chain fails: no task defined for chain");
            return ProcessConstants.STATUS_ERROR;
        }

        try {
            // The sub-task's process is created with this chain's process as its parent. Failures
            // are reduced to STATUS_ERROR, as in start.
            status = task.createProcess(process).call();
        }
        catch(Exception e) {
            Logger.error(this, "execution of chain fails", e);
            status = ProcessConstants.STATUS_ERROR;
        }

        return status;
    }

    /**
     * Getter method for the process type.
     *
     * @return The process type.
     */
    @Override
    public String getProcessType()
    {
        // ProcessChainMgrImpl.getProcessChainProcess compares a process's type with this value to
        // find the enclosing chain.
        return PROCESS_TYPE;
    }

    /**
     * Method for storing the data.
     *
     * @param process Process which holds the data.
     */
    @Override
    protected void storeData(ProcessChainProcess process)
    {
        super.storeData(process);

        // Pool settings are stored as process attributes. With the defaults this writes MinSize 0,
        // MaxSize 10, KeepAlive "1" and KeepAliveUnit "MINUTES".
        process.putInteger(ATTRIBUTE_PROCESS_MINSIZE, threadCorePoolSize);
        process.putInteger(ATTRIBUTE_PROCESS_MAXSIZE, threadMaximumPoolSize);
        process.putString(ATTRIBUTE_PROCESS_KEEPALIVE, threadKeepAliveTime.toString());
        process.putString(ATTRIBUTE_PROCESS_KEEPALIVEUNIT, threadKeepAliveTimeUnit.toString());
    }
}
