package oasis.names.tc.wsrp.v1.types;

/**
 * STAND-IN for the WSRP 1.0 data type <code>ResourceList</code> of the OASIS schema
 * (namespace urn:oasis:names:tc:wsrp:v1:types), which no served library holds. A plain bean with
 * only the properties that the WSRP producer reads or writes.
 */
public class ResourceList implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private Resource[] resources;

    private Extension[] extensions;

    public Resource[] getResources()
    {
        return resources;
    }

    public Resource getResources(int i)
    {
        return this.resources[i];
    }

    public void setResources(Resource[] resources)
    {
        this.resources = resources;
    }

    public void setResources(int i, Resource value)
    {
        this.resources[i] = value;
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
