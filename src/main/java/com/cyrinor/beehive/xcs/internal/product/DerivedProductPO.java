package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.SortingAttributesProvider;
import com.cyrinor.beehive.core.capi.domain.AttributeHelper;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.DirectCustomAttributesMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.domain.DCAAttributeValueImpl;
import com.cyrinor.beehive.core.internal.domain.ProxyXMLCustomAttribute;
import com.cyrinor.beehive.core.internal.domain.XMLCustomAttribute;
import com.cyrinor.beehive.core.internal.domain.XMLCustomAttributes;
import com.cyrinor.beehive.core.internal.domain.XMLExtensibleObjectMixin;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.internal.state.ObjectState;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.capi.product.configuration.ProductConfigurationProvider;
import com.cyrinor.beehive.xcs.capi.productcompleteness.ProductCompleteness;
import com.cyrinor.beehive.xcs.internal.productcompleteness.ProductCompletenessPO;
import com.cyrinor.beehive.xcs.internal.productcompleteness.ProductCompletenessPOFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Persistent object for derived products, i.e. products that
 * extend or override a few product related fields of a base product.
 *
 */
public class DerivedProductPO extends ORMObject
{
    /**
    * attribute description for base product UUID
    */
    static public AttributeDescription baseProductIDAttribute = null;
    /**
    * attribute description for corresponding domain's UUID
    */
    static public AttributeDescription domainIDAttribute = null;
    /**
    * attribute description for the product's SKU
    */
    static public AttributeDescription SKUAttribute = null;
    /**
    * attribute description for the product's manufacturer's name
    */
    static public AttributeDescription manufacturerNameAttribute = null;
    /**
    * attribute description for the product's manufacturer's SKU
    */
    static public AttributeDescription manufacturerSKUAttribute = null;
    /**
    * attribute description for the product's Supplier's Name
    */
    static public AttributeDescription supplierNameAttribute = null;
    /**
    * attribute description for the product's Supplier's SKU
    */
    static public AttributeDescription supplierSKUAttribute = null;
    /**
    * attribute description for flag indicating Product's Online-Status
    */
    static public AttributeDescription onlineFlagAttribute = null;
    /**
    * attribute description for the product's template
    */
    static public AttributeDescription templateAttribute = null;
    /**
    * attribute description for the product's associated Tax Class's UUID
    */
    static public AttributeDescription taxClassIDAttribute = null;
    /**
    * attribute description for the available flag
    */
    static public AttributeDescription availableFlagAttribute = null;
    /**
    * attribute description for the attribute valid from
    */
    static public AttributeDescription validFromAttribute = null;
    /**
    * attribute description for the attribute valid to
    */
    static public AttributeDescription validToAttribute = null;
    /**
    * attribute description for the attribute availability status
    */
    static public AttributeDescription availabilityStatusAttribute = null;
    /**
    * attribute description for the product's type code
    */
    static public AttributeDescription typeCodeAttribute = null;
    /**
    * the decimal value of the maximum order quantity
    */
    static public AttributeDescription maxOrderQuantityValueAttribute = null;
    /**
    * the decimal value of the minimum order quantity
    */
    static public AttributeDescription minOrderQuantityValueAttribute = null;
    /**
    * the decimal value of the step of quantity
    */
    static public AttributeDescription stepQuantityValueAttribute = null;
    /**
    * the unit of quantity
    */
    static public AttributeDescription unitAttribute = null;
    /**
    * the decimal value of the quantity for the price
    */
    static public AttributeDescription priceQuantityValueAttribute = null;
    /**
    * the date at which the end of life is reached for this product
    */
    static public AttributeDescription endOfLifeDBAttribute = null;
    /**
    * the date at which the last order can be placed for this product
    */
    static public AttributeDescription lastOrderDateDBAttribute = null;
    /**
    * the default catalog category's UUID
    */
    static public AttributeDescription defaultCatalogCategoryIDAttribute = null;
    /**
    * the last modified date
    */
    static public AttributeDescription lastModifiedAttribute = null;
    /**
    * attribute description for the oca value
    */
    static public AttributeDescription ocaAttribute = null;

    private ProductConfigurationProvider productConfiguration;

    /**
    * constructor
    */
    public DerivedProductPO(ORMObjectFactory factory, DerivedProductPOKey key)
    {
        super(factory, key);
        // Resolved once per instance. The online, availability, last-order and end-of-life checks
        // read the configuration through it on every call.
        this.productConfiguration = NamingMgr.getProvider(ProductConfigurationProvider.class);
    }

    /**
    * getFactoryName is an abstract method of class ORMObject.
    * @return the factory string name
    */
    public String getFactoryName()
    {
        // The runtime class name is used, so a subclass reports its own factory name.
        return getClass().getName();
    }

    /**
     * loads or refreshes the persistent object data<br>
     * Use {@link #refresh()} instead.
     */
    @Deprecated
    public void load()
    {
       refresh();
    }

    /** 
    * Perform onChange operations.
    * This method is called at the end of most 
    * setter methods in order to perform global 
    * onChange operations (e.g. lastModified,...).
    */
    public void onChange()
    {
        // external extension hook
    }

    /**
    * getter
    */
    public String getBaseProductID()
    {
        String value = (String)getAttributeValue(baseProductIDAttribute);
        // Unset string columns read as "". Use the matching *Null getter to tell an unset value
        // from an empty one.
        return (value != null) ? value : "";
    }

    /**
    * getter
    */
    public String getDomainID()
    {
        String value = (String)getAttributeValue(domainIDAttribute);
        return (value != null) ? value : "";
    }

    /**
    * getter
    */
    public String getSKU()
    {
    	String value = (String)getAttributeValue(SKUAttribute);
		return (value != null) ? value : "";
    }


