package oasis.names.tc.wsrp.v1.types;

/**
 * STAND-IN for the WSRP 1.0 data type <code>CacheControl</code> of the OASIS schema
 * (namespace urn:oasis:names:tc:wsrp:v1:types), which no served library holds. A plain bean with
 * only the properties that the WSRP producer reads or writes.
 */
public class CacheControl implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private int expires;

    private String userScope;

    public int getExpires()
    {
        return expires;
    }

    public void setExpires(int expires)
    {
        this.expires = expires;
    }

    public String getUserScope()
    {
        return userScope;
    }

    public void setUserScope(String userScope)
    {
        this.userScope = userScope;
    }
}
