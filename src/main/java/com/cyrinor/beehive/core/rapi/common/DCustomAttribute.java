package com.cyrinor.beehive.core.rapi.common;

/**
 * A named custom attribute of an object, holding its value as a string.
 */
public class DCustomAttribute extends com.cyrinor.beehive.core.common.DObject
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name of the attribute
     */
    private String name;

    /**
     * The value of the attribute
     */
    private String value;


    /**
     * The setter method for the 'name' property.
     *
     * <BR><B>Property 'name':</B><BR>
     * The name of the attribute
     * @param name New value for the property
     */
    public void setName(String name) {
        this.name = name;
    }


    /** Returns the value of the property 'name'.
     *
     * <BR><B>Property 'name':</B><BR>
     * The name of the attribute
     * @return The value of the property
     */
    public String getName() {
        return this.name;
    }


    /**
     * The setter method for the 'value' property.
     *
     * <BR><B>Property 'value':</B><BR>
     * The value of the attribute
     * @param value New value for the property
     */
    public void setValue(String value) {
        this.value = value;
    }


    /** Returns the value of the property 'value'.
     *
     * <BR><B>Property 'value':</B><BR>
     * The value of the attribute
     * @return The value of the property
     */
    public String getValue() {
        return this.value;
    }


    /**
     * Creates an empty custom attribute.
     */
    public DCustomAttribute() {
    }


    /**
     * Creates a custom attribute with the given name and value.
     * @param name The name of the attribute
     * @param value The value of the attribute
     */
    public DCustomAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

}
