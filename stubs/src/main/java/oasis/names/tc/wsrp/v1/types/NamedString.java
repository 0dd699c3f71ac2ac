package oasis.names.tc.wsrp.v1.types;

/**
 * STAND-IN for the WSRP 1.0 data type <code>NamedString</code> of the OASIS schema
 * (namespace urn:oasis:names:tc:wsrp:v1:types), which no served library holds. A plain bean with
 * only the properties that the WSRP producer reads or writes.
 */
public class NamedString implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;

    private String value;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
