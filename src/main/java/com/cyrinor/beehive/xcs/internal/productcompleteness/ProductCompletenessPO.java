package com.cyrinor.beehive.xcs.internal.productcompleteness;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.productcompleteness.ProductCompleteness;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

/**
 * A persistent product completeness database table class.
 * <p>
 * Implementation of product completeness Persistent Object.
 */
public class ProductCompletenessPO extends ORMObject implements ProductCompleteness
{
    /**
     * Shared by all instances and null until ProductCompletenessPOFactory is constructed, which
     * assigns this and the other static descriptions; every accessor below reads them.
     */
    public static AttributeDescription productIDAttribute = null;

    public static AttributeDescription domainIDAttribute = null;

    public static AttributeDescription completenessStatusAttribute = null;

    public static AttributeDescription ocaAttribute = null;

    public static RelationDescription ProductPORelation = null;

    public ProductCompletenessPO(ORMObjectFactory factory, ProductCompletenessPOKey key)
    {
        super(factory, key);
    }

    /**
     * Returns the runtime class name, which equals ProductCompletenessPOFactory.FACTORY_NAME only
     * for this exact class, not for a subclass.
     */
    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    public void load()
    {
        // For this object, loading is the same as calling refresh().
        refresh();
    }

    public void onChange()
    {
    }

    /**
     * Get the productID value
     * @return The productID value, never null.
     */
    public String getProductID()
    {
        String value = (String) getAttributeValue(productIDAttribute);
        
        // An unset productID is returned as "" rather than null, so callers never get null here.
        return (value != null) ? value : "";
    }

    /**
     * Get the domainID value
     * @return The domainID value, never null.
     */
    public String getDomainID()
    {
        String value = (String) getAttributeValue(domainIDAttribute);
        
        return (value != null) ? value : "";
    }

    /**
     * Get the completenessStatus value
     * @return The completenessStatus value.
     */
    public int getCompletenessStatus()
    {
        // The stored value is an Integer, so it may be absent even though the getter returns a
        // primitive.
        Integer value = (Integer) getAttributeValue(completenessStatusAttribute);
        
        // An unset status reads as 0, so it cannot be told apart from a stored 0 through this
        // getter.
        return (value != null) ? value.intValue() : 0;
    }

    /**
     * Set the completenessStatus value
     * @param aValue The completenessStatus value
     */
    public void setCompletenessStatus(int aValue)
    {
        // onChange runs only when setAttributeValue returns true.
        if (setAttributeValue(completenessStatusAttribute, new Integer(aValue)))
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
        
        // An unset oca reads as 0; use getOcaNull to tell the two cases apart.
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
     * Get the product relationship
     * @return The product relationship value.
     */
    public ProductPO getProductPO()
    {
        return (ProductPO) getRelatedObject(ProductPORelation);
    }

    /**
     * @see ProductCompleteness#getProduct()
     */
    public Product getProduct()
    {
        // Exposes the related ProductPO through the Product interface, so it is the same object
        // getProductPO returns.
        return getProductPO();
    }

}
