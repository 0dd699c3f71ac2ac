/*
 * Creates, finds and removes TaxJurisdictionPO objects through the ORM engine's persistence
 * manager. The constructor copies the name, code and configuration ID attribute descriptions and
 * both relation descriptions into static fields of TaxJurisdictionPO. A factory must therefore be
 * built before any jurisdiction accessor is used. Creation writes the domain ID and code and links
 * the configuration. Lookups go by primary key, by domain ID or by code; each query can return a
 * collection, with or without a CacheMode, or an Enumeration.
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

public class TaxJurisdictionPOFactory extends Factory
{
    public static final String FACTORY_NAME = "com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionPO";

    public TaxJurisdictionPOFactory(ORMEngine eng, ClassDescription cls)
    {
        super(eng, cls);
        // Init all attribute descriptions for fast access of attributes
        TaxJurisdictionPO.nameAttribute = cls.getAttributeDescription("name");
        TaxJurisdictionPO.codeAttribute = cls.getAttributeDescription("code");
        // Each factory built later overwrites these static fields for all jurisdiction objects.
        TaxJurisdictionPO.configurationIDAttribute = cls.getAttributeDescription("configurationID");
        // Init all relation descriptions for fast access of relations
        TaxJurisdictionPO.configurationRelation = cls.getRelationDescription("configuration");
        TaxJurisdictionPO.attributeValuePOsRelation = cls.getRelationDescription("attributeValuePOs");
    }
    /**
     * The key comes from the given UUID; domainID and code are written as attributes and
     * configuration is linked through the relation. name is left unset, so getName returns an
     * empty string until setName is called.
     */
    public TaxJurisdictionPO create(String UUID, String domainID, String code,
                                    TaxJurisdictionConfigPO configuration)
    {
        TaxJurisdictionPOKey key = new TaxJurisdictionPOKey(UUID);
        TaxJurisdictionPO instance =
            (TaxJurisdictionPO) this.getEngine().getPersistenceManager().createObject(key, this.getClassDescription());
        instance.setAttributeValue(TaxJurisdictionPO.domainIDAttribute, domainID);
        instance.setAttributeValue(TaxJurisdictionPO.codeAttribute, code);
        instance.setRelatedObject(TaxJurisdictionPO.configurationRelation, configuration);
        return instance;
    }
    public TaxJurisdictionPO create(Domain domain, String code, TaxJurisdictionConfigPO configuration)
    {
        // Generates a new UUID string on each call and uses the domain's UUID as domainID; domain
        // must not be null.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), code,
                      configuration);
    }
    public void remove(TaxJurisdictionPOKey key)
    {
        // An unknown key is ignored, because remove is called only when the lookup returns an
        // object.
        TaxJurisdictionPO object = this.getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }
    /**
     * This variant declares FinderException for a failed lookup; getObjectByPrimaryKey below
     * declares none, and remove checks its result for null.
     */
    public TaxJurisdictionPO findByPrimaryKey(TaxJurisdictionPOKey key) throws FinderException
    {
        return (TaxJurisdictionPO) super.findByPrimaryKeyObject(key);
    }
    public TaxJurisdictionPO getObjectByPrimaryKey(TaxJurisdictionPOKey key)
    {
        return (TaxJurisdictionPO) super.getObjectByPrimaryKeyObject(key);
    }
    public TaxJurisdictionPO findByPrimaryKey(TaxJurisdictionPOKey key, FindMode mode)
        throws FinderException
    {
        return (TaxJurisdictionPO) super.findByPrimaryKeyObject(key, mode);
    }
    public TaxJurisdictionPO getObjectByPrimaryKey(TaxJurisdictionPOKey key, FindMode mode)
    {
        return (TaxJurisdictionPO) super.getObjectByPrimaryKeyObject(key, mode);
    }
    public Enumeration findByDomainID(String value)
    {
        // Enumeration view over getObjectsByDomainID for callers that use the older interface.
        return Collections.enumeration(getObjectsByDomainID(value));
    }
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        // Matches on the domainID attribute that create sets from the domain's UUID.
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(value, TaxJurisdictionPO.domainIDAttribute, this.getClassDescription());
    }
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cachMode)
    {
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(value, TaxJurisdictionPO.domainIDAttribute, this.getClassDescription(), cachMode);
    }
    public Enumeration findByCode(String value)
    {
        return Collections.enumeration(getObjectsByCode(value));
    }
    public ORMObjectCollection getObjectsByCode(String value)
    {
        // Code is not part of the key, so the result is a collection rather than a single object.
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(value, TaxJurisdictionPO.codeAttribute, this.getClassDescription());
    }
    public ORMObjectCollection getObjectsByCode(String value, CacheMode cachMode)
    {
        // Same query, with the caller's CacheMode passed through.
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(value, TaxJurisdictionPO.codeAttribute, this.getClassDescription(), cachMode);
    }
}
