package com.cyrinor.beehive.xcs.capi.catalog;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.util.Positionable;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.common.Touchable;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

import java.util.Date;

import javax.inject.Inject;

/**
 * Defines the product category assignment.<br>
 * This interface can be used to retrieve and change the attributes of
 * the product category assignment.
 * The following attributes are available:
 * <table border="1" cellspacing="3" width="100%">
 *   <tr>
 *     <th>&nbsp;Attribute name&nbsp;</th><th>&nbsp;Attribute type&nbsp;</th><th>&nbsp;Description&nbsp;</th>
 *   </tr>
 *   <tr><td>domainID</td><td>String</td><td>Domain id of related product</td></tr>
 *   <tr><td>catalogCategoryID</td><td>String</td><td>Catalog category id</td></tr>
 *   <tr><td>productID</td><td>String</td><td>Product id</td></tr>
 *   <tr>
 *     <td>oca</td>
 *     <td>int</td>
 *     <td>
 *       oca represents the <em>'object change accountancy'</em>. Whenever an object changes the content of an attribute
 *       or if a relation between objects is created or deleted, the oca is incremented. This value is visible on the 
 *       Java API level but for internal use only. It is used for optimistic locking.
 *       Example: In case two users both changing an object, the first changes the object and increments the oca. This 
 *       operation will be successful. The second user changes another attribute of the object. The object will not be
 *       saved on the persistent storage because the oca differs from the one cached in the in-memory cache.
 *     </td>
 *   </tr>
 *   <tr>
 *     <td>lastModified</td>
 *     <td>Date</td>
 *     <td>This attribute represents the time when the related product was changed.</td>  
 *   </tr>
 *   <tr>
 *     <td>assignmentOnlineFlag</td>
 *     <td>boolean</td>
 *     <td>Indicates the online status of this product. A product can only be set online if the online time frame includes the current date.</td>  
 *   </tr>
 *   <tr>
 *     <td>position</td>
 *     <td>double</td>
 *     <td>Represents the position of the assignment relative to all assignments inside the category.</td>  
 *   </tr>
 * </table>
 *
 */
public abstract class AbstractProductCategoryAssignmentPO extends ORMObject implements AbstractProductCategoryAssignment, Positionable
{
    /**
     * Attribute description for catalog category ID attribute
     */
    public static AttributeDescription catalogCategoryIDAttribute = null;

    /**
     * Attribute description for product ID attribute
     */
    public static AttributeDescription productIDAttribute = null;

    /**
     * Attribute description for domain ID attribute
     */
    public static AttributeDescription domainIDAttribute = null;
    
    /**
     * Attribute description for assignment online flag
     */
    public static AttributeDescription assignmentOnlineFlagAttribute = null;
    
    /**
     * Attribute description for position value
     */
    public static AttributeDescription positionAttribute = null;
    
    /**
     * Attribute description for last modified date
     */
    public static AttributeDescription lastModifiedAttribute = null;
 	
    /**
     * Attribute description for object change accountancy
     */
    public static AttributeDescription ocaAttribute = null;
    
    /**
     * Relation description for product PO
     */
    public static RelationDescription productPORelation = null;
    
    /**
     * May stay null when the instance is not created through injection. getProductMgr then looks
     * the manager up by name.
     */
    @Inject
    private ProductMgr productMgr;
    
	/**
	 * Same fallback as productMgr, through getCatalogMgr.
	 */
	@Inject
	private CatalogMgr catalogMgr;
    
    /**
     * Constructor for the new persistent object
     *
     * @param factory       the factory that created this object
     * @param key           the primary key of this object
     */
    public AbstractProductCategoryAssignmentPO(ORMObjectFactory factory, AbstractProductCategoryAssignmentPOKey key)
    {
        // The key carries the catalog category ID, product ID and domain ID of this assignment.
        super(factory, key);
    }


    /**
     * This method creates and returns the factory name
     *
     * @return String                   the factory name of this object
     * @see com.cyrinor.beehive.orm.capi.common.ORMObject#getFactoryName()
     */
	public String getFactoryName()
    {
        // Returns the runtime class name, so a subclass reports its own name, not this abstract
        // class's name.
        return getClass().getName();
    }


