package com.cyrinor.beehive.bts.internal.state;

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
 *
 * A Factory object provides methods to create, remove and find instances of the runtime object class StateInformationPO.
 *
 */
public class StateInformationPOFactory extends Factory
{
    /**
     * String containing the name of this factory.
     */
    public final static String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.state.StateInformationPO";

    /**
     * Constructs the factory.
     */
    public StateInformationPOFactory(ORMEngine anEngine, ClassDescription aDescription)
    {
        // Each construction overwrites these static descriptors on StateInformationPO, so its
        // accessors rely on a factory having been built first. This constructor does not set
        // domainIDAttribute, which create and the domain finders read.
        super(anEngine, aDescription);
        // initialize domain specific attributes
        StateInformationPO.stateGroupAttribute = aDescription.getAttributeDescription("stateGroup");
        // The name strings must match the attribute and relation names in the class description.
        StateInformationPO.stateIdAttribute = aDescription.getAttributeDescription("stateId");

        // initialize domain specific relation
        StateInformationPO.stateDefinitionPORelation = aDescription.getRelationDescription("stateDefinitionPO");
        StateInformationPO.attributeValuePOsRelation = aDescription.getRelationDescription("attributeValuePOs");

    }
    /**
     * Create a new object with the given primary key.
     *
     * @param  UUID  the primary key value
     * @return the newly created object
     */
    public  StateInformationPO create(String UUID, String domainID, StateDefinitionPO stateDefinitionPO)
    {
        // create the primary key object
        StateInformationPOKey key = new StateInformationPOKey(UUID);

        // create the runtime object
        StateInformationPO instance = (StateInformationPO)getEngine().getPersistenceManager().createObject(key,getClassDescription());

        // set the attributes
        instance.setAttributeValue(StateInformationPO.domainIDAttribute, domainID);

        // set the mandatory relations
        instance.setRelatedObject(StateInformationPO.stateDefinitionPORelation,stateDefinitionPO);

        // Only domainID and the state definition are set here; stateGroup, stateId and the
        // attribute values stay unset until the caller fills them.
        return instance;
    }

    /**
     * Create a new object with a generated UUID.
     *
     * @param  anObject  the domain of the new object
     * @return the newly created object
     */
    public  StateInformationPO create(Domain anObject, StateDefinitionPO stateDefinitionPO)
    {
        // A fresh UUID becomes the primary key and the domain's UUID is stored as domainID. A null
        // domain throws NullPointerException here.
        return create(UUIDMgr.getInstance().createUUIDString(), anObject.getUUID(), stateDefinitionPO);
    }

    /**
     * Removes the given object.
     *
     * @param  key  the primary key object of the object to remove.
     */
    public  void remove(StateInformationPOKey key)
    {
        // find the object
        StateInformationPO object = this.getObjectByPrimaryKey(key);

        // A key with no matching object is ignored, so removing twice is harmless.
        if (object != null) { object.remove(); }
    }

    /**
     * Find an object by the given key.
     *
     * @param  key  the primary key object of the desired object.
     * @return the object with the given key
     */
    public StateInformationPO findByPrimaryKey(StateInformationPOKey key) throws FinderException
    {
        // Unlike getObjectByPrimaryKey, this variant declares FinderException, which the caller
        // must handle.
        return (StateInformationPO)super.findByPrimaryKeyObject(key);
    }

    /**
     * Find an object by the given key.
     *
     * @param  key  the primary key object of the desired object.
     * @return the object with the given key
     */
    public StateInformationPO getObjectByPrimaryKey(StateInformationPOKey key)
    {
        return (StateInformationPO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Find an object by the given key, using the find mode given by the parameter cacheMode.
     *
     * @param  key  the primary key object of the desired object.
     * @return the object with the given key
     */
    public StateInformationPO findByPrimaryKey(StateInformationPOKey key, FindMode cacheMode) throws FinderException
    {
        return (StateInformationPO)super.findByPrimaryKeyObject(key, cacheMode);
    }

    /**
     * Find an object by the given key, using the find mode given by the parameter cacheMode.
     *
     * @param  key  the primary key object of the desired object.
     * @return the object with the given key
     */
    public StateInformationPO getObjectByPrimaryKey(StateInformationPOKey key, FindMode cacheMode)
    {
        return (StateInformationPO)super.getObjectByPrimaryKeyObject(key, cacheMode);
    }

    /**
     * Find a collection of objects by the given domainID.
     *
     * @param  domainID  domainID value of the desired objects.
     * @return an enumeration of objects
     * @see com.cyrinor.beehive.orm.capi.common.ORMObjectCollection
     */
    public Enumeration findByDomainID(String domainID)
    {
        // The enumeration walks the collection returned by getObjectsByDomainID directly and is
        // not a copy of it.
        return Collections.enumeration(getObjectsByDomainID(domainID));
    }

    /**
     * Find a collection of objects by the given domainID.
     *
     * @param  domainID  the search value for the attribute domainID
     * @see com.cyrinor.beehive.orm.capi.common.ORMObjectCollection
     */
    public ORMObjectCollection getObjectsByDomainID(String domainID)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(
            domainID, StateInformationPO.domainIDAttribute, getClassDescription()
        );
    }

    /**
     * Find a collection of objects by the given domainID.
     *
     * @param  domainID  the search value for the attribute domainID
     * @see com.cyrinor.beehive.orm.capi.common.ORMObjectCollection
     */
    public ORMObjectCollection getObjectsByDomainID(String domainID, CacheMode cacheMode)
    {
        // Same query as the one-argument form, but it passes the caller's cache mode to the
        // persistence manager.
        return getEngine().getPersistenceManager().getObjectsByAttribute(
            domainID, StateInformationPO.domainIDAttribute, getClassDescription(), cacheMode
        );
    }

}
