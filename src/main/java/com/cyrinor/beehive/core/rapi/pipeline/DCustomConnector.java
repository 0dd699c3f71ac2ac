package com.cyrinor.beehive.core.rapi.pipeline;

/**
 * A custom out connector of a call node display.
 */
public class DCustomConnector extends com.cyrinor.beehive.core.common.DObject
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name of the connector
     */
    private String name;


    /**
     * The setter method for the 'name' property.
     *
     * <BR><B>Property 'name':</B><BR>
     * The name of the connector
     * @param name New value for the property
     */
    public void setName(String name) {
        this.name = name;
    }


    /** Returns the value of the property 'name'.
     *
     * <BR><B>Property 'name':</B><BR>
     * The name of the connector
     * @return The value of the property
     */
    public String getName() {
        return this.name;
    }

}
