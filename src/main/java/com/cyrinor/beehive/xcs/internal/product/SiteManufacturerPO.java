/*
 * Persistent ORM object pairing a manufacturer name with a site ID, read through two static
 * attribute descriptions shared by all instances. Those descriptions start null and are assigned
 * in the SiteManufacturerPOFactory constructor, so a factory must be built before getName or
 * getSiteID is called.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.product.SiteManufacturer;

public class SiteManufacturerPO extends ORMObject implements SiteManufacturer
{

    /**
     * Shared by every instance and replaced each time a factory is constructed.
     */
    public static AttributeDescription nameAttribute = null;

    public static AttributeDescription siteIDAttribute = null;

    public SiteManufacturerPO(ORMObjectFactory factory, SiteManufacturerPOKey key)
    {
        super(factory, key);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.common.BeehiveObject#getFactoryName()
     */
    public String getFactoryName()
    {
        return getClass().getName();
    }

    /**
     * @see com.cyrinor.beehive.core.capi.common.BeehiveObject#load()
     */
    public void load()
    {
        refresh();
    }

    /**
     * @see com.cyrinor.beehive.core.capi.common.BeehiveObject#onChange()
     */
    public void onChange()
    {

    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.SiteManufacturer#getName()
     */
    @Override
    public String getName()
    {
        String s = (String) getAttributeValue(nameAttribute);
        // A null attribute value is turned into an empty string, so this getter does not return
        // null.
        return s != null ? s : "";
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.SiteManufacturer#getSiteID()
     */
    @Override
    public String getSiteID()
    {
        String s = (String) getAttributeValue(siteIDAttribute);
        return s != null ? s : "";
    }

}
