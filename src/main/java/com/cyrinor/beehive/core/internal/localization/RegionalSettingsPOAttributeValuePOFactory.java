/*
 * Creates, removes and looks up the attribute values of regional settings objects through the ORM
 * persistence manager. Each value is keyed by its owner's UUID, its name and a locale ID, and is
 * linked back to the owner through the owner relation. The constructor stores that relation
 * descriptor in a static field of RegionalSettingsPOAttributeValuePO, which both create and
 * getOwner read. A factory must therefore exist before either is used.
 */
package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

public class RegionalSettingsPOAttributeValuePOFactory extends Factory
{
    public static final String FACTORY_NAME =  "com.cyrinor.beehive.core.internal.localization.RegionalSettingsPOAttributeValuePO";

    /**
     * RegionalSettingsPOAttributeValuePOFactory constructor.
     */
    public RegionalSettingsPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        RegionalSettingsPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }

    /**
     * owner must be non-null because its UUID forms part of the key. For example, owner U, name n
     * and locale L give the key (U, n, L). The int type is boxed before it is stored as an
     * attribute.
     */
    public RegionalSettingsPOAttributeValuePO create(String name, String localeID, int type, RegionalSettingsPO owner)
    {
        String ownerID = owner.getUUID();
        RegionalSettingsPOAttributeValuePOKey key = new RegionalSettingsPOAttributeValuePOKey(ownerID, name, localeID);
        RegionalSettingsPOAttributeValuePO instance = (RegionalSettingsPOAttributeValuePO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
        instance.setAttributeValue(RegionalSettingsPOAttributeValuePO.typeAttribute, new Integer(type));
        instance.setRelatedObject(RegionalSettingsPOAttributeValuePO.ownerRelation, owner);
        return instance;
    }

    public void remove(RegionalSettingsPOAttributeValuePOKey key)
    {
        // A null lookup result means no such value exists, and the call then does nothing.
        RegionalSettingsPOAttributeValuePO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Declares FinderException, unlike the get variants, whose result remove tests for null.
     */
    public RegionalSettingsPOAttributeValuePO findByPrimaryKey(RegionalSettingsPOAttributeValuePOKey key) throws FinderException
    {
        return (RegionalSettingsPOAttributeValuePO)super.findByPrimaryKeyObject(key);
    }

    public RegionalSettingsPOAttributeValuePO getObjectByPrimaryKey(RegionalSettingsPOAttributeValuePOKey key)
    {
        return (RegionalSettingsPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key);
    }

    public RegionalSettingsPOAttributeValuePO findByPrimaryKey(RegionalSettingsPOAttributeValuePOKey key, FindMode mode) throws FinderException
    {
        return (RegionalSettingsPOAttributeValuePO)super.findByPrimaryKeyObject(key, mode);
    }

    public RegionalSettingsPOAttributeValuePO getObjectByPrimaryKey(RegionalSettingsPOAttributeValuePOKey key, FindMode mode)
    {
        return (RegionalSettingsPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key, mode);
    }

}
