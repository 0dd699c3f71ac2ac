package com.cyrinor.beehive.core.internal.process.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * TaskPipeline. Children: pipeline parameters.
 *
 *
 * <p>
 * Java class for taskPipeline complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="taskPipeline"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="chainTask"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="parameter" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="pipeline" use="required" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" /&gt;
 *       &lt;attribute name="startnode" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" default="Start" /&gt;
 *       &lt;attribute name="login" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" /&gt;
 *       &lt;attribute name="password" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "taskPipeline", propOrder = {
    "parameter"
})
public class TaskPipeline extends ChainTask
{

    // This unannotated list maps to repeated parameter child elements. They are written after the
    // inherited ignore and description elements, in list order.
    protected List<Parameter> parameter;
    // required = true is not enforced on unmarshal without schema validation, so getPipeline can
    // return null. Whitespace is trimmed and collapsed.
    @XmlAttribute(name = "pipeline", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String pipeline;
    // A valid NMTOKEN contains no spaces. The adapter only trims and collapses whitespace and does
    // not reject other input.
    @XmlAttribute(name = "startnode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String startnode;
    @XmlAttribute(name = "login")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String login;
    // Read and written as an attribute value like login, with the same whitespace collapsing.
    @XmlAttribute(name = "password")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String password;

    /**
     * Gets the value of the parameter property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
     * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the parameter property.
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getParameter().add(newItem);
     * </pre>
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Parameter }
     *
     * @return Returns list of Parameters.
     */
    public List<Parameter> getParameter()
    {
        // Created on first access, so this getter never returns null. Changes to the returned list
        // change this object.
        if (parameter == null)
        {
            parameter = new ArrayList<>();
        }
        return this.parameter;
    }

    /**
     * Returns true if parameter is set.
     *
     * @return true if set, false if not.
     */
    public boolean isSetParameter()
    {
        // A null list and an empty list both count as not set, so a pipeline with no parameter
        // elements reads as not set.
        return ((this.parameter != null) && (!this.parameter.isEmpty()));
    }

    /**
     * Unset for parameter.
     *
     */
    public void unsetParameter()
    {
        this.parameter = null;
    }

    /**
     * Gets the value of the pipeline property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPipeline()
    {
        return pipeline;
    }

    /**
     * Sets the value of the pipeline property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPipeline(String value)
    {
        this.pipeline = value;
    }

    /**
     * Returns true if pipeline is set.
     *
     * @return true if set, false if not.
     */
    public boolean isSetPipeline()
    {
        return (this.pipeline != null);
    }

    /**
     * Gets the value of the startnode property.
     * Defaults to {@value "Start"}
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getStartnode()
    {
        // An absent startnode yields "Start", which the getter cannot tell from an explicit
        // "Start"; isSetStartnode can. The fallback is not written on marshal because the field
        // stays null.
        if (startnode == null)
        {
            return "Start";
        }
        else
        {
            return startnode;
        }
    }

    /**
     * Sets the value of the startnode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setStartnode(String value)
    {
        // There is no unset method; setStartnode(null) restores the "Start" fallback.
        this.startnode = value;
    }

    /**
     * Returns true if startnode is set.
     *
     * @return true if set, false if not.
     */
    public boolean isSetStartnode()
    {
        return (this.startnode != null);
    }

    /**
     * Gets the value of the login property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLogin()
    {
        return login;
    }

    /**
     * Sets the value of the login property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLogin(String value)
    {
        this.login = value;
    }

    /**
     * Returns true if login is set.
     *
     * @return true is set, false if not.
     */
    public boolean isSetLogin()
    {
        // Absent login and password stay null; there is no default for them.
        return (this.login != null);
    }

    /**
     * Gets the value of the password property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPassword()
    {
        return password;
    }

    /**
     * Sets the value of the password property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPassword(String value)
    {
        this.password = value;
    }

    /**
     * Returns true if password is set.
     *
     * @return true is set, false if not.
     */
    public boolean isSetPassword()
    {
        return (this.password != null);
    }

}
