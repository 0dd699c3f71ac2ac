package com.cyrinor.beehive.core.rapi.pipeline;

/**
 * The localized description of a pipelet: its display name, group and description text.
 */
public class DPipeletDesc extends com.cyrinor.beehive.core.rapi.common.DDescription
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The group the pipelet belongs to
     */
    private String group;

    /**
     * The description text
     */
    private String description;

    /**
     * The name shown for the pipelet
     */
    private String displayName;


    /**
     * The setter method for the 'group' property.
     *
     * <BR><B>Property 'group':</B><BR>
     * The group the pipelet belongs to
     * @param group New value for the property
     */
    public void setGroup(String group) {
        this.group = group;
    }


    /** Returns the value of the property 'group'.
     *
     * <BR><B>Property 'group':</B><BR>
     * The group the pipelet belongs to
     * @return The value of the property
     */
    public String getGroup() {
        return this.group;
    }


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


    /**
     * The setter method for the 'displayName' property.
     *
     * <BR><B>Property 'displayName':</B><BR>
     * The name shown for the pipelet
     * @param displayName New value for the property
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    /** Returns the value of the property 'displayName'.
     *
     * <BR><B>Property 'displayName':</B><BR>
     * The name shown for the pipelet
     * @return The value of the property
     */
    public String getDisplayName() {
        return this.displayName;
    }

}
