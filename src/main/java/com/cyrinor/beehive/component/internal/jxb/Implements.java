package com.cyrinor.beehive.component.internal.jxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Representation of the <code>implements</code> element.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "implements")
public class Implements extends ComponentElement {

    /**
     * Required only for the schema. A missing contract still unmarshals as null, which
     * isSetContract reports.
     */
    @XmlAttribute(name = "contract", required = true)
    protected String contract;

    /**
     * Gets the name of the contract.
     *
     * @return the name of the contract. Can be <code>null</code>.
     */
    public String getContract() {
        return contract;
    }

    /**
     * Sets the value of the contract property.
     *
     * @param value
     *            the contract name. *
     */
    public void setContract(String value) {
        this.contract = value;
    }

    /**
     * Checks if there is content in the contract property.
     *
     * @return a flag, whether there is content.
     */
    public boolean isSetContract() {
        return (this.contract != null);
    }

}
