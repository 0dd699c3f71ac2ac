package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.xcs.capi.product.ProductLink;
import com.cyrinor.beehive.xcs.internal.product.ProductLinkPO;
import com.cyrinor.beehive.xcs.internal.product.ProductLinkPOFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds parsed product link information
 * 
 */
public class ElementProductLink extends ElementBusinessObject
{
	/**
	 * getClassName reports the ProductLink interface name, not the name of this element class.
	 */
	protected static final String className = ProductLink.class.getName();

	protected ProductRelationEndPoint target;

	protected String domainID;

	protected String domainName;

	protected String categoryID;

	protected String categoryName;

	protected String categoryDomainName;

	protected String linkType;

	protected String linkTypeCodeName;

	protected ElementProductLinkPosition plp;

	protected ProductRelationSourcePoint sourcePoint;

	protected int typeCode;

	/**
	 * oca and typeCode start at 0 on construction, but clear() sets them to -1.
	 */
	protected int oca;

	protected String quantity;

	protected XMLLocalizedElement unit;
	
	protected XMLLocalizedElement description;
	
	private boolean incomingLink = false;
	
	private ProductLinkPOFactory plHome;
	
	/**
	 * Holds the result of the first successful lookup. A null result is not stored, so each call
	 * repeats the query until a link is found.
	 */
	private ProductLinkPO cachedProductLinkPO;

	public ElementProductLink() 
	{
		super();
		setRemoveFromDatabase(false);
		unit = new XMLLocalizedElement();
		description = new XMLLocalizedElement();
		// The factory is looked up once per instance, at construction.
		plHome = (ProductLinkPOFactory) NamingMgr.getInstance().lookupFactory(ProductLinkPO.class);
	}

	/**
	 * Free the MC and, if necessary, also all its values from the memory.
	 */
	@Override
	public void clear() 
	{
		super.clear();
		uuid = null;
		domainID = null;
		domainName = null;
		categoryID = null;
		categoryName = null;
		categoryDomainName = null;
		linkType = null;
		linkTypeCodeName = null;
		typeCode = -1;
		oca = -1;
		incomingLink = false;
		quantity = null;
		sourcePoint = null;
		target = null;
		plp = null;
		plHome = null;
		// Dropping the cached link makes the next getProductLinkPO query again with the field
		// values of the reused element.
		cachedProductLinkPO = null;
		
		//object must be empty after clear() 
		unit.clear();
		description.clear();
	}

    /**
     * Sets the domainID
     * 
     * @param aDomainID String representing the domainID
     */
    @Override
    public void setDomainID(String aDomainID)
    {
        domainID = aDomainID;
    }

    /**
     * Returns the domain's ID
     * 
     * @return String representing the domain's ID
     */
    @Override
    public String getDomainID()
    {
        return domainID;
    }

    /**
     * Sets the domain's name
     * 
     * @param aDomainName String representing the domain's name
     */
    @Override
    public void setDomainName(String aDomainName)
    {
        domainName = aDomainName;
    }

    /**
     * Returns the domain's name
     * 
     * @return String representing the domain's name
     */
    @Override
    public String getDomainName()
    {
        return domainName;
    }

	/**
	 * Sets the OCA of the issuer of this link
	 * 
	 * @param ocaParam
	 *            an int representing the OCA
	 */
	public void setOCA(int ocaParam) 
	{
		oca = ocaParam;
	}

	/**
	 * Returns the OCA of the issuer of this link
	 * 
	 * @return int representing the OCA
	 */
	@Override
	public int getOCA() 
	{
		return oca;
	}

    /**
     * Sets the target endpoint for this product link
     * 
     * @param targetParam the ProductLinkEndPoint representing the target
     */
    public void setTargetPoint(ProductRelationEndPoint targetParam)
    {
        target = targetParam;
    }

    /**
     * Returns the target endpoint for this product link
     * 
     * @return the ProductLinkEndPoint representing the target
     */
    public ProductRelationEndPoint getTargetPoint()
    {
        return target;
    }