    /**
     * Description is inherited
     *
     */
    @Deprecated
	public void load()
    {
        // Only delegates to refresh().
        refresh();
    }
    
    /**
     * touches the related product object. This method is called, when attributes
     * of the assignment object are changed.
     */
    
    public void onChange()
    {
    	// The product is resolved through ProductMgr on every change. Nothing is touched if it
    	// resolves to null or does not implement Touchable.
    	Product product = this.getProduct();
        if (product instanceof Touchable)
		{
			((Touchable)product).touch();
			
		}    	
    }
    
    
    /**
     * Returns the uuid of the catalog category this assignment belongs to.
	 * @return Catalog category ID.
     */
    public String getCatalogCategoryID()
    { 
		String value = (String) getAttributeValue(catalogCategoryIDAttribute);
		// A missing value reads as an empty string, never null. Unset and empty cannot be told
		// apart here.
		return (value != null ? value : "");
    }

    
    /**
     * Returns the uuid of the product being member of this category assignment.
	 * @return Product id.
     */
    public String getProductID()
    { 
		String value = (String) getAttributeValue(productIDAttribute);
		return (value != null ? value : "");
    }

    
    /**
     * Returns the domain uuid of the product's domain.
	 * @return Domain id of the product.
     */
    public String getDomainID()
    { 
		String value = (String) getAttributeValue(domainIDAttribute);
		return (value != null ? value : "");
    }
    
    /**
	 * Returns the flag which indicates whether the product's category
	 * assignment is online or not, determined by individual start and end date. If the product is not online, 
	 * it is not visible in the storefront. When using orderAPI, product's assignment
	 * online date is verified against order date. 
	 * In managementAPI, the current date is used for validation.
	 * @return the assignment online flag
	 */
	public boolean isAssignmentOnline()
	{

		Boolean value = (Boolean) getAttributeValue(assignmentOnlineFlagAttribute);
		// An unset flag reads as offline.
		return (value != null ? value.booleanValue() : false);
	}


	/**
	 * Sets the assignment online flag.
	 * @param aFlag online flag for assignment
	 */
	public void setAssignmentOnline(boolean aFlag)
	{
		// onChange, and so the product touch, runs only when setAttributeValue returns true.
		if(setAttributeValue(assignmentOnlineFlagAttribute, new Boolean(aFlag)))
		    onChange();
	}

	/**
	 * Returns the number of position attribute.<br>
	 * This attribute is used to sort products within a category.
	 * @return the position value
	 */
	public double getPosition()
	{
		Double value = (Double) getAttributeValue(positionAttribute);
		// A null position reads as 0.0. Use getPositionNull to tell null apart from a stored 0.0.
		return (value != null ? value.doubleValue() : 0.0);
	}

	/**
	 * Sets the position value for this products category assignment.<br>
	 * This attribute is used to sort products within a category.
	 * @param aValue Position number
	 */
	public void setPosition(double aValue)
	{ 
		// Touches the product only when setAttributeValue returns true.
		if(setAttributeValue(positionAttribute, new Double(aValue)))
		    onChange();
	}

	
    /**
     * Returns the information about the given position value is NULL in database.
     * The return type is boolean in order to use the method withing JSP tag files.
     * @return TRUE if the attribute value is null in data store 
     */
    public boolean getPositionNull()
    {
        return (getAttributeValue(positionAttribute) == null);
    }

