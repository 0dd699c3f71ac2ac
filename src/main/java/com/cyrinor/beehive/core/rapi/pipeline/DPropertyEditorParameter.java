package com.cyrinor.beehive.core.rapi.pipeline;

/**
 * A parameter of a property editor.
 */
public class DPropertyEditorParameter extends com.cyrinor.beehive.core.rapi.common.DDescribableObject
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name of the parameter
     */
    private String name;

    /**
     * The value of the parameter
     */
    private String value;


    /**
     * The setter method for the 'name' property.
     *
     * <BR><B>Property 'name':</B><BR>
     * The name of the parameter
     * @param name New value for the property
     */
    public void setName(String name) {
        this.name = name;
    }


    /** Returns the value of the property 'name'.
     *
     * <BR><B>Property 'name':</B><BR>
     * The name of the parameter
     * @return The value of the property
     */
    public String getName() {
        return this.name;
    }


    /**
     * The setter method for the 'value' property.
     *
     * <BR><B>Property 'value':</B><BR>
     * The value of the parameter
     * @param value New value for the property
     */
    public void setValue(String value) {
        this.value = value;
    }


    /** Returns the value of the property 'value'.
     *
     * <BR><B>Property 'value':</B><BR>
     * The value of the parameter
     * @return The value of the property
     */
    public String getValue() {
        return this.value;
    }

}
