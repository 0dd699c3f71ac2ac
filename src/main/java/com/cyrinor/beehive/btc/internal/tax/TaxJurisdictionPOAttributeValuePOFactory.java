/*
 * Creates, finds and removes attribute values for tax jurisdictions. The constructor stores the
 * owner relation description in a static field of TaxJurisdictionPOAttributeValuePO, and its
 * getOwner relies on that field. A value's key is built from its owner's UUID, its name and its
 * locale ID. Those three together identify the value.
 */
package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

public class TaxJurisdictionPOAttributeValuePOFactory extends Factory
{
    public static final String FACTORY_NAME = "com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionPOAttributeValuePO";

    public TaxJurisdictionPOAttributeValuePOFactory(ORMEngine eng, ClassDescription cls)
    {
        super(eng, cls);
        // Init all relation descriptions for fast access of relations
        TaxJurisdictionPOAttributeValuePO.ownerRelation = cls.getRelationDescription("owner");
    }


    /**
     * owner must not be null, because its UUID is read first to build the key. The int type is
     * boxed into an Integer before it is stored, and the owner relation is set last.
     */
    public TaxJurisdictionPOAttributeValuePO create(String name, String localeID, int type, TaxJurisdictionPO owner)
    {
    	String ownerID = owner.getUUID();
        TaxJurisdictionPOAttributeValuePOKey key = new TaxJurisdictionPOAttributeValuePOKey(ownerID, name, localeID);
        TaxJurisdictionPOAttributeValuePO instance = (TaxJurisdictionPOAttributeValuePO) this.getEngine().getPersistenceManager().createObject(key, this.getClassDescription());
        instance.setAttributeValue(TaxJurisdictionPOAttributeValuePO.typeAttribute, new Integer(type));
        instance.setRelatedObject(TaxJurisdictionPOAttributeValuePO.ownerRelation, owner);
        return instance;
    }


    public void remove(TaxJurisdictionPOAttributeValuePOKey key)
    {
        // If no object comes back for the key, the null check below makes removal do nothing.
        TaxJurisdictionPOAttributeValuePO object = this.getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * These lookups only narrow the base Factory result to this type; the find forms declare
     * FinderException and the get forms do not.
     */
    public TaxJurisdictionPOAttributeValuePO findByPrimaryKey(TaxJurisdictionPOAttributeValuePOKey key)
        throws FinderException
    {
        return (TaxJurisdictionPOAttributeValuePO) super.findByPrimaryKeyObject(key);
    }

    public TaxJurisdictionPOAttributeValuePO getObjectByPrimaryKey(TaxJurisdictionPOAttributeValuePOKey key)
    {
        return (TaxJurisdictionPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
    }

    public TaxJurisdictionPOAttributeValuePO findByPrimaryKey(TaxJurisdictionPOAttributeValuePOKey key, FindMode mode)
        throws FinderException
    {
        return (TaxJurisdictionPOAttributeValuePO) super.findByPrimaryKeyObject(key, mode);
    }

    public TaxJurisdictionPOAttributeValuePO getObjectByPrimaryKey(TaxJurisdictionPOAttributeValuePOKey key,
                                                         FindMode mode)
    {
        return (TaxJurisdictionPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key, mode);
    }

}
