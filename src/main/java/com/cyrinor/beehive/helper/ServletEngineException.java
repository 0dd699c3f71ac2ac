/*
 * Unchecked exception for servlet-engine setup failures; CyrinorHelper throws it, wrapping the
 * IOException, when appserver.properties cannot be read. Every constructor passes straight through
 * to RuntimeException.
 */
package com.cyrinor.beehive.helper;

public class ServletEngineException extends RuntimeException
{

    private static final long serialVersionUID = 2784876865258164577L;

    public ServletEngineException()
    {
        super();
    }

    public ServletEngineException(String message)
    {
        super(message);
    }

    public ServletEngineException(Throwable cause)
    {
        super(cause);
    }

    public ServletEngineException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ServletEngineException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace)
    {
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
