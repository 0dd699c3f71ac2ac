package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.log.Logger;

/**
 * Internal class for storing bundle assignments
 * 
 *
 */
public class ElementBundledProduct extends Element
{	
	/**
	 * The bundled product. This refers to another product object 
	 */
	protected ProductRelationEndPoint bundledProduct;
	
	/**
	 * Unit of this bundle entry
	 */
	protected String unit;
	
	/**
	 * Quantity of this bundle assignment
	 */
	protected String quantity;
	
	/**
	 * Position of the bundle assignment within the bundle
	 */
	protected String position;
	
	/**
	 * Online of this bundle 
	 */
	protected Boolean online;
	
	/**
	 * Optimistic concurrency attribute
	 */
	protected int oca;
	
	/**
	 * Constructor.
	 */
	public ElementBundledProduct()
	{
		// Entries are not removed by default. Only an explicit setRemoveFromDatabase(true) makes
		// the bulker write a removal row for them.
		setRemoveFromDatabase(false);
	}
	
	/**
	 * Sets the product of this bundle entry
	 * 
	 * @param aBundledProduct the product of the bundle entry 
	 */
	public void setBundledProduct(ProductRelationEndPoint aBundledProduct)
	{
		bundledProduct = aBundledProduct;
	}
	
	/**
	 * Returns the product of this bundle entry
	 * 
	 * @return the product associated with this bundle entry  
	 */
	public ProductRelationEndPoint getBundledProduct()
	{
		return bundledProduct;
	}
 	
	/**
	 * Sets the unit of this bundle entry 
	 * 
	 * @param aUnit the unit of this bundle entry
	 */
	public void setQuantityUnit( String aUnit )
	{
		unit = aUnit;
	}
	
	/**
	 * Returns the unit of this bundle entry
	 * 
	 * @return the unit of this bundle entry
	 */
	public String getQuantityUnit()
	{
		return unit;
	}

	/**
	 * Sets the quantity of the bundled product
	 * 
	 * @param quantityParam the quantity as String
	 */
	public void setQuantity(String quantityParam)
	{
		this.quantity = quantityParam;
	}
	
	/**
	 * Returns the quantity of the bundled product
	 * 
	 * @return the quantity as String
	 */
	public String getQuantity()
	{
		return quantity;
	}
	
	/**
	 * Sets the position of the bundle assignment
	 * @param positionParam the position as String object
	 */
	public void setPosition(String positionParam)
	{
		position = positionParam;
	}
	
	/**
	 * Returns the position of the bundle assignment
	 * @return the position as String object
	 */
	public String getPosition()
	{
		return position;		
	}
	
	/**
	 * Returns the position as number
	 * 
	 * @return the position, or null if it is not set or not a number
	 */
	public Double getPositionDouble()
	{
		// Returns null when the position is unset or not a number. For example, "1.5" gives 1.5,
		// and "abc" gives null with a debug log.
		if(position != null)
		{
			Double pos = null;
			try
			{
				pos = new Double(position);
			}
			catch(NumberFormatException nfe)
	        {
	        	Logger.logDebug("xcs", this, "Illegal Position For Product Category Link:" + this.position );
	        	Logger.logDebug("xcs", this, nfe );
	        	return null;
	        }
	        
	        return pos;	
		}	
		
        return null;
	}
	
	/**
	 * Sets the online flag of the bundle assignment
	 * 
	 * @param onlineParam "1" for online, any other value for offline
	 */
	public void setOnline( String onlineParam )
	{
		// Only the exact string "1" means online. "true", "TRUE", "01" and null all set offline.
		if("1".equals(onlineParam))
		{
			online = Boolean.TRUE;
		}
		else
		{
			online = Boolean.FALSE;
		}
	}
	
	/**
	 * Sets the online flag of the bundle assignment
	 * 
	 * @param onlineParam the online flag
	 */
	public void setOnline( boolean onlineParam )
	{
		online = (onlineParam) ? Boolean.TRUE : Boolean.FALSE;
	}

	/**
	 * Returns the online flag of the bundle assignment
	 * 
	 * @return the online flag
	 */
	public Boolean getOnline()
	{
		// Returns null if neither setter was called. After any setter it is never null.
		return online;
	}
	
	/**
	 * Sets the optimistic concurrency attribute
	 * @param ocaParam the oca value 
	 */
	public void setOca(int ocaParam)
	{
		this.oca = ocaParam;
	}
	
	/**
	 * Returns the optimistic concurrency attribute for the bundle product assignment
	 * 
	 * @return the oca value
	 */
	public int getOca()
	{
		return this.oca;
	}
}
