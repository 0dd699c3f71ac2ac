package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemGroup;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.util.ConcatenationIterator;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

public class LineItemGroupPO extends ExtensibleObjectPO implements LineItemGroup
{
    /**
     * These descriptors stay null until a LineItemGroupPOFactory is constructed, which looks them
     * up by name from the class description. Any accessor used before that runs against a null
     * descriptor.
     */
    public static AttributeDescription lineItemCtnrIDAttribute = null;

    public static AttributeDescription netPricePCCodeAttribute = null;
    public static AttributeDescription netPricePCValueAttribute = null;

    public static AttributeDescription taxPCCodeAttribute = null;
    public static AttributeDescription taxPCValueAttribute = null;

    public static AttributeDescription grossPricePCCodeAttribute = null;
    public static AttributeDescription grossPricePCValueAttribute = null;

    public static RelationDescription productLineItemPOsRelation = null;
    public static RelationDescription serviceLineItemPOsRelation = null;
    public static RelationDescription lineItemCtnrPORelation = null;
    public static RelationDescription attributeValuePOsRelation = null;


    /**
     * Creates new delegate
     *
     * @param factory - factory
     * @param pKey  - primary key
     */
    public LineItemGroupPO(ORMObjectFactory factory, LineItemGroupPOKey pKey)
    {
        super(factory,pKey);
    }

    /**
     * Gets factory name
     *
     * @return factory name
     */
    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    /**
     * Refreshes object from datastore
     */
    public void load()
    {
        this.refresh();
    }


    /**
     * Hook to do things when a attribute was changed
     */
    public void onChange()
    {
        super.onChange();
    }

    /**
     * <p> default getter for lineItemCtnrIDAttribute attribute.</p>
     */
    public String getLineItemCtnrID ()
    {
        // A null column comes back as an empty string, so the ID cannot tell "unset" from "empty".
        // Use getLineItemCtnrIDNull for that.
        String resultValue = (String)getAttributeValue (lineItemCtnrIDAttribute);
        return (resultValue != null) ? resultValue : "";
    }

    /**
     * <p> getter for lineItemCtnrIDAttribute attribute null status.</p>
     */
    public boolean getLineItemCtnrIDNull ()
    {
        return (getAttributeValue (lineItemCtnrIDAttribute) == null);
    }

    /**
     * <p> default getter for netPricePCCodeAttribute attribute.</p>
     * @see LineItemGroupPO#getNetPricePC
     */
    private String getNetPricePCCode ()
    {
        // Returns "" when the currency code column is null. getNetPricePCNull is the way to detect
        // a missing price.
        String resultValue = (String)getAttributeValue (netPricePCCodeAttribute);
        return (resultValue != null) ? resultValue : "";
    }


    /**
     * <p> default getter for netPricePCValueAttribute attribute.</p>
     * @see LineItemGroupPO#getNetPricePC
     */
    private BigDecimal getNetPricePCValue ()
    {
        // Returns zero when the value column is null, so an unset price reads as 0 in the stored
        // currency code.
        BigDecimal resultValue = (BigDecimal)getAttributeValue (netPricePCValueAttribute);
        return (resultValue != null) ? resultValue : new BigDecimal ("0");
    }

    /**
     * <p> getter for netPricePCCodeAttribute/netPricePCValueAttribute attribute.</p>
     */
    public Money getNetPricePC ()
    {
        // Both columns are read separately. If the code is null and the value is not, the result
        // has an empty currency code.
        return new Money (getNetPricePCCode (), getNetPricePCValue ());
    }

    /**
     * <p> setter for netPricePCCodeAttribute/netPricePCValueAttribute attribute.</p>
     */
    public void setNetPricePC (Money aValue)
    {
        // nur "den" Code oder "den" Wert. Datenschrott, daher "|" und nicht "||"
        if ( setAttributeValue (netPricePCCodeAttribute, aValue.getCurrencyMnemonic())
             | setAttributeValue (netPricePCValueAttribute, aValue.getValue()) )
        {
            onChange ();
        }
    }

