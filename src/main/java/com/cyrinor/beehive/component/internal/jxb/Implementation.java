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
 * Representation of an <code>implementation</code> element.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"requiresOrImplements"})
@XmlRootElement(name = "implementation")
public class Implementation extends ComponentElement {

    // Both child kinds are collected into this one list in document order. Code that needs only
    // Requires or only Implements must check each entry's type. Only these two element types are
    // mapped for the list.
    @XmlElements({@XmlElement(name = "requires", type = Requires.class),
            @XmlElement(name = "implements", type = Implements.class)})
    protected List<ComponentElement> requiresOrImplements;

    // required only marks the attribute in the schema. Without schema validation, a missing name
    // still unmarshals as null.
    @XmlAttribute(name = "name", required = true)
    protected String name;

    // The field is named clazz because class is a Java keyword. With field access, the XML name
    // comes from the annotation, not the field.
    @XmlAttribute(name = "class")
    protected String clazz;

    @XmlAttribute(name = "factory")
    protected String factory;

    // The underscore avoids the implements keyword. This attribute is separate from the implements
    // child elements held in requiresOrImplements.
    @XmlAttribute(name = "implements")
    protected String _implements;

    @XmlAttribute(name = "start")
    protected String start;

    @XmlAttribute(name = "stop")
    protected String stop;

    /**
     * Gets the value of the requiresOrImplements property.
     * <p/>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the matching property in the JAXB bound object class.
     * <p/>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getRequiresOrImplements().add(newItem);
     * </pre>
     *
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link Requires } {@link Implements }
     *
     *
     * @return the list of requires and implements instances.
     */
    public List<ComponentElement> getRequiresOrImplements() {
        // Because the list is created lazily, calling this getter never makes
        // isSetRequiresOrImplements true on its own. An empty list still counts as unset.
        if (requiresOrImplements == null) {
            requiresOrImplements = new ArrayList<>();
        }
        return requiresOrImplements;
    }

    /**
     * Checks if there is content in the requiresOrImplements property.
     *
     * @return a flag, whether there is content.
     */
    public boolean isSetRequiresOrImplements() {
        return ((this.requiresOrImplements != null) && (!this.requiresOrImplements.isEmpty()));
    }

    // After this call, a list handed out earlier is no longer attached to this object. The next
    // get creates a fresh one.
    public void unsetRequiresOrImplements() {
        this.requiresOrImplements = null;
    }

    /**
     * Gets the value of the name property.
     *
     * @return the name of the property. <code>null</code> is valid.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *            the name of the property. *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Checks if there is content in the name property.
     *
     * @return a flag, whether there is content.
     */
    public boolean isSetName() {
        return (this.name != null);
    }

    /**
     * Gets the value of the clazz property.
     *
     * @return the class name of the property. <code>null</code> is valid.
     */
    public String getClazz() {
        return clazz;
    }

    /**
     * Sets the value of the clazz property.
     *
     * @param value
     *            the class name value in the property. *
     */
    public void setClazz(String value) {
        this.clazz = value;
    }

    /**
     * Checks if there is content in the clazz property.
     *
     * @return a flag, whether there is content.
     */
    public boolean isSetClazz() {
        return (this.clazz != null);
    }

    /**
     * Gets the value of the factory property.
     *
     * Defaults to <code>JavaBeanFactory</code> if no factory is set.
     *
     * @return the factory name of the property.
     */
    public String getFactory() {
        // The default exists only in this getter. With field access, a null field is marshalled
        // with no factory attribute, so isSetFactory is the way to tell an explicit factory from
        // the default.
        if (factory == null) {
            return "JavaBeanFactory";
        } else {
            return factory;
        }
    }

    /**
     * Sets the value of the factory property.
     *
     * @param value
     *            factory name to set. *
     */
    public void setFactory(String value) {
        this.factory = value;
    }

    /**
     * Checks if there is content in the factory property.
     *
     * @return a flag, whether there is content.
     */
    public boolean isSetFactory() {
        return (this.factory != null);
    }

    /**
     * Gets the value of the implements property.
     *
     * @return the implements name of the property. <code>null</code> is valid
     */
    public String getImplements() {
        return _implements;
    }

    /**
     * Sets the value of the implements property.
     *
     * @param value
     *            name to set. *
     */
    public void setImplements(String value) {
        this._implements = value;
    }

    /**
     * Checks if there is content in the implements property.
     *
     * @return a flag, whether there is content.
     */
    public boolean isSetImplements() {
        return (this._implements != null);
    }

    /**
     * Gets the value of the start property.
     *
     * @return the method name. <code>null</code> is valid.
     */
    public String getStart() {
        return start;
    }

    /**
     * Sets the value of the start property.
     *
     * @param value
     *            a method name. *
     */
    public void setStart(String value) {
        this.start = value;
    }

    /**
     * Checks if there is content in the start property.
     *
     * @return a flag, whether there is content.
     */
    public boolean isSetStart() {
        return (this.start != null);
    }

    /**
     * Gets the value of the stop property.
     *
     * @return method name. <code>null</code> is valid.
     */
    public String getStop() {
        return stop;
    }

    /**
     * Sets the value of the stop property.
     *
     * @param value
     *            a method name. *
     */
    public void setStop(String value) {
        this.stop = value;
    }

    /**
     * Checks if there is content in the stop property.
     *
     * @return a flag, whether there is content.
     */
    public boolean isSetStop() {
        return (this.stop != null);
    }

}
