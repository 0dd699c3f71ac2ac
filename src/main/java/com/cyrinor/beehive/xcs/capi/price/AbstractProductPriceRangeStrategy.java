package com.cyrinor.beehive.xcs.capi.price;

import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;

/**
 * This abstract class provides the default behavior of {@link ProductPriceRangeStrategy}.
 * The main functionality is to select upperbound and lowerbound from a given list of 
 * ProductPriceEntry (UUID, price, quantity) depending on the used 
 * {@link ProductPriceSelectionStrategy}. 
 * Extending classes must implement the {@link #getUpperBound(Collection)} and
 * {@link #getLowerBound(Collection)} methods.
 */
public abstract class AbstractProductPriceRangeStrategy implements ProductPriceRangeStrategy
{
	/**
	 * used to compare different pieces of money
	 *
	 */
	private ProductPriceSelectionStrategy productPriceSelectionStrategy;
		
	/**
	 * Instantiates the strategy without a selection strategy.
	 */
	public AbstractProductPriceRangeStrategy()
	{
		// Leaves the selection strategy null. getMinimumPrice and getMaximumPrice call compare on
		// it as soon as a second entry is seen, so a strategy must be set before they range over
		// more than one entry.
		super();
	}

	/**
	 * Instantiates this.productPriceSelectionStrategy with application provided instance
	 * @param provider The instance that will be provided.
	 */
	public AbstractProductPriceRangeStrategy(ProductPriceSelectionStrategy provider)
	{
		super();
		this.setProductPriceSelectionStrategy(provider);
	}

	/**
	 * @return Returns the productPriceSelectionStrategy.
	 */
	@Override
	public ProductPriceSelectionStrategy getProductPriceSelectionStrategy()
	{
		return this.productPriceSelectionStrategy;
	}
	
	/**
	 * @param productPriceSelectionStrategy The productPriceSelectionStrategy to set.
	 */
	@Override
	public void setProductPriceSelectionStrategy(ProductPriceSelectionStrategy productPriceSelectionStrategy)
	{
		this.productPriceSelectionStrategy = productPriceSelectionStrategy;
	}

	/**
	 * @see com.cyrinor.beehive.xcs.capi.price.ProductPriceRangeStrategy#getProductPriceRange(Collection)
	 */
	@Override
	public ProductPriceRangeEntry getProductPriceRange(Collection<ProductPriceEntry> priceEntries)
	{
		ProductPriceRangeEntry rangeEntry = new ProductPriceRangeEntry();
		rangeEntry.setMinimum(getLowerBound(priceEntries));
		rangeEntry.setMaximum(getUpperBound(priceEntries));
		rangeEntry.setValidityPeriod(getValidityPeriod(priceEntries));
		return rangeEntry;
	}

	/**
	 * @see com.cyrinor.beehive.xcs.capi.price.ProductPriceRangeStrategy#getValidityPeriod(Collection)
	 */
	@Override
	public ProductPriceValidityPeriod getValidityPeriod(Collection<ProductPriceEntry> priceEntries)
	{
		// Returns a period only when every entry has an equal one. Empty input gives null. Leading
		// entries with a null period are skipped: [null, P, P] gives P. A later difference gives
		// null: [P, Q] or [P, null].
		ProductPriceValidityPeriod finalValidityPeriod = null;
		Iterator<ProductPriceEntry> iterator = priceEntries.iterator();
		while (iterator.hasNext())
		{
			ProductPriceEntry subEntry = iterator.next();
			ProductPriceValidityPeriod validityPeriod = subEntry.getValidityPeriod();
			
			if (finalValidityPeriod == null)
			{
				finalValidityPeriod = validityPeriod;
			}
			else
			{
				if (finalValidityPeriod.equals(validityPeriod))
				{
					continue;
				}
				else
				{
					finalValidityPeriod = null;
					break;
				}
			}
		}
			return finalValidityPeriod;
	}

