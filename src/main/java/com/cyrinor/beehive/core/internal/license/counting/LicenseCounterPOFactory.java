/*
 * Builds, looks up and removes LicenseCounterPO objects through the ORM engine's persistence
 * manager. Its constructor fills the static attribute descriptions that every LicenseCounterPO
 * accessor reads, so this factory must be constructed before any counter object is read or
 * written. The finders for domainID, counterType and appserverID each come as an Enumeration form
 * and as ORMObjectCollection forms, one of which takes a cache mode.
 */
package com.cyrinor.beehive.core.internal.license.counting;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;

/**
 * The LicenseCounterPOFactory factory manages the handling of the LicenseCounterPO 
 * persistent objects.
 */
public class LicenseCounterPOFactory extends Factory
{
    /**
     * Equals LicenseCounterPO's fully qualified class name, which is also what
     * LicenseCounterPO.getFactoryName returns for its own instances.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.license.counting.LicenseCounterPO";

    public LicenseCounterPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // The attribute descriptions are static fields on LicenseCounterPO. Until this runs they
        // are null, and constructing a second factory overwrites them with its class description's
        // values.
        super(engine, classDescription);

        // create attribute descriptions
        LicenseCounterPO.UUIDAttribute = classDescription.getAttributeDescription("UUID");
        LicenseCounterPO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        LicenseCounterPO.counterTypeAttribute = classDescription.getAttributeDescription("counterType");
        LicenseCounterPO.appserverIDAttribute = classDescription.getAttributeDescription("appserverID");
        LicenseCounterPO.counterAttribute = classDescription.getAttributeDescription("counter");
        LicenseCounterPO.startdateAttribute = classDescription.getAttributeDescription("startdate");
        LicenseCounterPO.stopdateAttribute = classDescription.getAttributeDescription("stopdate");
        LicenseCounterPO.checksumAttribute = classDescription.getAttributeDescription("checksum");
        LicenseCounterPO.initialChecksumAttribute = classDescription.getAttributeDescription("initialChecksum");
        LicenseCounterPO.ocaAttribute = classDescription.getAttributeDescription("oca");
        LicenseCounterPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
    }

    /**
     * The ORM object is created under a key made from the given UUID. Values are then written with
     * setAttributeValue directly rather than through the setters, so onChange is not called.
     * Checksum, initialChecksum and lastModified are left unset.
     */
    public LicenseCounterPO create(String UUID, String domainID, String counterType, String appserverID, long counter, java.util.Date startdate, java.util.Date stopdate)
    {
        // create primary key
        LicenseCounterPOKey key = new LicenseCounterPOKey(UUID);

        // create object
        LicenseCounterPO instance = (LicenseCounterPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());

        instance.setAttributeValue(LicenseCounterPO.domainIDAttribute, domainID);
        instance.setAttributeValue(LicenseCounterPO.counterTypeAttribute, counterType);
        instance.setAttributeValue(LicenseCounterPO.appserverIDAttribute, appserverID);
        // The counter is boxed as Long because LicenseCounterPO.getCounter casts the stored value
        // to Long.
        instance.setAttributeValue(LicenseCounterPO.counterAttribute, new Long(counter));
        instance.setAttributeValue(LicenseCounterPO.startdateAttribute, startdate);
        instance.setAttributeValue(LicenseCounterPO.stopdateAttribute, stopdate);

        return instance;
    }

    /**
     * Looks the object up without the finder exception path. A null result is taken as already
     * absent, so removing a missing key does nothing.
     */
    public void remove(LicenseCounterPOKey key)
    {
        LicenseCounterPO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Unlike getObjectByPrimaryKey, this declares FinderException for a lookup that fails.
     */
    public LicenseCounterPO findByPrimaryKey(LicenseCounterPOKey key) throws com.cyrinor.beehive.core.capi.common.FinderException
    {
        return (LicenseCounterPO) super.findByPrimaryKeyObject(key);
    }

    public LicenseCounterPO getObjectByPrimaryKey(LicenseCounterPOKey key)
    {
        return (LicenseCounterPO) super.getObjectByPrimaryKeyObject(key);
    }

    public LicenseCounterPO findByPrimaryKey(LicenseCounterPOKey key, com.cyrinor.beehive.orm.capi.common.FindMode mode) throws com.cyrinor.beehive.core.capi.common.FinderException
    {
        return (LicenseCounterPO) super.findByPrimaryKeyObject(key, mode);
    }

    public LicenseCounterPO getObjectByPrimaryKey(LicenseCounterPOKey key, com.cyrinor.beehive.orm.capi.common.FindMode mode)
    {
        return (LicenseCounterPO) super.getObjectByPrimaryKeyObject(key, mode);
    }

    /**
     * Searches for all objects in the persistent store with the given value for the attribute 'domainID'
     */
    public java.util.Enumeration findByDomainID(String value)
    {
        // Wraps the collection from getObjectsByDomainID so callers can walk the matches as an
        // Enumeration.
        return Collections.enumeration(getObjectsByDomainID(value));
    }

    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        // Matches stored objects whose domainID attribute equals the value.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LicenseCounterPO.domainIDAttribute, getClassDescription());
    }

    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LicenseCounterPO.domainIDAttribute, getClassDescription(), cacheMode);
    }

    /**
     * Searches for all objects in the persistent store with the given value for the attribute 'counterType'
     */
    public java.util.Enumeration findByCounterType(String value)
    {
        return Collections.enumeration(getObjectsByCounterType(value));
    }

    public ORMObjectCollection getObjectsByCounterType(String value)
    {
        // Matches on the counterType attribute, which holds the counter type as a string.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LicenseCounterPO.counterTypeAttribute, getClassDescription());
    }

    public ORMObjectCollection getObjectsByCounterType(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LicenseCounterPO.counterTypeAttribute, getClassDescription(), cacheMode);
    }

    /**
     * Searches for all objects in the persistent store with the given value for the attribute 'appserverID'
     */
    public java.util.Enumeration findByAppserverID(String value)
    {
        return Collections.enumeration(getObjectsByAppserverID(value));
    }

    public ORMObjectCollection getObjectsByAppserverID(String value)
    {
        // Matches objects whose appserverID attribute equals the value.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LicenseCounterPO.appserverIDAttribute, getClassDescription());
    }

    public ORMObjectCollection getObjectsByAppserverID(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LicenseCounterPO.appserverIDAttribute, getClassDescription(), cacheMode);
    }
}
