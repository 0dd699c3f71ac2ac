package oasis.names.tc.wsrp.v1.types;

/**
 * STAND-IN for the WSRP 1.0 data type <code>MarkupContext</code> of the OASIS schema
 * (namespace urn:oasis:names:tc:wsrp:v1:types), which no served library holds. A plain bean with
 * only the properties that the WSRP producer reads or writes.
 */
public class MarkupContext implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String mimeType;

    private String markupString;

    private String locale;

    private Boolean requiresUrlRewriting;

    private CacheControl cacheControl;

    public String getMimeType()
    {
        return mimeType;
    }

    public void setMimeType(String mimeType)
    {
        this.mimeType = mimeType;
    }

    public String getMarkupString()
    {
        return markupString;
    }

    public void setMarkupString(String markupString)
    {
        this.markupString = markupString;
    }

    public String getLocale()
    {
        return locale;
    }

    public void setLocale(String locale)
    {
        this.locale = locale;
    }

    public Boolean getRequiresUrlRewriting()
    {
        return requiresUrlRewriting;
    }

    public void setRequiresUrlRewriting(Boolean requiresUrlRewriting)
    {
        this.requiresUrlRewriting = requiresUrlRewriting;
    }

    public CacheControl getCacheControl()
    {
        return cacheControl;
    }

    public void setCacheControl(CacheControl cacheControl)
    {
        this.cacheControl = cacheControl;
    }
}
