package com.cyrinor.beehive.core.capi.impex;

/**
 * A simple class to collect and store an amount of money.
 * It consists of a mnemonic referecing the currency as well
 * as of a value representing the amount of money specfied
 * for the currency.
 */
public class ElementMoney
{
	/**
	 * Both values are raw strings. No currency lookup or number parsing happens here, so a
	 * malformed amount surfaces only where it is read.
	 */
	protected String mnemonic = null;
	protected String value    = null;
	
	/**
	 * Constructor for a ElementMoney
	 */
	public ElementMoney()
	{
	}
	
	/**
	 * Method setMnemonic()
	 * @param aMnemonic The mnemonic to set.
	 */
	public void setMnemonic(final String aMnemonic)
	{
		this.mnemonic = aMnemonic;
	}
	
	/**
	 * Method setValue()
	 * @param aValue The value to set.
	 */
	public void setValue(final String aValue)
	{
		this.value = aValue;
	}
	
	/**
	 * Method getMnemonic()
	 * @return The mnemonic.
	 */
	public String getMnemonic()
	{
		return this.mnemonic;
	}
	
	/**
	 * Method getValue()
	 * @return The value.
	 */
	public String getValue()
	{
		return this.value;
	}
	
	/*
	 * Method clear()
	 */
	public void clear()
	{
		// Returns the object to the same state as a new instance, so one object can be reused.
		this.mnemonic = null;
		this.value = null;
	}

}
