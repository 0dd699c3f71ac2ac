/*
 * Creates, looks up and removes TaxJurisdictionConfigPO objects through the ORM engine's
 * persistence manager. Its constructor copies attribute and relation descriptions from the class
 * description into static fields of TaxJurisdictionConfigPO. Those fields are therefore shared by
 * every instance and are rewritten whenever another factory is built. A new object gets a key made
 * from a UUID and has its domain ID written. Lookups go by primary key or by the domainID
 * attribute.
 */
package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

public class TaxJurisdictionConfigPOFactory extends Factory
{
    public static final String FACTORY_NAME =
        "com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionConfigPO";

    public TaxJurisdictionConfigPOFactory(ORMEngine eng, ClassDescription cls)
    {
        super(eng, cls);
        // Init all attribute descriptions for fast access of attributes
        TaxJurisdictionConfigPO.defaultTaxJurisdictionIDAttribute =
            cls.getAttributeDescription("defaultTaxJurisdictionID");
        // Init all relation descriptions for fast access of relations
        TaxJurisdictionConfigPO.taxJurisdictionsRelation =
            cls.getRelationDescription("taxJurisdictions");
        // These descriptions are stored in static fields, so the code that reads these relations
        // depends on this constructor having run first.
        TaxJurisdictionConfigPO.attributeValuePOsRelation =
            cls.getRelationDescription("attributeValuePOs");
    }
    /**
     * Builds the key from the caller's UUID, has the persistence manager create the object for
     * this factory's class description, then writes domainID on it; create(Domain) is the variant
     * that generates the UUID.
     */
    public TaxJurisdictionConfigPO create(String UUID, String domainID)
    {
        TaxJurisdictionConfigPOKey key = new TaxJurisdictionConfigPOKey(UUID);
        TaxJurisdictionConfigPO instance =
            (TaxJurisdictionConfigPO) this.getEngine().getPersistenceManager().createObject(key, this.getClassDescription());
        instance.setAttributeValue(TaxJurisdictionConfigPO.domainIDAttribute, domainID);
        return instance;
    }
    public TaxJurisdictionConfigPO create(Domain domain)
    {
        // Generates a fresh UUID string for the key and uses the domain's UUID as the domainID
        // value; domain must not be null, since its UUID is read here.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID());
    }
    public void remove(TaxJurisdictionConfigPOKey key)
    {
        // If no object is returned for the key, the null check below makes removal do nothing.
        TaxJurisdictionConfigPO object = this.getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }
    /**
     * This variant declares FinderException for a failed lookup, while getObjectByPrimaryKey
     * declares no checked exception.
     */
    public TaxJurisdictionConfigPO findByPrimaryKey(TaxJurisdictionConfigPOKey key) throws FinderException
    {
        return (TaxJurisdictionConfigPO) super.findByPrimaryKeyObject(key);
    }
    public TaxJurisdictionConfigPO getObjectByPrimaryKey(TaxJurisdictionConfigPOKey key)
    {
        return (TaxJurisdictionConfigPO) super.getObjectByPrimaryKeyObject(key);
    }
    /**
     * Same lookup, with the FindMode passed unchanged to the base factory.
     */
    public TaxJurisdictionConfigPO findByPrimaryKey(TaxJurisdictionConfigPOKey key, FindMode mode)
        throws FinderException
    {
        return (TaxJurisdictionConfigPO) super.findByPrimaryKeyObject(key, mode);
    }
    public TaxJurisdictionConfigPO getObjectByPrimaryKey(TaxJurisdictionConfigPOKey key,
                                                         FindMode mode)
    {
        return (TaxJurisdictionConfigPO) super.getObjectByPrimaryKeyObject(key, mode);
    }
    public Enumeration findByDomainID(String value)
    {
        // Wraps the collection from getObjectsByDomainID in an Enumeration for callers that use
        // that older interface.
        return Collections.enumeration(getObjectsByDomainID(value));
    }
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        // Returns objects of this class whose domainID attribute equals value.
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(value, TaxJurisdictionConfigPO.domainIDAttribute, this.getClassDescription());
    }
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cachMode)
    {
        // Same query, with the caller's CacheMode passed through to the persistence manager.
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(value, TaxJurisdictionConfigPO.domainIDAttribute, this.getClassDescription(), cachMode);
    }
}
