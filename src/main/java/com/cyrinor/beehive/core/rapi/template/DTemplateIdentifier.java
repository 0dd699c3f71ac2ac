package com.cyrinor.beehive.core.rapi.template;

/**
 * Identifies a template by its template set, its directory path and its name.
 */
public class DTemplateIdentifier extends com.cyrinor.beehive.core.common.DObject
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name of the template
     */
    private String name;

    /**
     * The directory path of the template
     */
    private String[] path;

    /**
     * The template set holding the template
     */
    private DTemplateSetIdentifier templateSetIdentifier;


    /**
     * The setter method for the 'name' property.
     *
     * <BR><B>Property 'name':</B><BR>
     * The name of the template
     * @param name New value for the property
     */
    public void setName(String name) {
        this.name = name;
    }


    /** Returns the value of the property 'name'.
     *
     * <BR><B>Property 'name':</B><BR>
     * The name of the template
     * @return The value of the property
     */
    public String getName() {
        return this.name;
    }


    /**
     * The setter method for the 'path' property.
     *
     * <BR><B>Property 'path':</B><BR>
     * The directory path of the template
     * @param path New value for the property
     */
    public void setPath(String[] path) {
        this.path = path;
    }


    /** Returns the value of the property 'path'.
     *
     * <BR><B>Property 'path':</B><BR>
     * The directory path of the template
     * @return The value of the property
     */
    public String[] getPath() {
        return this.path;
    }


    /**
     * The setter method for the 'templateSetIdentifier' property.
     *
     * <BR><B>Property 'templateSetIdentifier':</B><BR>
     * The template set holding the template
     * @param templateSetIdentifier New value for the property
     */
    public void setTemplateSetIdentifier(DTemplateSetIdentifier templateSetIdentifier) {
        this.templateSetIdentifier = templateSetIdentifier;
    }


    /** Returns the value of the property 'templateSetIdentifier'.
     *
     * <BR><B>Property 'templateSetIdentifier':</B><BR>
     * The template set holding the template
     * @return The value of the property
     */
    public DTemplateSetIdentifier getTemplateSetIdentifier() {
        return this.templateSetIdentifier;
    }

}
