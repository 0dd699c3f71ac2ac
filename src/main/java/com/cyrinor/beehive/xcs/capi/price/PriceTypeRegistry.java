package com.cyrinor.beehive.xcs.capi.price;

import com.cyrinor.beehive.app.capi.NamedObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A registry that contains the registered price types e.g. list price, sale price,... and their associated price types.
 * Note that it doesn't matter whether a particular price type was registered, it may point to a null valued price type.
 * 
 * @see PriceType
 */
public class PriceTypeRegistry
{
	/**
	 * Keys are price type names, and values may be null. Registering a second type under the same
	 * name replaces the first one.
	 */
	private Map<String, PriceType> priceTypes = new HashMap<String, PriceType>();
	private String defaultPriceTypeRegistryName = null;

	/**
	 * Registers the specified price type.
	 *
	 * @param priceType
	 *            Price type to be registered.
	 */
	public void addPriceType(NamedObject priceType)
	{
		// Throws ClassCastException if the wrapped object is not a PriceType. A null object is
		// stored as a null value, so getPriceType cannot tell it apart from an unregistered name.
		priceTypes.put(priceType.getName(), (PriceType) priceType.getObject());
	}

	/**
	 * Deregisters the specified price type.
	 *
	 * @param priceType
	 *            Price type to be removed as NamedObject.
	 */
	public void removePriceType(NamedObject priceType)
	{
		priceTypes.remove(priceType.getName());
	}

	/**
	 * Retrieves the associated price type for the specified registry name from the registration
	 * table.
	 *
	 * @param priceTypeRegistryName
	 *            Registry name of price type to be received.
	 *
	 * @return PriceType for the specified name or <code>null</code> if the price type does not exist.
	 */
	public PriceType getPriceType(String priceTypeRegistryName)
	{
		return priceTypes.get(priceTypeRegistryName);
	}

	/**
	 * Retrieves all price types and returns it in a copy of the internal map.
	 *
	 * @return Map of all registered price types (null is a valid value).
	 */
	public Map<String, PriceType> getPriceTypes()
	{
		// Only the map is copied. Adding or removing entries in the result leaves the registry
		// unchanged, but the PriceType objects are shared.
		return new HashMap<String, PriceType>(priceTypes);
	}

	/**
	 * Sets the registry name of the default price type.
	 * 
	 * @param priceTypeRegistryName
	 */
	public void setDefaultPriceTypeRegistryName(String priceTypeRegistryName)
	{
		this.defaultPriceTypeRegistryName = priceTypeRegistryName;
	}

	/**
	 * Retrieves the default price type name.
	 * 
	 * @return {@link PriceType#getName()}
	 */
	public String getDefaultPriceTypeRegistryName()
	{
		return this.defaultPriceTypeRegistryName;
	}

	/**
	 * Retrieves the default price type.
	 * 
	 * @return default {@link PriceType}
	 */
	public PriceType getDefaultPriceType()
	{
		// Null when no default name is set, or when the name has no registration or maps to a null
		// value.
		return this.priceTypes.get(this.defaultPriceTypeRegistryName);
	}
}
