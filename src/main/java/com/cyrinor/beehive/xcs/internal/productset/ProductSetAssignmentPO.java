package com.cyrinor.beehive.xcs.internal.productset;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPOFactory;
import com.cyrinor.beehive.xcs.internal.product.ProductPOKey;

import java.util.Date;

/**
 * A persistent product to product set relation database table class.
 * <p>
 * Implementation of product set assignment Persistent Object.
 */
public class ProductSetAssignmentPO extends ORMObject
{
    /**
     * Null until ProductSetAssignmentPOFactory is constructed; every accessor below reads these
     * static descriptions.
     */
    public static AttributeDescription productUUIDAttribute = null;

    public static AttributeDescription productSetUUIDAttribute = null;

    public static AttributeDescription lastModifiedAttribute = null;

    public static AttributeDescription ocaAttribute = null;

    public static RelationDescription productSetPORelation = null;

    public ProductSetAssignmentPO(ORMObjectFactory factory, ProductSetAssignmentPOKey key)
    {
        super(factory, key);
    }

    /**
     * Returns the runtime class name, which equals ProductSetAssignmentPOFactory.FACTORY_NAME only
     * for this exact class.
     */
    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    public void load()
    {
        refresh();
    }

    public void onChange()
    {
    }

    /**
     * Get the productUUID value
     * @return The productUUID value, never null.
     */
    public String getProductUUID()
    {
        String value = (String) getAttributeValue(productUUIDAttribute);
        
        // An unset productUUID is returned as "", never null.
        return (value != null) ? value : "";
    }

    /**
     * Get the productSetUUID value
     * @return The productSetUUID value, never null.
     */
    public String getProductSetUUID()
    {
        String value = (String) getAttributeValue(productSetUUIDAttribute);
        
        return (value != null) ? value : "";
    }

    /**
     * Get the lastModified value
     * @return The lastModified value, may be null.
     */
    public Date getLastModified()
    {
        // Unlike the string getters, no default is substituted, so callers must handle null.
        return (Date) getAttributeValue(lastModifiedAttribute);
    }

    /**
     * Set the lastModified value
     * @param aValue The lastModified value
     */
    public void setLastModified(Date aValue)
    {
        // onChange runs only when setAttributeValue returns true.
        if (setAttributeValue(lastModifiedAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Get the lastModified null value
     * @return true if the lastModified value is null, otherwise false
     */
    public boolean getLastModifiedNull()
    {
        return (getAttributeValue(lastModifiedAttribute) == null);
    }

    /**
     * Set the lastModified null value
     * @param aFlag true to set the lastModified value to null, otherwise false
     */
    public void setLastModifiedNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(lastModifiedAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Get the oca value
     * @return The oca value.
     */
    public int getOca()
    {
        Integer value = (Integer) getAttributeValue(ocaAttribute);
        
        // An unset oca reads as 0; getOcaNull distinguishes it from a stored 0.
        return (value != null) ? value.intValue() : 0;
    }

    /**
     * Set the oca value
     * @param aValue The oca value
     */
    public void setOca(int aValue)
    {
    }

    /**
     * Get the oca null value
     * @return true if the oca value is null, otherwise false
     */
    public boolean getOcaNull()
    {
        return (getAttributeValue(ocaAttribute) == null);
    }

    /**
     * Set the oca null value
     * @param aFlag true to set the oca value to null, otherwise false
     */
    public void setOcaNull(boolean aFlag)
    {
    }

    /**
     * Get the product set relationship
     * @return The product set relationship value.
     */
    public ProductSetPO getProductSetPO()
    {
        // The product set is reached through a mapped relation, whereas the product below is
        // looked up by its UUID.
        return (ProductSetPO) getRelatedObject(productSetPORelation);
    }
    
    /**
     * Get the product persistent object.
     * @return corresponding product persistent object.
     */
    public ProductPO getProductPO()
    {
        // The ProductPO factory is looked up on every call and nothing is cached on this object,
        // so each call repeats the lookup.
        ProductPOFactory productPOFactory = (ProductPOFactory) NamingMgr.getInstance().lookupFactory(ProductPO.class);
        // Built from getProductUUID, so with no productUUID stored the key holds "".
        ProductPOKey productPOKey = new ProductPOKey(getProductUUID());
        return productPOFactory.getObjectByPrimaryKey(productPOKey);
    }
}
