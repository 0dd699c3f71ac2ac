package com.cyrinor.beehive.xcs.capi.price;

/**
 * Implementation of a dynamic price type which can be used for global price types
 * which are not statically defined 
 */
public class DynamicPriceType extends AbstractPriceType
{
	/**
	 * Creates a new dynamic price type
	 * 
	 * @param name name of price type
	 */
	public DynamicPriceType(String name)
	{
		// The name is assigned as given, null included, and the public setter lets it change
		// later.
		setName(name);
	}

	/**
	 * Sets the name of this price type
	 */
	public void setName(String name)
	{
		this.name = name;
	}
}