    /**
     * <p> getter for netPricePCCodeAttribute/netPricePCValueAttribute attribute null status.</p>
     */
    public boolean getNetPricePCNull ()
    {
        // The price counts as null if either half is missing, because a code without a value, or
        // the reverse, is not a usable Money.
        return (getAttributeValue (netPricePCCodeAttribute) == null) 
               || (getAttributeValue (netPricePCValueAttribute) == null);
    }

    /**
     * <p> setter for netPricePCCodeAttribute/netPricePCValueAttribute attribute null status.</p>
     */
    public void setNetPricePCNull (boolean aFlag)
    {
        // Both columns are cleared. | again makes sure the second write happens even when the
        // first one reports a change.
        if ( aFlag && (setAttributeValue (netPricePCCodeAttribute, null)
             | setAttributeValue (netPricePCValueAttribute, null)) )
        {
            onChange ();
        }
    }

    /**
     * <p> default getter for taxPCCodeAttribute attribute.</p>
     * @see LineItemGroupPO#getTaxPC
     */
    private String getTaxPCCode ()
    {
        // Returns "" when the tax currency code column is null.
        String resultValue = (String)getAttributeValue (taxPCCodeAttribute);
        return (resultValue != null) ? resultValue : "";
    }


    /**
     * <p> default getter for taxPCValueAttribute attribute.</p>
     * @see LineItemGroupPO#getTaxPC
     */
    private BigDecimal getTaxPCValue ()
    {
        // An unset tax reads as zero.
        BigDecimal resultValue = (BigDecimal)getAttributeValue (taxPCValueAttribute);
        return (resultValue != null) ? resultValue : new BigDecimal ("0");
    }

    /**
     * <p> getter for taxPCCodeAttribute/taxPCValueAttribute attribute.</p>
     */
    public Money getTaxPC ()
    {
        return new Money (getTaxPCCode (), getTaxPCValue ());
    }

    /**
     * <p> setter for taxPCCodeAttribute/taxPCValueAttribute attribute.</p>
     */
    public void setTaxPC (Money aValue)
    {
        // nur "den" Code oder "den" Wert. Datenschrott, daher "|" und nicht "||"
        if ( setAttributeValue (taxPCCodeAttribute, aValue.getCurrencyMnemonic())
             | setAttributeValue (taxPCValueAttribute, aValue.getValue()) )
        {
            onChange ();
        }
    }

    /**
     * <p> getter for taxPCCodeAttribute/taxPCValueAttribute attribute null status.</p>
     */
    public boolean getTaxPCNull ()
    {
        // True when either half of the tax price is missing.
        return (getAttributeValue (taxPCCodeAttribute) == null) 
               || (getAttributeValue (taxPCValueAttribute) == null);
    }

    /**
     * <p> setter for taxPCCodeAttribute/taxPCValueAttribute attribute null status.</p>
     */
    public void setTaxPCNull (boolean aFlag)
    {
        // Clears both tax columns. The non-short-circuit | keeps the second write from being
        // skipped.
        if ( aFlag && (setAttributeValue (taxPCCodeAttribute, null)
             | setAttributeValue (taxPCValueAttribute, null)) )
        {
            onChange ();
        }
    }

    /**
     * <p> default getter for grossPricePCCodeAttribute attribute.</p>
     * @see LineItemGroupPO#getGrossPricePC
     */
    private String getGrossPricePCCode ()
    {
        // Returns "" when the gross currency code column is null.
        String resultValue = (String)getAttributeValue (grossPricePCCodeAttribute);
        return (resultValue != null) ? resultValue : "";
    }


