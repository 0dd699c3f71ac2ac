package com.cyrinor.beehive.core.rapi.pipeline;

/**
 * A parameter of a pipeline node connector.
 */
public class DPipelineNodeConnectorParameter extends DNode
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
     * The type of the parameter
     */
    private String type;

    /**
     * Whether the parameter may be missing
     */
    private boolean optional;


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


    /**
     * The setter method for the 'optional' property.
     *
     * <BR><B>Property 'optional':</B><BR>
     * Whether the parameter may be missing
     * @param optional New value for the property
     */
    public void setOptional(boolean optional) {
        this.optional = optional;
    }


    /** Returns the value of the property 'optional'.
     *
     * <BR><B>Property 'optional':</B><BR>
     * Whether the parameter may be missing
     * @return The value of the property
     */
    public boolean isOptional() {
        return this.optional;
    }

}
