/*
 * Defines a task container that runs its child tasks one after another and combines their results
 * into one status. Each child is turned into its own process, submitted to the running process's
 * thread pool, and waited on with that child's timeout. The loop stops at the first result that is
 * not STATUS_SUCCESS, and also stops if the pool is shut down. After a failure, an optional error
 * sequence is submitted and waited on with the parent process's timeout. The status that stopped
 * the loop is returned unchanged, or success if every task succeeded.
 */
package com.cyrinor.beehive.core.internal.process;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.process.ProcessChainBaseSequence;
import com.cyrinor.beehive.core.capi.process.ProcessChainProcess;
import com.cyrinor.beehive.core.capi.process.ProcessChainSequence;
import com.cyrinor.beehive.core.capi.process.ProcessChainTask;
import com.cyrinor.beehive.core.capi.process.ProcessConstants;
import com.cyrinor.beehive.core.capi.process.concurrent.ProcessThreadExecutor;

import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;

public class SequenceImpl extends TaskContainerImpl implements ProcessChainSequence {
    /** Process type */
    public static String PROCESS_TYPE = "ProcessChainSequence";

    /**
     * optional error sequence
     */
    private ProcessChainBaseSequence errorSequence = null;

    /**
     * new sequence container
     *
     * @param parent
     */
    public SequenceImpl(ProcessChainTask parent) {
        // The parent's target domain is copied here, and a null parent is rejected with
        // IllegalArgumentException.
        super(parent);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.process.ProcessChainSequence#getErrorSequence()
     */
    public ProcessChainBaseSequence getErrorSequence() {
        return errorSequence;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.process.ProcessChainSequence#setErrorSequence(com.cyrinor.beehive.core.capi.process.ProcessChainBaseSequence)
     */
    public void setErrorSequence(ProcessChainBaseSequence errorSequence) {
        this.errorSequence = errorSequence;
    }

    /**
     * execute the sequence. This method will return after all tasks processes are finished.
     *
     * @return a status depending on the result of each task
     */
    public Integer run(ProcessChainProcess process) {
        // The status starts as success, so an empty task list returns STATUS_SUCCESS and never
        // starts the error sequence.
        int status = ProcessConstants.STATUS_SUCCESS;
        Iterator<? extends ProcessChainTask> it = createTasksIterator();
        ProcessThreadExecutor pool = process.getPool();
        // The core pool size grows by one for the whole run, because this thread blocks on each
        // submitted task. The result is kept so that the matching decrement below happens only
        // when this increment took effect.
        boolean incremented = pool.incrementCorePoolSize();
        // The loop checks the status before taking each task. If tasks A, B and C are queued and B
        // returns an error, C is never created or submitted.
        while (it.hasNext() && (status == ProcessConstants.STATUS_SUCCESS) && !pool.isShutdown()) {
            Future<Integer> future = null;
            ProcessChainTask task = it.next();
            try {
                Logger.debug(this,
                        "Start chain sequence: {}-{}/{}. Configured timeout: Process: {} {} / Task: {} {}.",
                        process, process.getName(), task.getName(), process.getTimeout(),
                        process.getTimeoutUnit().toString(), task.getTimeout(),
                        task.getTimeoutUnit().toString());

                // Each task gets its own persisted child process of the running one before it is
                // submitted. If creating it fails, the generic handler below catches the failure
                // and the sequence ends with STATUS_ERROR.
                ProcessChainProcess taskProcess = task.createProcess(process);
                future = pool.submit(taskProcess);
                // The wait uses the task's own timeout. When that timeout is 0, this becomes the
                // task's default, which is 1440 minutes unless reconfigured. The returned Integer
                // becomes the status that decides whether the loop goes on.
                status = future.get(task.getTimeout(), task.getTimeoutUnit()).intValue();

                Logger.debug(this, "Finished chain sequence: {}-{}/{}. Status: {}.", process,
                        process.getName(), task.getName(), status);

            } catch (InterruptedException ie) {
                Logger.error(this, "Execution of task '{}/{}' interrupted", process.getName(),
                        task.getName(), ie);
                if (future != null) {
                    // cancel(true) interrupts the task's worker so it no longer occupies the pool
                    // after this thread stops waiting.
                    future.cancel(true);
                }
                status = ProcessConstants.STATUS_INTERRUPTED;
            } catch (TimeoutException e) {
                Logger.error(this,
                        "The execution of task '{}/{}' has been stopped due to a timeout ({} {}).",
                        process.getName(), task.getName(), task.getTimeout(),
                        task.getTimeoutUnit().toString());
                if (future != null) {
                    future.cancel(true);
                }
                // A timeout counts as a plain error, not as an interruption.
                status = ProcessConstants.STATUS_ERROR;
            } catch (Exception e) {
                // This catches ExecutionException when the task itself threw, as well as failures
                // from createProcess or submit. The future is not cancelled here.
                Logger.error(this, "Execution of task '{}/{}' failed", process.getName(),
                        task.getName(), e);
                status = ProcessConstants.STATUS_ERROR;
            }

            Logger.debug(this, "Task finished with status: {}.", status);
        }

        // The error sequence runs only when a task ended with a non-success status and an error
        // sequence has been configured.
        if ((status != ProcessConstants.STATUS_SUCCESS) && (errorSequence != null)) {
            // run the error sequence; its result does not change the status
            Logger.debug(this, "Start chain '{}' error sequence '{}'", process.getName(),
                    errorSequence.getName());
            Future<Integer> future = null;
            try {
                future = pool.submit(errorSequence.createProcess(process));
                // The error sequence waits on the parent process's timeout rather than a task
                // timeout, and its returned value is discarded.
                future.get(process.getTimeout(), process.getTimeoutUnit());

            } catch (InterruptedException ie) {
                Logger.error(this, "execution of error sequence interrupted", ie);
                if (future != null) {
                    future.cancel(true);
                }
            } catch (TimeoutException e) {
                Logger.error(
                        this,
                        "The execution of chain error sequence '{}/{}' has been stopped due to a timeout ({} {}).",
                        process.getName(), errorSequence.getName(), process.getTimeout(),
                        process.getTimeoutUnit().toString());
                if (future != null) {
                    future.cancel(true);
                }
            } catch (Exception e) {
                Logger.error(this, "execution of error sequence fails", e);
            }
            Logger.debug(this, "Finished chain '{}' error sequence '{}'. Result status is: {}.",
                    process.getName(), errorSequence.getName(), status);
        }

        // The decrement runs after the error sequence, so the extra core slot also covers that
        // submission. The pool is then back at the size it had before this run.
        if (incremented) {
            pool.decrementCorePoolSize();
        }
        // This returns the status that ended the loop; for example, success, then error, returns
        // STATUS_ERROR.
        return Integer.valueOf(status);
    }

    public String getProcessType() {
        return PROCESS_TYPE;
    }
}
