/*
 * Persistent product record that maps ORM attribute descriptors to typed getters and setters,
 * keeps copies of several product fields on its category assignment rows in step, and answers
 * product-level queries for prices, links, bundles, variations and lifecycle dates. Most typed
 * setters write through setAttributeValue, and only when that returns true do they push the value
 * to related rows and then call onChange. SKU and manufacturer fields are also mirrored into the
 * extensible string store under their own names. Other persistent objects are reached through
 * factories looked up from NamingMgr, and several query results are closed through ORMHelper once
 * read.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.XMLExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.jdbc.DatabaseDate;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.util.FilterCondition;
import com.cyrinor.beehive.foundation.util.FilterIterator;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CategoryPointerSequence;
import com.cyrinor.beehive.xcs.capi.price.ProductCostPrice;
import com.cyrinor.beehive.xcs.capi.price.ProductListPrice;
import com.cyrinor.beehive.xcs.capi.price.ProductPrice;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceSelectionStrategyImpl;
import com.cyrinor.beehive.xcs.capi.product.BundledProduct;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductChangePropagationHandler;
import com.cyrinor.beehive.xcs.capi.product.ProductConstants;
import com.cyrinor.beehive.xcs.capi.product.ProductLink;
import com.cyrinor.beehive.xcs.capi.product.configuration.ProductConfigurationProvider;
import com.cyrinor.beehive.xcs.capi.productapproval.ProductApproval;
import com.cyrinor.beehive.xcs.capi.productcompleteness.ProductCompleteness;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationMgr;
import com.cyrinor.beehive.xcs.capi.productvariation.VariableVariationAttribute;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPO;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPOFactory;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPOKey;
import com.cyrinor.beehive.xcs.internal.catalog.ProductCategoryAssignment;
import com.cyrinor.beehive.xcs.internal.catalog.ProductCategoryAssignmentPO;
import com.cyrinor.beehive.xcs.internal.price.ProductCostPricePO;
import com.cyrinor.beehive.xcs.internal.price.ProductCostPricePOFactory;
import com.cyrinor.beehive.xcs.internal.price.ProductCostPricePOKey;
import com.cyrinor.beehive.xcs.internal.price.ProductListPricePO;
import com.cyrinor.beehive.xcs.internal.price.ProductListPricePOFactory;
import com.cyrinor.beehive.xcs.internal.price.ProductListPricePOKey;
import com.cyrinor.beehive.xcs.internal.price.ProductListPriceTO;
import com.cyrinor.beehive.xcs.internal.productapproval.ProductApprovalPO;
import com.cyrinor.beehive.xcs.internal.productcompleteness.ProductCompletenessPO;
import com.cyrinor.beehive.xcs.internal.productcompleteness.ProductCompletenessPOFactory;
import com.cyrinor.beehive.xcs.internal.productset.ProductSetPO;
import com.cyrinor.beehive.xcs.internal.productset.ProductSetPOFactory;
import com.cyrinor.beehive.xcs.internal.producttype.ProductAttributePO;
import com.cyrinor.beehive.xcs.internal.producttype.ProductTypePO;
import com.cyrinor.beehive.xcs.internal.producttype.ProductTypePOFactory;
import com.cyrinor.beehive.xcs.internal.producttype.ProductTypePOKey;
import com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationPO;
import com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationPOFactory;
import com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationPOKey;
import com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO;
import com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOFactory;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeDefinition;
import com.cyrinor.component.image.capi.common.ImageReferenceHolder;
import com.cyrinor.component.image.internal.orm.ImageReference;
import com.cyrinor.component.image.internal.orm.ImageReferencePO;
import com.cyrinor.component.image.internal.orm.ImageReferencePOFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * Persistent object implementation of a product business object.
 */
