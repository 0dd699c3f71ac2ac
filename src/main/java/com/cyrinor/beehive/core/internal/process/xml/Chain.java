package com.cyrinor.beehive.core.internal.process.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * chain-Definition. The root tag for chain-definition files. Top level chain-list.
 *
 *
 * <p>
 * Java class for chain complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="chain"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="chainElement"&gt;
 *       &lt;choice&gt;
 *         &lt;element ref="concurrent"/&gt;
 *         &lt;element ref="sequence"/&gt;
 *       &lt;/choice&gt;
 *       &lt;attribute name="corePoolSize" type="{http://www.w3.org/2001/XMLSchema}short" /&gt;
 *       &lt;attribute name="maximumPoolSize" type="{http://www.w3.org/2001/XMLSchema}short" /&gt;
 *       &lt;attribute name="keepAliveTime" type="{http://www.w3.org/2001/XMLSchema}long" /&gt;
 *       &lt;attribute name="defaultChainElementTimeout" type="{http://www.w3.org/2001/XMLSchema}long" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "concurrent",
    "sequence"
})
@XmlRootElement(name = "chain")
public class Chain extends ChainElement
{

    // Anonymous type: propOrder writes concurrent before sequence. The schema allows only one of
    // them as the chain body, but the setters do not stop both being set.
    protected Concurrent concurrent;
    protected Sequence sequence;
    // Boxed types keep an absent attribute (null) apart from an explicit value, and the isSet
    // methods report which one applies.
    @XmlAttribute(name = "corePoolSize")
    protected Short corePoolSize;
    @XmlAttribute(name = "maximumPoolSize")
    protected Short maximumPoolSize;
    @XmlAttribute(name = "keepAliveTime")
    protected Long keepAliveTime;
    @XmlAttribute(name = "defaultChainElementTimeout")
    protected Long defaultChainElementTimeout;

    /**
     * Gets the value of the concurrent property.
     *
     * @return
     *     possible object is
     *     {@link Concurrent }
     *
     */
    public Concurrent getConcurrent()
    {
        return concurrent;
    }

    /**
     * Sets the value of the concurrent property.
     *
     * @param value
     *     allowed object is
     *     {@link Concurrent }
     *
     */
    public void setConcurrent(Concurrent value)
    {
        this.concurrent = value;
    }

    /**
     * Returns true if concurrent is set.
     *
     * @return true if concurrent is set.
     */
    public boolean isSetConcurrent()
    {
        return (this.concurrent != null);
    }

    /**
     * Gets the value of the sequence property.
     *
     * @return
     *     possible object is
     *     {@link Sequence }
     *
     */
    public Sequence getSequence()
    {
        return sequence;
    }

    /**
     * Sets the value of the sequence property.
     *
     * @param value
     *     allowed object is
     *     {@link Sequence }
     *
     */
    public void setSequence(Sequence value)
    {
        this.sequence = value;
    }

    /**
     * Returns true if sequence is set.
     *
     * @return true if sequence is set.
     */
    public boolean isSetSequence()
    {
        return (this.sequence != null);
    }

    /**
     * Gets the value of the corePoolSize property.
     * Defaults to {@value 5}
     *
     * @return
     *     possible object is
     *     {@link Short }
     *
     */
    public short getCorePoolSize()
    {
        // An absent attribute yields 5, and so does an explicit 5. Use isSetCorePoolSize to tell
        // them apart.
        if (corePoolSize == null)
        {
            return ((short) 5);
        }
        else
        {
            return corePoolSize;
        }
    }

    /**
     * Sets the value of the corePoolSize property.
     *
     * @param value
     *     allowed object is
     *     {@link Short }
     *
     */
    public void setCorePoolSize(short value)
    {
        // Autoboxing stores a non-null Short, so isSetCorePoolSize becomes true even when the
        // value equals the default.
        this.corePoolSize = value;
    }

