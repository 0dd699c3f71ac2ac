package com.cyrinor.beehive.core.internal.replication.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TargetSystemTransferType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TargetSystemTransferType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="webserver-url" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="source-server-group" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="target-server-group" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="source-database-link" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="source-database-user" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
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
@XmlType(name = "TargetSystemTransferType", propOrder = { "webserverUrl", "sourceServerGroup", "targetServerGroup",
                "sourceDatabaseLink", "sourceDatabaseUser" })
public class TargetSystemTransferType
{

    // The first three elements are required by the schema, but that is not enforced on read, so
    // each can still be null.
    @XmlElement(name = "webserver-url", required = true)
    protected String webserverUrl;
    // Field names must match propOrder entries exactly, which also fixes the output order of the
    // five elements.
    @XmlElement(name = "source-server-group", required = true)
    protected String sourceServerGroup;
    @XmlElement(name = "target-server-group", required = true)
    protected String targetServerGroup;
    // The two database elements are optional and stay null when omitted.
    @XmlElement(name = "source-database-link")
    protected String sourceDatabaseLink;
    // This type carries source-database-user, where TargetSystemType carries target-database-user.
    // The XML names are not interchangeable.
    @XmlElement(name = "source-database-user")
    protected String sourceDatabaseUser;
    // Bound from an attribute, so it is null when id is absent.
    @XmlAttribute(name = "id")
    protected String id;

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
        // No format check is made; the string is stored as given.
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
     * Gets the value of the sourceDatabaseUser property.
     * 
     * @return possible object is {@link String }
     * @see String
     */
    public String getSourceDatabaseUser()
    {
        return sourceDatabaseUser;
    }

    /**
     * Sets the value of the sourceDatabaseUser property.
     * 
     * @param value allowed object is {@link String }
     * @see String
     */
    public void setSourceDatabaseUser(String value)
    {
        this.sourceDatabaseUser = value;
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
