package com.cyrinor.beehive.core.internal.replication.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ProcessesType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ProcessesType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="process" type="{http://www.cyrinor.com/xml/ns/enfinity/7.5.0/core/replication}ProcessType" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProcessesType", propOrder = { "process" })
public class ProcessesType
{

    // One entry is kept per process element, in document order. required=true is not checked on
    // read, so the list may be empty.
    @XmlElement(required = true)
    protected List<ProcessType> process;

    /**
     * Gets the value of the process property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
     * to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the process property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getProcess().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link ProcessType }
     * 
     * 
     * @return The value of the process property.
     */
    public List<ProcessType> getProcess()
    {
        // Lazy creation means callers can add to the list without a null check. The returned list
        // is the live field.
        if (process == null)
        {
            process = new ArrayList<ProcessType>();
        }
        return this.process;
    }

}
