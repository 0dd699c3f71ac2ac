package com.cyrinor.beehive.core.internal.replication.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TargetSystemType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TargetSystemType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="webserver-url" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="source-server-group" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="target-server-group" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="source-database-link" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="target-database-user" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="active" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TargetSystemType", propOrder = { "webserverUrl", "sourceServerGroup", "targetServerGroup",
                "sourceDatabaseLink", "targetDatabaseUser" })
public class TargetSystemType
{

    // This type keeps webserver-url and source-server-group required, like
    // TargetSystemTransferType.
    @XmlElement(name = "webserver-url", required = true)
    protected String webserverUrl;
    @XmlElement(name = "source-server-group", required = true)
    protected String sourceServerGroup;
    // Here target-server-group is optional, unlike in TargetSystemTransferType, so this may be
    // null.
    @XmlElement(name = "target-server-group")
    protected String targetServerGroup;
    @XmlElement(name = "source-database-link")
    protected String sourceDatabaseLink;
    // This maps target-database-user, not the source-database-user element of the transfer type.
    @XmlElement(name = "target-database-user")
    protected String targetDatabaseUser;
    // This comes from an XML attribute and is null when absent.
    @XmlAttribute(name = "id")
    protected String id;
    // Boolean rather than boolean gives three states: true, false, and null when the attribute is
    // absent.
    @XmlAttribute(name = "active")
    protected Boolean active;

    /**
     * Gets the value of the webserverUrl property.
     * 
     * @return possible object is {@link String }
     * @see String
     */
    public String getWebserverUrl()
    {
        return webserverUrl;
    }

    /**
     * Sets the value of the webserverUrl property.
     * 
     * @param value allowed object is {@link String }
     * @see String
     */
    public void setWebserverUrl(String value)
    {
        this.webserverUrl = value;
    }

    /**
     * Gets the value of the sourceServerGroup property.
     * 
     * @return possible object is {@link String }
     * @see String
     */
    public String getSourceServerGroup()
    {
        return sourceServerGroup;
    }

    /**
     * Sets the value of the sourceServerGroup property.
     * 
     * @param value allowed object is {@link String }
     * @see String
     */
    public void setSourceServerGroup(String value)
    {
        this.sourceServerGroup = value;
    }

    /**
     * Gets the value of the targetServerGroup property.
     * 
     * @return possible object is {@link String }
     * @see String
     */
    public String getTargetServerGroup()
    {
        return targetServerGroup;
    }

    /**
     * Sets the value of the targetServerGroup property.
     * 
     * @param value allowed object is {@link String }
     * @see String
     */
    public void setTargetServerGroup(String value)
    {
        this.targetServerGroup = value;
    }

    /**
     * Gets the value of the sourceDatabaseLink property.
     * 
     * @return possible object is {@link String }
     * @see String
     */
    public String getSourceDatabaseLink()
    {
        return sourceDatabaseLink;
    }

    /**
     * Sets the value of the sourceDatabaseLink property.
     * 
     * @param value allowed object is {@link String }
     * @see String
     */
    public void setSourceDatabaseLink(String value)
    {
        this.sourceDatabaseLink = value;
    }

    /**
     * Gets the value of the targetDatabaseUser property.
     * 
     * @return possible object is {@link String }
     * @see String
     */
    public String getTargetDatabaseUser()
    {
        return targetDatabaseUser;
    }

    /**
     * Sets the value of the targetDatabaseUser property.
     * 
     * @param value allowed object is {@link String }
     * @see String
     */
    public void setTargetDatabaseUser(String value)
    {
        this.targetDatabaseUser = value;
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

    /**
     * Gets the value of the active property.
     * 
     * @return possible object is {@link Boolean }
     * @see Boolean
     */
    public Boolean isActive()
    {
        // The return can be null. Code such as if (isActive()) throws NullPointerException when
        // the attribute was omitted, while Boolean.TRUE.equals(isActive()) treats absent as false.
        return active;
    }

    /**
     * Sets the value of the active property.
     * 
     * @param value allowed object is {@link Boolean }
     * @see Boolean
     */
    public void setActive(Boolean value)
    {
        // Passing null removes the attribute on marshalling.
        this.active = value;
    }

}
