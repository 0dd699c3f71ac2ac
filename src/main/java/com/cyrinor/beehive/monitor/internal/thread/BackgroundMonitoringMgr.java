package com.cyrinor.beehive.monitor.internal.thread;

import com.cyrinor.beehive.core.capi.common.Manager;

/**
 * Allows to start the background monitoring.
 *
 */
public interface BackgroundMonitoringMgr extends Manager
{

    /**
     * Registry that can be used to get this Manager.
     */
    String REGISTRY_NAME = "BackgroundMonitoringMgr";

    /**
     * Returns the name of the domain executing the monitoring pipeline.
     *
     * @return the domain name
     */
    String getDomainName();

    /**
     * Returns the monitoring pipeline name.
     *
     * @return the name of the pipeline
     */
    String getPipelineName();

    /**
     * Returns the pipeline start node.
     *
     * @return pipeline start node
     */
    String getStartNodeName();

    /**
     * Returns the timeout in minutes
     *
     * @return number or minutes
     */
    int getTimeout();

    /**
     * Returns the startup delay. This number specifies how many times the monitoring is performed, before the pipeline is
     * really starting to execute.
     *
     * @return startup delay
     */
    int getStartupDelay();

    /**
     * Sets the name of the domain executing the monitoring pipeline
     *
     * @param domainName
     */
    void setDomainName(String domainName);

    /**
     * Sets the pipeline name
     *
     * @param pipelineName
     */
    void setPipelineName(String pipelineName);

    /**
     * Sets the pipeline start node
     *
     * @param startNodeName
     */
    void setStartNodeName(String startNodeName);

    /**
     * Sets the number of minutes to wait inbetween the execution of the monitoring pipeline
     *
     * @param minutes
     */
    void setTimeout(int minutes);

    /**
     * Sets the startup delay. This number specifies the number of times the monitoring is executed, before the monitoring
     * pipeline is really started.
     *
     * @param count
     */
    void setStartupDelay(int count);

    /**
     * Starts the background monitoring execution.
     * Does nothing, when background monitoring is already running.
     */
    void startMonitoring();

    /**
     * Stops the background monitoring execution. Does nothing, when monitoring is not running.
     */
    void stopMonitoring();

    /**
     * Returns a flag whether monitoring is currently running.
     */
    boolean isMonitoringRunning();

}
