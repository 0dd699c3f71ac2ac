package com.cyrinor.beehive.core.internal.process.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * ChainTask is the base type for "pipeline" and "job" tags.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "chainTask")
@XmlSeeAlso({TaskJob.class, TaskPipeline.class})
public class ChainTask extends ChainElement
{

    // CollapsedStringAdapter trims the value and collapses inner runs of whitespace to one space,
    // e.g. "  a   b " becomes "a b". A valid NMTOKEN contains no spaces.
    @XmlAttribute(name = "domain")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String domain;

    /**
     * Gets the value of the domain property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDomain()
    {
        return domain;
    }

    /**
     * Sets the value of the domain property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDomain(String value)
    {
        this.domain = value;
    }

    /**
     * Returns true if domain is set.
     *
     * @return true is set, false if not.
     */
    public boolean isSetDomain()
    {
        return (this.domain != null);
    }

}
