package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory Object for BundleAssignmentPO
 *
 */
public class BundleAssignmentPOFactory extends Factory
{
    /**
     * Factory name.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.product.BundleAssignmentPO";
    
    /**
     * Constructor for BundleAssignmentPOFactory.
     * @param anOrmEngine the ORM Engine
     * @param aClassDescription a class Description
     */
    public BundleAssignmentPOFactory(ORMEngine anOrmEngine, ClassDescription aClassDescription)
    {
        // Fills the static attribute descriptions of BundleAssignmentPO, which all instances
        // share. A second factory would overwrite them for every instance.
        super(anOrmEngine, aClassDescription);
            
        // Each name has to match an attribute of the class description, because the getters and
        // setters read through these descriptions.
        BundleAssignmentPO.productIDAttribute = 
            aClassDescription.getAttributeDescription("productID");
        BundleAssignmentPO.bundleIDAttribute = 
            aClassDescription.getAttributeDescription("bundleID");
        BundleAssignmentPO.quantityUnitAttribute = 
            aClassDescription.getAttributeDescription("quantityUnit");            
        BundleAssignmentPO.quantityValueAttribute = 
            aClassDescription.getAttributeDescription("quantityValue");
        BundleAssignmentPO.positionAttribute = 
        	aClassDescription.getAttributeDescription("position");
        BundleAssignmentPO.onlineFlagAttribute = 
        	aClassDescription.getAttributeDescription("onlineFlag");
        BundleAssignmentPO.domainIDAttribute = 
        	aClassDescription.getAttributeDescription("domainID");
        BundleAssignmentPO.ocaAttribute = 
            aClassDescription.getAttributeDescription("oca");            
        BundleAssignmentPO.lastModifiedAttribute = 
            aClassDescription.getAttributeDescription("lastModified");
    }

    /**
     * Creates a BundleAssignment.
     * @param aProductID the product ID
     * @param aBundleID the bundle ID
     * @param aDomainID the Domain ID
     * @return BundleAssignment  The created element
     */
    public BundleAssignmentPO create(String aProductID, String aBundleID, String aDomainID)
    {
        // The key holds only the product ID and the bundle ID. The domain is not part of it, so a
        // product appears at most once per bundle.
        BundleAssignmentPOKey newKey = new BundleAssignmentPOKey(aProductID, aBundleID);
        BundleAssignmentPO result = (BundleAssignmentPO)
                getEngine().getPersistenceManager().createObject(newKey, getClassDescription());
            
        // set the domain id
        result.setAttributeValue(BundleAssignmentPO.domainIDAttribute, aDomainID);
        
        // The domain was set with setAttributeValue rather than setDomainID, so creating the
        // object does not call onChange or touch the bundle.
        return result;
    }

    /**
     * delete an object this key.
     * @param aPK the Primary key of the object to found
     */
    public void remove(BundleAssignmentPOKey aPK)
    {
        // get the object for this key
        BundleAssignmentPO anObject = this.getObjectByPrimaryKey(aPK);
                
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
     * @return BundleAssignment  The object corresponding to the key
     * @throws FinderException this exception is thrown when no object can be found
     */
    public BundleAssignmentPO findByPrimaryKey(BundleAssignmentPOKey aPK) throws FinderException
    {
        // Throws FinderException when nothing is found, whereas getObjectByPrimaryKey returns
        // null.
        return (BundleAssignmentPO) super.findByPrimaryKeyObject(aPK);
    }
        
    /** 
     * Get the object by this Key
     * @param aPK The Primary key of the object to found
     * @return BundleAssignment The object corresponding to the key, not found if return null
     */
    public BundleAssignmentPO getObjectByPrimaryKey(BundleAssignmentPOKey aPK)
    {
        return (BundleAssignmentPO) super.getObjectByPrimaryKeyObject(aPK);
    }
        
    /** 
     * Find the object by this Key
     * @param aKey The Primary key of the object to found
     * @param findMode The find mode to use
     * @return BundleAssignment The object corresponding to the key
     * @throws FinderException this exception is thrown when no object can be found
     */
    public BundleAssignmentPO findByPrimaryKey(BundleAssignmentPOKey aKey, FindMode findMode)
    throws FinderException
    {
        // Same as the one-argument form, but the caller chooses the find mode.
        return (BundleAssignmentPO) super.findByPrimaryKeyObject(aKey, findMode);
    }
        
    /** 
     * Get the object by this Key
     * @param aKey The Primary key of the object to found
     * @param findMode The find mode to use
     * @return BundleAssignment The object corresponding to the key, not found if return null
     */
    public BundleAssignmentPO getObjectByPrimaryKey(BundleAssignmentPOKey aKey, FindMode findMode)
    {
        // Returns null instead of throwing when nothing is found in the given mode.
        return (BundleAssignmentPO) super.getObjectByPrimaryKeyObject(aKey, findMode);
    }
   
}
