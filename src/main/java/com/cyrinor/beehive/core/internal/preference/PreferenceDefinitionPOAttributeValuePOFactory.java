/*
 * Creates, finds and removes attribute values of preference definitions through the ORM engine's
 * persistence manager. Building the factory writes the owner relation description into a static
 * field of PreferenceDefinitionPOAttributeValuePO, so a factory must exist before any value's
 * owner is read. Each new value gets a composite key made of its owner's UUID, the attribute name
 * and the locale ID, and then gets a type and a link to its owner.
 */
package com.cyrinor.beehive.core.internal.preference;

public class PreferenceDefinitionPOAttributeValuePOFactory extends com.cyrinor.beehive.core.capi.common.Factory {

    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.preference.PreferenceDefinitionPOAttributeValuePO";

    /**
     * Each construction overwrites the shared static ownerRelation, so all value instances use the
     * description from the factory built most recently.
     */
    public PreferenceDefinitionPOAttributeValuePOFactory(com.cyrinor.beehive.orm.capi.engine.ORMEngine engine,
                                                         com.cyrinor.beehive.orm.capi.description.ClassDescription classDescription) {
        super(engine, classDescription);
        // cache all relation descriptions
        PreferenceDefinitionPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }

    public PreferenceDefinitionPOAttributeValuePO create(String name,
        String localeID,
        int type,
        PreferenceDefinitionPO owner) {
        // The owner must be non-null, and its UUID is the first part of the key, so the same name
        // and locale under two owners give two different keys.
        String ownerID = owner.getUUID();
        PreferenceDefinitionPOAttributeValuePOKey key = new PreferenceDefinitionPOAttributeValuePOKey(ownerID, name, localeID);
        PreferenceDefinitionPOAttributeValuePO instance = (PreferenceDefinitionPOAttributeValuePO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // typeAttribute is inherited from AttributeValuePO, and the int is boxed before it is
        // stored.
        instance.setAttributeValue(PreferenceDefinitionPOAttributeValuePO.typeAttribute, new Integer(type));
        instance.setRelatedObject(PreferenceDefinitionPOAttributeValuePO.ownerRelation, owner);
        return instance;
    }

    public void remove(PreferenceDefinitionPOAttributeValuePOKey key) {
        PreferenceDefinitionPOAttributeValuePO object = getObjectByPrimaryKey(key);
        // Does nothing when no object exists for the key, instead of throwing.
        if ( object != null ) {
            object.remove();
        }
    }

    /**
     * findByPrimaryKey may throw FinderException, while getObjectByPrimaryKey declares no
     * exception and its result is checked against null by remove.
     */
    public PreferenceDefinitionPOAttributeValuePO findByPrimaryKey(PreferenceDefinitionPOAttributeValuePOKey key) throws com.cyrinor.beehive.core.capi.common.FinderException {
        return (PreferenceDefinitionPOAttributeValuePO)super.findByPrimaryKeyObject(key);
    }

    public PreferenceDefinitionPOAttributeValuePO getObjectByPrimaryKey(PreferenceDefinitionPOAttributeValuePOKey key) {
        return (PreferenceDefinitionPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * The same lookups with an explicit FindMode, such as CACHE_THEN_DATABASE, that controls where
     * the object is searched.
     */
    public PreferenceDefinitionPOAttributeValuePO findByPrimaryKey(PreferenceDefinitionPOAttributeValuePOKey key, com.cyrinor.beehive.orm.capi.common.FindMode findMode) throws com.cyrinor.beehive.core.capi.common.FinderException {
        return (PreferenceDefinitionPOAttributeValuePO)super.findByPrimaryKeyObject(key, findMode);
    }

    public PreferenceDefinitionPOAttributeValuePO getObjectByPrimaryKey(PreferenceDefinitionPOAttributeValuePOKey key, com.cyrinor.beehive.orm.capi.common.FindMode findMode) {
        return (PreferenceDefinitionPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key, findMode);
    }

}
