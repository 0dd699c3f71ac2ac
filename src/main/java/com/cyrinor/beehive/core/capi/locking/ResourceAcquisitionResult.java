package com.cyrinor.beehive.core.capi.locking;

import com.cyrinor.beehive.core.internal.locking.ResourceLockException;

import java.io.Serializable;

/**
 * This class represents the result of an resource acquisition tried by a
 * process. In most cases it need not to be evaluated. The <code>wasSuccessful</code>-method indicates
 * whether the lock container was acquired of not. The <code>getErrorCode</code>-method gives one of the error
 * codes defined below to identify the kind of error occurred.
 * The following possible errors exist:
 *
 * <ul>
 *  <li><strong>lock contention exception</strong> occurs if an acquisition overlaps with already locked resource</li>
 *  <li><strong>duplicate id exception</strong> occurs if an equivalent acquisition tries to acquire a phantom resource</li>
 *  <li><strong>lock removal exception</strong> occurs on unknown error while removal of resources</li>
 *  <li><strong>transaction exception</strong> occurs on database transaction start, end, rollback problems</li>
 *  <li><strong>persistence exception</strong> occurs on persistence errors with the lock container</li>
 *  <li><strong>exception</strong> occurs if any other exception is thrown</li>
 *  <li><strong>no timeout exception</strong> occurs if one process wants to lock a recursively a resource</li>
 *  </ul>
 *
 */
public class ResourceAcquisitionResult implements Serializable
{
    /**
     * Indicates a successful acquisition.
     */
    public static final int ACQUISITION_OK = 0;

    /**
     * Indicates an undefined error.
     */
    public static final int ACQUISITION_UNDEF = -1;

    /**
     * The default 0 equals ACQUISITION_OK, so the no-argument and Acquisition constructors yield
     * successful results.
     */
    private int errorCode = 0;
    /**
     * Constructors given only a code keep this text. For example, new ResourceAcquisitionResult(5)
     * has code 5 and reason "n/a".
     */
    private String description = "n/a";
    private Throwable exception;
    private Resource contentionResource;
    private Process contentionProcess;
    private Acquisition acquisition;


    /**
     * Creates lock container result for an acquisition.
     *
     * @param acquisitionPrm lock container
     */
    public ResourceAcquisitionResult(Acquisition acquisitionPrm)
    {
        // Only this constructor sets the acquisition. Every other result returns null from
        // getAcquisition.
        acquisition = acquisitionPrm;
    }

    /**
     * Creates a successful acquisition result with description <code>n/a</code>
     * and error code {@value #ACQUISITION_OK}.
     */
    public ResourceAcquisitionResult()
    { }


    /**
     * Creates a result with an undefined error and the given description.
     */
    public ResourceAcquisitionResult(String errorDescription)
    {
        this(ACQUISITION_UNDEF, errorDescription);
    }

    /**
     * Creates a result with the given error code.
     */
    public ResourceAcquisitionResult(int errorCodePrm)
    {
        errorCode = errorCodePrm;
    }

    /**
     * Creates a result with an undefined error, described by the exception message.
     */
    public ResourceAcquisitionResult(Throwable exceptionPrm)
    {
        // getMessage() is called on the argument, so a null Throwable throws NullPointerException.
        // A message of null leaves the reason null.
        this(ACQUISITION_UNDEF, exceptionPrm.getMessage());

        exception = exceptionPrm;
    }

    /**
     * Creates a result with the given error code and exception.
     */
    public ResourceAcquisitionResult(int errorCodePrm, Throwable exceptionPrm)
    {
        // The reason stays "n/a" because this path passes no description.
        this(errorCodePrm);

        exception = exceptionPrm;
    }

    /**
     * Creates a result with an undefined error, the given description and exception.
     */
    public ResourceAcquisitionResult(String errorDescription, Throwable exceptionPrm)
    {
        this(ACQUISITION_UNDEF, errorDescription);

        exception = exceptionPrm;
    }

    /**
     * Creates a result with the given error code, description and exception.
     */
    public ResourceAcquisitionResult(int errorCodePrm, String errorDescription, Throwable exceptionPrm)
    {
        this(errorCodePrm, errorDescription);

        exception = exceptionPrm;
    }


    /**
     * Creates a result with the given error code and description.
     */
    public ResourceAcquisitionResult(int errorCodePrm, String errorDescription)
    {
        errorCode = errorCodePrm;
        description = errorDescription;
    }

    /**
     * Creates an unsuccessful result with information of the occurred error.
     *
     * @param resourceLockException exception which occurred while locking resources
     */
    public ResourceAcquisitionResult(ResourceLockException resourceLockException)
    {
        // This path stores no Throwable, so getException returns null. It is the only constructor
        // that fills the contention process and resource.
        errorCode = resourceLockException.getErrorCode();
        description = resourceLockException.getMessage();
        contentionProcess = resourceLockException.getContentionProcess();
        contentionResource = resourceLockException.getContentionResource();
    }

    /**
     * Returns <code>true</code> if acquisition was successful, otherwise <code>false</code>.
     *
     * @return true if successful, otherwise false
     */
    public boolean wasSuccessful()
    {
        // Success depends on the code alone. Any other code, including ACQUISITION_UNDEF (-1), is
        // a failure regardless of reason or exception.
        return errorCode == ACQUISITION_OK;
    }

    /**
     * Returns the error code of this result.
     *
     * @return errorCode If the acquisition was not successful.
     * @see #wasSuccessful()
     */
    public int getErrorCode()
    {
        return errorCode;
    }

    /**
    * @return the exception which occurred while locking the resources.
    */
    public Throwable getException()
    {
        return this.exception;
    }

    /**
     * If the acquisition was not successful this method will return a description (reason) of the failure.
     *
     * @see #wasSuccessful()
     */
    public String getReasonForFailure()
    {
        // A successful result returns "n/a" here, not null.
        return description;
    }

    /**
     * Returns the lock container for which this result was created.
     *
     * @return lock container
     */
    public Acquisition getAcquisition()
    {
        return acquisition;
    }

    /**
     * Get the Contention Process. Will be null if not set for exception
     *
     * @return Process
     */
    public Process getContentionProcess()
    {
        return this.contentionProcess;
    }

    /**
     * Get the Contention Resource. Will be null if not set for exception
     *
     * @return Resource
     */
    public Resource getContentionResource()
    {
        return this.contentionResource;
    }
}
