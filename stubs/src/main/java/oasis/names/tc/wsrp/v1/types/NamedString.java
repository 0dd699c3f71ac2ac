package oasis.names.tc.wsrp.v1.types;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.apache.axis.description.AttributeDesc;
import org.apache.axis.description.TypeDesc;

/**
 * STAND-IN for the WSRP 1.0 data type <code>NamedString</code> of the OASIS schema
 * (namespace urn:oasis:names:tc:wsrp:v1:types), which no served library holds. A plain bean with
 * only the properties that the WSRP producer reads or writes.
 */
public class NamedString implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Tells Axis how the bean stands in the schema type: name is an attribute;
     * the other members are elements.
     */
    private static final TypeDesc TYPE_DESC = new TypeDesc(NamedString.class, true);

    static
    {
        TYPE_DESC.setXmlType(new QName("urn:oasis:names:tc:wsrp:v1:types", "NamedString"));
        AttributeDesc name = new AttributeDesc();
        name.setFieldName("name");
        name.setXmlName(new QName("", "name"));
        name.setXmlType(new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "string"));
        TYPE_DESC.addFieldDesc(name);
    }

    /**
     * @return the type description that Axis looks up by this name
     */
    public static TypeDesc getTypeDesc()
    {
        return TYPE_DESC;
    }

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
