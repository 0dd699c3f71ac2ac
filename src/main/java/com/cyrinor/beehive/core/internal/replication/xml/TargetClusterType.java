package com.cyrinor.beehive.core.internal.replication.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TargetClusterType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TargetClusterType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="target-systems" type="{http://www.cyrinor.com/xml/ns/enfinity/7.5.0/core/replication}TargetSystemsType"/&gt;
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
@XmlType(name = "TargetClusterType", propOrder = { "targetSystems" })
public class TargetClusterType
{

    // There is no required flag here, so the field is null when target-systems is missing.
    @XmlElement(name = "target-systems")
    protected TargetSystemsType targetSystems;
    // Bound from an attribute; null when the id attribute is absent.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Gets the value of the targetSystems property.
     * 
     * @return possible object is {@link TargetSystemsType }
     * @see TargetSystemsType
     */
    public TargetSystemsType getTargetSystems()
    {
        // This returns the holder itself, or null. Callers must check before calling
        // getTargetSystem on it.
        return targetSystems;
    }

    /**
     * Sets the value of the targetSystems property.
     * 
     * @param value allowed object is {@link TargetSystemsType }
     * @see TargetSystemsType
     */
    public void setTargetSystems(TargetSystemsType value)
    {
        this.targetSystems = value;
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
