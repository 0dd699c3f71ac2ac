package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * The factory class provides methods to create the persistent ProductVariationAssignmentPO. This factory
 * is used to assign a product variation value to a product variation.<p>
 * 
 * This factory class implements methods to create 
 * the PO business objects, to retrieve special PO business objects by a given key, 
 * and to remove PO business objects by a given key.
 */
public class ProductVariationAssignmentPOFactory extends Factory
{

    /**
     * The formal name of the ProductVariationAssignmentPO Class.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationAssignmentPO";
    
    
    /**
     * INTERNAL: Construct a new instance.
     *
     * @param anORMEngine       this factory's engine
     * @param aClassDescription this Class's description
     */
    public ProductVariationAssignmentPOFactory(ORMEngine anORMEngine,
                                          ClassDescription aClassDescription)
    {
        // Besides building the factory, this fills the static descriptions of
        // ProductVariationAssignmentPO; no assignment accessor works before one factory instance
        // exists.
        super(anORMEngine, aClassDescription);
        
        // The names passed here must match the attribute and relation names in the class
        // description.
        ProductVariationAssignmentPO.productVariationValueIDAttribute = aClassDescription.getAttributeDescription("productVariationValueID");
        ProductVariationAssignmentPO.productVariationIDAttribute = aClassDescription.getAttributeDescription("productVariationID");
        ProductVariationAssignmentPO.domainIDAttribute = aClassDescription.getAttributeDescription("domainID");
        ProductVariationAssignmentPO.ocaAttribute = aClassDescription.getAttributeDescription("oca");
        ProductVariationAssignmentPO.lastModifiedAttribute = aClassDescription.getAttributeDescription("lastModified");
        ProductVariationAssignmentPO.productVariationPORelation = aClassDescription.getRelationDescription("productVariationPO");
        ProductVariationAssignmentPO.productVariationValuePORelation = aClassDescription.getRelationDescription("productVariationValuePO");
    }
    
    /**
     * Returns a new ProductVariationAssignmentPO object.
     *
     * @param aProductVariationPO         	the product variation for the assignment.
     * @param aProductVariationValuePO      the product variation value for the assignment.
     * 
     * @return a new ProductVariationAssignmentPO
     */
    public ProductVariationAssignmentPO create(ProductVariationPO aProductVariationPO,
    					ProductVariationValuePO aProductVariationValuePO)
    {        
        // key fields are taken from the related objects
        String productVariationID = aProductVariationPO.getUUID();
        // Both arguments must be non-null, since getUUID is called on each.
        String productVariationValueID = aProductVariationValuePO.getUUID();
                
        // The value ID comes first in the key; ProductVariationPO builds its lookup key in the
        // same order, and swapping them would give a key that no lookup finds.
        ProductVariationAssignmentPOKey aKey =
			new ProductVariationAssignmentPOKey(productVariationValueID, productVariationID);
       	
        // create productVariationAssignmentPO within our session
        ProductVariationAssignmentPO productVariationAssignmentPO = (ProductVariationAssignmentPO)
	       this.getEngine().getPersistenceManager().createObject(aKey, this.getClassDescription());
       	
        // The relations are set on the newly created object. No lookup for an existing assignment
        // with the same key happens here; ProductVariationPO.addToProductVariationValues does that
        // before calling create.
        productVariationAssignmentPO.setRelatedObject(ProductVariationAssignmentPO.productVariationPORelation, 
       												  aProductVariationPO);
        productVariationAssignmentPO.setRelatedObject(ProductVariationAssignmentPO.productVariationValuePORelation, 
        											  aProductVariationValuePO);
        
        // if partitioning is enabled the domainID is set from the product variation
        PartitionMgr partMgr = (PartitionMgr)NamingMgr.getInstance().lookupManager("PartitionMgr");
        
        // Without partitioning the domain ID stays unset, and getDomainID on the assignment
        // returns an empty string.
        if(partMgr.isPartitioningEnabled())
        {
            // The assignment takes the domain of its product variation, so both are kept in the
            // same partition.
            productVariationAssignmentPO.setDomainID(aProductVariationPO.getDomainID());	
        }
                
        return productVariationAssignmentPO;
    }
    
     
    /**
     * Removes a persistent ProductVariationAssignmentPO object with the given ProductVariationAssignmentPOKey.
     *
     * @param aKey    the key of the ProductVariationAssignmentPO  
     */
    public void remove(ProductVariationAssignmentPOKey aKey)
    {
        // Removing a key that has no object does nothing and throws nothing.
        ProductVariationAssignmentPO o = (ProductVariationAssignmentPO)getObjectByPrimaryKeyObject(aKey);
        
        if (o != null)
        {
            o.remove();
        }
    }
    
    
    /**
     * Returns the persistent ProductVariationAssignmentPO object with the given ProductVariationAssignmentPOKey.
     *
     * @param aKey  the key of the persistent ProductVariationAssignmentPO object which the user seeks
     *
     * @return the persistent ProductVariationAssignmentPO object which the user seeks
     *
     * @throws FinderException if no persistent ProductVariationAssignmentPO object with the given ProductVariationAssignmentPOKey exists
     */
    public ProductVariationAssignmentPO findByPrimaryKey(ProductVariationAssignmentPOKey aKey) throws FinderException
    {
        // Throws FinderException for a missing object, whereas getObjectByPrimaryKey returns null.
        return (ProductVariationAssignmentPO)super.findByPrimaryKeyObject(aKey);
    }
    