    /**
     * Sets the source point for this product link
     * 
     * @param sourcePoint the ProductRelationSourcePoint representing the source
     */
    public void setProductRelationSourcePoint(ProductRelationSourcePoint sourcePoint)
    {
        this.sourcePoint = sourcePoint;
    }

    /**
     * Returns the source point for this product link
     * 
     * @return the ProductRelationSourcePoint representing the source
     */
    public ProductRelationSourcePoint getProductRelationSourcePoint()
    {
        return sourcePoint;
    }
	
	/**
	 * Returns the persistent product link for this element, looked up once and cached.
	 * 
	 * @return the product link, or null if none exists
	 */
	public ProductLinkPO getProductLinkPO()
	{
		// Needs both the source point and the target point, each with a related product set.
		// Otherwise the UUID lookups throw NullPointerException.
		if(cachedProductLinkPO == null)
		{
			if(isIncomingLink()) 
			{
				// For an incoming link the stored link runs the other way. This element's source
				// product is passed as the query's target, and the target endpoint's product as
				// its source.
				cachedProductLinkPO = getProductLinkPO(sourcePoint.getRelatedProduct().getUUID(), getTargetPoint().getRelatedProduct().getUUID(), domainID, getLinkTypeCode());
			}
			else
			{
				cachedProductLinkPO = getProductLinkPO(getTargetPoint().getRelatedProduct().getUUID(), sourcePoint.getRelatedProduct().getUUID(), domainID, getLinkTypeCode());
			}
		}
			
		return cachedProductLinkPO;
	}

	/**
	 * Queries the product link with the given target, source, domain and type code.
	 * 
	 * @param targetid
	 * @param sourceid
	 * @param domainid
	 * @param typecode
	 * @return the first matching product link, or null if none is found or the query is rejected
	 */
	private ProductLinkPO getProductLinkPO(String targetid, String sourceid, String domainid, int typecode) 
	{
		// The keys must match the parameter names of the
		// product/GetProductLinkByTargetIDAndSourceID query.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("SourceID", sourceid);       
		params.put("TargetID", targetid);
		params.put("DomainID", domainid);
		// The type code is passed unchanged, so an element cleared to -1 queries with -1.
		params.put("TypeCode", Integer.valueOf(typecode));
		
		try
		{
			// Only the first result is used; further matches are ignored. A rejected query is
			// logged and handled the same as no match.
			Iterator<ProductLinkPO> iter = QueryExecutor.create().executePageableQuery("product/GetProductLinkByTargetIDAndSourceID", params);
			if(!iter.hasNext())
			{
				return null;
			}
			else
			{
				return iter.next();
			}
		}
		catch (QueryRejectedException e) 
		{    
			Logger.error(this, e.getLocalizedMessage(), e);
			return null;
		}
	}

    /**
     * Set the ID of the category assignment. This category is the link location 
     * for this product link
     * 
     * @param aCategoryID String representing the ID of the category assignment
     */
    public void setCategoryID( String aCategoryID)
    {
        categoryID = aCategoryID;
    }

    /**
     * Gets the ID of the category assignment. This category is the link location 
     * for this product link
     * 
     * @return String representing the ID of the category assignment
     */
    public String getCategoryID()
    {
        return categoryID;
    }

    /**
     * Set the External Id of the category assignment. This category is the link location 
     * for this product link
     * 
     * @param aCategoryName String representing the External ID of the category assignment
     */
    public void setCategoryName( String aCategoryName)
    {
        categoryName = aCategoryName;
    }

    /**
     * Gets the External ID of the category assignment. This category is the link location 
     * for this product link
     * 
     * @return String representing the External ID of the category assignment
     */
    public String getCategoryName()
    {
        return categoryName;
    }

