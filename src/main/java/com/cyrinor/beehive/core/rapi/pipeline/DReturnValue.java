package com.cyrinor.beehive.core.rapi.pipeline;

/**
 * A value that an end node or a pipelet returns in the pipeline dictionary.
 */
public class DReturnValue extends com.cyrinor.beehive.core.rapi.common.DDescribableObject
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The dictionary key
     */
    private String key;

    /**
     * The alias of the key
     */
    private String alias;

    /**
     * Whether the value is always set
     */
    private boolean guaranteed;

    /**
     * The type of the value
     */
    private String type;


    /**
     * The setter method for the 'key' property.
     *
     * <BR><B>Property 'key':</B><BR>
     * The dictionary key
     * @param key New value for the property
     */
    public void setKey(String key) {
        this.key = key;
    }


    /** Returns the value of the property 'key'.
     *
     * <BR><B>Property 'key':</B><BR>
     * The dictionary key
     * @return The value of the property
     */
    public String getKey() {
        return this.key;
    }


    /**
     * The setter method for the 'alias' property.
     *
     * <BR><B>Property 'alias':</B><BR>
     * The alias of the key
     * @param alias New value for the property
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }


    /** Returns the value of the property 'alias'.
     *
     * <BR><B>Property 'alias':</B><BR>
     * The alias of the key
     * @return The value of the property
     */
    public String getAlias() {
        return this.alias;
    }


    /**
     * The setter method for the 'guaranteed' property.
     *
     * <BR><B>Property 'guaranteed':</B><BR>
     * Whether the value is always set
     * @param guaranteed New value for the property
     */
    public void setGuaranteed(boolean guaranteed) {
        this.guaranteed = guaranteed;
    }


    /** Returns the value of the property 'guaranteed'.
     *
     * <BR><B>Property 'guaranteed':</B><BR>
     * Whether the value is always set
     * @return The value of the property
     */
    public boolean isGuaranteed() {
        return this.guaranteed;
    }


    /**
     * The setter method for the 'type' property.
     *
     * <BR><B>Property 'type':</B><BR>
     * The type of the value
     * @param type New value for the property
     */
    public void setType(String type) {
        this.type = type;
    }


    /** Returns the value of the property 'type'.
     *
     * <BR><B>Property 'type':</B><BR>
     * The type of the value
     * @return The value of the property
     */
    public String getType() {
        return this.type;
    }

}
