package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItem;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethodRepository;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;

/**
 * Persistent line item. Each of the three PC prices is stored as two attributes: a currency code
 * and a value. Local-currency prices are not stored here. They are converted from the PC values
 * through the line item container on every call. The descriptors below are static and shared by
 * all instances.
 */
public abstract class LineItemPO extends ExtensibleObjectPO implements LineItem
{
    /**
     * These stay null until the LineItemPOFactory constructor assigns them. Every accessor in this
     * class relies on that having happened before an instance is read or written.
     */
    public static AttributeDescription netPricePCCodeAttribute = null;
    public static AttributeDescription netPricePCValueAttribute = null;
    public static AttributeDescription taxPCCodeAttribute = null;
    public static AttributeDescription taxPCValueAttribute = null;
    public static AttributeDescription grossPricePCCodeAttribute = null;
    public static AttributeDescription grossPricePCValueAttribute = null;
    public static AttributeDescription shippingMethodIDAttribute = null;
    public static AttributeDescription shipToAddressURNAttribute = null;
    public static AttributeDescription parentLineItemIDAttribute = null;
    public static RelationDescription parentLineItemPORelation = null;
    public static RelationDescription dependentLineItemPOsRelation = null;

    /**
     * Creates a new LineItemPO using a specified keyObject
     * @param factory  The factory on which this instance can operate
     * @param key      the key to initialise this PO
     */
    public LineItemPO(ORMObjectFactory factory, LineItemPOKey key)
    {
        super(factory, key);
    }

    /**
     * Gets the name of the factory which creates this instances.
     * @return the name of the factory
     */
    public String getFactoryName()
    {
        // Returns the runtime subclass name, since this class is abstract.
        return getClass().getName();
    }
    
    /**
     * Loads the object explicitly from persistence.
     * @deprecated use refresh() Method instead
     */
    @Deprecated
    public void load()
    {
        refresh();
    }
    
    /**
     * This method is called when the object status has been changed from persistent to transactional.
     */
    public void onChange()
    {
        super.onChange();
    }

    /**
     * Get the NetPricePC.
     * @return the NetPricePC
     * @see #setNetPricePC
     */
    public Money getNetPricePC()
    {
        // Never returns null. A missing code becomes an empty code and a missing value becomes
        // zero, so an unset price reads as a zero amount. Use getNetPricePCNull to tell an unset
        // price from a real zero.
        String code = (String) getAttributeValue(netPricePCCodeAttribute);
        BigDecimal value = (BigDecimal) getAttributeValue(netPricePCValueAttribute);
        return new Money((code != null ? code : ""), (value != null ? value : new BigDecimal("0")));
    }
    
    /**
     * Set the NetPricePC.
     * @param aValue the NetPricePC to set
     * @see #getNetPricePC
     */
    public void setNetPricePC(Money aValue)
    {
        // The non-short-circuit | makes both attributes be written even when the first call
        // already reports a change. With || the value would be skipped whenever the currency code
        // changed. onChange runs once if either half changed.
        if (setAttributeValue(netPricePCCodeAttribute, aValue.getCurrencyMnemonic()) |
            setAttributeValue(netPricePCValueAttribute, aValue.getValue()))
        {
            onChange();
        }
    }
    
    /**
     * States if the value of the NetPricePC is null.
     * @return Flag if value is null.
     * @see #setNetPricePCNull
     */
    public boolean getNetPricePCNull()
    {
        // True when either half is missing, so a half-written price also counts as null.
        return (getAttributeValue(netPricePCCodeAttribute) == null || getAttributeValue(netPricePCValueAttribute) == null);
    }
    
    /**
     * Sets the flag for the NetPricePC to be null or not null.
     * @param aFlag Flag if value is null <code>true</code> / <code>false</code>.
     * @see #getNetPricePCNull
     */
    public void setNetPricePCNull(boolean aFlag)
    {
        if (!aFlag) return;
        // The | clears the value even when clearing the code already reported a change.
        if (setAttributeValue(netPricePCCodeAttribute, null) | setAttributeValue(netPricePCValueAttribute, null))
        {
            onChange();
        }
    }
    
