/*
 * Represents a stored product cost price with a writable domain and exposes it as a
 * ProductCostPrice. Getters read attributes from the inherited ORM store through static
 * descriptions and return defaults for missing values. Each setter whose setAttributeValue call
 * returns true calls onChange, which touches the owning ProductPO reached through
 * ProductPORelation, so every accepted price edit is passed on to its product. This is the type
 * that DerivedProductCostPricePO.getOriginalPrice fetches by product ID and currency, and its own
 * getOriginalPrice returns null.
 */
package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.xcs.capi.price.ProductCostPrice;
import com.cyrinor.beehive.xcs.capi.price.ProductPrice;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Implementation of the ProductCostPrice interface
 * 
 */
public class ProductCostPricePO extends ORMObject 
    implements ProductCostPrice
{

    /** 
     * Creates a new ORM object.
     * @param factory The factory for object creation
     * @param key The primary key used to identify this object
     */
    public ProductCostPricePO(ORMObjectFactory factory, ProductCostPricePOKey key) {
        // The key is handed to ORMObject unchanged; DerivedProductCostPricePO builds keys of this
        // type from product ID and currency.
        super(factory, key);
    }

    /**
     * Get factory name for this object. 
     */
    public String getFactoryName() 
    {
        // Returns the runtime class name of this object.
        return getClass().getName();
    }

    /**
     * Load this object. 
     */
    public void load() {
        // Loading delegates to the inherited refresh.
        refresh();
    }

    public void onChange() 
    {
        // Trigger touch of product after price modification
        ProductPO product = (ProductPO)getProduct();
        // The cast result is used directly, so this relies on the related product being present.
        // Every accepted setter change ends here and touches that product.
        product.touch();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPrice#getProductID()
     */
    public String getProductID() {
        String value = (String) super.getAttributeValue(productIDAttribute);
        // An unset product ID reads as the empty string.
        return value != null ? value : "";
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPrice#getCurrency()
     */
    public String getCurrency() {
        String value = (String) super.getAttributeValue(currencyAttribute);
        return value != null ? value : "";
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPrice#getValue()
     */
    public BigDecimal getValue() {
        BigDecimal value = (BigDecimal) super.getAttributeValue(valueAttribute);
        // Returns a fresh zero BigDecimal when no value is stored, never null.
        return value != null ? value : new BigDecimal("0");
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPrice#setValue(BigDecimal)
     */
    public void setValue(BigDecimal aValue) {
        // Triggers onChange, and with it a product touch, only when setAttributeValue returns
        // true.
        if (super.setAttributeValue(valueAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPrice#isNetPrice()
     */
    public boolean isNetPrice() {
        Boolean value = (Boolean) super.getAttributeValue(netPriceFlagAttribute);
        return value != null ? value.booleanValue() : false;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPrice#setNetPrice(boolean)
     */
    public void setNetPrice(boolean aFlag) {
        // The flag is boxed before storing; an accepted change touches the product like the other
        // setters do.
        if (super.setAttributeValue(netPriceFlagAttribute, new Boolean(aFlag)))
        {
            onChange();
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPrice#getDomainID()
     */
    public String getDomainID() {
        String value = (String) super.getAttributeValue(domainIDAttribute);
        return value != null ? value : "";
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPrice#setDomainID(String)
     */
    public void setDomainID(String aValue) {
        // Unlike in the derived price classes, the domain is writable here, and an accepted change
        // touches the product.
        if (super.setAttributeValue(domainIDAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getDomainIDNull() {
        // Tests the stored attribute directly, because getDomainID turns null into the empty
        // string and cannot tell the two cases apart.
        return (super.getAttributeValue(domainIDAttribute) == null);
    }

    public void setDomainIDNull(boolean aFlag) {
        // Only aFlag true clears the domain; false short-circuits, so nothing is written and the
        // product is not touched.
        if (aFlag && super.setAttributeValue(domainIDAttribute, null))
        {
            onChange();
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPrice#getLastModified()
     */
    public Date getLastModified() {
        // Returns null when no date is stored, unlike the defaulting getters.
        return (Date) super.getAttributeValue(lastModifiedAttribute);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPrice#setLastModified(Date)
     */
    public void setLastModified(Date aValue) {
        if (super.setAttributeValue(lastModifiedAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getLastModifiedNull() {
        return (super.getAttributeValue(lastModifiedAttribute) == null);
    }

    public void setLastModifiedNull(boolean aFlag) {
        // Same pattern as setDomainIDNull: false does nothing, and true clears the date and
        // touches the product on a reported change.
        if (aFlag && super.setAttributeValue(lastModifiedAttribute, null))
        {
            onChange();
        }
    }

    public int getOca() 
    {
        Integer value = (Integer) super.getAttributeValue(ocaAttribute);
        // An unset oca value reads as 0.
        return value != null ? value.intValue() : 0;
    }

    public void setOca(int aValue) 
    {
    }

    public boolean getOcaNull() {
        return (super.getAttributeValue(ocaAttribute) == null);
    }

    public void setOcaNull(boolean aFlag) {
    }

    public ProductPO getProductPO()
    {
        // Follows ProductPORelation from this price to its product object; both getProduct and
        // onChange go through here.
        return (ProductPO)getRelatedObject(ProductPORelation);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPrice#getProduct()
     */
    public Product getProduct(){
        return (Product) getProductPO();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPrice#getAmount()
     */
    public Money getAmount() {
        // Combines getCurrency and getValue; with nothing stored this gives an empty currency and
        // zero.
        return new Money(getCurrency(), getValue());
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductCostPrice#getOriginalPrice()
     */
    public ProductPrice getOriginalPrice()
    {
        // Always null for this class; only the derived price classes look up an original.
        return null;
    }
    
    /**
     * These static descriptions are shared by every instance and start null; each accessor uses
     * whatever value the field holds at call time.
     */
    public static AttributeDescription productIDAttribute = null;
    public static AttributeDescription currencyAttribute = null;
    public static AttributeDescription valueAttribute = null;
    public static AttributeDescription netPriceFlagAttribute = null;
    public static AttributeDescription domainIDAttribute = null;
    public static AttributeDescription lastModifiedAttribute = null;
    public static AttributeDescription ocaAttribute = null;
    /**
     * Relation description used by getProductPO; like the attribute descriptions, it is static and
     * starts null.
     */
    public static RelationDescription ProductPORelation = null;

}
