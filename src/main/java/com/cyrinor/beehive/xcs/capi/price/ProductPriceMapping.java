package com.cyrinor.beehive.xcs.capi.price;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one price entry per ProductRef, a cache of the products looked up for those refs, and tier
 * price lists per ref. Only the entries map is guarded by synchronized methods; the products cache
 * and tier price map are not.
 */
public class ProductPriceMapping implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;

    private Map<ProductRef, ProductPriceEntry> entries = new HashMap<ProductRef, ProductPriceEntry>();

    /**
     * Stays null until a non-empty collection is set, so callers must handle null.
     */
    private HashSet<String> userGroupKeys = null;
    private String userKey = null;

    private Map<ProductRef, List<ProductPriceEntry>> priceTierPrices = new HashMap<ProductRef, List<ProductPriceEntry>>();

    /**
     * May map a ref to null when ProductMgr could not resolve it; getProduct then returns null
     * just as for an unknown ref.
     */
    private HashMap<ProductRef, Product> products = new HashMap<ProductRef, Product>();
    private ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);
    
    private ComponentMgr componentMgr 
    = NamingMgr.getManager(ComponentMgr.class);

    private PriceTypeRegistry ptr = null; 

    /**
     * Creates an empty <code>ProductPriceMapping</code> object.
     */
    public ProductPriceMapping(){
    	// the registry supplies the default price type used by putProductPrice
    	ptr = (PriceTypeRegistry)componentMgr.getComponent("priceTypeRegistry"); 
    }

    /**
     * Creates a <code>ProductPriceMapping</code> object and initializes it with
     * <code>ProductPriceEntry</code> objects. The <code>ProductRef</code> objects
     * are used as keys in the mapping, the <code>ProductPriceEntry</code>s do not
     * yet contain prices.
     *
     * @param productRefs iterator of <code>ProductRef</code>s to create
     *                    <code>ProductPriceEntry</code>s for
     */
    public ProductPriceMapping(Iterator<? extends ProductRef> productRefs)
    {
        // Runs before ptr is assigned; entry creation never reads ptr, so this order works.
        createEntries(productRefs);
    	ptr = (PriceTypeRegistry)componentMgr.getComponent("priceTypeRegistry"); 
    }

    /**
     * Sets the user group keys that are used for the price retrieval.
     * A <code>null</code> or empty collection is ignored.
     *
     * @param aUserGroupKeys the user group keys
     */
    public void setUserGroupKeys(Collection<String> aUserGroupKeys)
    {
        // A null or empty argument leaves any previously set keys in place. The keys are copied,
        // so later changes to the caller's collection do not show here.
        if (aUserGroupKeys != null && !aUserGroupKeys.isEmpty())
        {
            userGroupKeys = new HashSet<String>(aUserGroupKeys);
        } 
    }

    /**
     * Sets usergroups that are used for the price retrieval.
     *
     * @param userGroups the collection of user groups
     */
    public void setUserGroups(Collection<UserGroup> userGroups){
        // An empty collection builds an empty key set, which setUserGroupKeys then ignores.
        if(userGroups != null)
        {
            Set<String> userGroupKeys = new HashSet<String>();
            for(UserGroup userGroup : userGroups)
            {
                // Key format is ID@domainID, e.g. group "G1" in domain "D1" gives "G1@D1".
                userGroupKeys.add(userGroup.getID() + '@' + userGroup.getDomainID());
            }
            setUserGroupKeys(userGroupKeys);
        }
    }

    /**
     * Returns the user group keys that are used for the price retrieval.
     *
     * @return the user group keys
     */
    public HashSet getUserGroupKeys()
    {
        // Returns the internal set itself, or null if no keys were ever set.
        return userGroupKeys;
    }

    /**
     * Sets the current user key that is used for the price retrieval.
     *
     * @param aUserKey the current user key
     */
    public void setUserKey(String aUserKey)
    {
    	userKey = aUserKey;
    }

    /**
     * Returns the current user key.
     *
     * @return the current user key
     */
    public String getUserKey()
    {
        return userKey;
    }

    public Product getProduct(ProductRef aProductRef){
        return products.get(aProductRef);
    }

    /**
     * Internal method used for creating consistent product price entries, which
     * also know the product they are created for.
     *
     * @param aProduct the product object
     *
     * @return A new <code>ProductPriceEntry</code> object containing quantity.
     */
    public ProductPriceEntry createEntry(Product aProduct)
    {
        // Caches the product first so the ProductRef overload finds it without a ProductMgr
        // lookup.
        products.put(aProduct.getProductRef(), aProduct);

        // The explicit quantity overwrites whatever createEntry(ProductRef) set, so range entries
        // also end up with a quantity here.
        Quantity quantity = validateQuantity(aProduct.getMinOrderQuantity());
        ProductPriceEntry entry = createEntry(aProduct.getProductRef(), quantity);

        return entry;
    }

    /**
     * Verifies the quantity and returns a quantity of one, if the quantity is
     * <code>null</code> or not positive.
     * @param quantity the quantity object to check
     * @return the validated quantity
     */
    private Quantity validateQuantity(Quantity quantity) {
        // A null or non-positive quantity becomes one, keeping the unit when there is one. For
        // example, 0 of a unit becomes 1 of that unit, and null becomes getOneQuantity(null).
        if (quantity == null || !quantity.isPositive())
        {
            quantity = Quantity.getOneQuantity(quantity != null ? quantity.getUnit() : null);
        }
        return quantity;
	}

	/**
     * Creates a new <code>ProductPriceEntry</code> object. The <code>ProductRef</code>
     * object is used as key in the mapping, the <code>ProductPriceEntry</code> do not
     * yet contain prices.
     *
     * @param aProductRef a product reference to create a
     *                    <code>ProductPriceEntry</code> for
     * @return A new <code>ProductPriceEntry</code> object for
     *         <code>aProductRef</code>.
     */
    public ProductPriceEntry createEntry(ProductRef aProductRef)
    {
        // A cached null product is looked up again through ProductMgr.
        Product product = getProduct(aProductRef);
        ProductPriceEntry entry = null;

        if (null == product)
        {
            product = productMgr.getProductByProductRef(aProductRef);
            // Caches the lookup result even when it is null.
            products.put(aProductRef, product);
        }

        if (null != product)
        {
            // Retail sets and product masters get a range entry without a quantity; other products
            // get their validated minimum order quantity.
            if (product.isRetailSet() || product.isProductMaster())
            {
                entry = new ProductPriceRangeEntry();
            }
            else
            {
                Quantity quantity = validateQuantity(product.getMinOrderQuantity());
                entry = new ProductPriceEntry(quantity);
            }
        }
        else
        {
            // Unresolvable refs still get an entry, but with no quantity.
            entry = new ProductPriceEntry();
        }
        
        // Replaces any existing entry for the ref, so its price, price infos and validity period
        // are dropped.
        putEntry(aProductRef, entry);
        return entry;
    }
    
    /**
     * Creates one new ProductPriceEntry object for each ProductRef enumerated
     * by <CODE>productRefs</CODE>.
     *
     * @param productRefs an iterator of <CODE>ProductRef</CODE>s to create
     *                    <CODE>ProductPriceEntry</CODE>s for.
     * @return The for all <CODE>ProductRef</CODE>s enumerated by
     *         <CODE>productRefs</CODE> created <CODE>ProductPriceEntry</CODE>s.
     *         This List is never null, but may be empty.
     */
    public List<ProductPriceEntry> createEntries(Iterator<? extends ProductRef> productRefs)
    {
        // This list is separate from the mapping's own entries map.
        List<ProductPriceEntry> entries = new ArrayList<ProductPriceEntry>();

        // A null iterator yields an empty list.
        if (null != productRefs)
        {
            while (productRefs.hasNext())
            {
                ProductPriceEntry entry = createEntry(productRefs.next());
                entries.add(entry);
            }
        }
        return entries;
    }


    /**
     * Creates a new <code>ProductPriceEntry</code> object using the given
     * <code>ProductRef</code> as key in map and initializes the entry with given
     * quantity.
     *
     * @param aProductRef a product reference
     * @param aQuantity a quantity
     *
     * @return A new <code>ProductPriceEntry</code> object for
     *         <code>aProductRef</code> initialized with the given quantity.
     */
    public ProductPriceEntry createEntry(ProductRef aProductRef, Quantity aQuantity)
    {
        ProductPriceEntry entry = createEntry(aProductRef);
        entry.setQuantity(aQuantity);
        return entry;
    }

    /**
     * Retrieves the quantity for the ProductRef.
     *
     * @param productRef a product reference
     *
     * @return The quantity for <code>productRef</code>, or <code>null</code>
     *         if there is no entry for it.
     */
    public Quantity getQuantity(ProductRef productRef)
    {
        ProductPriceEntry entry = getEntry(productRef);
        return null == entry ? null : entry.getQuantity();
    }

    /**
     * Retrieves the additional price info value according to the given info key.
     *
     * @param productRef a product reference
     * @param key the key of the info value
     *
     * @return the info value
     */
    public Object getPriceInfo(ProductRef productRef, String key)
    {
        ProductPriceEntry entry = getEntry(productRef);
        return null == entry ? null : entry.getPriceInfo(key);
    }

    /**
     * Puts an additional price info value for the <code>ProductRef</code>,
     * creating the entry if it does not exist yet.
     *
     * @param productRef a product reference
     * @param key the key of the info value
     * @param item the info value
     */
    public void putPriceInfo(ProductRef productRef, String key, Object item)
    {
        ProductPriceEntry entry = getEntry(productRef);
        if (null == entry)
        {
            // The entry is only created when missing, so existing price data is kept.
            entry = createEntry(productRef);
        }
        entry.putPriceInfo( key, item );
    }

    /**
     * Retrieves the price for the <code>ProductRef</code>.
     *
     * Implementation note: the price is null if either no price is present for the
     * <code>ProductRef</code> or if there is no <code>ProductPriceEntry</code> for
     * the <code>ProductRef</code>.
     *
     * @param aProductRef a product reference
     * @return The price for <code>aProductRef</code>.
     */
    public Money getProductPrice(ProductRef aProductRef)
    {
        ProductPriceEntry entry = getEntry(aProductRef);
        return null == entry ? null : entry.getPrice();
    }

    /**
     * Retrieves the price validity period for the <code>ProductRef</code>.
     *
     * @param aProductRef a product reference
     * @return The price validity period for <code>aProductRef</code>.
     */
    public ProductPriceValidityPeriod getProductPriceValidityPeriod(ProductRef aProductRef)
    {
        ProductPriceValidityPeriod validityPeriod = null;
        ProductPriceEntry entry = getEntry(aProductRef);
        if (entry != null)
        {
            validityPeriod = entry.getValidityPeriod();
        }
        else
        {
            // This open period is not stored in the mapping.
            validityPeriod = new ProductPriceValidityPeriod(null, null);
        }
        return validityPeriod;
    }

    /**
     * Puts a price validity period for the <code>ProductRef</code> into the
     * price mapping.
     *
     * @param aProductRef a product reference
     * @param validityPeriod the price validity period that will be set
     */
    public void putProductPriceValidityPeriod(ProductRef aProductRef, ProductPriceValidityPeriod validityPeriod)
    {
        ProductPriceEntry entry = getEntry(aProductRef);
        if (entry != null)
        {
            entry.setValidityPeriod(validityPeriod);
        }
        else
        {
            entry = createEntry(aProductRef);
            entry.setValidityPeriod(validityPeriod);
        }
    }

    /**
     * Retrieves all price tier prices for the <code>ProductRef</code>.
     *
     * @param aProductRef a product reference
     * @return The list of price tier prices for <code>aProductRef</code>,
     *         never <code>null</code>.
     */
    public List<ProductPriceEntry> getPriceTierPrices(ProductRef aProductRef)
    {
        List<ProductPriceEntry> result = priceTierPrices.get(aProductRef);
        // The empty list is stored, so additions made by the caller to the returned list persist.
        if (result == null)
        {
            result = new ArrayList<ProductPriceEntry>();
            priceTierPrices.put(aProductRef, result);
        }
        return result;
    }

    /**
     * Adds price tier prices for the <code>ProductRef</code> to the
     * price mapping.
     *
     * @param aProductRef a product reference
     * @param aTierPrices the price tier prices that will be added
     */
    public void putPriceTierPrices(ProductRef aProductRef, List<ProductPriceEntry> aTierPrices)
    {
        List<ProductPriceEntry> result = priceTierPrices.get(aProductRef);
        // Appends without filtering duplicates. The first call copies the given list, so later
        // changes to the caller's list do not affect the mapping.
        if (result != null)
        {
            result.addAll(aTierPrices);
        }
        else
        {
            result = new ArrayList<ProductPriceEntry>(aTierPrices);
            priceTierPrices.put(aProductRef, result);
        }
    }

    /**
     * Returns true, if the price stored for the given product is a net price,
     * false if it is gross.
     *
     * @param aProductRef a product reference
     * @return True if price for <code>aProductRef</code> is a net price.
     */
    public boolean isNetPrice(ProductRef aProductRef)
    {
        ProductPriceEntry entry = getEntry(aProductRef);
        // A ref without an entry counts as gross.
        return (entry == null) ? false : entry.isNetPrice();
    }

    /**
     * Checks the existence of a <code>ProductPriceEntry</code> in the map
     * using the <code>ProductRef</code> as key.
     *
     * @param productRef a product reference
     * @return True if there exist a <code>ProductPriceEntry</code> for the
     *         given <code>ProductRef</code>
     */
    public boolean contains(ProductRef productRef)
    {
        return getEntry(productRef) != null;
    }

    /**
     * Returns an iterator for the product references.
     *
     * @return An iterator for the <code>ProductRef</code>s.
     */
    public Iterator<? extends ProductRef> createProductRefsIterator()
    {
        // Iterates the live key set of the entries map without holding the lock. Adding entries
        // while iterating can raise ConcurrentModificationException.
        return getEntryKeys();
    }
    
    /**
     * Creates a copy of this mapping with the same user group keys, user key,
     * products and price entries. The price entries are shared, not copied.
     *
     * Pricing internal usage only.
     *
     * @return the cloned copy
     */
    public Object clone() 
    { 
        try 
        {
            // The class implements Cloneable, so this does not throw. The copy itself is built
            // through the constructor.
            super.clone();

            ProductPriceMapping clone = new ProductPriceMapping();
            
            if (getUserGroupKeys() != null)
            {
                // setUserGroupKeys copies the set, so the clone's keys are independent.
                clone.setUserGroupKeys(userGroupKeys);
            }
            if (userKey != null)
            {
                clone.userKey = userKey;
            }

            // Tier prices are not carried into the copy.
            for (Iterator<ProductRef> keys = getEntryKeys(); keys.hasNext(); )
            {
                ProductRef key = keys.next();
                ProductPriceEntry entry = getEntry(key);
                // Entries are shared by reference, so changing a price on the clone also changes
                // this mapping.
                clone.putEntry(key, entry);
            }            
            
            for (ProductRef ref : products.keySet()) 
            {
                // The products cache is copied shallowly; Product objects are shared.
                clone.products.put(ref, products.get(ref));
            }
            
            return clone;
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * Creates a copy of this mapping. If <code>setPricesNotAvailable</code> is
     * <code>false</code>, this is the same as {@link #clone()}. Otherwise new
     * entries without prices are created, carrying over quantity, price type
     * name, price type registry name and price infos.
     *
     * Pricing internal usage only.
     *
     * @param setPricesNotAvailable whether the copy gets new entries without prices
     * @return the cloned copy
     */
    public ProductPriceMapping clone(boolean setPricesNotAvailable) 
    { 
        if (setPricesNotAvailable == false)
        {
            return (ProductPriceMapping)clone();
        }
        
        ProductPriceMapping clone = new ProductPriceMapping();
        
        if (userGroupKeys != null)
        {
            clone.setUserGroupKeys(userGroupKeys);
        }
        if (userKey != null)
        {
            clone.userKey = userKey;
        }

        // Products are copied before entries are created. This way clone.createEntry finds cached
        // products instead of asking ProductMgr again.
        Iterator<ProductRef> keys = getEntryKeys(); 
        
        for (ProductRef ref : products.keySet()) 
        {
            clone.products.put(ref, products.get(ref));
        }
        
        while (keys.hasNext())
        {
            ProductRef key = keys.next();
            ProductPriceEntry originPPE = getEntry(key);
            // Only quantity, price type name, registry name and price infos are carried over.
            // Price, net flag and validity period are left unset.
            ProductPriceEntry clonePPE = clone.createEntry(key, getQuantity(key));
            
            clonePPE.setPriceTypeName(originPPE.getPriceTypeName());
            clonePPE.setPriceTypeRegistryName(originPPE.getPriceTypeRegistryName());
            
            Map<String, Object> priceInfos = originPPE.getPriceInfos();
            for (String infoKey : priceInfos.keySet()) 
            {
                clonePPE.putPriceInfo(infoKey, priceInfos.get(infoKey));
            }
        }
        
        return clone;
    }
    
    /**
     * Puts one price for the <code>ProductRef</code> into the 
     * price mapping. Similar to {@link #putProductPrice(ProductRef, Money, boolean, String)}.
     * The price type name is set to the default price type name of the price type registry.
     * 
     * @param aProductRef a product reference
     * @param aProductPrice the price that will be set
     * @param isNetPrice indicates whether the given price is a net price 
     *                   or gross
     */
    public void putProductPrice(ProductRef aProductRef, Money aProductPrice,
                                boolean isNetPrice)
    {
        putProductPrice(aProductRef, aProductPrice, isNetPrice, null);
    }

    /**
     * Puts one price for the <code>ProductRef</code> into the 
     * price mapping.
     * 
     * @param aProductRef a product reference
     * @param aProductPrice the price that will be set
     * @param isNetPrice indicates whether the given price is a net price 
     *                   or gross
     * @param priceTypeName the price type name, or <code>null</code> for the
     *                   default price type
     */
    public void putProductPrice(ProductRef aProductRef, Money aProductPrice,
                                boolean isNetPrice,
                                String priceTypeName)
    {
        ProductPriceEntry entry = getEntry(aProductRef);
        Product product = getProduct(aProductRef);

        if (null == priceTypeName) 
        {
        	// The registry default applies only when no price type name is given.
        	priceTypeName =  ptr.getDefaultPriceType().getName(); 
        }
        
        if (null == entry)
        {
            // A newly created entry gets the validated minimum order quantity, including range
            // entries, which would otherwise have none.
            entry = createEntry(aProductRef);
            // createEntry may have loaded the product
            if (null == product)
            {
                product = getProduct(aProductRef);
            }
            if (null != product)
            {
	            Quantity quantity = validateQuantity(product.getMinOrderQuantity());
                entry.setQuantity(quantity);
            }
        }

        // An existing entry keeps its quantity; only the net flag, price and price type change.
        entry.setNetPrice(isNetPrice);
        entry.setPrice(aProductPrice);
        entry.setPriceTypeName(priceTypeName);
    }

    /**
     * Puts an entry into the mapping. Be aware to create
     * for each ProductRef also an entry. <code>null</code> references or
     * entries are ignored.
     *
     * Synchronization Note: This method uses internal synchronization, don't
     * synchronize on this object when used against the map. This would cause
     * locking issues for concurrent threads.
     *
     * @param aProductRef product reference
     * @param aProductPrice the related product price
     */
    public synchronized void putEntry(ProductRef aProductRef, 
                                      ProductPriceEntry aProductPrice)
    {
       // Null refs or entries are dropped without notice, so the map never holds null keys or
       // values.
       if ((aProductRef == null) || (aProductPrice == null))
       {
           return;
       }

       entries.put( aProductRef, aProductPrice );
    }

    /**
     * @param aProductRef product reference
     * @return o the product price for <code>aProductRef</code> if exists, or
     *         <code>null</code> if <code>aProductRef</code> is  
     *         <code>null</code>
     *
     * Synchronization Note: This method uses internal synchronization, don't
     * synchronize on this object when used against the map. This would cause
     * locking issues for concurrent threads.
     */
    public synchronized ProductPriceEntry getEntry(ProductRef aProductRef)
    {
        // Keeps null lookups from reaching the HashMap, which would accept a null key.
        if (null == aProductRef)
        {
            return null;
        }

        return entries.get(aProductRef); 
    }

    /**
     * @return an iterator over the <code>ProductRef</code> keys 
     *         of this product map
     *
     * Synchronization Note: This method uses internal synchronization, don't
     * synchronize on this object when used against the map. This would cause
     * locking issues for concurrent threads.
     */
    private synchronized Iterator<ProductRef> getEntryKeys()
    {
        // The lock is released once the iterator is returned; the iteration itself is
        // unsynchronized.
        return entries.keySet().iterator();
    }

    /**
     * Returns a string representation of the object. In general, the toString
     * method returns a string that textually represents this object.
     *
     * @return A printable representation of this object.
     */
    public String toString()
    {
        StringBuffer s = new StringBuffer(2048);
        ProductRef  ref;
        
        s.append( getClass().getName() ).append(":\n");

        for ( Iterator<ProductRef> keys = getEntryKeys(); keys.hasNext(); )
        {
            ref = keys.next();
            ProductPriceEntry entry = getEntry(ref);
            String sku = ref.getProductSKU();
            String domainName = ref.getDomainName();

            s.append("sku:             ").append( sku ).append("\n")
             .append("selling domain:  ").append( domainName ).append("\n")
             .append("price available: " ).append( entry.getPrice() != null && entry.getPrice().isAvailable() ).append("\n")
             .append("price:           ").append( entry.getPrice() ).append("\n")
             .append("quantity:        ").append( entry.getQuantity() ).append("\n")
             .append("net?:            ").append( entry.isNetPrice() ).append("\n");
        }
        return s.toString();
    }
}
