package com.cyrinor.beehive.core.internal.replication.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ProcessType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ProcessType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="type" type="{http://www.cyrinor.com/xml/ns/enfinity/7.5.0/core/replication}simpleType.StagingProcessMode"/&gt;
 *         &lt;element name="description" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="target-cluster-id" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="task" type="{http://www.cyrinor.com/xml/ns/enfinity/7.5.0/core/replication}TaskRefType" maxOccurs="unbounded"/&gt;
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
@XmlType(name = "ProcessType", propOrder = { "type", "description", "targetClusterId", "task" })
public class ProcessType
{

    // Field names must match the propOrder entries, or building the JAXB context fails. propOrder
    // also fixes the output order of type, description, target-cluster-id and task.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected SimpleTypeStagingProcessMode type;
    // required=true shapes the schema only. Unmarshalling does not enforce it, so description and
    // type can still be null.
    @XmlElement(required = true)
    protected String description;
    // This element is optional, so the field is null whenever target-cluster-id is omitted.
    @XmlElement(name = "target-cluster-id")
    protected String targetClusterId;
    // Each repeated task element becomes one TaskRefType, in document order. Only its ref
    // attribute is carried.
    @XmlElement(required = true)
    protected List<TaskRefType> task;
    // This comes from an XML attribute, so it is null when id is absent.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link SimpleTypeStagingProcessMode }
     * @see SimpleTypeStagingProcessMode
     */
    public SimpleTypeStagingProcessMode getType()
    {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value allowed object is {@link SimpleTypeStagingProcessMode }
     * @see SimpleTypeStagingProcessMode
     */
    public void setType(SimpleTypeStagingProcessMode value)
    {
        this.type = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return possible object is {@link String }
     * @see String
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value allowed object is {@link String }
     * @see String
     */
    public void setDescription(String value)
    {
        this.description = value;
    }

    /**
     * Gets the value of the targetClusterId property.
     * 
     * @return possible object is {@link String }
     * @see String
     */
    public String getTargetClusterId()
    {
        return targetClusterId;
    }

    /**
     * Sets the value of the targetClusterId property.
     * 
     * @param value allowed object is {@link String }
     * @see String
     */
    public void setTargetClusterId(String value)
    {
        this.targetClusterId = value;
    }

    /**
     * Gets the value of the task property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
     * to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the task property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getTask().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link TaskRefType }
     * 
     * 
     * @return The value of the task property.
     */
    public List<TaskRefType> getTask()
    {
        // The list is created lazily so getTask never returns null. Adding to it changes this
        // object directly.
        if (task == null)
        {
            task = new ArrayList<TaskRefType>();
        }
        return this.task;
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
