package com.cyrinor.beehive.xcs.capi.price;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 	ProductPriceEntry are objects returned by the pricing business logic.
 * 	They contain pricing related information such as quantity, price, net price flag,
 * 	validity period, price type and additional price infos.
 */
public class ProductPriceEntry 
{
	private final Quantity QUANTITY_ONE = Quantity.getOneQuantity(null);
	
	private Quantity quantity;
	private String priceTypeName = null;
	/**
	 * This name stays null until set; it is not taken from the registry looked up in the
	 * constructors.
	 */
	private String priceTypeRegistryName = null;
	private ProductPriceValidityPeriod validityPeriod;
	private Money price;
	private boolean isNetPrice;
	private Map<String, Object> priceInfos = new HashMap<String, Object>();
	/**
	 * Every constructor looks up the component named "priceTypeRegistry" to take its default price
	 * type name. That component must be available whenever an entry is created.
	 */
	private ComponentMgr componentMgr = NamingMgr.getManager(ComponentMgr.class);
	private PriceTypeRegistry ptr = null;
	
	/**
	 * Constructs the ProductPriceEntry with a quantity of one, no price,
	 * the net price flag set and the default price type.
	 */
	public ProductPriceEntry()
	{
		quantity = QUANTITY_ONE;
		// Constructors and setPrice map null to Money.NOT_AVAILABLE, so getPrice never returns
		// null. The same holds for quantity with QUANTITY_ONE.
		price = Money.NOT_AVAILABLE;
		isNetPrice = true;
		
		ptr = (PriceTypeRegistry) componentMgr.getComponent("priceTypeRegistry");
		priceTypeName = ptr.getDefaultPriceType().getName();
	}
	
	/**
	 * Contructs the ProductPriceEntry with the given quantity, but no price.
	 * Starting and end date will be set to null.
	 * @param aQuantity
	 * 		The quantity to set the ProductPriceEntry quantity to.
	 */
	public ProductPriceEntry(Quantity aQuantity)
	{
		if (aQuantity == null)
		{
			quantity = QUANTITY_ONE;
		}
		else
		{
			quantity = aQuantity;
		}
		price = Money.NOT_AVAILABLE;
		isNetPrice = true;
		
		ptr = (PriceTypeRegistry) componentMgr.getComponent("priceTypeRegistry");
		priceTypeName = ptr.getDefaultPriceType().getName();
	}
	
	/**
	 * Contructs the ProductPriceEntry with the given price and a quantity of one.
	 * Starting and end date will be set to null.
	 * @param aPrice
	 * 		The price to set the ProductPriceEntry price to.
	 * @param isNetPriceFlag
	 * 		true if the price is a net price
	 */
	public ProductPriceEntry(Money aPrice, boolean isNetPriceFlag)
	{
		quantity = QUANTITY_ONE;
		if (aPrice == null)
		{
			price = Money.NOT_AVAILABLE;
		}
		else
		{
			price = aPrice;
		}
		isNetPrice = isNetPriceFlag;
		
		ptr = (PriceTypeRegistry) componentMgr.getComponent("priceTypeRegistry");
		priceTypeName = ptr.getDefaultPriceType().getName();
	}

	
	/**
	 * Sets the ProductPriceEntry quantity. If null is passed, the value is
	 * set to a quantity of one.
	 * @param aQuantity
	 */
	public void setQuantity(Quantity aQuantity)
	{
		if (aQuantity != null)
		{
			quantity = aQuantity;
		}
		else
		{
			quantity = QUANTITY_ONE;
		}
	}
	
	/**
	 * Sets the ProductPriceEntry price. If null is passed, the value is
	 * set to NOT_AVAILABLE.
	 * @param aPrice
	 */
	public void setPrice(Money aPrice)
	{
		if (aPrice != null)
		{
			price = aPrice;
		}
		else
		{
		    price = Money.NOT_AVAILABLE;
		}
	}
	
	/**
	 * Sets if the entry presents a net price.
	 * @param isNetPriceFlag true for net price
	 */
	public void setNetPrice(boolean isNetPriceFlag)
	{
		isNetPrice = isNetPriceFlag;
	}
	
	/**
	 * Returns the quantity this ProductPriceEntry provides data for.
	 * @return quantity
	 */
	public Quantity getQuantity()
	{
		return quantity;
	}

	/**
	 * Returns the price this ProductPriceEntry provides.
	 * @return price
	 */
	public Money getPrice()
	{
		return price;
	}

	/**
	 * Returns if the entry presents a net price.
	 * @return true if net price
	 */
	public boolean isNetPrice()
	{
		return isNetPrice;
	}

