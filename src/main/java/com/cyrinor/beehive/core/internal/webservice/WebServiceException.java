package com.cyrinor.beehive.core.internal.webservice;

/**
 * Exception occurred during web service modification.
 */
public class WebServiceException extends Exception
{

/**
 * Creates an exception with the given message.
 */
public WebServiceException (String message)
{
    super (message);
}
}
