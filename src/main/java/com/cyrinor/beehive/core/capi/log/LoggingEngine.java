package com.cyrinor.beehive.core.capi.log;

/**
 * The Interface LoggingEngine represents the current state of the logging
 * engine. It allows to access the log system data of the server and the cluster.
 */
public interface LoggingEngine
{
    /**
     * Gets the server log system data.
     * 
     * @return the server log system data
     */
    LogSystemData getServerLogSystemData();

    /**
     * Gets the cluster log system data.
     * 
     * @return the cluster log system data
     */
    LogSystemData getClusterLogSystemData();
}
