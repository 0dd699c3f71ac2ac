/*
 * Accepts a ServerInformation only if it matches the configured type, ignoring case, and the exact
 * status; a null criterion matches any value, so (null, null) accepts every server.
 */
package com.cyrinor.beehive.core.internal.registration;

import com.cyrinor.beehive.foundation.util.FilterCondition;

/**
 * Filter condition for {@link ServerInformation}.
 *
 */
public class ServerInfoFilterCondition extends FilterCondition<ServerInformation>
{

    private String type;
    private String status;

    /**
     * Create condition instance.
     *
     * @param type
     *            server type
     * @param status
     *            server status
     */
    public ServerInfoFilterCondition(String type, String status)
    {
        this.type = type;
        this.status = status;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.foundation.util.FilterCondition#isValid(java.lang.Object)
     */
    public boolean isValid(ServerInformation anObject)
    {
        ServerInformation info = anObject;

        // A server whose type is null fails any non-null type filter, because equalsIgnoreCase
        // returns false for null.
        if ((type != null) && (!type.equalsIgnoreCase(info.getType())))
        {
            return false;
        }

        // Unlike type, status comparison is case-sensitive.
        if ((status != null) && (!status.equals(info.getStatus())))
        {
            return false;
        }

        return true;
    }

}