    /**
     * Get the TaxPC.
     * @return the TaxPC
     * @see #setTaxPC
     */
    public Money getTaxPC()
    {
        // Same rules as getNetPricePC: an unset tax reads as zero with an empty code.
        String code = (String) getAttributeValue(taxPCCodeAttribute);
        BigDecimal value = (BigDecimal) getAttributeValue(taxPCValueAttribute);
        return new Money((code != null ? code : ""), (value != null ? value : new BigDecimal("0")));
    }
    
    /**
     * Set the TaxPC.
     * @param aValue the TaxPC to set
     * @see #getTaxPC
     */
    public void setTaxPC(Money aValue)
    {
        // Both halves are always written, as in setNetPricePC.
        if (setAttributeValue(taxPCCodeAttribute, aValue.getCurrencyMnemonic()) |
            setAttributeValue(taxPCValueAttribute, aValue.getValue()))
        {
            onChange();
        }
    }
    
    /**
     * States if the value of the TaxPC is null.
     * @return Flag if value is null.
     * @see #setTaxPCNull
     */
    public boolean getTaxPCNull()
    {
        return (getAttributeValue(taxPCCodeAttribute) == null || getAttributeValue(taxPCValueAttribute) == null);
    }
    
    /**
     * Sets the flag for the TaxPC to be null or not null.
     * @param aFlag Flag if value is null <code>true</code> / <code>false</code>.
     * @see #getTaxPCNull
     */
    public void setTaxPCNull(boolean aFlag)
    {
        if (!aFlag) return;
        if (setAttributeValue(taxPCCodeAttribute, null) | setAttributeValue(taxPCValueAttribute, null))
        {
            onChange();
        }
    }
    
    /**
     * Get the GrossPricePC.
     * @return the GrossPricePC
     * @see #setGrossPricePC
     */
    public Money getGrossPricePC()
    {
        // Same rules as getNetPricePC: an unset gross price reads as zero with an empty code.
        String code = (String) getAttributeValue(grossPricePCCodeAttribute);
        BigDecimal value = (BigDecimal) getAttributeValue(grossPricePCValueAttribute);
        return new Money((code != null ? code : ""), (value != null ? value : new BigDecimal("0")));
    }
    
    /**
     * Set the GrossPricePC.
     * @param aValue the GrossPricePC to set
     * @see #getGrossPricePC
     */
    public void setGrossPricePC(Money aValue)
    {
        // Both halves are always written, as in setNetPricePC.
        if (setAttributeValue(grossPricePCCodeAttribute, aValue.getCurrencyMnemonic()) |
            setAttributeValue(grossPricePCValueAttribute, aValue.getValue()))
        {
            onChange();
        }
    }
    
    /**
     * States if the value of the GrossPricePC is null.
     * @return Flag if value is null.
     * @see #setGrossPricePCNull
     */
    public boolean getGrossPricePCNull()
    {
        return (getAttributeValue(grossPricePCCodeAttribute) == null || getAttributeValue(grossPricePCValueAttribute) == null);
    }
    
    /**
     * Sets the flag for the GrossPricePC to be null.
     * @param aFlag Flag if value is null <code>true</code> / <code>false</code>.
     * @see #getGrossPricePCNull
     */
    public void setGrossPricePCNull(boolean aFlag)
    {
        if (!aFlag) return;
        if (setAttributeValue(grossPricePCCodeAttribute, null) | setAttributeValue(grossPricePCValueAttribute, null))
        {
            onChange();
        }
    }
    
