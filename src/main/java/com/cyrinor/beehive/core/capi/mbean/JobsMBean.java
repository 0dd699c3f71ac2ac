package com.cyrinor.beehive.core.capi.mbean;

/**
 * Standard MBean naming requires this interface's name to be the implementing class name plus
 * "MBean".
 */
public interface JobsMBean
{
    /**
     * Runs a job by name
     * @param domainName The domain name
     * @param jobName The job name
     */
    public void run(String domainName, String jobName);
}
