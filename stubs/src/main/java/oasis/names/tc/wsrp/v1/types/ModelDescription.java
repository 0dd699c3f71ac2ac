package oasis.names.tc.wsrp.v1.types;

/**
 * STAND-IN for the WSRP 1.0 data type <code>ModelDescription</code> of the OASIS schema
 * (namespace urn:oasis:names:tc:wsrp:v1:types), which no served library holds. A plain bean with
 * only the properties that the WSRP producer reads or writes.
 */
public class ModelDescription implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private PropertyDescription[] propertyDescriptions;

    private ModelTypes modelTypes;

    private Extension[] extensions;

    public PropertyDescription[] getPropertyDescriptions()
    {
        return propertyDescriptions;
    }

    public PropertyDescription getPropertyDescriptions(int i)
    {
        return this.propertyDescriptions[i];
    }

    public void setPropertyDescriptions(PropertyDescription[] propertyDescriptions)
    {
        this.propertyDescriptions = propertyDescriptions;
    }

    public void setPropertyDescriptions(int i, PropertyDescription value)
    {
        this.propertyDescriptions[i] = value;
    }

    public ModelTypes getModelTypes()
    {
        return modelTypes;
    }

    public void setModelTypes(ModelTypes modelTypes)
    {
        this.modelTypes = modelTypes;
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
