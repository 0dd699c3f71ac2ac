package com.cyrinor.beehive.xcs.internal.rule;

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
 * Factory for the persistent class RuleSetPO
 *
 */
public class RuleSetPOFactory extends Factory
{

    /**
     * The name of this factory
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.rule.RuleSetPO";

    /**
     * Constructor.
     *
     * @param engine The ORMEngine instance
     * @param classDescription The class description for the factory
     */
    public RuleSetPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // Building this factory assigns the shared static RuleSetPO.rulesRelation. Rule set code
        // depends on this having run, and each new factory overwrites the value.
        super(engine, classDescription);

        // initialize static resources
        RuleSetPO.rulesRelation = classDescription.getRelationDescription("rules");
    }

    /**
     * Creates a new RuleSetPO instance.
     *
     * @param UUID The UUID of the new instance
     * @param domainID The domain ID of the domain
     *
     * @return The created RuleSetPO instance
     */
    public RuleSetPO create(String UUID, String domainID)
    {

        // The caller supplies the UUID, and it is not checked for uniqueness here. No rules are
        // attached, so a new set is empty and isSatisfied returns true for it.
        RuleSetPOKey key = new RuleSetPOKey(UUID);

        // domainID is written with setAttributeValue directly, so onChange is not invoked during
        // creation.
        RuleSetPO instance = (RuleSetPO) getEngine().getPersistenceManager().
                createObject(key, getClassDescription());

        // initialize attribute domainID
        instance.setAttributeValue(RuleSetPO.domainIDAttribute, domainID);

        return instance;
    }

    /**
     * Create method without pre-initialization of the PO instance but with initialization of the attribute domainID.
     * Creates a new RuleSetPO instance.
     *
     * @param domain The domain of which the ID will be used
     *
     * @return The created RuleSetPO instance
     */
    public RuleSetPO create(Domain domain)
    {
        // Each call generates a fresh UUID. The domain must be non-null because its UUID is read
        // here.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID());
    }

    /**
     * Removes an RuleSetPO instance from the persistent storage.
     * 
     * @param key The primary key of the persistent object
     */
    public void remove(RuleSetPOKey key)
    {
        // Removing a key that finds no object does nothing.
        RuleSetPO object = getObjectByPrimaryKey(key);
        
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Find method for the unique constraint primary key on the associated PO class.
     * @param key The primary key (unique constraint) of the RuleSetPO instance
     * @return The RuleSetPO instance with specified primary key or null
     * @throws FinderException
     * @link #getObjectByPrimaryKey(RuleSetPOKey)
     */
    public RuleSetPO findByPrimaryKey(RuleSetPOKey key) throws FinderException
    {
        // This variant declares FinderException, while getObjectByPrimaryKey declares none and
        // returns null when nothing is found.
        return (RuleSetPO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Get method for the unique constraint primary key on the associated PO class.
     * @param key The primary key (unique constraint) of the RuleSetPO instance
     * @return The RuleSetPO instance with specified primary key or null
     */
    public RuleSetPO getObjectByPrimaryKey(RuleSetPOKey key)
    {
        return (RuleSetPO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Find method for the unique constraint primary key on the associated PO class.
     *
     * @param key The primary key (unique constraint) of the PO object
     * @param mode Search mode to control the process of finding the persistent object.
     *             Valid values are
     *             <code>FindMode.PERSISTENCE_CACHE</code>,
     *             <code>FindMode.SECOND_LEVEL_CACHE</code> and
     *             <code>FindMode.PERSISTENCE</code>.
     *
     * @return The PO instance with specified primary key or null
     *
     * @throws FinderException
     *
     * @link #getObjectByPrimaryKey(RuleSetPOKey, FindMode)
     */
    public RuleSetPO findByPrimaryKey(RuleSetPOKey key, FindMode mode) throws FinderException
    {
        // mode selects which cache layers the lookup may use; the accepted values are listed
        // above.
        return (RuleSetPO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Get method for the unique constraint primary key on the associated PO class.
     *
     * @param key The primary key (unique constraint) of the PO object
     * @param mode Search mode to control the process of finding the persistent object.
     *             Valid values are
     *             <code>FindMode.PERSISTENCE_CACHE</code>,
     *             <code>FindMode.SECOND_LEVEL_CACHE</code> and
     *             <code>FindMode.PERSISTENCE</code>.
     *
     * @return The PO instance with specified primary key or null
     */
    public RuleSetPO getObjectByPrimaryKey(RuleSetPOKey key, FindMode mode)
    {
        return (RuleSetPO) super.getObjectByPrimaryKeyObject(key, mode);
    }

    /**
     * Finder for named attribute domainID of the associated PO class.
     * Looks for and returns all persistent objects with the specified value for attribute domainID.
     *
     * @param value Expression to search for
     * @return The result enumeration.
     *
     * @link #getObjectsByDomainID(String)
     */
    public Enumeration findByDomainID(String value)
    {
        // Wraps the same collection that getObjectsByDomainID returns into an Enumeration for
        // callers that expect one.
        return Collections.enumeration(getObjectsByDomainID(value));
    }

    /**
     * Generated finder for named attribute domainID of the associated PO class.
     * Looks for and returns all persistent objects with the specified value for attribute domainID.
     * 
     * @param value Expression to search for
     * @return The result collection.
     */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        // Matches on domainIDAttribute, which RuleSetPO inherits rather than declares, within this
        // factory's class description.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, RuleSetPO.domainIDAttribute,
                getClassDescription());
    }

    /**
     * Finder for named attribute domainID of the associated PO class
     * with cache mode argument.
     * Looks for and returns all persistent objects with the specified value for attribute domainID.
     *
     * @param value Expression to search for
     * @param cacheMode The cache mode for the lookup
     * @return The result collection.
     *
     * @link #getObjectsByDomainID(String)
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        // Same query as the one-argument form, with the caller's cache mode passed through.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, RuleSetPO.domainIDAttribute,
                getClassDescription(), cacheMode);
    }

}
