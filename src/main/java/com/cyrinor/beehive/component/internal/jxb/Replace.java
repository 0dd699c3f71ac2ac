package com.cyrinor.beehive.component.internal.jxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Representation of an <code>replace</code> element.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "replace")
public class Replace extends InstanceType {

    /**
     * Adds delegate to everything inherited from InstanceType, including the with attribute and
     * the fulfill children. Like the others, required here does not stop null after unmarshalling.
     */
    @XmlAttribute(name = "delegate", required = true)
    protected String delegate;

    /**
     * Gets the value of the delegate property.
     *
     * @return the name of the delegated instance
     */
    public String getDelegate() {
        return delegate;
    }

    /**
     * Sets the value of the delegate property.
     *
     * @param value
     *            delegated instance name to set. *
     */
    public void setDelegate(String value) {
        this.delegate = value;
    }

    /**
     * Checks if there is content in the delegate property.
     *
     * @return a flag, whether there is a content
     */
    public boolean isSetDelegate() {
        return (this.delegate != null);
    }

}
