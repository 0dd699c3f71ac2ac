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
 * Factory for the persistent class RulePO
 *
 */
public class RulePOFactory extends Factory
{

    /**
     * The name of this factory
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.rule.RulePO";

    /**
     * Constructor.
     *
     * @param engine The ORMEngine instance
     * @param classDescription The class description for the factory
     */
    public RulePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // Building this factory assigns the shared static descriptions on RulePO. RulePO accessors
        // depend on this having run, and each new factory overwrites the statics with entries from
        // its own class description.
        super(engine, classDescription);

        // initialize static resources
        RulePO.enabledFlagAttribute = classDescription.getAttributeDescription("enabledFlag");
        RulePO.nameAttribute = classDescription.getAttributeDescription("name");
        RulePO.descriptionAttribute = classDescription.getAttributeDescription("description");
        RulePO.ruleSetIDAttribute = classDescription.getAttributeDescription("ruleSetID");
        RulePO.actionsRelation = classDescription.getRelationDescription("actions");
        RulePO.ruleSetRelation = classDescription.getRelationDescription("ruleSet");
        RulePO.exceptionsRelation = classDescription.getRelationDescription("exceptions");
        RulePO.conditionsRelation = classDescription.getRelationDescription("conditions");
    }

    /**
     * Creates a new RulePO instance.
     *
     * @param UUID The UUID of the new instance
     * @param domainID The domain ID of the domain
     * @param name Name of the rule
     * @param description Rule description
     * @param ruleSet Rule set that contains the rule
     *
     * @return The created RulePO instance
     */
    public RulePO create(String UUID, String domainID, String name, String description, RuleSetPO ruleSet)
    {

        // The caller supplies the UUID, and it is not checked for uniqueness here.
        RulePOKey key = new RulePOKey(UUID);

        // Attributes are written with setAttributeValue directly rather than through the RulePO
        // setters, so onChange is not invoked during creation. enabledFlag is left unset, so the
        // new rule starts disabled.
        RulePO instance = (RulePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());

        // initialize attribute domainID
        instance.setAttributeValue(RulePO.domainIDAttribute, domainID);
        // initialize attribute name
        instance.setAttributeValue(RulePO.nameAttribute, name);
        // initialize attribute description
        instance.setAttributeValue(RulePO.descriptionAttribute, description);

        // initialize relation ruleSet
        instance.setRelatedObject(RulePO.ruleSetRelation, ruleSet);

        return instance;
    }

    /**
     * Create method without pre-initialization of the PO instance but with initialization of the attribute domainID.
     * Creates a new RulePO instance.
     *
     * @param domain The DO domain
     * @param name Name of the rule
     * @param description Rule description
     * @param ruleSet Rule set that contains the rule
     *
     * @return The created RulePO instance
     */
    public RulePO create(Domain domain, String name, String description, RuleSetPO ruleSet)
    {
        // Each call generates a fresh UUID. The domain must be non-null because its UUID is read
        // here.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), name, description, ruleSet);
    }

    /**
     * Removes an RulePO instance from the persistent storage.
     * 
     * @param key The primary key of the persistent object
     */
    public void remove(RulePOKey key)
    {
        // Removing a key that finds no object does nothing.
        RulePO object = getObjectByPrimaryKey(key);
        
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Find method for the unique constraint primary key on the associated PO class.
     * @param key The primary key (unique constraint) of the RulePO instance
     * @return The RulePO instance with specified primary key or null
     * @throws FinderException
     * @link #getObjectByPrimaryKey(RulePOKey)
     */
    public RulePO findByPrimaryKey(RulePOKey key) throws FinderException
    {
        // This variant declares FinderException, while getObjectByPrimaryKey declares none and
        // returns null when nothing is found.
        return (RulePO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Get method for the unique constraint primary key on the associated PO class.
     * @param key The primary key (unique constraint) of the RulePO instance
     * @return The RulePO instance with specified primary key or null
     */
    public RulePO getObjectByPrimaryKey(RulePOKey key)
    {
        return (RulePO) super.getObjectByPrimaryKeyObject(key);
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
     * @link #getObjectByPrimaryKey(RulePOKey, FindMode)
     */
    public RulePO findByPrimaryKey(RulePOKey key, FindMode mode) throws FinderException
    {
        // mode selects which cache layers the lookup may use; the accepted values are listed
        // above.
        return (RulePO) super.findByPrimaryKeyObject(key, mode);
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
    public RulePO getObjectByPrimaryKey(RulePOKey key, FindMode mode)
    {
        return (RulePO) super.getObjectByPrimaryKeyObject(key, mode);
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
        // Matches on domainIDAttribute, which RulePO inherits rather than declares, within this
        // factory's class description.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, RulePO.domainIDAttribute,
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
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, RulePO.domainIDAttribute,
                        getClassDescription(), cacheMode);
    }

}
