/*
 * Defines a task that runs one job configuration by sending it out as a job event and waiting for
 * the matching result event. The event carries the configuration's UUID, the running process and
 * its ID. The wait lasts one time unit longer than the process's timeout. A missing result or a
 * failure to distribute becomes STATUS_ERROR. storeData also records the configuration's UUID on
 * the created process.
 */
package com.cyrinor.beehive.core.internal.process;

import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.process.ProcessChainProcess;
import com.cyrinor.beehive.core.capi.process.ProcessChainTask;
import com.cyrinor.beehive.core.capi.process.ProcessConstants;
import com.cyrinor.beehive.core.internal.process.job.ExecuteProcessChainJobEvent;
import com.cyrinor.beehive.core.internal.process.job.RemoteProcessChainJobEvent;

import java.io.IOException;

public class TaskJobConfigurationImpl extends TaskImpl implements
        ProcessChainTask {
    /** Process type */
    public static String PROCESS_TYPE = "ProcessChainJobConfiguration";
    /** job attribute for job configuration uuid */
    public static String ATTRIBUTE_JOBCONFIG_UUID = "JobConfigurationUUID";

    /** job configuration container */
    private final JobConfiguration config;

    /**
     * Special task that will execute the referenced job configuration.
     * 
     * @param parent parent process
     */
    public TaskJobConfigurationImpl(ProcessChainTask parent,
            JobConfiguration config) {
        super(parent);
        // A job configuration is required; without one, every later call would have nothing to
        // execute.
        if (config == null) {
            throw new IllegalArgumentException("config is a required parameter");
        }
        this.config = config;
    }

    /** provide the job configuration */
    public JobConfiguration getJobConfiguration() {
        return config;
    }

    /** @see com.cyrinor.beehive.core.capi.process.ProcessChainTask#run(com.cyrinor.beehive.core.capi.process.ProcessChainProcess) */
    public Integer run(ProcessChainProcess process) {
        // This event receives the result, and the code below waits on it.
        RemoteProcessChainJobEvent resultEvent = new RemoteProcessChainJobEvent();
        ExecuteProcessChainJobEvent event = new ExecuteProcessChainJobEvent(
                config.getUUID(), process, resultEvent);
        // The process ID is attached to the event as the parent process ID.
        event.setParentProcessID(process.getUUID());
        /** try to execute and provide the result */
        Integer result = ProcessConstants.STATUS_ERROR;
        try {
            Logger.debug(this, "Distribute process chain job event '{}' with timeout {} {}", process.getName(), process.getTimeout(), process.getTimeoutUnit().toString());
            // Distribution may throw IOException. With a process timeout of 60 MINUTES, the wait
            // afterwards lasts 61 minutes.
            event.distributeJob();
            // wait one time unit longer than the process timeout
            result = resultEvent.get(process.getTimeout() + 1, process.getTimeoutUnit());
            // A null result from the wait becomes STATUS_ERROR instead of being returned.
            if (result == null) {
                Logger.error(this, "Execution of job '{}' got no result.",
                        getProcessName());
                result = ProcessConstants.STATUS_ERROR;
            } else {
                Logger.debug(this,
                        "Execution of job '{}' got result '{}' of event {}.",
                        getProcessName(), result, resultEvent);

            }
        } catch (IOException e) {
            // only in case of distribution error
            Logger.error(this, "Execution of job '{}' failed.", getProcessName(), e);
            // Only a distribution IOException is caught here. Other exceptions pass to the caller.
            result = ProcessConstants.STATUS_ERROR;
        }
        return result;
    }

    /** @see com.cyrinor.beehive.core.capi.process.ProcessChainTask#getProcessType() */
    public String getProcessType() {
        return PROCESS_TYPE;
    }

    @Override
    public String getProcessName() {
        // The superclass returns the set name, or the process type when no name is set.
        String name = super.getProcessName();
        if (name == null) {
            name = config.getName();
        }
        return name;
    }

    @Override
    protected void storeData(ProcessChainProcess process) {
        super.storeData(process);
        // The configuration UUID is added after the base data, so it sits alongside the
        // description, ignored status and domain attributes.
        process.putString(ATTRIBUTE_JOBCONFIG_UUID, config.getUUID());
    }

}
