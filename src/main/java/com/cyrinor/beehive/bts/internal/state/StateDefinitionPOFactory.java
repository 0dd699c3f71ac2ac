package com.cyrinor.beehive.bts.internal.state;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * <p>
 * The generated intermediate persistence object factory class produced
 * for the BusinessObjectFactory concept StateDefinitionFactory.
 * </p>
 */
public class StateDefinitionPOFactory extends Factory
{
    /**
     * This equals the fully qualified name of StateDefinitionPO, which is also what
     * StateDefinitionPO.getFactoryName returns.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.state.StateDefinitionPO";

    /**
     * Creates the intermediate persistence object factory for the BusinessObjectFactory concept StateDefinitionFactory.
     *
     * @param engine the ORM engine to associate the factory with.
     * @param classDescription the description of the persistent class.
     */
    public StateDefinitionPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);

        // This fills StateDefinitionPO's static descriptors, and its getters and setters depend on
        // them. Because the fields are static, a later factory instance overwrites them for all
        // objects.
        StateDefinitionPO.stateGroupAttribute = classDescription.getAttributeDescription("stateGroup");
        StateDefinitionPO.stateIdAttribute = classDescription.getAttributeDescription("stateId");
        StateDefinitionPO.stateNameAttribute = classDescription.getAttributeDescription("stateName");
        StateDefinitionPO.permissionIDAttribute = classDescription.getAttributeDescription("permissionID");
        StateDefinitionPO.ocaAttribute = classDescription.getAttributeDescription("oca");
        StateDefinitionPO.stateInformationPORelation = classDescription.getRelationDescription("stateInformationPO");
    }

    /**
     * Creates a new StateDefinitionPO for a BusinessObject.
     *
     * @return StateDefinitionPO persistent object.
     */
    public StateDefinitionPO create(String stateGroup, int stateId)
    {
        // This only builds the key and does not check uniqueness.
        // StateDefinitionMgrImpl.createStateDefinition runs isUnique before calling here.
        final StateDefinitionPOKey key = new StateDefinitionPOKey(stateGroup, stateId);

        // delegate the call to the object creation to the persistence manager
        StateDefinitionPO instance =
                (StateDefinitionPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        return instance;
    }

    /**
     * Removes the StateDefinition with the given primary key.
     *
     * @param key the key for the object.
     */
    public void remove(StateDefinitionPOKey key)
    {
        // get the object and remove it if it exists
        StateDefinitionPO object = getObjectByPrimaryKey(key);
        // Removing a key that has no object is a no-op.
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Finds the StateDefinitionPO with the given primary key. Throws an exception if nothing can be found.
     *
     * @param key the key for the object.
     * @return the object.
     * @throws FinderException if nothing can be found.
     */
    public StateDefinitionPO findByPrimaryKey(StateDefinitionPOKey key)
        throws FinderException
    {
        // This throws FinderException when nothing is found, whereas the getObjectByPrimaryKey
        // variants return null instead.
        return (StateDefinitionPO)super.findByPrimaryKeyObject(key);
    }

    /**
     * Tries to find the StateDefinitionPO with the given primary key. Returns null if nothing can be found.
     *
     * @param key the key for the object.
     * @return the object or null.
     */
    public StateDefinitionPO getObjectByPrimaryKey(StateDefinitionPOKey key)
    {
        return (StateDefinitionPO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Finds the StateDefinitionPO with the given primary key. Throws an exception if nothing can be found.
     *
     * @param key the key for the object.
     * @param mode the find mode
     * @return the object.
     * @throws FinderException if nothing can be found.
     */
    public StateDefinitionPO findByPrimaryKey(StateDefinitionPOKey key, FindMode mode)
        throws FinderException
    {
        return (StateDefinitionPO)super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Tries to find the StateDefinitionPO with the given primary key. Returns null if nothing can be found.
     *
     * @param key the key for the object.
     * @param mode the find mode
     * @return the object or null.
     */
    public StateDefinitionPO getObjectByPrimaryKey(StateDefinitionPOKey key, FindMode mode)
    {
        return (StateDefinitionPO)super.getObjectByPrimaryKeyObject(key, mode);
    }

    /**
     * Finds the state definition objects for a given state group.
     * 
     * @param value the value of the attribute.
     */
    public Enumeration findByStateGroup(String value)
    {
        // This is an Enumeration view over the same collection that getObjectsByStateGroup
        // returns.
        return Collections.enumeration(getObjectsByStateGroup(value));
    }

    /**
     * Finds the state definition objects for a given state group.
     * 
     * @param value the value of the attribute.
     */
    public ORMObjectCollection getObjectsByStateGroup(String value)
    {
        // This matches on the stateGroup attribute only, so every state id in the group is
        // returned.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, StateDefinitionPO.stateGroupAttribute, getClassDescription());
    }

    /**
     * Finds the state definition objects for a given state group.
     *
     * @param value the value of the attribute.
     * @param cacheMode cache mode for this find
     */
    public ORMObjectCollection getObjectsByStateGroup(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, StateDefinitionPO.stateGroupAttribute, getClassDescription(), cacheMode);
    }
}
