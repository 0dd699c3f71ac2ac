/*
 * Builds and looks up SiteManufacturerPO objects through the ORM engine. Its constructor copies
 * the "name" and "siteID" attribute descriptions into SiteManufacturerPO's static fields, which
 * the object's getters read. Each later construction overwrites those fields. create wraps name
 * and site in a SiteManufacturerPOKey and has the engine's persistence manager create the object.
 * The finder methods only narrow the inherited generic lookups with a cast.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

public class SiteManufacturerPOFactory extends Factory
{

    /**
     * static factory name
     */
    public final static String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.product.SiteManufacturerPO";

    public SiteManufacturerPOFactory(ORMEngine anEngine, ClassDescription aClassDescription)
    {
        super(anEngine, aClassDescription);
        // This has to run before any SiteManufacturerPO getter is used, because those getters read
        // these static descriptions.
        SiteManufacturerPO.nameAttribute = aClassDescription.getAttributeDescription("name");
        SiteManufacturerPO.siteIDAttribute = aClassDescription.getAttributeDescription("siteID");
    }

    /**
     * @param aName
     * @param aSite
     * @return the new created object
     */
    public SiteManufacturerPO create(String aName, String aSite)
    {
        SiteManufacturerPOKey key = new SiteManufacturerPOKey(aName, aSite);
        
        SiteManufacturerPO newObj = (SiteManufacturerPO) getEngine().getPersistenceManager().createObject(key,
            getClassDescription());
        return newObj;
    }

    public void remove(SiteManufacturerPOKey keyObject)
    {
        SiteManufacturerPO anObject = getObjectByPrimaryKey(keyObject);

        // If the lookup yields null, nothing is removed and no exception is raised.
        if (anObject != null)
        {
            anObject.remove();
        }
    }

    /**
     * Unlike getObjectByPrimaryKey, this variant declares FinderException, so callers must handle
     * a lookup failure.
     */
    public SiteManufacturerPO findByPrimaryKey(SiteManufacturerPOKey aKey) throws FinderException
    {
        return (SiteManufacturerPO) super.findByPrimaryKeyObject(aKey);
    }

    public SiteManufacturerPO getObjectByPrimaryKey(SiteManufacturerPOKey aKey)
    {
        return (SiteManufacturerPO) super.getObjectByPrimaryKeyObject(aKey);
    }

    public SiteManufacturerPO findByPrimaryKey(SiteManufacturerPOKey aKey, FindMode aFindMode) throws FinderException
    {
        return (SiteManufacturerPO) super.findByPrimaryKeyObject(aKey, aFindMode);
    }

    public SiteManufacturerPO getObjectByPrimaryKey(SiteManufacturerPOKey aKey, FindMode aFindMode)
    {
        return (SiteManufacturerPO) super.getObjectByPrimaryKeyObject(aKey, aFindMode);
    }
}
