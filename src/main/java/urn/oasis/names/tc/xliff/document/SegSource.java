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
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Maps the seg-source element: the source text with its segmentation. The content is mixed: text parts are read as strings, inline elements
 * (g, x, bx, ex, ph, bpt, ept, it, sub, mrk) are kept as DOM elements, in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "seg-source")
public class SegSource {

    @XmlMixed
    @XmlAnyElement(lax = true)
    protected List<Object> content;
    // Bound to xml:lang in the XML namespace, not to a plain lang attribute.
    @XmlAttribute(name = "lang", namespace = "http://www.w3.org/XML/1998/namespace")
    protected String lang;
    @XmlAttribute(name = "ts")
    protected String ts;
    // Attributes not mapped to a field collect here by qualified name.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     *  Gets the content of the element: strings and inline elements.
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.</p>
     */
    public List<Object> getContent() {
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return this.content;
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
     *  Gets the content of the ts attribute.
     *
     */
    public String getTs() {
        return ts;
    }

    /**
     *  Set the content of the ts attribute.
     *
     */
    public void setTs(String value) {
        this.ts = value;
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