	/**
	 * This method determines the ProductPriceEntry with the smallest value in the given
	 * ProductPriceEntry collection using the ProductPriceSelectionStrategy.
	 * 
	 * @param priceEntries a collection of ProductPriceEntries
	 * @return the ProductPriceEntry with the smallest value 
	 */
	protected ProductPriceEntry getMinimumPrice(Collection<ProductPriceEntry> priceEntries)
	{
		Money minPrice = null;
		ProductPriceEntry minEntry = null;
	
		if (null != priceEntries)
		{
			for (ProductPriceEntry entry : priceEntries)
			{
				Money currentPrice = entry.getPrice(); 
				// Entries are compared by price times quantity. For example, 2.50 at quantity 10
				// counts as 25.00. A null price or quantity throws here, unlike in getSumPrice.
				BigDecimal quantityValue = entry.getQuantity().getValue();
				BigDecimal amount = currentPrice.getValue();
				//scaled price
				amount = amount.multiply(quantityValue);
				currentPrice = new Money(currentPrice.getCurrencyMnemonic(), amount);
				// Only a strictly smaller price replaces the current minimum, so on a tie the
				// first entry in iteration order wins.
				if (minPrice == null
						|| getProductPriceSelectionStrategy().compare(minPrice, currentPrice) > 0)
				{
					minPrice = currentPrice;
					minEntry = entry;
				}
			}
		}
		return minEntry;
	}

	/**
	 * This method sums up the prices of all price entries, each multiplied by its
	 * quantity, and returns a price entry containing only the summed price.
	 * 
	 * @param priceEntries a collection of ProductPriceEntries
	 * @return the sum of all entries
	 */
	protected ProductPriceEntry getSumPrice(Collection<ProductPriceEntry> priceEntries)
	{
		Money sumPrice = null;
		ProductPriceEntry maxEntry = new ProductPriceEntry();

		// Entries with a null price are skipped. Any entry whose add throws CurrencyException is
		// left out of the sum. The result is never null, but its price is null if no entry had
		// one.
		MoneyCalculator mc = MoneyCalculator.createHighPrecisionCalculator();

		for (ProductPriceEntry entry : priceEntries)
		{
			Money currentPrice = entry.getPrice();
			if (currentPrice != null)
			{
				BigDecimal quantityValue = entry.getQuantity().getValue();
				BigDecimal amount = currentPrice.getValue();
				amount = amount.multiply(quantityValue);
				currentPrice = new Money(currentPrice.getCurrencyMnemonic(), amount);
				
				if (sumPrice == null)
				{
					// inital assignment
					sumPrice = currentPrice;
				}
				else
				{
					try
					{
						sumPrice = mc.add(sumPrice, currentPrice);
					}
					catch (CurrencyException e)
					{
						// do nothing, price can be ignored
					}
				}
			}
		}
		maxEntry.setPrice(sumPrice);
		return maxEntry;
	}

	/**
	 * This method determines the ProductPriceEntry with the highest value in the given
	 * ProductPriceEntry collection using the ProductPriceSelectionStrategy.
	 * Most of the case the maximum price equals a price of quantity 1 (except
	 * scaled pricing). So to comply with the standard, the price returned
	 * will be ceiled to quantity = 1.
	 * 
	 * @param priceEntries a collection of ProductPriceEntries
	 * @return the ProductPriceEntry with the highest value 
	 */
	protected ProductPriceEntry getMaximumPrice(Collection<ProductPriceEntry> priceEntries)
	{
		Money maxPrice = null;
		ProductPriceEntry maxEntry = null;
	
		if (null != priceEntries)
		{
			for (ProductPriceEntry entry : priceEntries)
			{
				Money currentPrice = entry.getPrice();
				BigDecimal quantityValue = entry.getQuantity().getValue();
				BigDecimal amount = currentPrice.getValue();
				//scaled price
				amount = amount.multiply(quantityValue);
				currentPrice = new Money(currentPrice.getCurrencyMnemonic(), amount);
				// The first entry is taken whatever its availability. Later entries replace it
				// only if strictly greater and available, so ties keep the earlier entry.
				if (maxPrice == null
						|| (getProductPriceSelectionStrategy().compare(maxPrice, currentPrice) < 0
								&& currentPrice != null
								&& currentPrice.isAvailable()))
				{
					maxPrice = currentPrice;
					maxEntry = entry;
				}
			}
		}
		
		if(maxEntry != null)
		{
			// This changes the entry that belongs to the caller's collection. For example, 2.50 at
			// quantity 10 becomes price 25.00 at quantity 1 in the same unit.
			maxEntry.setPrice(maxPrice);
			maxEntry.setQuantity(Quantity.getOneQuantity(maxEntry.getQuantity().getUnit()));
		}
		
		return maxEntry;
	}

}
