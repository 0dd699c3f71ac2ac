package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.xcs.capi.price.ScaledPrice;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Persistent scaled price: a set of ScaledPriceEntryPO objects, each holding a value from its
 * quantity upward. All entries share this price's SKU, domain name, user group, group domain and
 * currency.
 */
public class ScaledPricePO extends ORMObject implements ScaledPrice {
    public static AttributeDescription productRefSKUAttribute = null;
    public static AttributeDescription productRefDomainNameAttribute = null;
    public static AttributeDescription userGroupIDAttribute = null;
    public static AttributeDescription userGroupDomainIDAttribute = null;
    public static AttributeDescription currencyAttribute = null;
    public static AttributeDescription netPriceFlagAttribute = null;
    public static AttributeDescription domainIDAttribute = null;
    public static AttributeDescription lastModifiedAttribute = null;
    public static AttributeDescription ocaAttribute = null;
    /**
     * This is static like the attribute descriptors above and is shared by all instances.
     */
    public static RelationDescription scaledPriceEntryPOsRelation = null;

    /**
     * Creates a new ScaledPrice instance.
     * @param factory
     * @param key
     */
    public ScaledPricePO(ORMObjectFactory factory, ScaledPricePOKey key) {
        super(factory, key);
    }

    /**
     * Returns the value used to identify the factory.
     *
     * @return the value used to identify the factory.
     */
    public String getFactoryName() {
        return getClass().getName();
    }

    /**
     * Notification that the object has been loaded.
     */
    public void load()
    {
        refresh();
    }

    /**
     * onChange method.
     * This method is called if this object changed.
     */
    public void onChange() {
    }

    /**
     * Returns the product reference SKU.
     * @see ScaledPricePOKey#getProductRefSKU
     *
     * @return the product reference SKU.
     */
    @Override
    public String getProductRefSKU() {
        String value = (String)getAttributeValue(productRefSKUAttribute);
        return value != null ? value : "";
    }

    /**
     * Returns the product reference domain name.
     * @see ScaledPricePOKey#getProductRefDomainName
     *
     * @return the product reference domain name.
     */
    @Override
    public String getProductRefDomainName() {
        String value = (String)getAttributeValue(productRefDomainNameAttribute);
        return value != null ? value : "";
    }

    /**
     * Returns the user group ID.
     * @see ScaledPricePOKey#getUserGroupID
     *
     * @return the user group ID.
     */
    @Override
    public String getUserGroupID() {
        String value = (String)getAttributeValue(userGroupIDAttribute);
        return value != null ? value : "";
    }

    /**
     * Returns the user group domain ID.
     * @see ScaledPricePOKey#getUserGroupDomainID
     *
     * @return the user group domain ID.
     */
    @Override
    public String getUserGroupDomainID() {
        String value = (String)getAttributeValue(userGroupDomainIDAttribute);
        return value != null ? value : "";
    }

    /**
     * Returns the currency.
     * @see ScaledPricePOKey#getCurrency
     *
     * @return the currency.
     */
    @Override
    public String getCurrency() {
        String value = (String)getAttributeValue(currencyAttribute);
        return value != null ? value : "";
    }

    /**
     * Tests if the <code>ScaledPrice</code is a net price.
     * @return <code>true</code if the <code>ScaledPrice</code is a net price.
     */
    @Override
    public boolean isNetPrice() {
        Boolean value = (Boolean)getAttributeValue(netPriceFlagAttribute);
        return value != null ? value.booleanValue() : false;
    }

    /**
     * Sets the net price flag of the <code>ScaledPrice</code.
     * @param aFlag <code>true</code if the <code>ScaledPrice</code is a net price.
     */
    @Override
    public void setNetPrice(boolean aFlag) {
        boolean changed = setAttributeValue(netPriceFlagAttribute, Boolean.valueOf(aFlag));
        if (changed)
            onChange();
    }

    /**
     * Returns the domain ID.
     *
     * @return the domain ID.
     */
    @Override
    public String getDomainID() {
        String value = (String)getAttributeValue(domainIDAttribute);
        return value != null ? value : "";
    }

