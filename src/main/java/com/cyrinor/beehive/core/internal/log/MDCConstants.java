package com.cyrinor.beehive.core.internal.log;

/**
 * The log mask "dynamic" variables are stored with this names in the <code>MDC</code>.
 */
public final class MDCConstants
{
    /** This key holds object information about the job. */
    public static final String JOB = "job";
    /** This key holds the request information. */
    public static final String REQUEST = "request";
    /** This key holds the execution site. */
    public static final String EXECUTIONSITE = "executionsite";
    /** This key holds the process information. */
    public static final String PROCESS = "process";
    /** This key holds the request site. */
    public static final String REQUESTSITE = "requestsite";
    /** This key holds the request application. */
    public static final String REQUESTAPPLICATION = "requestapplication";
    /** This key holds the user. */
    public static final String USER = "user";
    /** This key holds the session. */
    public static final String SESSION = "session";
    /** This key holds the String representation of the pipeline stack. */
    public static final String PIPELINESTACK = "pipelinestack";
}
