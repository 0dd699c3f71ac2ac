package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * ElementProduct
 *
 */
public class ElementProduct extends ElementBusinessObject
{
	protected final static String productClassName = Product.class.getName();
    /**
     * Sentinel written by clear(). A new instance holds 0 until clear() or a setter runs. The
     * value is negative, so most of its bits are set, and addTypeCode() treats it as no bits set.
     */
    public final static int TYPECODE_NONE = -666;
    protected Product product;
    protected Product productBySKU;
    private boolean beanFoundByRefSKU;
    
    // All product relevant attributes
    protected String refid;
    protected String sku;
    protected String refsku;
    protected String image;
    protected String thumbnail;
    protected String productTypeName;
    protected String productTypeDomainName;
    protected String productTypeID;
    protected String taxClassID;
    protected String template;
    protected String supplierName;
    protected String supplierSKU;
    protected String manufacturerName;
    protected String manufacturerSKU;
    protected String quantityUnit;
    protected String maxOrderQuantity;
    protected String minOrderQuantity;
    protected String stepQuantity;
    protected String priceQuantity;
    protected String defaultCategoryID;
    protected String defaultVariationID;
    protected String originalProductID;
    protected String offeredProductID;
    
    protected ElementProductCategoryLinks categoryLinks;
    protected ElementProductCategoryLinks typedCategoryLinks;
    protected List<ElementProductListPrice> listPrices;
    protected List<ElementProductCostPrice> costPrices;
    protected List<ElementProductRoleAssignment> roleAssignments;
    /**
     * Attribute names are kept in insertion order, duplicates included.
     */
    protected List<String> orderRequiredAttributes = new ArrayList<String>(20);

    protected Boolean available;
	protected Boolean availabilitystatus;
    protected Boolean online;
    protected Boolean deriveDates; // derive online status
                                // based upon valid dates
    protected int typeCode;
    protected int oca;

    // valid dates
    protected Date validFrom;
    protected Date validTo;
    protected Date lastOrderDate;
    protected Date endOfLife;

    protected boolean typeCodeDefinedBySource;
    protected XMLLocalizedElement name;
    protected XMLLocalizedElement shortDescription;
    protected XMLLocalizedElement longDescription;
    
    protected ElementImages images;
    
    /**
     * Extension elements grouped by their exact runtime class, each list in insertion order.
     */
    private Map<Class<? extends Element>, List<Element>> productExtensionElements;

    public ElementProduct()
    {
        super();
        categoryLinks = new ElementProductCategoryLinks(20);
        typedCategoryLinks = new ElementProductCategoryLinks(20);
        listPrices = new ArrayList<ElementProductListPrice>(20);
        costPrices = new ArrayList<ElementProductCostPrice>(20);
        roleAssignments = new ArrayList<ElementProductRoleAssignment>(20);
        name = new XMLLocalizedElement();
        shortDescription = new XMLLocalizedElement();        
        longDescription = new XMLLocalizedElement();
        productExtensionElements = new HashMap<Class<? extends Element>, List<Element>>();
    }

