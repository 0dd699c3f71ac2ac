package com.cyrinor.beehive.core.capi.staging.process;

/**
 * This interface is supposed to be implemented by every task executed within
 * a staging process.
 *
 */
public interface StagingTask
{

    /**
     * Perform the task.
     *
     * @throws StagingProcessException in case an error occurs.
     */
    public void perform() throws StagingProcessException;

}
