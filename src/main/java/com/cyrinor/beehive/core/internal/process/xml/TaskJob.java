package com.cyrinor.beehive.core.internal.process.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * TaskJob.
 *
 *
 * <p>
 * Java class for taskJob complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="taskJob"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="chainTask"&gt;
 *       &lt;attribute name="job" use="required" type="{http://www.w3.org/2001/XMLSchema}token" /&gt;
 *       &lt;attribute name="allsites" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *       &lt;attribute name="concurrent" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "taskJob")
public class TaskJob extends ChainTask
{

    /**
     * Token type: whitespace is trimmed and collapsed. required = true is not enforced on
     * unmarshal without schema validation, so getJob can return null.
     */
    @XmlAttribute(name = "job", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String job;
    /**
     * Boxed so an absent attribute differs from an explicit false, which the isSet methods expose.
     */
    @XmlAttribute(name = "allsites")
    protected Boolean allsites;
    /**
     * This Boolean attribute has no connection to the Concurrent element class used in Chain and
     * Sequence.
     */
    @XmlAttribute(name = "concurrent")
    protected Boolean concurrent;

    /**
     * Gets the value of the job property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getJob()
    {
        return job;
    }

    /**
     * Sets the value of the job property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setJob(String value)
    {
        this.job = value;
    }

    /**
     * Returns true if job is set.
     *
     * @return true if set, false if not.
     */
    public boolean isSetJob()
    {
        return (this.job != null);
    }

    /**
     * Gets the value of the allsites property.
     * Defaults to {@code false}
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public boolean isAllsites()
    {
        // An absent attribute yields false, the same as an explicit false. isSetAllsites tells
        // them apart.
        if (allsites == null)
        {
            return false;
        }
        else
        {
            return allsites;
        }
    }

    /**
     * Sets the value of the allsites property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setAllsites(boolean value)
    {
        // Stores a non-null Boolean, so isSetAllsites becomes true even when the value is false.
        this.allsites = value;
    }

    /**
     * Returns true if allsites is set.
     *
     * @return true if set, false if not.
     */
    public boolean isSetAllsites()
    {
        return (this.allsites != null);
    }

    /**
     * Unset method for allsites.
     *
     */
    public void unsetAllsites()
    {
        this.allsites = null;
    }

    /**
     * Gets the value of the concurrent property.
     * Defaults to {@code false}
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public boolean isConcurrent()
    {
        // An absent attribute yields false, the same as an explicit false. isSetConcurrent tells
        // them apart.
        if (concurrent == null)
        {
            return false;
        }
        else
        {
            return concurrent;
        }
    }

    /**
     * Sets the value of the concurrent property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setConcurrent(boolean value)
    {
        // Stores a non-null Boolean, so isSetConcurrent becomes true even when the value is false.
        this.concurrent = value;
    }

    /**
     * Returns true if concurrent is set.
     *
     * @return true if set, false if not.
     */
    public boolean isSetConcurrent()
    {
        return (this.concurrent != null);
    }

    /**
     * Unset method for concurrent.
     *
     */
    public void unsetConcurrent()
    {
        this.concurrent = null;
    }

}
