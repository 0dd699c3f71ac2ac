package com.cyrinor.beehive.core.internal.replication.xml;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GroupType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GroupType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="business-unit-types" type="{http://www.w3.org/2001/XMLSchema}anySimpleType"/&gt;
 *         &lt;element name="locale" type="{http://www.cyrinor.com/xml/ns/enfinity/7.5.0/core/replication}LocalizedGroupType" maxOccurs="unbounded"/&gt;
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
@XmlType(name = "GroupType", propOrder = { "businessUnitTypes", "locale" })
public class GroupType
{

    // @XmlList makes one element hold whitespace-separated values. For example,
    // <business-unit-types>1 20 300</business-unit-types> reads as [1, 20, 300]. BigInteger takes
    // values of any size without overflow, and text that is not an integer cannot map to an entry.
    @XmlList
    @XmlElement(name = "business-unit-types", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected List<BigInteger> businessUnitTypes;
    // Each repeated locale element becomes one entry, kept in document order.
    @XmlElement(required = true)
    protected List<LocalizedGroupType> locale;
    // Changing this field name or propOrder also changes the binding. Names in propOrder must
    // match the field names, or building the JAXB context fails.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Gets the value of the businessUnitTypes property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
     * to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the businessUnitTypes property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getBusinessUnitTypes().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link BigInteger }
     * 
     * 
     * @return The value of the businessUnitTypes property.
     */
    public List<BigInteger> getBusinessUnitTypes()
    {
        // The list is created lazily, so callers never get null even when the element was missing.
        // The returned list is the live field, not a copy.
        if (businessUnitTypes == null)
        {
            businessUnitTypes = new ArrayList<BigInteger>();
        }
        return this.businessUnitTypes;
    }

    /**
     * Gets the value of the locale property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
     * to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the locale property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getLocale().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link LocalizedGroupType }
     * 
     * 
     * @return The value of the locale property.
     */
    public List<LocalizedGroupType> getLocale()
    {
        // The same lazy rule applies: an empty list means no locale elements were read or added.
        if (locale == null)
        {
            locale = new ArrayList<LocalizedGroupType>();
        }
        return this.locale;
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
