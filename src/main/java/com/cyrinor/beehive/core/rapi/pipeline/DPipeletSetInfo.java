package com.cyrinor.beehive.core.rapi.pipeline;

/**
 * Information about a registered pipelet set.
 */
public class DPipeletSetInfo extends com.cyrinor.beehive.core.common.DObject
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name of the pipelet set
     */
    private String name;

    /**
     * The identifier of the pipelet set
     */
    private DPipeletSetIdentifier pipeletSetIdentifier;


    /**
     * The setter method for the 'name' property.
     *
     * <BR><B>Property 'name':</B><BR>
     * The name of the pipelet set
     * @param name New value for the property
     */
    public void setName(String name) {
        this.name = name;
    }


    /** Returns the value of the property 'name'.
     *
     * <BR><B>Property 'name':</B><BR>
     * The name of the pipelet set
     * @return The value of the property
     */
    public String getName() {
        return this.name;
    }


    /**
     * The setter method for the 'pipeletSetIdentifier' property.
     *
     * <BR><B>Property 'pipeletSetIdentifier':</B><BR>
     * The identifier of the pipelet set
     * @param pipeletSetIdentifier New value for the property
     */
    public void setPipeletSetIdentifier(DPipeletSetIdentifier pipeletSetIdentifier) {
        this.pipeletSetIdentifier = pipeletSetIdentifier;
    }


    /** Returns the value of the property 'pipeletSetIdentifier'.
     *
     * <BR><B>Property 'pipeletSetIdentifier':</B><BR>
     * The identifier of the pipelet set
     * @return The value of the property
     */
    public DPipeletSetIdentifier getPipeletSetIdentifier() {
        return this.pipeletSetIdentifier;
    }

}
