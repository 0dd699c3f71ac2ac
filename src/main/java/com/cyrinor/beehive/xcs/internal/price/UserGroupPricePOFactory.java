package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * UserGroupPricePOFactory
 */
public class UserGroupPricePOFactory extends Factory
{
    /** FACTORY_NAME is the name of the business object factory. */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.price.UserGroupPricePO";

    /**
     * Instantiates a new UserGroupPricePOFactory object.
     *
     * @param engine           the sole ORMEngine object of this application context
     * @param classDescription the class description of the wrapped PO class
     */
    public UserGroupPricePOFactory( ORMEngine engine, ClassDescription classDescription )
    {
        super(engine, classDescription);
        // These descriptors are static on UserGroupPricePO and shared by every instance. Its
        // accessors need this constructor to have run, and a later factory overwrites them.
        UserGroupPricePO.productRefSKUAttribute = classDescription.getAttributeDescription("productRefSKU");
        UserGroupPricePO.productRefDomainNameAttribute = classDescription.getAttributeDescription("productRefDomainName");
        UserGroupPricePO.userGroupIDAttribute = classDescription.getAttributeDescription("userGroupID");
        UserGroupPricePO.userGroupDomainIDAttribute = classDescription.getAttributeDescription("userGroupDomainID");
        UserGroupPricePO.currencyAttribute = classDescription.getAttributeDescription("currency");
        UserGroupPricePO.valueAttribute = classDescription.getAttributeDescription("value");
        UserGroupPricePO.netPriceFlagAttribute = classDescription.getAttributeDescription("netPriceFlag");
        UserGroupPricePO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        UserGroupPricePO.ocaAttribute = classDescription.getAttributeDescription("oca");
        UserGroupPricePO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
    }

    /**
     * creates a new UserGroupPricePO
     *
     * @param productRefSKU the productRef's SKU of the the {@link UserGroupPricePO}
     * @param productRefDomainName the productRef's domain name of the the {@link UserGroupPricePO}
     * @param userGroupID the ID of the user group of the the {@link UserGroupPricePO}
     * @param aUserGroupDomainID the domain id of the user group of the the {@link UserGroupPricePO}
     * @param aCurrency the ISO Code of the currency of the the {@link UserGroupPricePO}
     *
     * @return  the newly created {@link UserGroupPricePO}
     */
    public UserGroupPricePO create(String productRefSKU, 
                                   String productRefDomainName, 
                                   String userGroupID, 
                                   String aUserGroupDomainID, 
                                   String aCurrency )
    {
        // Together the five values are the primary key, and the object is created under this key.
        UserGroupPricePOKey key = new UserGroupPricePOKey( productRefSKU, 
                                                           productRefDomainName, 
                                                           userGroupID, 
                                                           aUserGroupDomainID, 
                                                           aCurrency);
       UserGroupPricePO instance = (UserGroupPricePO)getEngine().
                                                    getPersistenceManager().
                                                         createObject(key, getClassDescription());
       
       // set the domain id from partition context, if not disabled
       PartitionMgr partitionMgr = (PartitionMgr)NamingMgr.getInstance().lookupManager("PartitionMgr");
       // With partitioning off, the domain ID stays unset and getDomainIDNull returns true. With
       // it on, productRefDomainName must name an existing domain, because the lookup result is
       // used directly.
       if (partitionMgr.isPartitioningEnabled())
       {
           DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
           Domain domain = domainMgr.getDomainByName(productRefDomainName);
           instance.setDomainID(domain.getDomainID());
       }
       return instance;
    }

    /**
     * Removes UserGroupPricePO with given key
     *
     * @param key the key for UserGroupPricePO
     */
    public void remove(UserGroupPricePOKey key )
    {
        // Removing a key that has no stored object does nothing, because getObjectByPrimaryKey
        // returns null for it.
        UserGroupPricePO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Returns the UserGroupPricePO for the given key
     *
     * @param key the key for UserGroupPricePO
     *
     * @return the UserGroupPricePO for the given key
     */
    public UserGroupPricePO findByPrimaryKey( UserGroupPricePOKey key) throws FinderException
    {
        // A miss is reported as a FinderException. Use getObjectByPrimaryKey to get null instead.
        return (UserGroupPricePO)super.findByPrimaryKeyObject(key);
    }

    /**
     * Returns the UserGroupPricePO for the given key
     *
     * @param key the key for UserGroupPricePO
     *
     * @return the UserGroupPricePO for the given key or <code>null</code> if no such object exists
     */
    public UserGroupPricePO getObjectByPrimaryKey( UserGroupPricePOKey key)
    {
        return (UserGroupPricePO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Returns the UserGroupPricePO for the given key
     *
     * @param key the key for UserGroupPricePO
     * @param option find mode option
     *
     * @return the UserGroupPricePO for the given key or throws an FinderException if no such object exists
     */
    public UserGroupPricePO findByPrimaryKey( UserGroupPricePOKey key, FindMode option) throws FinderException
    {
        // The find mode is handed to the base factory unchanged.
        return (UserGroupPricePO)super.findByPrimaryKeyObject(key, option);
    }

    /**
     * Returns the UserGroupPricePO for the given key
     *
     * @param key the key for UserGroupPricePO
     * @param option find mode option
     *
     * @return the UserGroupPricePO for the given key or <code>null</code> if no such object exists
     */
    public UserGroupPricePO getObjectByPrimaryKey( UserGroupPricePOKey key, FindMode option)
    {
        return (UserGroupPricePO)super.getObjectByPrimaryKeyObject(key, option);
    }
}
