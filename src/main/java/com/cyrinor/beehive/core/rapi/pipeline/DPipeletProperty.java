package com.cyrinor.beehive.core.rapi.pipeline;

/**
 * A configuration property that a pipelet declares in its descriptor, with the editor used to set it.
 */
public class DPipeletProperty extends com.cyrinor.beehive.core.rapi.common.DDescribableObject
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name of the property
     */
    private String name;

    /**
     * The type of the property value
     */
    private String type;

    /**
     * The editor of the property, or null
     */
    private DPropertyEditor propertyEditor;


    /**
     * The setter method for the 'name' property.
     *
     * <BR><B>Property 'name':</B><BR>
     * The name of the property
     * @param name New value for the property
     */
    public void setName(String name) {
        this.name = name;
    }


    /** Returns the value of the property 'name'.
     *
     * <BR><B>Property 'name':</B><BR>
     * The name of the property
     * @return The value of the property
     */
    public String getName() {
        return this.name;
    }


    /**
     * The setter method for the 'type' property.
     *
     * <BR><B>Property 'type':</B><BR>
     * The type of the property value
     * @param type New value for the property
     */
    public void setType(String type) {
        this.type = type;
    }


    /** Returns the value of the property 'type'.
     *
     * <BR><B>Property 'type':</B><BR>
     * The type of the property value
     * @return The value of the property
     */
    public String getType() {
        return this.type;
    }


    /**
     * The setter method for the 'propertyEditor' property.
     *
     * <BR><B>Property 'propertyEditor':</B><BR>
     * The editor of the property, or null
     * @param propertyEditor New value for the property
     */
    public void setPropertyEditor(DPropertyEditor propertyEditor) {
        this.propertyEditor = propertyEditor;
    }


    /** Returns the value of the property 'propertyEditor'.
     *
     * <BR><B>Property 'propertyEditor':</B><BR>
     * The editor of the property, or null
     * @return The value of the property
     */
    public DPropertyEditor getPropertyEditor() {
        return this.propertyEditor;
    }

}
