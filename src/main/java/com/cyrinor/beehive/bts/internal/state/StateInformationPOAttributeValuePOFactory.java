/*
 * Creates, removes and looks up the attribute values of a StateInformationPO. The constructor must
 * run first, because it publishes the owner relation that create and
 * StateInformationPOAttributeValuePO.getOwner both read. Lookups pass through to the base Factory
 * and cast the result.
 */
package com.cyrinor.beehive.bts.internal.state;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

public class StateInformationPOAttributeValuePOFactory extends Factory {
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.state.StateInformationPOAttributeValuePO";

    public StateInformationPOAttributeValuePOFactory(
        final ORMEngine engine,
        final ClassDescription classDescription)
    {
        super(engine, classDescription);
        
        // Shared static state: any later factory instance overwrites this value for every
        // StateInformationPOAttributeValuePO.
        StateInformationPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }

    public StateInformationPOAttributeValuePO create(String name, String localeID, int type, StateInformationPO owner) {
        // The owner must not be null. Its UUID leads the key, so the same name and locale under
        // two owners give distinct keys, for example ("u1", "displayName", "en") versus ("u2",
        // "displayName", "en").
        final String ownerID = owner.getUUID();
        StateInformationPOAttributeValuePOKey key = new StateInformationPOAttributeValuePOKey(ownerID, name, localeID);
        StateInformationPOAttributeValuePO instance =
            (StateInformationPOAttributeValuePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());

        // The type is stored boxed, as attribute values are held as objects.
        instance.setAttributeValue(StateInformationPOAttributeValuePO.typeAttribute, new Integer(type));
        // Linking the owner is what lets getOwner return it later.
        instance.setRelatedObject(StateInformationPOAttributeValuePO.ownerRelation, owner);
        return instance;
    }

    public void remove(StateInformationPOAttributeValuePOKey key) {
        StateInformationPOAttributeValuePO object = getObjectByPrimaryKey(key);
        // If no object has this key, nothing is removed and no error is raised.
        if(object != null)
            object.remove();
    }

    /**
     * Throws FinderException when no object matches, whereas getObjectByPrimaryKey returns null
     * instead.
     */
    public StateInformationPOAttributeValuePO findByPrimaryKey(StateInformationPOAttributeValuePOKey key)
        throws FinderException
    {
        return (StateInformationPOAttributeValuePO) super.findByPrimaryKeyObject(key);
    }

    public StateInformationPOAttributeValuePO getObjectByPrimaryKey(StateInformationPOAttributeValuePOKey key)
    {
        return (StateInformationPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
    }

    public StateInformationPOAttributeValuePO findByPrimaryKey(StateInformationPOAttributeValuePOKey key, FindMode mode) throws FinderException
    {
        return (StateInformationPOAttributeValuePO) super.findByPrimaryKeyObject(key, mode);
    }

    public StateInformationPOAttributeValuePO getObjectByPrimaryKey(StateInformationPOAttributeValuePOKey key, FindMode mode)
    {
        return (StateInformationPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key, mode);
    }

}
