package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.core.common.DObject;

import java.io.Serializable;

/**
 * An error report made of area, code, value and description, plus a version. The XML codecs carry
 * the version in the xmlns attribute.
 */
public class DErrorState extends DObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private String version;
    private String area;
    private String code;
    private String value;
    private String description;

    /**
     * Sets the version of this DErrorState.
     */
    public void setVersion(final String version) {
        this.version = version;
    }

    /**
     * Gets the version of this DErrorState.
     */
    public String getVersion() {
        return version;
    }
    /**
     * Sets the area of this DErrorState.
     */
    public void setArea(final String area) {
        this.area = area;
    }

    /**
     * Gets the area of this DErrorState.
     */
    public String getArea() {
        return area;
    }
    /**
     * Sets the code of this DErrorState.
     */
    public void setCode(final String code) {
        this.code = code;
    }

    /**
     * Gets the code of this DErrorState.
     */
    public String getCode() {
        return code;
    }
    /**
     * Sets the value of this DErrorState.
     */
    public void setValue(final String value) {
        this.value = value;
    }

    /**
     * Gets the value of this DErrorState.
     */
    public String getValue() {
        return value;
    }
    /**
     * Sets the description of this DErrorState.
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Gets the description of this DErrorState.
     */
    public String getDescription() {
        return description;
    }


    /**
     * Constructor.
     *
     */
    public DErrorState() {
        super();
    }


    /**
     * Constructor.
     * @param area a area of type String 
     * @param code a code of type String 
     * @param value a value of type String (null allowed) 
     * @param description a description of type String (null allowed) 
     */
    public DErrorState(final String area, final String code, final String value, final String description) {
        // The version is not set here and stays null until setVersion is called.
        this.area = area;
        this.code = code;
        this.value = value;
        this.description = description;
    }


    /**
     * Generates a String-Represenatation of the object.
     * @return String
     */
    @Override
    public String toString() {
        // Null fields print as "[null]" so they differ from empty strings. The version is left
        // out. Example: new DErrorState("A", "C", null, null) gives "Area:A Code:C Value:[null]
        // Description:[null]".
        String areaNN = (area == null) ? "[null]" : area;
        String codeNN = (code == null) ? "[null]" : code;
        String valueNN = (value == null) ? "[null]" : value;
        String descriptionNN = (description == null) ? "[null]" : description;
        StringBuffer buff = new StringBuffer();
        buff.append("Area:");
        buff.append(areaNN);
        buff.append(" Code:");
        buff.append(codeNN);
        buff.append(" Value:");
        buff.append(valueNN);
        buff.append(" Description:");
        buff.append(descriptionNN);
        return buff.toString();
    }
}
