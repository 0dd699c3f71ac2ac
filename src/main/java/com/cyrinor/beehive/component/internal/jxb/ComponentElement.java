package com.cyrinor.beehive.component.internal.jxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for componentElement complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "componentElement", propOrder = {
    "description"
})
@XmlSeeAlso({
    // XmlSeeAlso lets a context built from one class also bind these subclasses of
    // componentElement.
    Fulfill.class,
    InstanceType.class,
    Implements.class,
    Requires.class,
    Implementation.class,
    Contract.class,
    Components.class
})
public class ComponentElement {

    /**
     * description texts, that are the base for all jxb objects, that contain a subset
     * of an components schema instance.
     */
    protected List<String> description;

    /**
     * Gets the value of the description property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the description property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDescription().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getDescription() {
        // The list is created lazily so the getter never returns null. An element without
        // description text has no list until it is first asked for one.
        if (description == null) {
            description = new ArrayList<>();
        }
        return description;
    }

    /**
     * Returns whether the description property is set.
     *
     */
    public boolean isSetDescription() {
        // An empty list counts as unset, the same as null.
        return ((this.description != null) && (!this.description.isEmpty()));
    }

    /**
     * UnSets the value of the description property.
     *
     */
    public void unsetDescription() {
        // After unset, the next getDescription call returns a new empty list, not the old one.
        this.description = null;
    }

}