    /**
     * Gets the ShipToAddress.
     * @return the ShipToAddress
     * @see #setShipToAddress
     */
    @Deprecated
    public Address getShipToAddress()
    {
        // Reads the raw attribute rather than getShipToAddressURN. An unset URN returns null
        // without touching the container, while an empty URN is still looked up.
        String shipToAddressID = (String) getAttributeValue(shipToAddressURNAttribute);
        if (shipToAddressID != null)
        {
            return getLineItemCtnrPO().getBuyerAddress(shipToAddressID);
        }
        return null;
    }
    
    /**
     * Gets the ShippingMethodID.
     * @return the ShippingMethodID
     * @see #setShippingMethodID
     */
    public String getShippingMethodID()
    {
        // An unset ID reads as an empty string. Use getShippingMethodIDNull to tell the two apart.
        String value = (String) getAttributeValue(shippingMethodIDAttribute);
        return (value != null ? value : "");
    }

    /**
     * Sets the ShippingMethodID.
     * @param aValue the ShippingMethodID to set
     * @see #getShippingMethodID
     */
    public void setShippingMethodID(String aValue)
    {
        if (setAttributeValue(shippingMethodIDAttribute, aValue))
        {
            onChange();
        }
    }
    
    /**
     * States if the value of the ShippingMethodID is null.
     * @return Flag if value is null.
     * @see #setShippingMethodIDNull
     */
    public boolean getShippingMethodIDNull()
    {
        return getAttributeValue(shippingMethodIDAttribute) == null;
    }
    
