package com.cyrinor.beehive.component.internal.jxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Representation of an <code>instance</code> element.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "instanceType", propOrder = { "fulfill" })
@XmlSeeAlso({ Replace.class })
public class InstanceType extends ComponentElement {

    // This field has no annotation. With field access it binds as repeated fulfill child elements
    // named after the field, and propOrder refers to that field name, so renaming the field
    // changes the XML.
    protected List<Fulfill> fulfill;

    @XmlAttribute(name = "name")
    protected String name;

    // In the schema, with is required while name is optional, so an instance may be anonymous but
    // still names an implementation.
    @XmlAttribute(name = "with", required = true)
    protected String with;

    @XmlAttribute(name = "scope")
    protected String scope;

    /**
     * Gets the value of the fulfill property.
     * <p/>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the fulfill property.
     * <p/>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getFulfill().add(newItem);
     * </pre>
     *
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link Fulfill }
     *
     *
     * @return the list of fulfills.
     */
    public List<Fulfill> getFulfill() {
        // Lazy creation means this getter alone never makes isSetFulfill true. An empty list still
        // counts as unset.
        if (fulfill == null) {
            fulfill = new ArrayList<>();
        }
        return fulfill;
    }

    /**
     * Checks if there is content in the fulfill property.
     *
     * @return a flag, whether there is a content.
     */
    public boolean isSetFulfill() {
        return ((this.fulfill != null) && (!this.fulfill.isEmpty()));
    }

    // A list returned earlier is detached by this call. The next getFulfill creates a new one.
    public void unsetFulfill() {
        this.fulfill = null;
    }

    /**
     * Returns the name of the instance.
     *
     * @return the instance name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *            the name for the instance. *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Checks if there is content in the name property.
     *
     * @return a flag, whether there is a content.
     */
    public boolean isSetName() {
        return (this.name != null);
    }

    /**
     * Returns the name of the linked implementation.
     *
     * @return the name of the implementation.
     */
    public String getWith() {
        return with;
    }

    /**
     * Sets the name of the implementation.
     *
     * @param value
     *            implementation name. *
     */
    public void setWith(String value) {
        this.with = value;
    }

    /**
     * Checks if there is content in the with property.
     *
     * @return a flag, whether there is a content.
     */
    public boolean isSetWith() {
        return (this.with != null);
    }

    // Unlike getFactory, this getter has no default. null means no scope attribute was given.
    public String getScope() {
        return scope;
    }

    /**
     * Sets the value of the scope property.
     *
     * @param value
     *            scope name. *
     */
    public void setScope(String value) {
        this.scope = value;
    }

    /**
     * Checks if there is content in the scope property.
     *
     * @return a flag, whether there is a content.
     */
    public boolean isSetScope() {
        return (this.scope != null);
    }

}
