/*
 * Implements ProductLineItem as an ORM-backed object whose typed getters and setters each read or
 * write one or two columns through getAttributeValue and setAttributeValue, keyed by the static
 * AttributeDescription fields. Setters call onChange only when setAttributeValue returns true.
 * Most getters turn a missing value into an empty string, zero or false, so the paired ...Null
 * methods are the only way to tell an unset column from a stored default. Quantity, Money and
 * ProductRef values each span two columns that are written together. The remaining methods resolve
 * related objects through the LineItemCtnrPO and through managers looked up by name from
 * NamingMgr, filter the inherited dependent and parent line items by type, and flatten nested
 * bundled items into one concatenated iterator.
 */
package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.util.ConcatenationIterator;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class ProductLineItemPO extends LineItemPO implements ProductLineItem
{
    public ProductLineItemPO(ORMObjectFactory ormObjectFactory, ProductLineItemPOKey pk)
    {
        // Hands the factory and primary key straight to LineItemPO; this class adds no instance
        // state of its own.
        super(ormObjectFactory, pk);
    }

    @Override
    public String getFactoryName()
    {
        // Uses the runtime class, so a subclass reports its own class name rather than this one.
        return getClass().getName();
    }

    public void load()
    {
        // Adds nothing beyond delegating to refresh.
        refresh();
    }

    @Override
    public void onChange()
    {
        super.onChange();
    }

    /**
     * This class never assigns these descriptions; each accessor below passes one as the key to
     * getAttributeValue or setAttributeValue, so they have to hold real descriptions before any
     * accessor is called. Two-column values (quantities, prices, product refs) use a Unit/Code or
     * SKU field together with a Value or DomainName field.
     */
    public static AttributeDescription productNameAttribute = null;
    public static AttributeDescription productShortDescriptionAttribute = null;
    public static AttributeDescription productThumbnailAttribute = null;
    public static AttributeDescription quantityUnitAttribute = null;
    public static AttributeDescription quantityValueAttribute = null;
    public static AttributeDescription selectedQuantityUnitAttribute = null;
    public static AttributeDescription selectedQuantityValueAttribute = null;
    public static AttributeDescription minOrderQuantityUnitAttribute = null;
    public static AttributeDescription minOrderQuantityValueAttribute = null;
    public static AttributeDescription maxOrderQuantityUnitAttribute = null;
    public static AttributeDescription maxOrderQuantityValueAttribute = null;
    public static AttributeDescription stepQuantityUnitAttribute = null;
    public static AttributeDescription stepQuantityValueAttribute = null;
    public static AttributeDescription positionAttribute = null;
    public static AttributeDescription taxRateAttribute = null;
    public static AttributeDescription basePriceFixedFlagAttribute = null;
    public static AttributeDescription basedOnNetPriceFlagAttribute = null;
    public static AttributeDescription bundleFlagAttribute = null;
    public static AttributeDescription singleBasePricePCCodeAttribute = null;
    public static AttributeDescription singleBasePricePCValueAttribute = null;
    public static AttributeDescription singlePricePCCodeAttribute = null;
    public static AttributeDescription singlePricePCValueAttribute = null;
    public static AttributeDescription netPriceLCCodeAttribute = null;
    public static AttributeDescription netPriceLCValueAttribute = null;
    public static AttributeDescription originIDAttribute = null;
    public static AttributeDescription lineItemCtnrIDAttribute = null;
    public static AttributeDescription quoteIDAttribute = null;
    public static AttributeDescription offerProductRefProductSKUAttribute = null;
    public static AttributeDescription offerProductRefDomainNameAttribute = null;
    public static AttributeDescription definitionProductRefProductSKUAttribute = null;
    public static AttributeDescription definitionProductRefDomainNameAttribute = null;
    public static AttributeDescription taxClassCodeAttribute = null;
    public static AttributeDescription supplierDomainIDAttribute = null;
    public static AttributeDescription shipFromAddressURNAttribute = null;
    public static AttributeDescription lineItemGroupIDAttribute = null;
    public static AttributeDescription statusAttribute = null;
    public static AttributeDescription status2Attribute = null;
    public static AttributeDescription adhocFlagAttribute = null;
    public static AttributeDescription priceQuantityValueAttribute = null;
    public static AttributeDescription mergeGroupAttribute = null;
    public static AttributeDescription computedItemIDAttribute = null;
    public static AttributeDescription desiredDeliveryDateAttribute = null;
    /**
     * Keys for the inherited getRelatedObject, getRelatedObjects, addToRelatedObjects and
     * removeFromRelatedObjects calls further down.
     */
    public static RelationDescription lineItemCtnrPORelation = null;
    public static RelationDescription lineItemGroupPORelation = null;
    public static RelationDescription bundledProductLineItemPOsRelation = null;
    public static RelationDescription attributeValuePOsRelation = null;

    public String getProductName()
    {
        // A missing name comes back as an empty string, so a caller who has to tell an unset name
        // from an empty one uses getProductNameNull.
        String value = (String)getAttributeValue(productNameAttribute);
        return value != null ? value : "";
    }

    public void setProductName(String aValue)
    {
        // onChange runs only when setAttributeValue returns true; a false result skips it.
        if (setAttributeValue(productNameAttribute, aValue)) onChange();
    }

    public boolean getProductNameNull()
    {
        return getAttributeValue(productNameAttribute) == null;
    }

    public void setProductNameNull(boolean aFlag)
    {
        // A false flag does nothing at all: it never restores a value, it only skips the clear.
        // The same holds for every set...Null method in this class.
        if (aFlag && setAttributeValue(productNameAttribute, null)) onChange();
    }

    public String getProductShortDescription()
    {
        // Same empty-string default as the product name.
        String value = (String)getAttributeValue(productShortDescriptionAttribute);
        return value != null ? value : "";
    }

    public void setProductShortDescription(String aValue)
    {
        if (setAttributeValue(productShortDescriptionAttribute, aValue)) onChange();
    }

    public boolean getProductShortDescriptionNull()
    {
        return getAttributeValue(productShortDescriptionAttribute) == null;
    }

    public void setProductShortDescriptionNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(productShortDescriptionAttribute, null)) onChange();
    }

    public String getProductThumbnail()
    {
        // An unset thumbnail and a stored empty string both read as "" here.
        String value = (String) getAttributeValue(productThumbnailAttribute);
        return value != null ? value : "";
    }

    public void setProductThumbnail(String aValue)
    {
        if (setAttributeValue(productThumbnailAttribute, aValue)) onChange();
    }

    public boolean getProductThumbnailNull()
    {
        return getAttributeValue(productThumbnailAttribute) == null;
    }

    public void setProductThumbnailNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(productThumbnailAttribute, null)) onChange();
    }

    public Quantity getQuantity()
    {
        // Both halves are read separately and replaced by defaults when missing; for example a
        // stored value 5 with no unit yields a Quantity of 5 with unit "", while getQuantityNull
        // reports true.
        BigDecimal value = (BigDecimal)getAttributeValue(quantityValueAttribute);
        String unit = (String)getAttributeValue(quantityUnitAttribute);

        return new Quantity
        (
            value != null ? value : new BigDecimal("0"),
            unit != null ? unit : ""
        );
    }

    public void setQuantity(Quantity aValue)
    {
        // The single | evaluates both setAttributeValue calls, so unit and value are always both
        // written; a short-circuit || would skip the value column whenever the unit call returned
        // true. onChange still fires only once. aValue has to be non-null because its getters are
        // called directly.
        if (
            setAttributeValue(quantityUnitAttribute, aValue.getUnit()) |
            setAttributeValue(quantityValueAttribute, aValue.getValue())
        ) onChange();
    }

    public boolean getQuantityNull()
    {
        // True when either half is missing, so a half-written quantity counts as null even though
        // getQuantity still builds a value from defaults.
        return getAttributeValue(quantityUnitAttribute) == null || getAttributeValue(quantityValueAttribute) == null;
    }

    public void setQuantityNull(boolean aFlag)
    {
        // Returns before touching either column, so a false flag leaves the stored quantity as it
        // is.
        if (!aFlag) return;
        if (
            setAttributeValue(quantityUnitAttribute, null) |
            setAttributeValue(quantityValueAttribute, null)
        ) onChange();
    }

    public Quantity getSelectedQuantity()
    {
        // Same two-column pattern as getQuantity, read from the selected-quantity columns.
        BigDecimal value = (BigDecimal)getAttributeValue(selectedQuantityValueAttribute);
        String unit = (String)getAttributeValue(selectedQuantityUnitAttribute);

        return new Quantity
        (
            value != null ? value : new BigDecimal("0"),
            unit != null ? unit : ""
        );
    }

    public void setSelectedQuantity(Quantity aValue)
    {
        // Both selected-quantity columns are written, one onChange at most.
        if (
            setAttributeValue(selectedQuantityUnitAttribute, aValue.getUnit()) |
            setAttributeValue(selectedQuantityValueAttribute, aValue.getValue())
        ) onChange();
    }

    public boolean getSelectedQuantityNull()
    {
        return getAttributeValue(selectedQuantityUnitAttribute) == null || getAttributeValue(selectedQuantityValueAttribute) == null;
    }

    public void setSelectedQuantityNull(boolean aFlag)
    {
        if (!aFlag) return;
        if (
            setAttributeValue(selectedQuantityUnitAttribute, null) |
            setAttributeValue(selectedQuantityValueAttribute, null)
        ) onChange();
    }

    public Quantity getMinOrderQuantity()
    {
        // An unset minimum reads as 0 with unit "", so it looks the same as a stored zero unless
        // getMinOrderQuantityNull is checked.
        BigDecimal value = (BigDecimal)getAttributeValue(minOrderQuantityValueAttribute);
        String unit = (String)getAttributeValue(minOrderQuantityUnitAttribute);

        return new Quantity
        (
            value != null ? value : new BigDecimal("0"),
            unit != null ? unit : ""
        );
    }

    public void setMinOrderQuantity(Quantity aValue)
    {
        if (
            setAttributeValue(minOrderQuantityUnitAttribute, aValue.getUnit()) |
            setAttributeValue(minOrderQuantityValueAttribute, aValue.getValue())
        ) onChange();
    }

    public boolean getMinOrderQuantityNull()
    {
        return getAttributeValue(minOrderQuantityUnitAttribute) == null || getAttributeValue(minOrderQuantityValueAttribute) == null;
    }

    public void setMinOrderQuantityNull(boolean aFlag)
    {
        if (!aFlag) return;
        if (
            setAttributeValue(minOrderQuantityUnitAttribute, null) |
            setAttributeValue(minOrderQuantityValueAttribute, null)
        ) onChange();
    }

    public Quantity getMaxOrderQuantity()
    {
        // An unset maximum also reads as 0, which is only distinguishable from a real zero through
        // getMaxOrderQuantityNull.
        BigDecimal value = (BigDecimal)getAttributeValue(maxOrderQuantityValueAttribute);
        String unit = (String)getAttributeValue(maxOrderQuantityUnitAttribute);

        return new Quantity
        (
            value != null ? value : new BigDecimal("0"),
            unit != null ? unit : ""
        );
    }

    public void setMaxOrderQuantity(Quantity aValue)
    {
        if (
            setAttributeValue(maxOrderQuantityUnitAttribute, aValue.getUnit()) |
            setAttributeValue(maxOrderQuantityValueAttribute, aValue.getValue())
        ) onChange();
    }

    public boolean getMaxOrderQuantityNull()
    {
        return getAttributeValue(maxOrderQuantityUnitAttribute) == null || getAttributeValue(maxOrderQuantityValueAttribute) == null;
    }

    public void setMaxOrderQuantityNull(boolean aFlag)
    {
        if (!aFlag) return;
        if (
            setAttributeValue(maxOrderQuantityUnitAttribute, null) |
            setAttributeValue(maxOrderQuantityValueAttribute, null)
        ) onChange();
    }

    public Quantity getStepQuantity()
    {
        // An unset step reads as 0 with unit ""; getStepQuantityNull tells it apart from a stored
        // zero.
        BigDecimal value = (BigDecimal)getAttributeValue(stepQuantityValueAttribute);
        String unit = (String)getAttributeValue(stepQuantityUnitAttribute);

        return new Quantity
        (
            value != null ? value : new BigDecimal("0"),
            unit != null ? unit : ""
        );
    }

    public void setStepQuantity(Quantity aValue)
    {
        if (
            setAttributeValue(stepQuantityUnitAttribute, aValue.getUnit()) |
            setAttributeValue(stepQuantityValueAttribute, aValue.getValue())
        ) onChange();
    }

    public boolean getStepQuantityNull()
    {
        return getAttributeValue(stepQuantityUnitAttribute) == null || getAttributeValue(stepQuantityValueAttribute) == null;
    }

    public void setStepQuantityNull(boolean aFlag)
    {
        if (!aFlag) return;
        if (
            setAttributeValue(stepQuantityUnitAttribute, null) |
            setAttributeValue(stepQuantityValueAttribute, null)
        ) onChange();
    }

    public int getPosition()
    {
        Integer value = (Integer)getAttributeValue(positionAttribute);
        // An unset position reads as 0.
        return value != null ? value.intValue() : 0;
    }

    public void setPosition(int aValue)
    {
        // Boxes the int so it can pass through the generic setter.
        if (setAttributeValue(positionAttribute, new Integer(aValue))) onChange();
    }

    public boolean getPositionNull()
    {
        return getAttributeValue(positionAttribute) == null;
    }

    public void setPositionNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(positionAttribute, null)) onChange();
    }

    public BigDecimal getTaxRate()
    {
        BigDecimal value = (BigDecimal) getAttributeValue(taxRateAttribute);
        // An unset tax rate reads as 0, the same as a stored rate of zero.
        return value != null ? value : new BigDecimal("0");
    }

    public void setTaxRate(BigDecimal aValue)
    {
        if (setAttributeValue(taxRateAttribute, aValue)) onChange();
    }

    public boolean getTaxRateNull()
    {
        return getAttributeValue(taxRateAttribute) == null;
    }

    public void setTaxRateNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(taxRateAttribute, null)) onChange();
    }

    public boolean isBasePriceFixed()
    {
        Boolean value = (Boolean) getAttributeValue(basePriceFixedFlagAttribute);
        // A missing flag reads as false; this class has no matching Null accessor, so an unset
        // flag and a stored false look the same to callers.
        return (value != null) ? value.booleanValue() : false;
    }

    public void setBasePriceFixed (boolean aFlag)
    {
        // Always stores a boxed flag, so calling this with false on an unset column writes an
        // explicit false.
        if (setAttributeValue(basePriceFixedFlagAttribute, new Boolean(aFlag))) onChange();
    }

    public boolean isBasedOnNetPrice()
    {
        Boolean value = (Boolean)getAttributeValue(basedOnNetPriceFlagAttribute);
        // Missing flag reads as false, like the other boolean flags here.
        return value != null ? value.booleanValue() : false;
    }

    public void setBasedOnNetPrice(boolean aFlag)
    {
        if (setAttributeValue(basedOnNetPriceFlagAttribute, new Boolean(aFlag))) onChange();
    }

    public boolean isBundle()
    {
        Boolean value = (Boolean)getAttributeValue(bundleFlagAttribute);
        // Missing flag reads as false.
        return value != null ? value.booleanValue() : false;
    }

    public void setBundle(boolean aFlag)
    {
        if (setAttributeValue(bundleFlagAttribute, new Boolean(aFlag))) onChange();
    }

    public Money getSingleBasePricePC()
    {
        String code = (String)getAttributeValue(singleBasePricePCCodeAttribute);
        BigDecimal value = (BigDecimal)getAttributeValue(singleBasePricePCValueAttribute);

        // Money takes the code first and the value second, the reverse of the Quantity constructor
        // order; missing parts become "" and 0.
        return new Money
        (
            code != null ? code : "",
            value != null ? value : new BigDecimal("0")
        );
    }

    public void setSingleBasePricePC(Money aValue)
    {
        // Writes the currency mnemonic and the value together through the non-short-circuit |, so
        // both columns are always updated.
        if (
            setAttributeValue(singleBasePricePCCodeAttribute, aValue.getCurrencyMnemonic()) |
            setAttributeValue(singleBasePricePCValueAttribute, aValue.getValue())
        ) onChange();
    }

    public boolean getSingleBasePricePCNull()
    {
        // True when either the code or the value column is missing.
        return getAttributeValue(singleBasePricePCCodeAttribute) == null || getAttributeValue(singleBasePricePCValueAttribute) == null;
    }

    public void setSingleBasePricePCNull(boolean aFlag)
    {
        if (!aFlag) return;
        if (
            setAttributeValue(singleBasePricePCCodeAttribute, null) |
            setAttributeValue(singleBasePricePCValueAttribute, null)
        ) onChange();
    }

    public Money getSinglePricePC()
    {
        String code = (String)getAttributeValue(singlePricePCCodeAttribute);
        BigDecimal value = (BigDecimal)getAttributeValue(singlePricePCValueAttribute);

        // Same code-then-value construction and defaults as getSingleBasePricePC.
        return new Money
        (
            code != null ? code : "",
            value != null ? value : new BigDecimal("0")
        );
    }

    public void setSinglePricePC(Money aValue)
    {
        // Both price columns are always written together.
        if (
            setAttributeValue(singlePricePCCodeAttribute, aValue.getCurrencyMnemonic()) |
            setAttributeValue(singlePricePCValueAttribute, aValue.getValue())
        ) onChange();
    }

    public boolean getSinglePricePCNull()
    {
        return getAttributeValue(singlePricePCCodeAttribute) == null || getAttributeValue(singlePricePCValueAttribute) == null;
    }

    public void setSinglePricePCNull(boolean aFlag)
    {
        if (!aFlag) return;
        if (
            setAttributeValue(singlePricePCCodeAttribute, null) |
            setAttributeValue(singlePricePCValueAttribute, null)
        ) onChange();
    }

    public Money getNetPriceLC()
    {
        String code = (String)getAttributeValue(netPriceLCCodeAttribute);
        BigDecimal value = (BigDecimal)getAttributeValue(netPriceLCValueAttribute);

        // Missing code or value become "" and 0.
        return new Money
        (
            code != null ? code : "",
            value != null ? value : new BigDecimal("0")
        );
    }

    public void setNetPriceLC(Money aValue)
    {
        // Both columns are always written together.
        if (
            setAttributeValue(netPriceLCCodeAttribute, aValue.getCurrencyMnemonic()) |
            setAttributeValue(netPriceLCValueAttribute, aValue.getValue())
        ) onChange();
    }

    public boolean getNetPriceLCNull()
    {
        return getAttributeValue(netPriceLCCodeAttribute) == null || getAttributeValue(netPriceLCValueAttribute) == null;
    }

    public void setNetPriceLCNull(boolean aFlag)
    {
        if (!aFlag) return;
        if (
            setAttributeValue(netPriceLCCodeAttribute, null) |
            setAttributeValue(netPriceLCValueAttribute, null)
        ) onChange();
    }

    public String getOriginID()
    {
        // Missing value reads as "".
        String value = (String)getAttributeValue(originIDAttribute);
        return value != null ? value : "";
    }

    public void setOriginID(String aValue)
    {
        if (setAttributeValue(originIDAttribute, aValue)) onChange();
    }

    public boolean getOriginIDNull()
    {
        return getAttributeValue(originIDAttribute) == null;
    }

    public void setOriginIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(originIDAttribute, null)) onChange();
    }

    public String getLineItemCtnrID()
    {
        // This class declares no setter for this column, only the getter and its Null check.
        String value = (String)getAttributeValue(lineItemCtnrIDAttribute);
        return value != null ? value : "";
    }

    public boolean getLineItemCtnrIDNull()
    {
        return getAttributeValue(lineItemCtnrIDAttribute) == null;
    }

    public String getQuoteID()
    {
        // Missing value reads as "".
        String value = (String)getAttributeValue(quoteIDAttribute);
        return value != null ? value : "";
    }

    public void setQuoteID(String aValue)
    {
        if (setAttributeValue(quoteIDAttribute, aValue)) onChange();
    }

    public boolean getQuoteIDNull()
    {
        return getAttributeValue(quoteIDAttribute) == null;
    }

    public void setQuoteIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(quoteIDAttribute, null)) onChange();
    }

    public ProductRef getOfferProductRef()
    {
        // Unlike the other getters, the raw column values are passed on, so the SKU or the domain
        // name inside the returned ProductRef can be null; the ProductRef itself is always a new
        // object.
        return new ProductRef
        (
            (String)getAttributeValue(offerProductRefProductSKUAttribute),
            (String)getAttributeValue(offerProductRefDomainNameAttribute)
        );
    }

    public void setOfferProductRef(ProductRef aValue)
    {
        // aValue has to be non-null; SKU and domain name are both written regardless of which one
        // changed.
        if (
            setAttributeValue(offerProductRefProductSKUAttribute, aValue.getProductSKU()) |
            setAttributeValue(offerProductRefDomainNameAttribute, aValue.getDomainName())
        ) onChange();
    }

    public boolean getOfferProductRefNull()
    {
        // True when either the SKU or the domain name is missing.
        return getAttributeValue(offerProductRefProductSKUAttribute) == null || getAttributeValue(offerProductRefDomainNameAttribute) == null;
    }

    public void setOfferProductRefNull(boolean aFlag)
    {
        if (!aFlag) return;
        if (
            setAttributeValue(offerProductRefProductSKUAttribute, null) |
            setAttributeValue(offerProductRefDomainNameAttribute, null)
        ) onChange();
    }

    public ProductRef getDefinitionProductRef()
    {
        // Raw column values, possibly null, as with getOfferProductRef.
        return new ProductRef
        (
            (String)getAttributeValue(definitionProductRefProductSKUAttribute),
            (String)getAttributeValue(definitionProductRefDomainNameAttribute)
        );
    }

    public void setDefinitionProductRef(ProductRef aValue)
    {
        // Both halves are always written; aValue has to be non-null.
        if (
            setAttributeValue(definitionProductRefProductSKUAttribute, aValue.getProductSKU()) |
            setAttributeValue(definitionProductRefDomainNameAttribute, aValue.getDomainName())
        ) onChange();
    }

    public boolean getDefinitionProductRefNull()
    {
        return getAttributeValue(definitionProductRefProductSKUAttribute) == null || getAttributeValue(definitionProductRefDomainNameAttribute) == null;
    }

    public void setDefinitionProductRefNull(boolean aFlag)
    {
        if (!aFlag) return;
        if (
            setAttributeValue(definitionProductRefProductSKUAttribute, null) |
            setAttributeValue(definitionProductRefDomainNameAttribute, null)
        ) onChange();
    }

    public String getTaxClassCode()
    {
        String value = (String)getAttributeValue(taxClassCodeAttribute);
        // Missing value reads as "".
        return value != null ? value : "";
    }

    public void setTaxClassCode(String aValue)
    {
        if (setAttributeValue(taxClassCodeAttribute, aValue)) onChange();
    }

    public boolean getTaxClassCodeNull()
    {
        return getAttributeValue(taxClassCodeAttribute) == null;
    }

    public void setTaxClassCodeNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(taxClassCodeAttribute, null)) onChange();
    }

    public String getSupplierDomainID()
    {
        String value = (String)getAttributeValue(supplierDomainIDAttribute);
        // This column backs getSupplyingDomain; a missing value reads as "".
        return value != null ? value : "";
    }

    public void setSupplierDomainID(String aValue)
    {
        if (setAttributeValue(supplierDomainIDAttribute, aValue)) onChange();
    }

    public boolean getSupplierDomainIDNull()
    {
        return getAttributeValue(supplierDomainIDAttribute) == null;
    }

    public void setSupplierDomainIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(supplierDomainIDAttribute, null)) onChange();
    }

    @Deprecated
    public String getShipFromAddressID()
    {
        // The deprecated ID accessors delegate to the URN ones, so both names read and write the
        // same column.
        return getShipFromAddressURN();
    }

    @Deprecated
    public void setShipFromAddressID(String aValue)
    {
        setShipFromAddressURN(aValue);
    }

    @Deprecated
    public boolean getShipFromAddressIDNull()
    {
        return getShipFromAddressURNNull();
    }

    @Deprecated
    public void setShipFromAddressIDNull(boolean aFlag)
    {
        setShipFromAddressURNNull(aFlag);
    }

    public String getShipFromAddressURN()
    {
        // Missing value reads as ""; getShipFromAddress passes this value on through the
        // deprecated alias.
        String value = (String)getAttributeValue(shipFromAddressURNAttribute);
        return value != null ? value : "";
    }

    public void setShipFromAddressURN(String aValue)
    {
        if (setAttributeValue(shipFromAddressURNAttribute, aValue)) onChange();
    }

    public boolean getShipFromAddressURNNull()
    {
        return getAttributeValue(shipFromAddressURNAttribute) == null;
    }

    public void setShipFromAddressURNNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(shipFromAddressURNAttribute, null)) onChange();
    }

    public String getLineItemGroupID()
    {
        // Read-only here like the LineItemCtnrID column; this class declares no setter for it.
        String value = (String)getAttributeValue(lineItemGroupIDAttribute);
        return value != null ? value : "";
    }

    public boolean getLineItemGroupIDNull()
    {
        return getAttributeValue(lineItemGroupIDAttribute) == null;
    }

    public int getStatus()
    {
        // An unset status reads as 0, and that 0 is what getStatusDisplayName and
        // getStatusStateName then look up.
        Integer value = (Integer)getAttributeValue(statusAttribute);
        return value != null ? value.intValue() : 0;
    }

    public void setStatus(int aValue)
    {
        if (setAttributeValue(statusAttribute, new Integer(aValue))) onChange();
    }

    public boolean getStatusNull()
    {
        return getAttributeValue(statusAttribute) == null;
    }

    public void setStatusNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(statusAttribute, null)) onChange();
    }

    public int getStatus2()
    {
        Integer value = (Integer)getAttributeValue(status2Attribute);
        // An unset value reads as 0, and that 0 is used by getStatus2DisplayName and
        // getStatus2StateName.
        return value != null ? value.intValue() : 0;
    }

    public void setStatus2(int aValue)
    {
        if (setAttributeValue(status2Attribute, new Integer(aValue))) onChange();
    }

    public boolean getStatus2Null()
    {
        return getAttributeValue(status2Attribute) == null;
    }

    public void setStatus2Null(boolean aFlag)
    {
        if (aFlag && setAttributeValue(status2Attribute, null)) onChange();
    }

    public boolean isAdhoc()
    {
        Boolean value = (Boolean) getAttributeValue(adhocFlagAttribute);
        // Missing flag reads as false.
        return value != null ? value.booleanValue() : false;
    }

    public void setAdhoc(boolean aFlag)
    {
        if (setAttributeValue(adhocFlagAttribute, new Boolean(aFlag))) onChange();
    }

    public BigDecimal getPriceQuantityValue()
    {
        BigDecimal value = (BigDecimal) getAttributeValue(priceQuantityValueAttribute);
        // An unset value reads as 0; getPriceQuantity and isPriceQuantityAvailable check the Null
        // accessor first, so that default never reaches them.
        return value != null ? value : new BigDecimal("0");
    }

    public void setPriceQuantityValue(BigDecimal aValue)
    {
        if (setAttributeValue(priceQuantityValueAttribute, aValue)) onChange();
    }

    public boolean getPriceQuantityValueNull()
    {
        return getAttributeValue(priceQuantityValueAttribute) == null;
    }

    public void setPriceQuantityValueNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(priceQuantityValueAttribute, null)) onChange();
    }

    public int getMergeGroup()
    {
        Integer value = (Integer)getAttributeValue(mergeGroupAttribute);
        // An unset group reads as 0.
        return value != null ? value.intValue() : 0;
    }

    public void setMergeGroup(int aValue)
    {
        if (setAttributeValue(mergeGroupAttribute, new Integer(aValue))) onChange();
    }

    public boolean getMergeGroupNull()
    {
        return getAttributeValue(mergeGroupAttribute) == null;
    }

    public void setMergeGroupNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(mergeGroupAttribute, null)) onChange();
    }

    public String getComputedItemID()
    {
        String value = (String)getAttributeValue(computedItemIDAttribute);
        // Missing value reads as ""; isComputed depends on that.
        return value != null ? value : "";
    }

    public void setComputedItemID(String aValue)
    {
        if (setAttributeValue(computedItemIDAttribute, aValue)) onChange();
    }

    public boolean getComputedItemIDNull()
    {
        return getAttributeValue(computedItemIDAttribute) == null;
    }

    public void setComputedItemIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(computedItemIDAttribute, null)) onChange();
    }

    public Date getDesiredDeliveryDate()
    {
        // No default here: an unset date comes back as null.
        return (Date) getAttributeValue(desiredDeliveryDateAttribute);
    }

    public void setDesiredDeliveryDate(Date aValue)
    {
        if (setAttributeValue(desiredDeliveryDateAttribute, aValue)) onChange();
    }

    public boolean getDesiredDeliveryDateNull()
    {
        return getAttributeValue(desiredDeliveryDateAttribute) == null;
    }

    public void setDesiredDeliveryDateNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(desiredDeliveryDateAttribute, null)) onChange();
    }

    public boolean isComputed()
    {
        // Because the getter maps null to "", both an unset and an empty computed item ID make
        // this false.
        return (!getComputedItemID().isEmpty());
    }

    public LineItemCtnrPO getLineItemCtnrPO()
    {
        // Reads the related object through lineItemCtnrPORelation; the result can be null when no
        // relation is set.
        return (LineItemCtnrPO)getRelatedObject(lineItemCtnrPORelation);
    }

    public void setLineItemCtnrPO(LineItemCtnrPO instance)
    {
        setRelatedObject(lineItemCtnrPORelation, instance);
    }

    public LineItemGroupPO getLineItemGroupPO()
    {
        return (LineItemGroupPO)getRelatedObject(lineItemGroupPORelation);
    }

    public void setLineItemGroupPO(LineItemGroupPO instance)
    {
        setRelatedObject(lineItemGroupPORelation, instance);
    }

    public Collection<BundledProductLineItemPO> getBundledProductLineItemPOs()
    {
        // Each count, contains and iterator call below fetches this collection again from the
        // relation.
        return getRelatedObjects(bundledProductLineItemPOsRelation);
    }

    public boolean isInBundledProductLineItemPOs(BundledProductLineItemPO anElement)
    {
        return getBundledProductLineItemPOs().contains(anElement);
    }

    public int getBundledProductLineItemPOsCount()
    {
        return getBundledProductLineItemPOs().size();
    }

    public Iterator<BundledProductLineItemPO> createBundledProductLineItemPOsIterator()
    {
        return getBundledProductLineItemPOs().iterator();
    }

    public void addToBundledProductLineItemPOs(BundledProductLineItemPO instance)
    {
        // Rejects null before the relation is touched, so nothing is added on a null argument.
        if (instance == null) throw new NullPointerException("BundledProductLineItemPO parameter is null.");
        addToRelatedObjects(bundledProductLineItemPOsRelation, instance);
    }

    public void removeFromBundledProductLineItemPOs(BundledProductLineItemPO instance)
    {
        // Same null rejection before removal.
        if (instance == null) throw new NullPointerException("BundledProductLineItemPO parameter is null.");
        removeFromRelatedObjects(bundledProductLineItemPOsRelation, instance);
    }

    public Collection<ProductLineItemPOAttributeValuePO> getAttributeValuePOs()
    {
        // The AttributeValue methods further down go through this collection.
        return getRelatedObjects(attributeValuePOsRelation);
    }

    public boolean isInAttributeValuePOs(ProductLineItemPOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }

    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }

    public Iterator<ProductLineItemPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }

    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // The cast means the argument has to be a ProductLineItemPOAttributeValuePO or null; any
        // other AttributeValue implementation throws ClassCastException.
        return isInAttributeValuePOs((ProductLineItemPOAttributeValuePO) anElement);
    }

    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // The raw cast only changes the generic type; the elements are handed out unchanged.
        return (Iterator<AttributeValue>)(Iterator)createAttributeValuePOsIterator();
    }

    public Domain getSupplyingDomain()
    {
        // A missing supplier ID returns null without a lookup; an empty but present ID is still
        // passed to resolveDomainFromID.
        if (getSupplierDomainIDNull()) return null;

        // Looks the manager up by name on every call; nothing is cached here.
        DomainMgr factory = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        return factory.resolveDomainFromID(getSupplierDomainID());    
    }

    public void setSupplyingDomain(Domain supplyingDomain)
    {
        // A null domain clears the supplier ID column instead of storing anything.
        if (supplyingDomain == null)
        {
            setSupplierDomainIDNull(true);
		}
        else
        {
            // The domain's UUID is what getSupplyingDomain later resolves.
            setSupplierDomainID(supplyingDomain.getUUID());
        }
    }

    public int getState(String stateGroup)
    {
        // The state group is the key for the inherited getInteger; a missing entry yields -1,
        // unlike getStatus, which yields 0.
        Integer val = getInteger(stateGroup);
        return val == null ? -1 : val.intValue();
    }

    public void setState(String stateGroup, int value) {
        // removeState stores null under the same key instead.
        putInteger(stateGroup, new Integer(value));
    }

    public String getStateDisplayName(String stateGroup) {
        Integer val = getInteger(stateGroup);
        // Null both when no state is stored and when the manager has no definition for the pair.
        return val == null ? null : getStateDefinitionDisplayName(stateGroup, val.intValue());
    }

    public String getStateDisplayName(String stateGroup, LocaleInformation locale) {
        Integer val = getInteger(stateGroup);
        // Same as the other overload, with the display name taken for the given locale.
        return val == null ? null : getStateDefinitionDisplayName(stateGroup, val.intValue(), locale);
    }

    public String getStateName(String stateGroup) {
        Integer val = getInteger(stateGroup);
        // Null when the state is missing or not defined.
        return val == null ? null : getStateDefinitionStateName(stateGroup, val.intValue());
    }

    public void removeState(String stateGroup) {
        // Storing null makes isStateDefined false and getState return -1 afterwards.
        putInteger(stateGroup, null);
    }

    public boolean isStateDefined(String stateGroup) {
        return getInteger(stateGroup) != null;
    }

    @SuppressWarnings("unchecked")
    public Domain getSellingDomain()
    {
        // The selling domain is the offer domain; both come from the offer product ref.
        return getOfferDomain();
	}

	@SuppressWarnings("unchecked")
    public Domain getOfferDomain()
    {
        // getOfferProductRef always returns an object, so null here only comes from a missing
        // domain name.
        return getDomain(getOfferProductRef());
	}

	@SuppressWarnings("unchecked")
    public Domain getProductDefiningDomain()
    {
        // Resolved from the definition product ref in the same way as the offer domain.
        return getDomain(getDefinitionProductRef());
	}

    @SuppressWarnings("unchecked")
    protected Domain getDomain(ProductRef pRef)
    {
        // A null ref or a null domain name returns null before any manager lookup.
        if (pRef == null) {
			return null;
		}
        String domainName = pRef.getDomainName();
        if (domainName == null){
            return null;
		}

        DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");    
        // The lookup is by domain name, whereas getSupplyingDomain resolves by ID.
        return domainMgr.getDomainByName(domainName);
    }

    @SuppressWarnings("unchecked")
    public Address getShipFromAddress()
    {
        // Needs a related LineItemCtnrPO, since the call is made on it directly; an unset URN is
        // passed as "".
        return getLineItemCtnrPO().getSellerAddress(getShipFromAddressID());
    }

    public Money getBasePricePC()
    {
        // Multiplies the single base price by the quantity value; for example a single base price
        // of 2.50 and a quantity of 4 give 10 in the same currency code. An unset quantity counts
        // as 0, so the result is 0.
        MoneyCalculator calc = MoneyCalculator.createHighPrecisionCalculator();
        return calc.multiply(getSingleBasePricePC(), getQuantity().getValue());
    }

    public String getStatusDisplayName()
    {
        // Delegates to the container with the fixed group name and the status int, so an unset
        // status is looked up as 0.
        return getLineItemCtnrPO().getProductLineItemStateDisplayName("ProductLineItemStatus", getStatus());
    }

    public String getStatusStateName()
    {
        return getLineItemCtnrPO().getProductLineItemStateName("ProductLineItemStatus", getStatus());
    }

    public String getStatus2DisplayName()
    {
        // Same as getStatusDisplayName but for the second status column and its own group name.
        return getLineItemCtnrPO().getProductLineItemStateDisplayName("ProductLineItemStatus2", getStatus2());
    }

    public String getStatus2StateName()
    {
        return getLineItemCtnrPO().getProductLineItemStateName("ProductLineItemStatus2", getStatus2());
    }

    /**
	 * Gets the LineItemContainer.
	 */
	public com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr getLineItemCtnr()
	{    
	    // Returns the PO as the interface type, with no conversion.
	    return getLineItemCtnrPO();
	}

    /**
	 * Sets the LineItemContainer
	 *
	 * @param instance
	 */
	public void setLineItemCtnr(com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr instance)
	{
	    // The argument has to be a LineItemCtnrPO or null; any other implementation throws
	    // ClassCastException.
	    setLineItemCtnrPO((LineItemCtnrPO)instance);
	}

    /**
	 * Gets the Group the line item belongs to.
	 */
	public com.cyrinor.beehive.bts.capi.orderprocess.LineItemGroup getLineItemGroup()
	{
	    return getLineItemGroupPO();
	}

    /**
	 * Sets the Group the line item belongs to.
	 *
	 * @param instance
	 */
	public void setLineItemGroup(com.cyrinor.beehive.bts.capi.orderprocess.LineItemGroup instance)
	{
	    // Same cast rule: only a LineItemGroupPO or null is accepted.
	    setLineItemGroupPO((LineItemGroupPO)instance);
	}

	public boolean isInDependentProductLineItems(com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem anElement)
	{
	    // Membership is checked on the whole inherited dependent list; no type filter is needed
	    // for that.
	    return isInDependentLineItems(anElement);
	}

	public int getDependentProductLineItemsCount()
	{
		// Copies the product items out of the inherited dependents just to count them; a null
		// iterator counts as 0. Only ProductLineItemPO instances count, so other ProductLineItem
		// implementations in the list are skipped.
		Collection<ProductLineItem> pLineItem = new ArrayList<ProductLineItem>();
		Iterator<LineItem> dependentLineItem = createDependentLineItemsIterator();
        if (dependentLineItem != null && dependentLineItem.hasNext()) {
            while(dependentLineItem.hasNext()){
                LineItem lineItem = dependentLineItem.next();
                if (lineItem instanceof ProductLineItemPO) {
                    pLineItem.add((ProductLineItemPO)lineItem);
                }
            }
        }
	    return pLineItem.size();
	}

	public Iterator<com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem> createDependentProductLineItemsIterator()
	{
		// Returns an iterator over a fresh list, so changes to the dependents made after this call
		// do not show up in it.
		Collection<ProductLineItem> pLineItem = new ArrayList<ProductLineItem>();
		Iterator<LineItem> dependentLineItem = createDependentLineItemsIterator();
        if (dependentLineItem != null && dependentLineItem.hasNext()) {
            while(dependentLineItem.hasNext()){
                LineItem lineItem = dependentLineItem.next();
                if (lineItem instanceof ProductLineItemPO) {
                    pLineItem.add((ProductLineItemPO)lineItem);
                }
            }
        }
		return pLineItem.iterator();
	}

	public void addToDependentProductLineItems(com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem instance)
	{
        // Goes into the same inherited dependent list that the service methods also read and
        // filter.
        addToDependentLineItems(instance);
	}

	public void removeFromDependentProductLineItems(com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem instance)
	{
	    removeFromDependentLineItems(instance);
	}

    public com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem getParentProductLineItem()
	{
	    // Null both when there is no parent and when the parent is not a ProductLineItemPO, such
	    // as a service item.
	    if (getParentLineItem() instanceof ProductLineItemPO) {
	        return (com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem) getParentLineItem();
	    } else {
	        return null;
	    }
	}

	public void setParentProductLineItem(com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem instance)
	{
	    // Uses the same single parent slot as setParentServiceLineItem, so setting one replaces
	    // the other.
	    setParentLineItem(instance);
	}

    @SuppressWarnings("unchecked")
    public Iterator createRecursiveBundledProductLineItemsIterator()
    {
        // Collects the bundled items of every depth into one ConcatenationIterator. For example,
        // with bundled items B1 and B2, where B1 has child C1 and B2 has child C2, the iterators
        // are added as [B1,B2], [C1], [C2], giving B1, B2, C1, C2.
        ConcatenationIterator c = new ConcatenationIterator();
        addRecursive(c, this.createBundledProductLineItemsIterator(), 0);
        return c;
    }

    @SuppressWarnings("unchecked")
    private void addRecursive(ConcatenationIterator concat, Iterator bplis, int safety)
    {
        // The counter is passed by value, so each branch counts its own depth; a branch deeper
        // than 100 levels is dropped after a debug log. The logged UUID is always the item the
        // walk started from, not the current one.
        if(++safety > 100) {
            Logger.logDebug("bts", this,
                            "ProductLineItemItem is suspected to have infinite (at least 100 deep) bundled items, uuid=" + this.getUUID());
            return;
        }
        // An empty iterator is not added to the concatenation, so leaves contribute nothing.
        if (! bplis.hasNext()) {
            // Leaf has no children!
            Logger.logDebug("bts", this,
                            "...found empty iterator pli uuid=" + this.getUUID() + " depth=" + safety);
            return;
        }
        // The iterator is walked here to recurse into each item's children, so it is wrapped to be
        // resettable before being added.
        ResettableIterator r = Iterators.createResettableIterator(bplis);
        concat.addIterator(r);
        while(r.hasNext()) {
            // Each element has to be a BundledProductLineItem or the cast throws
            // ClassCastException.
            BundledProductLineItem bpli = (BundledProductLineItem)r.next();
            addRecursive(concat, bpli.createChildItemsIterator(), safety);
        }
        // Without this reset the added iterator would already be at its end and the concatenation
        // would yield none of this level's items.
        r.reset();
    }

    private ProductLineItemPO getMyInterface() {
        return this;
    }

    /**
     * Shared by all instances and filled lazily on the first state-name lookup.
     */
    protected static StateDefinitionMgr stateDefinitionMgr = null;
    
    protected String getStateDefinitionDisplayName(String stateGroup, int stateId) {
        // Looked up once by name; later calls reuse the cached manager.
        if (stateDefinitionMgr == null) {
            stateDefinitionMgr = (StateDefinitionMgr)NamingMgr.getInstance().lookupManager("StateDefinitionMgr");
        }
        StateDefinition sd = stateDefinitionMgr.getStateDefinition(stateGroup, stateId);
        // A state with no definition yields null instead of a name.
        return sd == null ? null : sd.getDisplayName();
    }

    protected String getStateDefinitionDisplayName(String stateGroup, int stateId, LocaleInformation locale) {
        if (stateDefinitionMgr == null) {
            stateDefinitionMgr = (StateDefinitionMgr)NamingMgr.getInstance().lookupManager("StateDefinitionMgr");
        }
        StateDefinition sd = stateDefinitionMgr.getStateDefinition(stateGroup, stateId);
        // Same lazy lookup, with the display name taken for the given locale.
        return sd == null ? null : sd.getDisplayName(locale);
    }

    protected String getStateDefinitionStateName(String stateGroup, int stateId) {
        if (stateDefinitionMgr == null) {
            stateDefinitionMgr = (StateDefinitionMgr)NamingMgr.getInstance().lookupManager("StateDefinitionMgr");
        }
        StateDefinition sd = stateDefinitionMgr.getStateDefinition(stateGroup, stateId);
        // Returns the definition's state name, or null when there is no definition.
        return sd == null ? null : sd.getStateName();
    }

    public ProductRef getSellerProductRef()
    {
        // The seller product ref accessors are aliases for the offer product ref, so they share
        // its two columns.
        return getOfferProductRef();
    }

    public void setSellerProductRef(ProductRef aValue)
    {
        setOfferProductRef(aValue);
    }

    public boolean getSellerProductRefNull()
    {
        return getOfferProductRefNull();
    }

    public void setSellerProductRefNull(boolean aFlag)
    {
        setOfferProductRefNull(aFlag);
    }

    public boolean isInBundledProductLineItems(BundledProductLineItem anElement)
    {
        // Only a BundledProductLineItemPO or null is accepted by the cast.
        return isInBundledProductLineItemPOs((BundledProductLineItemPO)anElement);
    }

    public int getBundledProductLineItemsCount()
    {
        return getBundledProductLineItemPOsCount();
    }

    public Iterator createBundledProductLineItemsIterator()
    {
        // Returns the raw form of the PO iterator; createRecursiveBundledProductLineItemsIterator
        // starts from it.
        return createBundledProductLineItemPOsIterator();
    }

    public void addToBundledProductLineItems(BundledProductLineItem instance)
    {
        // Cast first, then the null check in addToBundledProductLineItemPOs applies.
        addToBundledProductLineItemPOs((BundledProductLineItemPO)instance);
    }

    public void removeFromBundledProductLineItems(BundledProductLineItem instance)
    {
        removeFromBundledProductLineItemPOs((BundledProductLineItemPO)instance);
    }

    public Quantity getPriceQuantity()
    {
        if (getPriceQuantityValueNull())
        {
            // if price quantity is null then there is no price quantity
            return Quantity.NOT_AVAILABLE;
        }
        else
        {
            // The value comes from the price quantity and the unit from the line item's quantity;
            // for example a price quantity of 100 with a quantity unit of g gives 100 g. When the
            // quantity is null the unit is "".
            String unit = getQuantityNull() ? "" : getQuantity().getUnit();
            return new Quantity(getPriceQuantityValue(), unit);
        }
    }

    /**
     * Compared with compareTo, so 1, 1.0 and 1.00 all count as equal regardless of scale.
     */
    private static final BigDecimal BIGDECIMAL_ONE = new BigDecimal("1.0");
    public boolean isPriceQuantityAvailable()
    {
        // An unset value means no price quantity, whatever the default getter would return.
        if (getPriceQuantityValueNull())
        {
            // if price quantity is null then there is no valid price quantity
            return false;
        }
        else
        {
            // For example 0.5 and 100 give true, while 1.00, 0 and -2 give false.
            BigDecimal value = getPriceQuantityValue();

            // check if price quantity value is positive and different from 1.0
            return (value.signum() > 0 && value.compareTo(BIGDECIMAL_ONE) != 0);
        }
    }

    public boolean isInDependentServiceLineItems(ServiceLineItem anElement)
    {
        // Membership is checked on the shared dependent list, as for product items.
        return isInDependentLineItems(anElement);
    }

    public int getDependentServiceLineItemsCount() 
    {
        // Counts only ServiceLineItemPO instances among the dependents; a null iterator counts as
        // 0.
        Collection<ServiceLineItem> sLineItem = new ArrayList<ServiceLineItem>();
        Iterator<LineItem> dependentLineItem = createDependentLineItemsIterator();
        if (dependentLineItem != null && dependentLineItem.hasNext()) {
            while(dependentLineItem.hasNext()){
                LineItem lineItem = dependentLineItem.next();
                if (lineItem instanceof ServiceLineItemPO) {
                    sLineItem.add((ServiceLineItemPO)lineItem);
                }
            }
        }
        return sLineItem.size();
    }

    public Iterator<ServiceLineItem> createDependentServiceLineItemsIterator()
    {
        // Returns an iterator over a fresh list of the service dependents, so later changes to the
        // dependents do not show up in it.
        Collection<ServiceLineItem> sLineItem = new ArrayList<ServiceLineItem>();
        Iterator<LineItem> dependentLineItem = createDependentLineItemsIterator();
        if (dependentLineItem != null && dependentLineItem.hasNext()) {
            while(dependentLineItem.hasNext()){
                LineItem lineItem = dependentLineItem.next();
                if (lineItem instanceof ServiceLineItemPO) {
                    sLineItem.add((ServiceLineItemPO)lineItem);
                }
            }
        }
        return sLineItem.iterator();
    }

    public void addToDependentServiceLineItems(ServiceLineItem instance)
    {
        // Goes into the same dependent list that the product-item methods read.
        addToDependentLineItems(instance);
	}

    public void removeFromDependentServiceLineItems(ServiceLineItem instance)
    {
        removeFromDependentLineItems(instance);
	}

    public ServiceLineItem getParentServiceLineItem()
    {
	    // The parent is read once; null when it is absent or not a ServiceLineItemPO.
	    LineItem parentlineitem = getParentLineItem();
        if (parentlineitem instanceof ServiceLineItemPO) {
	        return (ServiceLineItem) parentlineitem;
	    } else {
	        return null;
	    }
	}

    public void setParentServiceLineItem(ServiceLineItem parentServiceLineItem)
    {
        // Writes the same parent slot that setParentProductLineItem uses.
        setParentLineItem(parentServiceLineItem);
	}
}
