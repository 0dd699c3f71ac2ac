package com.cyrinor.beehive.xcs.internal.impex.catalog;

import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement;
import com.cyrinor.beehive.core.capi.log.Logger;

/**
 * Class representing XML tag presenting link between two catalog categories
 * 
 */
public class ElementCatalogCategoryLink extends ElementBusinessObject
{
	protected static final String categoryLinkClassName = "com.cyrinor.beehive.xcs.capi.catalog.CatalogCategoryLink";

	protected CatalogCategoryRelationEndPoint linkedCategory;

	/**
	 * clear() resets this to -1.
	 */
	protected int oca;

	private boolean incomingLink = false;

	/**
	 * The type code can arrive as a numeric string, an int or a name. This class stores each form
	 * as given and converts none of them into another.
	 */
	private String typeCodeIntAsString;

	private String linkTypeCodeName;

	/**
	 * Set to -1 by clear(). A fresh instance that has not been cleared holds the Java default 0
	 * instead.
	 */
	protected int typeCodeInt;

	/*
	 * short description of catalog category link
	 */
	protected XMLLocalizedElement description = new XMLLocalizedElement();

	/*
	 * a name of catalog category link
	 */
	protected XMLLocalizedElement displayName = new XMLLocalizedElement();

	protected String position;



	/**
	 * clears this element
	 */
	public void clear()
	{
		// description and displayName are created with the field and emptied in place here, so the
		// getters never return null.
		super.clear();
		linkedCategory = null;
		oca = -1;
		incomingLink = false;
		typeCodeIntAsString = null;
		linkTypeCodeName = null;
		typeCodeInt = -1;
		description.clear();
		displayName.clear();
		position = null;
	}



	/**
	 * sets the linked catalog category
	 * 
	 * @param linkedCategory The linked category to set.
	 */
	public void setLinkedCategory(CatalogCategoryRelationEndPoint linkedCategory)
	{
		this.linkedCategory = linkedCategory;
	}



	/**
	 * Returns the linked category
	 * 
	 * @return CatalogCategoryRelationEndPoint The linked category.
	 */
	public CatalogCategoryRelationEndPoint getCatalogCategoryRelationEndPoint()
	{
		return linkedCategory;
	}



	/**
	 * sets typeCodeIntAsString
	 * 
	 * @param typeCodeIntAsString The typeCodeIntAsString to set.
	 */
	public void setTypeCodeIntAsString(String typeCodeIntAsString)
	{
		this.typeCodeIntAsString = typeCodeIntAsString;
	}



	/**
	 * gets typeCodeIntAsString
	 */
	public String getTypeCodeIntAsString()
	{
		return typeCodeIntAsString;
	}



	/**
	 * gets typeCodeInt
	 */
	public int getTypeCodeInt()
	{
		return typeCodeInt;
	}



	public void setTypeCodeInt(int typeCodeInt)
	{
		this.typeCodeInt = typeCodeInt;
	}



	/**
	 * set the typecode by a xml given string
	 * 
	 * @param linkTypeCodeName
	 */
	public void setLinkTypeCodeName(String linkTypeCodeName)
	{
		this.linkTypeCodeName = linkTypeCodeName;
	}



	/**
	 * @return the xml string for the link type code
	 */
	public String getLinkTypeCodeName()
	{
		return linkTypeCodeName;
	}



	/**
	 * mark link as being an incoming one
	 * 
	 * @param incomingLink The incomingLink to set.
	 */
	public void setIncomingLink(boolean incomingLink)
	{
		this.incomingLink = incomingLink;
	}



	/**
	 * Flag to determine if link is an incoming one
	 * 
	 * @return boolean
	 */
	public boolean isIncomingLink()
	{
		return incomingLink;
	}



	/**
	 * Retrieves localized description of category link
	 * 
	 * @return XMLLocalizedElement The description.
	 */
	public XMLLocalizedElement getDescription()
	{
		return description;
	}



	/**
	 * Retrieves localized name of the category link
	 * 
	 * @return XMLLocalizedElement The display name.
	 */
	public XMLLocalizedElement getDisplayName()
	{
		return displayName;
	}
	


	/**
	 * sets the position of the link
	 * 
	 * @param position the position to set.
	 */
	public void setPosition(String position)
	{
		this.position = position;
	}



	/**
	 * Retrieves the position of link
	 * 
	 * @return String
	 */
	public String getPosition()
	{
		return position;
	}



	/**
	 * returns the double value for string position
	 * 
	 * @return Double
	 */
	public Double getPositionDouble()
	{
		if (position != null)
		{
			Double d = null;

			try
			{
				// Parses the same way as the category position: null when unset or unparseable,
				// and "10" gives 10.0.
				d = new Double(position);
			}
			catch (NumberFormatException nfe)
			{
				// Logged at debug level only. The link keeps its position string.
				Logger.debug(this, "Illegal Position For CatalogCategoryLink: '" + position + "'", nfe);
			}

			return d;
		}
		else
		{
			return null;
		}
	}



	/**
	 * Retrieves full java class name for this object.
	 * 
	 * @return String The full java class name.
	 */
	public String getClassName()
	{
		return categoryLinkClassName;
	}
}
