package oasis.names.tc.wsrp.v1.types;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.apache.axis.description.AttributeDesc;
import org.apache.axis.description.TypeDesc;

/**
 * STAND-IN for the WSRP 1.0 data type <code>ResourceValue</code> of the OASIS schema
 * (namespace urn:oasis:names:tc:wsrp:v1:types), which no served library holds. A plain bean with
 * only the properties that the WSRP producer reads or writes.
 */
public class ResourceValue implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Tells Axis how the bean stands in the schema type: lang is an attribute;
     * the other members are elements.
     */
    private static final TypeDesc TYPE_DESC = new TypeDesc(ResourceValue.class, true);

    static
    {
        TYPE_DESC.setXmlType(new QName("urn:oasis:names:tc:wsrp:v1:types", "ResourceValue"));
        AttributeDesc lang = new AttributeDesc();
        lang.setFieldName("lang");
        lang.setXmlName(new QName(XMLConstants.XML_NS_URI, "lang"));
        lang.setXmlType(new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "string"));
        TYPE_DESC.addFieldDesc(lang);
    }

    /**
     * @return the type description that Axis looks up by this name
     */
    public static TypeDesc getTypeDesc()
    {
        return TYPE_DESC;
    }

    private String value;

    private Extension[] extensions;

    private String lang;

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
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

    public String getLang()
    {
        return lang;
    }

    public void setLang(String lang)
    {
        this.lang = lang;
    }
}
