package com.cyrinor.beehive.core.internal.search.ldap;

/**
 * LDAPConnectionException is thrown when trying to connect to an LDAP server with an invalid
 * configuration (@see LDAPConfiguration).
 */
public class LDAPConnectionException extends Exception
{
    /**
     * Error code OK
     */
    public static final int OK = 0;
    /**
     * Error code if host is unknown.
     */
    public static final int UNKNOWN_HOST = 1;
    /**
     * Error code if service is unavailable.
     */
    public static final int SERVICE_UNAVAILABLE = 2;
    /**
     * Error code no route to host.
     */
    public static final int NO_ROUTE_TO_HOST = 3;
    /**
     * Error code authorization error.
     */
    public static final int AUTHORIZATION_FAILURE = 4;
    /**
     * Error code if bindDN can't be found
     */
    public static final int BINDDN_NAME_NOT_FOUND = 5;
    /**
     * Error code if search base DN can't be found
     */
    public static final int SEARCHBASEDN_NAME_NOT_FOUND = 6;
    /**
     * Error code if unknown error occur.
     */
    public static final int UNKNOWN_ERROR = 7;
    /**
     * Error code if establishing a connection fails due timeout reached.
     */
    public static final int TIMEOUT_REACHED = 8;

    /**
     * Holds one of the constants above; the constructor accepts any int without checking it.
     */
    private final int errorCode;
    private final String description;
    /**
     * Constructor.
     * 
     * @param aDescription
     *            description text
     * @param anErrorCode
     *            error code
     */
    public LDAPConnectionException(String aDescription, int anErrorCode)
    {
        // Neither value is passed to the Exception constructor, so getMessage() returns null;
        // callers read getDescription() and getErrorCode() instead.
        description = aDescription; 
        errorCode   = anErrorCode; 
    } 
    /**
     * Get the description.
     * 
     * @return the description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Get the error code.
     * 
     * @return the error code
     */
    public int getErrorCode()
    {
        // LDAPConnectionValidator only produces codes 1 to 8; OK is never used by it.
        return errorCode;
    }
}
