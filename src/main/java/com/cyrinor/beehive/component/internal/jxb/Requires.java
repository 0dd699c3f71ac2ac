package com.cyrinor.beehive.component.internal.jxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Representation of an <code>requires</code> element.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "requires")
public class Requires extends ComponentElement {

    @XmlAttribute(name = "name", required = true)
    protected String name;

    /**
     * name and contract are both required only for the schema. Either may still be null after
     * unmarshalling without validation.
     */
    @XmlAttribute(name = "contract", required = true)
    protected String contract;

    /**
     * Cardinality is kept as a plain string, and nothing here parses or checks its format.
     */
    @XmlAttribute(name = "cardinality")
    protected String cardinality;

    /**
     * Gets the value of the name property.
     *
     * @return a name. <code>null</code> is valid.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *            a name. *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Checks if there is a name.
     *
     * @return a flag, whether there is a name.
     */
    public boolean isSetName() {
        return (this.name != null);
    }

    /**
     * Gets the value of the contract property.
     *
     * @return a contract name. <code>null</code> is valid
     */
    public String getContract() {
        return contract;
    }

    /**
     * Sets the value of the contract property.
     *
     * @param value
     *            a contract name. *
     */
    public void setContract(String value) {
        this.contract = value;
    }

    /**
     * Checks if there is a contract property.
     *
     * @return a flag, whether there is a content.
     */
    public boolean isSetContract() {
        return (this.contract != null);
    }

    /**
     * Gets the value of the cardinality property.
     *
     * @return a cardinality value. It is never <code>null</code>. If the value is not set it will return the
     *         default value <code>1..1</code>
     */
    public String getCardinality() {
        // The 1..1 default exists only in this getter. The field stays null and is marshalled with
        // no cardinality attribute, so use isSetCardinality to tell an explicit 1..1 from the
        // default.
        if (cardinality == null) {
            return "1..1";
        } else {
            return cardinality;
        }
    }

    /**
     * Sets the value of the cardinality property.
     *
     * @param value
     *            a cardinality to set *
     */
    public void setCardinality(String value) {
        this.cardinality = value;
    }

    /**
     * Checks if there is a cardinality.
     *
     * @return a flag, whether there is a cardinality
     */
    public boolean isSetCardinality() {
        return (this.cardinality != null);
    }

}
