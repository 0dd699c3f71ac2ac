package com.cyrinor.beehive.bts.internal.orderprocess.basket;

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
 * This is the factory to create basket address persistent objects.
 */
public class BasketAddressPOFactory extends Factory
{
    /**
     * This field contains the fully qualified name of the support class for
     * this factory.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketAddressPO";

    /**
     * Creates a new instance of the factory for basket addresses. This constructor
     * is only used internally by the ORMEngine.
     *
     * @param engine the engine this factory should work with
     * @param classDescription the class description for the engine.
     */
    public BasketAddressPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // The base constructor must run before the description lookups so the class description is
        // registered.
        super(engine, classDescription);

        // Publishes the descriptions into static fields of BasketAddressPO; until this constructor
        // runs, getBasketID, getBasket and the attribute value methods see null descriptions. The
        // names must match those in the class description.
        BasketAddressPO.basketIDAttribute = classDescription.getAttributeDescription("basketID");
        BasketAddressPO.basketRelation = classDescription.getRelationDescription("basket");
        BasketAddressPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
   }

    /**
     * Creates a persistent object with the given attributes.
     *
     *
     * @param       UUID_p the UUID of the created object
     * @param       domainID_p the Optional ID-string of the domain for which this basket address was created of dynamically
     * @param       basket_p  the basket identified as the owner
     *
     * @return      persistent object
     *
     * @pre none
     * @post none
     *
     */
    public BasketAddressPO create(String UUID_p, String domainID_p,
                                                   BasketPO basket_p)
    {
        // Only UUID_p forms the key; domain and basket are plain attribute and relation, so they
        // do not affect identity.
        BasketAddressPOKey key_l = new BasketAddressPOKey(UUID_p);
        BasketAddressPO instance_l = (BasketAddressPO) 
                getEngine().getPersistenceManager().createObject(key_l, getClassDescription());

        // domainIDAttribute is inherited from AddressPO and is not assigned in this factory's
        // constructor; domainID_p is stored as given.
        instance_l.setAttributeValue(BasketAddressPO.domainIDAttribute, domainID_p);
        // Links the new address to its basket, so getBasket returns basket_p.
        instance_l.setRelatedObject(BasketAddressPO.basketRelation, basket_p);

        return instance_l;
    }

    /**
     * Creates a persistent object with the given attributes.
     *
     *
     * @param       domain_p a domain for which this basket address was created of dynamically
     * @param       basket_p the basket identified as the owner
     *
     * @return      persistent object
     *
     * @pre none
     * @post none
     *
     */
    public BasketAddressPO create(Domain domain_p,
                                                   BasketPO basket_p)
    {
        // A fresh UUID on every call means each call creates a separate address, even for the same
        // domain and basket.
        String UUID_l = UUIDMgr.getInstance().createUUIDString();

        // domain_p must not be null because its UUID is read here.
        return create(UUID_l, domain_p.getUUID(), basket_p);
    }

    /**
     * Removes the persistent object identified by the given primary key from the repository.
     *
     *
     * @param       key the key of the object to be removed
     *
     * @pre         key != null
     *
     * @post        getObjectByPrimaryKey(key) == null
     *
     */
    public void remove (BasketAddressPOKey key)
    {
        // A key with no stored object makes remove a no-op.
        BasketAddressPO instance = getObjectByPrimaryKey(key);

        if (instance != null)
        {
            instance.remove();
        }
    }

    /**
     * Finds the <code>PersistentObject</code> identified by the primary
     * key. If no such Object can be found, an exception is thrown.
     *
     *
     * @param key_p the primary key to be used to find the object
     *
     * @return the <code>PersistentObject</code> identified by the key
     *
     * @exception com.cyrinor.beehive.core.capi.common.FinderException
     *          thrown if no object can be found
     *
     * @see #findByPrimaryKey(BasketAddressPOKey,FindMode)
     */
     public BasketAddressPO findByPrimaryKey(BasketAddressPOKey key_p)
        throws FinderException
     {
        return (BasketAddressPO)super.findByPrimaryKeyObject(key_p);
     }

     /**
     * Returns the persistent object identified by the given primary key.
     * @see #getObjectByPrimaryKey(BasketAddressPOKey,FindMode)
     */
     public BasketAddressPO getObjectByPrimaryKey(BasketAddressPOKey key_p)
     {
        // A missing object yields null here, unlike findByPrimaryKey.
        return (BasketAddressPO)super.getObjectByPrimaryKeyObject(key_p);
     }

    /**
     * Finds the <code>PersistentObject</code> identified by the primary
     * key. If no such Object can be found, an exception is thrown.
     *
     *
     * @param key_p the primary key to be used to find the object
     * @param findMode_p the mode, the object should be touched
     *
     * @return the <code>PersistentObject</code> identified by the key
     *
     * @exception com.cyrinor.beehive.core.capi.common.FinderException
     *          thrown if no object can be found
     *
     * @see #getObjectByPrimaryKey(BasketAddressPOKey)
     */
     public BasketAddressPO findByPrimaryKey(BasketAddressPOKey key_p, FindMode findMode_p)
        throws FinderException
     {
        return (BasketAddressPO)super.findByPrimaryKeyObject(key_p, findMode_p);
     }

    /**
     * Returns the persistent object identified by the given primary key, using the given find mode.
     * @see #getObjectByPrimaryKey(BasketAddressPOKey)
     */
     public BasketAddressPO getObjectByPrimaryKey(BasketAddressPOKey key_p, FindMode findMode_p)
     {
        return (BasketAddressPO)super.getObjectByPrimaryKeyObject(key_p, findMode_p);
     }

     /**
     * Returns an Enumeration of object identified by domain.
     * @return An Enumeration of the objects with the given domain.
     */
     public Enumeration findByDomainID(String domainID_p)
     {
       // Wraps the same collection getObjectsByDomainID returns, for callers that need an
       // Enumeration.
       return Collections.enumeration(getObjectsByDomainID(domainID_p));
     }

     /**
     * Returns a collection of objects identified by domain.
     * @return A Collection of the objects with the given domain.
     */
     public ORMObjectCollection getObjectsByDomainID(String domainID_p)
     {
        // Matches only objects of this class description whose domainID attribute equals
        // domainID_p.
        return getEngine().getPersistenceManager().getObjectsByAttribute(domainID_p, BasketAddressPO.domainIDAttribute, getClassDescription());
     }

     /**
     * Returns a collection of objects identified by domain.
     * @return A Collection of the objects with the given domain.
     */
     public ORMObjectCollection getObjectsByDomainID(String domainID_p, CacheMode cacheMode_p)
     {
        // Same query, with the caller choosing the cache mode.
        return getEngine().getPersistenceManager().getObjectsByAttribute(domainID_p, BasketAddressPO.domainIDAttribute, getClassDescription(), cacheMode_p);
     }
}
