/*
 * Creates, removes and looks up localization repository objects through the ORM engine's
 * persistence manager, casting each generic result from the Factory base to
 * LocalizationRepositoryPO. The constructor fills static attribute descriptors on
 * LocalizationRepositoryPO from the class description. Those statics stay null until a factory has
 * been built, and the lookups by repository domain ID rely on them. Queries by domain ID or
 * repository domain ID pass the value and the matching descriptor to getObjectsByAttribute,
 * optionally with a cache mode. The find variants only wrap that result as an Enumeration.
 */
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

public class LocalizationRepositoryPOFactory extends Factory
{
    public static final String FACTORY_NAME =  "com.cyrinor.beehive.core.internal.localization.LocalizationRepositoryPO";

    /**
     * LocalizationRepositoryPOFactory constructor.
     */
    public LocalizationRepositoryPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        // These assignments are static and shared by every LocalizationRepositoryPO, so a second
        // factory built from another class description would overwrite them for all instances.
        LocalizationRepositoryPO.repositoryDomainIDAttribute = classDescription.getAttributeDescription("repositoryDomainID");
        LocalizationRepositoryPO.appIDAttribute = classDescription.getAttributeDescription("appID");
    }

    /**
     * The caller supplies the UUID, which becomes the primary key. The object is created through
     * the persistence manager, and only its domain ID is set here.
     */
    public LocalizationRepositoryPO create(String UUID, String domainID)
    {
        LocalizationRepositoryPOKey key = new LocalizationRepositoryPOKey(UUID);
        LocalizationRepositoryPO instance = (LocalizationRepositoryPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
        instance.setAttributeValue(LocalizationRepositoryPO.domainIDAttribute, domainID);
        return instance;
    }

    /**
     * Generates a fresh UUID string and takes the UUID of the given domain, so every call yields a
     * new key. domain must be non-null.
     */
    public LocalizationRepositoryPO create(Domain domain)
    {
        return this.create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID());
    }

    /**
     * Missing objects are ignored: a null lookup result leaves nothing to remove, and no exception
     * is raised.
     */
    public void remove(LocalizationRepositoryPOKey key)
    {
        LocalizationRepositoryPO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Declares FinderException, whereas the get variants declare none and remove tests their
     * result for null.
     */
    public LocalizationRepositoryPO findByPrimaryKey(LocalizationRepositoryPOKey key) throws FinderException
    {
        return (LocalizationRepositoryPO)super.findByPrimaryKeyObject(key);
    }

    public LocalizationRepositoryPO getObjectByPrimaryKey(LocalizationRepositoryPOKey key)
    {
        return (LocalizationRepositoryPO)super.getObjectByPrimaryKeyObject(key);
    }

    public LocalizationRepositoryPO findByPrimaryKey(LocalizationRepositoryPOKey key, FindMode mode) throws FinderException
    {
        return (LocalizationRepositoryPO)super.findByPrimaryKeyObject(key, mode);
    }

    public LocalizationRepositoryPO getObjectByPrimaryKey(LocalizationRepositoryPOKey key, FindMode mode)
    {
        return (LocalizationRepositoryPO)super.getObjectByPrimaryKeyObject(key, mode);
    }

    public LocalizationRepositoryPO getObjectByAlternateKey(LocalizationRepositoryPOAlternateKey key)
    {
        return (LocalizationRepositoryPO)super.getObjectByAlternateKeyObject(key);
    }

    public LocalizationRepositoryPO getObjectByAlternateKey(LocalizationRepositoryPOAlternateKey key, FindMode mode)
    {
        return (LocalizationRepositoryPO)super.getObjectByAlternateKeyObject(key, mode);
    }

    /**
     * Wraps the collection from getObjectsByDomainID with Collections.enumeration, so an empty
     * collection gives an enumeration with no elements.
     */
    public Enumeration findByDomainID(String value)
    {
        return Collections.enumeration(getObjectsByDomainID(value));
    }

    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LocalizationRepositoryPO.domainIDAttribute, getClassDescription());
    }

    /**
     * Same query as above, with an explicit cache mode handed on to the persistence manager.
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LocalizationRepositoryPO.domainIDAttribute, getClassDescription(), cacheMode);
    }

    public Enumeration findByRepositoryDomainID(String value)
    {
        return Collections.enumeration(getObjectsByRepositoryDomainID(value));
    }

    public ORMObjectCollection getObjectsByRepositoryDomainID(String value)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LocalizationRepositoryPO.repositoryDomainIDAttribute, getClassDescription());
    }

    public ORMObjectCollection getObjectsByRepositoryDomainID(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LocalizationRepositoryPO.repositoryDomainIDAttribute, getClassDescription(), cacheMode);
    }
}
