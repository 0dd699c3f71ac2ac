package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * This factory manages the creation and units the access process for objects
 * of type {@link RelationDefinitionInformationPOAttributeValuePO}.
 *
 */
public class RelationDefinitionInformationPOAttributeValuePOFactory extends Factory
{
    /**
     * Unique name of this factory
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.domain.RelationDefinitionInformationPOAttributeValuePO";

    /**
     * Creates a new instance of this factory.
     *@param engine the engine of the persistence layer.
     * @param classDescription the description of the class managed by the factory.
     */
    public RelationDefinitionInformationPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // The owner relation description is stored in a static field of
        // RelationDefinitionInformationPOAttributeValuePO. create therefore needs a constructed
        // factory first, and each new factory overwrites the shared value.
        super(engine, classDescription);

        // cache relation description and attribute descriptions
        RelationDefinitionInformationPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }


    /**
     * Creates a new object of type {@link RelationDefinitionInformationPOAttributeValuePO}.
     * @param name the value for the primary key for all attributes.
     * @param localeID the value for the primary key for all attributes.
     * @param type the mandatory value of attribute 'type'.
     * @param owner the mandatory entity.
     * @return the new created object.
     */
    public RelationDefinitionInformationPOAttributeValuePO create(String name, String localeID, int type, RelationDefinitionInformationPO owner)
    {
        // The owner is mandatory. Its UUID is read before anything is created and becomes the
        // first part of the key, so a null owner fails here with no object made.
        String ownerID = owner.getUUID();
        // Key order is owner ID, name, locale ID. The same name in two locales gives two distinct
        // objects under one owner.
        RelationDefinitionInformationPOAttributeValuePOKey key = new RelationDefinitionInformationPOAttributeValuePOKey(ownerID, name, localeID);
        RelationDefinitionInformationPOAttributeValuePO instance = (RelationDefinitionInformationPOAttributeValuePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // The int type is boxed because attribute values are stored as objects.
        instance.setAttributeValue(RelationDefinitionInformationPOAttributeValuePO.typeAttribute, new Integer(type));
        instance.setRelatedObject(RelationDefinitionInformationPOAttributeValuePO.ownerRelation, owner);

        return instance;
    }

    /**
     * Removes a persistent object of type {@link RelationDefinitionInformationPOAttributeValuePO}.
     * @param key the primary key for the object to remove.
     */
    public void remove(RelationDefinitionInformationPOAttributeValuePOKey key)
    {
        // Removing a key that matches nothing is a no-op rather than an error.
        RelationDefinitionInformationPOAttributeValuePO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Finds a specific object of type {@link RelationDefinitionInformationPOAttributeValuePO}.
     * @param key the primary key for the object to find.
     * @return the instance for the given name. (never null)
     * @throws FinderException if no such object exists.
     */
    public RelationDefinitionInformationPOAttributeValuePO findByPrimaryKey(RelationDefinitionInformationPOAttributeValuePOKey key) throws FinderException
    {
        // Unlike getObjectByPrimaryKey, this throws FinderException instead of returning null when
        // nothing matches.
        return (RelationDefinitionInformationPOAttributeValuePO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Returns the specific object of type {@link RelationDefinitionInformationPOAttributeValuePO}.
     * @param key the primary key for the object to find.
     * @return the instance for the given name. (may be null)
     */
    public RelationDefinitionInformationPOAttributeValuePO getObjectByPrimaryKey(RelationDefinitionInformationPOAttributeValuePOKey key)
    {
        return (RelationDefinitionInformationPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Finds a specific object of type {@link RelationDefinitionInformationPOAttributeValuePO}.
     * @param key the primary key for the object .
     * @param mode finder mode.
     * @return the instance found by the given key. (never null)
     * @throws FinderException if no such object exists.
     * @see com.cyrinor.beehive.orm.capi.common.FindMode
     */
    public RelationDefinitionInformationPOAttributeValuePO findByPrimaryKey(RelationDefinitionInformationPOAttributeValuePOKey key, FindMode mode) throws FinderException
    {
        // Same as the one-argument form, but the lookup behaviour is selected by mode.
        return (RelationDefinitionInformationPOAttributeValuePO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Finds a specific object of type {@link RelationDefinitionInformationPOAttributeValuePO}.
     * @param key the primary key for the object .
     * @param mode finder mode.
     * @return the instance found by the given key. (may be null)
     * @see com.cyrinor.beehive.orm.capi.common.FindMode
     */
    public RelationDefinitionInformationPOAttributeValuePO getObjectByPrimaryKey(RelationDefinitionInformationPOAttributeValuePOKey key, FindMode mode)
    {
        return (RelationDefinitionInformationPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key, mode);
    }
}
