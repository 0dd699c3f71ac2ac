package com.cyrinor.beehive.core.rapi.pipeline;

/**
 * A configuration property of a pipelet node: a key and its value.
 */
public class DPipeletConfigProperty extends com.cyrinor.beehive.core.common.DObject
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The property key
     */
    private String key;

    /**
     * The property value
     */
    private String value;


    /**
     * The setter method for the 'key' property.
     *
     * <BR><B>Property 'key':</B><BR>
     * The property key
     * @param key New value for the property
     */
    public void setKey(String key) {
        this.key = key;
    }


    /** Returns the value of the property 'key'.
     *
     * <BR><B>Property 'key':</B><BR>
     * The property key
     * @return The value of the property
     */
    public String getKey() {
        return this.key;
    }


    /**
     * The setter method for the 'value' property.
     *
     * <BR><B>Property 'value':</B><BR>
     * The property value
     * @param value New value for the property
     */
    public void setValue(String value) {
        this.value = value;
    }


    /** Returns the value of the property 'value'.
     *
     * <BR><B>Property 'value':</B><BR>
     * The property value
     * @return The value of the property
     */
    public String getValue() {
        return this.value;
    }

}