    /**
     * <p> default getter for grossPricePCValueAttribute attribute.</p>
     * @see LineItemGroupPO#getGrossPricePC
     */
    private BigDecimal getGrossPricePCValue ()
    {
        // An unset gross price reads as zero.
        BigDecimal resultValue = (BigDecimal)getAttributeValue (grossPricePCValueAttribute);
        return (resultValue != null) ? resultValue : new BigDecimal ("0");
    }

    /**
     * <p> getter for grossPricePCCodeAttribute/grossPricePCValueAttribute attribute.</p>
     */
    public Money getGrossPricePC ()
    {
        return new Money (getGrossPricePCCode (), getGrossPricePCValue ());
    }

    /**
     * <p> setter for grossPricePCCodeAttribute/grossPricePCValueAttribute attribute.</p>
     */
    public void setGrossPricePC (Money aValue)
    {
        // nur "den" Code oder "den" Wert. Datenschrott, daher "|" und nicht "||"
        if ( setAttributeValue (grossPricePCCodeAttribute, aValue.getCurrencyMnemonic())
             | setAttributeValue (grossPricePCValueAttribute, aValue.getValue()) )
        {
            onChange ();
        }
    }

    /**
     * <p> getter for grossPricePCCodeAttribute/grossPricePCValueAttribute attribute null status.</p>
     */
    public boolean getGrossPricePCNull ()
    {
        // True when either half of the gross price is missing.
        return (getAttributeValue (grossPricePCCodeAttribute) == null) 
               || (getAttributeValue (grossPricePCValueAttribute) == null);
    }

    /**
     * <p> setter for grossPricePCCodeAttribute/grossPricePCValueAttribute attribute null status.</p>
     */
    public void setGrossPricePCNull (boolean aFlag)
    {
        // Clears both gross price columns. | makes sure both writes happen.
        if ( aFlag && (setAttributeValue (grossPricePCCodeAttribute, null)
             | setAttributeValue (grossPricePCValueAttribute, null)) )
        {
            onChange ();
        }
    }

    /**
     * <p> default implementation of getProductLineItemPOs.</p>
     */
    public Collection<ProductLineItemPO> getProductLineItemPOs()
    {
        return (Collection<ProductLineItemPO>)getRelatedObjects (productLineItemPOsRelation);
    }

    /**
     * <p> default implementation of isInProductLineItemPOs
     * @param anElement object to check.</p>
     */
    public boolean isInProductLineItemPOs(ProductLineItemPO anElement)
    {
        return getProductLineItemPOs().contains(anElement);
    }

    /**
     * <p> default implementation of getProductLineItemPOsCount.</p>
     */
    public int getProductLineItemPOsCount()
    {
        return getProductLineItemPOs().size();
    }

    /**
     * <p> default implementation of createProductLineItemPOsIterator.</p>
     */
    public Iterator<ProductLineItemPO> createProductLineItemPOsIterator()
    {
        return getProductLineItemPOs().iterator();
    }

    /**
     * <p> default implementation of addToProductLineItemPOs.
     * @param instance instance to add.</p>
     */
    public void addToProductLineItemPOs(ProductLineItemPO instance)
    {
        // Null is rejected before the relation is touched, so the ORM never sees a null member.
        if (instance == null)
        {
            throw new NullPointerException("ProductLineItemPO parameter is null.");
        }

        addToRelatedObjects (productLineItemPOsRelation, instance);
    }

    /**
     * <p> default implementation of removeFromProductLineItemPOs.
     * @param instance instance to remove.</p>
     */
    public void removeFromProductLineItemPOs(ProductLineItemPO instance)
    {
        // Null is rejected before the relation is touched.
        if (instance == null)
        {
            throw new NullPointerException("ProductLineItemPO parameter is null.");
        }

        removeFromRelatedObjects (productLineItemPOsRelation, instance);
    }

    /**
     * <p> default implementation of getServiceLineItemPOs.</p>
     */
    public Collection<ServiceLineItemPO> getServiceLineItemPOs()
    {
        return (Collection<ServiceLineItemPO>)getRelatedObjects (serviceLineItemPOsRelation);
    }

