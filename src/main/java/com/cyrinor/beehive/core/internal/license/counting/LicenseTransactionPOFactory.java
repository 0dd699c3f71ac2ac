/*
 * Creates, finds and removes LicenseTransactionPO records through the ORM engine's persistence
 * manager. The constructor resolves each attribute by name from the ClassDescription and stores
 * the handle in LicenseTransactionPO's static fields. Every accessor there and every attribute
 * finder here depends on those handles, so constructing this factory is what makes the objects
 * usable. Each searchable attribute has three finders: one wraps the result collection in an
 * Enumeration, one returns the collection, and one also passes a CacheMode through.
 */
package com.cyrinor.beehive.core.internal.license.counting;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

public class LicenseTransactionPOFactory extends Factory
{
    /**
     * Equals the fully qualified name of LicenseTransactionPO, matching what its getFactoryName
     * returns.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.license.counting.LicenseTransactionPO";

    /**
     * Each construction overwrites the static handles, so the last factory built determines them
     * for all instances. The strings must match the attribute names in the class description.
     */
    public LicenseTransactionPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        LicenseTransactionPO.UUIDAttribute = classDescription.getAttributeDescription("UUID");
        LicenseTransactionPO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        LicenseTransactionPO.typeSpecificDocumentNoAttribute = classDescription.getAttributeDescription("typeSpecificDocumentNo");
        LicenseTransactionPO.typeAttribute = classDescription.getAttributeDescription("type");
        LicenseTransactionPO.creationDateAttribute = classDescription.getAttributeDescription("creationDate");
        LicenseTransactionPO.grandTotalNetPriceCodeAttribute = classDescription.getAttributeDescription("grandTotalNetPriceCode");
        LicenseTransactionPO.grandTotalNetPriceValueAttribute = classDescription.getAttributeDescription("grandTotalNetPriceValue");
        LicenseTransactionPO.grandTotalGrossPriceCodeAttribute = classDescription.getAttributeDescription("grandTotalGrossPriceCode");
        LicenseTransactionPO.grandTotalGrossPriceValueAttribute = classDescription.getAttributeDescription("grandTotalGrossPriceValue");
        LicenseTransactionPO.lineItemCounterAttribute = classDescription.getAttributeDescription("lineItemCounter");
        LicenseTransactionPO.ocaAttribute = classDescription.getAttributeDescription("oca");
        LicenseTransactionPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
    }

    /**
     * The UUID goes only into the key. The other four values are written with setAttributeValue
     * directly rather than through the setters, so onChange is not called. Prices, line item
     * counter and lastModified are left unset; the getters read them back as zero Money, 0 or
     * null.
     */
    public LicenseTransactionPO create(String UUID, String domainID, String typeSpecificDocumentNo, String type, Date creationDate)
    {
        LicenseTransactionPOKey key = new LicenseTransactionPOKey(UUID);
        LicenseTransactionPO instance = (LicenseTransactionPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
        instance.setAttributeValue(LicenseTransactionPO.domainIDAttribute, domainID);
        instance.setAttributeValue(LicenseTransactionPO.typeSpecificDocumentNoAttribute, typeSpecificDocumentNo);
        instance.setAttributeValue(LicenseTransactionPO.typeAttribute, type);
        instance.setAttributeValue(LicenseTransactionPO.creationDateAttribute, creationDate);
        return instance;
    }

    /**
     * Uses the get variant and does nothing when it yields null, so removing an unknown key is not
     * an error.
     */
    public void remove(LicenseTransactionPOKey key)
    {
        LicenseTransactionPO object = getObjectByPrimaryKey(key);
        if(object != null)
            object.remove();
    }

    /**
     * The find variants declare FinderException while the get variants do not; remove depends on
     * the get form reporting absence as null.
     */
    public LicenseTransactionPO findByPrimaryKey(LicenseTransactionPOKey key) throws FinderException
    {
        return (LicenseTransactionPO)super.findByPrimaryKeyObject(key);
    }

    public LicenseTransactionPO getObjectByPrimaryKey(LicenseTransactionPOKey key)
    {
        return (LicenseTransactionPO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * The FindMode overloads pass the mode through unchanged to the base class lookup.
     */
    public LicenseTransactionPO findByPrimaryKey(LicenseTransactionPOKey key, FindMode findMode) throws FinderException
    {
        return (LicenseTransactionPO)super.findByPrimaryKeyObject(key, findMode);
    }

    public LicenseTransactionPO getObjectByPrimaryKey(LicenseTransactionPOKey key, FindMode findMode)
    {
        return (LicenseTransactionPO)super.getObjectByPrimaryKeyObject(key, findMode);
    }

    /**
     * Builds the Enumeration from the collection returned by getObjectsByDomainID, so both forms
     * match the same rows.
     */
    public Enumeration findByDomainID(String value)
    {
        return Collections.enumeration(getObjectsByDomainID(value));
    }

    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LicenseTransactionPO.domainIDAttribute, getClassDescription());
    }

    /**
     * Same query, with the caller's CacheMode passed to the persistence manager.
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode caching)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LicenseTransactionPO.domainIDAttribute, getClassDescription(), caching);
    }

    public Enumeration findByTypeSpecificDocumentNo(String value)
    {
        return Collections.enumeration(getObjectsByTypeSpecificDocumentNo(value));
    }

    public ORMObjectCollection getObjectsByTypeSpecificDocumentNo(String value)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LicenseTransactionPO.typeSpecificDocumentNoAttribute, getClassDescription());
    }

    public ORMObjectCollection getObjectsByTypeSpecificDocumentNo(String value, CacheMode caching)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LicenseTransactionPO.typeSpecificDocumentNoAttribute, getClassDescription(), caching);
    }

    public Enumeration findByType(String value)
    {
        return Collections.enumeration(getObjectsByType(value));
    }

    public ORMObjectCollection getObjectsByType(String value)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LicenseTransactionPO.typeAttribute, getClassDescription());
    }

    public ORMObjectCollection getObjectsByType(String value, CacheMode caching)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LicenseTransactionPO.typeAttribute, getClassDescription(), caching);
    }

    /**
     * Matches on the Date value stored in creationDate.
     */
    public Enumeration findByCreationDate(Date value)
    {
        return Collections.enumeration(getObjectsByCreationDate(value));
    }

    public ORMObjectCollection getObjectsByCreationDate(Date value)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LicenseTransactionPO.creationDateAttribute, getClassDescription());
    }

    public ORMObjectCollection getObjectsByCreationDate(Date value, CacheMode caching)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LicenseTransactionPO.creationDateAttribute, getClassDescription(), caching);
    }
}