    /**
     * Sets the External Catalog domain name where the category assignmentderived from categoryID resides
     * The domain ID is derived from this category domain 
     * 
     * @param aCategoryDomainName String representing the External domain name of the category domain
     */
    public void setCategoryDomainName( String aCategoryDomainName)
    {
        categoryDomainName = aCategoryDomainName;
    }

    /**
     * Gets the External domain name of the domain where the category assignment derived from categoryID resides
     * 
     * @return String representing the External domain name of the domain
     */
    public String getCategoryDomainName()
    {
        return categoryDomainName;
    }

    /**
     * Sets the link Type for this product link
     * This is one of the descriptive strings in the linktype enum
     * 
     * @param aLinkType String representing the product link type
     */
    public void setLinkType( String aLinkType)
    {
        linkType = aLinkType;
    }

    /**
     * Returns the link Type for this product link
     * This is one of the descriptive strings in the linktype enum
     * 
     * @return String representing the product link type
     */
    public String getLinkType()
    {
        return linkType;
    }
    
    /**
     * Sets the link Type for this product link (as an int)
     * 
     * @param linkTypeCode int representing the product link type
     */
    public void setLinkTypeCode(int linkTypeCode)
    {
        typeCode = linkTypeCode;
    }

    /**
     * Returns the link Type (as an int) for this product link
     * @return int representing the product link type
     */
    public int getLinkTypeCode()
    {
        return typeCode;
    }

    /**
     * Set the textual representation of the link type code, or null
     * if not specified
     * @param aLinkTypeCodeName the textual representation of the link type code
     */
    public void setLinkTypeCodeName(String aLinkTypeCodeName)
    {
        linkTypeCodeName = aLinkTypeCodeName; 
    }

    /**
     * Get the textual representation of the link type code, or null
     * if not specified
     * @return the textual representation of the link type code
     */
    public String getLinkTypeCodeName()
    {
        return linkTypeCodeName;
    }

    /**
     * Indicates if this product link is an incoming product link
     * 
     * @param anIncomingLink boolean representing the "incoming" status
     */
    public void setIncomingLink(boolean anIncomingLink)
    {
        incomingLink = anIncomingLink;
    }

    /**
     * Returns the "incoming" status
     * 
     * @return boolean representing the "incoming" status
     */
    public boolean isIncomingLink()
    {
        return incomingLink;
    }

    /**
     * Returns the name of the JAVA class
     * 
     * @return String representing the name of the JAVA class
     */
    public String getClassName()
    {
        return className;
    }

	/**
	 * Sets the quantity value for the link.
	 * @param quantityParam String representing the quantity
	 */
	public void setQuantity(String quantityParam) 
	{
		quantity = quantityParam;
	}
	
	/**
	 * Returns The quantity value for the product
	 * 
	 * @return String representing the quantity
	 */
	public String getQuantity() 
	{
		return quantity;
	}

	/**
	 * Returns the Description object of the product.
	 */
	public XMLLocalizedElement getDescription() 
	{
		return description;
	}

	/**
	 * Returns the Unit object of the product.
	 */
	public XMLLocalizedElement getUnit() 
	{
		return unit;
	}

	/**
     * Returns the position of the link
     * @return The position of the link. 
     */
	public String getPosition() 
	{
		// Null until setPosition has been called at least once.
		return plp == null ? null : plp.getPosition();
	}

	/**
     * Sets the position of the link
     * @param position the position of the link
     */
	public void setPosition(String position) 
	{
		// The position element is created lazily. Domain ID and name are copied only at that
		// moment, so later setDomainID or setDomainName calls do not reach it.
		if(plp == null)
		{
			plp = new ElementProductLinkPosition();
			plp.setDomainID(getDomainID());
			plp.setDomainName(getDomainName());
		}
		plp.setPosition(position);
	}

	
	/**
     * @return Returns the product link position
     */
	public ElementProductLinkPosition getProductLinkPosition() 
	{
		// Null until setPosition has been called. The link ID inside it is not filled by
		// ElementProductLink.
		return plp;
	}
	
}
