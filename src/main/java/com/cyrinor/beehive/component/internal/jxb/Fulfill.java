package com.cyrinor.beehive.component.internal.jxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *       &lt;sequence&gt;
 *         &lt;element ref="instance" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="requirement" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="with" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="value" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="of" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "instance"
})
@XmlRootElement(name = "fulfill")
public class Fulfill
    extends ComponentElement
{

    /**
     * list of all instances of this fulfillment.
     */
    protected List<InstanceType> instance;

    /**
     * the name of the requirement from a referenced component.
     */
    @XmlAttribute(name = "requirement", required = true)
    protected String requirement;

    /**
     * this instance is loaded for fulfill this requirement.
     */
    @XmlAttribute(name = "with")
    protected String with;

    /**
     * if the fulfillment is a value fulfillment, its setted with this property.
     */
    @XmlAttribute(name = "value")
    protected String value;

    /**
     * the name of the refrenced component.
     */
    @XmlAttribute(name = "of")
    protected String of;

    /**
     * Gets the value of the instance property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the instance property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getInstance().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link InstanceType }
     *
     *
     */
    public List<InstanceType> getInstance() {
        // The list is created lazily, so the Loader's isEmpty check also works when the element
        // has no nested instances.
        if (instance == null) {
            instance = new ArrayList<>();
        }
        return this.instance;
    }

    /**
     * Returns whether instance is set.
     *
     */
    public boolean isSetInstance() {
        // An empty list counts as unset, the same as null.
        return ((this.instance!= null)
            && (!this.instance.isEmpty()));
    }

    /**
     * unSets the value of the instance property.
     *
     */
    public void unsetInstance() {
        // After unset, the next getInstance call returns a new empty list.
        this.instance = null;
    }

    /**
     * Gets the value of the requirement property.
     *
     * possible object is
     * {@link String }
     *
     */
    public String getRequirement() {
        // This becomes the property name of the fulfillment, the key under which an
        // implementation's requirement is stored.
        return requirement;
    }

    /**
     * Sets the value of the requirement property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRequirement(String value) {
        this.requirement = value;
    }

    /**
     * Returns whether requirement is set.
     *
     */
    public boolean isSetRequirement() {
        return (this.requirement!= null);
    }

    /**
     * Gets the value of the with property.
     *
     * possible object is
     * {@link String }
     *
     */
    public String getWith() {
        // This becomes the fulfillment target. When nested instances exist, the Loader replaces it
        // with each nested instance's name.
        return with;
    }

    /**
     * Sets the value of the with property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setWith(String value) {
        this.with = value;
    }

    /**
     * Returns whether with is set.
     *
     */
    public boolean isSetWith() {
        return (this.with!= null);
    }

    /**
     * Gets the value of the value property.
     *
     * possible object is
     * {@link String }
     *
     */
    public String getValue() {
        // value and with are independent attributes. Both may be set, and both are copied into the
        // fulfillment.
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns whether value is set.
     *
     */
    public boolean isSetValue() {
        return (this.value!= null);
    }

    /**
     * Gets the value of the of property.
     *
     * possible object is
     * {@link String }
     *
     */
    public String getOf() {
        // The requirer is taken from this only for a top-level fulfill. A fulfill nested in an
        // instance uses that instance's name instead.
        return of;
    }

    /**
     * Sets the value of the of property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setOf(String value) {
        this.of = value;
    }

    /**
     * Returns whether of is set.
     *
     */
    public boolean isSetOf() {
        // This checks only for null. The Loader does not consult it and copies the value either
        // way.
        return (this.of!= null);
    }

}