    /**
     * Sets the flag for the ShippingMethodID to be null or not null.
     * @param aFlag Flag if value is null <code>true</code> / <code>false</code>.
     * @see #getShippingMethodIDNull
     */
    public void setShippingMethodIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(shippingMethodIDAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Get the ShipToAddressID.
     * @return the ShipToAddressID
     * @see #setShipToAddressID
     * @deprecated use {@link #getShipToAddressURN()} instead
     */
    @Deprecated
    public String getShipToAddressID()
    {
        return getShipToAddressURN();
    }
    
    /**
     * Set the ShipToAddressID.
     * @param aValue the ShipToAddressID to set
     * @see #getShipToAddressID
     * @deprecated use {@link #setShipToAddressURN(String)} instead
     */
    @Deprecated
    public void setShipToAddressID(String aValue)
    {
        setShipToAddressURN(aValue);
    }
    
    /**
     * States if the value of the ShipToAddressID is null.
     * @return Flag if value is null.
     * @see #setShipToAddressIDNull
     * @deprecated use {@link #getShipToAddressURNNull()} instead
     */
    @Deprecated
    public boolean getShipToAddressIDNull()
    {
        return getShipToAddressURNNull();
    }
    
    /**
     * Sets the flag for the ShipToAddressID to be null or not null.
     * @param aFlag Flag if value is null <code>true</code> / <code>false</code>.
     * @see #getShipToAddressIDNull
     * @deprecated use {@link #setShipToAddressURNNull(boolean)} instead
     */
    @Deprecated
    public void setShipToAddressIDNull(boolean aFlag)
    {
        setShipToAddressURNNull(aFlag);
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.orderprocess.LineItem#getShipToAddressURN()
     */
    public String getShipToAddressURN()
    {
        // An unset URN reads as an empty string. Use getShipToAddressURNNull to tell the two
        // apart.
        String value = (String) getAttributeValue(shipToAddressURNAttribute);
        return (value != null ? value : "");
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.orderprocess.LineItem#setShipToAddressURN(java.lang.String)
     */
    public void setShipToAddressURN(String aValue)
    {
        if (setAttributeValue(shipToAddressURNAttribute, aValue))
        {
            onChange();
        }
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.orderprocess.LineItem#getShipToAddressURNNull()
     */
    public boolean getShipToAddressURNNull()
    {
        return getAttributeValue(shipToAddressURNAttribute) == null;
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.orderprocess.LineItem#setShipToAddressURNNull(boolean)
     */
    public void setShipToAddressURNNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(shipToAddressURNAttribute, null))
        {
            onChange();
        }
    }
    
    /**
     * Gets the associated ShippingMethod.
     * @return the ShippingMethod
     * @see #setShippingMethod
     */
    public ShippingMethod getShippingMethod()
    {
        // Reads the raw attribute, so an unset ID returns null instead of looking up an empty ID.
        String shippingMethodID = (String) getAttributeValue(shippingMethodIDAttribute);
        if (shippingMethodID != null)
        {
            // The repository is fetched by name from the current application context on every
            // call. The lookup is scoped to the site of this object's domain.
            ShippingMethodRepository repository = AppContextUtil.getCurrentAppContext().getApp().getNamedObject("shippingMethodRepository");
            return repository.get(shippingMethodID, getDomain().getSite());
        }
        return null;
    }

    /**
     * Sets the ShippingMethod.
     * @param shippingMethod the ShippingMethod
     * @see #getShippingMethod
     */
    public void setShippingMethod(ShippingMethod shippingMethod)
    {
        // A null method clears the stored ID rather than storing an empty one.
        if (shippingMethod != null)
        {
            setShippingMethodID(shippingMethod.getId());
        }
        else
        {
            setShippingMethodIDNull(true);
        }
    }
    
    /**
     * Sets the ShipToAddress.
     * @param address the ShipToAddress
     * @see #getShipToAddress
     */
    @Deprecated
    public void setShipToAddress(Address address)
    {
        setShipToAddressURN(address.getAddressID());
    }

    /**
     * Get the ParentLineItemID.
     * @return the ParentLineItemID
     */
    public String getParentLineItemID()
    {
        // An unset parent reads as an empty string. isDependent uses the null check, so an item
        // whose parent ID is an empty string still counts as dependent.
        String value = (String) getAttributeValue(parentLineItemIDAttribute);
        return (value != null ? value : "");
    }
    
    /**
     * States if the value of the ParentLineItemID is null.
     * @return Flag if value is null.
     */
    public boolean getParentLineItemIDNull()
    {
        return getAttributeValue(parentLineItemIDAttribute) == null;
    }
    
    /**
     * Get the ParentLineItemPO using the class implementation.
     * @return the related LineItemPO as an extent of LineItemPO
     * @see #setParentLineItemPO(LineItemPO)
     */
    public LineItemPO getParentLineItemPO()
    {
        return (LineItemPO) getRelatedObject(parentLineItemPORelation);
    }
    
    /**
     * Set the ParentLineItemPO.
     * @param instance the LineItemPO to be related
     * @see #getParentLineItemPO
     */
    public void setParentLineItemPO(LineItemPO instance)
    {
        setRelatedObject(parentLineItemPORelation, instance);
    }

    /**
     * Get the ParentLineItem using the Interface.
     * @return the related LineItem
     * @see #setParentLineItem(LineItem)
     */
    public LineItem getParentLineItem()
    {
        return getParentLineItemPO();
    }
    
    /**
     * Set the Parent LineItem.
     * @param parentLineItem the LineItemPO to be related
     * @see #getParentLineItem
     */
    public void setParentLineItem(LineItem parentLineItem)
    {
        // The cast requires a LineItemPO, so other LineItem implementations throw
        // ClassCastException. Null passes the cast and is handed on.
        setParentLineItemPO((LineItemPO) parentLineItem);
    }
    
    /**
     * @return the related LineItemPOs
     */
    public Collection<LineItemPO> getDependentLineItemPOs()
    {
        return getRelatedObjects(dependentLineItemPOsRelation);
    }
    
    /**
     * Is an instance of LineItemPO in this relation.
     * @param anElement the LineItemPO to be checked
     * @return <code>true</code> if instance is part of this relation, <code>false</code> otherwise
     */
    public boolean isInDependentLineItemPOs(LineItemPO anElement)
    {
        return getDependentLineItemPOs().contains(anElement);
    }
    
    /**
     * Get the number of elements in this relation.
     * @return the number of elements in the relation
     */
    public int getDependentLineItemPOsCount()
    {
        return getDependentLineItemPOs().size();
    }
    
    /**
     * Create an iterator over the related LineItemPO instances.
     * @return an Iterator over the related LineItemPO instances
     */
    public Iterator<LineItemPO> createDependentLineItemPOsIterator()
    {
        return getDependentLineItemPOs().iterator();
    }
    
    /**
     * Add a LineItemPO to this relation.
     * @param instance the LineItemPO to be related
     */
    public void addToDependentLineItemPOs(LineItemPO instance)
    {
        // Null is rejected here, before the relation is touched.
        if (instance == null) throw new NullPointerException("LineItemPO parameter is null.");
        addToRelatedObjects(dependentLineItemPOsRelation, instance);
    }
    
    /**
     * Remove a LineItemPO from this relation.
     * @param instance the LineItemPO to be unrelated
     */
    public void removeFromDependentLineItemPOs(LineItemPO instance)
    {
        if (instance == null) throw new NullPointerException("LineItemPO parameter is null.");
        removeFromRelatedObjects(dependentLineItemPOsRelation, instance);
    }
    
    /**
     * Is an instance of LineItem in this relation.
     * @param anElement the LineItem to be checked
     * @return <code>true</code> if instance is part of this relation, <code>false</code> otherwise
     */
    public boolean isInDependentLineItems(LineItem anElement)
    {
        // Same cast rule as setParentLineItem.
        return isInDependentLineItemPOs((LineItemPO) anElement);
    }
    
    /**
     * Get the number of elements in this relation.
     * @return the number of elements in the relation
     */
    public int getDependentLineItemsCount()
    {
        return getDependentLineItemPOsCount();
    }
    
    /**
     * Create an iterator over the related LineItem instances.
     * @return an Iterator over the related LineItem instances
     */
    public Iterator<LineItem> createDependentLineItemsIterator()
    {
        // The raw cast holds because every LineItemPO is a LineItem. The same iterator is
        // returned, not a copy.
        return (Iterator) createDependentLineItemPOsIterator();
    }
    
    /**
     * Add a LineItem to this relation.
     * @param instance the LineItem to be related
     */
    public void addToDependentLineItems(LineItem instance)
    {
        // Same cast rule as setParentLineItem. A null instance reaches the null check in
        // addToDependentLineItemPOs.
        addToDependentLineItemPOs((LineItemPO) instance);
    }
    
    /**
     * Remove a LineItem from this relation.
     * @param instance the LineItem to be unrelated
     */
    public void removeFromDependentLineItems(LineItem instance)
    {
        removeFromDependentLineItemPOs((LineItemPO) instance);
    }
    
    /**
     * @return the related LineItemCtnrPO
     */
    public abstract LineItemCtnrPO getLineItemCtnrPO();
    
    /**
     * @return the related Domain
     */
    public abstract Domain getSellingDomain();
    
    /**
     * @return the related Domain
     */
    public abstract Domain getSupplyingDomain();
    
    /**
     * The group of this line item.
     * @return the related LineItemGroupPO
     */
    
    public abstract LineItemGroupPO getLineItemGroupPO();
    
    /**
     * Set the related LineItemGroupPO.
     * @param instance the LineItemGroupPO to be related
     * @see #getLineItemGroupPO()
     */
    public abstract void setLineItemGroupPO(LineItemGroupPO instance);
    
    /**
     * States whether the line item is based on net price or not.
     * If <code>true</code> then the net price is known, otherwise the gross price is known.
     * @return <code>true</code> if based on net price, <code>false</code> otherwise
     */
    public abstract boolean isBasedOnNetPrice();
    
    /**
     * The tax class code for this line item.
     * @return the TaxClassCode for this LineItem
     * @see #setTaxClassCode
     */
    public abstract String getTaxClassCode();

    /**
     * The tax class code for this line item
     * @param taxClassCode the TaxClassCode for this LineItem
     * @see #getTaxClassCode
     */
    public abstract void setTaxClassCode(String taxClassCode);

    /**
     * The tax rate for this line item, based on current Tax setting.
     * @return the TaxRate
     * @see #setTaxRate
     */
    public abstract BigDecimal getTaxRate();

    /**
     * The tax rate for this line item, based on current Tax setting.
     * @param taxRate the TaxRate
     * @see #getTaxRate
     */
    public abstract void setTaxRate(BigDecimal taxRate);

    /**
     * The net price for all items of the LineItem in local currency.
     * Same as NetPricePC, but in local currency.
     * @return the netPrice in local currency
     * @see #setNetPriceLC
     */
    public Money getNetPriceLC()
    {
        // Converted on each call from the stored PC value. An unset PC price is passed to the
        // converter as zero with an empty currency code.
        return getLineItemCtnrPO().convertPCtoLC(getNetPricePC());
    }

    /**
     * The net price for all items of the LineItem in local currency.
     * Same as NetPricePC, but in local currency.
     * @param netPriceLC the netPrice in local currency
     * @see #getNetPriceLC
     */
    public abstract void setNetPriceLC(Money netPriceLC);
    
    /**
     * The tax for all items of the LineItem in local currency.
     * Same as TaxPC, but in local currency.
     * @return the tax in local currency
     */
    public Money getTaxLC()
    {
        return getLineItemCtnrPO().convertPCtoLC(getTaxPC());
    }

    /**
     * The gross price for all items of the LineItem in local currency.
     * Same as GrossPricePC, but in local currency.
     * @return the grossPrice in local currency
     */
    public Money getGrossPriceLC()
    {
        return getLineItemCtnrPO().convertPCtoLC(getGrossPricePC());
    }
    
    /**
     * Converts the item to the domain object.
     * Helper method.
     * @return the line item as domain object
     */
    private LineItem getMyInterface()
    {
        // This cast always succeeds, because the class implements LineItem.
        return (LineItem) this;
    }

    /**
     * Creates a string that describes this object.
     * @return the description of the prices and taxes
     */
    public String toDescription()
    {
        StringBuffer msg = new StringBuffer();
        String string_value = getMyInterface().getTaxClassCode();
        int count = string_value.length();
        // Codes shorter than 8 characters are padded on the left to 8 and bracketed. For example,
        // "A1" becomes six spaces followed by "[A1]". Codes of 8 or more characters are used as
        // they are, without brackets.
        if (count < 8)
        {
            string_value = new String("        ").substring(count).concat("[").concat(string_value).concat("]");
        }

        // Each of the three lines starts with the same 30-space prefix, so the columns line up.
        msg.append("                              ");
        msg.append("       GrossPriceLC:" + getMyInterface().getGrossPriceLC());
        msg.append("       GrossPricePC:" + getMyInterface().getGrossPricePC() +"\n");
        msg.append("                              ");
        msg.append("         NetPriceLC:" + getMyInterface().getNetPriceLC());
        msg.append("         NetPricePC:" + getMyInterface().getNetPricePC() +"\n");
        msg.append("                              ");
        msg.append(" " + string_value + "  TaxLC:" + getMyInterface().getTaxLC());
        msg.append("             TaxPC:" + getMyInterface().getTaxPC()+"\n");
        return msg.toString();
    }
    
    /**
     * Returns <code>true</code> if the <code>LineItemPO</code> depends on any other {@link LineItemPO} instances.
     * @return true, if the <code>LineItemPO</code> depends on another {@link LineItemPO}.
     */
    public boolean isDependent()
    {
        // Decided only from the stored parent ID attribute. The parent relation is not loaded.
        return !getParentLineItemIDNull();
    }
}
