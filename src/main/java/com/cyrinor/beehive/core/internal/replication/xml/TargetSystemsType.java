package com.cyrinor.beehive.core.internal.replication.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TargetSystemsType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TargetSystemsType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="target-system" type="{http://www.cyrinor.com/xml/ns/enfinity/7.5.0/core/replication}TargetSystemType" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TargetSystemsType", propOrder = { "targetSystem" })
public class TargetSystemsType
{

    // Each target-system element becomes one entry, in document order. required=true is not
    // enforced on read.
    @XmlElement(name = "target-system", required = true)
    protected List<TargetSystemType> targetSystem;
    // This is the holder's own id attribute, separate from each target-system's id.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Gets the value of the targetSystem property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
     * to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the targetSystem property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getTargetSystem().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link TargetSystemType }
     * 
     * 
     * @return The value of the targetSystem property.
     */
    public List<TargetSystemType> getTargetSystem()
    {
        // The list is created lazily so callers never see null. Changes to it apply to this
        // object.
        if (targetSystem == null)
        {
            targetSystem = new ArrayList<TargetSystemType>();
        }
        return this.targetSystem;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link String }
     * @see String
     */
    public String getId()
    {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value allowed object is {@link String }
     * @see String
     */
    public void setId(String value)
    {
        this.id = value;
    }

}
