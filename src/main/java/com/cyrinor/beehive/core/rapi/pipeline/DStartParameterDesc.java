package com.cyrinor.beehive.core.rapi.pipeline;

/**
 * The localized description of a start parameter.
 */
public class DStartParameterDesc extends com.cyrinor.beehive.core.rapi.common.DDescription
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The description text
     */
    private String description;


    /**
     * The setter method for the 'description' property.
     *
     * <BR><B>Property 'description':</B><BR>
     * The description text
     * @param description New value for the property
     */
    public void setDescription(String description) {
        this.description = description;
    }


    /** Returns the value of the property 'description'.
     *
     * <BR><B>Property 'description':</B><BR>
     * The description text
     * @return The value of the property
     */
    public String getDescription() {
        return this.description;
    }

}