    /**
	 * @see com.cyrinor.beehive.core.capi.impex.Element#clear()
	 */
	public void clear()
    {
		// Containers are emptied in place, not replaced. Lists and localized elements obtained
		// earlier through getters remain the same objects but become empty.
		super.clear();
		refid = null;
		sku = null;
		refsku = null;
	    image = null;
	    thumbnail = null;
	    productTypeName = null;
	    productTypeDomainName = null;
	    productTypeID = null;
	    taxClassID = null;
	    template = null;
	    supplierName = null;
	    supplierSKU = null;
	    manufacturerName = null;
	    manufacturerSKU = null;
	    quantityUnit = null;
	    maxOrderQuantity = null;
	    minOrderQuantity = null;
	    stepQuantity = null;
	    priceQuantity = null;
	    defaultCategoryID = null;
        defaultVariationID = null;
        originalProductID = null;
        offeredProductID = null;
	    typeCode = TYPECODE_NONE;
	    typeCodeDefinedBySource = false;
	    name.clear();
	    shortDescription.clear();
	    longDescription.clear();
	    listPrices.clear();
	    costPrices.clear();
	    categoryLinks.clear();
	    typedCategoryLinks.clear();
	    orderRequiredAttributes.clear();
	    roleAssignments.clear();
	    available = null;
		availabilitystatus = null;
	    online = null;
	    deriveDates = null;
	    product = null;
	    productBySKU = null;
	    beanFoundByRefSKU = false;
	    validFrom = null;
	    validTo = null;
        lastOrderDate = null;
        endOfLife = null;
	    // The images element is emptied before being dropped, so any other holder of the same
	    // ElementImages sees it cleared as well.
	    if(images != null)
	    {
	       images.clear();
	    }
	    images = null;
	    productExtensionElements.clear();
    }

    public void setProduct(Product aProduct)
    {
        product = aProduct;
    }

    public Product getProduct()
    {
        return product;
    }

    public void setBeanFoundByRefSKU(boolean beanFoundByRefSKUParam)
    {
        beanFoundByRefSKU = beanFoundByRefSKUParam;
    }

    public boolean beanFoundByRefSKU()
    {
        return beanFoundByRefSKU;
    }

    /**
     * The element ID is kept in refid, separate from sku and refsku.
     */
    public void setID(String id)
    {
        refid = id;
    }

    /**
     * Get the id of the product element
     *
     * @return String
     */
    public String getID()
    {
        return refid;
    }

    /**
     * Sets the available status; "1" means available, every other value not available.
     */
    public void setAvailable(String availableParam)
    {
        // Any other value, null included, gives FALSE. After any setter call the field is
        // therefore non-null, and null only means it was never set since construction or clear().
        if ("1".equals(availableParam))
        {
            available = Boolean.TRUE;
        }
        else
        {
            available = Boolean.FALSE;
        }
    }
   
	public void setAvailable(boolean availableFlag)
	{
	   available = (availableFlag ? Boolean.TRUE : Boolean.FALSE);
	}
	
    /**
     * Retrieves the available status. It may return <code>null</code> if the status has not been set.
     */
    public Boolean getAvailable()
    {
        return available;
    }
    
    /**
	 * Sets the availability status; "1" means true, every other value false.
	 */
	public void setAvailabilityStatus(String availabilitystatusParam)
	{
		// As with setAvailable(String), null or anything other than "1" gives false.
		if ("1".equals(availabilitystatusParam))
		{
			availabilitystatus = Boolean.valueOf(true);
		}
		else
		{
			availabilitystatus = Boolean.valueOf(false);
		}
	}
	
	public void setAvailabilityStatus(boolean availabilitystatusFlag)
	{
		availabilitystatus = availabilitystatusFlag;
	}
	
    /**
     * Retrieves the availabilitystatus state. It may return <code>null</code> if the status has not been set.
     */
    public Boolean getAvailabilityStatus()
    {
        return availabilitystatus;
    }
    

    public XMLLocalizedElement getName()
    {
        return name;
    }

    public XMLLocalizedElement getShortDescription()
    {
        return shortDescription;
    }

    public XMLLocalizedElement getLongDescription()
    {
        return longDescription;
    }

    /**
     * Sets the online state; "1" means online, every other value offline.
     */
    public void setOnline(String onlineParam)
    {
        if ("1".equals(onlineParam))
        {
            online = Boolean.TRUE;
        }
        else
        {
            online = Boolean.FALSE;
        }
    }
    
	public void setOnline(boolean onlineFlag)
	{
	   online = (onlineFlag ? Boolean.TRUE : Boolean.FALSE);
	}

    /**
     * Retrieves the online state. It may return <code>null</code> if the state has not been set.
     */
    public Boolean getOnline()
    {
        return online;
    }
    
