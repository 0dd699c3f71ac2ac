package com.cyrinor.beehive.core.internal.staging;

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

/**
 * Instances of this class are used to search and create persistent objects of
 * type StagingTablePO.
 */
@SuppressWarnings("nls")
public class StagingTablePOFactory extends Factory
{
    /**
     * Must equal the PO class name, which StagingTablePO.getFactoryName returns.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.staging.StagingTablePO";

    /**
     * Constructor, initializes all attribute descriptions.
     * @param engine the ORM engine
     * @param classDescription the class description
     */
    public StagingTablePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // The attribute descriptions are static fields of StagingTablePO, shared by every
        // instance. This constructor must run before any StagingTablePO getter or setter is used,
        // because until then they are null. Building another factory overwrites them for all
        // instances.
        super(engine, classDescription);

        // initialize all cartridge specific attribute description.
        StagingTablePO.tableNameAttribute = classDescription.getAttributeDescription("tableName");
        StagingTablePO.domainSpecificFlagAttribute = classDescription.getAttributeDescription("domainSpecificFlag");
        StagingTablePO.readOnlyFlagAttribute = classDescription.getAttributeDescription("readOnlyFlag");
        StagingTablePO.foreignKeyNameAttribute = classDescription.getAttributeDescription("foreignKeyName");
        StagingTablePO.columnNameOfDomainIDAttribute = classDescription.getAttributeDescription("columnNameOfDomainID");
        StagingTablePO.cartridgeNameAttribute = classDescription.getAttributeDescription("cartridgeName");
        StagingTablePO.liveTableNameSuffixAttribute = classDescription.getAttributeDescription("liveTableNameSuffix");
    }

    /**
     * Creates the persistent object for given key.
     */
    public StagingTablePO create(String UUID, String domainID, String tableName, String cartridgeName)
    {
        StagingTablePOKey key = new StagingTablePOKey(UUID);
        StagingTablePO instance = (StagingTablePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());

        // Written through setAttributeValue, not the setters, so onChange is not called during
        // creation. domainIDAttribute comes from a superclass of StagingTablePO.
        instance.setAttributeValue(StagingTablePO.domainIDAttribute, domainID);
        instance.setAttributeValue(StagingTablePO.tableNameAttribute, tableName);
        instance.setAttributeValue(StagingTablePO.cartridgeNameAttribute, cartridgeName);

        return instance;
    }

    /**
     * Creates the persistent object for given key.
     */
    public StagingTablePO create(Domain domain, String tableName, String cartridgeName)
    {
        // Each call generates a fresh UUID. Calling twice with the same table name creates two
        // objects.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), tableName, cartridgeName);
    }

    /**
     * Removes the persistent object of this class with the given key.
     */
    public void remove(StagingTablePOKey key)
    {
        // Removing a key with no object does nothing.
        StagingTablePO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Finds persistent object with the given key.
     */
    public StagingTablePO findByPrimaryKey(StagingTablePOKey key) throws FinderException
    {
        // The find forms declare FinderException. The get forms are the ones remove null-checks
        // when nothing matches.
        return (StagingTablePO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Gets the persistent object with the given primary key.
     */
    public StagingTablePO getObjectByPrimaryKey(StagingTablePOKey key)
    {
        return (StagingTablePO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Finds the persistent object with the given primary key and given update lock mode.
     */
    public StagingTablePO findByPrimaryKey(StagingTablePOKey key, FindMode mode) throws FinderException
    {
        return (StagingTablePO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Gets the persistent object with the given primary key and given update lock mode.
     */
    public StagingTablePO getObjectByPrimaryKey(StagingTablePOKey key, FindMode mode)
    {
        return (StagingTablePO) super.getObjectByPrimaryKeyObject(key, mode);
    }

    /**
     * Finds all persistent objects that correspond to the given domainID.
     * @param value the value to search for
     */
    public Enumeration findByDomainID(String value)
    {
        // Only wraps the collection from getObjectsByDomainID as an Enumeration.
        return Collections.enumeration(getObjectsByDomainID(value));
    }

    /**
     * Gets the persistent objects that correspond to the given domainID.
     * @param value the value to search for
     */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        // Matches on domainID alone, so this returns every staging table of the domain.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, StagingTablePO.domainIDAttribute, getClassDescription());
    }

    /**
     * Gets the persistent objects that correspond to the given domainID and given cache mode.
     * @param value the value to search for
     * @param cacheMode the cache mode to use
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        // Same lookup with an explicit cache mode.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, StagingTablePO.domainIDAttribute, getClassDescription(), cacheMode);
    }

    /**
     * Finds all persistent objects that correspond to the given tableName.
     * @param value the value to search for
     */
    public Enumeration findByTableName(String value)
    {
        return Collections.enumeration(getObjectsByTableName(value));
    }

    /**
     * Gets the persistent objects that correspond to the given tableName.
     * @param value the value to search for
     */
    public ORMObjectCollection getObjectsByTableName(String value)
    {
        // The table name is not the key, so more than one object may match.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, StagingTablePO.tableNameAttribute, getClassDescription());
    }

    /**
     * Gets the persistent objects that correspond to the given tableName and given cache mode.
     * @param value the value to search for
     * @param cacheMode the cache mode to use
     */
    public ORMObjectCollection getObjectsByTableName(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, StagingTablePO.tableNameAttribute, getClassDescription(), cacheMode);
    }

    /**
     * Finds all persistent objects that correspond to the given cartridgeName.
     * @param value the value to search for
     */
    public Enumeration findByCartridgeName(String value)
    {
        return Collections.enumeration(getObjectsByCartridgeName(value));
    }

    /**
     * Gets the persistent objects that correspond to the given cartridgeName.
     * @param value the value to search for
     */
    public ORMObjectCollection getObjectsByCartridgeName(String value)
    {
        // Matches on cartridge name, so this returns every staging table the cartridge registered.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, StagingTablePO.cartridgeNameAttribute, getClassDescription());
    }

    /**
     * Gets the persistent objects that correspond to the given cartridgeName and given cache mode.
     * @param value the value to search for
     * @param cacheMode the cache mode to use
     */
    public ORMObjectCollection getObjectsByCartridgeName(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, StagingTablePO.cartridgeNameAttribute, getClassDescription(), cacheMode);
    }
}
