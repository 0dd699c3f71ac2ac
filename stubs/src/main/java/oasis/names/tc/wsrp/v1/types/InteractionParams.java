package oasis.names.tc.wsrp.v1.types;

/**
 * STAND-IN for the WSRP 1.0 data type <code>InteractionParams</code> of the OASIS schema
 * (namespace urn:oasis:names:tc:wsrp:v1:types), which no served library holds. A plain bean with
 * only the properties that the WSRP producer reads or writes.
 */
public class InteractionParams implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private NamedString[] formParameters;

    public NamedString[] getFormParameters()
    {
        return formParameters;
    }

    public NamedString getFormParameters(int i)
    {
        return this.formParameters[i];
    }

    public void setFormParameters(NamedString[] formParameters)
    {
        this.formParameters = formParameters;
    }

    public void setFormParameters(int i, NamedString value)
    {
        this.formParameters[i] = value;
    }
}
