package com.cyrinor.beehive.core.internal.replication.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GroupRefType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GroupRefType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="ref" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GroupRefType")
public class GroupRefType
{

    /**
     * This is bound as an XML attribute, not an element. It stays null when the attribute is
     * absent, because no default is declared.
     */
    @XmlAttribute(name = "ref")
    protected String ref;

    /**
     * Gets the value of the ref property.
     * 
     * @return possible object is {@link String }
     * @see String
     */
    public String getRef()
    {
        return ref;
    }

    /**
     * Sets the value of the ref property.
     * 
     * @param value allowed object is {@link String }
     * @see String
     */
    public void setRef(String value)
    {
        // No check is made; null or any string is stored as given.
        ref = value;
    }

}
