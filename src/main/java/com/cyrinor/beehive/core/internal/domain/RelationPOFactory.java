package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * This factory manages the creation and units the access process for objects
 * of type {@link RelationPO}.
 *
 */
public class RelationPOFactory extends Factory
{
    /**
     * Unique name of this factory
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.domain.RelationPO";

    /**
     * Creates a new instance of this factory.
     *@param engine the engine of the persistence layer.
     * @param classDescription the description of the class managed by the factory.
     */
    public RelationPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);

        // cache relation description and attribute descriptions
        RelationPO.domain1_IDAttribute = classDescription.getAttributeDescription("domain1_ID");
        // These static descriptions are shared by every RelationPO. They stay null until this
        // constructor runs, and each new factory overwrites them. Accessors on RelationPO
        // therefore need a constructed factory first.
        RelationPO.domain2_IDAttribute = classDescription.getAttributeDescription("domain2_ID");
        RelationPO.relationDefinitionNameAttribute = classDescription.getAttributeDescription("relationDefinitionName");
        RelationPO.ocaAttribute = classDescription.getAttributeDescription("oca");
        RelationPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
        RelationPO.domain2PORelation = classDescription.getRelationDescription("domain2PO");
        RelationPO.relationDefinitionPORelation = classDescription.getRelationDescription("relationDefinitionPO");
        RelationPO.domain1PORelation = classDescription.getRelationDescription("domain1PO");
    }


    /**
     * Creates a new object of type {@link RelationPO}.
     * @param domain1PO the optional entity.
     * @param domain2PO the mandatory entity.
     * @param relationDefinitionPO the mandatory entity.
     * @return the new created object.
     */
    public RelationPO create(DomainPO domain1PO, DomainPO domain2PO, RelationDefinitionPO relationDefinitionPO)
    {
        // All three arguments are dereferenced here to build the key, so each must be non-null
        // when this method is called. Nothing has been created at this point, so a failure here
        // leaves no object behind.
        String domain2_ID = domain2PO.getUUID();
        // getName never returns null, so the name part of the key is at least an empty string.
        String relationDefinitionName = relationDefinitionPO.getName();
        String domain1_ID = domain1PO.getUUID();
        // Key order is domain1 ID, domain2 ID, definition name. A relation from domain A to domain
        // B and one from B to A under the same definition "X" are two different keys.
        RelationPOKey key = new RelationPOKey(domain1_ID, domain2_ID, relationDefinitionName);
        RelationPO instance = (RelationPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // The related objects are set only after the object exists, in the order domain2,
        // definition, domain1. The key already carries their identifiers.
        instance.setRelatedObject(RelationPO.domain2PORelation, domain2PO);
        instance.setRelatedObject(RelationPO.relationDefinitionPORelation, relationDefinitionPO);
        instance.setRelatedObject(RelationPO.domain1PORelation, domain1PO);

        return instance;
    }

    /**
     * Removes a persistent object of type {@link RelationPO}.
     * @param key the primary key for the object to remove.
     */
    public void remove(RelationPOKey key)
    {
        // Removing a key that matches nothing is a no-op rather than an error.
        RelationPO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Finds a specific object of type {@link RelationPO}.
     * @param key the primary key for the object to find.
     * @return the instance for the given name. (never null)
     * @throws FinderException if no such object exists.
     */
    public RelationPO findByPrimaryKey(RelationPOKey key) throws FinderException
    {
        // Unlike getObjectByPrimaryKey, this throws FinderException instead of returning null when
        // nothing matches.
        return (RelationPO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Returns the specific object of type {@link RelationPO}.
     * @param key the primary key for the object to find.
     * @return the instance for the given name. (may be null)
     */
    public RelationPO getObjectByPrimaryKey(RelationPOKey key)
    {
        return (RelationPO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Finds a specific object of type {@link RelationPO}.
     * @param key the primary key for the object .
     * @param mode finder mode.
     * @return the instance found by the given key. (never null)
     * @throws FinderException if no such object exists.
     * @see com.cyrinor.beehive.orm.capi.common.FindMode
     */
    public RelationPO findByPrimaryKey(RelationPOKey key, FindMode mode) throws FinderException
    {
        // Same as the one-argument form, but the lookup behaviour is selected by mode.
        return (RelationPO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Finds a specific object of type {@link RelationPO}.
     * @param key the primary key for the object .
     * @param mode finder mode.
     * @return the instance found by the given key. (may be null)
     * @see com.cyrinor.beehive.orm.capi.common.FindMode
     */
    public RelationPO getObjectByPrimaryKey(RelationPOKey key, FindMode mode)
    {
        return (RelationPO) super.getObjectByPrimaryKeyObject(key, mode);
    }
}
