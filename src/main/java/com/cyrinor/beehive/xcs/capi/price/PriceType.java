package com.cyrinor.beehive.xcs.capi.price;

/**
 * This class defines a type of a price defined in the repository.
 */
public interface PriceType
{
	/**
	 * @return the name of this price type
	 */
	public String getName();
}