    /**
     * Sets the domain ID.
     *
     * @param aValue the new value.
     */
    @Override
    public void setDomainID(String aValue) {
        boolean changed = setAttributeValue(domainIDAttribute, aValue);
        if (changed)
            onChange();
    }

    /**
     * Tests if the domain ID is <code>null</code.
     */
    public boolean getDomainIDNull() {
        return getAttributeValue(domainIDAttribute) == null;
    }

    /**
     * Sets the domain ID to <code>null</code.
     * @param aFlag
     */
    public void setDomainIDNull(boolean aFlag) {
        if (!aFlag) return;
        boolean changed = setAttributeValue(domainIDAttribute, null);
        if (changed)
            onChange();
    }

    /**
     * Returns the last modify timestamp.
     *
     * @return the last modify timestamp.
     */
    @Override
    public Date getLastModified() {
        return (Date)getAttributeValue(lastModifiedAttribute);
    }

    /**
     * Sets the last modify timestamp.
     *
     * @param aValue the new value.
     */
    @Override
    public void setLastModified(Date aValue) {
        boolean changed = setAttributeValue(lastModifiedAttribute, aValue);
        if (changed)
            onChange();
    }

    /**
     * Tests if the last modify timestamp is <code>null</code.
     */
    public boolean getLastModifiedNull() {
        return getAttributeValue(lastModifiedAttribute) == null;
    }

    /**
     * Sets the last modify timestamp to <code>null</code.
     * @param aFlag
     */
    public void setLastModifiedNull(boolean aFlag) {
        if (!aFlag) return;
        boolean changed = setAttributeValue(lastModifiedAttribute, null);
        if (changed)
            onChange();
    }

    public int getOca() {
        Integer value = (Integer)getAttributeValue(ocaAttribute);
        return value != null ? value.intValue() : 0;
    }

    /**
     * setOca method.
     * This method is related to the 'oca' attribute of this class.
     * @param aValue
     */
    public void setOca(int aValue) {
        // intentionally left empty
    }

    /**
     * Return <code>true</code> if the oca attribute is <code>null</code.
     * @return <code>true</code> if 'oca' attribute is null.
     */
    public boolean getOcaNull() {
        return getAttributeValue(ocaAttribute) == null;
    }

    /**
     * Set the oca attribute to null.
     * @param aFlag
     */
    public void setOcaNull(boolean aFlag) {
        // intentionally left empty
    }

    /**
     * @return an Collection of ScaledPriceEntryPO objects.
     */
    public Collection<ScaledPriceEntryPO> getScaledPriceEntryPOs() {
        // Each call goes through the relation. The map helpers below call this again every time
        // they build a map.
        return getRelatedObjects(scaledPriceEntryPOsRelation);
    }

   /**
    * Checks for a certain relationship element in related scaledPriceEntryPOs collection.
    * @param anElement
    * @return <code>true</code, if the collection contains the element, otherwise <code>false</code>
    */
   public boolean isInScaledPriceEntryPOs(ScaledPriceEntryPO anElement) {
      return getScaledPriceEntryPOs().contains(anElement);
   }

    /**
     * @return an integer value from 0 to n.
     */
    public int getScaledPriceEntryPOsCount() {
        return getScaledPriceEntryPOs().size();
    }

    /**
     * Returns an iterator over the scaledPriceEntryPOs collection.
     * @return a ScaledPriceEntryPO iterator object.
     */
    public Iterator<ScaledPriceEntryPO> createScaledPriceEntryPOsIterator() {
        return getScaledPriceEntryPOs().iterator();
    }

    /**
     * Returns the value for the given entry quantity.
     *
     * @param quantity the entry quantity for that the value should be returned.
     *
     * @return the value for the given entry quantity or <code>null</code>,
     *  if there is none.
     */
    @Override
    public BigDecimal getValue(BigDecimal quantity) {
        // The lookup first tries an entry at exactly this quantity, then the nearest quantity
        // strictly below it. Example: with entries at 1 and 10, quantity 5 gives the value at 1,
        // quantity 10 gives the value at 10, and quantity 0.5 gives null.
        BigDecimal value = null;
        ScaledPriceEntryPO entry = getEntry(quantity);
        if (entry == null) {
            // The fallback is only reached when no exact entry exists. The exact lookup uses key
            // equality, which is scale-sensitive.
            BigDecimal lowerQuantity = getLowerQuantity(quantity);
            if (lowerQuantity != null){
                entry = getEntry(lowerQuantity);
            }
        }
        value = entry == null ? null : entry.getValue();
        return value;
    }

