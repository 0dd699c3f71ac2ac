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
import java.util.Date;
import java.util.Enumeration;

/**
 * Factory for the persistent class TimeConditionPO
 *
 */
public class TimeConditionPOFactory extends Factory
{

    /**
     * The name of this factory
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.rule.TimeConditionPO";

    /**
     * Constructor.
     *
     * @param engine The ORMEngine instance
     * @param classDescription The class description for the factory
     */
    public TimeConditionPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // Building this factory assigns the shared static descriptions on TimeConditionPO, and
        // each new factory overwrites them.
        super(engine, classDescription);

        // initialize static resources
        TimeConditionPO.timeAttribute = classDescription.getAttributeDescription("time");
        TimeConditionPO.typeAttribute = classDescription.getAttributeDescription("type");
    }

    /**
     * Creates a new TimeConditionPO instance.
     *
     * @param UUID The UUID of the new instance
     * @param domainID The domain ID of the domain
     * @param time Time of the condition
     * @param type Type of condition (before or after)
     *
     * @return The created TimeConditionPO instance
     */
    public TimeConditionPO create(String UUID, String domainID, Date time, int type)
    {

        // The caller supplies the UUID, and it is not checked for uniqueness here.
        TimeConditionPOKey key = new TimeConditionPOKey(UUID);

        // Attributes are written with setAttributeValue directly, so onChange is not invoked. The
        // type is stored as given, without checking it against TimeConditionConstants.
        TimeConditionPO instance = (TimeConditionPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());

        // initialize attribute domainID
        instance.setAttributeValue(TimeConditionPO.domainIDAttribute, domainID);
        // initialize attribute time
        instance.setAttributeValue(TimeConditionPO.timeAttribute, time);
        // initialize attribute type
        instance.setAttributeValue(TimeConditionPO.typeAttribute, new Integer(type));

        return instance;
    }

    /**
     * Create method without pre-initialization of the PO instance but with initialization of the attribute domainID.
     * Creates a new TimeConditionPO instance.
     *
     * @param domain The DO domain
     * @param time Time of the condition
     * @param type Type of condition (before or after)
     *
     * @return The created TimeConditionPO instance
     */
    public TimeConditionPO create(Domain domain, Date time, int type)
    {
        // Each call generates a fresh UUID. The domain must be non-null because its UUID is read
        // here.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), time, type);
    }

    /**
     * Removes an TimeConditionPO instance from the persistent storage.
     * 
     * @param key The primary key of the persistent object
     */
    public void remove(TimeConditionPOKey key)
    {
        // Removing a key that finds no object does nothing.
        TimeConditionPO object = getObjectByPrimaryKey(key);
        
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Find method for the unique constraint primary key on the associated PO class.
     * @param key The primary key (unique constraint) of the TimeConditionPO instance
     * @return The TimeConditionPO instance with specified primary key or null
     * @throws FinderException
     * @link #getObjectByPrimaryKey(TimeConditionPOKey)
     */
    public TimeConditionPO findByPrimaryKey(TimeConditionPOKey key) throws FinderException
    {
        // This variant declares FinderException, while getObjectByPrimaryKey declares none and
        // returns null when nothing is found.
        return (TimeConditionPO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Get method for the unique constraint primary key on the associated PO class.
     * @param key The primary key (unique constraint) of the TimeConditionPO instance
     * @return The TimeConditionPO instance with specified primary key or null
     */
    public TimeConditionPO getObjectByPrimaryKey(TimeConditionPOKey key)
    {
        return (TimeConditionPO) super.getObjectByPrimaryKeyObject(key);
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
     * @link #getObjectByPrimaryKey(TimeConditionPOKey, FindMode)
     */
    public TimeConditionPO findByPrimaryKey(TimeConditionPOKey key, FindMode mode) throws FinderException
    {
        // mode selects which cache layers the lookup may use; the accepted values are listed
        // above.
        return (TimeConditionPO) super.findByPrimaryKeyObject(key, mode);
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
    public TimeConditionPO getObjectByPrimaryKey(TimeConditionPOKey key, FindMode mode)
    {
        return (TimeConditionPO) super.getObjectByPrimaryKeyObject(key, mode);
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
        // Matches on domainIDAttribute, which TimeConditionPO inherits rather than declares,
        // within this factory's class description.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, TimeConditionPO.domainIDAttribute,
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
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, TimeConditionPO.domainIDAttribute,
                getClassDescription(), cacheMode);
    }

}
