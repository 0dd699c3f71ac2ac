package oasis.names.tc.wsrp.v1.types;

/**
 * STAND-IN for the WSRP 1.0 data type <code>MarkupType</code> of the OASIS schema
 * (namespace urn:oasis:names:tc:wsrp:v1:types), which no served library holds. A plain bean with
 * only the properties that the WSRP producer reads or writes.
 */
public class MarkupType implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String mimeType;

    private String[] modes;

    private String[] windowStates;

    private String[] locales;

    /**
     * Extension in this stub holds no properties, so these extensions carry no content, whereas
     * the schema's Extension holds any element of another namespace.
     */
    private Extension[] extensions;

    public String getMimeType()
    {
        return mimeType;
    }

    public void setMimeType(String mimeType)
    {
        this.mimeType = mimeType;
    }

    public String[] getModes()
    {
        return modes;
    }

    public String getModes(int i)
    {
        return this.modes[i];
    }

    public void setModes(String[] modes)
    {
        this.modes = modes;
    }

    public void setModes(int i, String value)
    {
        this.modes[i] = value;
    }

    public String[] getWindowStates()
    {
        return windowStates;
    }

    public String getWindowStates(int i)
    {
        return this.windowStates[i];
    }

    public void setWindowStates(String[] windowStates)
    {
        this.windowStates = windowStates;
    }

    public void setWindowStates(int i, String value)
    {
        this.windowStates[i] = value;
    }

    public String[] getLocales()
    {
        return locales;
    }

    public String getLocales(int i)
    {
        return this.locales[i];
    }

    public void setLocales(String[] locales)
    {
        this.locales = locales;
    }

    public void setLocales(int i, String value)
    {
        this.locales[i] = value;
    }

    public Extension[] getExtensions()
    {
        return extensions;
    }

    public Extension getExtensions(int i)
    {
        return this.extensions[i];
    }

    public void setExtensions(Extension[] extensions)
    {
        this.extensions = extensions;
    }

    public void setExtensions(int i, Extension value)
    {
        this.extensions[i] = value;
    }
}
