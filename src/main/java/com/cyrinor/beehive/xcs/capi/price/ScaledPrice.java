package com.cyrinor.beehive.xcs.capi.price;

import com.cyrinor.beehive.foundation.quantity.Money;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

/**
 * A scaled price maps quantities to prices, and the quantity is the lookup key. getValue,
 * getPriceEntry, getLowestPriceEntry and getHighestPriceEntry may return null when no entry
 * exists. getValueNull lets a caller test for that before reading a value. "Lowest" and "highest"
 * refer to the entry with the smallest or biggest quantity, not to the cheapest or dearest price.
 * With entries 1 -> 10.00 and 100 -> 8.00, getLowestPriceEntry gives 10.00 and
 * getHighestPriceEntry gives 8.00. The currency is an ISO 4217 code, and isNetPrice tells whether
 * the stored values are net or gross. The domain ID getter and setter only apply to derived items.
 */
public interface ScaledPrice
    extends PriceConstants
{

    /**
     * get the price for an arbitrary quantity
     * 
     * @param quantity
     *            the quantity drives the price
     * 
     * @return the price for this quantity
     *         or NULL
     */
    public BigDecimal getValue(BigDecimal quantity);

    /**
     * set the price for a release quantity
     * quantity is used as the relation key.
     * the set price is used for a lookup in a quantity/price pair
     * 
     * @param quantity
     *            the key for the price
     * @param value
     *            the price
     */
    public void setValue(BigDecimal quantity, BigDecimal value);

    /**
     * checks the price for an arbitrary quantity
     * 
     * @param quantity
     *            for which the price is requested
     * 
     * @return boolean 
     *          true if the price for this quantity is null
     */
    public boolean getValueNull(BigDecimal quantity);

    ////////////////////////////////////////////////////////////////////////
    // money/scaledprice
    ////////////////////////////////////////////////////////////////////////

    /**
     * get the price for an arbitrary quantity
     * 
     * @param quantity
     *            the quantity drives the price
     * 
     * @return the price for this quantity
     *         or NULL
     */
    public Money getPriceEntry(BigDecimal quantity);

    /**
     * get an iterator for the availability of quantities
     * 
     * @return an iterator for the quantities
     */
    public Iterator createQuantitiesIterator();

    /**
     * get the entry with the smallest quantity
     * 
     * @return an entry with the smallest quantity
     *         or NULL
     */
    public Money getLowestPriceEntry();

    /**
     * get the entry with the biggest quantity
     * 
     * @return an entry with the biggest quantity
     *         or NULL
     */
    public Money getHighestPriceEntry();

    /**
     * get the quantity of the lowest entry
     * 
     * @return the lowest quantity
     */
    public BigDecimal getLowestQuantity();

    /**
     * get the quantity of the highest entry
     * 
     * @return the highest quantity
     */
    public BigDecimal getHighestQuantity();

    ////////////////////////////////////////////////////////////////////////
    // StandardAttributes
    ////////////////////////////////////////////////////////////////////////

    /**
     * When this price was last modified.
     */
    public java.util.Date getLastModified();

    /**
     * Sets when this price was last modified.
     */
    public void setLastModified(java.util.Date lastModified);    

    /**
     * Product Unique SKU.
     */
    public String getProductRefSKU();

    /**
     * Product Refernce Domain name/id.
     */
    public String getProductRefDomainName();

    /**
     * UserGroup Unique Id.
     */
    public String getUserGroupID();

    /**
     * UserGroup Domain Pseudo Id.
     */
    public String getUserGroupDomainID();    
    
    /**
     * Currency for the price value. ISO 4217 Code.
     */
    public String getCurrency();
    
    /**
     * flag indicating net price.
     */
    boolean isNetPrice();
    
    /**
     * Sets the flag indicating net price.
     */    
    void setNetPrice(boolean pNetPrice);

    /**
     * get the source domain of this item
     * [derived items only]
     */
    public String getDomainID();

    /**
     * set the source domain of this item
     * [derived items only]
     */
    public void setDomainID(String domainID);
    
}
