package com.cyrinor.beehive.core.capi.common;

/**
 * LoopException
 * Signals that a loop was detected and can not be processed.
 */
public class LoopException extends Exception
{
    /**
     * LoopException
     * LoopException constructor
     */
    public LoopException()
    {
        // Checked, so callers that may run into a loop must catch or declare it.
        super();
    }

    /**
     * LoopException
     * LoopException constructor
     * 
     * @param msg
     *            the detail message
     */
    public LoopException(String msg)
    {
        super(msg);
    }
}
