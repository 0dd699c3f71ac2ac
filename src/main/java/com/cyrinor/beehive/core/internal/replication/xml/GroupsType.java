package com.cyrinor.beehive.core.internal.replication.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for GroupsType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * 
 * &lt;complexType name="GroupsType"&gt;
 * &lt;complexContent&gt;
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 * &lt;sequence&gt;
 * &lt;element name="group" type="{http://www.cyrinor.com/xml/ns/enfinity/7.5.0/core/replication}GroupType" maxOccurs="unbounded"/&gt;
 * &lt;/sequence&gt;
 * &lt;/restriction&gt;
 * &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GroupsType", propOrder =
{
    "group"
})
public class GroupsType
{

    @XmlElement(required = true)
    protected List<GroupType> group;

    /**
     * Gets the value of the group property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is
     * why there is not a <CODE>set</CODE> method for the group property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link GroupType }
     * 
     * 
     */
    public List<GroupType> getGroup()
    {
        if (group == null)
        {
            group = new ArrayList<GroupType>();
        }
        return this.group;
    }

}
