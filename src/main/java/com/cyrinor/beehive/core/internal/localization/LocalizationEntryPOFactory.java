package com.cyrinor.beehive.core.internal.localization;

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
 * This implements the finder methods for persistent objects of type
 * LocalizationEntryPO.
 */
public class LocalizationEntryPOFactory extends Factory {

    /** The name of the factory-name. */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.localization.LocalizationEntryPO";

    /**
     * Creates a new LocalizationEntryPOFactory.
     * <p>
     * 
     * Stores the {@link com.cyrinor.beehive.orm.capi.description.AttributeDescription AttributeDescription} Objects of the
     * attributes of the persistent object to the attribute descriptions.
     * 
     * @param ormDelegate     the ORM engine
     * @param classDesc       the class description of the persistent object
     */
    public LocalizationEntryPOFactory(ORMEngine ormDelegate, ClassDescription classDesc) {
        // must call the parent constructor
        super(ormDelegate, classDesc);

        // set the attribute to the local attribute, in order to have faster access
        LocalizationEntryPO.localeIDAttribute = classDesc.getAttributeDescription("localeID");
        // These static fields are shared by every LocalizationEntryPO, so constructing another
        // factory overwrites them. create() reads them, so a factory must be constructed before
        // any object is created.
        LocalizationEntryPO.locKeyAttribute = classDesc.getAttributeDescription("locKey");
        LocalizationEntryPO.locValueAttribute = classDesc.getAttributeDescription("locValue");
    }

    /**
     * This method creates the persistent object in the ORM engine.
     */
    public LocalizationEntryPO create(String UUID, String domainID, String localeID, String locKey) {
        // create key
        LocalizationEntryPOKey key = new LocalizationEntryPOKey(UUID);

        // create object in ORM engine
        LocalizationEntryPO instance = (LocalizationEntryPO) getEngine().getPersistenceManager().createObject(key,
                        getClassDescription());

        // Only the key columns are filled here. locValue stays unset until the caller assigns it.
        instance.setAttributeValue(LocalizationEntryPO.domainIDAttribute, domainID);
        instance.setAttributeValue(LocalizationEntryPO.localeIDAttribute, localeID);
        instance.setAttributeValue(LocalizationEntryPO.locKeyAttribute, locKey);

        return instance;
    }

    /**
     * This method creates the persistent object in the ORM engine. A generated UUID will be used for
     * initialization.
     */
    public LocalizationEntryPO create(Domain domain, String localeID, String locKey) {
        // A fresh UUID is generated on every call. domain must be non-null because its UUID is
        // read directly.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), localeID, locKey);
    }

    /**
     * Removing a key with no stored object does nothing and raises no error.
     */
    public void remove(LocalizationEntryPOKey key) {
        LocalizationEntryPO object = getObjectByPrimaryKey(key);
        if (object != null)
            object.remove();
    }

    /**
     * It finds an object by its primary key.
     */
    public LocalizationEntryPO findByPrimaryKey(LocalizationEntryPOKey key) throws FinderException {
        // The find variants declare FinderException. The get variants declare no checked
        // exception, and remove() treats their null result as "absent".
        return (LocalizationEntryPO) super.findByPrimaryKeyObject(key);
    }

    /**
     * It searches the object identified by its primary key.
     */
    public LocalizationEntryPO getObjectByPrimaryKey(LocalizationEntryPOKey key) {
        return (LocalizationEntryPO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * It finds an object by its primary key.
     */
    public LocalizationEntryPO findByPrimaryKey(LocalizationEntryPOKey key, FindMode findMode)
                    throws FinderException {
        return (LocalizationEntryPO) super.findByPrimaryKeyObject(key, findMode);
    }

    /**
     * It searches the object identified by its primary key.
     */
    public LocalizationEntryPO getObjectByPrimaryKey(LocalizationEntryPOKey key, FindMode findMode) {
        return (LocalizationEntryPO) super.getObjectByPrimaryKeyObject(key, findMode);
    }

    /**
     * It searches the object identified by the alternate key.
     */
    public LocalizationEntryPO getObjectByAlternateKey(LocalizationEntryPOAlternateKey key) {
        // The alternate key is an independent lookup path. It does not go through the UUID primary
        // key.
        return (LocalizationEntryPO) super.getObjectByAlternateKeyObject(key);
    }

    /**
     * It searches the object identified by the alternate key.
     */
    public LocalizationEntryPO getObjectByAlternateKey(LocalizationEntryPOAlternateKey key,
                    FindMode findMode) {
        return (LocalizationEntryPO) super.getObjectByAlternateKeyObject(key, findMode);
    }

    /**
     * It finds all objects matching the attribute values.
     */
    public Enumeration findByDomainID(String domainID) {
        // Wraps the collection from getObjectsByDomainID, so the enumeration reflects exactly that
        // collection.
        return Collections.enumeration(getObjectsByDomainID(domainID));
    }

    /**
     * It searches all objects matching the attribute values.
     */
    public ORMObjectCollection getObjectsByDomainID(String domainID) {
        // Matches on the domain ID attribute alone. Entries of every locale and key in the domain
        // are returned.
        return getEngine().getPersistenceManager().getObjectsByAttribute(domainID,
                        LocalizationEntryPO.domainIDAttribute, getClassDescription());
    }

    /**
     * It searches all objects matching the attribute values.
     */
    public ORMObjectCollection getObjectsByDomainID(String domainID, CacheMode cacheMode) {
        return getEngine().getPersistenceManager().getObjectsByAttribute(domainID,
                        LocalizationEntryPO.domainIDAttribute, getClassDescription(), cacheMode);
    }

}
