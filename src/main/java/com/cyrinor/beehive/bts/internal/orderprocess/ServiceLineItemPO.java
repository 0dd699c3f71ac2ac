package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemGroup;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Persistent object for services
 */
public  class ServiceLineItemPO extends LineItemPO implements ServiceLineItem
{
    // attribute definitions
    /** @ejb.interface-method */
    public static AttributeDescription nameAttribute = null;
    /** @ejb.interface-method */
    public static AttributeDescription taxRateAttribute = null;
    /** @ejb.interface-method */
    public static AttributeDescription basePricePCCodeAttribute = null;
    /** @ejb.interface-method */
    public static AttributeDescription basePricePCValueAttribute = null;
    /** @ejb.interface-method */
    public static AttributeDescription selectedFlagAttribute = null;
    /** @ejb.interface-method */
    public static AttributeDescription basePriceFixedFlagAttribute = null;
    /** @ejb.interface-method */
    public static AttributeDescription basedOnNetPriceFlagAttribute = null;
    /** @ejb.interface-method */
    public static AttributeDescription lineItemCtnrIDAttribute = null;
    /** @ejb.interface-method */
    public static AttributeDescription taxClassCodeAttribute = null;
    /** @ejb.interface-method */
    public static AttributeDescription lineItemGroupIDAttribute = null;
    /** @ejb.interface-method */
    public static AttributeDescription supplierDomainIDAttribute = null;

    /** @ejb.interface-method */
    public static RelationDescription lineItemGroupPORelation = null;
    /** @ejb.interface-method */
    public static RelationDescription lineItemCtnrPORelation = null;
    /** @ejb.interface-method */
    public static RelationDescription attributeValuePOsRelation = null;

    /**
     * Constructor
     *
     * @param factory the associated factory that creates the object
     * @param key the key of the object
     */
    public ServiceLineItemPO(ORMObjectFactory factory, ServiceLineItemPOKey key)
    {
        // Both arguments go straight to LineItemPO; the attribute descriptions this class reads
        // are set separately by ServiceLineItemPOFactory.
        super(factory,key);
    }

    /** @ejb.interface-method */
    public String getFactoryName()
    {
        // Must equal ServiceLineItemPOFactory.FACTORY_NAME, which holds this class's fully
        // qualified name.
        return getClass().getName();
    }

    /** @ejb.interface-method */
    public void load()
    {
        // Loading means re-reading the persistent state through refresh().
        refresh();
    }

    /** @ejb.interface-method */
    @Override
    public void onChange()
    {
        super.onChange();
    }
    
    /**
     * Get the value of name.
     * @return value of name.
     * @ejb.interface-method
     * @ejb.attribute-field name-column="NAME" name-attribute="name"
     */    
    public String getName()
    {
        // A null column reads as an empty string, so use getNameNull to tell "unset" from "empty".
        String value = (String)getAttributeValue(nameAttribute);
        return value != null ? value : "";
    }
    
    /**
     * Set the value of name.
     * @param aValue the new value of name
     * @ejb.interface-method
     */    
    public void setName(String aValue)
    {
        if (setAttributeValue(nameAttribute, aValue)  )
            onChange();
    }
    