    /**
     * Returns the persistent ProductVariationAssignmentPO object with the given ProductVariationAssignmentPOKey.
     * 
     *
     * @param aKey  the key of the persistent ProductVariationAssignmentPO object which the user seeks
     *
     * @return the persistent ProductVariationAssignmentPO object which the user seeks or null if no such object exists
     */
    public ProductVariationAssignmentPO getObjectByPrimaryKey(ProductVariationAssignmentPOKey aKey)
    {
        return (ProductVariationAssignmentPO)super.getObjectByPrimaryKeyObject(aKey);
    }
    
    /**
     * Returns the persistent  ProductVariationAssignmentPO object with the given ProductVariationAssignmentPOKey, in
     * the given FindMode.
     *
     * @param aKey  the key of the persistent ProductVariationAssignmentPO object which the user seeks
     * @param aFindMode  the find mode
     * @return the persistent ProductVariationAssignmentPO object which the user seeks.
     *
     * @throws FinderException if no persistent ProductVariationAssignmentPO object with the given ProductVariationAssignmentPOKey exists
     */
    public ProductVariationAssignmentPO findByPrimaryKey(ProductVariationAssignmentPOKey aKey,
    													 FindMode aFindMode) 
    	throws FinderException
    {
        // Same as the single-argument findByPrimaryKey, with the lookup governed by the given
        // FindMode.
        return (ProductVariationAssignmentPO)super.findByPrimaryKeyObject(aKey, aFindMode);
    }
    
    /**
     * Returns the persistent ProductVariationAssignmentPO object with the given ProductVariationAssignmentPOKey, in
     * the given FindMode.
     *
     * @param aKey  the key of the persistent ProductVariationAssignmentPO object which the user seeks
     * @param aFindMode  the find mode
     * @return the persistent ProductVariationAssignmentPO object which the user seeks or null if no object with the 
     * given ProductVariationAssignmentPOKey exists.
     */
    public ProductVariationAssignmentPO getObjectByPrimaryKey(ProductVariationAssignmentPOKey aKey,
                                                      FindMode aFindMode)
    {
        // Returns null instead of throwing when nothing matches.
        return (ProductVariationAssignmentPO)super.getObjectByPrimaryKeyObject(aKey, aFindMode);
    }
    
}
