/*
 * Creates, finds and removes preference definitions through the ORM engine's persistence manager.
 * The constructor looks up each named attribute and relation description once and stores it in a
 * static field of PreferenceDefinitionPO, so the definition class relies on a factory having been
 * built before it reads those fields. Definitions can be reached by their UUID primary key, by a
 * preference-name alternate key, or as a set by domain ID.
 */
package com.cyrinor.beehive.core.internal.preference;

import com.cyrinor.beehive.core.capi.util.UUIDMgr;

import java.util.Collections;
import java.util.Enumeration;

public class PreferenceDefinitionPOFactory extends com.cyrinor.beehive.core.capi.common.Factory {

    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.preference.PreferenceDefinitionPO";

    /**
     * Each construction overwrites the shared static descriptions, so the factory built most
     * recently decides which descriptions all PreferenceDefinitionPO instances use.
     */
    public PreferenceDefinitionPOFactory(com.cyrinor.beehive.orm.capi.engine.ORMEngine engine,
                                                         com.cyrinor.beehive.orm.capi.description.ClassDescription classDescription) {
        super(engine, classDescription);
        // cache all attribute descriptions
        PreferenceDefinitionPO.preferenceNameAttribute = classDescription.getAttributeDescription("preferenceName");
        PreferenceDefinitionPO.valueTypeAttribute = classDescription.getAttributeDescription("valueType");
        PreferenceDefinitionPO.preferenceGroupIDAttribute = classDescription.getAttributeDescription("preferenceGroupID");
        PreferenceDefinitionPO.visibleFlagAttribute = classDescription.getAttributeDescription("visibleFlag");
        PreferenceDefinitionPO.replicatableFlagAttribute = classDescription.getAttributeDescription("replicatableFlag");
        PreferenceDefinitionPO.defaultValueAttribute = classDescription.getAttributeDescription("defaultValue");
        // cache all relation descriptions
        PreferenceDefinitionPO.preferenceGroupPORelation = classDescription.getRelationDescription("preferenceGroupPO");
        PreferenceDefinitionPO.preferencePOsRelation = classDescription.getRelationDescription("preferencePOs");
        PreferenceDefinitionPO.applicationPreferencePOsRelation = classDescription.getRelationDescription("applicationPreferencePOs");
        PreferenceDefinitionPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
    }

    public PreferenceDefinitionPO create(String UUID,
        String domainID,
        String preferenceName) {
        // The UUID alone becomes the primary key, and domain ID and preference name are stored as
        // plain attributes.
        PreferenceDefinitionPOKey key = new PreferenceDefinitionPOKey(UUID);
        PreferenceDefinitionPO instance = (PreferenceDefinitionPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // Only domain ID and name are set here, so value type, group, flags and default value
        // remain unset until the caller assigns them.
        instance.setAttributeValue(PreferenceDefinitionPO.domainIDAttribute, domainID);
        instance.setAttributeValue(PreferenceDefinitionPO.preferenceNameAttribute, preferenceName);
        return instance;
    }
    
    public PreferenceDefinitionPO create(com.cyrinor.beehive.core.capi.domain.Domain domain, String preferenceName) {
        // Generates a fresh UUID string for each call and takes the domain's UUID as the domain
        // ID, so repeated calls never reuse a primary key.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), preferenceName);
    }

    public void remove(PreferenceDefinitionPOKey key) {
        PreferenceDefinitionPO object = getObjectByPrimaryKey(key);
        // Does nothing when no definition exists for the key.
        if ( object != null ) {
            object.remove();
        }
    }

    public PreferenceDefinitionPO findByPrimaryKey(PreferenceDefinitionPOKey key) throws com.cyrinor.beehive.core.capi.common.FinderException {
        return (PreferenceDefinitionPO)super.findByPrimaryKeyObject(key);
    }

    public PreferenceDefinitionPO getObjectByPrimaryKey(PreferenceDefinitionPOKey key) {
        return (PreferenceDefinitionPO)super.getObjectByPrimaryKeyObject(key);
    }

    public PreferenceDefinitionPO findByPrimaryKey(PreferenceDefinitionPOKey key, com.cyrinor.beehive.orm.capi.common.FindMode findMode) throws com.cyrinor.beehive.core.capi.common.FinderException {
        return (PreferenceDefinitionPO)super.findByPrimaryKeyObject(key, findMode);
    }

    public PreferenceDefinitionPO getObjectByPrimaryKey(PreferenceDefinitionPOKey key, com.cyrinor.beehive.orm.capi.common.FindMode findMode) {
        return (PreferenceDefinitionPO)super.getObjectByPrimaryKeyObject(key, findMode);
    }

    /**
     * Looks up a definition by the preference name wrapped in PreferenceDefinitionPOAlternateKey,
     * whose equals and hashCode consider only that name.
     */
    public PreferenceDefinitionPO getObjectByAlternateKey(PreferenceDefinitionPOAlternateKey key) {
        return (PreferenceDefinitionPO)super.getObjectByAlternateKeyObject(key);
    }

    public PreferenceDefinitionPO getObjectByAlternateKey(PreferenceDefinitionPOAlternateKey key, com.cyrinor.beehive.orm.capi.common.FindMode findMode) {
        return (PreferenceDefinitionPO)super.getObjectByAlternateKeyObject(key, findMode);
    }

    public Enumeration findByDomainID(String value) {
        // Runs the domain query once and wraps the resulting collection for callers that need an
        // Enumeration.
        return Collections.enumeration (getObjectsByDomainID (value));
    }
    
    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByDomainID(String value) {
        // Matches definitions whose domainID attribute equals the value, and the cacheMode
        // overload lets the caller choose how the cache is consulted.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, PreferenceDefinitionPO.domainIDAttribute, getClassDescription());
    }

    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByDomainID(String value, com.cyrinor.beehive.orm.capi.common.CacheMode cacheMode) {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, PreferenceDefinitionPO.domainIDAttribute, getClassDescription(), cacheMode);
    }

}