    /**
     * Returns true if corePoolSize is set.
     *
     * @return true if corePoolSize is set.
     */
    public boolean isSetCorePoolSize()
    {
        return (this.corePoolSize != null);
    }

    /**
     * Unset method for corePoolSize.
     *
     */
    public void unsetCorePoolSize()
    {
        // After unsetting, the getter falls back to 5 and the attribute is left out when
        // marshalled.
        this.corePoolSize = null;
    }

    /**
     * Gets the value of the maximumPoolSize property.
     * Defaults to {@value 10}
     *
     * @return
     *     possible object is
     *     {@link Short }
     *
     */
    public short getMaximumPoolSize()
    {
        // An absent attribute yields 10. Nothing in this class checks that the maximum is at least
        // the core size.
        if (maximumPoolSize == null)
        {
            return ((short) 10);
        }
        else
        {
            return maximumPoolSize;
        }
    }

    /**
     * Sets the value of the maximumPoolSize property.
     *
     * @param value
     *     allowed object is
     *     {@link Short }
     *
     */
    public void setMaximumPoolSize(short value)
    {
        // Any short is accepted as it stands, including zero and negative values.
        this.maximumPoolSize = value;
    }

    /**
     * Returns true if maximumPoolSize is set.
     *
     * @return true if maximumPoolSize is set.
     */
    public boolean isSetMaximumPoolSize()
    {
        return (this.maximumPoolSize != null);
    }

    /**
     * Unset method for maximumPoolSize.
     *
     */
    public void unsetMaximumPoolSize()
    {
        this.maximumPoolSize = null;
    }

    /**
     * Gets the value of the keepAliveTime property.
     * Defaults to {@value 5}.
     *
     * @return
     *     possible object is
     *     {@link Long }
     *
     */
    public long getKeepAliveTime()
    {
        // An absent attribute yields 5. An explicit 5 reads the same; isSetKeepAliveTime tells
        // them apart.
        if (keepAliveTime == null)
        {
            return 5L;
        }
        else
        {
            return keepAliveTime;
        }
    }

    /**
     * Sets the value of the keepAliveTime property.
     *
     * @param value
     *     allowed object is
     *     {@link Long }
     *
     */
    public void setKeepAliveTime(long value)
    {
        this.keepAliveTime = value;
    }

    /**
     * Returns true if keepAliveTime is set.
     *
     * @return true if keepAliveTime is set.
     */
    public boolean isSetKeepAliveTime()
    {
        return (this.keepAliveTime != null);
    }

    /**
     * Unset method for keepAliveTime.
     *
     */
    public void unsetKeepAliveTime()
    {
        this.keepAliveTime = null;
    }

    /**
     * Gets the value of the defaultChainElementTimeout property.
     * Defaults to {@value 1440}
     *
     * @return
     *     possible object is
     *     {@link Long }
     *
     */
    public long getDefaultChainElementTimeout()
    {
        // An absent attribute yields 1440. This chain-level value is separate from each element's
        // own timeout, which reads 0 when unset.
        if (defaultChainElementTimeout == null)
        {
            return 1440L;
        }
        else
        {
            return defaultChainElementTimeout;
        }
    }

    /**
     * Sets the value of the defaultChainElementTimeout property.
     *
     * @param value
     *     allowed object is
     *     {@link Long }
     *
     */
    public void setDefaultChainElementTimeout(long value)
    {
        // Stores a non-null Long, so isSetDefaultChainElementTimeout is true from then on, until
        // unset.
        this.defaultChainElementTimeout = value;
    }

    /**
     * Returns true if defaultChainElementTimeout is set.
     *
     * @return true if defaultChainElementTimeout is set.
     */
    public boolean isSetDefaultChainElementTimeout()
    {
        return (this.defaultChainElementTimeout != null);
    }

    /**
     * Unset method for defaultChainElementTimeout.
     *
     */
    public void unsetDefaultChainElementTimeout()
    {
        this.defaultChainElementTimeout = null;
    }

}
