package com.cyrinor.beehive.monitor.capi.mbean;

/**
 * This interface is an JMX compliant interface for a MBean holding
 * the various properties of the System sessions.
 * If oneself wants to add session or request relevant MBean attribute, this
 * should be done in this MBean interface.
 */
public interface SessionRequestInformationMBean
{
    
    /**
     * Returns, if session persistence is enabled or not.
     *
     * @return true, if session persistence is enabled
     */
    public boolean getSessionPersistenceEnabled();

    /**
     * Returns, if check for restored sessions is enabled or not.
     *
     * @return true, if check for restored sessions is enabled
     */
    public boolean getCheckRestoredSessionsEnabled();
    
    /**
     * Returns the number of active sessions on the application server.
     *
     * @return The number of active sessions
     */
    public int getNumberOfActiveSessions();

    /**
     * Returns the total number of sessions on the application server
     *
     * @return The number of total sessions
     */
    public int getTotalNumberOfSessions();

    /**
     * Returns the average number of sessions per running day on the application server
     *
     * @return The number of sessions per day
     */
    public int getAverageNumberOfSessionsPerDay();


    /**
     * Returns the number of running requests on the application server
     *
     * @return The number of running requests
     */
    public int getNumberOfActiveRequests();

    /**
     * Returns the total number of requests on the application server
     *
     * @return The number of total requests
     */
    public int getTotalNumberOfRequests();

    /**
     * Returns the average number of requests per running day on the application server
     *
     * @return The number of requests per day
     */
    public int getAverageNumberOfRequestsPerDay();
}
