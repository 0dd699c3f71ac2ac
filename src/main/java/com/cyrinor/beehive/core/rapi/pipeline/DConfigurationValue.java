package com.cyrinor.beehive.core.rapi.pipeline;

/**
 * A configuration value of a pipelet node.
 */
public class DConfigurationValue extends com.cyrinor.beehive.core.common.DObject
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The value
     */
    private String value;


    /**
     * The setter method for the 'value' property.
     *
     * <BR><B>Property 'value':</B><BR>
     * The value
     * @param value New value for the property
     */
    public void setValue(String value) {
        this.value = value;
    }


    /** Returns the value of the property 'value'.
     *
     * <BR><B>Property 'value':</B><BR>
     * The value
     * @return The value of the property
     */
    public String getValue() {
        return this.value;
    }

}