    /**
     * <p> default implementation of isInServiceLineItemPOs
     * @param anElement object to check.</p>
     */
    public boolean isInServiceLineItemPOs(ServiceLineItemPO anElement)
    {
        return getServiceLineItemPOs().contains(anElement);
    }

    /**
     * <p> default implementation of getServiceLineItemPOsCount.</p>
     */
    public int getServiceLineItemPOsCount()
    {
        return getServiceLineItemPOs().size();
    }

    /**
     * <p> default implementation of createServiceLineItemPOsIterator.</p>
     */
    public Iterator<ServiceLineItemPO> createServiceLineItemPOsIterator()
    {
        return getServiceLineItemPOs().iterator();
    }

    /**
     * <p> default implementation of addToServiceLineItemPOs.
     * @param instance instance to add.</p>
     */
    public void addToServiceLineItemPOs(ServiceLineItemPO instance)
    {
        // Null is rejected before the relation is touched, as for product line items.
        if (instance == null)
        {
            throw new NullPointerException("ServiceLineItemPO parameter is null.");
        }

        addToRelatedObjects (serviceLineItemPOsRelation, instance);
    }

    /**
     * <p> default implementation of removeFromServiceLineItemPOs.
     * @param instance instance to remove.</p>
     */
    public void removeFromServiceLineItemPOs(ServiceLineItemPO instance)
    {
        // Null is rejected before the relation is touched.
        if (instance == null)
        {
            throw new NullPointerException("ServiceLineItemPO parameter is null.");
        }

        removeFromRelatedObjects (serviceLineItemPOsRelation, instance);
    }

    /**
     * <p> default getter for lineItemCtnrPORelationRelation.</p>
     */
    public LineItemCtnrPO getLineItemCtnrPO()
    {
        return (LineItemCtnrPO)getRelatedObject (lineItemCtnrPORelation);
    }

    /**
     * <p> default setter for lineItemCtnrPORelationRelation.</p>
     */
    public void setLineItemCtnrPO(LineItemCtnrPO instance)
    {
        setRelatedObject (lineItemCtnrPORelation, instance);
    }

    /**
     * <p> default implementation of getAttributeValuePOs.</p>
     */
    public Collection<LineItemGroupPOAttributeValuePO> getAttributeValuePOs()
    {
        return (Collection<LineItemGroupPOAttributeValuePO>)getRelatedObjects (attributeValuePOsRelation);
    }

    /**
     * <p> default implementation of isInAttributeValuePOs
     * @param anElement object to check.</p>
     */
    public boolean isInAttributeValuePOs(LineItemGroupPOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }

