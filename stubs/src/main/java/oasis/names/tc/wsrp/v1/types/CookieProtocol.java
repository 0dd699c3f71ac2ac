package oasis.names.tc.wsrp.v1.types;

/**
 * STAND-IN for the WSRP 1.0 enumeration <code>CookieProtocol</code> of the OASIS schema
 * (namespace urn:oasis:names:tc:wsrp:v1:types), which no served library holds: whether a consumer
 * must call initCookie before the other operations, and for whom.
 */
public enum CookieProtocol
{
    none, perUser, perGroup;

    /**
     * @return the value as it stands in the schema
     */
    public String getValue()
    {
        return name();
    }
}
