package com.cyrinor.beehive.core.capi.license;

/**
 * Thrown when the data for a license audit report can not be gathered or written.
 */
public class AuditException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param msg the detail message
     */
    public AuditException(String msg)
    {
        super(msg);
    }

    /**
     * @param msg the detail message
     * @param cause the cause
     */
    public AuditException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