    /**
     * <p> default implementation of getAttributeValuePOsCount.</p>
     */
    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }

    /**
     * <p> default implementation of createAttributeValuePOsIterator.</p>
     */
    public Iterator<LineItemGroupPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }
    /**
     * <p> default implementation of isInAttributeValues.</p>
     */
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // The cast throws ClassCastException for an AttributeValue that is not a
        // LineItemGroupPOAttributeValuePO.
        return isInAttributeValuePOs((LineItemGroupPOAttributeValuePO)anElement);
    }

    /**
     * <p> default implementation of getAttributeValuesCount.</p>
     */
    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    /**
     * <p> default implementation of createAttributeValuesIterator.</p>
     */
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // The raw cast bridges Iterator<LineItemGroupPOAttributeValuePO> to
        // Iterator<AttributeValue>. Elements are only ever read through it.
        return (Iterator)createAttributeValuePOsIterator();
    }

    /**
     * <p> default implementation of isInLineItems
     * @param anElement object to check.</p>
     */
    public boolean isInLineItems(LineItem anElement)
    {
        // A null or any other LineItem type falls through to false, because instanceof is false
        // for null.
        if (anElement instanceof ProductLineItem)
        {
            return isInProductLineItems((ProductLineItem)anElement);
        }
        else if (anElement instanceof ServiceLineItem)
        {
            return isInServiceLineItems((ServiceLineItem)anElement);
        }

        return false;
    }

    /**
     * <p> default implementation of createLineItemsIterator.</p>
     */
    public Iterator createLineItemsIterator()
    {
        // Product line items come first, then service line items. Callers that rely on this order
        // must not swap these two calls.
        ConcatenationIterator c = new ConcatenationIterator();
        c.addIterator(createProductLineItemsIterator());
        c.addIterator(createServiceLineItemsIterator());

        return c;
    }

    /**
     * <p> default implementation of getLineItemsCount.</p>
     */
    public int getLineItemsCount()
    {
        // Each relation is counted separately. An item in both relations would be counted twice.
        return (getProductLineItemPOsCount() + getServiceLineItemPOsCount());
    }

    /**
     * <p> implements findInServiceLineItemsByName</p>
     * @param aName name of item to search
     * @param aDomain domain to search.
     */
    public ServiceLineItem findInServiceLineItemsByName(String aName, Domain aDomain)
    {
        return findInServiceLineItemsByNamePO(aName, aDomain);
    }

    /**
     * implements findInServiceLineItemsByNamePO
     * @param aName name of item to search
     * @param aDomain domain to search.
     */
    public ServiceLineItemPO findInServiceLineItemsByNamePO(String aName, Domain aDomain)
    {
        // Throws NullPointerException for a null domain. Matching needs both name and domain ID to
        // be equal.
        String domainID = aDomain.getUUID();
        Iterator serviceLineItems = getServiceLineItemPOs().iterator();
        // This is a linear scan that returns the first match. When several items share a name and
        // domain, which one wins depends on the relation's iteration order. Returns null if none
        // match.
        while (serviceLineItems.hasNext())
        {
            ServiceLineItemPO current = (ServiceLineItemPO)serviceLineItems.next();
            if (current.getName().equals(aName) && current.getDomainID().equals(domainID))
            {
                return current;
            }
        }
        return null;
    }

    /**
     * <p> find the shipping ServiceLineItem in the service line items</p>
     */
    public ServiceLineItem getShipping()
    {
        return getShippingPO();
    }

    /**
     * <p> find the shipping ServiceLineItem in the service line items</p>
     */
    public ServiceLineItemPO getShippingPO()
    {
        // Looks up the service line item named "Shipping" in this group's own domain. Returns null
        // if the group has none.
        return findInServiceLineItemsByNamePO("Shipping", getDomain());
    }

    /**
     * Returns product line item iterator ordered by position
     */
    public Iterator createProductLineItemsOrderedByPositionIterator()
    {
        // Mode 0 selects position order. Any value other than 1 does the same.
        return createOrderedProductLineItemsIterator(0);
        
    }
    
    /**
     * Returns product line item iterator ordered by product name
     */
    public Iterator createProductLineItemsOrderedByProductNameIterator()
    {
        // Mode 1 is the only value that selects product name order.
        return createOrderedProductLineItemsIterator(1);
        
    }

    /**
     * Returns product line item iterator ordered according to the given mode
     * @param mode - order mode (1=product name, otherwise position)
     */
    protected Iterator createOrderedProductLineItemsIterator(final int mode)
    {
        // Ordering is done by the TreeSet, so compare must never return 0 for two different items.
        Comparator comparator = new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                ProductLineItemPO first = (ProductLineItemPO)o1;
                ProductLineItemPO second = (ProductLineItemPO)o2;
                Comparable firstKey = null;
                Comparable secondKey = null;

                switch(mode)
                {
                    // product name
                    case 1:
                    {
                        firstKey = first.getProductName();
                        secondKey = second.getProductName();
                        break;
                    }

                    // position
                    default:
                    {
                        // Positions are boxed so both modes can share the Comparable path below.
                        firstKey = new Integer(first.getPosition());
                        secondKey = new Integer(second.getPosition());
                        break;
                    }
                }

                // A TreeSet drops any element that compares equal to one already present. Two
                // items at position 3, or two with the same product name, would otherwise collapse
                // into one. Breaking ties on UUID keeps both and makes their order deterministic.
                if (firstKey.equals(secondKey))
                {
                    firstKey = first.getUUID();
                    secondKey = second.getUUID();
                }

                return firstKey.compareTo(secondKey);
            }
        };

        // The sorted set is a separate copy. Later changes to the relation do not show up in an
        // iterator that was already returned.
        TreeSet ordered = new TreeSet(comparator);

        ordered.addAll(getProductLineItemPOs());

        return ordered.iterator();
    }

    /**
     * Gets the Net price for the lineItemGroup in LC currency
     * @return Net price
     */
    public Money getNetPriceLC()
    {
        // The conversion itself is done by the container, so the group must be attached to one.
        return getLineItemCtnr().convertPCtoLC(getNetPricePC());
    }

    /**
     * Gets the tax price for the lineItemGroup in LC currency
     * @return Tax price
     */
    public Money getTaxLC()
    {
        return getLineItemCtnr().convertPCtoLC(getTaxPC());
    }

    /**
     * Gets the gross price for the lineItemGroup in LC currency
     * @return gross price
     */
    public Money getGrossPriceLC()
    {
        return getLineItemCtnr().convertPCtoLC(getGrossPricePC());
    }

    /**
     * Gets the gross price for the lineItemGroup in PTC currency
     * @return gross price
     */
    public Money getGrossPricePTC()
    {
        // The PC price is converted to PTC by the container, like the LC conversions above.
        return getLineItemCtnr().convertPCtoPTC(getGrossPricePC());
    }

    public LineItemCtnr getLineItemCtnr()
    {
        return getLineItemCtnrPO();
    }

    public void setLineItemCtnr(LineItemCtnr instance)
    {
        // The cast throws ClassCastException for a LineItemCtnr that is not a LineItemCtnrPO.
        setLineItemCtnrPO((LineItemCtnrPO)instance);
    }

    public boolean isInProductLineItems(ProductLineItem anElement)
    {
        // The cast throws ClassCastException for a ProductLineItem that is not a
        // ProductLineItemPO.
        return isInProductLineItemPOs((ProductLineItemPO)anElement);
    }

    public void addToProductLineItems(ProductLineItem instance)
    {
        // The cast comes first. A null passes through it and is rejected by
        // addToProductLineItemPOs.
        addToProductLineItemPOs((ProductLineItemPO)instance);
    }

    public void removeFromProductLineItems(ProductLineItem instance)
    {
        removeFromProductLineItemPOs((ProductLineItemPO)instance);
    }

    public int getServiceLineItemsCount()
    {
        return getServiceLineItemPOsCount();
    }

    public Iterator createServiceLineItemsIterator()
    {
        return createServiceLineItemPOsIterator();
    }

    public int getProductLineItemsCount()
    {
        return getProductLineItemPOsCount();
    }

    public Iterator createProductLineItemsIterator()
    {
        return createProductLineItemPOsIterator();
    }

    public boolean isInServiceLineItems(ServiceLineItem anElement)
    {
        // The cast throws ClassCastException for a ServiceLineItem that is not a
        // ServiceLineItemPO.
        return isInServiceLineItemPOs((ServiceLineItemPO)anElement);
    }

    public void addToServiceLineItems(ServiceLineItem instance)
    {
        addToServiceLineItemPOs((ServiceLineItemPO)instance);
    }

    public void removeFromServiceLineItems(ServiceLineItem instance)
    {
        removeFromServiceLineItemPOs((ServiceLineItemPO)instance);
    }
}
