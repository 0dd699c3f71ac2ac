package com.cyrinor.beehive.core.rapi.staging;

/**
 * TargetSystemValidationException, thrown if the TargetSystem is invalid, e.g. when copying the StagingProcess.
 */
public class TargetSystemValidationException extends Exception implements java.io.Serializable
{
    /**
     * StagingService.copyStagingProcess is the only service method that declares this exception.
     */
    public TargetSystemValidationException(String aMessage)
    {
        super(aMessage);
    }
}
