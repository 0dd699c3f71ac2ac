package com.cyrinor.beehive.core.internal.staging;

/**
 * Exception class for handling staging exceptions
 */
public class StagingException extends java.lang.Exception
{
     /**
      * Constructor for StagingException.
      * @param aMessage String - message of the exception
      */
     public StagingException(String aMessage)
     {
        // Only a message is kept; no cause exception is chained.
        super(aMessage);
     }    
}
