package com.cyrinor.beehive.core.internal.process.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * ChainElement is the base type for concurrent, sequence, chain,... which is used to represent tasks and processes parallel or after another.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "chainElement", propOrder = {
    "ignore",
    "description"
})
@XmlSeeAlso({
    // Listing the subclasses lets a JAXB context built from ChainElement also bind chain,
    // sequence, concurrent and task types.
    ChainTask.class,
    Sequence.class,
    Concurrent.class,
    Chain.class
})
public class ChainElement
{

    // ignore and description are child elements written in propOrder order. JAXB places them
    // before any subclass content.
    protected List<String> ignore;
    protected List<ComplexTypeLocalizedString> description;
    // NormalizedStringAdapter turns tabs, carriage returns and line feeds into spaces but keeps
    // runs of spaces.
    @XmlAttribute(name = "name")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String name;
    @XmlAttribute(name = "timeout")
    protected Long timeout;

    /**
     * Gets the value of the ignore property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
     * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the ignore property.
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getIgnore().add(newItem);
     * </pre>
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     *
     * @return Returns list of Strings.
     */
    public List<String> getIgnore()
    {
        // Created on first access, so this getter never returns null. Changes to the returned list
        // change this object.
        if (ignore == null)
        {
            ignore = new ArrayList<>();
        }
        return this.ignore;
    }

    /**
     * Returns true if ignore is set.
     *
     * @return true is set, false if not.
     */
    public boolean isSetIgnore()
    {
        // An empty list counts as not set, so calling getIgnore() on its own leaves isSetIgnore
        // false.
        return ((this.ignore != null) && (!this.ignore.isEmpty()));
    }

    /**
     * Unset method for ignore.
     *
     */
    public void unsetIgnore()
    {
        this.ignore = null;
    }

    /**
     * Gets the value of the description property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
     * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the description property.
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getDescription().add(newItem);
     * </pre>
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ComplexTypeLocalizedString }
     *
     * @return Returns list of ComplexTypeLocalizedString.
     */
    public List<ComplexTypeLocalizedString> getDescription()
    {
        if (description == null)
        {
            description = new ArrayList<>();
        }
        return this.description;
    }

    /**
     * Returns true if description is set.
     *
     * @return true is set, false if not.
     */
    public boolean isSetDescription()
    {
        // As with ignore, an empty list reads as not set.
        return ((this.description != null) && (!this.description.isEmpty()));
    }

    /**
     * Unset method for description.
     *
     */
    public void unsetDescription()
    {
        this.description = null;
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
     * @return true is set, false if not.
     */
    public boolean isSetName()
    {
        return (this.name != null);
    }

    /**
     * Gets the value of the timeout property.
     * Defaults to {@value 0}
     *
     * @return
     *     possible object is
     *     {@link Long }
     *
     */
    public long getTimeout()
    {
        // An absent timeout yields 0, the same as an explicit 0. Use isSetTimeout to tell them
        // apart.
        if (timeout == null)
        {
            return 0L;
        }
        else
        {
            return timeout;
        }
    }

    /**
     * Sets the value of the timeout property.
     *
     * @param value
     *     allowed object is
     *     {@link Long }
     *
     */
    public void setTimeout(long value)
    {
        // Any long is stored as given; nothing here rejects negative values.
        this.timeout = value;
    }

    /**
     * Returns true if timeout is set.
     *
     * @return true is set, false if not.
     */
    public boolean isSetTimeout()
    {
        return (this.timeout != null);
    }

    /**
     * Unset method for timeout.
     *
     */
    public void unsetTimeout()
    {
        this.timeout = null;
    }

}
