/*
 * Holds a list price in memory: a product, a Money amount, a domain ID, a net-price flag and a
 * last-modified date, with nothing persisted. The currency and the value are both read from the
 * Money amount. setValue replaces that amount with a new Money in the same currency. So amount
 * must be non-null before getCurrency, getValue or setValue is called.
 */
package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.xcs.capi.price.ProductListPrice;
import com.cyrinor.beehive.xcs.capi.price.ProductPrice;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.math.BigDecimal;
import java.util.Date;

/**
 * ProductListPrice transport object
 */
public class ProductListPriceTO
	implements ProductListPrice
{

	private Product product = null;
	
	private Money amount = null;
	
	/**
	 * Starts as the time the object was built; setLastModified can overwrite it, even with null.
	 */
	private Date lastModified = new Date();
	
	private String domainID = null;
	
	/**
	 * The constructor does not set this flag, so it stays false until setNetPrice is called.
	 */
	private boolean netPrice = false;
	
	/**
	 * Constructor for ProductListPrice transport objects
	 */
	public ProductListPriceTO(Product aProduct, Money aAmount, String aDomainID)
	{
		this.product = aProduct;
		this.amount = aAmount;
		this.domainID = aDomainID;
	}
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.xcs.capi.price.ProductListPrice#getProduct()
	 */
	@Override
	public Product getProduct()
	{
		return this.product;
	}
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.xcs.capi.price.ProductListPrice#getAmount()
	 */
	@Override
	public Money getAmount()
	{
		return this.amount;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.xcs.capi.price.ProductListPrice#getCurrency()
	 */
	@Override
	public String getCurrency()
	{
		// Throws a NullPointerException if the constructor was given a null amount.
		return this.amount.getCurrencyMnemonic();
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.xcs.capi.price.ProductListPrice#getDomainID()
	 */
	@Override
	public String getDomainID()
	{
		return this.domainID;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.xcs.capi.price.ProductListPrice#getLastModified()
	 */
	@Override
	public Date getLastModified()
	{
		return this.lastModified;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.xcs.capi.price.ProductListPrice#getOriginalPrice()
	 */
	@Override
	public ProductPrice getOriginalPrice()
	{
		// Returns this same instance, so the object counts as its own original price.
		return this;
	}

	@Override
	public String getProductID()
	{
		// Returns null rather than an empty string when no product was given.
		return (this.product != null) ? this.product.getUUID() : null; 
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.xcs.capi.price.ProductListPrice#getValue()
	 */
	@Override
	public BigDecimal getValue()
	{
		return this.amount.getValue();
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.xcs.capi.price.ProductListPrice#isNetPrice()
	 */
	@Override
	public boolean isNetPrice()
	{
		return this.netPrice;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.xcs.capi.price.ProductListPrice#setDomainID(java.lang.String)
	 */
	@Override
	public void setDomainID(String aValue)
	{
		this.domainID = aValue;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.xcs.capi.price.ProductListPrice#setLastModified(java.util.Date)
	 */
	@Override
	public void setLastModified(Date aDate)
	{
		this.lastModified = aDate;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.xcs.capi.price.ProductListPrice#setNetPrice(boolean)
	 */
	@Override
	public void setNetPrice(boolean aFlag)
	{
		this.netPrice = aFlag;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.xcs.capi.price.ProductListPrice#setValue(java.math.BigDecimal)
	 */
	@Override
	public void setValue(BigDecimal aValue)
	{
		// Builds a new Money instead of changing the old one: an amount of 10 in some currency
		// becomes the new value in that same currency.
		this.amount = new Money(this.amount.getCurrencyMnemonic(), aValue);
	}

}
