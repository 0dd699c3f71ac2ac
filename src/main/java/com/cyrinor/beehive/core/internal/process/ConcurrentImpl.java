package com.cyrinor.beehive.core.internal.process;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.process.ProcessChainConcurrent;
import com.cyrinor.beehive.core.capi.process.ProcessChainProcess;
import com.cyrinor.beehive.core.capi.process.ProcessChainTask;
import com.cyrinor.beehive.core.capi.process.ProcessConstants;
import com.cyrinor.beehive.core.capi.process.concurrent.ProcessThreadExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Implementation of the concurrent execution of several tasks.
 */
public class ConcurrentImpl extends TaskContainerImpl implements ProcessChainConcurrent
{
    /**
     * Process type constant.
     */
    public static String PROCESS_TYPE = "ProcessChainConcurrent";

    /**
     * Default Constructor.
     */
    public ConcurrentImpl()
    {
    }

    /**
     * Constructor.
     *
     * @param parent The parent process.
     */
    public ConcurrentImpl(ProcessChainTask parent)
    {
        super(parent);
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
        // Every task is submitted before any result is awaited, so the tasks run side by side on
        // the shared pool.
        Collection<ProcessChainTask> tasks = getTasks();
        ProcessThreadExecutor pool = process.getPool();

        Logger.debug(this, "submit sub task for execution of task {}.", getProcessName());
        int incremented = 0;
        Collection<Future<Integer>> futures = new ArrayList<Future<Integer>>(tasks.size());
        for(ProcessChainTask task : tasks ) {

            // Only successful increments are counted, so the later decrement gives back exactly
            // what was taken.
            if (pool.incrementCorePoolSize()) {
                incremented++;
            }

            futures.add(pool.submit(task.createProcess(process)));
        }

        Integer status = waitForResult(futures);

        // The core size is lowered only after every future has finished, timed out or been
        // cancelled.
        pool.decrementCorePoolSize(incremented);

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
        return PROCESS_TYPE;
    }

    /**
     * Wait for the end of the elements.
     *
     * @param elements The collection of futures.
     * @return The resulting status.
     */
    private Integer waitForResult(Collection<Future<Integer>> elements)
    {
        // Results are ORed together, so a failure bit from any task survives later successes.
        int status = ProcessConstants.STATUS_SUCCESS;
        // All futures use one start time, so they share a single timeout budget rather than
        // getting one each.
        Date startDate = new Date();

        for(Future<Integer> element : elements) {

            try {
                status |= element.get(calculateTimeoutInMillis(startDate), TimeUnit.MILLISECONDS);
            }
            catch(TimeoutException e) {
                Logger.error(this, "execution of task reached timeout {}", getProcessName());
                status |= ProcessConstants.STATUS_INTERRUPTED;
            }
            catch(InterruptedException e) {
                Logger.warn(this, "execution of task was interrupted.");
                status |= ProcessConstants.STATUS_INTERRUPTED;
            }
            catch(ExecutionException e) {
                Logger.error(this, "execution of task fails.", e.getCause());
                status |= ProcessConstants.STATUS_ERROR;
            }
            catch(CancellationException e) {
                Logger.warn(this, "execution of task was cancelled.");
                status |= ProcessConstants.STATUS_INTERRUPTED;
            }
        }

        // Futures still pending after a timeout are cancelled with interruption and counted as
        // interrupted.
        for(Future<Integer> element : elements) {

            if(!element.isDone() && !element.isCancelled()) {
                element.cancel(true);
                status |= ProcessConstants.STATUS_INTERRUPTED;
            }
        }

        return status;
    }

    /**
     * Calculate the remaining timeout in milliseconds.
     * @param date The start date.
     * @return The calculated time in milliseconds.
     */
    private long calculateTimeoutInMillis(Date date)
    {
        long factor = 1;
        long divisor = 1;

        // larger units fall through to accumulate the factor down to milliseconds
        switch(this.getTimeoutUnit()) {

        case DAYS: factor = factor * 24;
        case HOURS: factor = factor * 60;
        case MINUTES: factor = factor * 60;
        case SECONDS: factor = factor * 1000;
            break;
        case NANOSECONDS: divisor = divisor * 1000;
        case MICROSECONDS: divisor = divisor * 1000;
            break;
        default:
            break;
        }

        // Example: a timeout of 2 MINUTES gives 2 * 60,000 = 120,000 ms. After 30,000 ms have
        // elapsed, 90,000 ms remain. A zero or negative remainder leaves get no time to wait.
        long currentDuration = new Date().getTime() - date.getTime();
        return getTimeout() * factor / divisor - currentDuration;
    }
}