    /**
    * setter
    */
    public void setSKU(String aValue)
    {
        if(setAttributeValue(SKUAttribute, aValue))
        {
            // The XML copy and the hooks run only when setAttributeValue reports an actual change.
            // The mirror is written before onSKUChange so the hook sees both in step.
            putString("SKU", aValue);
            onSKUChange(aValue);
            onChange();
        }
    }

    /**
    * getter
    */
    public boolean getSKUNull()
    {
    	return (getAttributeValue(SKUAttribute) == null);
    }


    /**
    * setter
    */
    public void setSKUNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(SKUAttribute, null))
        {
            removeAttribute("SKU");
            onSKUChangeNull(aFlag);
            onChange();
        }
    }

    /**
    * setter extension hook
    */
    protected void onSKUChange(String value)
    {
        // override for informing derived classes about attribute changes
    }
    
    /**
    * setter extension hook
    */
    protected void onSKUChangeNull(boolean value)
    {
    	// override for informing derived classes about attribute changes
    }
    /**
    * getter
    */
    public String getManufacturerName()
    {
		String value = (String)getAttributeValue(manufacturerNameAttribute);
		return (value != null) ? value : "";
    }


    /**
    * setter
    */
    public void setManufacturerName(String aValue)
    {
    	if (setAttributeValue(manufacturerNameAttribute, aValue))
    	{
			putString("manufacturerName", aValue);
    		onChange();
    	}
    }

    /**
    * getter
    */
    public boolean getManufacturerNameNull()
    {
    	return (getAttributeValue(manufacturerNameAttribute) == null);
    }


    /**
    * setter
    */
    public void setManufacturerNameNull(boolean aFlag)
    {
    	if (aFlag && setAttributeValue(manufacturerNameAttribute, null))
    	{
			removeAttribute("manufacturerName");		
    		onChange();
    	}
    }

    /**
    * getter
    */
    public String getManufacturerSKU()
    {
		String value = (String)getAttributeValue(manufacturerSKUAttribute);
		return (value != null) ? value : "";
    }


    /**
    * setter
    */
    public void setManufacturerSKU(String aValue)
    {
        if(setAttributeValue(manufacturerSKUAttribute, aValue))
        {
			putString("manufacturerSKU", aValue);
    		onChange();
        }
    }

    /**
    * getter
    */
    public boolean getManufacturerSKUNull()
    {
    	return (getAttributeValue(manufacturerSKUAttribute) == null);
    }


    /**
    * setter
    */
    public void setManufacturerSKUNull(boolean aFlag)
    {
    	if(aFlag && setAttributeValue(manufacturerSKUAttribute, null))
    	{
			removeAttribute("manufacturerSKU");    	    
			onChange();
    	}
    }

    /**
    * getter
    */
    public String getSupplierName()
    {
    	String value = (String)getAttributeValue(supplierNameAttribute);
		return (value != null) ? value : "";    		
    }


    /**
    * setter
    */
    public void setSupplierName(String aValue)
    {
        if(setAttributeValue(supplierNameAttribute, aValue))
            onChange();
    }


    /**
    * getter
    */
    public boolean getSupplierNameNull()
    {
    	return (getAttributeValue(supplierNameAttribute) == null);
    }


    /**
    * setter
    */
    public void setSupplierNameNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(supplierNameAttribute, null))
            onChange();
    }

    /**
    * getter
    */
    public String getSupplierSKU()
    {
		String value = (String)getAttributeValue(supplierSKUAttribute);
		return (value != null) ? value : "";
    }


    /**
    * setter
    */
    public void setSupplierSKU(String aValue)
    {
        if(setAttributeValue(supplierSKUAttribute, aValue))
            onChange();
    }


    /**
    * getter
    */
    public boolean getSupplierSKUNull()
    {
        return (getAttributeValue(supplierSKUAttribute) == null);
    }


    /**
    * setter
    */
    public void setSupplierSKUNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(supplierSKUAttribute, null))
            onChange();
    }


    /**
    * getter
    */
    public int getOnlineFlag()
    {
        Integer value = (Integer)getAttributeValue(onlineFlagAttribute);
        // Unset int columns read as 0. Use the *Null getter to tell an unset value from a stored
        // 0.
        return (value != null) ? value.intValue() : 0;
    }


    /**
    * setter
    */
    public void setOnlineFlag(int aValue)
    {
        if(setAttributeValue(onlineFlagAttribute, new Integer(aValue)))
            onChange();
    }


    /**
    * getter
    */
    public boolean getOnlineFlagNull()
    {
        return (getAttributeValue(onlineFlagAttribute) == null);
    }


    /**
    * setter
    */
    public void setOnlineFlagNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(onlineFlagAttribute, null))
            onChange();
    }


    /**
    * getter
    */
    public String getTemplate()
    {
    	String value = (String)getAttributeValue(templateAttribute);
		return (value != null) ? value : "";
    }


    /**
    * setter
    */
    public void setTemplate(String aValue)
    {
        if(setAttributeValue(templateAttribute, aValue))
            onChange();
    }


    /**
    * getter
    */
    public boolean getTemplateNull()
    {
    	return (getAttributeValue(templateAttribute) == null);
    }


    /**
    * setter
    */
    public void setTemplateNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(templateAttribute, null))
            onChange();
    }


    /**
    * getter
    */
    public String getTaxClassID()
    {
		String value = (String)getAttributeValue(taxClassIDAttribute);
    	return (value != null) ? value : "";        
    }


    /**
    * setter
    */
    public void setTaxClassID(String aValue)
    {
        if(setAttributeValue(taxClassIDAttribute, aValue))
            onChange();
    }


    /**
    * getter
    */
    public boolean getTaxClassIDNull()
    {
    	return (getAttributeValue(taxClassIDAttribute) == null);
    }


    /**
    * setter
    */
    public void setTaxClassIDNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(taxClassIDAttribute, null))
            onChange();
    }


    /**
    * getter
    */
    public int getAvailableFlag()
    {
		Integer value = (Integer)getAttributeValue(availableFlagAttribute);
    	return (value != null) ? value.intValue() : 0;
    }


    /**
    * setter
    */
    public void setAvailableFlag(int aValue)
    {
        if(setAttributeValue(availableFlagAttribute, new Integer(aValue)))
            onChange();
    }


    /**
    * getter
    */
    public boolean getAvailableFlagNull()
    {
    	return (getAttributeValue(availableFlagAttribute) == null);
    }


    /**
    * setter
    */
    public void setAvailableFlagNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(availableFlagAttribute, null))
            onChange();
    }

    /**
     * getter
     * @return int the completeness status of the base product for this domain, or 0 if none exists
     * @deprecated reads the completeness from the base product's completeness objects
     */
    @Deprecated
    public int getCompleteness()
    {
        // Completeness is stored on the base product, not on this object. The first entry whose
        // domain matches this domain wins, and 0 is returned when none matches.
        Iterator<ProductCompleteness> completenesses = getBaseProduct().createProductCompletenessesIterator();
        while(completenesses.hasNext())
        {
            ProductCompleteness productCompleteness = completenesses.next();

            if (productCompleteness.getDomainID().equals(getDomainID()))
            {
                return productCompleteness.getCompletenessStatus();
            }
        }
        return 0;
    }

    /**
     * setter
     * @param aValue the completeness value as integer
     * @deprecated writes the completeness to the base product's completeness objects
     */
    @Deprecated
    public void setCompleteness(int aValue)
    {
        Iterator<ProductCompleteness> completenesses = getBaseProduct().createProductCompletenessesIterator();
        boolean productCompletenessFound = false;
        // All entries of this domain are updated, not only the first.
        while (completenesses.hasNext()) 
        {
            ProductCompleteness productCompleteness = completenesses.next();
            if (productCompleteness.getDomainID().equals(getDomainID())) 
            {
                productCompleteness.setCompletenessStatus(aValue);
                productCompletenessFound = true;
            }
        }
        if (!productCompletenessFound) 
        {
            ProductCompletenessPOFactory pcFactory = (ProductCompletenessPOFactory)NamingMgr.getInstance().lookupFactory(ProductCompletenessPO.class);
            ProductPOFactory pFactory = (ProductPOFactory)NamingMgr.getInstance().lookupFactory(ProductPO.class);
            pcFactory.create(this.getDomainID(), aValue, pFactory.getObjectByPrimaryKey(new ProductPOKey(this.getBaseProductID())));
        }
    }

    /**
     * getter
     * @return boolean completeness flag is zero or not
     * @deprecated reads the completeness from the base product's completeness objects
     */
    @Deprecated
    public boolean getCompletenessNull()
    {
        Iterator<ProductCompleteness> completenesses = getBaseProduct().createProductCompletenessesIterator();
        while (completenesses.hasNext()) 
        {
            ProductCompleteness productCompleteness = completenesses.next();

            if (productCompleteness.getDomainID().equals(this.getDomainID())) 
            {
                // True only when an entry for this domain exists with status 0. If there is no
                // entry, the result is false.
                return (productCompleteness.getCompletenessStatus() == 0) ? true : false;
            }
        }
        return false;
    }

    /**
     * setter
     * @param aFlag input boolean value of completeness flag
     * @deprecated resets the completeness to 0
     */
    @Deprecated
    public void setCompletenessNull(boolean aFlag)
    {
        setCompleteness(0);
    }


    /**
    * getter
    */
    public java.util.Date getValidFrom()
    {
        return (java.util.Date)getAttributeValue(validFromAttribute);
    }


    /**
    * setter
    */
    public void setValidFrom(java.util.Date aValue)
    {
        if(setAttributeValue(validFromAttribute, aValue))
            onChange();
    }


    /**
    * getter
    */
    public boolean getValidFromNull()
    {
        return (getAttributeValue(validFromAttribute) == null);
    }


    /**
    * setter
    */
    public void setValidFromNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(validFromAttribute, null))
            onChange();
    }


    /**
    * getter
    */
    public java.util.Date getValidTo()
    {
        return (java.util.Date)getAttributeValue(validToAttribute);
    }


    /**
    * setter
    */
    public void setValidTo(java.util.Date aValue)
    {
        if(setAttributeValue(validToAttribute, aValue))
            onChange();
    }


    /**
    * getter
    */
    public boolean getValidToNull()
    {
        return (getAttributeValue(validToAttribute) == null);
    }


    /**
    * setter
    */
    public void setValidToNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(validToAttribute, null))
            onChange();
    }


    /**
    * getter
    */
    public int getAvailabilityStatus()
    {
        Integer value = (Integer)getAttributeValue(availabilityStatusAttribute);
        return (value != null) ? value.intValue() : 0;
    }


    /**
    * setter
    */
    public void setAvailabilityStatus(int aValue)
    {
        if(setAttributeValue(availabilityStatusAttribute, new Integer(aValue)))
            onChange();
    }


    /**
    * getter
    */
    public boolean getAvailabilityStatusNull()
    {
        return (getAttributeValue(availabilityStatusAttribute) == null);
    }


    /**
    * setter
    */
    public void setAvailabilityStatusNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(availabilityStatusAttribute, null))
            onChange();
    }


    /**
    * getter
    */
    public int getTypeCode()
    {
        Integer value = (Integer)getAttributeValue(typeCodeAttribute);
        return (value != null) ? value.intValue() : 0;
    }


    /**
    * setter
    */
    public void setTypeCode(int aValue)
    {
        if(setAttributeValue(typeCodeAttribute, new Integer(aValue)))
            onChange();
    }


    /**
    * getter
    */
    public boolean getTypeCodeNull()
    {
        return (getAttributeValue(typeCodeAttribute) == null);
    }


    /**
    * setter
    */
    public void setTypeCodeNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(typeCodeAttribute, null))
            onChange();
    }


    /**
    * the decimal value of the maximum order quantity
    */
    public BigDecimal getMaxOrderQuantityValue()
    {
		BigDecimal value = (BigDecimal)getAttributeValue(maxOrderQuantityValueAttribute);
    	// Unset decimal columns read as a new zero on every call.
    	return (value != null) ? value : new BigDecimal("0");
    }

    /**
    * setter
    */
    public void setMaxOrderQuantityValue(BigDecimal aValue)
    {
        if(setAttributeValue(maxOrderQuantityValueAttribute, aValue))
            onChange();
    }

    /**
    * getter
    */
    public boolean getMaxOrderQuantityValueNull()
    {
        return (getAttributeValue(maxOrderQuantityValueAttribute) == null);
    }


    /**
    * setter
    */
    public void setMaxOrderQuantityValueNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(maxOrderQuantityValueAttribute, null))
            onChange();
    }


    /**
    * the maximum order quantity
    * The quantity is composed of the attributes maxOrderQuantityValue and unit.
    */
    public Quantity getMaxOrderQuantity()
    {
        // Value and unit fall back to 0 and "" when unset, so a Quantity is always returned, never
        // null.
        return new Quantity(getMaxOrderQuantityValue(), getUnit());
    }

    /**
    * setter
    */
    public void setMaxOrderQuantity(Quantity aQuantity)
    {
        // A null quantity is ignored. Value and unit are written separately, and each may trigger
        // onChange. The unit column is shared by the maximum, minimum, step and price quantities,
        // so this also changes their unit.
        if(aQuantity == null)
            return;
        setMaxOrderQuantityValue(aQuantity.getValue());
        setUnit(aQuantity.getUnit());
    }


    /**
    * the decimal value of the minimum order quantity
    */
    public BigDecimal getMinOrderQuantityValue()
    {
        BigDecimal value = (BigDecimal)getAttributeValue(minOrderQuantityValueAttribute);
		return (value != null) ? value : new BigDecimal("0");
    }

    /**
    * setter
    */
    public void setMinOrderQuantityValue(BigDecimal aValue)
    {
        if(setAttributeValue(minOrderQuantityValueAttribute, aValue))
            onChange();
    }

    /**
    * getter
    */
    public boolean getMinOrderQuantityValueNull()
    {
        return (getAttributeValue(minOrderQuantityValueAttribute) == null);
    }


    /**
    * setter
    */
    public void setMinOrderQuantityValueNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(minOrderQuantityValueAttribute, null))
            onChange();
    }


    /**
    * the decimal value of the step of quantity
    */
    public BigDecimal getStepQuantityValue()
    {
        BigDecimal value = (BigDecimal)getAttributeValue(stepQuantityValueAttribute);
		return (value != null) ? value : new BigDecimal("0");
    }

    /**
    * setter
    */
    public void setStepQuantityValue(BigDecimal aValue)
    {
        if(setAttributeValue(stepQuantityValueAttribute, aValue))
            onChange();
    }

    /**
    * getter
    */
    public boolean getStepQuantityValueNull()
    {
        return (getAttributeValue(stepQuantityValueAttribute) == null);
    }


    /**
    * setter
    */
    public void setStepQuantityValueNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(stepQuantityValueAttribute, null))
            onChange();
    }


    /**
    * the unit of quantity
    */
    public String getUnit()
    {
    	String value = (String)getAttributeValue(unitAttribute);
        return (value != null) ? value : "";
    }

    /**
    * setter
    */
    public void setUnit(String aValue)
    {
        if(setAttributeValue(unitAttribute, aValue))
            onChange();
    }


    /**
    * getter
    */
    public boolean getUnitNull()
    {
    	return (getAttributeValue(unitAttribute) == null);
    }


    /**
    * setter
    */
    public void setUnitNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(unitAttribute, null))
            onChange();
    }


    /**
    * The decimal value of the quantity for the price of the product
    * The quantity is composed of the attributes priceQuantityValue and unit.
    */
    public BigDecimal getPriceQuantityValue()
    {
        BigDecimal value = (BigDecimal)getAttributeValue(priceQuantityValueAttribute);
		return (value != null) ? value : new BigDecimal("0");
    }

    /**
    * setter
    */
    public void setPriceQuantityValue(BigDecimal aValue)
    {
        if(setAttributeValue(priceQuantityValueAttribute, aValue))
            onChange();
    }

    /**
    * getter
    */
    public boolean getPriceQuantityValueNull()
    {
        return (getAttributeValue(priceQuantityValueAttribute) == null);
    }


    /**
    * setter
    */
    public void setPriceQuantityValueNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(priceQuantityValueAttribute, null))
            onChange();
    }


    /**
    * the date at which the end of life is reached for this product
    */
    public java.util.Date getEndOfLifeDB()
    {
    	return (java.util.Date)getAttributeValue(endOfLifeDBAttribute);        
    }


    /**
    * setter
    */
    public void setEndOfLifeDB(java.util.Date aValue)
    {
        if(setAttributeValue(endOfLifeDBAttribute, aValue))
            onChange();
    }


    /**
    * getter
    */
    public boolean getEndOfLifeDBNull()
    {
        return (getAttributeValue(endOfLifeDBAttribute) == null);
    }


    /**
    * setter
    */
    public void setEndOfLifeDBNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(endOfLifeDBAttribute, null))
            onChange();
    }


    /**
    * the date at which the last order can be placed for this product
    */
    public java.util.Date getLastOrderDateDB()
    {
        return (java.util.Date)getAttributeValue(lastOrderDateDBAttribute);
    }


    /**
    * setter
    */
    public void setLastOrderDateDB(java.util.Date aValue)
    {
        if(setAttributeValue(lastOrderDateDBAttribute, aValue))
            onChange();
    }


    /**
    * getter
    */
    public boolean getLastOrderDateDBNull()
    {
    	return (getAttributeValue(lastOrderDateDBAttribute) == null);
    }


    /**
    * setter
    */
    public void setLastOrderDateDBNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(lastOrderDateDBAttribute, null))
            onChange();
    }


    /**
    * the default catalog category's UUID
    */
    public String getDefaultCatalogCategoryID()
    {
    	String value = (String)getAttributeValue(defaultCatalogCategoryIDAttribute);
		return (value != null) ? value : "";
    }

    /**
    * setter
    */
    public void setDefaultCatalogCategoryID(String aValue)
    {
        if(setAttributeValue(defaultCatalogCategoryIDAttribute, aValue))
            onChange();
    }


    /**
    * getter
    */
    public boolean getDefaultCatalogCategoryIDNull()
    {
    	return (getAttributeValue(defaultCatalogCategoryIDAttribute) == null);        
    }


    /**
    * setter
    */
    public void setDefaultCatalogCategoryIDNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(defaultCatalogCategoryIDAttribute, null))
            onChange();
    }

    /**
    * Set the value of the provided AttributeValue object.
    * @param newVal AttributeValue with name, type, locale information set.
    * @param type Type of the value.
    * @param value value. This object should match with the type. 
    * 
    * @return <code>true</code> if the value has been set and the Attribute has changed.
    *         <code>false</code> if the object has not been changed. 
    */
    public static boolean setAVValue(AttributeValue newVal, int type, Object value)
    {
        return AttributeHelper.setAVValue(newVal, type, value);
    }

    /**
    * getter
    */
    public java.util.Date getLastModified()
    {
        return (java.util.Date)getAttributeValue(lastModifiedAttribute);
    }


    /**
    * setter
    */
    public void setLastModified(java.util.Date aValue)
    {
    	if(setAttributeValue(lastModifiedAttribute, aValue))
        	onChange();
    }


    /**
    * getter
    */
    public boolean getLastModifiedNull()
    {
        return (getAttributeValue(lastModifiedAttribute) == null);
    }


    /**
    * setter
    */
    public void setLastModifiedNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(lastModifiedAttribute, null))
            onChange();
    }


    /**
    * getter
    */
    public int getOca()
    {
        Integer value = (Integer)getAttributeValue(ocaAttribute);
        return (value != null) ? value.intValue() : 0;
    }


    /**
    * setter; the oca value cannot be set, the call is ignored
    */
    public void setOca(int aValue)
    {
    }


    /**
    * getter
    */
    public boolean getOcaNull()
    {
        return (getAttributeValue(ocaAttribute) == null);
    }


    /**
    * setter; the oca value cannot be set, the call is ignored
    */
    public void setOcaNull(boolean aFlag)
    {
    }

    /**
     * Get the base product object of this derived product.
     *
     * @return base product object
     */
    public Product getBaseProduct()
    {
        // The base product is resolved through ProductMgr on every call; it is not cached.
        ProductMgr factory = (ProductMgr)NamingMgr.getInstance().lookupManager("ProductMgr");
        return factory.resolveProductFromID(getBaseProductID());
    }

   /**
    * The static baseProductIDAttribute is read when an instance is created. It therefore has to be
    * assigned before the first DerivedProductPO is constructed.
    */
   private XMLExtensibleObjectMixin xmlMixin = new XMLExtensibleObjectMixin(this, baseProductIDAttribute);

    private Collection<AttributeDescription> sortingAttributes;

    /**
     * Returns the default online status of this derived product.
     * This depends on the online flag, the configured product online date,
     * the validity period and the availability status.
     *
     * @return default online status
     */
    public boolean isOnline()
    {
        // Only an online flag of 1 counts as online. Null or any other value starts as offline.
        // Once the flag is 1, nothing below can turn the result off.
        boolean online = getOnlineFlagNull() ? false : getOnlineFlag() == 1; // initial default state

        if (!online)
        {
            // The configuration can force every offline product online.
            if (productConfiguration.getProductIgnoreOnline())
            {
                // online status is ignored
                online = true;
            }
            else if (!getAvailabilityStatusNull())
            {
                // The availability status only applies while the configured online date lies
                // within the validity period. That period is inclusive on both ends. validFrom
                // must be set, and a null validTo means no end. For example, with validFrom at
                // 10:00, validTo null, online date 12:00 and status 1, the result is true.
                long previewTime = productConfiguration.getProductOnlineDate().getTime(); // online date

                // availability status attribute must be in valid validFrom / validTo period
                if (!getValidFromNull() && getValidFrom().getTime() <= previewTime)
                {
                    if (getValidToNull() || getValidTo().getTime() >= previewTime)
                    {
                        // Status 1 turns the product online. Status 0 and any other value leave it
                        // offline.
                        switch (getAvailabilityStatus())
                        {
                            case 0:
                                online = false;
                                break;
                            case 1:
                                online = true;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }

        return online;
    }
    
    /**
    * Returns the online flag.
    * If the property is not set, null is returned.
    */
    public Boolean getOnline()
    {
        // This getter has three states: null when unset, TRUE only for flag 1, and FALSE for any
        // other stored value.
        if(getOnlineFlagNull())
            return null;
        if(getOnlineFlag() == 1)    
            return Boolean.TRUE;    
        return Boolean.FALSE;
    }
    
    /**
    * Sets the online flag.
    * If null is provided, the property is set to null.
    */
    public void setOnline(Boolean aFlag)
    {
        // Null clears the column, while true and false store 1 and 0.
        if(aFlag == null)
            setOnlineFlagNull(true);
        else
            setOnlineFlag((aFlag.booleanValue() ? 1 : 0));
    }

    /**
     * Returns the default availability of the product. This depends on the available flag.
     *
     * @return default availability
     */
    public boolean isAvailable()
    {
        // Only flag 1 counts as available. The configuration can force every product available.
        boolean available = getAvailableFlagNull() ? false : getAvailableFlag() == 1;

        if (!available && productConfiguration.getProductIgnoreAvailable())
        {
            // availability status should be ignored
            available = true;
        }
        return available;
    }
    
    /**
    * Returns the available flag.
    * If the property is not set, null is returned.
    */
    public Boolean getAvailable()
    {
        // This getter has three states: null when unset, TRUE only for flag 1, and FALSE for any
        // other stored value.
        if(getAvailableFlagNull())
            return null;
        if(getAvailableFlag() == 1)    
            return Boolean.TRUE;    
        return Boolean.FALSE;
    }
    
    /**
    * Sets the available flag.
    * If null is provided, the property is set to null.
    */
    public void setAvailable(Boolean aFlag)
    {
        if(aFlag == null)
            setAvailableFlagNull(true);
        else            
            setAvailableFlag((aFlag.booleanValue() ? 1 : 0));
    }
        
    private void putString(String name, String value)
    {
        // An empty or null value removes the XML attribute instead of storing an empty string.
        // Only the SKU, manufacturerName and manufacturerSKU setters mirror their column into an
        // XML attribute of the same name this way.
        if ((value == null) || (value.isEmpty()))
        {
            removeAttribute(name);
        }
        else
        {
            AttributeValue av = new ProxyXMLCustomAttribute(this, baseProductIDAttribute, name, 3, null);
            av.setStringValue(value);
        }
    }

    /**
     * Removes locale dependent attribute from this product.
     *
     * @param name the name of the attribute to remove.
     * @param locale the locale for which the value is to be removed.
     */
    public void removeLocalizedAttribute(String name, LocaleInformation locale)
    {
        // onChange fires only if the mixin reports that something was removed.
        if(xmlMixin.removeAttribute(name, locale))
            onChange();
    }

    /**
     * Remove specified attribute from all locales.
     * @param name name of the attribute to be removed.
     */
    public void removeAttribute(String name)
    {
        if (xmlMixin.removeAttribute(name))
            onChange();
    }
    
    /**
     * Returns all XML attribute values of this product; set direct custom attributes
     * replace XML attributes of the same name.
     */
    public Collection<AttributeValue> getAttributeValues()
    {
        // XML attributes are collected first: the unlocalized ones, then those of every locale.
        // Each direct custom attribute that holds a value then replaces all entries of its name,
        // across all locales. A direct custom attribute without a value leaves the XML entries in
        // place. The same name may still appear once per locale.
        Collection<AttributeValue> result = new ArrayList<AttributeValue>();
        for(XMLCustomAttribute av : getXMLAttributeValues())
        {
            result.add(new ProxyXMLCustomAttribute(this, baseProductIDAttribute, av));
        }
        DirectCustomAttributesMgr mgr = (DirectCustomAttributesMgr)NamingMgr.getInstance().lookupManager(DirectCustomAttributesMgr.class.getSimpleName());
        Iterator it = mgr.createDirectCustomAttributesIterator(getClass().getName());
        while(it.hasNext())
        {
            AttributeDescription ad = (AttributeDescription)it.next();
            replace(result, getDCAAttribute(ad));
        }
        return result;
    }

    private void replace(Collection<AttributeValue> values, AttributeValue dca)
    {
        if(dca == null)
            return;
            
        // Every entry with the name is removed, not just the first, and the direct custom
        // attribute is appended at the end.
        for(Iterator<AttributeValue> it = values.iterator(); it.hasNext();)
        {
            AttributeValue av = it.next();
            if(av.getName().equals(dca.getName()))
            {
                it.remove();
            }
        }
        values.add(dca);
    }

    /**
     * Returns the value of a product standard attribute for the specified locale.
     * Other attributes are not handled by this method.
     *
     * @return value of the requested attribute, or null if for locale, no attribute value exists.
     */
    public AttributeValue getLocalizedPSAAttributeValue(String name, LocaleInformation locale)
    {
        if (ProductStandardAttributeNames.isSupportedName(name))
        {
            AttributeDescription ad = getFactory().getClassDescription().getAttributeDescription(name);
            PSAAttributeValueImpl psa = new PSAAttributeValueImpl(this, baseProductIDAttribute, ad, locale);
            // An empty string is treated the same as no value, so the caller falls through to the
            // XML attributes.
            if(psa.getObject() == null || "".equals(psa.getObject()))
            {
                // no value set for this attribute
                return null;
            }
            return psa;
        }
        return null;
    }

    /**
     * Returns the value of a DCA. The name must match
     *
     * @param name name of the dca attribute
     * @return the found dca attribute value
     */
    public AttributeValue getDCAAttribute(String name)
    {
        AttributeDescription ad = xmlMixin.findDCADescription(name, null);
        return getDCAAttribute(ad);
    }

    private AttributeValue getDCAAttribute(AttributeDescription ad)
    {
        if(ad == null)
            return null;
             
        // Returns null when the column holds no value, so callers fall back to other sources
        // instead of getting an empty value.
        Object overwrittenValue = getAttributeValue(ad);
        if(overwrittenValue == null )
            return null;

        return new DCAAttributeValueImpl(this, baseProductIDAttribute, ad);
    }

    /**
     * Returns the attribute with the specified name and locale
     * @param name the name of the attribute
     * @param locale the locale information of the attribute.
     * @return the value of the attribute.
     */
    public AttributeValue getAttributeValue(String name, LocaleInformation locale)
    {
        // The lookup order is: direct custom attribute (only for a null locale), then product
        // standard attribute, then XML custom attributes. A null locale reads the unlocalized XML.
        if (locale == null)
        {
            AttributeValue dca = getDCAAttribute(name);
            if (dca != null)
            {
                return dca;
            }
        }
        
        AttributeValue psa = getLocalizedPSAAttributeValue(name, locale);
        if (psa != null)
        {
            return psa;
        }
        
        XMLCustomAttributes cas = getXMLCustomAttributes(locale);
        if (cas != null)
        {
            XMLCustomAttribute ca = cas.getAttribute(name);
            return ca == null ? null : new ProxyXMLCustomAttribute(this, baseProductIDAttribute, ca);
        }
        
        return null;
    }

     /**
     * Adds the Attribute with the specified name.
     *
     * @param name name of the attribute
     * @param type the type of the attribute
     * @param value the value of the attribute
     * @param localeID of the requested locale.  <code>null</code> for unlocalized attributes.
     *
     */
    public AttributeValue putAttributeValue(String name, int type, Object value, String localeID)
    {
        // A direct custom attribute of that name takes precedence, and type and localeID are then
        // not used. The returned value is null when the value written was null.
        AttributeDescription ad = xmlMixin.findDCADescription(name, null);
        if(ad != null)
        {
            if (setAttributeValue(ad, value))
            {
                onChange();
            }
            return getDCAAttribute(ad);
        }

        LocaleInformation locale = null;
        if (localeID != null)
        {
            locale = NamingMgr.getManager(LocaleMgr.class).getLocaleBy(localeID);
        }

        // Otherwise the value goes into the XML of the given locale, or the unlocalized XML for a
        // null localeID. onChange fires only if the stored value changed.
        AttributeValue av = new ProxyXMLCustomAttribute(this, baseProductIDAttribute, name, type, locale);
        if(AttributeHelper.setAVValue(av, type, value))
            onChange();
        return av;
    }


    private XMLCustomAttributes getXMLCustomAttributes(LocaleInformation locale)
    {
        return getXMLCustomAttributes(locale == null ? null : locale.getLocaleID());
    }

    private XMLCustomAttributes getXMLCustomAttributes(String localeID)
    {
        // Unlocalized values live in the column "attributes", and localized ones in
        // "attributes_<localeID>", e.g. "attributes_en_US".
        String attributeName = "attributes";
        boolean localizedFlag;
        if(localeID != null)
        {
            localizedFlag = true;
            attributeName = attributeName + "_" + localeID;
        }

        else
        {
            // The unlocalized XML is still initialised with the lead locale's ID, but with
            // localizedFlag false.
            localeID = ((LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr")).getLeadLocale().getLocaleID();
            localizedFlag = false;
        }

        AttributeDescription ad = getFactory().getClassDescription().getAttributeDescription(attributeName);
        XMLCustomAttributes result = (XMLCustomAttributes)getAttributeValue(ad);
        // A null column yields null. Otherwise the object is bound to this product before it is
        // returned.
        if(result != null)
            result.init(this, baseProductIDAttribute, ad, localeID, localizedFlag);

        return result;
    }

    private Collection<XMLCustomAttribute> getXMLAttributeValues()
    {
        ArrayList<XMLCustomAttribute> result = new ArrayList<XMLCustomAttribute>();
        // Unlocalized values come first, then each locale in the order LocaleMgr returns them.
        result.addAll(getXMLAttributeValues(null));
        LocaleMgr localeMgr = (LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr");
        for(LocaleInformation locale : localeMgr.getLocales())
        {
            result.addAll(getXMLAttributeValues(locale));
        }
        return result;
    }

    private Collection<XMLCustomAttribute> getXMLAttributeValues(LocaleInformation locale)
    {
        XMLCustomAttributes attrs = getXMLCustomAttributes(locale);
        if(attrs != null)
            return attrs.getAttributes();
        else
            return new ArrayList<XMLCustomAttribute>();
    }

	/**
	* Returns the default catalog category of the product.
	* @return the category or <code>null</code> if not set.
	*/
	public CatalogCategory getDefaultCatalogCategory()
    {
        // The category is only resolved through CatalogMgr when the ID column is set.
        if (!getDefaultCatalogCategoryIDNull())
	    {
            CatalogMgr cMgr = (CatalogMgr)NamingMgr.getInstance().lookupManager("CatalogMgr");
            return cMgr.resolveCatalogCategoryFromID(getDefaultCatalogCategoryID());
	    }
        return null;
	}

    /**
    * the Quantity which is the minimum order
    * The quantity is composed of the attributes minOrderQuantityValue and unit.
    */
    public Quantity getMinOrderQuantity()
    {
        return new Quantity(getMinOrderQuantityValue(), getUnit());
    }

    /**
    * setter
    */
    public void setMinOrderQuantity(Quantity aQuantity)
    {
        if(aQuantity == null)
            return;
        setMinOrderQuantityValue(aQuantity.getValue());
        setUnit(aQuantity.getUnit());
    }


    /**
    * the Quantity of the step of quantity
    * The quantity is composed of the attributes stepQuantityValue and unit.
    */
    public Quantity getStepQuantity()
    {
        return new Quantity(getStepQuantityValue(), getUnit());
    }

    /**
    * setter
    */
    public void setStepQuantity(Quantity aQuantity)
    {
        if(aQuantity == null)
            return;
        setStepQuantityValue(aQuantity.getValue());
        setUnit(aQuantity.getUnit());
    }


    /**
    * the Quantity for the price of the product
    * The quantity is composed of the attributes priceQuantityValue and unit.
    */
    public Quantity getPriceQuantity()
    {
        if (getPriceQuantityValueNull())
        {
            // An unset value yields Quantity.NOT_AVAILABLE rather than a zero quantity, unlike the
            // other quantity getters.
            return Quantity.NOT_AVAILABLE;
        }
        return new Quantity(getPriceQuantityValue(), getUnit());
    }

    /**
     * Returns true, if price quantity defined.
     *
     * @return true, if price quantity defined.
     */
    public boolean isPriceQuantityAvailable()
    {
        if (getPriceQuantityValueNull())
        {
            return false;
        }
        BigDecimal value = getPriceQuantityValue();
        // A price quantity counts only when it is set, positive and not equal to one. compareTo
        // ignores scale, so "1.00" also counts as one. For example, 1.00 gives false, 100 gives
        // true, and 0 or -5 give false.
        return (value.signum() > 0) && (value.compareTo(BigDecimal.ONE) != 0);
    }

    /**
     * Returns true, if last-order date is reached.
     * This depends on the last-order date attribute and the configured product online date.
     *
     * @return true, if last-order date is reached
     */
    public boolean isLastOrderDate()
    {
        boolean lastOrderFlag = false;
        if (!productConfiguration.getProductIgnoreLastOrderDate())
        {
            Date lastOrderDate = getLastOrderDateDB();
            long previewTime = productConfiguration.getProductOnlineDate().getTime(); // online date
            // The date is reached when it is at or before the configured online date. An unset
            // date is never reached, and the ignore switch always yields false.
            lastOrderFlag = (lastOrderDate != null) ? lastOrderDate.getTime() <= previewTime : false;
        }
        return lastOrderFlag;
    }

    /**
     * Returns true, if end-of-life date is reached.
     * This depends on the end-of-life date attribute and the configured product online date.
     *
     * @return true, if end-of-life date is reached
     */
    public boolean isEndOfLife()
    {
        boolean endOfLifeFlag = false;
        if (!productConfiguration.getProductIgnoreEndOfLifeDate())
        {
            Date endOfLifeDate = getEndOfLifeDB();
            long previewTime = productConfiguration.getProductOnlineDate().getTime(); // online date
            // The same rule as the last-order date applies: at or before the online date counts as
            // reached, and an unset date or the ignore switch yields false.
            endOfLifeFlag = (endOfLifeDate != null) ? endOfLifeDate.getTime() <= previewTime : false;
        }
        return endOfLifeFlag;
    }

    /**
	 * Sets the default category to the product.
	 * @param defaultCatalogCategory the catgeory to be set or <code>null</code>
	 */
	public void setDefaultCatalogCategory(CatalogCategory defaultCatalogCategory)
	{
		// Null clears the column; otherwise the category's UUID is stored.
		if (defaultCatalogCategory == null)
		{
			setDefaultCatalogCategoryIDNull(true);			
		}
		else
		{
			setDefaultCatalogCategoryID(defaultCatalogCategory.getUUID());
		}
	}
	
    private Collection<AttributeDescription> getSortingAttributes()
    {
        // Resolved lazily on first use and cached per instance. The provider is looked up under
        // "<class name>_SortingAttributeProvider". An unknown attribute name throws before the
        // cache is filled, so the next call tries again.
        if(sortingAttributes == null)
        {
            SortingAttributesProvider provider = (SortingAttributesProvider) NamingMgr.getInstance().lookupProvider(getClass().getName() + "_SortingAttributeProvider");
            Collection<AttributeDescription> c = new ArrayList<AttributeDescription>();
            for(String attributeName : provider.getSortingAttributes())
            {
                AttributeDescription ad = getFactory().getClassDescription().getAttributeDescription(attributeName);
                if (ad == null)
                {
                    throw new ORMException("Unknown attribute '" + attributeName + "' of " + this.getClass().getSimpleName());
                }
                c.add(ad);
            }
            sortingAttributes = c;
        }
        return sortingAttributes;
    }

    /**
     * resulting sorting attributes have to set to NULL, when XML value does not contain the needed attribute.
     */
    @Override
    public void transactionPreparing(Transaction txn)
    {
        // The sorting columns are only synchronised when the current state is neither status 16
        // nor status 4 and the object has pending changes. In every case the superclass call at
        // the end still runs.
        if (!getCurrentState().isStatus(ObjectState.OBJECT_INVALID) && !getCurrentState().isStatus(ObjectState.OBJECT_DELETED) && isChanged())
        {
            LocaleMgr localeMgr = (LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr");
            
            // For each sorting attribute, the value is copied from the unlocalized XML into the
            // sorting column of the same name. It is then copied from each locale's XML into the
            // column "<attribute>_<localeID>". A name missing from the XML sets the column to
            // null, so an old sort value does not survive. A null XML column leaves the sorting
            // column untouched.
            for(AttributeDescription sortAttributeDesc : getSortingAttributes())
            {
                AttributeDescription xad = getFactory().getClassDescription().getAttributeDescription("attributes");
                XMLCustomAttributes cas = (XMLCustomAttributes)getAttributeValue(xad, false);
                // set lead locale value
                if (cas != null)
                {
                    XMLCustomAttribute ca = cas.getAttribute(sortAttributeDesc.getAttributeName());
                    setAttributeValue(sortAttributeDesc, ca == null ? null : ca.getObject());
                }
                
                // set locale values
                for(LocaleInformation locale : localeMgr.getLocales())
                {
                    // find locale column in factory description
                    String locAttributeName = sortAttributeDesc.getAttributeName() + "_" + locale.getLocaleID();
                    AttributeDescription ad = getFactory().getClassDescription().getAttributeDescription(locAttributeName);
                    // Every locale returned by LocaleMgr needs both a localized sorting column and
                    // an XML column in the class description, or the commit preparation fails with
                    // ORMException. For example, sorting attribute "name" with locale "de_DE"
                    // requires "name_de_DE" and "attributes_de_DE".
                    if (ad == null)
                    {
                        throw new ORMException("Unknown attribute '" + locAttributeName + "' of " + this.getClass().getSimpleName());
                    }
                    
                    // find locale XML column
                    String locXMLAttr = "attributes_" + locale.getLocaleID();
                    xad = getFactory().getClassDescription().getAttributeDescription(locXMLAttr);
                    if (xad == null)
                    {
                        throw new ORMException("Unknown attribute '" + locXMLAttr + "' of " + this.getClass().getSimpleName());
                    }

                    // read locale XML
                    cas = (XMLCustomAttributes)getAttributeValue(xad, false);
                    if (cas != null)
                    {
                        XMLCustomAttribute ca = cas.getAttribute(sortAttributeDesc.getAttributeName());
                        setAttributeValue(ad, ca == null ? null : ca.getObject());
                    }
                }
            }
        }

        super.transactionPreparing(txn);
    }
}
