package com.cyrinor.beehive.core.rapi.template;

/**
 * Information about a template set.
 */
public class DTemplateSetInfo extends com.cyrinor.beehive.core.common.DObject
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name of the template set
     */
    private String name;

    /**
     * The identifier of the template set
     */
    private DTemplateSetIdentifier templateSetIdentifier;

    /**
     * Whether the templates of the set may not be changed
     */
    private boolean readOnly;


    /**
     * The setter method for the 'name' property.
     *
     * <BR><B>Property 'name':</B><BR>
     * The name of the template set
     * @param name New value for the property
     */
    public void setName(String name) {
        this.name = name;
    }


    /** Returns the value of the property 'name'.
     *
     * <BR><B>Property 'name':</B><BR>
     * The name of the template set
     * @return The value of the property
     */
    public String getName() {
        return this.name;
    }


    /**
     * The setter method for the 'templateSetIdentifier' property.
     *
     * <BR><B>Property 'templateSetIdentifier':</B><BR>
     * The identifier of the template set
     * @param templateSetIdentifier New value for the property
     */
    public void setTemplateSetIdentifier(DTemplateSetIdentifier templateSetIdentifier) {
        this.templateSetIdentifier = templateSetIdentifier;
    }


    /** Returns the value of the property 'templateSetIdentifier'.
     *
     * <BR><B>Property 'templateSetIdentifier':</B><BR>
     * The identifier of the template set
     * @return The value of the property
     */
    public DTemplateSetIdentifier getTemplateSetIdentifier() {
        return this.templateSetIdentifier;
    }


    /**
     * The setter method for the 'readOnly' property.
     *
     * <BR><B>Property 'readOnly':</B><BR>
     * Whether the templates of the set may not be changed
     * @param readOnly New value for the property
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }


    /** Returns the value of the property 'readOnly'.
     *
     * <BR><B>Property 'readOnly':</B><BR>
     * Whether the templates of the set may not be changed
     * @return The value of the property
     */
    public boolean isReadOnly() {
        return this.readOnly;
    }

}
