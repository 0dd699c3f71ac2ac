package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.rapi.util.LRUHashtable;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

public class BundledProductLineItemPO extends ExtensibleObjectPO implements
        BundledProductLineItem {

    static public AttributeDescription productLineItemIDAttribute = null;
    static public AttributeDescription offerProductRefProductSKUAttribute = null;
    static public AttributeDescription offerProductRefDomainNameAttribute = null;
    static public AttributeDescription definitionProductRefProductSKUAttribute = null;
    static public AttributeDescription definitionProductRefDomainNameAttribute = null;

    static public AttributeDescription productNameAttribute = null;
    static public AttributeDescription productShortDescriptionAttribute = null;
    static public AttributeDescription productThumbnailAttribute = null;

    static public AttributeDescription quantityUnitAttribute = null;
    static public AttributeDescription quantityValueAttribute = null;

    static public AttributeDescription supplierDomainIDAttribute = null;
    static public AttributeDescription parentIDAttribute = null;

    static public RelationDescription parentItemPORelation = null;

    static public RelationDescription childItemPOsRelation = null;

    static public RelationDescription productLineItemPORelation = null;

    static public RelationDescription attributeValuePOsRelation = null;

    /** Constructs a <code>BundledProductLineItemPO</code> object. */

    public BundledProductLineItemPO(ORMObjectFactory rmObjectFactory,
            BundledProductLineItemPOKey bundledProductLineItemPOKey) {
        super(rmObjectFactory, bundledProductLineItemPOKey);
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.common.ORMObject#getFactoryName()
     */
    public String getFactoryName() {
        return getClass().getName();
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.common.ORMObject#load()
     */

    public void load() {
        // Loading is done by refreshing the object's state.
        refresh();
    }

    /**
     * override onChange() and implement any change notifications needed
     * 
     * @see com.cyrinor.beehive.orm.capi.common.ORMObject#onChange()
     */
    @Override
    public void onChange() {
        super.onChange();
    }

    /**
     * Method to get the productLineItemID attribute
     * 
     * @return the String value
     */
    @Override
    public String getProductLineItemID() {

        // Null is mapped to "", so an empty string here cannot be told apart from an unset value.
        // Use getProductLineItemIDNull for that.
        String _tmp_ = (String) getAttributeValue(productLineItemIDAttribute);
        return _tmp_ != null ? _tmp_ : "";

    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#getProductLineItemIDNull
     * ()
     */
    @Override
    public boolean getProductLineItemIDNull() {

        return (getAttributeValue(productLineItemIDAttribute) == null);

    }

    /**
     * Method to get the offerProductRef attribute
     * 
     * @return the com.cyrinor.beehive.xcs.common.ProductRef value
     */
    @Override
    public com.cyrinor.beehive.xcs.common.ProductRef getOfferProductRef() {

        // A new ProductRef is always returned, never null, even when both stored parts are null.
        // Use getOfferProductRefNull to detect an unset ref.
        return new com.cyrinor.beehive.xcs.common.ProductRef(
                (String) getAttributeValue(offerProductRefProductSKUAttribute),
                (String) getAttributeValue(offerProductRefDomainNameAttribute));

    }

    /**
     * Method to set the offerProductRef attribute
     * 
     * @param aValue
     *            is the com.cyrinor.beehive.xcs.common.ProductRef value
     */
    @Override
    public void setOfferProductRef(
            com.cyrinor.beehive.xcs.common.ProductRef aValue) {

        // The non-short-circuit "|" makes both attributes always get written. onChange fires once
        // if either one changed. A null aValue throws NullPointerException.
        if (setAttributeValue(offerProductRefProductSKUAttribute, aValue.getProductSKU())
                | setAttributeValue(offerProductRefDomainNameAttribute, aValue.getDomainName())) {
            onChange();
        }
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#getOfferProductRefNull
     * ()
     */
    @Override
    public boolean getOfferProductRefNull() {

        // The ref counts as null when either part is missing.
        return ((getAttributeValue(offerProductRefProductSKUAttribute) == null) || (getAttributeValue(offerProductRefDomainNameAttribute) == null));

    }

    /**
     * Method to set the offerProductRef attribute to Null
     * 
     * @param aFlag
     *            is the boolean value
     */
    @Override
    public void setOfferProductRefNull(boolean aFlag) {
        if (!aFlag) return;
        // The "|" clears both attributes even when the first one already changed. A false flag
        // leaves the ref as it is.
        if (setAttributeValue(offerProductRefProductSKUAttribute, null)
                | setAttributeValue(offerProductRefDomainNameAttribute, null)) {
            onChange();
        }

    }

    /**
     * Method to get the definitionProductRef attribute
     * 
     * @return the com.cyrinor.beehive.xcs.common.ProductRef value
     */
    @Override
    public com.cyrinor.beehive.xcs.common.ProductRef getDefinitionProductRef() {
        return new com.cyrinor.beehive.xcs.common.ProductRef(
                (String) getAttributeValue(definitionProductRefProductSKUAttribute),
                (String) getAttributeValue(definitionProductRefDomainNameAttribute));

    }

    @Override
    public void setDefinitionProductRef(
            com.cyrinor.beehive.xcs.common.ProductRef aValue) {
        // The "|" writes both parts of the ref, and onChange fires at most once.
        if (setAttributeValue(definitionProductRefProductSKUAttribute, aValue.getProductSKU())
                | setAttributeValue(definitionProductRefDomainNameAttribute, aValue.getDomainName())) {
                    onChange();
        }
    
    }

    /**
     * Method to check whether the definitionProductRef attribute is Null
     * 
     * @return the boolean value
     */
    @Override
    public boolean getDefinitionProductRefNull() {
        return ((getAttributeValue(definitionProductRefProductSKUAttribute) == null) || (getAttributeValue(definitionProductRefDomainNameAttribute) == null));

    }

    /**
     * Method to set the definitionProductRef attribute to Null
     * 
     * @param aFlag
     *            is the boolean value
     */
    @Override
    public void setDefinitionProductRefNull(boolean aFlag) {
        // The "|" clears both attributes.
        if (aFlag && (setAttributeValue(definitionProductRefProductSKUAttribute, null)
                | setAttributeValue(definitionProductRefDomainNameAttribute, null))) {
                    onChange();
        }
    
    }

    /**
     * Method to get the productName attribute
     * 
     * @return the String value
     */
    @Override
    public String getProductName() {

        String _tmp_ = (String) getAttributeValue(productNameAttribute);
        return _tmp_ != null ? _tmp_ : "";

    }

    /**
     * Method to set the productName attribute
     * 
     * @param aValue
     *            is the String value
     */
    @Override
    public void setProductName(String aValue) {

        if (setAttributeValue(productNameAttribute, aValue)) {
            onChange();
        }

    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#getProductNameNull
     * ()
     */
    @Override
    public boolean getProductNameNull() {

        return (getAttributeValue(productNameAttribute) == null);

    }

    /**
     * Method to set the productName attribute to Null
     * 
     * @param aFlag
     *            is the boolean value
     */
    @Override
    public void setProductNameNull(boolean aFlag) {

        if (aFlag && setAttributeValue(productNameAttribute, null)) {
            onChange();
        }

    }

    /**
     * Method to get the productShortDescription attribute
     * 
     * @return the String value
     */
    @Override
    public String getProductShortDescription() {

        String _tmp_ = (String) getAttributeValue(productShortDescriptionAttribute);
        return _tmp_ != null ? _tmp_ : "";

    }

    /**
     * Method to set the productShortDescription attribute
     * 
     * @param aValue
     *            is the String value
     */
    @Override
    public void setProductShortDescription(String aValue) {

        if (setAttributeValue(productShortDescriptionAttribute, aValue)) {
            onChange();
        }

    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#getProductShortDescriptionNull
     * ()
     */
    @Override
    public boolean getProductShortDescriptionNull() {

        return (getAttributeValue(productShortDescriptionAttribute) == null);

    }

    /**
     * Method to set the productShortDescription attribute to Null
     * 
     * @param aFlag
     *            is the boolean value
     */
    @Override
    public void setProductShortDescriptionNull(boolean aFlag) {

        if (aFlag && setAttributeValue(productShortDescriptionAttribute, null)) {
            onChange();
        }

    }

    /**
     * Method to get the productThumbnail attribute
     * 
     * @return the String value
     */
    @Override
    public String getProductThumbnail() {

        String _tmp_ = (String) getAttributeValue(productThumbnailAttribute);
        return _tmp_ != null ? _tmp_ : "";

    }

    /**
     * Method to set the productThumbnail attribute
     * 
     * @param aValue
     *            is the String value
     */
    @Override
    public void setProductThumbnail(String aValue) {

        if (setAttributeValue(productThumbnailAttribute, aValue)) {
            onChange();
        }

    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#getProductThumbnailNull
     * ()
     */
    @Override
    public boolean getProductThumbnailNull() {

        return (getAttributeValue(productThumbnailAttribute) == null);

    }

    /**
     * Method to set the productThumbnail attribute to Null
     * 
     * @param aFlag
     *            is the boolean value
     */
    @Override
    public void setProductThumbnailNull(boolean aFlag) {

        if (aFlag && setAttributeValue(productThumbnailAttribute, null)) {
            onChange();
        }

    }

    /**
     * Method to get the quantity attribute
     * 
     * @return the com.cyrinor.beehive.foundation.quantity.Quantity value
     */
    @Override
    public com.cyrinor.beehive.foundation.quantity.Quantity getQuantity() {

        // A missing value reads as 0 and a missing unit reads as "", so a null quantity still
        // yields a Quantity object.
        BigDecimal _tmp_ = (BigDecimal) getAttributeValue(quantityValueAttribute);
        String _tmp_unit = (String) getAttributeValue(quantityUnitAttribute);
        return new com.cyrinor.beehive.foundation.quantity.Quantity(
        		_tmp_ != null ? _tmp_ : new BigDecimal("0"),
        				_tmp_unit != null ? _tmp_unit : "");

    }

    /**
     * Method to set the quantity attribute
     * 
     * @param aValue
     *            is the com.cyrinor.beehive.foundation.quantity.Quantity
     *            value
     */
    @Override
    public void setQuantity(
            com.cyrinor.beehive.foundation.quantity.Quantity aValue) {

        // The "|" writes unit and value together, and onChange fires at most once. A null aValue
        // throws NullPointerException.
        if (setAttributeValue(quantityUnitAttribute, aValue.getUnit())
                | setAttributeValue(quantityValueAttribute, aValue.getValue())) {
            onChange();
        }

    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#getQuantityNull
     * ()
     */
    @Override
    public boolean getQuantityNull() {

        // The quantity counts as null when either the unit or the value is missing.
        return ((getAttributeValue(quantityUnitAttribute) == null) || (getAttributeValue(quantityValueAttribute) == null));

    }

    /**
     * Method to set the quantity attribute to Null
     * 
     * @param aFlag
     *            is the boolean value
     */
    @Override
    public void setQuantityNull(boolean aFlag) {

        // The "|" clears both unit and value.
        if (aFlag && (setAttributeValue(quantityUnitAttribute, null)
                | setAttributeValue(quantityValueAttribute, null))) {
            onChange();
        }

    }

    /**
     * Method to get the supplierDomainID attribute
     * 
     * @return the String value
     */
    @Override
    public String getSupplierDomainID() {

        String _tmp_ = (String) getAttributeValue(supplierDomainIDAttribute);
        return _tmp_ != null ? _tmp_ : "";

    }

    /**
     * Method to set the supplierDomainID attribute
     * 
     * @param aValue
     *            is the String value
     */
    @Override
    public void setSupplierDomainID(String aValue) {

        if (setAttributeValue(supplierDomainIDAttribute, aValue)) {
            onChange();
        }

    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#getSupplierDomainIDNull
     * ()
     */
    @Override
    public boolean getSupplierDomainIDNull() {

        return (getAttributeValue(supplierDomainIDAttribute) == null);

    }

    /**
     * Method to set the supplierDomainID attribute to Null
     * 
     * @param aFlag
     *            is the boolean value
     */
    @Override
    public void setSupplierDomainIDNull(boolean aFlag) {

        if (aFlag && setAttributeValue(supplierDomainIDAttribute, null)) {
            onChange();
        }

    }

    /**
     * Method to get the parentID attribute
     * 
     * @return the String value
     */
    @Override
    public String getParentID() {

        String _tmp_ = (String) getAttributeValue(parentIDAttribute);
        return _tmp_ != null ? _tmp_ : "";

    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#getParentIDNull
     * ()
     */
    @Override
    public boolean getParentIDNull() {

        return (getAttributeValue(parentIDAttribute) == null);

    }

    /*
     * Method to get relation parentItemPO
     */
    public BundledProductLineItemPO getParentItemPO() {
        return (BundledProductLineItemPO) getRelatedObject(parentItemPORelation);
    }

    /*
     * Method to set relation parentItemPO
     */
    public void setParentItemPO(BundledProductLineItemPO instance) {
        setRelatedObject(parentItemPORelation, instance);
    }

    /**
     * Method to get the collection for the childItemPOs relation
     * 
     * @return the Collection of Objects
     */
    public Collection<BundledProductLineItemPO> getChildItemPOs() {
        return (getRelatedObjects(childItemPOsRelation));

    }

    /**
     * Method to chek if the childItemPOs contains an Object anElement
     * 
     * @return the boolean value
     */
    public boolean isInChildItemPOs(BundledProductLineItemPO anElement) {
        return (getChildItemPOs().contains(anElement));

    }

    /**
     * Method to get the numnber of Object in the childItemPOs collection
     * 
     * @return the integer value
     */
    public int getChildItemPOsCount() {
        return (getChildItemPOs().size());

    }

    /**
     * Method to get an Iterator for the childItemPOs collection
     * 
     * @return the Iterator
     */
    public Iterator<BundledProductLineItemPO> createChildItemPOsIterator() {
        return (getChildItemPOs().iterator());

    }

    /**
     * Method to add an object to the childItemPOs collection
     */
    public void addToChildItemPOs(BundledProductLineItemPO instance) {
        // Null is rejected before the relation is touched, so the failure names the parameter.
        if (instance == null) {
            throw new NullPointerException(
                    "BundledProductLineItemPO parameter is null.");
        }
        addToRelatedObjects(childItemPOsRelation, instance);

    }

    /**
     * Method to remove an object to the childItemPOs collection
     */
    public void removeFromChildItemPOs(BundledProductLineItemPO instance) {
        if (instance == null) {
            throw new NullPointerException(
                    "BundledProductLineItemPO parameter is null.");
        }
        removeFromRelatedObjects(childItemPOsRelation, instance);

    }

    /*
     * Method to get relation productLineItemPO
     */
    public ProductLineItemPO getProductLineItemPO() {
        return (ProductLineItemPO) getRelatedObject(productLineItemPORelation);
    }

    /*
     * Method to set relation productLineItemPO
     */
    public void setProductLineItemPO(ProductLineItemPO instance) {
        setRelatedObject(productLineItemPORelation, instance);
    }

    /**
     * Method to get the collection for the attributeValuePOs relation
     * 
     * @return the Collection of Objects
     */
    public Collection<BundledProductLineItemPOAttributeValuePO> getAttributeValuePOs() {
        return (getRelatedObjects(attributeValuePOsRelation));

    }

    /**
     * Method to chek if the attributeValuePOs contains an Object anElement
     * 
     * @return the boolean value
     */
    public boolean isInAttributeValuePOs(
            BundledProductLineItemPOAttributeValuePO anElement) {
        return (getAttributeValuePOs().contains(anElement));

    }

    /**
     * Method to get the numnber of Object in the attributeValuePOs collection
     * 
     * @return the integer value
     */
    public int getAttributeValuePOsCount() {
        return (getAttributeValuePOs().size());

    }

    /**
     * Method to get an Iterator for the attributeValuePOs collection
     * 
     * @return the Iterator
     */
    public Iterator<BundledProductLineItemPOAttributeValuePO> createAttributeValuePOsIterator() {
        return (getAttributeValuePOs().iterator());

    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#isInAttributeValues
     * (com.cyrinor.beehive.core.capi.domain.AttributeValue)
     */
    public boolean isInAttributeValues(AttributeValue anElement) {
        // The cast throws ClassCastException for AttributeValue implementations other than
        // BundledProductLineItemPOAttributeValuePO.
        return isInAttributeValuePOs((BundledProductLineItemPOAttributeValuePO) anElement);
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#getAttributeValuesCount
     * ()
     */
    public int getAttributeValuesCount() {
        return getAttributeValuePOsCount();
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#createAttributeValuesIterator
     * ()
     */
    @Override
    public Iterator<AttributeValue> createAttributeValuesIterator() {
        // The cast through the raw Iterator only retypes the iterator. Elements are passed through
        // unchanged.
        return (Iterator<AttributeValue>) (Iterator) createAttributeValuePOsIterator();
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#getSupplyingDomain()
     */
    @Override
    public Domain getSupplyingDomain() {
        // The supplying domain is resolved by UUID, unlike the offer and definition domains, which
        // are resolved by name.
        if (getSupplierDomainIDNull())
            return null;
        DomainMgr factory = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        return factory.resolveDomainFromID(getSupplierDomainID());
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#setSupplyingDomain
     * (com.cyrinor.beehive.core.capi.domain.Domain)
     */
    @Override
    public void setSupplyingDomain(Domain supplyingDomain) {
        if (supplyingDomain == null) {
            setSupplierDomainIDNull(true);
        } else {
            // The domain's UUID is stored as supplierDomainID, which getSupplyingDomain resolves
            // back.
            setSupplierDomainID(supplyingDomain.getUUID());
        }
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#getSellingDomain()
     */
    @Override
    public Domain getSellingDomain() {
        // The selling domain is the domain of the offer product ref.
        return getOfferDomain();
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#getOfferDomain()
     */
    @Override
    public Domain getOfferDomain() {
        return getDomain(getOfferProductRef());
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#getProductDefiningDomain()
     */
    @Override
    public Domain getProductDefiningDomain() {
        return getDomain(getDefinitionProductRef());
    }

    /**
     * Returns null when the ref or its domain name is missing. The ref check does not fire for the
     * getters in this class, since they never return null.
     */
    protected Domain getDomain(ProductRef pRef) {
        if (pRef == null) {
            return null;
        }
        String domainName = pRef.getDomainName();
        if (domainName == null) {
            return null;
        }
        DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        return domainMgr.getDomainByName(domainName);
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#isInChildItems
     * (com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem)
     */
    @Override
    public boolean isInChildItems(BundledProductLineItem anElement) {
        return this.getChildItemPOs().contains(anElement);
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#addToChildItems
     * (com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem)
     */
    @Override
    public void addToChildItems(BundledProductLineItem instance) {
        // The cast requires a BundledProductLineItemPO. A null argument reaches addToChildItemPOs
        // and throws NullPointerException there.
        addToChildItemPOs((BundledProductLineItemPO) instance);
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#removeFromChildItems
     * (com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem)
     */
    @Override
    public void removeFromChildItems(BundledProductLineItem instance) {
        // The cast requires a BundledProductLineItemPO, and null is rejected by
        // removeFromChildItemPOs.
        removeFromChildItemPOs((BundledProductLineItemPO) instance);
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#getChildItemsCount
     * ()
     */
    @Override
    public int getChildItemsCount() {
        return getChildItemPOsCount();
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#createChildItemsIterator
     * ()
     */
    @Override
    public Iterator createChildItemsIterator() {
        return createChildItemPOsIterator();
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#getParentItem()
     */
    @Override
    public BundledProductLineItem getParentItem() {
        return getParentItemPO();
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#setParentItem
     * (com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem)
     */
    @Override
    public void setParentItem(BundledProductLineItem instance) {
        // This walks up from the new parent and rejects it if this item is the new parent itself
        // or among its ancestors, because that link would close a cycle. The walk has no step
        // limit, so it relies on the existing chain being acyclic. A null argument clears the
        // parent without any check.
        if (instance != null) {
            BundledProductLineItemPO instancePO = (BundledProductLineItemPO) instance;
            String uuid = getUUID();
            BundledProductLineItemPO parent = instancePO;
            while (parent != null) {
                if (parent.getUUID().equals(uuid)) {
                    throw new IllegalArgumentException(
                            "Attempt to create recursive Parent-Child BundledProductLineItem loop: BundledProductLineItem '"
                                    + instancePO.getUUID()
                                    + "' is a Child of BundledProductLineItem '"
                                    + uuid
                                    + "' and may not be set as its Parent");
                }
                parent = parent.getParentItemPO();
            }
        }
        // The cast throws ClassCastException for BundledProductLineItem implementations other than
        // BundledProductLineItemPO.
        setParentItemPO((BundledProductLineItemPO) instance);
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#getProductLineItem()
     */
    @Override
    public ProductLineItem getProductLineItem() {
        return getProductLineItemPO();
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#setProductLineItem(com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem)
     */
    @Override
    public void setProductLineItem(ProductLineItem instance) {
        setProductLineItemPO((ProductLineItemPO) instance);
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#getPosition ()
     */
    @Override
    public int getPosition() {
        // Returns the 1-based rank of this item's UUID among all bundled items of its container,
        // or 0 when the item cannot be placed. Ranks follow string order of the UUIDs, not the
        // tree shape. For example, UUIDs "C", "A", "B" get positions A=1, B=2, C=3.
        LineItemCtnr ctnr = getContainingLineItemCtnr();
        String entryID = ctnr == null ? null : ctnr.getUUID();
        String itemID = getUUID();
        // The cache is created lazily on the first call of any instance.
        if (entries == null) {
            entries = new LRUHashtable(20);
        }
        HashMap<String, Integer> map = getEntry(entryID);
        // A cached map that lacks this item, for example one built before the item was added, is
        // rebuilt from the container's current items. A null container yields no cached map, so
        // the map is rebuilt on every call and not cached.
        if (map == null || !map.containsKey(itemID)) {
            map = createEntry(ctnr);
            if (entryID != null) {
                entries.put(entryID, map);
            }
        }
        // After the rebuild, a missing entry means the item was not reached from the container's
        // product line items, and 0 is returned.
        if (map != null) {
            Integer position = map.get(itemID);
            if (position != null)
                return position.intValue();
        }
        return 0;
    }

    /**
     * One cache shared by all instances. It holds position maps keyed by container UUID and is
     * capped at 20 containers by the LRU table.
     */
    private static LRUHashtable entries = null;

    /**
     * Returns the line item container of the containing product line item.
     */
    private LineItemCtnr getContainingLineItemCtnr() {
        ProductLineItem pli = getContainingLineItem();
        return pli == null ? null : pli.getLineItemCtnr();
    }

    /**
     * This method finds the containing ProductLineItem either directly by
     * productLineItemID or indirectly by crawling up the parent-child chain
     * until it finds a matching PLI.
     */
    private ProductLineItem getContainingLineItem() {
        // The loop climbs parents until it finds an item with a productLineItemID. It returns null
        // when the chain ends at an orphan or when the step limit is reached.
        int safety = 0; // to prevent infinite loops on invalid double
                        // parent-child relationships
        ProductLineItem pli = null;
        BundledProductLineItem item = this; /* entity under test */;
        /* main loop going up recursively checking for existing productLineItemID */
        while (pli == null) {
            if (!item.getProductLineItemIDNull()) {
                pli = item.getProductLineItem();
                break;
            }
            BundledProductLineItem nextItem = item.getParentItem();
            if (nextItem == null) {
                Logger.logDebug("bts", item, "Item is orphan:"
                        + item.getUUID());
                break;
            } else {
                item = nextItem;
            }
            // The check runs after each step upward. With the post-increment it stops after 102
            // steps, when safety was 101 before the increment.
            if (safety++ > 100) {
                Logger.logDebug(
                        "bts",
                        item, // any item suffices as context for logging
                        "Item is in suspected infinite (at least 100 deep) child-parent loop:"
                                + item.getUUID());
                break;
            }
        }
        return pli;
    }

    /**
     * gets the position map for the specified LineItemContainer
     * 
     * @param containerId
     * @return
     */
    private HashMap<String, Integer> getEntry(String containerId) {
        // A null container ID never hits the cache.
        return containerId == null ? null : (HashMap<String,Integer>)entries.get(containerId);
    }

    /**
     * creates a new position map for the specified ItemContainer
     * 
     * @param ctnr
     * @return
     */
    private HashMap<String, Integer> createEntry(LineItemCtnr ctnr) {

        // TreeSet sorts the UUID strings and drops duplicates. An item reached twice in the tree
        // still gets one position, and the order in which items were added does not matter.
        TreeSet sortedSet = new TreeSet();
        if (ctnr != null) {
            Iterator plis = ctnr.createProductLineItemsIterator();
            while (plis.hasNext()) {
                ProductLineItem pli = (ProductLineItem) plis.next();
                addItemsRecursively(sortedSet,
                        pli.createBundledProductLineItemsIterator(), 0, ctnr);
            }
        }

        // fill entry hashmap according to sorted Set
        Iterator sorted = sortedSet.iterator();
        // Positions start at 1, so 0 in getPosition can mean "not found".
        HashMap<String, Integer> entry = new HashMap<String, Integer>(sortedSet.size());
        int i = 1;
        while (sorted.hasNext()) {
            String id = (String) sorted.next();
            entry.put(id, Integer.valueOf(i));
            i++;
        }
        return entry;
    }

    /**
     * Collects the UUIDs of the given items and of all their descendants,
     * children before their parent.
     * 
     * @param sortedSet
     *            TreeSet collecting UUIDs of items
     * @param iterator
     *            list of items to sort recursively
     * @param safety
     *            counter to prevent endless loops
     * @param ctnr
     *            used only for logging purposes in case of endless loops
     */
    private void addItemsRecursively(TreeSet sortedSet, Iterator iterator,
            int safety, LineItemCtnr ctnr) {
        // This caps the recursion depth. The top call runs with safety 0, and the level reached
        // with safety 101 is skipped. An item nested deeper than that gets no position. The ctnr
        // parameter is non-null here because createEntry recurses only for a non-null container.
        if (safety > 100) {
            Logger.logDebug(
                    "bts",
                    ctnr, // any item suffices as context for logging
                    "Items are in suspected infinite (at least 100 deep) child-parent loop in LineItemCtnr:"
                            + ctnr.getUUID());
            return;
        }
        safety++;
        while (iterator.hasNext()) {
            BundledProductLineItem next = (BundledProductLineItem) iterator
                    .next();
            Iterator childIterator = next.createChildItemsIterator();
            // Children are collected before their parent is added. Since the set sorts by UUID,
            // this order does not affect the positions.
            addItemsRecursively(sortedSet, childIterator, safety, ctnr);
            sortedSet.add(next.getUUID());
        }
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#getSellerProductRef
     * ()
     */
    @Override
    public ProductRef getSellerProductRef() {
        // Seller product ref and offer product ref are the same stored attributes.
        return getOfferProductRef();
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#setSellerProductRef
     * (com.cyrinor.beehive.xcs.common.ProductRef)
     */
    @Override
    public void setSellerProductRef(ProductRef aValue) {
        setOfferProductRef(aValue);
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#getSellerProductRefNull
     * ()
     */
    @Override
    public boolean getSellerProductRefNull() {
        return getOfferProductRefNull();
    }

    /*
     * @see
     * com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem#setSellerProductRefNull
     * (boolean)
     */
    @Override
    public void setSellerProductRefNull(boolean aFlag) {
        setOfferProductRefNull(aFlag);
    }

}
