package com.cyrinor.beehive.core.rapi.pipeline;

/**
 * The localized value of a property editor parameter.
 */
public class DPropertyEditorParameterDesc extends com.cyrinor.beehive.core.rapi.common.DDescription
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The localized value
     */
    private String value;


    /**
     * The setter method for the 'value' property.
     *
     * <BR><B>Property 'value':</B><BR>
     * The localized value
     * @param value New value for the property
     */
    public void setValue(String value) {
        this.value = value;
    }


    /** Returns the value of the property 'value'.
     *
     * <BR><B>Property 'value':</B><BR>
     * The localized value
     * @return The value of the property
     */
    public String getValue() {
        return this.value;
    }

}