    /**
     * Sets the value for the given entry quantity.
     *
     * @param quantity the entry quantity for that the value should be set.
     * @param value the value for the given entry quantity.
     */
    @Override
    public void setValue(BigDecimal quantity, BigDecimal value) {
        // A null value deletes the entry at this exact quantity instead of storing null. Nothing
        // happens if no such entry exists.
        if (value == null) {
            removeEntry(quantity);
            return;
        }

        // An existing entry is updated in place, so its key and relation stay unchanged. Otherwise
        // the factory creates a new entry linked to this price.
        ScaledPriceEntryPO entry = getEntry(quantity);
        if (entry == null) {
            entry = createEntry(quantity, value);
        }
        else {
            entry.setValue(value);
        }
    }

    /**
     * Tests if the value for the given entry quantity is <code>null</code>.
     *
     * @param quantity the quantity to be tested.
     *
     * @return <code>true</code> if the value of the entry with the given quantity
     *  is <code>null</code>, else <code>false</code>.
     */
    @Override
    public boolean getValueNull(BigDecimal quantity) {
        // This goes through getValue, so it is false whenever a lower entry can supply a value.
        // Example: with an entry only at 1, quantity 5 gives false.
        return getValue(quantity) == null;
    }

    /**
     * Returns an iterator over the entry quantities. This iterator allow the
     * <code>ScaledPrice</code> object to be iterated in quantity order.
     *
     * @return An iterator object to iterate the entry quantities in quantity order.
     */
    @Override
    public Iterator createQuantitiesIterator() {
        // The map's keys and values are the same quantities, so values() iterates them in
        // ascending order. TreeMap uses compareTo, so 1 and 1.0 collapse into one step.
        TreeMap map = getQuantitiesMap();
        return map.values().iterator();
    }

    /**
     * Returns the money object for the given entry quantity.
     *
     * @param quantity the entry quantity for that the money object should be returned.
     *
     * @return the money object for the given entry quantity or <code>null</code>,
     *  if there is none.
     */
    @Override
    public Money getPriceEntry(BigDecimal quantity) {
        BigDecimal value = getValue(quantity);
        // The currency reads "" when unset, and the Money object carries it as is.
        return value == null ? null : new Money(getCurrency(), value);
    }

    /**
     * Returns the money object for the lowest entry.
     *
     * @return the money object for the lowest entry or <code>null</code>, if
     *  there is none.
     */
    @Override
    public Money getLowestPriceEntry() {
        // "Lowest" means the lowest price value, not the entry with the lowest quantity. Example:
        // 10.00 at quantity 1 and 8.00 at quantity 10 gives 8.00 here and 10.00 from
        // getHighestPriceEntry.
        TreeMap values = getValuesMap();
        if (values.isEmpty()) {
            return null;
        }

        return new Money(getCurrency(), (BigDecimal)values.firstKey());
    }

    /**
     * Returns the money object for the highest entry.
     *
     * @return the money object for the highest entry or <code>null</code>, if
     *  there is none.
     */
    @Override
    public Money getHighestPriceEntry() {
        TreeMap values = getValuesMap();
        if (values.isEmpty()) {
            return null;
        }

        return new Money(getCurrency(), (BigDecimal)values.lastKey());
    }

    /**
     * Returns the lowest quantity of the entries.
     *
     * @return the lowest quantity of any price entry or <code>null</code>, if
     *  there is none.
     */
    @Override
    public BigDecimal getLowestQuantity() {
        // The map is rebuilt from all entries on every call, and it is empty when there are no
        // entries, hence the null.
        TreeMap quantities = getQuantitiesMap();
        if (quantities.isEmpty()) {
            return null;
        }

        return (BigDecimal)quantities.firstKey();
    }

