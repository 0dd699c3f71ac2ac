package com.cyrinor.beehive.core.rapi.pipeline;

/**
 * A parameter that a start node expects in the pipeline dictionary.
 */
public class DStartParameter extends com.cyrinor.beehive.core.rapi.common.DDescribableObject
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The dictionary key
     */
    private String key;

    /**
     * Whether the parameter is required
     */
    private boolean required;

    /**
     * The type of the parameter
     */
    private String type;


    /**
     * The setter method for the 'key' property.
     *
     * <BR><B>Property 'key':</B><BR>
     * The dictionary key
     * @param key New value for the property
     */
    public void setKey(String key) {
        this.key = key;
    }


    /** Returns the value of the property 'key'.
     *
     * <BR><B>Property 'key':</B><BR>
     * The dictionary key
     * @return The value of the property
     */
    public String getKey() {
        return this.key;
    }


    /**
     * The setter method for the 'required' property.
     *
     * <BR><B>Property 'required':</B><BR>
     * Whether the parameter is required
     * @param required New value for the property
     */
    public void setRequired(boolean required) {
        this.required = required;
    }


    /** Returns the value of the property 'required'.
     *
     * <BR><B>Property 'required':</B><BR>
     * Whether the parameter is required
     * @return The value of the property
     */
    public boolean isRequired() {
        return this.required;
    }


    /**
     * The setter method for the 'type' property.
     *
     * <BR><B>Property 'type':</B><BR>
     * The type of the parameter
     * @param type New value for the property
     */
    public void setType(String type) {
        this.type = type;
    }


    /** Returns the value of the property 'type'.
     *
     * <BR><B>Property 'type':</B><BR>
     * The type of the parameter
     * @return The value of the property
     */
    public String getType() {
        return this.type;
    }

}
