package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * This factory manages the creation and units the access process for objects
 * of type {@link RelationDefinitionPO}.
 *
 */
public class RelationDefinitionPOFactory extends Factory
{
    /**
     * Unique name of this factory
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.domain.RelationDefinitionPO";

    /**
     * Creates a new instance of this factory.
     *@param engine the engine of the persistence layer.
     * @param classDescription the description of the class managed by the factory.
     */
    public RelationDefinitionPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);

        // cache relation description and attribute descriptions
        RelationDefinitionPO.nameAttribute = classDescription.getAttributeDescription("name");
        // These static descriptions are shared by every RelationDefinitionPO. They stay null until
        // this constructor runs, and each new factory overwrites them.
        RelationDefinitionPO.cardinalitiesAttribute = classDescription.getAttributeDescription("cardinalities");
        RelationDefinitionPO.ocaAttribute = classDescription.getAttributeDescription("oca");
        RelationDefinitionPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
        RelationDefinitionPO.relationDefinitionInformationPORelation = classDescription.getRelationDescription("relationDefinitionInformationPO");
        RelationDefinitionPO.relationsPORelation = classDescription.getRelationDescription("relationsPO");
    }


    /**
     * Creates a new object of type {@link RelationDefinitionPO}.
     * @param name the value for the primary key for all attributes.
     * @return the new created object.
     */
    public RelationDefinitionPO create(String name)
    {
        // The name alone is the primary key, so two definitions cannot share a name. The name must
        // be non-null, because the key's hashCode and equals dereference it.
        RelationDefinitionPOKey key = new RelationDefinitionPOKey(name);
        // No attributes beyond the key are set. getCardinalities reads 0 and getLastModified reads
        // null until they are set.
        RelationDefinitionPO instance = (RelationDefinitionPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());

        return instance;
    }

    /**
     * Removes a persistent object of type {@link RelationDefinitionPO}.
     * @param key the primary key for the object to remove.
     */
    public void remove(RelationDefinitionPOKey key)
    {
        // Removing a key that matches nothing is a no-op rather than an error.
        RelationDefinitionPO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Finds a specific object of type {@link RelationDefinitionPO}.
     * @param key the primary key for the object to find.
     * @return the instance for the given name. (never null)
     * @throws FinderException if no such object exists.
     */
    public RelationDefinitionPO findByPrimaryKey(RelationDefinitionPOKey key) throws FinderException
    {
        // Unlike getObjectByPrimaryKey, this throws FinderException instead of returning null when
        // nothing matches.
        return (RelationDefinitionPO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Returns the specific object of type {@link RelationDefinitionPO}.
     * @param key the primary key for the object to find.
     * @return the instance for the given name. (may be null)
     */
    public RelationDefinitionPO getObjectByPrimaryKey(RelationDefinitionPOKey key)
    {
        return (RelationDefinitionPO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Finds a specific object of type {@link RelationDefinitionPO}.
     * @param key the primary key for the object .
     * @param mode finder mode.
     * @return the instance found by the given key. (never null)
     * @throws FinderException if no such object exists.
     * @see com.cyrinor.beehive.orm.capi.common.FindMode
     */
    public RelationDefinitionPO findByPrimaryKey(RelationDefinitionPOKey key, FindMode mode) throws FinderException
    {
        // Same as the one-argument form, but the lookup behaviour is selected by mode.
        return (RelationDefinitionPO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Finds a specific object of type {@link RelationDefinitionPO}.
     * @param key the primary key for the object .
     * @param mode finder mode.
     * @return the instance found by the given key. (may be null)
     * @see com.cyrinor.beehive.orm.capi.common.FindMode
     */
    public RelationDefinitionPO getObjectByPrimaryKey(RelationDefinitionPOKey key, FindMode mode)
    {
        return (RelationDefinitionPO) super.getObjectByPrimaryKeyObject(key, mode);
    }
}
