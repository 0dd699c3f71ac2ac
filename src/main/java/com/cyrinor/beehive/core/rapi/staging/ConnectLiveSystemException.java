/*
 * Exception with a message and a cause; the cause is passed to the ConnectException constructor
 * and also kept in its own field for getOriginalException.
 */
package com.cyrinor.beehive.core.rapi.staging;

import com.cyrinor.beehive.core.rapi.soap.ConnectException;

public class ConnectLiveSystemException extends ConnectException
{
    private static final long serialVersionUID = 1L;
    private Exception originalException;

    public ConnectLiveSystemException(String aMessage, Exception ex)
    {
        super(aMessage,ex);
        originalException = ex;
    }

    public Exception getOriginalException()
    {
        return originalException;
    }
}