    /**
     * Get whether the value of name is null.
     * @return whether name is null
     * @ejb.interface-method 
     */
    public boolean getNameNull()
    {
        return getAttributeValue(nameAttribute) == null;
    }

    
    /**
     * Set the value of name to null.
     * @param aFlag the flag indicating if the value of name is set to null
     * @ejb.interface-method 
     */
    public void setNameNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(nameAttribute, null)  )
            onChange();
    }

    
    
    /**
     * Get the value of taxRate.
     * @return value of taxRate
     * @ejb.interface-method
     * @ejb.attribute-field name-column="TAX_RATE" name-attribute="taxRate"
     */    
    public java.math.BigDecimal getTaxRate()
    {
        BigDecimal value = (BigDecimal)getAttributeValue(taxRateAttribute);
        // A null tax rate reads as zero, so use getTaxRateNull to tell "unset" from a real 0%
        // rate.
        return value != null ? value : new BigDecimal("0");
    }
    
    /**
     * Set the value of taxRate.
     * @param aValue the new value of taxRate
     * @ejb.interface-method
     */    
    public void setTaxRate(java.math.BigDecimal aValue)
    {
        if (setAttributeValue(taxRateAttribute, aValue)  )
            onChange();
    }
    
    /**
     * Get whether the value of taxRate is null.
     * @return whether taxRate is null
     * @ejb.interface-method 
     */
    public boolean getTaxRateNull()
    {
        return getAttributeValue(taxRateAttribute) == null;
    }

    
    /**
     * Set the value of taxRate to null.
     * @param aFlag the flag indicating if the value of taxRate is set to null
     * @ejb.interface-method 
     */
    public void setTaxRateNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(taxRateAttribute, null)  )
            onChange();
    }

    
    
    /**
     * Get the value of basePricePC.
     * @return value of basePricePC.
     * @ejb.interface-method
     */    
    public Money getBasePricePC()
    {
        // The price is stored as two columns, a currency code and an amount, and is rebuilt into a
        // Money on each read.
        String code = (String)getAttributeValue(basePricePCCodeAttribute);
        BigDecimal value = (BigDecimal)getAttributeValue(basePricePCValueAttribute);
        // Each column falls back on its own. For example, a null code with a stored 19.99 gives
        // Money("", 19.99), and both null gives Money("", 0).
        return new Money(code != null ? code : "",value != null ? value : new BigDecimal("0"));
    }
    
    /**
     * Set the value of basePricePC.
     * @param aValue the new value of basePricePC
     * @ejb.interface-method
     */    
    public void setBasePricePC(Money aValue)
    {
        
        // The non-short-circuit | makes both columns always written, even when the first reports
        // no change. onChange then runs once if either changed. aValue must not be null; use
        // setBasePricePCNull to clear.
        if (setAttributeValue(basePricePCCodeAttribute, aValue.getCurrencyMnemonic())
            | setAttributeValue(basePricePCValueAttribute, aValue.getValue()  ))
            onChange();
    }
    
    /**
     * Get whether the value of basePricePC is null.
     * @return whether basePricePC is null
     * @ejb.interface-method 
     */
    public boolean getBasePricePCNull()
    {
        // Counts as null if either column is null, even though getBasePricePC still returns a
        // Money with defaults.
        return ( getAttributeValue(basePricePCCodeAttribute) == null || getAttributeValue(basePricePCValueAttribute) == null);
    }

    
    /**
     * Set the value of basePricePC to null.
     * @param aFlag the flag indicating if the value of basePricePC is set to null
     * @ejb.interface-method 
     */
    public void setBasePricePCNull(boolean aFlag)
    {
        if (!aFlag) return;
        // | rather than || so the amount is cleared even when the code was already null.
        if (setAttributeValue(basePricePCCodeAttribute, null)
            | setAttributeValue(basePricePCValueAttribute, null))
            onChange();
    }

    

    /**
     * Is this lineItem chosen.
     * @return true, if the lineItem is chosen.
     * @ejb.interface-method
     */
    public boolean isSelected()
    {
        Boolean value = (Boolean)getAttributeValue(selectedFlagAttribute);
        // An unset flag reads as false.
        return value != null ? value.booleanValue() : false;
    }

    /**
     * Set the chosen flag of this lineItem
     * @param aFlag the new value of the chosen flag
     * @ejb.interface-method
     */
    public void setSelected(boolean aFlag)
    {
        // onChange runs only when setAttributeValue reports true; the boolean is stored boxed.
        if (setAttributeValue(selectedFlagAttribute, new Boolean(aFlag)))
            onChange();
    }

    
    /**
     * Get the value of basePriceFixedFlag.
     * @return value of basePriceFixedFlag.
     * @ejb.interface-method
     */
    public boolean isBasePriceFixed()
    {
        Boolean value = (Boolean)getAttributeValue(basePriceFixedFlagAttribute);
        return value != null ? value.booleanValue() : false;
    }
    
    /**
     * Set the value of basePriceFixedFlag.
     * @param aFlag the new value of basePriceFixedFlag
     * @ejb.interface-method
     */    
    public void setBasePriceFixed(boolean aFlag)
    {
        if (setAttributeValue(basePriceFixedFlagAttribute, new Boolean(aFlag)))
            onChange();
    }
    
    
    /**
     * Get the value of basedOnNetPriceFlag.
     * @return value of basedOnNetPriceFlag.
     * @ejb.interface-method
     */
    public boolean isBasedOnNetPrice()
    {
        Boolean value = (Boolean)getAttributeValue(basedOnNetPriceFlagAttribute);
        return value != null ? value.booleanValue() : false;
    }
    
    /**
     * Set the value of basedOnNetPriceFlag.
     * @param aFlag the new value of basedOnNetPriceFlag
     * @ejb.interface-method
     */    
    public void setBasedOnNetPrice(boolean aFlag)
    {
        if (setAttributeValue(basedOnNetPriceFlagAttribute, new Boolean(aFlag)))
            onChange();
    }

    
    /**
     * Get the reference to the lineItemCtnr.
     * @return the reference to the lineItemCtnr
     * @ejb.interface-method
     * @ejb.attribute-field name-column="LINEITEMCTNR_ID" name-attribute="lineItemCtnrID" modification-strategy="create"
     */
    public String getLineItemCtnrID()
    {
        // This class has no setter for this ID; the attribute-field tag marks the column
        // create-only.
        String value = (String)getAttributeValue(lineItemCtnrIDAttribute);
        return value != null ? value : "";
    }


    /**
     * Get whether the lineItemCtnr of the ctnr is null.
     * @return whether lineItemCtnrID is null
     * @ejb.interface-method
     */
    public boolean getLineItemCtnrIDNull()
    {
        return getAttributeValue(lineItemCtnrIDAttribute) == null;
    }

    /**
     * Get the  tax class code.
     * @return  tax class code.
     * @ejb.interface-method
     * @ejb.attribute-field name-column="taxclass_code" name-attribute="taxClassCode"  not-null="false" 
     */
    public String getTaxClassCode()
    {
        String value = (String)getAttributeValue(taxClassCodeAttribute);
        return value != null ? value : "";
    }

    /**
     * Set the  tax class code.
     * @param aValue toset tax class code 
     * @ejb.interface-method
     */
    public void setTaxClassCode(String aValue)
    {
        if (setAttributeValue(taxClassCodeAttribute,aValue))
            onChange();
    }

    /**
     * Get whether the  tax class code is null.
     * @return whether  tax class code is null
     * @ejb.interface-method
     */
    public boolean getTaxClassCodeNull()
    {
        return getAttributeValue(taxClassCodeAttribute) == null;
    }

    /**
     * Set whether the  tax class code is null.
     * @param aFlag flag on or off
     * @ejb.interface-method
     */
    public void setTaxClassCodeNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(taxClassCodeAttribute,null))
            onChange();
    }

    /**
     * Get the reference id of the lineItemGroup.
     * @return The lineItemGroupID of the lineItem
     * @see #getLineItemGroup
     * @ejb.interface-method
     * @ejb.attribute-field name-column="LINEITEMGROUP_ID" name-attribute="lineItemGroupID" not-null="false" modification-strategy="dynamic"
     */
    public String getLineItemGroupID()
    {
        // Empty string when the line item is in no group; getLineItemGroupIDNull distinguishes
        // that case.
        String value = (String)getAttributeValue(lineItemGroupIDAttribute);
        return value != null ? value : "";
    }

    /**
     * Get whether the lineItemGroupID is null.
     * @return true, if the lineItemGroupID is nulls
     * @see #getLineItemGroup
     * @ejb.interface-method
     */
    public boolean getLineItemGroupIDNull()
    {
        return getAttributeValue(lineItemGroupIDAttribute) == null;
    }

    /**
     * Get the supplierDomainID of the line item.
     * @return The supplier domain ID
     * @ejb.interface-method
     * @ejb.attribute-field name-column="SUPPLYDOMAIN_REFID" name-attribute="supplierDomainID" not-null="false" modification-strategy="create"
     */
    public String getSupplierDomainID()
    {
        String value = (String)getAttributeValue(supplierDomainIDAttribute);	 	
        return value != null ? value : "";
    }

    /**
     * Sets the supplier domain id according to input
     * 
     * @param aValue to set the value of the supplier domain UUID
     * @ejb.interface-method
     */
    public void setSupplierDomainID(String aValue)
    {
        if (setAttributeValue(supplierDomainIDAttribute,aValue))
            onChange();
    }


    /**
     * Get whether the supplierDomainID is null.
     * @return true, if the supplierDomainID is null
     * @ejb.interface-method
     */
    public boolean getSupplierDomainIDNull()
    {
        return getAttributeValue(supplierDomainIDAttribute) == null;
    }

    /**
     * Sets whether the supplierDomainID is null.
     * 
     * @param aFlag true, if the supplierDomainID should be null
     * @ejb.interface-method
     */
    public void setSupplierDomainIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(supplierDomainIDAttribute,null))
            onChange();
    }

    

    /**
     * Get the association to the lineitem group that this lineitem belongs to.
     * @return the LineItemGroup object.
     * @ejb.interface-method
     * @ejb.relation-description name="lineItemGroupPO" description="the LineItemGroup object "
     */
    public LineItemGroupPO getLineItemGroupPO()
    {
        return ((LineItemGroupPO)getRelatedObject(lineItemGroupPORelation));
    }
    /**
     * Set the association to the lineitem group.
     * @ejb.interface-method
     * @param instance the new object.
     */
    public void setLineItemGroupPO(LineItemGroupPO instance)
    {
        setRelatedObject(lineItemGroupPORelation, instance);
    }

    /**
     * Get the reference to the lineItemCtnr.
     * @return the reference to the lineItemCtnr
     * @ejb.interface-method
     * @ejb.relation-description name="lineItemCtnrPO" description="the lineItemCtnr object "
     */
    public LineItemCtnrPO getLineItemCtnrPO()
    {
        return ((LineItemCtnrPO)getRelatedObject(lineItemCtnrPORelation));
    }

    /**
     * Set the association to the lineItemCtnr object
     * @ejb.interface-method
     * @param instance the new object.
     */
    public void setLineItemCtnrPO(LineItemCtnrPO instance)
    {
        setRelatedObject(lineItemCtnrPORelation, instance);
    }


 /**
     * The related attribute value objects
     * @return Collection of attribute value objects
     * @ejb.interface-method
     * @ejb.relation-description name="attributeValuePOs" description="The related attribute value object"
     */
    public Collection<ServiceLineItemPOAttributeValuePO> getAttributeValuePOs()
    {
        // Unchecked cast: the relation yields an untyped collection, and its elements are assumed
        // to be ServiceLineItemPOAttributeValuePO.
        return (Collection<ServiceLineItemPOAttributeValuePO>) getRelatedObjects(attributeValuePOsRelation);
    }

    /**
     * Tests for a particular element.
     * @param anElement the element to test
     * @return true, if the element is in the collection.
     * @ejb.interface-method 
     */
    public boolean isInAttributeValuePOs(ServiceLineItemPOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }

    /**
     * Returns the number of elements in the collection.
     * @return number of elements in the collection.
     * @ejb.interface-method 
     */
    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }

    /**
     * Returns an iterator for the collection.
     * @ejb.interface-method 
     * @return an iterator for the collection.
     */
    public Iterator<ServiceLineItemPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }



    /**
     * Tests for a particular element.
     * @param anElement the element to test
     * @return true, if the element is in the collection.
     * @ejb.interface-method 
     */
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // Any AttributeValue that is not a ServiceLineItemPOAttributeValuePO fails the cast with
        // ClassCastException, so it does not simply return false.
        return isInAttributeValuePOs((ServiceLineItemPOAttributeValuePO)anElement);
    }

    /**
     * Returns the number of elements in the collection.
     * @return number of elements in the collection.
     * @ejb.interface-method 
     */
    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    /**
     * Returns an iterator for the collection.
     * @ejb.interface-method 
     * @return an iterator for the collection.
     */
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // Generic types are invariant, so the typed iterator cannot be cast directly. The detour
        // through the raw type makes this an unchecked cast.
        return (Iterator<AttributeValue>)(Iterator)createAttributeValuePOsIterator();
    }


    
    /** @ejb.interface-method */
    public Domain getSupplyingDomain()
    {
        // Checked first so no domain lookup happens, and null is returned, when no supplier is
        // recorded.
        if (getSupplierDomainIDNull())
        {
            return null;
        }
        // The manager is looked up through NamingMgr on every call and resolves the stored UUID
        // back into a Domain.
        DomainMgr factory = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        return factory.resolveDomainFromID(getSupplierDomainID());
    }

    /** @ejb.interface-method */
    public void setSupplyingDomain(Domain supplyingDomain)
    {
        // A null domain clears the stored ID; otherwise its UUID is stored, which
        // getSupplyingDomain resolves again.
        if (supplyingDomain == null)
            setSupplierDomainIDNull(true);
        else
            setSupplierDomainID(supplyingDomain.getUUID());
    }

    // ------------------------------------------------------------------------------------------------
    /**
     * Get the selling domain of this line item.
     * 
     * @return the domain of this line item
     * @ejb.interface-method
     */
    public Domain getSellingDomain()
    {
        // The selling domain is the line item's own domain.
        return getDomain();
    }


    /** @ejb.interface-method */
    public void setNetPriceLC(Money aValue)
    {
        // ignored for service line items
    }

    /** @ejb.interface-method */
    public LineItemCtnr getLineItemCtnr()
    {
        return getLineItemCtnrPO();
    }

    /** @ejb.interface-method */
    public void setLineItemCtnr(LineItemCtnr instance)
    {
        // The argument must be a LineItemCtnrPO, else ClassCastException; null passes the cast
        // unchanged.
        setLineItemCtnrPO((LineItemCtnrPO)instance);
    }

    /** @ejb.interface-method */
    public LineItemGroup getLineItemGroup()
    {
        return getLineItemGroupPO();

    }

    /** @ejb.interface-method */
    public void setLineItemGroup(LineItemGroup instance)
    {
        // The argument must be a LineItemGroupPO, else ClassCastException; null passes the cast
        // unchanged.
        setLineItemGroupPO((LineItemGroupPO)instance);
    }


    /**
     * Returns a detailed string representation of the object
     * @return detailed string representation of the object
     * @see PersistentObject#toDescription()
     */
    public String toDescription()
    {
        StringBuffer msg = new StringBuffer();
        msg.append(getClass().getName());
        msg.append(" (");

        // Prints "()" when not selected and "(Selected)" when selected.
        if(isSelected())
        {
            msg.append("Selected");
        }

        msg.append(")\n       BasePricePC:");
        msg.append(getBasePricePC());
        msg.append('\n');

        // Appends super.toString(), not super.toDescription(), after the price line.
        msg.append(super.toString());
        return msg.toString();
    }

    //Dependent Service
    /**
     * @ejb.interface-method
     */
    public boolean isInDependentProductLineItems(ProductLineItem anElement)
    {
        // The test runs against all dependent line items, not only product ones.
        return isInDependentLineItems((LineItem)anElement);
    }
    
    /**
     * 
     * @ejb.interface-method
     */
    public int getDependentProductLineItemsCount()
    {
    	// Counts only dependents that are ProductLineItemPO; other line item types are skipped.
    	// For example, two product and one service dependent give 2. A null iterator counts as 0.
    	Collection<ProductLineItem> pLineItem = new ArrayList<ProductLineItem>();
    	Iterator<LineItem> dependentLineItem = createDependentLineItemsIterator();
    	if(dependentLineItem != null && dependentLineItem.hasNext())
    	{
    		while(dependentLineItem.hasNext())
    		{
    			LineItem lineItem = dependentLineItem.next();
    			if(lineItem instanceof ProductLineItemPO)
    			{
    				pLineItem.add((ProductLineItemPO)lineItem);
    			}
    		}
    	}
    	return pLineItem.size();
    }
    /**
     * @ejb.interface-method
     */
    public Iterator<ProductLineItem> createDependentProductLineItemsIterator()
    {
    	// Returns an iterator over a fresh copy, so removing through it leaves the dependent
    	// relation untouched. Later changes to the relation are not reflected either.
    	Collection<ProductLineItem> pLineItem = new ArrayList<ProductLineItem>();
    	Iterator<LineItem> dependentLineItem = createDependentLineItemsIterator();
    	if(dependentLineItem != null && dependentLineItem.hasNext())
    	{
    		while(dependentLineItem.hasNext())
    		{
    			LineItem lineItem = dependentLineItem.next();
    			if(lineItem instanceof ProductLineItemPO)
    			{
    				pLineItem.add((ProductLineItemPO)lineItem);
    			}
    		}
    	}
    	return pLineItem.iterator();
    }

    /**
     * Add to dependent product line items
     * @ejb.interface-method
     */
    public void addToDependentProductLineItems(ProductLineItem instance)
    {
        // Stored in the general dependent relation, so the item is also seen by the untyped
        // dependent accessors.
        addToDependentLineItems((LineItem)instance);
    }

    /**
     * Remove from dependent product line items
     * @ejb.interface-method
     */
    public void removeFromDependentProductLineItems(ProductLineItem instance)
    {
        removeFromDependentLineItems((LineItem)instance);
    }
    //Dependent Service
    
    /** @ejb.interface-method */
    public ProductLineItem getParentProductLineItem()
    {
        // Returns null when the parent is absent or is not a ProductLineItemPO.
        if(getParentLineItem() instanceof ProductLineItemPO)
        {
            return (ProductLineItem)getParentLineItem();
        }
        else
        {
            return null;
        }
    }
    
    /** @ejb.interface-method */
    public void setParentProductLineItem(ProductLineItem parentProductLineItem)
    {
        // Any ProductLineItem is accepted here, but getParentProductLineItem returns it only if it
        // is a ProductLineItemPO.
        setParentLineItem((LineItem)parentProductLineItem);
    }

}