    /**
     * Sets <code>null</code> or <code>not null</code> as position to the product category 
     * assignment. 
     * @param aFlag TRUE to set position to null
     */
    public void setPositionNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(positionAttribute, null))
            onChange();
    }

	
    /**
     * Sets <code>null</code> as position to the product group assignment.
     */
    public void setPositionNull()
    {
        // Overload without a flag that stores null as the position.
        setPositionNull(true);
    }

	
    /**
     * Returns the information if the remote value of the position is dirty.<br>
     * This is needed for JSP tag files
     * @return TRUE if the value is NULL in data store, FALSE otherwise. 
     */
    public boolean isPositionNull()
    {
        // Same result as getPositionNull, under an is-prefixed name.
        return getPositionNull();
    }


    /**
     * Returns TRUE, if this value can be NULL.
     * @return TRUE, if this value can be NULL.
     */
    public boolean isPositionNullable()
    {
        return true;
    }

	
	/**
	 * Returns the last modified date of the related product.
	 * @return Last modified date.
	 */
	public Date getLastModified()
	{ 
		// Unlike the other getters there is no default: null is returned when the value is unset.
		return (Date)getAttributeValue(lastModifiedAttribute);
	}
	
	/**
	 * Sets the last modified date of the related product.
	 * @param aValue The last modified date.
	 */
	public void setLastModified(java.util.Date aValue)
	{ 
		if(setAttributeValue(lastModifiedAttribute, aValue))
		    onChange();
	}
	
    /**
     * Returns the information about the given lastModifield value is NULL
     * in database.
     *
     * @return TRUE if the attribute value is null in data store
     *
     */
    public boolean getLastModifiedNull()
    {
        return (getAttributeValue(lastModifiedAttribute) == null);
    }


    /**
     * Sets <code>null</code> or <code>not null</code> as last modification date to
     * the product category assignment. <br>
     * @param aFlag            TRUE to set last modification date to null
     */
    public void setLastModifiedNull(boolean aFlag)
    {
    	if(aFlag && setAttributeValue(lastModifiedAttribute, null))
    	    onChange();
    }
	
   /**
	* Do not use! Provides information about the changes of the category assignment. 
	* It is incremented as soon as the category assignment is changed. 
	* Returns the object change accountancy (oca) needed for optimistic locking.
	* Attention: Not supported anymore.
	* @return Oca value.
	*
	*/
   public int getOca()
   { 
	   Integer value = (Integer)getAttributeValue(ocaAttribute);
	   // An unset oca reads as 0.
	   return (value != null ? value.intValue() : 0);
   }


   /**
	* Sets the oca value. Does nothing.
	* Attention: Not supported anymore.
	* @param aValue new oca value
	*/
   public void setOca(int aValue)
   {
   }


   /**
	* Checks the oca.
	* Attention: Not supported anymore.
	* @return Returns <code>true</code> if oca is null.
	*/
   public boolean getOcaNull()
   { 
	   return (getAttributeValue(ocaAttribute) == null);
   }


   /**
	* Method sets the item's oca to null. Does nothing.
	* Attention: Not supported anymore.
	* @param aFlag true if oca must be null
	*/
   public void setOcaNull(boolean aFlag)
   { 
   }
   
   
    /**
     * Returns the referenced product.
	 * @return Product PO.
     */
    @Deprecated
	public ProductPO getProductPO()
    {
		// Goes through the ORM relation, whereas getProduct resolves through ProductMgr by product
		// ID and domain ID.
		return (ProductPO)getRelatedObject(productPORelation);
    }

    
    /**
     * Returns the referenced catalog category.
	 * @return Catalog category PO.
     */
    @Deprecated
	public CatalogCategoryPO getCatalogCategoryPO()
    {
		// The cast requires the resolved category to be a CatalogCategoryPO. Any other
		// implementation throws ClassCastException.
		return (CatalogCategoryPO)getCatalogCategory();
    }

    /**
     * Deliveres the product category for which this object is the assignment.
     * @return the category
     */
    public CatalogCategory getCatalogCategory()
    {
		// Resolved through CatalogMgr on every call; nothing is cached in this object. An unset ID
		// is passed as an empty string.
		return getCatalogMgr().resolveCatalogCategoryFromID( getCatalogCategoryID() );
    }
    
    /**
     * Returns the product of this assignment.
     * @return the product
     */
    public Product getProduct()
    {
    	// Both the product ID and the domain ID are needed to resolve. Unset values are passed as
    	// empty strings.
    	return getProductMgr().resolveProductFromID(this.getProductID(), this.getDomainID());
    }
    
	private ProductMgr getProductMgr()
	{
		if(productMgr == null){
            // Looked up by the name "ProductMgr" and kept in the field for later calls.
            productMgr = (ProductMgr)NamingMgr.getInstance().lookupManager("ProductMgr");
		}
		return productMgr;
	}
	
	private CatalogMgr getCatalogMgr()
	{
		if(catalogMgr == null){
			// Looked up by the name "CatalogMgr" and kept in the field for later calls.
			catalogMgr = (CatalogMgr)NamingMgr.getInstance().lookupManager("CatalogMgr");
		}
		return catalogMgr;
	}
}
