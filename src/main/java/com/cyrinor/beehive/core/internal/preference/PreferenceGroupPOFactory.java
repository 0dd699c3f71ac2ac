package com.cyrinor.beehive.core.internal.preference;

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
 * This class provides a factory for the persistent object type {@link PreferenceGroupPO}.
 * Every persistent object which must be preserved in the database must be created using such a factory.
 *
 * @see Factory
 * @see PreferenceGroupPO
 * @see PreferenceGroupPOKey
 */
public class PreferenceGroupPOFactory extends Factory
{
    /**
     * Name of the factory.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.preference.PreferenceGroupPO";

    /**
     * Creates a new factory for the persistent object type {@link PreferenceGroupPO}.<p>
     *
     * <b>Note</b><br>
     * The constructor of <code>PreferenceGroupPOFactory</code> must not be used explicitly.
     * The given <code>engine</code> and <code>classDescription</code> instances are accessible by the
     * {@link Factory#getEngine()} and <code>Factory.getClassDescription()</code> methods.
     *
     * @param engine   The given ({@link ORMEngine}) instance.
     *
     * @param classDescription   The given class description ({@link ClassDescription})
     *                           instance of the factory type.
     */
    public PreferenceGroupPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // The descriptions are stored in static fields of PreferenceGroupPO, shared by all
        // instances and null until this factory is constructed. The group name finders read
        // groupNameAttribute, so the factory must exist before groups are created or queried; a
        // later factory overwrites the values.
        super(engine, classDescription);

        // initialize all attributes of this class
        PreferenceGroupPO.groupNameAttribute = classDescription.getAttributeDescription("groupName");
        PreferenceGroupPO.domainTypeMaskAttribute = classDescription.getAttributeDescription("domainTypeMask");

