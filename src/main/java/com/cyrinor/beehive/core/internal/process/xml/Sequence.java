package com.cyrinor.beehive.core.internal.process.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Sequence contains a list of tasks, that are executed sequentially. Can contain an Error-Element.
 *
 *
 * <p>
 * Java class for sequence complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="sequence"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="chainElement"&gt;
 *       &lt;sequence&gt;
 *         &lt;choice maxOccurs="unbounded"&gt;
 *           &lt;element ref="job"/&gt;
 *           &lt;element ref="pipeline"/&gt;
 *           &lt;element ref="concurrent"/&gt;
 *           &lt;element ref="sequence"/&gt;
 *         &lt;/choice&gt;
 *         &lt;element ref="error" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "tasksForSequence",
    "error"
})
@XmlRootElement(name = "sequence")
public class Sequence extends ChainElement
{

    // The list keeps the document order of the mixed children. Sequences and concurrent blocks may
    // nest inside each other to any depth.
    @XmlElements({
        @XmlElement(name = "job", type = TaskJob.class),
        @XmlElement(name = "pipeline", type = TaskPipeline.class),
        @XmlElement(name = "concurrent", type = Concurrent.class),
        @XmlElement(name = "sequence", type = Sequence.class)
    })
    protected List<ChainElement> tasksForSequence;
    // This unannotated field maps to the child element named error. propOrder writes it after all
    // tasks, and the schema allows at most one.
    protected Error error;

    /**
     * Gets the value of the tasksForSequence property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
     * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the tasksForSequence property.
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getTasksForSequence().add(newItem);
     * </pre>
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link TaskJob } {@link TaskPipeline } {@link Concurrent } {@link Sequence }
     *
     * @return Returns list of ChainElements.
     */
    public List<ChainElement> getTasksForSequence()
    {
        // Created on first access, so this getter never returns null. The returned list is the
        // live field.
        if (tasksForSequence == null)
        {
            tasksForSequence = new ArrayList<>();
        }
        return this.tasksForSequence;
    }

    /**
     * Returns true if tasksForSequence is set.
     *
     * @return true if set, false if not.
     */
    public boolean isSetTasksForSequence()
    {
        // A null list and an empty list both count as not set.
        return ((this.tasksForSequence != null) && (!this.tasksForSequence.isEmpty()));
    }

    /**
     * Unset method for tasksForSequence.
     *
     */
    public void unsetTasksForSequence()
    {
        this.tasksForSequence = null;
    }

    /**
     * Gets the value of the error property.
     *
     * @return
     *     possible object is
     *     {@link Error }
     *
     */
    public Error getError()
    {
        return error;
    }

    /**
     * Sets the value of the error property.
     *
     * @param value
     *     allowed object is
     *     {@link Error }
     *
     */
    public void setError(Error value)
    {
        // There is no unset method; setError(null) clears the error block.
        this.error = value;
    }

    /**
     * Returns true if error is set.
     *
     * @return true if set, false if not.
     */
    public boolean isSetError()
    {
        return (this.error != null);
    }

}
