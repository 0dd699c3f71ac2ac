/*
 * Represents a persisted list price that carries its own product, domain and currency, and exposes
 * it as a ProductListPrice. Getters read attributes from the inherited ORM store through static
 * AttributeDescription fields and replace missing values with defaults. Setters write through
 * setAttributeValue and call onChange only when that call returns true. The static descriptions
 * are assigned by the DerivedProductListPricePOFactory constructor, so that factory has to be
 * built before the accessors see real descriptions. The product comes from ProductMgr by ID and
 * domain, and getOriginalPrice fetches the ProductListPricePO keyed by product ID and currency.
 */
package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.price.ProductListPrice;
import com.cyrinor.beehive.xcs.capi.price.ProductPrice;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;

import java.math.BigDecimal;
import java.util.Date;

/**
 * This is the implementation for derived list price objects
 */
public class DerivedProductListPricePO extends ORMObject 
    implements ProductListPrice
{
    /**
     * Resolved once per instance at construction and used only by getProduct.
     */
    private ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);
    
    /** 
     * Creates a new ORM object.
     * @param factory The factory for object creation
     * @param key The primary key used to identify this object
     */
    public DerivedProductListPricePO(ORMObjectFactory factory, DerivedProductListPricePOKey key) {
        // The key passes to ORMObject unchanged; DerivedProductListPricePOFactory.create builds it
        // from product ID, domain ID and currency.
        super(factory, key);
    }

    /**
     * Get factory name for this object. 
     */
    public String getFactoryName() 
    {
        // The runtime class name, which for this class matches
        // DerivedProductListPricePOFactory.FACTORY_NAME.
        return getClass().getName();
    }

    /**
     * Load this object. 
     */
    public void load() {
        // Loading simply delegates to the inherited refresh.
        refresh();
    }

    public void onChange() {
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPrice#getAmount()
     */
    public Money getAmount() {
        // Combines getCurrency and getValue, so with nothing stored the result is a Money with an
        // empty currency and zero.
        return new Money(getCurrency(), getValue());
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPrice#getProductID()
     */
    public String getProductID() {
        String value = (String) super.getAttributeValue(productIDAttribute);
        // An unset product ID reads as the empty string, which is then used in the product lookup
        // and in the original price key.
        return value != null ? value : "";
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
    public void setDomainID(String value) {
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
        // A new zero BigDecimal is returned on each call when the attribute is unset, never null.
        return value != null ? value : new BigDecimal("0");
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPrice#setValue(BigDecimal)
     */
    public void setValue(BigDecimal aValue) {
        // onChange runs only if setAttributeValue reports true; onChange is empty in this class,
        // so only the stored value changes.
        if (super.setAttributeValue(valueAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductListPrice#getOriginalPrice()
     */
    public ProductPrice getOriginalPrice()
    {
         // get factory of the original list price class
        ProductListPricePOFactory f = (ProductListPricePOFactory)NamingMgr.getInstance().lookupFactory(ProductListPricePO.class);
        // The lookup key omits the domain. For example, a derived list price for product P7,
        // domain D2 and currency USD resolves to the ProductListPricePO keyed by P7 and USD.
        return f.getObjectByPrimaryKey(new ProductListPricePOKey(getProductID(), getCurrency()));
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPrice#isNetPrice()
     */
    public boolean isNetPrice() {
        Boolean value = (Boolean) super.getAttributeValue(netPriceFlagAttribute);
        // An unset flag is treated as false.
        return value != null ? value.booleanValue() : false;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPrice#setNetPrice(boolean)
     */
    public void setNetPrice(boolean aFlag) {
        if (super.setAttributeValue(netPriceFlagAttribute, new Boolean(aFlag)))
        {
            onChange();
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPrice#getLastModified()
     */
    public Date getLastModified() {
        // May return null when no date is stored; callers can check with getLastModifiedNull.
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
        // Passing false skips the write entirely because of the short-circuit; passing true clears
        // the date and triggers onChange on a reported change.
        if (aFlag && super.setAttributeValue(lastModifiedAttribute, null))
        {
            onChange();
        }
    }

    public int getOca() 
    {
        Integer value = (Integer) super.getAttributeValue(ocaAttribute);
        // An unset oca value is reported as 0.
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

    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPrice#getProduct()
     */
    public Product getProduct(){
        // Goes through ProductMgr with ID and domain, not through an ORM relation; empty strings
        // are passed for unset attributes.
        return productMgr.resolveProductFromID(getProductID(), getDomainID());
    }

    public boolean isDerivedPrice() {
        // Returns the same constant for every instance of this class.
        return true;
    }
    
    /**
     * These static descriptions are shared across instances and remain null until the
     * DerivedProductListPricePOFactory constructor looks each one up by attribute name; a second
     * factory construction replaces them.
     */
    public static AttributeDescription productIDAttribute = null;
    public static AttributeDescription domainIDAttribute = null;
    public static AttributeDescription currencyAttribute = null;
    public static AttributeDescription valueAttribute = null;
    public static AttributeDescription netPriceFlagAttribute = null;
    public static AttributeDescription lastModifiedAttribute = null;
    public static AttributeDescription ocaAttribute = null;
  
}