	/**
	 * Returns the end date of the ProductPriceEntry validity period as Date.
	 * @return endDate of the validity period
	 */
	public Date getEndDate()
	{
		// Without a validity period both date getters return null.
		if (validityPeriod != null)
		{
			return validityPeriod.getEndDate();
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Sets the end date of the ProductPriceEntry validity period.
	 */
	public void setEndDate(Date endDate)
	{
		// Setting only an end date creates a period whose start date is null.
		if (validityPeriod == null)
		{
			validityPeriod = new ProductPriceValidityPeriod(null, endDate);
		} 
		else
		{
			validityPeriod.setEndDate(endDate);
		}
	}
	
	/**
	 * Returns the start date of the ProductPriceEntry validity period.
	 * @return startDate of the validity period
	 */
	public Date getStartDate()
	{
		if (validityPeriod != null)
		{
			return validityPeriod.getStartDate();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Sets the start date of the ProductPriceEntry validity period.
	 */
	public void setStartDate(Date startDate)
	{
		if(validityPeriod == null)
		{
			validityPeriod = new ProductPriceValidityPeriod(startDate, null);
		}
		else
		{
			// setStartDate replaces the period object, while setEndDate changes it in place. So a
			// period passed to setValidityPeriod or obtained from getValidityPeriod sees later
			// end-date changes but not start-date changes.
			validityPeriod = new ProductPriceValidityPeriod(startDate, validityPeriod.getEndDate());
		}
	}
	
	/**
	 * Returns the ProductPriceEntry validity period.
	 * @return the validityPeriod
	 */
	public ProductPriceValidityPeriod getValidityPeriod()
	{
		return validityPeriod;
	}
	
	/**
	 * Sets the ProductPriceEntry validity period.
	 * @param aValidityPeriod the validityPeriod to set
	 */
	public void setValidityPeriod(ProductPriceValidityPeriod aValidityPeriod)
	{
		this.validityPeriod = aValidityPeriod;
	}
	
	/**
	 * Gets the ProductPriceType name.
	 * @return price type name
	 */
	public String getPriceTypeName()
	{
		return priceTypeName;
	}
	
	/**
	 * Sets the ProductPriceType name.
	 * @param aPriceTypeName
	 * 			the name of the price type
	 */
	public void setPriceTypeName(String aPriceTypeName)
	{
		priceTypeName = aPriceTypeName;
	}

	/**
	 * sets the name of the price type registry for this price entry.
	 * @param aPriceTypeRegistryName name of the price type registry for this price entry
	 */
    public void setPriceTypeRegistryName(String aPriceTypeRegistryName)
    {
        this.priceTypeRegistryName = aPriceTypeRegistryName;
    }

    /**
     * Gets the name of the price type registry for this price entry.
     * @return name of the price type registry for this price entry
     */
    public String getPriceTypeRegistryName()
    {
        return priceTypeRegistryName;
    }

	/**
	 * Returns the value within the priceInfo map identified by the given key 
	 * or <code>null</code> if no such value exists.
	 * @param key
	 * 		The key to identify the value to be returned.
	 * 		If key is null, null will be returned.
	 * @return the value within the map identified by the key or
	 * 		null if not such value exists.
	 */
	public synchronized Object getPriceInfo(String key)
	{
		if (key == null)
		{
			return null;
		}
		return priceInfos.get(key);
	}

	/**
	 * Returns a map containing all priceInfos added so far.
	 * The returned map can't be used to change the contents 
	 * of the price info instance within the price entry.
	 * @return map containing the price infos
	 */
	public synchronized Map<String, Object> getPriceInfos()
	{
		// Only the map is copied; the values are the same objects the entry holds.
		Map<String, Object> allPriceInfos = new HashMap<String,Object>();
		for(String key : priceInfos.keySet())
		{
			allPriceInfos.put(key, priceInfos.get(key));
		}
		return allPriceInfos;
	}

	/**
	 * Put a value within the priceInfo map, using the given key.
	 * Could overwrite existing values. If value is null the
	 * key will be removed from the map.
	 * @param key key
	 * @param item item
	 */
	public synchronized void putPriceInfo(String key, Object item)
	{
		// A null key is ignored without error.
		if(key == null)
		{
			return;
		}
		
		// A null value removes the key, so the map never holds null values. A null from
		// getPriceInfo always means the key is absent.
		if(item == null)
		{
			priceInfos.remove(key);
		}
		else
		{
			priceInfos.put(key, item);
		}
	}

}
