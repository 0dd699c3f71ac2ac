package oasis.names.tc.wsrp.v1.types;

import javax.xml.namespace.QName;

/**
 * STAND-IN for the WSRP 1.0 data type <code>PropertyDescription</code> of the OASIS schema
 * (namespace urn:oasis:names:tc:wsrp:v1:types), which no served library holds. A plain bean with
 * only the properties that the WSRP producer reads or writes.
 */
public class PropertyDescription implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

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
