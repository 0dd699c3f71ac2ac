package com.cyrinor.beehive.core.rapi.common;

/**
 * A description of a business object in a specific locale. There exists a 1:n
 * relationship between the business object and {@link DDescription} instances,
 * i.e. for each business object there can be multiple instances of
 * {@link DDescription}, one for every supported locale.
 *
 * @dependency
 */
public class DDescription extends com.cyrinor.beehive.core.common.DObject
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The id of the object being described
     */
    private String id;

    /**
     * The locale for which this description is valid
     */
    private String localeId;

    /**
     * The setter method for the 'id' property.
     *
     * <BR><B>Property 'id':</B><BR>
     * The id of the object being described
     * @param id New value for the property
     */
    public void setId(String id) {
        this.id = id;
    }


    /** Returns the value of the property 'id'.
     *
     * <BR><B>Property 'id':</B><BR>
     * The id of the object being described
     * @return The value of the property
     */
    public String getId() {
        return this.id;
    }

    /**
     * The setter method for the 'localeId' property.
     *
     * <BR><B>Property 'localeId':</B><BR>
     * The locale for which this description is valid
     * @param localeId New value for the property
     */
    public void setLocaleId(String localeId) {
        this.localeId = localeId;
    }

    /** Returns the value of the property 'localeId'.
     *
     * <BR><B>Property 'localeId':</B><BR>
     * The locale for which this description is valid
     * @return The value of the property
     */
    public String getLocaleId() {
        // DDescribableObject.getDescription calls equals on this value. Entries added there need a
        // non-null locale id to be searched safely past.
        return this.localeId;
    }

}
