package com.cyrinor.beehive.component.internal.jxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="componentElement"&gt;
 *       &lt;choice maxOccurs="unbounded" minOccurs="0"&gt;
 *         &lt;element ref="contract"/&gt;
 *         &lt;element ref="implementation"/&gt;
 *         &lt;element ref="instance"/&gt;
 *         &lt;element ref="replace"/&gt;
 *         &lt;element ref="fulfill"/&gt;
 *       &lt;/choice&gt;
 *       &lt;attribute name="scope"&gt;
 *         &lt;simpleType&gt;
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *             &lt;pattern value="(app|session|request|global)"/&gt;
 *           &lt;/restriction&gt;
 *         &lt;/simpleType&gt;
 *       &lt;/attribute&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "contractOrImplementationOrInstance"
})
@XmlRootElement(name = "components")
public class Components
    extends ComponentElement
{

    /**
     * List of all contracts, implementations, instances, replacements and fulfillments from
     * the descriptors.
     */
    @XmlElements({
        // Each element name maps to one class, so unmarshalling keeps all five kinds in one list,
        // in document order.
        @XmlElement(name = "contract", type = Contract.class),
        @XmlElement(name = "implementation", type = Implementation.class),
        @XmlElement(name = "instance", type = InstanceType.class),
        @XmlElement(name = "replace", type = Replace.class),
        @XmlElement(name = "fulfill", type = Fulfill.class)
    })
    protected List<ComponentElement> contractOrImplementationOrInstance;
    /**
     * The attribute holds the default scope for all instances in the
     * descriptor. It can be overridden from the definition of the instance itself.
     */
    @XmlAttribute(name = "scope")
    protected String scope;

    /**
     * Gets the value of the contractOrImplementationOrInstance property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the contractOrImplementationOrInstance property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getContractOrImplementationOrInstance().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Contract }
     * {@link Implementation }
     * {@link InstanceType }
     * {@link Replace }
     * {@link Fulfill }
     *
     *
     */
    public List<ComponentElement> getContractOrImplementationOrInstance() {
        // The list is created lazily, so the Loader can iterate it even for a components element
        // with no children.
        if (contractOrImplementationOrInstance == null) {
            contractOrImplementationOrInstance = new ArrayList<>();
        }
        return this.contractOrImplementationOrInstance;
    }

    /**
     * Returns whether contractOrImplementationOrInstance is set.
     */
    public boolean isSetContractOrImplementationOrInstance() {
        // An empty list counts as unset, the same as null.
        return ((this.contractOrImplementationOrInstance!= null)
            && (!this.contractOrImplementationOrInstance.isEmpty()));
    }

    /**
     * unSets the value of the contractOrImplementationOrInstance property.
     *
     */
    public void unsetContractOrImplementationOrInstance() {
        // After unset, the next getter call returns a new empty list.
        this.contractOrImplementationOrInstance = null;
    }

    /**
     * Gets the value of the scope property, "global" if not set.
     *
     * possible object is
     * {@link String }
     *
     */
    public String getScope() {
        // The default is returned but not stored, so isSetScope still reports false for a missing
        // attribute.
        if (scope == null) {
            return "global";
        } else {
            return scope;
        }
    }

    /**
     * Sets the value of the scope property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setScope(String value) {
        // Any string is accepted. The allowed values app, session, request and global are not
        // checked by this setter.
        this.scope = value;
    }

    /**
     * Returns whether scope is set.
     *
     */
    public boolean isSetScope() {
        // This checks the raw field. Use it to tell a missing attribute apart from an explicit
        // "global", since getScope never returns null.
        return (this.scope!= null);
    }

}
