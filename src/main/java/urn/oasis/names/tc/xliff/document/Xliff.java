package urn.oasis.names.tc.xliff.document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Maps the xliff root element. Its children are file elements, read as {@link File}, and elements
 * of other namespaces, kept as DOM elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "anyAndFile"
})
@XmlRootElement(name = "xliff")
public class Xliff {

    @XmlAnyElement(lax = true)
    protected List<Object> anyAndFile;
    @XmlAttribute(name = "version", required = true)
    protected String version;
    @XmlAttribute(name = "lang", namespace = "http://www.w3.org/XML/1998/namespace")
    protected String lang;
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     *  Gets the file elements and other child elements.
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.</p>
     */
    public List<Object> getAnyAndFile() {
        if (anyAndFile == null) {
            anyAndFile = new ArrayList<Object>();
        }
        return this.anyAndFile;
    }

    /**
     *  Gets the content of the version attribute.
     *
     */
    public String getVersion() {
        return version;
    }

    /**
     *  Set the content of the version attribute.
     *
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     *  Gets the content of the xml:lang attribute.
     *
     */
    public String getLang() {
        return lang;
    }

    /**
     *  Set the content of the xml:lang attribute.
     *
     */
    public void setLang(String value) {
        this.lang = value;
    }

    /**
     * custom attributes
     * <p>
     * This accessor method returns a reference to the live map.
     * </p>
     */
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
