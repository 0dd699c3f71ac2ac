package oasis.names.tc.wsrp.v1.types;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.apache.axis.description.AttributeDesc;
import org.apache.axis.description.TypeDesc;

/**
 * STAND-IN for the WSRP 1.0 data type <code>PropertyDescription</code> of the OASIS schema
 * (namespace urn:oasis:names:tc:wsrp:v1:types), which no served library holds. A plain bean with
 * only the properties that the WSRP producer reads or writes.
 */
public class PropertyDescription implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Tells Axis how the bean stands in the schema type: name and type are attributes;
     * the other members are elements.
     */
    private static final TypeDesc TYPE_DESC = new TypeDesc(PropertyDescription.class, true);

    static
    {
        TYPE_DESC.setXmlType(new QName("urn:oasis:names:tc:wsrp:v1:types", "PropertyDescription"));
        AttributeDesc name = new AttributeDesc();
        name.setFieldName("name");
        name.setXmlName(new QName("", "name"));
        name.setXmlType(new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "string"));
        TYPE_DESC.addFieldDesc(name);
        AttributeDesc type = new AttributeDesc();
        type.setFieldName("type");
        type.setXmlName(new QName("", "type"));
        type.setXmlType(new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "QName"));
        TYPE_DESC.addFieldDesc(type);
    }

    /**
     * @return the type description that Axis looks up by this name
     */
    public static TypeDesc getTypeDesc()
    {
        return TYPE_DESC;
    }

    private LocalizedString label;

    private LocalizedString hint;

    private Extension[] extensions;

    private String name;

    private QName type;

    public LocalizedString getLabel()
    {
        return label;
    }

    public void setLabel(LocalizedString label)
    {
        this.label = label;
    }

    public LocalizedString getHint()
    {
        return hint;
    }

    public void setHint(LocalizedString hint)
    {
        this.hint = hint;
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

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public QName getType()
    {
        return type;
    }

    public void setType(QName type)
    {
        this.type = type;
    }
}