    /**
     * Sets the derive dates flag; "1" means true, every other value false.
     */
    public void setDeriveDates(String deriveDatesParam)
    {
        if ("1".equals(deriveDatesParam))
        {
            deriveDates = Boolean.TRUE;
        }
        else
        {
            deriveDates = Boolean.FALSE;
        }
    }
    
    public void setDeriveDates(boolean deriveDatesFlag)
    {
        deriveDates = (deriveDatesFlag ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Retrieves the derive date state. It may return <code>null</code> if the state has not been set.
     */
    public Boolean getDeriveDates()
    {
        return deriveDates;
    }

    public void setProductTypeName(String aProductTypeName)
    {
        productTypeName = aProductTypeName;
    }

    public String getProductTypeName()
    {
        return productTypeName;
    }

    public void setProductTypeDomainName(String aName)
    {
        productTypeDomainName = aName;
    }
    
    public String getProductTypeDomainName()
    {
        return productTypeDomainName;
    }
    
    public void setProductTypeID(String aProductTypeID)
    {
        productTypeID = aProductTypeID;
    }

    public String getProductTypeID()
    {
        return productTypeID;
    }

    public void setRefSKU(String aSku)
    {
        refsku = aSku;
    }

    public String getRefSKU()
    {
        return refsku;
    }
    
    public void setSKU(String aSku)
    {
        sku = aSku;
    }

    public String getSKU()
    {
        return sku;
    }

    public void setTaxClassID(String aTaxClassID)
    {
        taxClassID = aTaxClassID;
    }

    public String getTaxClassID()
    {
        return taxClassID;
    }

    public void setTemplate(String aTemplate)
    {
        template = aTemplate;
    }

    public String getTemplate()
    {
        return template;
    }

    public void setTypeCode(int aTypeCode)
    {
        typeCode = aTypeCode;
    }

    public void setTypeCode(String aTypeCode)
    {
        try
        {
            // Integer.parseInt also throws for null, blanks around the digits and values outside
            // the int range. All of these end in the catch below.
            typeCode = Integer.parseInt(aTypeCode);
        }
        catch (NumberFormatException e)
        {
            Logger.debug(this, e.getMessage(), e);
            //ignore, the type code stays unchanged
        }
    }

    public int getTypeCode()
    {
        return typeCode;
    }

    /**
     * Sets or clears the given type code bits.
     */
    public void addTypeCode(boolean addTypeCode, int aTypeCode)
    {
        // Works on the current code as it is. With 5 (binary 101), adding 2 gives 7 and removing 4
        // gives 1. Starting from TYPECODE_NONE, adding 1 gives 1.
        int currentTypeCode = (getTypeCode() == TYPECODE_NONE) ? 0 : getTypeCode();
        if (addTypeCode)
        {
            int newTypeCode = currentTypeCode | aTypeCode;
            setTypeCode(newTypeCode);
        }
        else
        {
            int newTypeCode = currentTypeCode & ~aTypeCode;
            setTypeCode(newTypeCode);
        }
    }

    public void setSupplierName(String aSupplierName)
    {
        supplierName = aSupplierName;
    }

    public String getSupplierName()
    {
        return supplierName;
    }

    public void setSupplierSKU(String aSupplierSKU)
    {
        supplierSKU = aSupplierSKU;
    }

    public String getSupplierSKU()
    {
        return supplierSKU;
    }

    public void setManufacturerName(String aManufacturerName)
    {
        manufacturerName = aManufacturerName;
    }

    public String getManufacturerName()
    {
        return manufacturerName;
    }

    public void setManufacturerSKU(String aManufacturerSKU)
    {
        manufacturerSKU = aManufacturerSKU;
    }

    public String getManufacturerSKU()
    {
        return manufacturerSKU;
    }

    public void setQuantityUnit(String quantityUnitParam)
    {
        quantityUnit = quantityUnitParam;
    }

    public String getQuantityUnit()
    {
        return quantityUnit;
    }

    /**
     * Quantities are kept as the raw source strings, and no number check happens here.
     */
    public void setMaxOrderQuantity(String maxOrderQuantityParam)
    {
        maxOrderQuantity = maxOrderQuantityParam;
    }

    public String getMaxOrderQuantity()
    {
        return maxOrderQuantity;
    }

    public void setMinOrderQuantity(String minOrderQuantityParam)
    {
        minOrderQuantity = minOrderQuantityParam;
    }

    public String getMinOrderQuantity()
    {
        return minOrderQuantity;
    }

    public void setPriceQuantity(String priceQuantityParam)
    {
        priceQuantity = priceQuantityParam;
    }

    public String getPriceQuantity()
    {
        return priceQuantity;
    }

    public void setStepQuantity(String stepQuantityParam)
    {
        stepQuantity = stepQuantityParam;
    }

    public String getStepQuantity()
    {
        return stepQuantity;
    }

    public void addCategoryLink(ElementProductCategoryLink categoryLink)
    {
        categoryLinks.add(categoryLink);
    }

    /**
     * Adds a new <code>ElementTypedProductCategoryLink</code> to this <code>ElementProduct</code> object.
     * @param typedCategoryLink The <code>ElementTypedProductCategoryLink</code> to be added
     */
    public void addTypedCategoryLink(ElementTypedProductCategoryLink typedCategoryLink)
    {
        typedCategoryLinks.add(typedCategoryLink);
    }

    /**
     * Plain and typed links are held in separate containers, and this returns only the plain ones.
     */
    public List<? extends ElementProductCategoryLink> getCategoryLinks()
    {
        return categoryLinks.getCategoryLinks();
    }

    /**
     * The unchecked cast holds only while typedCategoryLinks receives elements through
     * addTypedCategoryLink(). Anything else added via getElementTypedCategoryLinks() surfaces as a
     * ClassCastException only where a caller reads it.
     */
    @SuppressWarnings("unchecked")
    public List<? extends ElementTypedProductCategoryLink> getTypedCategoryLinks()
    {
        return (List<? extends ElementTypedProductCategoryLink>) typedCategoryLinks.getCategoryLinks();
    }

    public ElementProductCategoryLinks getElementCategoryLinks()
    {
        return categoryLinks;
    }

    /**
     * Get <code>ElementProductCategoryLinks</code> for all typed category links.
     * @return ElementProductCategoryLinks
     */
    public ElementProductCategoryLinks getElementTypedCategoryLinks()
    {
        return typedCategoryLinks;
    }

    public void addListPrice(ElementProductListPrice listPrice)
    {
        listPrices.add(listPrice);
    }

    public void addCostPrice(ElementProductCostPrice costPrice)
    {
        costPrices.add(costPrice);
    }

    /**
     * Price, role assignment and attribute lists are returned live, so callers that add to them
     * change this element.
     */
    public List<ElementProductListPrice> getListPrices()
    {
        return listPrices;
    }

    public List<ElementProductCostPrice> getCostPrices()
    {
        return costPrices;
    }

    public void addRoleAssignment(ElementProductRoleAssignment productRA)
    {
        roleAssignments.add(productRA);
    }

    public List<? extends ElementProductRoleAssignment> getRoleAssignments()
    {
        return roleAssignments;
    }
    
    public void removeAllRoleAssignments()
    {
        roleAssignments.clear();
    }
    
    public boolean hasRoleAssignments()
    {
        return !roleAssignments.isEmpty();
    }

    public void addOrderRequiredAttribute(String attributeName)
    {
        orderRequiredAttributes.add(attributeName);
    }

    public List<String> getOrderRequiredAttributes()
    {
        return orderRequiredAttributes;
    }

    /**
     * The replaced ElementImages is neither cleared nor kept. Only clear() empties the current
     * one.
     */
    public void addImages(ElementImages imagesParam)
    {
        // replaces a previously added images element
        images = imagesParam;
    }

    public ElementImages getImages()
    {
        return images;
    }

    public void setDefaultCategoryID(String aDefaultCategoryID)
    {
        defaultCategoryID = aDefaultCategoryID;
    }

    public String getDefaultCategoryID()
    {
        return defaultCategoryID;
    }

    public void setDefaultVariationID(String aDefaultVariationID)
    {
        defaultVariationID = aDefaultVariationID;
    }

    public String getDefaultVariationID()
    {
        return defaultVariationID;
    }

    public void setOrgProductId(String orgProductId)
    {
        originalProductID = orgProductId;
    }

    public String getOrgProductId()
    {
        return originalProductID;
    }
    
    public void setOfferedProductID(String anOfferedProductID)
    {
        offeredProductID = anOfferedProductID;
    }

    public String getOfferedProductID()
    {
        return offeredProductID;
    }

    public String getClassName()
    {
        return productClassName;
    }

    /**
     * Dates are stored as passed, with no copy. No order between validFrom, validTo, lastOrderDate
     * and endOfLife is checked.
     */
    public void setValidFrom(Date date)
    {
        validFrom = date;
    }
    
    /**
     * Returns the date from which this product is valid,
     * or <code>null</code> if there is no date specified.
     * @return date from which this product is valid
     */
    public Date getValidFrom()
    {
        return validFrom;
    }

    public void setValidTo(Date date)
    {
        validTo = date;
    }
    
    /**
     * Returns the date until which this product is valid,
     * or <code>null</code> if there is no date specified.
     * @return date until which this product is valid
     */
    public Date getValidTo()
    {
        return validTo;
    }

    public void setLastOrderDate(Date date)
    {
        lastOrderDate = date;
    }
    
    /**
     * Returns the date until which this product may be ordered,
     * or <code>null</code> if there is no date specified.
     * @return date until which this product may be ordered
     */
    public Date getLastOrderDate()
    {
        return lastOrderDate;
    }
    
    public void setEndOfLife(Date date)
    {
        endOfLife = date;
    }
    
    /**
     * Returns the end of life date of this product,
     * or <code>null</code> if there is no date specified.
     * @return end of life date of this product
     */
    public Date getEndOfLife()
    {
        return endOfLife;
    }

    /**
     * Add the extension element to the product element.
     *
     * @param productRelationExtensionElement  an 'extension' element of the product extension element.
     */
    public void addProductExtensionElement( Element productRelationExtensionElement )
    {
       // Keyed by runtime class, so a subclass instance is filed under its own class and is not
       // returned when asking for a superclass. A null element fails here with a
       // NullPointerException.
       Class<? extends Element> extensionElementClass = productRelationExtensionElement.getClass();
       if( !productExtensionElements.containsKey( extensionElementClass ) )
       {
          productExtensionElements.put( extensionElementClass, new ArrayList<Element>() );
       }

       final List<Element> extensionElements = productExtensionElements.get( extensionElementClass );
       extensionElements.add( productRelationExtensionElement );
    }

    /**
     * Get all extension elements, for the specified class.
     *
     * @param extensionElementClass the class of the extension elements
     * @return a list containing all of the 'extension' elements of the respective class of the product element
     */
    public <T> List<T> getProductExtensionElements( Class<T> extensionElementClass )
    {
       // The result is a read-only view of the stored list, so later additions of that class show
       // up in it. An unknown class yields an empty list. The cast matches because each list only
       // holds instances of exactly its key class.
       @SuppressWarnings("unchecked")
       List<T> result = productExtensionElements.containsKey( extensionElementClass )
         ? Collections.unmodifiableList( (List<T>)productExtensionElements.get( extensionElementClass ) )
         : Collections.<T>emptyList();
         
       return result;
    }
    
}
