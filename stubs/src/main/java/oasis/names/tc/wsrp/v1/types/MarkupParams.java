/*
 * Carries only locales, mimeTypes, mode, windowState and navigationalState, while the schema type
 * also holds secureClientCommunication, clientData, markupCharacterSets, validateTag,
 * validNewModes, validNewWindowStates and extensions.
 */
package oasis.names.tc.wsrp.v1.types;

/**
 * STAND-IN for the WSRP 1.0 data type <code>MarkupParams</code> of the OASIS schema
 * (namespace urn:oasis:names:tc:wsrp:v1:types), which no served library holds. A plain bean with
 * only the properties that the WSRP producer reads or writes.
 */
public class MarkupParams implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String[] locales;

    private String[] mimeTypes;

    private String mode;

    private String windowState;

    private String navigationalState;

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

    public String[] getMimeTypes()
    {
        return mimeTypes;
    }

    public String getMimeTypes(int i)
    {
        return this.mimeTypes[i];
    }

    public void setMimeTypes(String[] mimeTypes)
    {
        this.mimeTypes = mimeTypes;
    }

    public void setMimeTypes(int i, String value)
    {
        this.mimeTypes[i] = value;
    }

    public String getMode()
    {
        return mode;
    }

    public void setMode(String mode)
    {
        this.mode = mode;
    }

    public String getWindowState()
    {
        return windowState;
    }

    public void setWindowState(String windowState)
    {
        this.windowState = windowState;
    }

    public String getNavigationalState()
    {
        return navigationalState;
    }

    public void setNavigationalState(String navigationalState)
    {
        this.navigationalState = navigationalState;
    }
}
