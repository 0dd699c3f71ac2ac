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

import org.w3c.dom.Element;

/**
 * Maps the count-group element: counts (e.g. of words) of a unit. Its count children are kept as DOM elements, in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "count"
})
@XmlRootElement(name = "count-group")
public class CountGroup {

    @XmlAnyElement
    protected List<Element> count;
    @XmlAttribute(name = "name")
    protected String name;
    // Attributes not mapped to a field collect here by qualified name.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     *  Gets the count children.
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.</p>
     */
    public List<Element> getCount() {
        if (count == null) {
            count = new ArrayList<Element>();
        }
        return this.count;
    }

    /**
     *  Gets the content of the name attribute.
     *
     */
    public String getName() {
        return name;
    }

    /**
     *  Set the content of the name attribute.
     *
     */
    public void setName(String value) {
        this.name = value;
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
