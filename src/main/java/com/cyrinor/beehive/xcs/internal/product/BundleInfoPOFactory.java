package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory Object for BundleInfoPO
 *
 */
public class BundleInfoPOFactory extends Factory
{
    /**
     * Factory name.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.product.BundleInfoPO";
    
    /**
     * Constructor for BundleInfoPOFactory.
     * @param anOrmEngine the ORM Engine
     * @param aClassDescription a class Description
     */
    public BundleInfoPOFactory(ORMEngine anOrmEngine, ClassDescription aClassDescription)
    {
        // Fills the static attribute descriptions shared by all BundleInfoPO instances. A second
        // factory would overwrite them.
        super(anOrmEngine, aClassDescription);
            
        BundleInfoPO.bundleIDAttribute = 
            aClassDescription.getAttributeDescription("bundleID");
        BundleInfoPO.itemCountAttribute = 
            aClassDescription.getAttributeDescription("itemCount");
        BundleInfoPO.maxPositionAttribute = 
            aClassDescription.getAttributeDescription("maxPosition");
        BundleInfoPO.minPositionAttribute = 
            aClassDescription.getAttributeDescription("minPosition");
    }

    /**
     * Creates a BundleInfo.
     * @param bundleID The bundle ID
     * @return BundleInfo  The created element
     */
    public BundleInfoPO create(String bundleID)
    {
        // The key is the bundle ID alone, so there is at most one info object per bundle.
        BundleInfoPOKey newKey = new BundleInfoPOKey(bundleID);
        BundleInfoPO result = (BundleInfoPO)
                getEngine().getPersistenceManager().createObject(newKey, 
                        getClassDescription());
            
        // No attributes are set at creation, so count and positions read as 0 and report null
        // until they are set.
        return result;
    }

    /**
     * delete an object this key.
     * @param aPK the Primary key of the object to found
     */
    public void remove(BundleInfoPOKey aPK)
    {
        // get the object for this key
        BundleInfoPO anObject = this.getObjectByPrimaryKey(aPK);
                
        // Removing a key that has no object does nothing and throws nothing.
        if (anObject != null)
        {
            // remove the found object
            anObject.remove();
        }
    }
        
    /** 
     * Find the object by this key
     * @param aPK The Primary key of the object to found
     * @return BundleInfo  The object corresponding to the key
     * @throws FinderException this exception is thrown when no object can be found
     */
    public BundleInfoPO findByPrimaryKey(BundleInfoPOKey aPK) throws FinderException
    {
        // Throws FinderException when nothing is found, whereas getObjectByPrimaryKey returns
        // null.
        return (BundleInfoPO) super.findByPrimaryKeyObject(aPK);
    }
        
    /** 
     * Get the object by this Key
     * @param aPK The Primary key of the object to found
     * @return BundleInfo The object corresponding to the key, not found if return null
     */
    public BundleInfoPO getObjectByPrimaryKey(BundleInfoPOKey aPK)
    {
        // Returns null if nothing is found.
        return (BundleInfoPO) super.getObjectByPrimaryKeyObject(aPK);
    }
        
    /** 
     * Find the object by this Key
     * @param aKey The Primary key of the object to found
     * @param findMode The find mode to use
     * @return BundleInfo The object corresponding to the key
     * @throws FinderException this exception is thrown when no object can be found
     */
    public BundleInfoPO findByPrimaryKey(BundleInfoPOKey aKey, FindMode findMode)
    throws FinderException
    {
        // Same as the one-argument form with the caller's find mode.
        return (BundleInfoPO) super.findByPrimaryKeyObject(aKey, findMode);
    }
        
    /** 
     * Get the object by this Key
     * @param aKey The Primary key of the object to found
     * @param findMode The find mode to use
     * @return BundleInfo The object corresponding to the key, not found if return null
     */
    public BundleInfoPO getObjectByPrimaryKey(BundleInfoPOKey aKey, FindMode findMode)
    {
        return (BundleInfoPO) super.getObjectByPrimaryKeyObject(aKey, findMode);
    }
   
}
