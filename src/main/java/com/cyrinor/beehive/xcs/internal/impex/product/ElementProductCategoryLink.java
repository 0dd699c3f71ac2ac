package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.log.Logger;

/**
 * Value object containing all information needed for an Product Category assignment/link.
 *
 */
public class ElementProductCategoryLink extends Element {
    /**
     * Only the exact string "1" sets isDefault or isHotdeal through the String setters. A missing
     * attribute (null) therefore resets a flag that was set earlier.
     */
    protected String domainID;
    protected String catalogCategoryDomainID;
    protected String catalogCategoryDomainName;
    /**
     * These are primitives, so both flags read false until a setter runs.
     */
    protected boolean isDefault;
    protected boolean isHotdeal;
    protected String linkID;
    protected String categoryName;
    protected String position;
    /**
     * A Boolean rather than a boolean so that null means no online value was given. Either setter
     * replaces the null with TRUE or FALSE.
     */
    protected Boolean online;


    /**
     *  Constructor
     *
     */
    public ElementProductCategoryLink()
    {
        setImportMode(ImportMode.REPLACE);
    }

    /**
     * Sets the domainID
     *
     * @param aDomainID String representing the domainID
     */
    public void setDomainID(String aDomainID)
    {
        this.domainID = aDomainID;
    }

    /**
     * Returns the domain's ID
     *
     * @return String representing the domain's ID
     */
    public String getDomainID()
    {
        return domainID;
    }

    /**
     * Sets the CatalogCategoryDomainID for ProductCategoryAssignment.
     *
     * @param aDomainID String representing the catalog category domain ID.
     */
    public void setCatalogCategoryDomainID(String aDomainID)
    {
        catalogCategoryDomainID = aDomainID;
    }

    /**
     * Returns the CatalogCategoryDomainID for ProductCategoryAssignment.
     *
     * @return String representing the CatalogCategoryDomainID.
     */
    public String getCatalogCategoryDomainID()
    {
        return catalogCategoryDomainID;
    }

    /**
     * Sets the CatalogCategoryDomainName for ProductCategoryAssignment.
     *
     * @param aDomainName String representing the catalog category domain name.
     */
    public void setCatalogCategoryDomainName(String aDomainName)
    {
        catalogCategoryDomainName = aDomainName;
    }

    /**
     * Returns the CatalogCategoryDomainName for ProductCategoryAssignment.
     *
     * @return String representing the CatalogCategoryDomainName.
     */
    public String getCatalogCategoryDomainName()
    {
        return catalogCategoryDomainName;
    }

    /**
     * Sets the flag of isDefault product category assignment.
     *
     * @param defaultFlag String representing the flag of default assignment ("1" means true).
     */
    public void setDefaultFlag (String defaultFlag)
    {
        // "1" gives true; null, "0", "true" and any other text give false.
        if ("1".equals(defaultFlag))
        {
            isDefault = true;
        }
        else
        {
        	isDefault = false;
        }
    }

    /**
     * Sets the flag of isDefault product category assignment.
     *
     * @param isDefaultFlag boolean representing the flag of default assignment.
     */
    public void setDefault (boolean isDefaultFlag)
    {
        isDefault = isDefaultFlag;
    }

    /**
     * Returns the flag, if this product categoryassignment is default.
     *
     * @return boolean representing "default".
     */
    public boolean isDefault()
    {
        return isDefault;
    }

    /**
     * Sets the flag of isHotdeal product category assignment.
     *
     * @param hotdealFlag String representing the flag of Hotdeal assignment ("1" means true).
     */
    public void setHotdealFlag (String hotdealFlag)
    {
        // This follows the same rule as setDefaultFlag: only "1" gives true, and everything else,
        // null included, gives false.
        if ("1".equals(hotdealFlag))
        {
            isHotdeal = true;
        }
        else
        {
        	isHotdeal = false;
        }
    }

    /**
     * Sets the flag of isHotdeal product category assignment.
     *
     * @param hotdealFlag boolean representing the flag of Hotdeal assignment.
     */
    public void setHotdeal (boolean hotdealFlag)
    {
        isHotdeal = hotdealFlag;
    }

    /**
     * Returns the flag, if this product categoryassignment is a hot deal.
     *
     * @return boolean representing "isHotdeal"
     */
    public boolean isHotdeal()
    {
        return isHotdeal;
    }

    /**
     * Sets the link's ID
     *
     * @param ccUUID String representing the links id
     */
    public void setLinkID(String ccUUID)
    {
        linkID = ccUUID;
    }

    /**
     * Returns the link's ID
     *
     * @return String representing the link's ID
     */
    public String getLinkID()
    {
        return linkID;
    }

    /**
     * Sets the category name for this ProductCategoryAssignment.
     *
     * @param name the category name.
     */
    public void setCatalogCategoryName(String name)
    {
        categoryName = name;
    }

    /**
     * Returns the category name for this ProductCategoryAssignment
     *
     * @return the category name
     */
    public String getCatalogCategoryName()
    {
        return categoryName;
    }

    /**
    *
    * @return String representing the position
    */
    public String getPosition()
    {
        return position;
    }
/**
*
* @param positionParam String representing the position
*/
    public void setPosition(String positionParam)
    {
        position = positionParam;
    }
/**
 * Returns the position as a Double, or null if the position is
 * missing or not numeric.
 *
 * @return The position
 */
	public Double getPositionDouble()
	{
	    
	    // A null position returns null without logging. For example, "2.5" gives 2.5, "1e3" gives
	    // 1000.0, and "abc" is logged at debug level and gives null.
	    if (position != null)
	    {
	        try
	        {
	            return new Double(position);
	        }
	        catch (NumberFormatException nfe) 
	        {
	            Logger.logDebug("xcs",this,"Illegal Position For Product Category Link:" + position);
	            Logger.logDebug("xcs",this, nfe);
	            return null;
	        }
	    }
	    else 
	    {
	        return null;
	    }
	}


    public void setOnline(String onlineFlag)
    {
    	// Only "1" gives TRUE. Any other value, null included, gives FALSE, so this setter never
    	// leaves online null.
    	if ("1".equals(onlineFlag))
    		online = Boolean.TRUE;
    	else
    		online = Boolean.FALSE;
    }

    public void setOnline(boolean onlineFlag)
    {
    	online = onlineFlag ? Boolean.TRUE : Boolean.FALSE;
    }

    public Boolean getOnline()
    {
    	return online;
    }
    
    @Override
	public String toString()
    {
    	// Only the ID and category name are printed. Unset values appear as "null".
    	return "id: " + linkID + " name: " + categoryName;
    }
}
