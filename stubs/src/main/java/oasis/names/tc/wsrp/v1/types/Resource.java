package oasis.names.tc.wsrp.v1.types;

/**
 * STAND-IN for the WSRP 1.0 data type <code>Resource</code> of the OASIS schema
 * (namespace urn:oasis:names:tc:wsrp:v1:types), which no served library holds. A plain bean with
 * only the properties that the WSRP producer reads or writes.
 */
public class Resource implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private ResourceValue[] values;

    private Extension[] extensions;

    private String resourceName;

    public ResourceValue[] getValues()
    {
        return values;
    }

    public ResourceValue getValues(int i)
    {
        return this.values[i];
    }

    public void setValues(ResourceValue[] values)
    {
        this.values = values;
    }

    public void setValues(int i, ResourceValue value)
    {
        this.values[i] = value;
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

    public String getResourceName()
    {
        return resourceName;
    }

    public void setResourceName(String resourceName)
    {
        this.resourceName = resourceName;
    }
}
