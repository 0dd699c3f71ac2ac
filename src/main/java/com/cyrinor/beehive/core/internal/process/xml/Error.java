package com.cyrinor.beehive.core.internal.process.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Error: contains a list of jobs and pipelines.
 *
 *
 * <p>
 * Java class for error complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="error"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;choice maxOccurs="unbounded" minOccurs="0"&gt;
 *         &lt;element ref="job"/&gt;
 *         &lt;element ref="pipeline"/&gt;
 *       &lt;/choice&gt;
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "task"
})
@XmlRootElement(name = "error")
public class Error
{

    // Only job and pipeline are mapped, so an error block cannot hold a sequence or concurrent.
    // This class is not a ChainElement and has no ignore, description or timeout.
    @XmlElements({
        @XmlElement(name = "job", type = TaskJob.class),
        @XmlElement(name = "pipeline", type = TaskPipeline.class)
    })
    protected List<ChainTask> task;
    // Tabs and line breaks become spaces, as for ChainElement.name.
    @XmlAttribute(name = "name")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String name;

    /**
     * Gets the value of the task property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
     * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the task property.
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getTask().add(newItem);
     * </pre>
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link TaskJob } {@link TaskPipeline }
     *
     * @return Returns list of ChainTasks.
     */
    public List<ChainTask> getTask()
    {
        // Created on first access. Within this package an unqualified Error means this class, not
        // java.lang.Error.
        if (task == null)
        {
            task = new ArrayList<>();
        }
        return this.task;
    }

    /**
     * Returns true if task is set.
     *
     * @return true if set, false if not.
     */
    public boolean isSetTask()
    {
        // minOccurs is 0, so an error element with no tasks is valid. It reads as not set, the
        // same as a missing list.
        return ((this.task != null) && (!this.task.isEmpty()));
    }

    /**
     * Unset method for task.
     *
     */
    public void unsetTask()
    {
        this.task = null;
    }

    /**
     * Gets the value of the name property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setName(String value)
    {
        this.name = value;
    }

    /**
     * Returns true if name is set.
     *
     * @return true if set, false if not.
     */
    public boolean isSetName()
    {
        return (this.name != null);
    }

}
