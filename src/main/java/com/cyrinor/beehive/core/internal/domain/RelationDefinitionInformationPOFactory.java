package com.cyrinor.beehive.core.internal.domain;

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
 * This factory manages the creation and units the access process for objects
 * of type {@link RelationDefinitionInformationPO}.
 *
 */
public class RelationDefinitionInformationPOFactory extends Factory
{
    /**
     * Unique name of this factory
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.domain.RelationDefinitionInformationPO";

    /**
     * Creates a new instance of this factory.
     *@param engine the engine of the persistence layer.
     * @param classDescription the description of the class managed by the factory.
     */
    public RelationDefinitionInformationPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);

        // cache relation description and attribute descriptions
        RelationDefinitionInformationPO.relationDefinitionNameAttribute = classDescription.getAttributeDescription("relationDefinitionName");
        // These static fields are shared by every RelationDefinitionInformationPO and stay null
        // until a factory is built. Constructing another factory overwrites them.
        RelationDefinitionInformationPO.relationDefinitionPORelation = classDescription.getRelationDescription("relationDefinitionPO");
        RelationDefinitionInformationPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
    }


    /**
     * Creates a new object of type {@link RelationDefinitionInformationPO}.
     * @param UUID the value for the primary key for all attributes.
     * @param domainID the value of attribute 'domainID'.
     * @param relationDefinitionPO the optional entity.
     * @return the new created object.
     */
    public RelationDefinitionInformationPO create(String UUID, String domainID, RelationDefinitionPO relationDefinitionPO)
    {
        // The caller supplies the UUID, so it must not already be in use. The overload taking a
        // Domain generates a fresh one instead.
        RelationDefinitionInformationPOKey key = new RelationDefinitionInformationPOKey(UUID);
        RelationDefinitionInformationPO instance = (RelationDefinitionInformationPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        instance.setAttributeValue(RelationDefinitionInformationPO.domainIDAttribute, domainID);
        // relationDefinitionPO is documented as optional, so a null value is passed straight
        // through.
        instance.setRelatedObject(RelationDefinitionInformationPO.relationDefinitionPORelation,  relationDefinitionPO);
        return instance;
    }

    /**
     * Creates a new object of type {@link RelationDefinitionInformationPO}.
     * The key is created by generation a UUID string for this object.
     * @param domain the corresponding {@link Domain} used for the attribute 'domainID'.
     * @param relationDefinitionPO the optional entity.
     * @return the new created object.
     */
    public RelationDefinitionInformationPO create(Domain domain, RelationDefinitionPO relationDefinitionPO)
    {
        // Each call generates a new UUID, so two calls with the same domain and definition create
        // two separate objects. The domain's UUID becomes domainID, so domain must be non-null.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), relationDefinitionPO);
    }

    /**
     * Removes a persistent object of type {@link RelationDefinitionInformationPO}.
     * @param key the primary key for the object to remove.
     */
    public void remove(RelationDefinitionInformationPOKey key)
    {
        // Removing a key that matches nothing is a no-op rather than an error.
        RelationDefinitionInformationPO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Finds a specific object of type {@link RelationDefinitionInformationPO}.
     * @param key the primary key for the object to find.
     * @return the instance for the given name. (never null)
     * @throws FinderException if no such object exists.
     */
    public RelationDefinitionInformationPO findByPrimaryKey(RelationDefinitionInformationPOKey key) throws FinderException
    {
        // Unlike getObjectByPrimaryKey, this throws FinderException instead of returning null when
        // nothing matches.
        return (RelationDefinitionInformationPO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Returns the specific object of type {@link RelationDefinitionInformationPO}.
     * @param key the primary key for the object to find.
     * @return the instance for the given name. (may be null)
     */
    public RelationDefinitionInformationPO getObjectByPrimaryKey(RelationDefinitionInformationPOKey key)
    {
        return (RelationDefinitionInformationPO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Finds a specific object of type {@link RelationDefinitionInformationPO}.
     * @param key the primary key for the object .
     * @param mode finder mode.
     * @return the instance found by the given key. (never null)
     * @throws FinderException if no such object exists.
     * @see com.cyrinor.beehive.orm.capi.common.FindMode
     */
    public RelationDefinitionInformationPO findByPrimaryKey(RelationDefinitionInformationPOKey key, FindMode mode) throws FinderException
    {
        return (RelationDefinitionInformationPO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Finds a specific object of type {@link RelationDefinitionInformationPO}.
     * @param key the primary key for the object .
     * @param mode finder mode.
     * @return the instance found by the given key. (may be null)
     * @see com.cyrinor.beehive.orm.capi.common.FindMode
     */
    public RelationDefinitionInformationPO getObjectByPrimaryKey(RelationDefinitionInformationPOKey key, FindMode mode)
    {
        return (RelationDefinitionInformationPO) super.getObjectByPrimaryKeyObject(key, mode);
    }

    /**
     * Method for finding all {@link RelationDefinitionInformationPO}s by {@link RelationDefinitionInformationPO#getDomainID}.
     * @param value the comparison value.
     * @return the found objects. (never null)
     */
    public Enumeration findByDomainID(String value)
    {
        // This wraps the collection from getObjectsByDomainID in an Enumeration for callers that
        // expect one.
        return Collections.enumeration(getObjectsByDomainID(value));
    }

    /**
     * Method for getting all {@link RelationDefinitionInformationPO}s by {@link RelationDefinitionInformationPO#getDomainID}.
     * @param value the comparison value.
     * @return the found objects. (may be null)
     */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        // This matches on the domainID attribute, so every object created through create(Domain,
        // ...) for one domain is returned together.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, RelationDefinitionInformationPO.domainIDAttribute, getClassDescription());
    }

    /**
     * Method for getting all {@link RelationDefinitionInformationPO}s by {@link RelationDefinitionInformationPO#getDomainID}.
     * @param value the comparison value.
     * @param cacheMode specifies the cache mode for the result.
     * @return the found objects. (may be null)
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        // This is the same query as the one-argument form, with the result's caching chosen by
        // cacheMode.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, RelationDefinitionInformationPO.domainIDAttribute, getClassDescription(), cacheMode);
    }
}
