package com.cyrinor.beehive.core.internal.process.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * String parameter.
 *
 *
 *
 * <p>
 * Java class for parameter complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="parameter"&gt;
 *   &lt;simpleContent&gt;
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema&gt;string"&gt;
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" /&gt;
 *       &lt;attribute name="multi" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/simpleContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "parameter", propOrder = {
    "content"
})
public class Parameter
{

    // XmlValue binds the element's text body. The type therefore has text and attributes, but no
    // child elements.
    @XmlValue
    protected String content;
    // required = true is not checked when unmarshalling without schema validation, so name can
    // still be null. Surrounding whitespace is trimmed and inner runs are collapsed.
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String name;
    // Boxed so that an absent attribute stays distinct from an explicit false.
    @XmlAttribute(name = "multi")
    protected Boolean multi;

    /**
     * Gets the value of the content property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getContent()
    {
        return content;
    }

    /**
     * Sets the value of the content property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setContent(String value)
    {
        this.content = value;
    }

    /**
     * Returns true if content is set.
     *
     * @return true if set, false if not.
     */
    public boolean isSetContent()
    {
        return (this.content != null);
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

    /**
     * Gets the value of the multi property.
     * Defaults to {@code false}
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public boolean isMulti()
    {
        // An absent attribute yields false, the same as an explicit false. isSetMulti tells them
        // apart.
        if (multi == null)
        {
            return false;
        }
        else
        {
            return multi;
        }
    }

    /**
     * Sets the value of the multi property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setMulti(boolean value)
    {
        // Stores a non-null Boolean, so isSetMulti becomes true even when the value is false.
        this.multi = value;
    }

    /**
     * Returns true if multi is set, false if not.
     *
     * @return true if multi is set.
     */
    public boolean isSetMulti()
    {
        return (this.multi != null);
    }

    /**
     * Unset method for multi.
     *
     */
    public void unsetMulti()
    {
        this.multi = null;
    }

}
