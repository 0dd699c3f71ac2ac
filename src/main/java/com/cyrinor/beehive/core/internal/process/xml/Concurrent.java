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
 * Concurrent contains a list of jobs, pipelines and sequences.
 *
 *
 * <p>
 * Java class for concurrent complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="concurrent"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="chainElement"&gt;
 *       &lt;choice maxOccurs="unbounded"&gt;
 *         &lt;element ref="job"/&gt;
 *         &lt;element ref="pipeline"/&gt;
 *         &lt;element ref="sequence"/&gt;
 *       &lt;/choice&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "tasksForConcurrent"
})
@XmlRootElement(name = "concurrent")
public class Concurrent extends ChainElement
{

    // Each element name maps to its class, and the list keeps the document order of the mixed
    // children. Unlike Sequence, a concurrent element cannot directly contain another concurrent.
    @XmlElements({
        // Only these three classes have an element name here. An object of any other ChainElement
        // class added to the list has no name to be written under.
        @XmlElement(name = "job", type = TaskJob.class),
        @XmlElement(name = "pipeline", type = TaskPipeline.class),
        @XmlElement(name = "sequence", type = Sequence.class)
    })
    protected List<ChainElement> tasksForConcurrent;

    /**
     * Gets the value of the tasksForConcurrent property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
     * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the tasksForConcurrent property.
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getTasksForConcurrent().add(newItem);
     * </pre>
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link TaskJob } {@link TaskPipeline } {@link Sequence }
     *
     * @return Returns list of ChainElements.
     */
    public List<ChainElement> getTasksForConcurrent()
    {
        // Created on first access, so this getter never returns null. The returned list is the
        // live field.
        if (tasksForConcurrent == null)
        {
            tasksForConcurrent = new ArrayList<>();
        }
        return this.tasksForConcurrent;
    }

    /**
     * Returns true if tasksForConcurrent is set.
     *
     * @return true is set, false if not.
     */
    public boolean isSetTasksForConcurrent()
    {
        // A null list and an empty list both count as not set.
        return ((this.tasksForConcurrent != null) && (!this.tasksForConcurrent.isEmpty()));
    }

    /**
     * Unset method for tasksForConcurrent.
     *
     */
    public void unsetTasksForConcurrent()
    {
        this.tasksForConcurrent = null;
    }

}