    /**
     * Returns the highest quantity of the entries.
     *
     * @return the highest quantity of any price entry or <code>null</code>,
     *  if there is none.
     */
    @Override
    public BigDecimal getHighestQuantity() {
        TreeMap quantities = getQuantitiesMap();
        if (quantities.isEmpty()) {
            return null;
        }

        return (BigDecimal)quantities.lastKey();
    }

    /*
     *  utility methods
     */

    /**
     * Returns the ScaledPriceEntryPO object for the given quantity.
     *
     * @param quantity
     * @return the ScaledPriceEntryPO object.
     */
    private ScaledPriceEntryPO getEntry(BigDecimal quantity) {
        // The factory is looked up by class on every call.
        ScaledPriceEntryPOFactory factory = (ScaledPriceEntryPOFactory)NamingMgr.getInstance().lookupFactory(ScaledPriceEntryPO.class);
        // The key uses the same five parts that ScaledPriceEntryPOFactory.create copies from this
        // price. It therefore matches a created entry only when the quantity has the same scale.
        ScaledPriceEntryPOKey pkey = new ScaledPriceEntryPOKey(getProductRefSKU(), getProductRefDomainName(), getUserGroupID(), getUserGroupDomainID(), getCurrency(), quantity);

        return factory.getObjectByPrimaryKey(pkey);
    }

    /**
     * Creates an ScaledPriceEntryPO object for the given quantity and value.
     *
     * @param quantity
     * @param value
     * @return the created ScaledPriceEntryPO object.
     */
    private ScaledPriceEntryPO createEntry(BigDecimal quantity, BigDecimal value) {
        ScaledPriceEntryPOFactory factory = (ScaledPriceEntryPOFactory)NamingMgr.getInstance().lookupFactory(ScaledPriceEntryPO.class);
        ScaledPriceEntryPO entry = factory.create(quantity, value, this);

        return entry;
    }

    /**
     * Removes the ScaledPriceEntryPO object for the given quantity.
     *
     * @param quantity
     */
    private void removeEntry(BigDecimal quantity) {
        // This is a no-op when no entry exists at this exact quantity.
        ScaledPriceEntryPO entry = getEntry(quantity);
        if (entry != null) {
            entry.remove();
        }
    }

    /**
     * Builds a TreeMap with all quantities.
     *
     * @return a TreeMap with all quantities.
     */
    private TreeMap getQuantitiesMap() {
        Iterator entries = getScaledPriceEntryPOs().iterator();
        TreeMap map = new TreeMap();

        while(entries.hasNext()) {
            // An entry without fromQuantity contributes zero.
            BigDecimal quantity =  ((ScaledPriceEntryPO)entries.next()).getFromQuantity();
            map.put(quantity, quantity);
        }

        return map;
    }

    /**
     * Builds a TreeMap with all prices.
     *
     * @return a TreeMap with all prices.
     */
    private TreeMap getValuesMap() {
        Iterator entries = getScaledPriceEntryPOs().iterator();
        TreeMap map = new TreeMap();

        while(entries.hasNext()) {
            // Equal values at different quantities collapse into one key, and a missing value
            // counts as zero.
            BigDecimal value =  ((ScaledPriceEntryPO)entries.next()).getValue();
            map.put(value, value);
        }

        return map;
    }

    /**
     * Returns the next lower quantity based on the given quantity.
     *
     * @param quantity the quantity for that the next lower quantity should be returned.
     *
     * @return the next lower quantity based on the given quantity or <code>null</code>,
     *  if there is none.
     */
    private BigDecimal getLowerQuantity(BigDecimal quantity) {
        TreeMap map = getQuantitiesMap();
        // headMap excludes the given quantity itself. Example: with steps 1, 10 and 50, quantity
        // 25 gives 10, 10 gives 1, and 1 gives null.
        SortedMap headMap = map.headMap(quantity);
        return headMap.isEmpty() ? null : (BigDecimal)headMap.lastKey();
    }
}