public class ProductPO extends XMLExtensibleObjectPO implements Product, 
														 ProductConstants 
{
	
	/**
	 * Descriptors used as keys for getAttributeValue and setAttributeValue. They are public static
	 * and start as null, so one set is shared by all instances, and the typed accessors below
	 * cannot work until the descriptors have been assigned.
	 */
	public static AttributeDescription typeCodeAttribute = null;
    public static AttributeDescription SKUAttribute = null;
    public static AttributeDescription manufacturerNameAttribute = null;
    public static AttributeDescription manufacturerSKUAttribute = null;
    public static AttributeDescription supplierNameAttribute = null;
    public static AttributeDescription supplierSKUAttribute = null;
    public static AttributeDescription onlineFlagAttribute = null;
    public static AttributeDescription templateAttribute = null;
    public static AttributeDescription minOrderQuantityValueAttribute = null;
    public static AttributeDescription maxOrderQuantityValueAttribute = null;
    public static AttributeDescription stepQuantityValueAttribute = null;
    public static AttributeDescription unitAttribute = null;
    public static AttributeDescription originalProductUUIDAttribute = null;
    public static AttributeDescription taxClassIDAttribute = null;
    public static AttributeDescription productTypeIDAttribute = null;
    public static AttributeDescription defaultProductVariationIDAttribute = null;
    public static AttributeDescription availableFlagAttribute = null;
    public static AttributeDescription defaultCatalogCategoryIDAttribute = null;
    public static AttributeDescription offeredProductIDAttribute = null;
    public static AttributeDescription priceQuantityValueAttribute = null;
    public static AttributeDescription validFromAttribute = null;
    public static AttributeDescription validToAttribute = null;
    public static AttributeDescription synchronizedAttribute = null;
    public static AttributeDescription lastOrderDateDBAttribute = null;
    public static AttributeDescription endOfLifeDBAttribute = null;
    public static AttributeDescription derivingDatesFlagAttribute = null;
    public static AttributeDescription availabilityStatusAttribute = null;
    public static AttributeDescription productVariationPositionAttribute = null;

    /**
     * Relation descriptors passed to getRelatedObjects, getRelatedObject, setRelatedObject and the
     * add and remove helpers. Like the attribute descriptors, they start as null and are shared by
     * all instances.
     */
    public static RelationDescription offerPOsRelation = null;
    public static RelationDescription offeredProductPORelation = null;
    public static RelationDescription productVariationPORelation = null;
    public static RelationDescription listPricePOsRelation = null;
    public static RelationDescription variableVariationAttributePOsRelation = null;
    public static RelationDescription productCategoryAssignmentsRelation = null;
    public static RelationDescription costPricePOsRelation = null;
    public static RelationDescription productCompletenessPOsRelation = null;
    public static RelationDescription productApprovalPOsRelation = null;
    public static RelationDescription productVariationPOsRelation = null;
    public static RelationDescription roleAssignmentsRelation = null;

    
    
	
	/**
	 * ProductPO Product Configuration Provider
	 */
	private ProductConfigurationProvider productConfiguration;

	
	/**
	 * ProductPO constructor.
	 * 
	 * @param factory the factory creating this object
	 * @param key the primary key of this object
	 */		
	public ProductPO(ORMObjectFactory factory, ProductPOKey key) {
		  super(factory, key);
		  // The provider is fetched once per instance. isOnline, isAvailable, isLastOrderDate,
		  // isEndOfLife and the bundle assignment query read its ignore switches and its product
		  // online date from here.
		  productConfiguration = NamingMgr.getProvider(ProductConfigurationProvider.class);
	}
	
	/**
	 * @see com.cyrinor.beehive.orm.capi.common.ORMPersistentObjectPO#getFactoryName()
	 */
	public String getFactoryName() 
	{
		// The factory name is the runtime class name, so a subclass reports its own class name
		// rather than ProductPO.
		return getClass().getName();
	}
	
	/**
	 * Loads all data for this instance from the db
	 */
	@Deprecated
	public void load()
	{
		// Delegates straight to refresh, so loading and refreshing are the same operation for this
		// object.
		refresh();
	} 
	
	/**
	 * Forces the refresh of computed attributes. Subclasses implementing 
	 * this method should always call <code>super.onChange()</code> within this
	 * method.
	 * 
	 * @see com.cyrinor.beehive.core.capi.domain.PersistentObject#onChange()
	 */
	@Override
	public void onChange() {
		super.onChange();
	} 
	
	public int getTypeCode()
	{
    	// A missing type code reads as 0. Because 0 masked with any flag is 0, isOffer,
    	// isProductMaster, isBundled and the other flag tests then return false.
    	Integer value = (Integer)getAttributeValue(typeCodeAttribute);
      	return value != null ? value.intValue() : 0;
	}
	
	public void setTypeCode(int aValue)
	{
    	// Propagation and onChange run only when setAttributeValue returns true, so a call that
    	// setAttributeValue does not report as a change does no further work. Most typed setters
    	// below follow this pattern.
    	if (setAttributeValue(typeCodeAttribute, new Integer(aValue)))
        {
        	// Category assignment rows hold their own copy of the type code, so the new value is
        	// copied to them before onChange fires.
        	onTypeCodeChange(aValue);
        	onChange();
        }
		
	}
	
	public boolean getTypeCodeNull()
	{
    	return getAttributeValue(typeCodeAttribute) == null;
	}
	
	public void setTypeCodeNull(boolean aFlag)
	{
    	// A false flag does nothing. Only true clears the stored value, and a successful clear
    	// gets the same propagation and onChange as a normal change.
    	if (aFlag && setAttributeValue(typeCodeAttribute, null))
    	{
        	onTypeCodeChangeNull(aFlag);
        	onChange();
    	}
	}

	@SuppressWarnings("unchecked")
	protected void onTypeCodeChange(int value)
	{
		// Copies the new type code into each of this product's category assignments. The finally
		// block closes the iterator even when one of the assignment setters throws.
		Iterator<ProductCategoryAssignmentPO> assignments = createProductCategoryAssignmentsIterator();
		try {
			while (assignments.hasNext()) {
				ProductCategoryAssignmentPO pca = assignments.next();
				pca.setRepTypeCode(value);
			}
		} finally {
			ORMHelper.closeIterator(assignments);
		}
	}

	@SuppressWarnings("unchecked")
	protected void onTypeCodeChangeNull(boolean aFlag)
	{
		// Sets the type code copy to null on each category assignment when the product's own type
		// code is cleared.
		Iterator<ProductCategoryAssignmentPO> assignments = createProductCategoryAssignmentsIterator();
		while (assignments.hasNext()) {
			ProductCategoryAssignmentPO pca = assignments.next();
			pca.setRepTypeCodeNull(aFlag);
		}
	}

	/**
	 * Stored Particulars:
	 * Key: SKU
	 * Type: String
	 * Required: true
	 * Default: ""
	 * Multilingual: false
	 */
	public String getSKU()
	{
		// A null SKU reads as the empty string, so this getter cannot tell unset from empty.
		// getSKUNull makes that distinction.
		String value = (String)getAttributeValue(SKUAttribute);
     	return value != null ? value : "";
	}
	
	public void setSKU(String aValue)
	{
    	// On a change, the SKU goes both to the typed column and to the string store under the key
    	// SKU, so getString("SKU") returns the same value.
    	if (setAttributeValue(SKUAttribute, aValue))
   		{
			putString("SKU", aValue);
        	onSKUChange(aValue);
        	onChange();
    	}
	}
	
	public boolean getSKUNull()
	{
    	return getAttributeValue(SKUAttribute) == null;
	}
	
	public void setSKUNull(boolean aFlag)
	{
    	if (aFlag && setAttributeValue(SKUAttribute, null))
    	{
        	// This is the overridden removeAttribute further down, so clearing the SKU also drops
        	// SKU from the order-required attribute list.
        	removeAttribute("SKU");
        	onSKUChangeNull(aFlag);
        	onChange();
    	}
	}

	@SuppressWarnings("unchecked")
	protected void onSKUChange(String value)
	{
		// Copies the new SKU into the SKU copy held by each category assignment.
		Iterator<ProductCategoryAssignmentPO> assignments = createProductCategoryAssignmentsIterator();
		while (assignments.hasNext())
		{
			ProductCategoryAssignmentPO pca = assignments.next();
			pca.setRepSKU(value);
		}
	}

	@SuppressWarnings("unchecked")
	protected void onSKUChangeNull(boolean aFlag)
	{
		// Nulls the SKU copy on each category assignment when the product SKU is cleared.
		Iterator<ProductCategoryAssignmentPO> assignments = createProductCategoryAssignmentsIterator();
		while (assignments.hasNext())
		{
			ProductCategoryAssignmentPO pca = assignments.next();
			pca.setRepSKUNull(aFlag);
		}
	}

	/**
	 * Stored Particulars:
	 * Key: manufacturerName
	 * Type: String
	 * Required: true
	 * Default: ""
	 * Multilingual: false
	 */
	public String getManufacturerName()
	{
		// Null maps to the empty string, as with the SKU.
		String value = (String)getAttributeValue(manufacturerNameAttribute);
		return value != null ? value : "";
	}
	
	public void setManufacturerName(String aValue)
	{
    	// Manufacturer name is mirrored into the string store like the SKU, but it has no copy on
    	// the assignments, so only onChange follows.
    	if (setAttributeValue(manufacturerNameAttribute, aValue)) 
    	{
    		putString("manufacturerName", aValue);
        	onChange();
    	}
	}
	
	public boolean getManufacturerNameNull()
	{
    	return getAttributeValue(manufacturerNameAttribute) == null;
	}
	
	public void setManufacturerNameNull(boolean aFlag)
	{
    	if (aFlag && setAttributeValue(manufacturerNameAttribute, null))
    	{
    		// Goes through the overridden removeAttribute, which also removes manufacturerName
    		// from the order-required list.
    		removeAttribute("manufacturerName");
        	onChange();
    	}
	}

	/**
	 * Stored Particulars:
	 * Key: manufacturerSKU
	 * Type: String
	 * Required: true
	 * Default: ""
	 * Multilingual: false
	 */
	public String getManufacturerSKU()
	{
		String value = (String)getAttributeValue(manufacturerSKUAttribute);
		return value != null ? value : "";
	}
	
	public void setManufacturerSKU(String aValue)
	{
    	if (setAttributeValue(manufacturerSKUAttribute, aValue)) 
    	{
    		// Mirrored into the string store under manufacturerSKU, with no assignment
    		// propagation.
    		putString("manufacturerSKU", aValue);
        	onChange();
    	}
	}
	
	public boolean getManufacturerSKUNull()
	{
    	return getAttributeValue(manufacturerSKUAttribute) == null;
	}
	
	public void setManufacturerSKUNull(boolean aFlag)
	{
    	if (aFlag && setAttributeValue(manufacturerSKUAttribute, null))
    	{
    		// Also removes manufacturerSKU from the order-required list through the overridden
    		// removeAttribute.
    		removeAttribute("manufacturerSKU");
        	onChange();
    	}
	}

	/**
	 * Stored Particulars:
	 * Key: supplierName
	 * Type: String
	 * Required: false
	 * Multilingual: false
	 */
	public String getSupplierName()
	{
		// Returns the empty string when no supplier name is stored.
		String value = (String)getAttributeValue(supplierNameAttribute);
		return value != null ? value : "";
	}
	
	public void setSupplierName(String aValue)
	{
    	// Supplier fields are not mirrored into the string store and have no assignment copy, so a
    	// change only triggers onChange.
    	if (setAttributeValue(supplierNameAttribute, aValue)) 
        {
        	onChange();
        }
	}
	
	public boolean getSupplierNameNull()
	{
    	return getAttributeValue(supplierNameAttribute) == null;
	}
	
	public void setSupplierNameNull(boolean aFlag)
	{
    	if (aFlag && setAttributeValue(supplierNameAttribute, null))
        {
        	onChange();
        }
	}

	/**
	 * Stored Particulars:
	 * Key: supplierSKU
	 * Type: String
	 * Required: false
	 * Multilingual: false
	 */
	public String getSupplierSKU()
	{
		// The empty string stands in for a missing supplier SKU.
		String value = (String)getAttributeValue(supplierSKUAttribute);
		return value != null ? value : "";
	}
	
	public void setSupplierSKU(String aValue)
	{
    	if (setAttributeValue(supplierSKUAttribute, aValue)) 
        {
        	onChange();
        }
	}
	
	public boolean getSupplierSKUNull()
	{
    	return getAttributeValue(supplierSKUAttribute) == null;
	}
	
	public void setSupplierSKUNull(boolean aFlag)
	{
    	if (aFlag && setAttributeValue(supplierSKUAttribute, null))
        {
    		onChange();
        }
	}

	/**
	 * Stored Particulars:
	 * Key: onlineFlag
	 * Type: Boolean
	 * Required: true
	 * Default: false
	 * Multilingual: false
	 */
	public boolean isOnline()
	{
        // The stored flag is the starting point, and a null flag reads as false.
        Boolean value = (Boolean)getAttributeValue(onlineFlagAttribute);  
    	boolean online = value != null ? value.booleanValue() : false;
		// A stored true is returned as is. The overrides below only run for an offline product,
		// and they can only turn it online or leave it offline.
		if (!online)
		{
			// The configuration switch for ignoring the online flag makes an offline product
			// report online, whatever its dates or status.
			if( productConfiguration.getProductIgnoreOnline())
			{
			    online = true;
			}
	        else if (!getAvailabilityStatusNull()) 
	        {
	            // The configured product online date replaces the current time. validFrom must be
	            // stored and must not be later than that date, and validTo must be missing or not
	            // earlier. With times of 100 for validFrom, 150 for the online date and 200 for
	            // validTo the check passes, but a validTo of 140 fails it.
	            long previewTime = productConfiguration.getProductOnlineDate().getTime();
	            if ((!getValidFromNull() && getValidFrom().getTime() <= previewTime) &&
	                ((!getValidToNull() && getValidTo().getTime() >= previewTime) || (getValidToNull())))
	            {
	                // Inside the validity window, status 1 turns the product online and status 0
	                // keeps it offline. Other status values leave the stored false in place.
	                switch (getAvailabilityStatus()) 
	                {
	                    case 0:
	                        online = false;
	                        break;

	                    case 1:
	                        online = true;
	                        break;
	                }  
	            }
	        }
		}
    	return online;
	}
	
	public void setOnline(boolean aFlag)
	{
    	// On a change, the online flag goes to the category assignments and possibly to a master
    	// before onChange. Note that it is the stored flag that changes, not the computed
    	// isOnline.
    	if (setAttributeValue(onlineFlagAttribute, new Boolean(aFlag)))
        {
        	onOnlineChange(aFlag);
        	onChange();
        }
	}

	@SuppressWarnings("unchecked")
	protected void onOnlineChange(boolean value)
	{
		// Each category assignment keeps a copy of the online flag.
		Iterator assignments = createProductCategoryAssignmentsIterator();
		while (assignments.hasNext())
		{
			ProductCategoryAssignmentPO pca = (ProductCategoryAssignmentPO) assignments.next();
			pca.setRepOnline(value);
		}
		// When default-variation fallback is enabled, a mastered product that is its master's
		// default variation drives the master's online flag.
		if (isMastered() && getProductVariationMgr().isDefaultVariationFallbackEnabled())
		{
		    ProductVariation pv = getProductVariation();
		    if (pv != null)
		    {
		        Product master = pv.getProductMaster();
		        // Only the variation equal to the master's default variation updates the master.
		        // Other variations leave the master alone.
		        if (master != null && pv.equals(master.getDefaultProductVariation()))
		        {
		            // The comparison uses the master's computed isOnline, which includes the
		            // ignore switch and the online date rules. The master is written only when
		            // that result differs from the new value.
		            if (master.isOnline() != value)
		            {
		                master.setOnline(value);
		            }
		        }
		    }
		}
	}

	/**
	 * Stored Particulars:
	 * Key: name
	 * Type: String
	 * Required: true
	 * Default: ""
	 * Multilingual: true
	 */
	public String getName()
    {
		// Name is kept in the extensible string store, not in a typed column. The overridden
		// getString also records this product in ProductLRUCache.
		return getString("name");
    }
	
	public String getName(LocaleInformation aLocale)
    {
		// Reads the name for the given locale from the localized string store.
		return getLocalizedString("name", aLocale);
    }

	public void setName(String aName, LocaleInformation aLocale)
    {
		// Writes the localized value and calls onChange unconditionally, unlike the typed setters,
		// which first check setAttributeValue.
		putLocalizedString("name", aName, aLocale);
    	onChange();
    }

    /**
     * The display name is an alias for the product name in the unlocalized, localized and setter
     * forms.
     */
    public String getDisplayName() {
        return getName();
    }

    public String getDisplayName(LocaleInformation aLocale) {
        return getName(aLocale);
    }

    public void setDisplayName(String aDisplayName, LocaleInformation aLocale) {
        setName(aDisplayName, aLocale);
    }
    
	/**
	 * Stored Particulars:
	 * Key: shortDescription
	 * Type: String
	 * Required: false
	 * Multilingual: true
	 */
	public String getShortDescription()
	{
    	// Descriptions use the same string-store pattern as the name and pass through the
    	// overridden getString.
    	return getString("shortDescription");
	}
	
	public String getShortDescription(LocaleInformation aLocale)
	{
    	return getLocalizedString("shortDescription", aLocale);
	}
	
	public void setShortDescription(String aShortDescription, LocaleInformation aLocale)
	{
		// The localized write is followed by onChange with no change check.
		putLocalizedString("shortDescription", aShortDescription, aLocale);
    	onChange();
	}

	/**
	 * Stored Particulars:
	 * Key: longDescription
	 * Type: String
	 * Required: false
	 * Multilingual: true
	 */
	public String getLongDescription()
	{
		return getString("longDescription");
	}
	
	public String getLongDescription(LocaleInformation aLocale)
	{
		return getLocalizedString("longDescription", aLocale);
	}
	
	public void setLongDescription(String aLongDescription, LocaleInformation aLocale)
	{
		// Like the short description, this write triggers onChange whether or not the text
		// differs.
		putLocalizedString("longDescription", aLongDescription, aLocale);
    	onChange();
	}

	/**
	 * Stored Particulars:
	 * Key: template
	 * Type: String
	 * Required: false
	 * Multilingual: false
	 */
	public String getTemplate()
	{
		// Template reads as the empty string when unset.
		String value = (String)getAttributeValue(templateAttribute);
		return value != null ? value : "";
	}
	
	public void setTemplate(String aValue)
	{
    	if (setAttributeValue(templateAttribute, aValue)) 
        {
        	onChange();
        }
	}
	
	public boolean getTemplateNull()
	{
    	return getAttributeValue(templateAttribute) == null;
	}
	
	public void setTemplateNull(boolean aFlag)
	{
    	if (aFlag && setAttributeValue(templateAttribute, null))
        {
        	onChange();
        }
	}

	/**
	 * Stored Particulars:
	 * Key: minOrderQuantityValue
	 * Type: BigDecimal
	 * Required: false
	 * Default: 0
	 * Multilingual: false
	 */
	public BigDecimal getMinOrderQuantityValue()
	{
    	// A missing minimum order quantity reads as zero. getMinimumListPrice and
    	// getMaximumListPrice multiply list prices by this value, so a part with a price of 10 and
    	// no stored minimum counts as 0.
    	BigDecimal value = (BigDecimal)getAttributeValue(minOrderQuantityValueAttribute);
		return value != null ? value : new BigDecimal("0");
	}
	
	public void setMinOrderQuantityValue(BigDecimal aValue)
	{
    	if (setAttributeValue(minOrderQuantityValueAttribute, aValue)) 
        {
        	onChange();
        }
	}
	
	public boolean getMinOrderQuantityValueNull()
	{
    	return getAttributeValue(minOrderQuantityValueAttribute) == null;
	}
	
	public void setMinOrderQuantityValueNull(boolean aFlag)
	{
    	if (aFlag && setAttributeValue(minOrderQuantityValueAttribute, null))
        {
        	onChange();
        }
	}

	/**
	 * Stored Particulars:
	 * Key: maxOrderQuantityValue
	 * Type: BigDecimal
	 * Required: false
	 * Default: 0
	 * Multilingual: false
	 */
	public BigDecimal getMaxOrderQuantityValue()
	{
    	// A missing maximum reads as zero rather than as unlimited.
    	BigDecimal value = (BigDecimal)getAttributeValue(maxOrderQuantityValueAttribute);
		return value != null ? value : new BigDecimal("0");
	}
	
	public void setMaxOrderQuantityValue(BigDecimal aValue)
	{
    	if (setAttributeValue(maxOrderQuantityValueAttribute, aValue)) 
        {
        	onChange();
        }
	}

	public Quantity getMaxOrderQuantity()
	{
		// Combines the stored value with the shared unit. The unit column is common to the min,
		// max, step and price quantities.
		return new Quantity(getMaxOrderQuantityValue(), getUnit());
	}
	
	public void setMaxOrderQuantity(Quantity aQuantity)
	{
		// A null quantity is ignored. Otherwise the value and unit are stored separately, so the
		// unit of the minimum, step and price quantities changes as well.
		if (aQuantity == null)
  			return;
  		setMaxOrderQuantityValue(aQuantity.getValue());
  		setUnit(aQuantity.getUnit());			
	}

	public boolean getMaxOrderQuantityValueNull()
	{
    	return getAttributeValue(maxOrderQuantityValueAttribute) == null;
	}

	public void setMaxOrderQuantityValueNull(boolean aFlag)
	{
    	if (aFlag && setAttributeValue(maxOrderQuantityValueAttribute, null))
        {
        	onChange();
        }
	}

	/**
	 * Stored Particulars:
	 * Key: stepQuantityValue
	 * Type: BigDecimal
	 * Required: false
	 * Default: 0
	 * Multilingual: false
	 */
	public BigDecimal getStepQuantityValue()
	{
    	// The step quantity also defaults to zero when unset.
    	BigDecimal value = (BigDecimal)getAttributeValue(stepQuantityValueAttribute);
		return value != null ? value : new BigDecimal("0");
	}
	
	public void setStepQuantityValue(BigDecimal aValue)
	{
    	if (setAttributeValue(stepQuantityValueAttribute, aValue)) 
        {
        	onChange();
        }
	}
	
	public boolean getStepQuantityValueNull()
	{
    	return getAttributeValue(stepQuantityValueAttribute) == null;
	}
	
	public void setStepQuantityValueNull(boolean aFlag)
	{
    	if (aFlag && setAttributeValue(stepQuantityValueAttribute, null))
        {
    		onChange();
        }
	}

	/**
	 * Stored Particulars:
	 * Key: unit
	 * Type: String
	 * Required: true
	 * Default: ""
	 * Multilingual: false
	 */
	public String getUnit()
	{
		// The single unit used by getMinOrderQuantity, getMaxOrderQuantity, getStepQuantity and
		// getPriceQuantity.
		String value = (String)getAttributeValue(unitAttribute);
		return value != null ? value : "";
	}
	
	public void setUnit(String aValue)
	{
    	if (setAttributeValue(unitAttribute, aValue)) 
        {
        	onChange();
        }
	}
	
	public boolean getUnitNull()
	{
    	return getAttributeValue(unitAttribute) == null;
	}
	
	public void setUnitNull(boolean aFlag)
	{
    	if (aFlag && setAttributeValue(unitAttribute, null))
        {
        	onChange();
        }
	}
	
	/**
	 * Stored Particulars:
	 * Key: originalProductUUID
	 * Type: String
	 * Required: false
	 * Default: ""
	 * Multilingual: false
	 */
	public String getOriginalProductUUID()
	{
		// init sets this to the product's own UUID, and copyStandardAttributesInto sets it on a
		// copy to the source's UUID.
		String value = (String)getAttributeValue(originalProductUUIDAttribute);
		return value != null ? value : "";
	}
	
	public void setOriginalProductUUID(String aValue)
	{
    	if (setAttributeValue(originalProductUUIDAttribute, aValue)) 
        {
        	onChange();
        }
	}
	
	public boolean getOriginalProductUUIDNull()
	{
    	return getAttributeValue(originalProductUUIDAttribute) == null;
	}
	
	public void setOriginalProductUUIDNull(boolean aFlag)
	{
    	if (aFlag && setAttributeValue(originalProductUUIDAttribute, null))
        {
        	onChange();
        }
	}

	/**
	 * Stored Particulars:
	 * Key: taxClassID
	 * Type: String
	 * Required: false
	 * Default: ""
	 * Multilingual: false
	 */
	public String getTaxClassID()
	{
		// The empty string stands in for a missing tax class.
		String value = (String)getAttributeValue(taxClassIDAttribute);
		return value != null ? value : "";
	}
	
	public void setTaxClassID(String aValue)
	{
    	if (setAttributeValue(taxClassIDAttribute, aValue)) 
        {
        	onChange();
        }
	}
	
	public boolean getTaxClassIDNull()
	{
    	return getAttributeValue(taxClassIDAttribute) == null;
	}
	
	public void setTaxClassIDNull(boolean aFlag)
	{
    	if (aFlag && setAttributeValue(taxClassIDAttribute, null))
        {
        	onChange();
        }
	}

	/**
	 * Stored Particulars:
	 * Key: productTypeID
	 * Type: String
	 * Required: true
	 * Default: ""
	 * Multilingual: false
	 */
	public String getProductTypeID()
	{
		// Only the ID is stored. getProductTypePO resolves it through the product type factory.
		String value = (String)getAttributeValue(productTypeIDAttribute);
		return value != null ? value : "";
	}
	
	public void setProductTypeID(String aValue)
	{
    	// The product type ID is also copied to the category assignments before onChange.
    	if (setAttributeValue(productTypeIDAttribute, aValue)) 
        {
        	onProductTypeIDChange(aValue);
        	onChange();
        }
	}
	
	public boolean getProductTypeIDNull()
	{
    	return getAttributeValue(productTypeIDAttribute) == null;
	}
	
	public void setProductTypeIDNull(boolean aFlag)
	{
    	if (aFlag && setAttributeValue(productTypeIDAttribute, null))
        {
        	onProductTypeIDChangeNull(aFlag);
        	onChange();
        }
	}
	
	@SuppressWarnings("unchecked")
	protected void onProductTypeIDChange(String value)
	{
		// Writes the new product type ID into each category assignment's copy.
		Iterator assignments = createProductCategoryAssignmentsIterator();
		while (assignments.hasNext())
		{
			ProductCategoryAssignmentPO pca = (ProductCategoryAssignmentPO) assignments.next();
			pca.setRepProductTypeID(value);
		}
	}
	
	@SuppressWarnings("unchecked")
	protected void onProductTypeIDChangeNull(boolean aFlag)
	{
		// Nulls the product type ID copy on each category assignment.
		Iterator<ProductCategoryAssignmentPO> assignments = createProductCategoryAssignmentsIterator();
		while (assignments.hasNext())
		{
			ProductCategoryAssignmentPO pca = assignments.next();
			pca.setRepProductTypeIDNull(aFlag);
		}
	}
 
	/**
	 * Stored Particulars:
	 * Key: defaultProductVariationID
	 * Type: String
	 * Required: false
	 * Default: ""
	 * Multilingual: false
	 */
	public String getDefaultProductVariationID()
	{
		// Stored as an ID. getDefaultProductVariationPO turns it into the variation object.
		String value = (String)getAttributeValue(defaultProductVariationIDAttribute);
		return value != null ? value : "";
	}
	
	public void setDefaultProductVariationID(String aValue)
	{
    	if (setAttributeValue(defaultProductVariationIDAttribute, aValue)) 
        {
        	onChange();
        }
	}
	
	public boolean getDefaultProductVariationIDNull()
	{
    	return getAttributeValue(defaultProductVariationIDAttribute) == null;
	}
	
	public void setDefaultProductVariationIDNull(boolean aFlag)
	{
    	if (aFlag && setAttributeValue(defaultProductVariationIDAttribute, null))
        {
        	onChange();
        }
	}
	
	/**
	 * Stored Particulars:
	 * Key: availableFlag
	 * Type: Boolean
	 * Required: true
	 * Default: false
	 * Multilingual: false
	 */
	public boolean isAvailable()
	{
		// A missing flag reads as unavailable. The ignore-available switch then forces an
		// unavailable product to report available.
		Boolean value = (Boolean)getAttributeValue(availableFlagAttribute);
		boolean available = value != null ? value.booleanValue() : false;
		if (!available && (productConfiguration.getProductIgnoreAvailable()))
		{
		   available = true;
		}
		return available;
	}
	
	public void setAvailable(boolean aFlag)
	{
    	// Availability changes go to the category assignment copies before onChange.
    	if (setAttributeValue(availableFlagAttribute, new Boolean(aFlag)))
        {
			onAvailableChange(aFlag);
			onChange();
        }
	}

	protected void onAvailableChange(boolean value)
	{
		// Copies the available flag into each category assignment.
		Iterator<ProductCategoryAssignmentPO> assignments = createProductCategoryAssignmentsIterator();
		while (assignments.hasNext())
		{
			ProductCategoryAssignmentPO pca = assignments.next();
			pca.setRepAvailable(value);
		}
	}
	
	/**
	 * Returns the completeness status of the product in its domain. It will return 0 if no 
	 * product completeness exists for the product's domain.  
	 * To know tuples of: domain + completeness, see {@link ProductCompleteness}
	 * 
	 * @deprecated use {@link ProductCompleteness} instead.
	 */
	@Deprecated
	public int getCompleteness()
	{
		// Looks for the completeness record whose domain equals this product's domain and returns
		// its status. Without such a record the result is 0.
		Collection<ProductCompletenessPO > completenesses = getProductCompletenessPOs();
		for (ProductCompletenessPO productCompletenessPO : completenesses) {
			if (productCompletenessPO.getDomainID().equals(getDomainID()))
			{
				return productCompletenessPO.getCompletenessStatus();
			}
		}
    	return 0; 
	}
	
	/**
	 * Set the completeness of a product.
	 * This method will set the product completeness by: 
	 * 1st - looking for the own product completeness with the same domainID
	 * 2nd - If no product completeness found, it creates a product completeness with the given status.
	 * 
	 * @deprecated use {@link ProductCompleteness} instead.
	 */
	@Deprecated
	public void setCompleteness(int aValue)
	{
		// Every record whose domain matches is updated. If none matched, one is created through
		// the completeness factory for this product's domain, with this product as its owner.
		boolean productCompletenessFound = false;
		Collection<ProductCompletenessPO > completenesses = getProductCompletenessPOs();
		for (ProductCompletenessPO productCompletenessPO : completenesses) {
			if (productCompletenessPO.getDomainID().equals(getDomainID()))
			{
				productCompletenessPO.setCompletenessStatus(aValue);
				productCompletenessFound = true;
			}
		}
		if (!productCompletenessFound)
		{ // no product completeness found, so create a new one
			ProductCompletenessPOFactory pcFactory = (ProductCompletenessPOFactory) NamingMgr.getInstance().lookupFactory(ProductCompletenessPO.class);
			pcFactory.create(getDomainID(), aValue, this);
		}
	}
	
	/** 
	 * The method returns true if the product completeness of the owning domain has status 0.
	 *
   * @deprecated use {@link ProductCompleteness} instead.
	 */
	@Deprecated
	public boolean getCompletenessNull()
	{
		// True when the own-domain record has status 0. With no such record the method returns
		// false, so a caller sees null only for an existing record.
		Collection<ProductCompletenessPO > completenesses = getProductCompletenessPOs();
		for (ProductCompletenessPO productCompletenessPO : completenesses) {
			if (productCompletenessPO.getDomainID().equals(getDomainID()))
			{
				return productCompletenessPO.getCompletenessStatus()==0;
			}
		}
		// no product completeness found
		return false;
	}
	
	@Deprecated
	public void setCompletenessNull(boolean aFlag)
	{
		// Clearing writes status 0 through setCompleteness, which creates an own-domain record
		// when none exists.
		setCompleteness(0);
	}
	
	/**
	 * Stored Particulars:
	 * Key: defaultCatalogCategoryID
	 * Type: String
	 * Required: false
	 * Default: ""
	 * Multilingual: false
	 */
	public String getDefaultCatalogCategoryID()
	{
		// Stored as an ID. getDefaultCatalogCategoryPO resolves it through the category factory.
		String value = (String)getAttributeValue(defaultCatalogCategoryIDAttribute);
		return value != null ? value : "";
	}
	
	public void setDefaultCatalogCategoryID(String aValue)
	{
    	if (setAttributeValue(defaultCatalogCategoryIDAttribute, aValue)) 
        {
        	onChange();
        }
	}
	
	public boolean getDefaultCatalogCategoryIDNull()
	{
    	return getAttributeValue(defaultCatalogCategoryIDAttribute) == null;
	}
	
	public void setDefaultCatalogCategoryIDNull(boolean aFlag)
	{
    	if (aFlag && setAttributeValue(defaultCatalogCategoryIDAttribute, null))
        {
        	onChange();
        }
	}
	
	/**
	 * Stored Particulars:
	 * Key: offeredProductID
	 * Type: String
	 * Required: false
	 * Default: ""
	 * Multilingual: false
	 */
	public String getOfferedProductID()
	{
		// Read-only here, and the empty string stands in for a missing ID.
		String value = (String)getAttributeValue(offeredProductIDAttribute);
		return value != null ? value : "";
	}

	public boolean getOfferedProductIDNull()
	{
		return getAttributeValue(offeredProductIDAttribute) == null;
	}
	
	protected void onOfferedProductIDChange(String value)
	{
	    // Copies the offered product ID into each category assignment's copy.
	    Iterator<ProductCategoryAssignmentPO> assignments = createProductCategoryAssignmentsIterator();
		while (assignments.hasNext())
		{
			ProductCategoryAssignmentPO pca = assignments.next();
			pca.setRepOfferedProductID(value);
		}
	}

	protected void onOfferedProductIDChangeNull(boolean aFlag)
	{
	}

	/**
	 * Stored Particulars:
	 * Key: priceQuantityValue
	 * Type: BigDecimal
	 * Required: false
	 * Default: 0
	 * Multilingual: false
	 */
	public BigDecimal getPriceQuantityValue()
	{
    	// A missing price quantity reads as zero. getPriceQuantity reports the missing case as
    	// NOT_AVAILABLE instead.
    	BigDecimal value = (BigDecimal)getAttributeValue(priceQuantityValueAttribute);
		return value != null ? value : new BigDecimal("0");
	}
	
	public void setPriceQuantityValue(BigDecimal aValue)
	{
    	if (setAttributeValue(priceQuantityValueAttribute, aValue)) 
        {
        	onChange();
        }
	}
	
	public boolean getPriceQuantityValueNull()
	{
    	return getAttributeValue(priceQuantityValueAttribute) == null;
	}
	
	public void setPriceQuantityValueNull(boolean aFlag)
	{
    	if (aFlag && setAttributeValue(priceQuantityValueAttribute, null))
        {
        	onChange();
        }
	}
	
	/**
	 * Stored Particulars:
	 * Key: validFrom
	 * Type: DateTime
	 * Required: false
	 * Multilingual: false
	 */
	public Date getValidFrom()
	{
    	// Unlike the string getters, the date getters return null when unset, so callers such as
    	// isOnline check the Null variant before calling getTime.
    	return (Date)getAttributeValue(validFromAttribute);
	}
	
	public void setValidFrom(Date aValue)
	{
    	if (setAttributeValue(validFromAttribute, aValue)) 
        {
        	onChange();
        }
	}
	
	public boolean getValidFromNull()
	{
    	return getAttributeValue(validFromAttribute) == null;
	}
	
	public void setValidFromNull(boolean aFlag)
	{
    	if (aFlag && setAttributeValue(validFromAttribute, null))
        {
        	onChange();
        }
	}

	/**
	 * Stored Particulars:
	 * Key: validTo
	 * Type: DateTime
	 * Required: false
	 * Multilingual: false
	 */
	public Date getValidTo()
	{
    	// Null when unset. isOnline treats a missing validTo as an open-ended window.
    	return (Date)getAttributeValue(validToAttribute);
	}
	
	public void setValidTo(Date aValue)
	{
    	if (setAttributeValue(validToAttribute, aValue)) 
        {
        	onChange();
        }
	}
	
	public boolean getValidToNull()
	{
    	return getAttributeValue(validToAttribute) == null;
	}
	
	public void setValidToNull(boolean aFlag)
	{
    	if (aFlag && setAttributeValue(validToAttribute, null))
        {
        	onChange();
        }
	}

	/**
	 * Stored Particulars:
	 * Key: synchronized
	 * Type: Date
	 * Required: false
	 * Multilingual: false
	 */
	public Date getSynchronized()
	{
    	// Raw stored date. getLastSynchronized converts it to application server time.
    	return (Date)getAttributeValue(synchronizedAttribute);
	}
	
	public void setSynchronized(Date aValue)
	{
    	if (setAttributeValue(synchronizedAttribute, aValue)) 
        {
        	onChange();
        }
	}
	
	public boolean getSynchronizedNull()
	{
    	return getAttributeValue(synchronizedAttribute) == null;
	}
	
	public void setSynchronizedNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(synchronizedAttribute, null))
        {
        	onChange();
        }
	}


    public Date getLastOrderDateDB()
    {
        // Stored date only. getLastOrderDate derives the effective date from it and from the
        // product's bundle or master relations.
        return (Date)getAttributeValue(lastOrderDateDBAttribute);      
    }
    
    public void setLastOrderDateDB(Date aValue)
    {
        if (setAttributeValue(lastOrderDateDBAttribute, aValue)) 
        {
            onChange();
        }
    }   
    
    public boolean getLastOrderDateDBNull()
    {
        return getAttributeValue(lastOrderDateDBAttribute) == null;
    }
    
    public void setLastOrderDateDBNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(lastOrderDateDBAttribute, null))
        {
            onChange();
        }
    }
    
    
    public Date getEndOfLifeDB()
    {
        // Stored date only. getEndOfLife combines it with the related products' dates.
        return (Date)getAttributeValue(endOfLifeDBAttribute);      
    }
    
    public void setEndOfLifeDB(Date aValue)
    {
        if (setAttributeValue(endOfLifeDBAttribute, aValue)) 
        {
            onChange();
        }
    }   
    
    public boolean getEndOfLifeDBNull()
    {
        return getAttributeValue(endOfLifeDBAttribute) == null;
    }
    
    public void setEndOfLifeDBNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(endOfLifeDBAttribute, null))
        {
            onChange();
        }
    }
    
    public boolean isDerivingDates()
    {
        // When a bundle or master has this set, refreshParentEOLs and refreshParentLODs on its
        // children overwrite its dates with values derived from the children.
        Boolean value = (Boolean)getAttributeValue(derivingDatesFlagAttribute);      
        return value != null ? value.booleanValue() : false;
    }

    public void setDerivingDates(boolean aFlag)
    {
        if (setAttributeValue(derivingDatesFlagAttribute, new Boolean(aFlag))) 
        {
            onChange();
        }
    }    

	/**
	 * Stored Particulars:
	 * Key: availabilityStatus
	 * Type: int
	 * Required: true
	 * Default: 0
	 * Multilingual: false
	 */
	public int getAvailabilityStatus()
	{
        // A null status reads as 0 here. isOnline checks getAvailabilityStatusNull first, so a
        // null status does not count as 0 there.
        Integer value = (Integer)getAttributeValue(availabilityStatusAttribute);      
    	return value != null ? value.intValue() : 0;
	}
	
	public void setAvailabilityStatus(int aValue)
	{
    	if (setAttributeValue(availabilityStatusAttribute, new Integer(aValue)))
        {
        	onChange();
        }
	}
	
	public boolean getAvailabilityStatusNull()
	{
    	return getAttributeValue(availabilityStatusAttribute) == null;
	}
	
	public void setAvailabilityStatusNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(availabilityStatusAttribute, null))
        {
        	onChange();
        }
	}

	/**
	 * Stored Particulars:
	 * Key: productVariationPosition
	 * Type: double
	 * Required: true
	 * Default: 0
	 * Multilingual: false
	 */
	public double getProductVariationPosition()
	{
        // The position defaults to 0 when unset.
        Double value = (Double)getAttributeValue(productVariationPositionAttribute);
        return value != null ? value.doubleValue() : 0;
	}
	
	public void setProductVariationPosition(double aValue)
	{
    	if (setAttributeValue(productVariationPositionAttribute, new Double(aValue)))
        {
        	onChange();
        }
	}
	
	public boolean getProductVariationPositionNull()
	{
    	return getAttributeValue(productVariationPositionAttribute) == null;
	}
	
	public void setProductVariationPositionNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(productVariationPositionAttribute, null))
        {
        	onChange();
        }
	}

    public void addRoleAssignment(Role role, UserGroup group) 
    {
        // A role assignment is created only when no row exists for this group ID, group domain ID,
        // role ID and product UUID, so repeated calls do not add duplicates.
        ProductPORoleAssignmentPO result = findRoleAssignment(role, group);
        
        if (result == null)
        {
            // This factory comes from this object's own ORM engine, not from NamingMgr as most
            // other lookups here do.
            ProductPORoleAssignmentPOFactory factory = (ProductPORoleAssignmentPOFactory)
                    getFactory().getEngine().getFactory(ProductPORoleAssignmentPO.class);
            result = factory.create(group.getID(), group.getDomainID(), role.getID(), this);
        }
    }

    public void removeRoleAssignment(Role role, UserGroup group) 
    {
        ProductPORoleAssignmentPO result = findRoleAssignment(role, group);
        
        // Removing an assignment that is not present does nothing.
        if (result != null)
        {
            result.remove();
        }
    }

    protected ProductPORoleAssignmentPO findRoleAssignment(Role role, UserGroup group)
    {
        ProductPORoleAssignmentPOFactory factory = (ProductPORoleAssignmentPOFactory)
                getFactory().getEngine().getFactory(ProductPORoleAssignmentPO.class);
        // Primary key lookup with the group ID, the group's domain ID, the role ID and this
        // product's UUID.
        return factory.getObjectByPrimaryKey
                (new ProductPORoleAssignmentPOKey
                 (group.getID(), group.getDomainID(), role.getID(), getUUID()));
    }

    /**
     * Define which permission types can be assigned to a user group
     * (typically domain permission types, organization levels etc). 
     * If the Iterator is empty any permission types can be assigned.    
     */
    public Iterator createAssignablePermissionTypesIdIterator()
    {
    	// Products allow roles of the permission type PRODUCT, and a new single-element iterator
    	// is built on each call.
    	Vector types = new Vector();
    	types.addElement("PRODUCT");
		return Iterators.createIterator(types);
    }

    /**
     * Checks whether a role can be assigned to a user group.
     *
     * @param role the role to check
     * @return true if role can be assigned
     */
    public boolean isAssignableRole(Role role)
    {
        // An empty list from createAssignablePermissionTypesIdIterator allows any role. With the
        // single PRODUCT entry returned above, a role matches only when its permission type ID
        // equals PRODUCT.
        Iterator myTypes = createAssignablePermissionTypesIdIterator();
        if (!myTypes.hasNext()) {
            // empty iterator: any permission type can be assiged
            return true;
        }
        
        String roleTypeID = role.getPermissionTypeID();
        while (myTypes.hasNext())
        {
            String nextType = (String)myTypes.next();
            if (nextType.equals(roleTypeID))
            {
                return true;
            }
        }

        return false;
    }
    
    /**
	 * Retrieve the related offer POs.
	 * 
	 * This is the reflexive many-to-many related role-name 'offers'.
	 *  
	 * @return the related offer POs.
	 */
	public Collection<ProductPO> getOfferPOs()
	{
		// Offers are other products linked to this one through the reflexive offers relation.
		return getRelatedObjects(offerPOsRelation);
	}
									
	public boolean isInOfferPOs(ProductPO anElement)
	{
		return getOfferPOs().contains(anElement);
	}

	public int getOfferPOsCount()
	{
		return getOfferPOs().size();
	}

	public Iterator<ProductPO> createOfferPOsIterator()
	{
		return getOfferPOs().iterator();
	}

	public void addToOfferPOs(ProductPO instance)
	{
		// A null element is rejected with NullPointerException before the relation is touched.
		if (instance == null)
		{
			throw new java.lang.NullPointerException("ProductPO parameter is null.");
		}
		addToRelatedObjects(offerPOsRelation, instance);
	}
									
	public void removeFromOfferPOs(ProductPO instance)
	{
		if (instance == null)
		{
			throw new java.lang.NullPointerException("ProductPO parameter is null.");
		}
		removeFromRelatedObjects(offerPOsRelation, instance);
	}

    /**
     * The Product-typed wrappers cast to the PO type, so passing another Product implementation
     * raises ClassCastException.
     */
    public boolean isInOffers(Product anElement)
	{
		return isInOfferPOs((ProductPO)anElement);
	}

	public int getOffersCount()
	{
		return getOfferPOsCount();
	}

	public Iterator<Product> createOffersIterator()
	{
		// The double cast only relabels the element type, and the elements remain ProductPO
		// instances.
		return (Iterator<Product>) (Iterator) createOfferPOsIterator();
	}

	public void addToOffers(Product instance)
	{
		addToOfferPOs((ProductPO)instance);
	}
									
	public void removeFromOffers(Product instance)
	{
		removeFromOfferPOs((ProductPO)instance);
	}
									
	/**
	 * Retrieve the related offeredProductPO.
	 * 
	 * This is the non-reflexive one-to-many related role-name 'offeredProductPO'.
	 *  
	 * @return the related offeredProductPO.
	 */
	public ProductPO getOfferedProductPO()
	{
		// The related product that this offer offers.
		return (ProductPO)getRelatedObject(offeredProductPORelation);
	}

										
	public void setOfferedProductPO(ProductPO instance)
	{
		setRelatedObject(offeredProductPORelation, instance);
	}
								
	/**
	 * Retrieve the related productVariationPO.
	 * 
	 * This is the non-reflexive one-to-many related role-name 'productVariationPO'.
	 *  
	 * @return the related productVariationPO.
	 */
	public ProductVariationPO getProductVariationPO()
	{
		// The variation this product belongs to. getProductVariationPOs lists instead the
		// variations this product masters, which createMasteredProductsIterator walks.
		return (ProductVariationPO)getRelatedObject(productVariationPORelation);
	}

										
	public void setProductVariationPO(ProductVariationPO instance)
	{
		setRelatedObject(productVariationPORelation, instance);
	}
								
	/**
	 * Retrieve the related listPricePOs.
	 * 
	 * This is the one-to-many related role-name 'listPricePOs'.
	 *  
	 * @return the related listPricePOs.
	 */
	public Collection<ProductListPricePO> getListPricePOs()
	{
		// List prices related to this product. getListPrice looks one up by currency key instead.
		return getRelatedObjects(listPricePOsRelation);
	}
									
	public boolean isInListPricePOs(ProductListPricePO anElement)
	{
		return getListPricePOs().contains(anElement);
	}

	public int getListPricePOsCount()
	{
		return getListPricePOs().size();
	}

	public Iterator<ProductListPricePO> createListPricePOsIterator()
	{
		return getListPricePOs().iterator();
	}

	public boolean isInListPrices(ProductListPrice anElement)
	{
		return isInListPricePOs((ProductListPricePO)anElement);
	}

	public int getListPricesCount()
	{
		return getListPricePOsCount();
	}

	public Iterator<ProductListPrice> createListPricesIterator()
	{
		// Relabels the PO iterator as an iterator over the interface type.
		return (Iterator<ProductListPrice>) (Iterator) createListPricePOsIterator();
	}
									
	/**
	 * Retrieve the related variableVariationAttributePOs.
	 * 
	 * This is the one-to-many related role-name 'variableVariationAttributePOs'.
	 *  
	 * @return the related variableVariationAttributePOs.
	 */
	public Collection<VariableVariationAttributePO> getVariableVariationAttributePOs()
	{
		// Variable variation attributes of this product. The order-required helpers match
		// attribute names against these.
		return getRelatedObjects(variableVariationAttributePOsRelation);
	}
									
	public boolean isInVariableVariationAttributePOs(VariableVariationAttributePO anElement)
	{
		return getVariableVariationAttributePOs().contains(anElement);
	}

	public int getVariableVariationAttributePOsCount()
	{
		return getVariableVariationAttributePOs().size();
	}

	public Iterator<VariableVariationAttributePO> createVariableVariationAttributePOsIterator()
	{
		return getVariableVariationAttributePOs().iterator();
	}

	public boolean isInVariableVariationAttributes(VariableVariationAttribute anElement)
	{
		return isInVariableVariationAttributePOs((VariableVariationAttributePO)anElement);
	}

	public int getVariableVariationAttributesCount()
	{
		return getVariableVariationAttributePOsCount();
	}

	public Iterator<VariableVariationAttribute> createVariableVariationAttributesIterator()
	{
		return (Iterator<VariableVariationAttribute>) (Iterator) createVariableVariationAttributePOsIterator();
	}
									
	/**
	 * Retrieve the related productCategoryAssignments.
	 *
	 * Each product may be assigned to an arbitrary number of category.
	 * The category assignment specifies if this assignment is 'online'
	 * to make it visible in the online catalogue.
	 * 
	 * @return the related productCategoryAssignments.
	 */
	public Collection<ProductCategoryAssignmentPO> getProductCategoryAssignments()
	{
		// These are the rows the onXChange hooks update with copies of the type code, SKU, online,
		// available, product type and offered product ID.
		return getRelatedObjects(productCategoryAssignmentsRelation);
	}
									
	public boolean isInProductCategoryAssignments(ProductCategoryAssignmentPO anElement)
	{
		return getProductCategoryAssignments().contains(anElement);
	}

	public int getProductCategoryAssignmentsCount()
	{
		return getProductCategoryAssignments().size();
	}

	public Iterator<ProductCategoryAssignmentPO> createProductCategoryAssignmentsIterator()
	{
		// Each call fetches the related collection again through getRelatedObjects.
		return getProductCategoryAssignments().iterator();
	}
									
	/**
	 * Retrieve the related costPricePOs.
	 * 
	 * This is the one-to-many related role-name 'cost Prices'.
	 *  
	 * @return the related costPricePOs.
	 */
	public Collection<ProductCostPricePO> getCostPricePOs()
	{
		// Cost prices related to this product. getCostPrice looks one up by currency key instead.
		return getRelatedObjects(costPricePOsRelation);
	}
									
	public boolean isInCostPricePOs(ProductCostPricePO anElement)
	{
		return getCostPricePOs().contains(anElement);
	}

	public int getCostPricePOsCount()
	{
		return getCostPricePOs().size();
	}

	public Iterator<ProductCostPricePO> createCostPricePOsIterator()
	{
		return getCostPricePOs().iterator();
	}

	public boolean isInCostPrices(ProductCostPrice anElement)
	{
		return isInCostPricePOs((ProductCostPricePO)anElement);
	}

	public int getCostPricesCount()
	{
		return getCostPricePOsCount();
	}

	public Iterator<ProductCostPrice> createCostPricesIterator()
	{
		return (Iterator<ProductCostPrice>) (Iterator) createCostPricePOsIterator();
	}
									
	/**
	 * Retrieve the related productCompletenessPOs. 
	 * 
	 * Product completeness informs about the quality of data 
	 * to each product.
	 *  
	 * @return the related productCompletenessPOs.
	 */
	public Collection<ProductCompletenessPO> getProductCompletenessPOs()
	{
		// getCompleteness and setCompleteness pick the record for this product's domain from this
		// collection.
		return getRelatedObjects(productCompletenessPOsRelation);
	}
									
	public boolean isInProductCompletenessPOs(ProductCompletenessPO anElement)
	{
		return getProductCompletenessPOs().contains(anElement);
	}

	public int getProductCompletenessPOsCount()
	{
		return getProductCompletenessPOs().size();
	}

	public Iterator<ProductCompletenessPO> createProductCompletenessPOsIterator()
	{
		return getProductCompletenessPOs().iterator();
	}

	public boolean isInProductCompletenesses(ProductCompleteness anElement)
	{
		return isInProductCompletenessPOs((ProductCompletenessPO)anElement);
	}

	public int getProductCompletenessesCount()
	{
		return getProductCompletenessPOsCount();
	}

	public Iterator<ProductCompleteness> createProductCompletenessesIterator()
	{
		return (Iterator<ProductCompleteness>) (Iterator) createProductCompletenessPOsIterator();
	}
									
	/**
	 * Retrieve the related productApproval
	 * 
	 * This is the one-to-many related role-name 'product approvals'.
	 *  
	 * @return the related productApproval.
	 */
	public Collection<ProductApprovalPO> getProductApprovalPOs()
	{
		// Approval records related to this product.
		return getRelatedObjects(productApprovalPOsRelation);
	}
									
	public boolean isInProductApprovalPOs(ProductApprovalPO anElement)
	{
		return getProductApprovalPOs().contains(anElement);
	}

	public int getProductApprovalPOsCount()
	{
		return getProductApprovalPOs().size();
	}

	public Iterator<ProductApprovalPO> createProductApprovalPOsIterator()
	{
		return getProductApprovalPOs().iterator();
	}

	public boolean isInProductApproval(ProductApproval anElement)
	{
		return isInProductApprovalPOs((ProductApprovalPO)anElement);
	}

	public int getProductApprovalCount()
	{
		return getProductApprovalPOsCount();
	}

	public Iterator<ProductApproval> createProductApprovalIterator()
	{
		return (Iterator<ProductApproval>) (Iterator) createProductApprovalPOsIterator();
	}
									
	/**
	 * Retrieve the related productVariationPOs.
	 * 
	 * The ProductVariation holds a list of attributes and it's values
	 * necessary to specify this product. 
	 * 
	 * @return the related productVariationPOs.
	 */
	public Collection<ProductVariationPO> getProductVariationPOs()
	{
		// Used by getMasteredProductsCount and createMasteredProductsIterator to reach the
		// products this product masters.
		return getRelatedObjects(productVariationPOsRelation);
	}
									
	public boolean isInProductVariationPOs(ProductVariationPO anElement)
	{
		return getProductVariationPOs().contains(anElement);
	}

	public int getProductVariationPOsCount()
	{
		return getProductVariationPOs().size();
	}

	public Iterator<ProductVariationPO> createProductVariationPOsIterator()
	{
		return getProductVariationPOs().iterator();
	}

	public boolean isInProductVariations(ProductVariation anElement)
	{
		return isInProductVariationPOs((ProductVariationPO)anElement);
	}

	public int getProductVariationsCount()
	{
		return getProductVariationPOsCount();
	}

	public Iterator<ProductVariation> createProductVariationsIterator()
	{
		return (Iterator<ProductVariation>) (Iterator) createProductVariationPOsIterator();
	}
									
	/**
	 * Retrieve the related roleAssignments.
	 * 
	 * This is the one-to-many related role-name 'roleAssignments'.
	 *  
	 * @return the related roleAssignments.
	 */
	public Collection<ProductPORoleAssignmentPO> getRoleAssignments()
	{
		// The role assignment rows that addRoleAssignment creates and removeRoleAssignment
		// deletes.
		return getRelatedObjects(roleAssignmentsRelation);
	}
									
	public boolean isInRoleAssignments(ProductPORoleAssignmentPO anElement)
	{
		return getRoleAssignments().contains(anElement);
	}

	public int getRoleAssignmentsCount()
	{
		return getRoleAssignments().size();
	}

	public Iterator<ProductPORoleAssignmentPO> createRoleAssignmentsIterator()
	{
		return getRoleAssignments().iterator();
	}
									
    public ProductVariationPO getDefaultProductVariationPO()
    {
    	// A null ID returns null without a factory lookup.
    	if (getDefaultProductVariationIDNull())
        {
            return null;
        }

        ProductVariationPOFactory factory = (ProductVariationPOFactory)
                NamingMgr.getInstance().lookupFactory(ProductVariationPO.class);   
        // Looked up by primary key, so the result is whatever the factory returns for that UUID.
        return factory.getObjectByPrimaryKey
                (new ProductVariationPOKey(getDefaultProductVariationID()));
    }
    
    public void setDefaultProductVariationPO(ProductVariationPO defaultProductVariationPO)
    {
    	// Null clears the ID. Otherwise the variation's UUID is stored, so this link is held as an
    	// ID and not as an ORM relation.
    	if (defaultProductVariationPO == null)
        {
            setDefaultProductVariationIDNull(true);
        }
        else
        {
            setDefaultProductVariationID(defaultProductVariationPO.getUUID());
        }
    }

    public CatalogCategoryPO getDefaultCatalogCategoryPO()
    {
    	// A null category ID returns null without a lookup.
    	if (getDefaultCatalogCategoryIDNull())
        {
            return null;
        }

        CatalogCategoryPOFactory factory = (CatalogCategoryPOFactory)
        NamingMgr.getInstance().lookupFactory(CatalogCategoryPO.class);   
        return factory.getObjectByPrimaryKey
                (new CatalogCategoryPOKey(getDefaultCatalogCategoryID()));
    }
    
    public void setDefaultCatalogCategoryPO(CatalogCategoryPO defaultCatalogCategoryPO)
    {
    	// Null clears the category ID. Otherwise the category's UUID is stored through the normal
    	// setter.
    	if (defaultCatalogCategoryPO == null)
        {
    		setDefaultCatalogCategoryIDNull(true);
        }
        else
        {
    		setDefaultCatalogCategoryID(defaultCatalogCategoryPO.getUUID());
        }
    }

    public ProductTypePO getProductTypePO()
    {
    	// Without a stored type ID there is no type, and callers such as
    	// createProductAttributesIterator then take their no-type path.
    	if (getProductTypeIDNull())
        {
            return null;
        }

        ProductTypePOFactory factory = (ProductTypePOFactory)NamingMgr.getInstance().lookupFactory(ProductTypePO.class);   
        return factory.getObjectByPrimaryKey(new ProductTypePOKey(getProductTypeID()));
    }
    
    public void setProductTypePO(ProductTypePO productTypePO)
    {
    	// Setting the type goes through setProductTypeID, so the category assignments receive the
    	// new ID too.
    	if (productTypePO == null)
        {
            setProductTypeIDNull(true);
        }
        else
        {
            setProductTypeID(productTypePO.getUUID());
        }
    }

	protected AttributeDescription[] getSynchronizedXMLAttributes() 
	{
		// This hook supplies no attributes. The string mirroring for the SKU and manufacturer
		// fields is done by their setters instead.
		return new AttributeDescription[0];
	}

	public Collection<ProductLinkPO> getOutgoingProductLinks()
	{
        // Outgoing links are those whose SOURCEID is this product, limited to this product's
        // domain. Each call runs a fresh query.
        ProductLinkPOFactory plHome = (ProductLinkPOFactory) NamingMgr.getInstance().lookupFactory(ProductLinkPO.class);
        return plHome.getObjectsBySQLWhere(
        					"SOURCEID=? AND DOMAINID = ?",
        					new String[]{ getUUID(), getDomainID() });
	}

	public boolean isInOutgoingProductLinks(ProductLinkPO anElement)
	{
		// Membership and count checks load the whole link collection first.
		return getOutgoingProductLinks().contains(anElement);
	}

	public int getOutgoingProductLinksCount()
	{
		return (getOutgoingProductLinks()).size();
	}

	public Iterator<ProductLink> createOutgoingProductLinksIterator()
	{
		return (Iterator<ProductLink>) (Iterator) getOutgoingProductLinks().iterator();
	}

	public double getIncomingProductLinkMaxPosition()
	{
        ProductLinkPositionPOFactory plpHome = (ProductLinkPositionPOFactory) NamingMgr.getInstance().lookupFactory(ProductLinkPositionPO.class);
        // Joins link positions to incoming links, where TARGETID is this product, within the
        // product's domain. Null positions sort last and the others descend, so the first row
        // holds the largest position. For positions 3, 7 and null the order is 7, 3, null, and 7
        // is returned.
        Iterator<?> iter = plpHome.getObjectsBySQLJoin
        	("ProductLink pl",
        	 "pl.TARGETID=? AND pl.DOMAINID=? AND this.DOMAINID=pl.DOMAINID" +
        	 " AND this.LINKID=pl.UUID order by CASE WHEN this.position IS NULL THEN 1 ELSE 0 END, this.POSITION desc",
			 new String[] {getUUID(), getDomainID()}).iterator();
        
        try {
	        // No positioned incoming link gives 0.0.
	        if (!iter.hasNext())
	        	return 0.0;
	        else
	        {
	        	ProductLinkPositionPO pLP = (ProductLinkPositionPO)iter.next();
	        	return pLP.getPosition();
	        }
        } finally {
        	// The iterator is closed in finally, so it is released on both return paths.
        	ORMHelper.closeIterator(iter);
        }
	}

	public double getIncomingProductLinkMinPosition()
	{
        ProductLinkPositionPOFactory plpHome = (ProductLinkPositionPOFactory) NamingMgr.getInstance().lookupFactory(ProductLinkPositionPO.class);
        
        // Same join as the incoming maximum, but ascending with nulls last, so positions 3, 7 and
        // null return 3.
        Iterator<?> iter = plpHome.getObjectsBySQLJoin
        	("ProductLink pl",
        	 "pl.TARGETID=? AND pl.DOMAINID=? AND this.DOMAINID=pl.DOMAINID" +
        	 " AND this.LINKID=pl.UUID order by CASE WHEN this.position IS NULL THEN 1 ELSE 0 END, this.POSITION asc",
			 new String[] {getUUID(), getDomainID()}).iterator();
        
        try {
	        if (!iter.hasNext())
	        	return 0.0;
	        else
	        {
	        	ProductLinkPositionPO pLP = (ProductLinkPositionPO)iter.next();
	        	return pLP.getPosition();
	        }
        } finally {
        	ORMHelper.closeIterator(iter);
        }
	}

	public double getOutgoingProductLinkMaxPosition()
	{
        ProductLinkPositionPOFactory plpHome = (ProductLinkPositionPOFactory) NamingMgr.getInstance().lookupFactory(ProductLinkPositionPO.class);
        
        // Outgoing links match on SOURCEID. The descending order puts the largest position first.
        Iterator<?> iter = plpHome.getObjectsBySQLJoin
        	("ProductLink pl",
        	 "pl.SOURCEID=? AND pl.DOMAINID=? AND this.DOMAINID=pl.DOMAINID" +
        	 " AND this.LINKID=pl.UUID order by CASE WHEN this.position IS NULL THEN 1 ELSE 0 END, this.POSITION desc",
			 new String[] {getUUID(), getDomainID()}).iterator();
        
        try {
	        if (!iter.hasNext())
	        	return 0.0;
	        else
	        {
	        	ProductLinkPositionPO pLP = (ProductLinkPositionPO)iter.next();
	        	return pLP.getPosition();
	        }
        } finally {
        	ORMHelper.closeIterator(iter);
        }
	}

	public double getOutgoingProductLinkMinPosition()
	{
        ProductLinkPositionPOFactory plpHome = (ProductLinkPositionPOFactory) NamingMgr.getInstance().lookupFactory(ProductLinkPositionPO.class);

        // Outgoing links in ascending order, so the smallest non-null position comes first when
        // one exists.
        Iterator<?> iter = plpHome.getObjectsBySQLJoin
        	("ProductLink pl",
        	 "pl.SOURCEID=? AND pl.DOMAINID=? AND this.DOMAINID=pl.DOMAINID" +
        	 " AND this.LINKID=pl.UUID order by CASE WHEN this.position IS NULL THEN 1 ELSE 0 END, this.POSITION asc",
			 new String[] {getUUID(), getDomainID()}).iterator();
        
        try {
	        if (!iter.hasNext())
	        	return 0.0;
	        else
	        {
	        	ProductLinkPositionPO pLP = (ProductLinkPositionPO)iter.next();
	        	return pLP.getPosition();
	        }
        } finally {
        	ORMHelper.closeIterator(iter);
        }
	}

	public Iterator createSortedIncomingProductLinkIterator()
    {
		ProductLinkPOFactory plHome = (ProductLinkPOFactory) NamingMgr.getInstance().lookupFactory(ProductLinkPO.class);
        // Incoming links that have a position row in their own domain come first, ordered by
        // position.
        Collection colPos = plHome.getObjectsBySQLJoin
        	("productlinkposition plp",
         	 "this.targetid=? AND " +"this.UUID=plp.linkid AND this.domainid=plp.domainid ORDER BY plp.position",
			 new Object[] {getUUID()});
        // Then come links whose domain has no position row for them. The NOT IN condition keeps
        // this set apart from the first one, so no link is returned twice.
        Collection colNull = plHome.getObjectsBySQLWhere
			("targetid=? AND " +
			"domainid NOT IN (SELECT domainid FROM productlinkposition plp WHERE linkid=uuid)",
			new Object[] {getUUID()});

        // The positioned and unpositioned lists are concatenated in that order into a new list.
        Collection col = new ArrayList();
        col.addAll(colPos);
        col.addAll(colNull);
        return col.iterator();
    }

	public Iterator createSortedIncomingProductLinkIteratorByType(String typeCode)
    {
		// The type code name is resolved to its numeric code through the cached definitions of the
		// group ProductLink. An unknown name raises SystemException before any query runs.
		TypeCodeDefinition typeCodeDefinition = TypeCodeDefinitionLRUCache.getInstance().getTypeCodeDefinition(typeCode, "ProductLink");
		if(typeCodeDefinition == null)
		{
			throw new SystemException("ProductLinkPO: no TypeCodeDefinition found for group 'ProductLink' and type code name '" + typeCode + "'");
		}
		
		ProductLinkPOFactory plHome = (ProductLinkPOFactory) NamingMgr.getInstance().lookupFactory(ProductLinkPO.class);
        // The numeric type code is bound as a Double, and the search is limited to this product's
        // domain.
        Collection colPos = plHome.getObjectsBySQLJoin
        	("productlinkposition plp",
        	 "this.targetid=? AND this.domainid=? AND this.typecode=? AND this.UUID=plp.linkid " +
        	 "AND this.domainid=plp.domainid ORDER BY plp.position",
			 new Object[] {getUUID(), getDomainID(), new Double(typeCodeDefinition.getTypeCode())});
        
        Collection colNull = plHome.getObjectsBySQLWhere
			("targetid=? AND domainid=? AND typecode=? AND " +
			"domainid NOT IN (SELECT domainid FROM productlinkposition plp WHERE linkid=uuid)",
			new Object[] {getUUID(), getDomainID(), new Double(typeCodeDefinition.getTypeCode())});

        // Positioned links first, then unpositioned ones, as in the untyped variant.
        Collection col = new ArrayList();
        col.addAll(colPos);
        col.addAll(colNull);
        return col.iterator();
    }


	public Iterator createSortedOutgoingProductLinksIterator()
    {
		ProductLinkPOFactory plHome = (ProductLinkPOFactory) NamingMgr.getInstance().lookupFactory(ProductLinkPO.class);
        // Outgoing links are filtered by SOURCEID and by this product's domain, and those with a
        // position row come first.
        Collection colPos = plHome.getObjectsBySQLJoin
        	("productlinkposition plp",
        	 "this.sourceid=? AND " +"this.domainid=? AND this.UUID=plp.linkid AND this.domainid=plp.domainid ORDER BY plp.position",
			 new Object[] {getUUID(), getDomainID()});
        // Outgoing links in this domain without a position row for their domain.
        Collection colNull = plHome.getObjectsBySQLWhere
			("sourceid=? AND domainid=? AND domainid NOT IN (SELECT domainid FROM productlinkposition plp WHERE linkid=uuid)",
			new Object[] {getUUID(), getDomainID()});

        Collection col = new ArrayList();
        col.addAll(colPos);
        col.addAll(colNull);
        return col.iterator();
    }

	public Iterator createSortedOutgoingProductLinksIteratorByType(String typeCode)
    {
		// Fails with SystemException when the type code name is unknown in the group ProductLink.
		TypeCodeDefinition typeCodeDefinition = TypeCodeDefinitionLRUCache.getInstance().getTypeCodeDefinition(typeCode, "ProductLink");
		if(typeCodeDefinition == null)
		{
			throw new SystemException("ProductLinkPO: no TypeCodeDefinition found for group 'ProductLink' and type code name '" + typeCode + "'");
		}

		ProductLinkPOFactory plHome = (ProductLinkPOFactory) NamingMgr.getInstance().lookupFactory(ProductLinkPO.class);
		// Adds the numeric type code to both the positioned and the unpositioned outgoing query.
		Collection colPos = plHome.getObjectsBySQLJoin
        	("productlinkposition plp",
        	 "this.sourceid=? AND this.domainid=? "
        	 + "AND this.typecode=? "
        	 + "AND this.UUID=plp.linkid "
        	 + "AND this.domainid=plp.domainid ORDER BY plp.position",
			 new Object[] {getUUID(), getDomainID(), new Double(typeCodeDefinition.getTypeCode())});
        Collection colNull = plHome.getObjectsBySQLWhere
			("sourceid=? AND domainid=? "
			+ "AND typecode=? "
			+ "AND domainid NOT IN (SELECT domainid FROM productlinkposition plp WHERE linkid=uuid)",
			new Object[] {getUUID(), getDomainID(), new Double(typeCodeDefinition.getTypeCode())});

        Collection col = new ArrayList();
        col.addAll(colPos);
        col.addAll(colNull);
        return col.iterator();
    }

	public boolean equals(Object obj) {
		// Two products are equal when both the UUID and the domain ID match. Identity
		// short-circuits, and any Product implementation can compare equal.
		if(obj == null) {
			return false;
		} else if (obj == this) {
			return true;
		} else if (obj instanceof Product) {
			Product p = (Product)obj;
			if (this.getUUID().equals(p.getUUID()) && (this.getDomainID().equals(p.getDomainID()))){
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * Returns the direct EndOfLife Date for this product, or in case of product bundled,
	 * the latest endOfLife date from it's bundled products or in case of product mastered, 
	 * the latest endOfLife date from it's mastered products.
	 * The information is taken from the DB levels.
	 *   
	 */
    public Date getEndOfLife() 
    {
    	// The effective end of life combines the stored date with bundled or mastered children
    	// through ProductLifecycleHelper, and a new helper is created on each call.
    	return new ProductLifecycleHelper().getEndOfLifeDate(getEndOfLifeDB(), this);
    }


	public boolean getEndOfLifeNull() 
	{
	    // Null refers to the derived date, so a product can report a date here while
	    // getEndOfLifeDBNull is true, or the other way round.
	    return getEndOfLife() == null;
	}
	
	
 	public Date getLastOrderDate()    
    {
 		// The effective last order date comes from the stored date and the related products
 		// through a new ProductLifecycleHelper.
 		return new ProductLifecycleHelper().getLastOrderDate(getLastOrderDateDB(), this);
    }
 	
 	
 	public boolean getLastOrderDateNull()
    {
   		return getLastOrderDate() == null;
    }


    public void setEndOfLife(final Date aValue)  
    {
    	// The date is stored before the refresh because refreshParentEOLs recomputes the parents
    	// from their children, and this product is one of those children.
    	setEndOfLifeDB(aValue);
    	refreshParentEOLs();
    }
    

    public void setEndOfLifeNull(final boolean aFlag)  
    {  
    	// Clears or keeps the stored date, then recomputes the parents in the same way as
    	// setEndOfLife.
    	setEndOfLifeDBNull(aFlag);
    	refreshParentEOLs();
    }
    
    
    public void refreshParentEOLs()
    {        
        // For a bundled product, the bundle assignments are walked, and each bundle with
        // derivingDates set has its end of life replaced by the value computed from its bundled
        // products with earliest set to true.
        if(this.isBundled()) 
        {
            Iterator bundledProducts = this.createBundleAssignmentsIterator();
            while(bundledProducts.hasNext())
            {
            	// Each assignment is read as a BundledProduct, and an entry whose bundle is null
            	// is skipped.
            	Product bundle = ((BundledProduct) bundledProducts.next()).getProductBundle();
                if (bundle != null && bundle.isDerivingDates()) 
                {
                 	// if derivingDates == true, override parent's endOfLife date
                 	bundle.setEndOfLife(getEOLChildrenDates(bundle.createBundledProductsIterator(), true));
                }
            }
        }
        // For a mastered product, the master with derivingDates set is updated the same way from
        // its mastered products, with earliest set to false. If the parent is also a ProductPO,
        // its setEndOfLife repeats this refresh one level up.
        if (this.isMastered())
        {
           Product master = getProductMaster();
           if (master.isDerivingDates()) 
           {
                // if derivingDates == true, override parent's endOfLife date 
                master.setEndOfLife(getEOLChildrenDates(master.createMasteredProductsIterator(), false));
            }
        }
    }
    
    
    public void setLastOrderDate(final Date aValue)  
    {
    	// Stores the date first so that the parents are recomputed from the updated children.
    	setLastOrderDateDB(aValue);
    	refreshParentLODs();
    }
    
    
    public void setLastOrderDateNull(final boolean aFlag)  
    { 
    	setLastOrderDateDBNull(aFlag);
    	refreshParentLODs();
    }
    
    
    public void refreshParentLODs()
    {
        // When the effective last order date is null the method returns early, so clearing the
        // date leaves the parents unchanged.
        if(this.getLastOrderDate() == null)
        {
            return;
        }
        // Bundles deriving their dates receive a last order date computed from all their bundled
        // products with earliest set to true.
        if(this.isBundled()) 
        {
            Iterator bundledProducts = this.createBundleAssignmentsIterator();         
            while(bundledProducts.hasNext())
            {
            	Product bundle = ((BundledProduct) bundledProducts.next()).getProductBundle();
                if (bundle != null && bundle.isDerivingDates())
                {
                    // if derivingDates == true, override parent's lastOrderDate date
                    bundle.setLastOrderDate(getLODChildrenDates(bundle.createBundledProductsIterator(), true));
                }
            }
        }
        // A master deriving its dates receives the value computed from its mastered products with
        // earliest set to false.
        if (this.isMastered())
        {
            Product master = getProductMaster();
            if (master.isDerivingDates())
            {
                // if derivingDates == true, override parent's lastOrderDate date 
                master.setLastOrderDate(getLODChildrenDates(master.createMasteredProductsIterator(), false));
            }
        }
    }

    /**
     * Browse a Product iterator and retrieve the related end of life date.
     * An earliest flag lets the caller browse only if the product is bundled while earliest is true,
     * It makes the browse only if the product is mastered while earliest is false.
     * @param products the product iterator browsed.
     * @param earliest true if bundled.
     * @return the component end-of-life date for the product
     *
     * @deprecated use {@link ProductLifecycleHelper#getEndOfLifeDateFromChildren(Iterator, boolean)} instead.
     */
    @Deprecated
    protected Date getEOLChildrenDates(Iterator<Product> products, boolean earliest)
    {
    	// Delegates to ProductLifecycleHelper.getEndOfLifeDateFromChildren with the same iterator
    	// and flag. The callers above pass true for bundles and false for masters.
    	return new ProductLifecycleHelper().getEndOfLifeDateFromChildren(products, earliest);
    }
    
    
    /**
     * Browse a Product iterator and retrieve the related last order date.
     * An earliest flag lets the caller browse only if the product is bundled while earliest is true,
     * It makes the browse only if the product is mastered while earliest is false.
     * @param products the product iterator browsed.
     * @param earliest true if bundled.
     * @return the component last order date for the product
     * 
     * @deprecated use {@link ProductLifecycleHelper#getLastOrderDateFromChildren(Iterator, boolean)} instead.
     */
    @Deprecated
    protected Date getLODChildrenDates(Iterator products, boolean earliest)
    {
    	// Delegates to ProductLifecycleHelper.getLastOrderDateFromChildren. refreshParentLODs
    	// passes true for bundles and false for masters.
    	return new ProductLifecycleHelper().getLastOrderDateFromChildren(products, earliest);
    }
    
    /**
     * Looked up lazily by getProductVariationMgr and cached for the life of this instance.
     */
    private ProductVariationMgr pvMgr;
    
    private ProductVariationMgr getProductVariationMgr() {
        // The manager is looked up by name on first use. After that the cached instance serves the
        // default-variation fallback checks.
        if ( pvMgr == null ){
            pvMgr = (ProductVariationMgr) NamingMgr.getInstance().lookupManager("ProductVariationMgr");
        }
        return pvMgr;
    }
    

	@Override
	public boolean isInIncomingProductLinks(ProductLink anElement) {
		// The cast selects the ProductLinkPO overload at compile time, so this does not call
		// itself again.
		return isInIncomingProductLinks((ProductLinkPO)anElement);
	}

	@Override
	public boolean isInOutgoingProductLinks(ProductLink anElement) {
		// Resolves to the ProductLinkPO overload, which searches the outgoing link query.
		return isInOutgoingProductLinks((ProductLinkPO)anElement);
	}

	@Override
	public Product getOfferedProduct()
	{
		// Returned as the Product interface type.
		return getOfferedProductPO();
	}

	@Override
	public void setOfferedProduct(Product instance)
	{
		// The given product's base product is stored, so passing a wrapper records the underlying
		// ProductPO. Null clears the relation.
		setOfferedProductPO(instance == null ? null : (ProductPO) instance.getBaseProduct());
	}

	
	/**
	 * Cached domain name for getProductRef. It is filled on first use and not refreshed
	 * afterwards.
	 */
	private String domainName = null;

	@Override
	public void copyStandardAttributesInto(Product target) {
		// The cast requires a ProductPO target.
		copyStandardAttributesInto((ProductPO) target);
	}

	@Override
	public void copyInto(Product target) {
		copyInto((ProductPO) target);
	}
	
	@Override
	public boolean isInBundledProducts(Product aProduct)
	{
		// Membership is a primary key lookup on the bundle assignment for this product acting as
		// the bundle.
		return getBundleAssignment(aProduct)!=null;
	}
	
	@Override
	public void setBundledProductQuantity(Product aProduct, Quantity aQuantity)
	{
		// Quantities of zero or less are ignored
		if (aQuantity.getValue().signum() <= 0) {
			return;
		}

		// A product that is not part of this bundle has no assignment, so the call returns without
		// change. A positive quantity such as 0.5 updates the assignment, while 0 or -1 were
		// already turned away above.
		BundledProduct ba = getBundleAssignment(aProduct);
		if (ba != null)
		{
			ba.setQuantity(aQuantity);
		}
	}

	@Override
	public Quantity getBundledProductQuantity(Product aProduct)
	{
		BundledProduct ba = getBundleAssignment(aProduct);
		if (ba == null) {
			// A product outside the bundle reports zero in its own unit rather than null.
			return new Quantity("0.0", aProduct.getUnit());
		}
		return ba.getQuantity();
	}

	@Override
	public BundledProduct getBundleAssignment(Product aProduct)
	{
		// The key takes the bundled product's UUID first and this bundle's UUID second.
		BundleAssignmentPOFactory baHome = (BundleAssignmentPOFactory) NamingMgr.getInstance().lookupFactory(BundleAssignmentPO.class);
		BundleAssignmentPOKey key = new BundleAssignmentPOKey(aProduct.getUUID(), getUUID());
		return baHome.getObjectByPrimaryKey(key);
		
	}
	
	public boolean isInProductCategoryAssignments(ProductCategoryAssignment anElement)
	{
		// Casts to the PO type to reach the collection-based check.
		return isInProductCategoryAssignments((ProductCategoryAssignmentPO) anElement);
	}
	
	/**
	 * returns the default catalog category.
	 */
	public CatalogCategory getDefaultCatalogCategory()
	{
		// Returns the PO resolved from the stored category ID, or null when the ID is unset.
		return getDefaultCatalogCategoryPO();
	}
	
	/**
	 * Sets the default catalog category.
	 */
	public void setDefaultCatalogCategory(CatalogCategory defaultCatalogCategory)
	{
		// Null passes through the cast and clears the ID, while other implementations than
		// CatalogCategoryPO raise ClassCastException.
		setDefaultCatalogCategoryPO((CatalogCategoryPO)defaultCatalogCategory);
	}

	/**
	 * returns the default product variation.
	 */
	public ProductVariation getDefaultProductVariation()
	{
		return getDefaultProductVariationPO();
	}
	
	/**
	 * Sets the defaultproduct variation.
	 */
	public void setDefaultProductVariation(ProductVariation defaultProductVariation)
	{
		// Null clears the stored default variation ID through setDefaultProductVariationPO.
		setDefaultProductVariationPO((ProductVariationPO)defaultProductVariation);
	}
	
	/**
	 * Returns the product variation of this product.
	 */
	public ProductVariation getProductVariation() {
		return getProductVariationPO();
	}

	public void setProductVariation(ProductVariation instance) {
		// Sets the ORM relation to the variation this product belongs to.
		setProductVariationPO((ProductVariationPO) instance);
	}
	
	public ProductType getProductType()
	{
		return getProductTypePO();
	}
	
	public void setProductType(ProductType productType)
	{
		// Goes through setProductTypePO, so assignments receive the new type ID.
		setProductTypePO((ProductTypePO)productType);
	}

	public void init()
	{
		// After base initialization a new product is set offline, gets an empty unit, is set
		// unavailable, and points originalProductUUID at its own UUID. These setters use the
		// normal change paths, so onChange fires for each value that setAttributeValue reports as
		// changed.
		super.init();
		setOnline(false);
		setUnit("");
		setAvailable(false);	
		setOriginalProductUUID(getUUID());
	}
	
    public boolean isOffer() {
		// The type code is a bit set. isOffer and the is... tests below each mask one
		// ProductConstants bit, so one product can carry several roles, for example bundled and
		// mastered.
		return ((getTypeCode() & ProductConstants.OFFER) != 0);
	}
    
    public boolean isDerivedProduct(){
        // This class reports no derived state for itself.
        return false;
    }
    
    public boolean isDerivedProductChanged(){
        return false;
    }

    public boolean hasDerivedProducts(){
        
        boolean result = false;
        
        // Looks for product sets in this product's domain that either cover all products or list
        // this product, and that are assigned to at least one domain. Any such set means derived
        // products exist.
        ProductSetPOFactory f = (ProductSetPOFactory) NamingMgr.getInstance().lookupFactory(ProductSetPO.class);
        Collection pSets = null;
        
        try{
            pSets = f.getObjectsBySQLWhere("domainid = ? AND (allflag = 1 OR uuid IN " +
                    "(SELECT productsetuuid FROM productsetassignment WHERE productuuid = ?)) " +
                    "AND EXISTS (SELECT 1 FROM productsetdomainassignment WHERE productsetuuid=uuid)", 
                    new String[] { getDomainID() , getUUID() });
            
            result = !pSets.isEmpty();
        }finally{
           // The collection is closed in finally once it has been obtained.
           if (pSets != null){
               ORMHelper.closeCollection(pSets);
           }
           
        }
        return result;
    }
    
    public boolean hasDerivedProductInDomain(Domain domain){
        
        boolean result = false;
        
        // Same search as hasDerivedProducts, but the set must be assigned to the given domain.
        ProductSetPOFactory f = (ProductSetPOFactory) NamingMgr.getInstance().lookupFactory(ProductSetPO.class);
        Collection pSets = null;
        
        try{
            pSets = f.getObjectsBySQLWhere("domainid = ? AND (allflag = 1 OR uuid IN " +
                    "(SELECT productsetuuid FROM productsetassignment WHERE productuuid = ?)) " +
                    "AND EXISTS (SELECT 1 FROM productsetdomainassignment WHERE productsetuuid=uuid and domainid=?)", 
                    new String[] { getDomainID() , getUUID(), domain.getUUID() });
            result = !pSets.isEmpty();
        }finally{
           if (pSets != null){
               ORMHelper.closeCollection(pSets);
           }
        }
        return result;
    }
    
    public Product getBaseProduct(){
        // For this class the base product is the object itself. setOfferedProduct uses this to
        // store the underlying PO.
        return this;
    }

	public void purge() 
	{
		
	}
	
	public boolean isProductItem() {
		return ((getTypeCode() & ProductConstants.ITEM) != 0);
	}

	public boolean isProductMaster() {
		return ((getTypeCode() & ProductConstants.MASTER) != 0);
	}

	public boolean isProductBundle() {
		return ((getTypeCode() & ProductConstants.BUNDLE) != 0);
	}

	/**
	 * Each test masks one ProductConstants bit, and a type code of 0 fails all of them. isBundled
	 * and isMastered decide which parent the date refresh methods update.
	 */
	public boolean isBundled() {
		return ((getTypeCode() & ProductConstants.BUNDLED) != 0);
	}
	
	public boolean isMastered() {
		return ((getTypeCode() & ProductConstants.MASTERED) != 0);
	}
	
	public boolean isRetailSet() {
		return ((getTypeCode() & ProductConstants.RETAIL_SET) != 0);
	}
	
	public boolean isPartOfRetailSet() {
		return ((getTypeCode() & ProductConstants.PART_OF_RETAIL_SET) != 0);
	}
	
	public void setOnline()
	{
		// Sets this product online and, for a master with default-variation fallback, recurses
		// into each mastered product. Because the master is set first, a variation's
		// onOnlineChange finds the master already online and skips writing it again.
		setOnline(true);
		if (isProductMaster() && getProductVariationMgr().isDefaultVariationFallbackEnabled())
	    {
	    	Iterator masteredProducts = createMasteredProductsIterator();
	    	while (masteredProducts.hasNext())
			{
	    		ProductPO masteredProduct = (ProductPO) masteredProducts.next();
				masteredProduct.setOnline();				
			}
	    }
	}
	
	public void setOffline()
	{
		// Mirror of setOnline(), taking the master and its mastered products offline.
		setOnline(false);
		if (isProductMaster() && getProductVariationMgr().isDefaultVariationFallbackEnabled())
	    {
	    	Iterator masteredProducts = createMasteredProductsIterator();
	    	while (masteredProducts.hasNext())
			{
	    		ProductPO masteredProduct = (ProductPO) masteredProducts.next();
				masteredProduct.setOffline();				
			}
	    }
	}
	
	public void removeAttribute(String aName)
    {
    	// Every removal of a named attribute also drops that name from the order-required list.
    	// The guard keeps removal of the list itself out of the list maintenance, which writes the
    	// list back through putMultipleStrings.
    	super.removeAttribute(aName);
        if(!aName.equals("orderRequiredAttributes"))
        	removeFromOrderRequiredAttributes(aName);
    }
	
	/**
	 * Sets the product name for the lead locale.
	 * @param aName the product name
	 */
	public void setName(String aName)
	{
		// The name without a locale is written for the lead locale from LocaleMgr.
		LocaleMgr localeMgr = (LocaleMgr) NamingMgr.getInstance().lookupManager("LocaleMgr");
		LocaleInformation usedLocale = localeMgr.getLeadLocale();	
		setName(aName, usedLocale);		
	}
	
	public Iterator createCustomProductAttributeNamesIterator(){
		// A lazy filtered view over the attribute names. The rule lives in
		// CustomProductAttributeNamesFilterCondition.
		return new FilterIterator(createAttributeNamesIterator(), new CustomProductAttributeNamesFilterCondition());
	}
	
	public Iterator createCustomAttributesIterator(){
		// A lazy filtered view over the attribute values, filtered by
		// CustomAttributesFilterCondition.
		return new FilterIterator(createAttributeValuesIterator(), new CustomAttributesFilterCondition());
	}
	

	/**
	 * 
	 * @see com.cyrinor.beehive.xcs.capi.common.XPDAttributeHandler#createProductTypeAttributesIterator()
	 * 
	 * @deprecated use {@link XPDAttributeHandler#createProductTypeAttributesIterator(LocaleInformation)}
	 */
	@Deprecated
	public Iterator createProductTypeAttributesIterator(){
		
		// Without a product type, or with a type that defines no custom attributes, the result is
		// an empty iterator.
		ProductType myProductType = getProductType();
		if(myProductType == null)
			return Iterators.createEmptyIterator();

		Vector attributeNames = new Vector();
		Iterator it = myProductType.createCustomProductAttributesIterator();
		while(it.hasNext())
		{
			ProductAttributePO pa = (ProductAttributePO)it.next();
			String paName = pa.getName();
			attributeNames.add(paName);
		}

		if(attributeNames.size() == 0)
			return Iterators.createEmptyIterator();
		
		Iterator attributeNamesIt = Iterators.createIterator(attributeNames);
		// The attribute values are filtered down to the names the product type defines.
		return new FilterIterator(createAttributeValuesIterator(),
								  new PassAttributesByNameCondition(attributeNamesIt));	
	}
        
	/**
	 * Builds the list eagerly. For each custom attribute of the type, the localized value is
	 * looked up, and standard attribute names resolve through the overridden
	 * findLocalizedAttributeValue. Attributes with no value in that locale are left out.
	 */
	public Iterator createProductTypeAttributesIterator(LocaleInformation aLocale){
		ProductType myProductType = getProductType();
		if(myProductType == null)
			return Iterators.createEmptyIterator();
		
		Vector avs = new Vector();
		Iterator it = myProductType.createCustomProductAttributesIterator();
		while(it.hasNext())
		{
			ProductAttributePO pa = (ProductAttributePO)it.next();
			String paName = pa.getName();
			AttributeValue av = findLocalizedAttributeValue(paName, aLocale);
			if(av != null)
				avs.add(av);
		}		
		return Iterators.createIterator(avs);		
	}
	
	
	/* Makes a given product attribute a required attribute for this product
	 */
	
	public void addToOrderRequiredAttributes(String attributeName)
	{
		// Null, empty or blank names are ignored, so a name of two spaces trims to length 0 and
		// returns at once.
		if(attributeName == null || attributeName.trim().length() == 0)
			return;
		
		// ignore empty or unknow attribute
		if (this.containsAttribute(attributeName)) {
			// The name is recorded here only when the product itself holds that attribute.
			addOrderRequiredAttribute(attributeName);
		}
		// For a master with default-variation fallback, the name is pushed down to the mastered
		// products when it names a variable variation attribute. The master records it even
		// without a value of its own.
		if (isProductMaster() && getProductVariationMgr().isDefaultVariationFallbackEnabled()){
			this.addVariableVariationAttributeToOrderRequiredAttributes(attributeName);
			this.addOrderRequiredAttribute(attributeName);
		}
	}
	
	private void addOrderRequiredAttribute(String attributeName)
	{
		
		// Reads the current list, appends the name only if it is absent, and writes the whole list
		// back. Adding size to [color] gives [color, size], and adding color again leaves [color,
		// size].
		Vector newOrderRequiredAttributes = this.getOrderRequiredAttributes();
		
		if(!newOrderRequiredAttributes.contains(attributeName))
			newOrderRequiredAttributes.add(attributeName);
		
		putMultipleStrings("orderRequiredAttributes", Iterators.createIterator(newOrderRequiredAttributes));
	}

	public void removeFromOrderRequiredAttributes(String attributeName)
	{
		// The same blank-name guard as addToOrderRequiredAttributes.
		if(attributeName == null || attributeName.trim().length() == 0)
			return;
		
		// ignore empty or unknow attribute
		if (this.containsAttribute(attributeName)) {
			// A product removes the name from its list here only when it holds the attribute.
			removeOrderRequiredAttribute(attributeName);
		}
		// For a master with fallback, the name is removed from the master's list whether or not it
		// holds the attribute, and then from its mastered products.
		if (this.isProductMaster() && getProductVariationMgr().isDefaultVariationFallbackEnabled()){
			this.removeOrderRequiredAttribute(attributeName);
			this.removeVariableVariationAttributeFromOrderRequiredAttributes(attributeName);
		}		
	}
	
	private void removeOrderRequiredAttribute(String attributeName)
	{
		// Vector.remove drops the first match. Because addOrderRequiredAttribute keeps names
		// unique, this takes the name out entirely.
		Vector newOrderRequiredAttributes = this.getOrderRequiredAttributes();
		
		newOrderRequiredAttributes.remove(attributeName);
		
		putMultipleStrings("orderRequiredAttributes", Iterators.createIterator(newOrderRequiredAttributes));
	}


	public boolean isInOrderRequiredAttributes(String attributeName)
	{
		boolean result = false;
		Vector orderRequiredAttributes = this.getOrderRequiredAttributes();
		// For a master with fallback, the list alone decides.
		if (this.isProductMaster() && getProductVariationMgr().isDefaultVariationFallbackEnabled() ){
			result = orderRequiredAttributes.contains(attributeName);			
		}	else {
			// ignore empty or unknow attribute
			if (this.containsAttribute(attributeName)) {
				// For other products the attribute must also exist, so a listed name without a
				// stored attribute reads as not required.
				result = orderRequiredAttributes.contains(attributeName);
			}
		}
		return result;		
	}
	
	public Iterator createOrderRequiredAttributesIterator() {
		// Returns the stored list directly, without the containsAttribute filter used by
		// isInOrderRequiredAttributes.
		return getMultipleStrings("orderRequiredAttributes");
	}
		
	private Vector getOrderRequiredAttributes() {
		// Copies the multi-valued string attribute into a new Vector, so edits change nothing
		// stored until putMultipleStrings writes the list back.
		Vector newOrderRequiredAttributes = new Vector();
		Iterator it = getMultipleStrings("orderRequiredAttributes");
		while(it.hasNext())
			newOrderRequiredAttributes.add(it.next());
		return newOrderRequiredAttributes;
	}
	
	public Iterator createCatalogCategoriesIterator(){
		
		// Only assignments whose domain equals this product's domain are kept. The filter is
		// applied lazily as the result is iterated.
		Collection assignments = getProductCategoryAssignments();

		FilterCondition<ProductCategoryAssignment> filter = new FilterCondition<ProductCategoryAssignment>(){

			/**
			 * Tests whether the given object combination is valid.
			 * 
			 * @see com.cyrinor.beehive.foundation.util.FilterCondition#isValid(java.lang.Object)
			 */
			public boolean isValid(ProductCategoryAssignment obj) {
				return obj.getDomainID().equals(getDomainID());
			}
		};

		// CategoryPointerSequence maps the filtered assignments to their categories.
		return new CategoryPointerSequence(new FilterIterator(assignments.iterator(), filter));
	}
	
	/**
	 * tests if there are any catalog catergories for this product
	 * 
	 * @return true if there are assigned catalog categories, false if not.
	 */
	public boolean hasCatalogCategories(){
		// this is a performance shortcut
		return createCatalogCategoriesIterator().hasNext();
	}
	
	/**
	 * Use this method to test if a catalog category is assigned to this product.
	 * 
	 * @param category the category for witch an assignment to the product is to be tested
	 * @return true if this product is assigned to the specified category
	 */
	public boolean isInCatalogCategories(CatalogCategory category){
        // Delegates to the category's own membership test.
        return category.isInProducts(this);
	}

	public boolean isInIncomingProductLinks(ProductLinkPO anElement)
	{
		// Loads the incoming links and checks with contains.
		return getIncomingProductLinks().contains(anElement);
	}

	public Collection<ProductLinkPO> getIncomingProductLinks()
	{
        // Incoming links are those whose TARGETID is this product, limited to this product's
        // domain.
        ProductLinkPOFactory plHome = (ProductLinkPOFactory) NamingMgr.getInstance().lookupFactory(ProductLinkPO.class);
        return plHome.getObjectsBySQLWhere(
		"TARGETID=? AND DOMAINID = ?",
		new String[]{ getUUID(), getDomainID() });
	}

	public int getIncomingProductLinksCount()
	{
		// Counting loads the whole incoming collection.
		return (getIncomingProductLinks()).size();
	}

    public Iterator createIncomingProductLinksIterator()
    {
		return getIncomingProductLinks().iterator();
    }

	public Collection<BundleAssignmentPO> getBundledProductAssignments()
	{
		// Assignments where BUNDLEID is this product, that is, where it acts as the bundle, within
		// its domain.
		BundleAssignmentPOFactory baHome = (BundleAssignmentPOFactory) NamingMgr.getInstance().lookupFactory(BundleAssignmentPO.class);
		return baHome.getObjectsBySQLWhere
			("BUNDLEID=? AND DOMAINID = ?",new String[] {getUUID(), getDomainID()});
	}

	public boolean isInBundledProductAssignments(BundleAssignmentPO anElement)
	{
		return getBundledProductAssignments().contains(anElement);
	}

	public int getBundledProductAssignmentsCount()
	{
		return getBundledProductAssignments().size();
	}

	public Iterator<BundleAssignmentPO> createBundledProductAssignmentsIterator()
	{
		return getBundledProductAssignments().iterator();
	}

    public Iterator createBundledProductsIterator() {
        // Walks the assignments sorted by ascending position with nulls last, through
        // BundledProductsIterator.
        return new BundledProductsIterator(createSortedBundleAssignmentsIterator());
    }

    
	public boolean isInProductBundleAssignments(BundleAssignmentPO anElement)
	{
        // Scans the assignments whose PRODUCTID is this product, comparing each with equals.
        for(Iterator bundledProductAssignments = createProductBundleAssignmentsIterator(); bundledProductAssignments.hasNext();) 
		{
            BundleAssignmentPO bpa = (BundleAssignmentPO) bundledProductAssignments.next();
            if(bpa.equals(anElement))
                return true;
        }
		return false;
	}

	public int getProductBundleAssignmentsCount()
	{
        int count = 0;
        // Counts by walking the query result, adding one per element.
        for(Iterator productBundleAssignments = createProductBundleAssignmentsIterator(); productBundleAssignments.hasNext(); count++)
            productBundleAssignments.next();

        return count;
	}

	public Iterator createProductBundleAssignmentsIterator()
	{
		BundleAssignmentPOFactory bpaHome = (BundleAssignmentPOFactory) NamingMgr.getInstance().lookupFactory(BundleAssignmentPO.class);
		// The predicate is fixed as PRODUCTID=?, and no domain condition is added.
		String predicate = (new StringBuilder()).append("PRODUCTID=?").toString();
		return bpaHome.getObjectsBySQLWhere(predicate, new Object[] {
            getUUID()
        }).iterator();
	}

	public Iterator createProductBundleIterator()
	{
		// Wraps the assignments where this product is a part in ProductBundlesIterator.
		return new ProductBundlesIterator(createProductBundleAssignmentsIterator());
	}

	
    public int getMasteredProductsCount() 
    {
    	// Counts the non-null entries of the variations iterator.
    	int counter = 0;    	
    	for (Iterator variations = createProductVariationsIterator(); variations.hasNext();) {
    		if (variations.next() != null) {
    			counter++;
    		}
    	}	
		return counter;
	}

	public Product getProductMaster(){
		// Non-mastered products and products without a variation return null. Otherwise the master
		// is taken from the variation.
		if(!isMastered()){
			return null;
		}		
		ProductVariation pv = getProductVariation();
		if (pv == null) {
			return null;
		}
		return pv.getProductMaster();
	}
	
	/**
	 * returns the product master, independent of the product's master flag
	 * use with care!
	 * this method exists to 'unmaster' a product.
	 */
	public Product getProductMasterWithoutMasteredCheck(){
		
		// Falls back to the variation's master when the mastered flag is not set, so a product
		// whose flag was cleared can still reach its former master while the variation link
		// remains.
		Product productMaster = getProductMaster();
		if (productMaster == null){
			ProductVariation pv = getProductVariation();
			if (pv == null) {
				return null;
			}
			productMaster = pv.getProductMaster();			
		}
		return productMaster;
	}
	
    public Iterator createMasteredProductsIterator() 
    {
        // Wraps the variations this product masters.
        return new ProductVariationsIterator(createProductVariationsIterator());
    }
    
	private void addVariableVariationAttributeToOrderRequiredAttributes(String attributeName) {
		 
		// For each variable variation attribute with the given name, each mastered product gets
		// the name added. The call goes through addToOrderRequiredAttributes, so a mastered
		// product records it only when it holds that attribute.
		for (Iterator it = createVariableVariationAttributesIterator(); it.hasNext();) {
			VariableVariationAttributePO vva = (VariableVariationAttributePO) it.next(); 
			if (attributeName.equals(vva.getName())) {
				for(Iterator masteredProducts = this.createMasteredProductsIterator(); masteredProducts.hasNext();) {
					ProductPO masteredProduct = (ProductPO) masteredProducts.next();
					masteredProduct.addToOrderRequiredAttributes(attributeName);
				}
			}
		}
	}
	
	private void removeVariableVariationAttributeFromOrderRequiredAttributes(String attributeName) {
		
		// The removal counterpart, applying removeFromOrderRequiredAttributes to each mastered
		// product when the name matches a variable variation attribute.
		for (Iterator it = createVariableVariationAttributesIterator(); it.hasNext();) {
			VariableVariationAttributePO vva = (VariableVariationAttributePO) it.next(); 
			if (attributeName.equals(vva.getName())) {
				for(Iterator masteredProducts = this.createMasteredProductsIterator(); masteredProducts.hasNext();) {
					ProductPO masteredProduct = (ProductPO) masteredProducts.next();
					masteredProduct.removeFromOrderRequiredAttributes(attributeName);
				}
			}
		}
	}
	
	public Iterator createProductAttributesIterator(){
		// Returns null, not an empty iterator, when no product type is set.
		ProductType myProductType = this.getProductType();
		if (myProductType != null) {
			return myProductType.createAllProductAttributesIterator();
		}
		return null;
	}
	
	public Money getPrice() {
		ProductListPrice plp = null;
		
		String currencyCode = null;
		// The currency comes from the current request when there is one, otherwise from the lead
		// currency of CurrencyMgr.
		if(Request.getCurrent() != null)
		{
			currencyCode = Request.getCurrent().getCurrencyCode();
		}
		else
		{
			CurrencyMgr cMgr = (CurrencyMgr) NamingMgr.getInstance().lookupManager("CurrencyMgr");
			currencyCode = cMgr.getLeadCurrencyMnemonic();
		}
		// Without a currency no price can be looked up, so NOT_AVAILABLE is returned.
		if (currencyCode == null)
		{
			return Money.NOT_AVAILABLE;
		}

		
	    // With default-variation fallback, a master's price is the list price of its default
	    // variation's mastered product. A master without a default variation has no price.
	    if (isProductMaster() && getProductVariationMgr().isDefaultVariationFallbackEnabled()) {
			ProductVariation pv = this.getDefaultProductVariation();		
			if (pv == null) {
				return Money.NOT_AVAILABLE;
			} 
			Product masteredProduct = pv.getMasteredProduct();
			plp = masteredProduct.getListPrice(currencyCode);
		} else 	plp = this.getListPrice(currencyCode);
		// A missing list price row also gives NOT_AVAILABLE.
		if (plp != null) {
			return plp.getAmount();
		} else {
			return Money.NOT_AVAILABLE;
		}
	}
	
	public boolean getNetPriceStatus(){
		ProductListPrice plp = null;
		
		String currencyCode = null;
		// Same currency choice as getPrice.
		if(Request.getCurrent() != null)
		{
			currencyCode = Request.getCurrent().getCurrencyCode();
		}
		else
		{
			CurrencyMgr cMgr = (CurrencyMgr) NamingMgr.getInstance().lookupManager("CurrencyMgr");
			currencyCode = cMgr.getLeadCurrencyMnemonic();
		}
		if (currencyCode == null)
		{
			return false;
		}
		
	    // Same default-variation fallback as getPrice. The result is the net flag of the chosen
	    // list price, or false when none is found.
	    if (isProductMaster() && getProductVariationMgr().isDefaultVariationFallbackEnabled()) {
			ProductVariation pv = this.getDefaultProductVariation();		
			if (pv == null) {
				return false;
			} 
			Product masteredProduct = pv.getMasteredProduct();
			plp = masteredProduct.getListPrice(currencyCode);
		} else 	plp = this.getListPrice(currencyCode);
		if (plp != null) {
			return plp.isNetPrice();
		} else {
			return false;
		}
	}
	
	public ProductListPrice getMinimumListPrice(String currency){
		Money minPrice = null;		
		new ProductPriceSelectionStrategyImpl(null);
		ProductListPrice min = null;
		// For a retail set, each part's list price is multiplied by that part's minimum order
		// quantity and the smallest product wins. Parts priced 10 with minimum 2 and 15 with
		// minimum 1 give 20 and 15, so 15 wins.
		if (this.isRetailSet()) {
			 // for retail sets, take the cheapest bundle part
			 Iterator<Product> retailSetParts = this.createBundledProductsIterator();
			 if (retailSetParts != null){
			 	while(retailSetParts.hasNext()){
					 Product retailSetPart = retailSetParts.next(); 
					 ProductListPrice retailSetPartListPrice = retailSetPart.getListPrice(currency);
					 if (retailSetPartListPrice != null){
						 Money currentPrice = retailSetPartListPrice.getAmount();	
						 BigDecimal amount = currentPrice.getValue();
						 BigDecimal quantityValue = retailSetPart.getMinOrderQuantityValue();
						 amount = amount.multiply(quantityValue);
						 currentPrice = new Money(currentPrice.getCurrencyMnemonic(), amount);
						 // compareTo equals 1 only when the current minimum is strictly larger, so
						 // a tie keeps the first part seen.
						 if (minPrice == null || minPrice.getValue().compareTo(currentPrice.getValue()) == 1) {
							 minPrice = currentPrice; 
							 // The result is a transfer object built from the scaled amount and
							 // the part's domain, not the stored list price row.
							 min = new ProductListPriceTO(retailSetPart, minPrice, retailSetPartListPrice.getDomainID()); 
						 }				 		
					 }
			 	}
			 } 
		} else if (this.isProductMaster()){
			// For a master, the same scaling and selection run over its mastered products. A
			// product that is neither gets null.
			Iterator<Product> variations = this.createMasteredProductsIterator();	
			if (variations != null){
				while (variations.hasNext()) {
					Product variation = variations.next();					
					ProductListPrice variationListPrice = variation.getListPrice(currency);						
					if (variationListPrice != null) {
						Money currentPrice = variationListPrice.getAmount();		
						BigDecimal amount = currentPrice.getValue();
						BigDecimal quantityValue = variation.getMinOrderQuantityValue();
						amount = amount.multiply(quantityValue);
						currentPrice = new Money(currentPrice.getCurrencyMnemonic(), amount);
						if (minPrice == null || minPrice.getValue().compareTo(currentPrice.getValue()) == 1) {
							minPrice = currentPrice; 
							min = new ProductListPriceTO(variation, minPrice, variationListPrice.getDomainID()); 
						}							
					}					
				}
			}			
		} 
		// Null when no part or variation had a list price in this currency.
		return min;
	}
	
	
	public ProductListPrice getListPrice(String currency) 
	{
		ProductListPrice result = null;
		// A null currency returns null without a lookup. Otherwise this is a primary key lookup by
		// product UUID and currency.
		if (currency != null) {
			ProductListPricePOFactory plpHome = (ProductListPricePOFactory) NamingMgr.getInstance()
					.lookupFactory(ProductListPricePO.class);
			ProductListPricePOKey key = new ProductListPricePOKey(getUUID(), currency);
			result = plpHome.getObjectByPrimaryKey(key);
		}
		return result;		
	}

	public ProductListPrice getMaximumListPrice(String currency) {
		Money maxPrice = null;		
		new ProductPriceSelectionStrategyImpl(null);
		ProductListPrice max = null;
		// For a retail set, the scaled part prices are summed with a high-precision calculator
		// instead of compared. Parts scaled to 20 and 15 give 35.
		if (this.isRetailSet()) {
			 // for retail sets, sum up the prices of all bundle parts
			MoneyCalculator mc = MoneyCalculator.createHighPrecisionCalculator();
			 Iterator<Product> retailSetParts = this.createBundledProductsIterator();
			 if (retailSetParts != null){
			 	while(retailSetParts.hasNext()){
					 Product retailSetPart = retailSetParts.next(); 
					 ProductListPrice retailSetPartListPrice = retailSetPart.getListPrice(currency);
					 if (retailSetPartListPrice != null){
						 Money currentPrice = retailSetPartListPrice.getAmount();	
						 if (currentPrice != null){
							 BigDecimal quantityValue = retailSetPart.getMinOrderQuantityValue();
							 BigDecimal amount = currentPrice.getValue();
							 amount = amount.multiply(quantityValue);
							 currentPrice = new Money(currentPrice.getCurrencyMnemonic(), amount);
							 if (maxPrice == null) {
								 maxPrice = currentPrice; 
							 } else {
								 try {
									// When adding raises CurrencyException, the running sum stays
									// as it was.
									maxPrice = mc.add(maxPrice, currentPrice);
								 }catch(CurrencyException e){
								 }
							 }	
						 }
					 }				 				 		
			 	}
			 	// The transfer object is built once after the loop, with no product and no domain.
			 	// Its amount is still null when no part had a price.
			 	max = new ProductListPriceTO(null, maxPrice, null);
			 } 
		} else if (this.isProductMaster()){
			Iterator<Product> variations = this.createMasteredProductsIterator();	
			if (variations != null){
				while (variations.hasNext()) {
					Product variation = variations.next();					
					ProductListPrice variationListPrice = variation.getListPrice(currency);						
					if (variationListPrice != null) {
						Money currentPrice = variationListPrice.getAmount();	
						BigDecimal amount = currentPrice.getValue();
						BigDecimal quantityValue = variation.getMinOrderQuantityValue();
						amount = amount.multiply(quantityValue);
						currentPrice = new Money(currentPrice.getCurrencyMnemonic(), amount);
						// compareTo equals -1 only when the new amount is strictly larger, so a
						// tie keeps the first variation.
						if (maxPrice == null || maxPrice.getValue().compareTo(currentPrice.getValue()) == -1) {
							maxPrice = currentPrice; 
							max = new ProductListPriceTO(variation, maxPrice, variationListPrice.getDomainID()); 
						}							
					}					
				}
			}			
		} 
		return max;
	}
	
    public ProductCostPrice getCostPrice(String currency) 
    {
    	
		ProductCostPricePO result = null;
		// Same key shape as the list price lookup, product UUID and currency. A null currency
		// gives null.
		if (currency != null) {
			ProductCostPricePOFactory pcpHome = (ProductCostPricePOFactory) NamingMgr.getInstance()
					.lookupFactory(ProductCostPricePO.class);
			ProductCostPricePOKey key = new ProductCostPricePOKey(getUUID(), currency);
			result = pcpHome.getObjectByPrimaryKey(key);
		}
		return result;		
    } 
	
    
	public ProductRef getProductRef()
	{
		// The domain name is fetched once and cached, while the SKU is read on each call.
		if(domainName == null)
			domainName = getDomain().getDomainName();

		String productSKU = getSKU();

		return new ProductRef(productSKU, domainName);
	}
	
	/**
	 * Returns the service version of the product.
	 * This is the hex representation of the last modified date formated on seconds
	 * @return the version
	 */
	protected String getVersionID()
	{
		// The last modified time in milliseconds is cut to whole seconds and written in hex.
		// 1700000000123 ms gives 1700000000 s, which is 6553f100.
		long lastModified = getLastModified().getTime()/1000;
		return Long.toHexString(lastModified);
	}
	
	/**
	 * Copies standard attributes down the line to the given target.
	 */
	public void copyStandardAttributesInto(ProductPO target)
	{
		if(target == null)
			return;

		// The target's SKU is set to the target's own UUID rather than copied.
		target.setSKU(target.getUUID());
		target.setManufacturerName(getManufacturerName());
		target.setManufacturerSKU(getManufacturerSKU());
		target.setSupplierName(getSupplierName());
		target.setSupplierSKU(getSupplierSKU());
		// The computed online and available states are copied, including the ignore switch and
		// online date overrides, not the raw stored flags.
		target.setOnline(isOnline());
		target.setTemplate(getTemplate());
		target.setMinOrderQuantityValue(getMinOrderQuantityValue());
		target.setMaxOrderQuantityValue(getMaxOrderQuantityValue());
		target.setStepQuantityValue(getStepQuantityValue());
		target.setPriceQuantityValue(getPriceQuantityValue());
		target.setUnit(getUnit());
		// originalProductUUID on the target points at this product, the source of the copy.
		target.setOriginalProductUUID(getUUID());
		target.setAvailable(isAvailable());
		// Completeness goes through the deprecated own-domain record, which is created when the
		// target has none.
		target.setCompleteness(getCompleteness());
		target.setTaxClassID(getTaxClassID());
		// The product type ID goes through the normal setter, so the target's category assignments
		// receive it too.
		target.setProductTypeID(getProductTypeID());
		// Null dates are copied as null through the plain setters.
		target.setValidFrom(getValidFrom());
		target.setValidTo(getValidTo());
	}
	
	/**
	 * Copies the products attributes down the line to the given target.
	 */
	public void copyInto(ProductPO target)
	{
		if(target == null)
			return;

	    // Base copy first, then the standard attributes, so the SKU and the mirrored string fields
	    // end with the values set by copyStandardAttributesInto.
	    super.copyInto(target);
		
		copyStandardAttributesInto(target);
	}

	public Quantity getMinOrderQuantity()
	{
		// Combines the stored minimum with the shared unit. An unset minimum gives a quantity of
		// zero.
		return new Quantity(getMinOrderQuantityValue(), getUnit());	
	}

	public void setMinOrderQuantity(Quantity aQuantity)
	{
		if (aQuantity == null)
			return;
		// A null quantity is ignored, and the unit written here is shared with the other
		// quantities.
		setMinOrderQuantityValue(aQuantity.getValue());
		setUnit(aQuantity.getUnit());			
	}
	
	public Quantity getStepQuantity()
	{
		return new Quantity(getStepQuantityValue(), getUnit());	
	}

	public void setStepQuantity(Quantity aQuantity)
	{
		if (aQuantity == null)
			return;
		// Writes the step value and the shared unit, which also changes the unit of the min, max
		// and price quantities.
		setStepQuantityValue(aQuantity.getValue());
		setUnit(aQuantity.getUnit());			
	}
	
	public String getString(String name) {
		// Each string read through this method records the product in ProductLRUCache before
		// delegating. getName and the description getters pass through here.
		ProductLRUCache.getInstance().putProduct(this);
		return super.getString(name);
	}

	public Object getAttribute(String name) {
		// Generic attribute reads also record the product in ProductLRUCache.
		ProductLRUCache.getInstance().putProduct(this);
		return super.getAttribute(name);
	}
		
	protected AttributeValue findAttributeValue(String name) {
		// Standard attribute names are served from the typed columns through PSAAttributeValueImpl
		// instead of the extensible store. A null value is reported as no attribute.
		if (ProductStandardAttributeNames.isSupportedName(name)) {
			AttributeDescription ad = getFactory().getClassDescription().getAttributeDescription(name);
			PSAAttributeValueImpl psa = new PSAAttributeValueImpl(this, originalProductUUIDAttribute, ad, null);
			return psa.isValueNull() ? null : psa;
		}
		return super.findAttributeValue(name);
	}
		
	protected AttributeValue findLocalizedAttributeValue(String name, LocaleInformation locale) {
		// The localized variant passes the locale to PSAAttributeValueImpl. Other names fall
		// through to the base lookup.
		if (ProductStandardAttributeNames.isSupportedName(name)) {
			AttributeDescription ad = getFactory().getClassDescription().getAttributeDescription(name);
			PSAAttributeValueImpl psa = new PSAAttributeValueImpl(this, originalProductUUIDAttribute, ad, locale);
			return psa.isValueNull() ? null : psa;
		}
		return super.findLocalizedAttributeValue(name, locale);
	}
	
	/**
	 * Use this method to query attributes for offers.
	 * For products that are not offers this function is equivalent to {@link #getAttribute(String)}.
	 * For offers it falls back to the offered product if the offer itself has no value.
	 * 
	 * @param name the name of the attribute to be retrieved
	 * @return the attribute value
	 */
	public Object getOfferAttribute(String name) {
		// An offer without its own value falls back to the offered product through its
		// getOfferAttribute, so chains of offers are followed. The UUID check stops an offer that
		// points at itself.
		if (isOffer()) {
			Object attribute = getAttribute(name);
			if (attribute != null) {
				return attribute;
			}
			Product offeredProduct = getOfferedProduct();
			if ((offeredProduct != null) && (!offeredProduct.getUUID().equals(getUUID()))) {
				return offeredProduct.getOfferAttribute(name);
			}
			return null;
		} else {
			return getAttribute(name);
		}
	}
	
	public Object getLocalizedOfferAttribute(String name, LocaleInformation aLocale) {
		// The localized counterpart of getOfferAttribute, with the same fallback and the same
		// self-reference check.
		if (isOffer()) {
			Object attribute = getLocalizedAttribute(name, aLocale);
			if (attribute != null) {
				return attribute;
			}
			Product offeredProduct = getOfferedProduct();
			if ((offeredProduct != null) && (!offeredProduct.getUUID().equals(getUUID()))) {
				return offeredProduct.getLocalizedOfferAttribute(name, aLocale);
			}
			return null;
		} else {
			return getLocalizedAttribute(name, aLocale);
		}
	}
	
	/**
	 * @see com.cyrinor.beehive.xcs.capi.product.Product#getBundleAssignmentsMaxPosition()
	 */
    public double getBundleAssignmentsMaxPosition()
    {
    	// Bundle statistics come from a single BundleInfo row for this bundle. A missing row or a
    	// null field reads as 0.
    	BundleInfoPO item = getBundleInfo();
        return item != null && !item.getMaxPositionNull() ? item.getMaxPosition() : 0.0;    	
    }

	/**
	 * @see com.cyrinor.beehive.xcs.capi.product.Product#getBundleAssignmentsMinPosition()
	 */
    public double getBundleAssignmentsMinPosition()
    {
    	BundleInfoPO item = getBundleInfo();
    	return item != null && !item.getMinPositionNull() ? item.getMinPosition() : 0.0;    	
    }

	/**
	 * @see com.cyrinor.beehive.xcs.capi.product.Product#getBundleAssignmentsCount()
	 */
    public int getBundleAssignmentsCount()
    {
    	BundleInfoPO item = getBundleInfo();
    	return item != null && !item.getItemCountNull() ? item.getItemCount() : 0;    	
    }

    private BundleInfoPO getBundleInfo() 
    {
        BundleInfoPOFactory factory = (BundleInfoPOFactory)
        NamingMgr.getInstance().lookupFactory(BundleInfoPO.class);
        
        BundleInfoPO item = null;
        // Only the first row of the query is used, and the iterator is closed before returning.
        Iterator result = factory.getObjectsBySQLWhere("bundleID=?",
                    		             new String[] {getUUID()}).iterator();
        if (result.hasNext())
        	item = (BundleInfoPO)result.next();
        
        ORMHelper.closeIterator(result);
        return item;    	
    }    
     
	/**
	 * @see com.cyrinor.beehive.xcs.capi.product.Product#createSortedBundleAssignmentsIterator()
	 */
	public Iterator createSortedBundleAssignmentsIterator() {
		// Arguments are the online option and then the sort option. 0 and 1 give all assignments
		// in ascending position order.
		return createBundleAssignmentsIterator(0,1);
	}
 
	/**
	 * @see com.cyrinor.beehive.xcs.capi.product.Product#createSortedOnlineBundleAssignmentsIterator()
	 */
	public Iterator createSortedOnlineBundleAssignmentsIterator() {
		// Online assignments only, ascending, unless the ignore-online switch removes the filter.
		return createBundleAssignmentsIterator(1,1);
	}
		
	/**
	 * @see com.cyrinor.beehive.xcs.capi.product.Product#createSortedBundleAssignmentsIterator(int)
	 */
	public Iterator createSortedBundleAssignmentsIterator(int direction) {
		return createBundleAssignmentsIterator(0,direction);
	}

	/**
	 * @see com.cyrinor.beehive.xcs.capi.product.Product#createBundleAssignmentsIterator()
	 */
	public Iterator createBundleAssignmentsIterator() {
		// 0 and 0 give no filter and no ordering.
		return createBundleAssignmentsIterator(0,0);
	}
				
	/**
	 * @see com.cyrinor.beehive.xcs.capi.product.Product#createSortedOnlineBundleAssignmentsIterator(int)
	 */
	public Iterator createSortedOnlineBundleAssignmentsIterator(int direction) {
		return createBundleAssignmentsIterator(1,direction);
	}

	private Iterator createBundleAssignmentsIterator(int onlineOption, int sortOption)
    {
        BundleAssignmentPOFactory baHome = (BundleAssignmentPOFactory) NamingMgr.getInstance().lookupFactory(BundleAssignmentPO.class);
        StringBuffer predicate = new StringBuffer();
        predicate.append("BUNDLEID=?");

        // With the ignore-online switch set, online filtering is turned off whatever the caller
        // asked for.
        if(productConfiguration.getProductIgnoreOnline())
        {
            onlineOption = 0;
        }
        
        // -1 restricts to offline assignments, 1 to online ones, and other values add no filter.
        switch(onlineOption) 
        {
            case -1:
            	predicate.append(" AND ONLINEFLAG=0");
                break;
    	
            case 1:
            	predicate.append(" AND ONLINEFLAG=1");
                break;
    	            
            default:
                break;
        }
        
        // Sort 1 ascends with null positions last, giving 2, 5, null. Sort -1 sorts the null flag
        // descending, so nulls come first, giving null, 5, 2. Other values leave the database
        // order.
        switch(sortOption)
        {
            case -1:
            	predicate.append(" order by case WHEN POSITION IS NULL THEN 1 ELSE 0 END DESC, position DESC");
                break;

            case 1:
            	predicate.append(" order by case WHEN POSITION IS NULL THEN 1 ELSE 0 END ASC, position ASC");
                break;

            default:
                break;
        }

        return baHome.getObjectsBySQLWhere(predicate.toString(), new String[] {
            getUUID()
        }).iterator();
    }

	/**
	 * @see com.cyrinor.beehive.xcs.capi.product.Product#createSortedVariableVariationAttributesIterator()
	 */	
	public Iterator createSortedVariableVariationAttributesIterator() {
	    // Defaults to ascending position order.
	    return createSortedVariableVariationAttributesIterator(1);
	}
    
	/**
	 * @see com.cyrinor.beehive.xcs.capi.product.Product#createSortedVariableVariationAttributesIterator(int)
	 */    
	public Iterator createSortedVariableVariationAttributesIterator(int sortOption) {

	    VariableVariationAttributePOFactory vvaHome = (VariableVariationAttributePOFactory) NamingMgr.getInstance().lookupFactory(VariableVariationAttributePO.class);
	    StringBuffer predicate = new StringBuffer();
	    // Variable variation attributes whose PRODUCTMASTERID is this product. Null positions get
	    // no special handling, so where they land depends on the database.
	    predicate.append("PRODUCTMASTERID=?");
	        
	    switch(sortOption)
	    {
	        case -1:
	            predicate.append(" order by POSITION DESC");
	            break;

	        case 1:
	            predicate.append(" order by POSITION ASC");
	            break;

	        default:
	            break;
	    }
	
	    return vvaHome.getObjectsBySQLWhere(predicate.toString(), new String[] {
	        getUUID()
	    }).iterator();
	}

	public Quantity getPriceQuantity() {
		// Unlike getPriceQuantityValue, an unset value yields Quantity.NOT_AVAILABLE instead of
		// zero.
		if (getPriceQuantityValueNull())
		{
			return Quantity.NOT_AVAILABLE;
		}
		else
		{
			return new Quantity(getPriceQuantityValue(), getUnit());
		}
	}

	@Deprecated
	public boolean isPriceQuantityAvailable() {
		// True only when a value is stored and is above zero, so 0 and -1 fail while 0.5 passes.
		if (getPriceQuantityValueNull() == true)
		{
			return false;
		}

		BigDecimal value = getPriceQuantityValue();
		return value.signum() > 0;
	}

	public void setTypeCode(int aValue,
			ProductChangePropagationHandler aProductChangePropagationHandler) {
        // Handler variants write the value unconditionally and hand the change to the handler. The
        // assignment hooks do not run, and onChange fires even when nothing changed.
        setAttributeValue(typeCodeAttribute, new Integer(aValue));
        aProductChangePropagationHandler.setTypeCode(aValue, this);
        onChange();
	}

	public void setSKU(String aValue,
			ProductChangePropagationHandler aProductChangePropagationHandler) {
		// The old SKU is captured before writing so the handler can get both values when they
		// differ. Going from A1 to B2 calls the three-argument setSKU, while A1 to A1 calls the
		// two-argument form.
		String oldSKU = getSKU();
		setAttributeValue(SKUAttribute, aValue);
		putString("SKU", aValue);
		if ( (oldSKU == null && aValue != null) || (oldSKU != null && !oldSKU.equals(aValue)) ) {
			aProductChangePropagationHandler.setSKU(oldSKU, aValue, this);	
		} else {
			aProductChangePropagationHandler.setSKU(aValue, this);
		}		
        onChange();
	}

	public void setOnline(boolean aFlag,
			ProductChangePropagationHandler aProductChangePropagationHandler) {
		// The stored flag is written and the handler is told. The master check of onOnlineChange
		// does not run on this path.
		setAttributeValue(onlineFlagAttribute, new Boolean(aFlag));
		aProductChangePropagationHandler.setOnline(aFlag, this);
		onChange();
	}

	public void setProductTypeID(String aValue,
			ProductChangePropagationHandler aProductChangePropagationHandler) {
		// The category assignment copies are left to the handler instead of onProductTypeIDChange.
		setAttributeValue(productTypeIDAttribute, aValue);
		aProductChangePropagationHandler.setProductTypeID(aValue, this);
		onChange();
	}
	
	public void setAvailable(boolean aFlag,
			ProductChangePropagationHandler aProductChangePropagationHandler) {
		// Availability goes to the handler rather than to onAvailableChange.
		setAttributeValue(availableFlagAttribute, new Boolean(aFlag));
		aProductChangePropagationHandler.setAvailable(aFlag, this);
		onChange();
	}	
	
	/**
	 * Return the application server date for lastSynchronized.
	 */
	public Date getLastSynchronized()
	{
		Date date = getSynchronized();
    	// Converts the stored synchronization date to application server time.
    	return DatabaseDate.convertLastModifiedDate2AppServerDate(date);
	}
	
	/**
	 * Set the application server date for lastSynchronized.
	 */
	public void setLastSynchronized(Date date)
	{
		// Converts the application server date to the stored form before writing it.
		Date convertedDate = DatabaseDate.convertAppServerDate2LastModifiedDate(date);
		setSynchronized(convertedDate);
	}

	public void setOfferedProductID(String aValue,
			ProductChangePropagationHandler aProductChangePropagationHandler) {
		
	}

	public boolean isInPrices(ProductPrice anElement) {
		// Dispatches by price kind. Any other ProductPrice returns false.
		if (anElement instanceof ProductListPrice) {
			return isInListPrices((ProductListPrice) anElement);
		} else if (anElement instanceof ProductCostPrice) {
			return isInCostPrices((ProductCostPrice) anElement);
		}
		return false;
	}

	public int getPricesCount() {
		// The sum of the list price and cost price counts.
		return getListPricesCount() + getCostPricesCount();
	}

	public Iterator createPricesIterator() {
		// List prices first, then cost prices, copied into a new list.
		Collection result = new ArrayList();
		result.addAll(getListPricePOs());
		result.addAll(getCostPricePOs());
		return result.iterator();
	}

	/**
	 * @see com.cyrinor.beehive.xcs.capi.common.LifecycledProduct#isLastOrderDate()
	 */
	public boolean isLastOrderDate()
	{
		boolean lastOrderFlag = false;
		// The ignore switch or a missing effective date gives false. Otherwise the date must be at
		// or before the configured product online date, so a date of 100 with an online date of
		// 100 gives true.
		if(!productConfiguration.getProductIgnoreLastOrderDate())
		{
			Date lastOrderDate = this.getLastOrderDate();
			long previewTime = productConfiguration.getProductOnlineDate().getTime();
			lastOrderFlag = lastOrderDate != null ? lastOrderDate.getTime() <= previewTime : false;
		}
		return lastOrderFlag;
	}
 
	/**
	 * @see com.cyrinor.beehive.xcs.capi.common.LifecycledProduct#isEndOfLife()
	 */
   public boolean isEndOfLife()
	{
	   	boolean isEndOfLife = false;
	   	// Same rule applied to the effective end-of-life date.
	   	if(!productConfiguration.getProductIgnoreEndOfLifeDate())
	   	{
	   		Date endOfLifeDate = this.getEndOfLife();
			long previewTime = productConfiguration.getProductOnlineDate().getTime();
			isEndOfLife = endOfLifeDate != null ? endOfLifeDate.getTime() <= previewTime : false;
	   	}
		return isEndOfLife;
	}

	public void unsetTypeCode(int aCodeBitmap) {
		// Clears the given bits and stores the rest through setTypeCode, so the propagation runs.
		// Code 6 with bitmap 2 leaves 4.
		setTypeCode(getTypeCode() & ~aCodeBitmap);
	}

	@SuppressWarnings("unchecked")
	public Iterator<ImageReference> createImageReferencesIterator() {

		Collection<ImageReference> imageReferences;

		// A new, unsaved product gets an empty list without a query.
		if (isNew()) {
			imageReferences = Collections.EMPTY_LIST;
		} else {
			final ImageReferencePOFactory imageReferenceFactory =
					(ImageReferencePOFactory) NamingMgr.getInstance().lookupFactory(ImageReferencePO.class);

			final String condition = "THIS.UUID = IMAGEPRODUCTASSIGNMENT.IMAGEREFERENCEUUID AND IMAGEPRODUCTASSIGNMENT.PRODUCTUUID = ? AND IMAGEPRODUCTASSIGNMENT.DOMAINID = ?";
			final Object[] args = new Object[] {getUUID(), getDomain().getUUID()};

			// Image references are joined through IMAGEPRODUCTASSIGNMENT on this product's UUID
			// and its domain's UUID.
			imageReferences = imageReferenceFactory.getObjectsBySQLJoin("IMAGEPRODUCTASSIGNMENT", condition, args);
		}

		return imageReferences.iterator();
	}

	public void setPrimaryViewID(String primaryViewID) {
		// Null removes the attribute, which also drops PrimaryViewID from the order-required list
		// through the overridden removeAttribute.
		if( null == primaryViewID) {
			removeAttribute("PrimaryViewID");
		} else {
			putString("PrimaryViewID", primaryViewID);
		}
	}

	public String getPrimaryViewID() {
		// Read through the overridden getString, which records the product in ProductLRUCache.
		return getString("PrimaryViewID");
	}

	/**
	 * Used for returning the master holder
	 */
	public ImageReferenceHolder getMasterHolder() {
	    // This class supplies no master holder.
	    return null;
	}

	public int getOnlineFlag() {
        // The raw stored flag as 1 or 0, with null as 0. No ignore switch or online date rule is
        // applied, unlike isOnline.
        Boolean value = (Boolean)getAttributeValue(onlineFlagAttribute);      
	    return value == null ? 0 : (value.booleanValue() ? 1 : 0);
	}

	public int getAvailableFlag() {
        // The raw stored available flag as 1 or 0, without the ignore-available switch that
        // isAvailable applies.
        Boolean value = (Boolean)getAttributeValue(availableFlagAttribute);      
	    return value == null ? 0 : (value.booleanValue() ? 1 : 0);
	}

	public boolean getOnlineFlagNull() {
    	return getAttributeValue(onlineFlagAttribute) == null;
	}

	public boolean getAvailableFlagNull() {
    	return getAttributeValue(availableFlagAttribute) == null;
	}

}