        PreferenceGroupPO.preferenceDefinitionPOsRelation =
            classDescription.getRelationDescription("preferenceDefinitionPOs");
        PreferenceGroupPO.attributeValuePOsRelation =
            classDescription.getRelationDescription("attributeValuePOs");
    }

    /**
     * Creates a persistent object in the database and returns the associated instance of
     * <code>PreferenceGroupPO</code> to access the data.
     *
     * @param UUID          Primary key part.
     * @param domainID      See {@link #findByDomainID(String)}
     * @param groupName     Value to be set.
     * @param domainTypeMask Value to be set.
     *
     * @return The <code>PreferenceGroupPO</code> instance of the created persistent object.
     *
     * @see PreferenceGroupPO
     */
    public PreferenceGroupPO create(String UUID, String domainID,
                                                     String groupName, int domainTypeMask)
    {
        // The key holds only the UUID, so uniqueness is up to the caller. Nothing here stops two
        // groups with the same domainID and groupName.
        PreferenceGroupPOKey key = new PreferenceGroupPOKey(UUID);

        // create object in persistency and get instance
        PreferenceGroupPO instance = (PreferenceGroupPO)
            this.getEngine().getPersistenceManager().createObject(key, this.getClassDescription());

        // set mandatory fields
        instance.setAttributeValue(PreferenceGroupPO.domainIDAttribute, domainID);
        instance.setAttributeValue(PreferenceGroupPO.groupNameAttribute, groupName);
        // The int mask is boxed because setAttributeValue takes an object; a mask of 0 is stored
        // as 0, not as null.
        instance.setAttributeValue(PreferenceGroupPO.domainTypeMaskAttribute, new Integer(domainTypeMask));

        // No relations are set here, so the new group has no preference definitions or attribute
        // values attached by this method.
        return instance;
    }

    /**
     * Creates a persistent object in the database and returns the associated instance of
     * <code>PreferenceGroupPO</code> to access the data. A new UUID is created for the key.
     *
     * @param domain       The domain whose UUID is used as domain ID.
     * @param groupName    Value to be set.
     * @param domainTypeMask Value to be set.
     *
     * @return The <code>PreferenceGroupPO</code> instance of the created persistent object.
     *
     * @see PreferenceGroupPO
     */
    public PreferenceGroupPO create(Domain domain, String groupName,
                                                     int domainTypeMask)
    {

        // Every call generates a fresh UUID, so two calls with the same domain and group name
        // yield two distinct groups. A null domain fails with a NullPointerException before
        // anything is created.
        return this.create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), groupName, domainTypeMask);
    }

    /**
     * Deletes the persistent object in the database.
     *
     * @param key   Key instance of the searched persistent object <code>PreferenceGroupPO</code>.
     */
    public void remove(PreferenceGroupPOKey key)
    {
        // Null-returning lookup, so removing an unknown key does nothing instead of throwing.
        PreferenceGroupPO object = this.getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Searches a <code>PreferenceGroupPO</code> persistent object
     * by it's primary key.
     *
     * @param key   Key instance of the searched persistent object <code>PreferenceGroupPO</code>.
     *
     * @return The <code>PreferenceGroupPO</code> instance of the found persistent object.
     *
     * @throws FinderException If the persistent object could not be found.
     *
     * @see PreferenceGroupPOKey
     */
    public PreferenceGroupPO findByPrimaryKey(PreferenceGroupPOKey key)
                                                       throws FinderException
    {
        // Throws FinderException for a missing group; getObjectByPrimaryKey is the null-returning
        // counterpart.
        return (PreferenceGroupPO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Searches a <code>PreferenceGroupPO</code> persistent object
     * by it's primary key and returns <code>null</code>, if the object is not found.
     *
     * @param key   Key instance of the searched persistent object <code>PreferenceGroupPO</code>.
     *
     * @return The <code>PreferenceGroupPO</code> instance of the found persistent object,
     *         or <code>null</code> if the persistent object is not found.
     *
     * @see PreferenceGroupPOKey
     */
    public PreferenceGroupPO getObjectByPrimaryKey(PreferenceGroupPOKey key)
    {
        return (PreferenceGroupPO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Searches a persistent object of type <code>PreferenceGroupPO</code> by it's primary key using the
     * given <code>FindMode</code> (navigation parameter).
     *
     * @param key   Key instance of the searched persistent object <code>PreferenceGroupPO</code>.
     * @param mode  Specifies the navigation to other relations (optional relation relation must not be set).
     *
     * @return The <code>PreferenceGroupPO</code> instance of the found persistent object.
     *
     * @throws FinderException If the persistent object could not be found.
     *
     * @see PreferenceGroupPOKey
     */
    public PreferenceGroupPO findByPrimaryKey(PreferenceGroupPOKey key,
                                                              FindMode mode)
                                                       throws FinderException
    {
        // Same lookup, with navigation to related objects chosen by mode.
        return (PreferenceGroupPO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Searches a <code>PreferenceGroupPO</code> persistent object
     * by it's primary key using the given <code>FindMode</code> and returns <code>null</code>,
     * if the object is not found.
     *
     * @param key   Key instance of the searched persistent object <code>PreferenceGroupPO</code>.
     * @param mode  Specifies the navigation to other relations (optional relation relation must not be set).
     *
     * @return The <code>PreferenceGroupPO</code> instance of the found persistent object,
     *         or <code>null</code> if the persistent object is not found.
     *
     * @see PreferenceGroupPOKey
     */
    public PreferenceGroupPO getObjectByPrimaryKey(PreferenceGroupPOKey key,
                                                                   FindMode mode)
    {
        // Null-returning variant of the lookup with a FindMode.
        return (PreferenceGroupPO) super.getObjectByPrimaryKeyObject(key, mode);
    }


    /**
     * Searches one or more persistent objects of type <code>PreferenceGroupPO</code>
     * for the given <code>domainID</code>.
     *
     * @param domainID   Searched value for the <code>PreferenceGroupPO.domainIDAttribute</code> attribute.
     *
     * @see     PreferenceGroupPO#getDomainID()
     *
     * @return  An <code>Enumeration</code> of <code>PreferenceGroupPO</code> instances for
     *          which the <code>PreferenceGroupPO.domainIDAttribute</code> attribute is equal
     *          to the given parameter <code>domainID</code>.
     */
    public Enumeration findByDomainID (String domainID)
    {
        // Wraps the result of getObjectsByDomainID for callers that expect an Enumeration; no
        // CacheMode can be chosen here.
        return Collections.enumeration(this.getObjectsByDomainID(domainID));
    }

    /**
     * Searches one or more persistent objects of type <code>PreferenceGroupPO</code>
     * for the given <code>domainID</code>.
     *
     * @param domainID   Searched value for the <code>PreferenceGroupPO.domainIDAttribute</code> attribute.
     *
     * @see     PreferenceGroupPO#getDomainID()
     *
     * @return  An <code>ORMObjectCollection</code> of <code>PreferenceGroupPO</code> instances for
     *          which the <code>PreferenceGroupPO.domainIDAttribute</code> attribute is equal
     *          to the given parameter <code>domainID</code>.
     */
    public ORMObjectCollection getObjectsByDomainID (String domainID)
    {
        // Matches domainIDAttribute by equality. The domain ID is not part of the key, so several
        // groups can share it and the result can hold any number of them.
        return this.getEngine().getPersistenceManager().
             getObjectsByAttribute(domainID, PreferenceGroupPO.domainIDAttribute,
                                   this.getClassDescription());
    }

    /**
     * Searches one or more persistent objects of type <code>PreferenceGroupPO</code>
     * for the given <code>domainID</code> using the given <code>cacheMode</code>.
     * The <code>CacheMode</code> specifies, how the <code>ObjectCache</code>
     * is used for the returned objects.
     *
     * @param domainID   Searched value for the <code>PreferenceGroupPO.domainIDAttribute</code> attribute.
     *
     * @see     PreferenceGroupPO#getDomainID()
     *
     * @return  An <code>ORMObjectCollection</code> of <code>PreferenceGroupPO</code> instances for
     *          which the <code>PreferenceGroupPO.domainIDAttribute</code> attribute is equal
     *          to the given parameter <code>domainID</code>.
     */
    public ORMObjectCollection getObjectsByDomainID (String domainID,
                                                     CacheMode cacheMode)
    {
        // Same query, but the caller decides through cacheMode how the ObjectCache holds the
        // returned groups.
        return this.getEngine().getPersistenceManager().
             getObjectsByAttribute(domainID, PreferenceGroupPO.domainIDAttribute,
                                   this.getClassDescription(), cacheMode);
    }


    /**
     * Searches one or more persistent objects of type <code>PreferenceGroupPO</code>
     * for the given <code>groupName</code>.
     *
     * @param groupName   Searched value for the <code>PreferenceGroupPO.groupNameAttribute</code> attribute.
     *
     * @see     PreferenceGroupPO#getGroupName()
     *
     * @return  An <code>Enumeration</code> of <code>PreferenceGroupPO</code> instances for
     *          which the <code>PreferenceGroupPO.groupNameAttribute</code> attribute is equal
     *          to the given parameter <code>groupName</code>.
     */
    public Enumeration findByGroupName (String groupName)
    {
        // Enumeration wrapper over getObjectsByGroupName, using the default cache behaviour.
        return Collections.enumeration(this.getObjectsByGroupName(groupName));
    }

    /**
     * Searches one or more persistent objects of type <code>PreferenceGroupPO</code>
     * for the given <code>groupName</code>.
     *
     * @param groupName   Searched value for the <code>PreferenceGroupPO.groupNameAttribute</code> attribute.
     *
     * @see     PreferenceGroupPO#getGroupName()
     *
     * @return  An <code>ORMObjectCollection</code> of <code>PreferenceGroupPO</code> instances for
     *          which the <code>PreferenceGroupPO.groupNameAttribute</code> attribute is equal
     *          to the given parameter <code>groupName</code>.
     */
    public ORMObjectCollection getObjectsByGroupName (String groupName)
    {
        // Group names are not part of the key, so one name can match groups from different
        // domains; filter by domain ID where that matters.
        return this.getEngine().getPersistenceManager().
             getObjectsByAttribute(groupName, PreferenceGroupPO.groupNameAttribute,
                                   this.getClassDescription());
    }

    /**
     * Searches one or more persistent objects of type <code>PreferenceGroupPO</code>
     * for the given <code>groupName</code> using the given <code>cacheMode</code>.
     * The <code>CacheMode</code> specifies, how the <code>ObjectCache</code>
     * is used for the returned objects.
     *
     * @param groupName   Searched value for the <code>PreferenceGroupPO.groupNameAttribute</code> attribute.
     *
     * @see     PreferenceGroupPO#getGroupName()
     *
     * @return  An <code>ORMObjectCollection</code> of <code>PreferenceGroupPO</code> instances for
     *          which the <code>PreferenceGroupPO.groupNameAttribute</code> attribute is equal
     *          to the given parameter <code>groupName</code>.
     */
    public ORMObjectCollection getObjectsByGroupName (String groupName,
                                                     CacheMode cacheMode)
    {
        // Cache-mode variant of the group name query.
        return this.getEngine().getPersistenceManager().
             getObjectsByAttribute(groupName, PreferenceGroupPO.groupNameAttribute,
                                   this.getClassDescription(), cacheMode);
    }


}
