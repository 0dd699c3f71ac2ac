package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.bts.internal.orderprocess.BundledProductLineItemPO;
import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;

/**
 * Representation of a bundled product line item that was imported from an external system.
 *
 */
public class ElementBundledProductLineItem extends ElementBusinessObject implements DTDBundledProductLineItem 
{
	/**
	 * All fields hold the imported text as-is; nothing is parsed or validated here.
	 */
	private String      productName = null;
	private String      position = null;
	private String      productShortDescription = null;
	private String      productThumbnail = null;
	private String      quantity = null;
	private String      quantityUnit = null;
	private String      supplierDomainName = null;
	private String		supplierDomainID   = null;
    
	/**
	 * The four references are created eagerly, so the getters return a usable object before any
	 * setter runs. clear() empties them in place instead of replacing them.
	 */
	private ElementProductReference offerProductReference = new ElementProductReference();
	private ElementProductReference definitionProductReference = new ElementProductReference();

	private ElementLineItemReference parent = new ElementLineItemReference();    
	private ElementLineItemReference productLineItem = new ElementLineItemReference();

    /**
     * getClassName reports BundledProductLineItemPO for every instance, not this class.
     */
    private static final String className = BundledProductLineItemPO.class.getName();

    
    
    /**
     * Set the product name of the bundled product line item.
     *
     * @param aProductName The product name of the bundled product line item.
     */
    public void  setProductName(String aProductName)
    {
        productName = aProductName;
    }

    /**
     * Get the product name of the bundled product line item.
     *
     * @return The product name of the bundled product line item.
     */
    public String  getProductName()
    {
        return productName;
    }

    /**
     * Set a short description of the product.
     *
     * @param aProductShortDescription The short description of the product.
     */
    public void  setProductShortDescription(String aProductShortDescription)
    {
        productShortDescription = aProductShortDescription;
    }

    /**
     * Get a short description of the product.
     *
     * @return The short description of the product.
     */
    public String  getProductShortDescription()
    {
        return productShortDescription;
    }

    /**
     * Set the a thumnail of the product, is a URL.
     *
     * @param aProductThumbnail The URL to the product thumnail.
     */
    public void  setProductThumbnail(String  aProductThumbnail)
    {
       productThumbnail = aProductThumbnail;
    }

    /**
     * Get the a thumnail of the product, is a URL.
     *
     * @return The URL to the product thumnail.
     */
    public String  getProductThumbnail()
    {
       return productThumbnail;
    }

    /**
     * Sets the quantity.
     *
     * @param quantityParam the quantity.
     */
    public void setQuantity(String quantityParam)
    {
        this.quantity = quantityParam;    
    }

    /**
     * Gets the quantity.
     *
     * @return the quantity.
     */
    public String getQuantity()
    {
        return this.quantity;            
    }    

    /**
     * Set the quantity unit of the bundled product line item.
     *
     * @param aQuantityUnit The quantity unit of the bundled product line item.
     */
    public void setQuantityUnit(String aQuantityUnit)
    {
        quantityUnit = aQuantityUnit;
    }

    /**
     * Get the quantity unit of the bundled product line item.
     *
     * @return The quantity unit of the bundled product line item.
     */
    public String getQuantityUnit()
    {
        return quantityUnit;
    }

    /**
     * Get the reference to the offer product which is used by this bundled product line item.
     *
     * @return The offer product reference.
     */
    public ElementProductReference getOfferProductReference()
    {
        return this.offerProductReference;
    }

    /**
     * Replaces the stored instance. The argument must not be null, because clear() calls clear()
     * on the stored reference.
     */
    public void setOfferProductReference(ElementProductReference anOfferProductReference)
    {
    	this.offerProductReference = anOfferProductReference;
    }

	/**
	 * Get the reference to the product definition which is used by this bundled product line item.
	 *
	 * @return The product reference.
	 */
    public ElementProductReference getDefinitionProductReference()
    {
        return this.definitionProductReference;
    }

    /**
     * The same rule as for the offer reference applies: a null argument makes a later clear()
     * throw NullPointerException.
     */
    public void setDefinitionProductReference(ElementProductReference aDefinitionProductReference)
    {
    	this.definitionProductReference = aDefinitionProductReference;
    }
       
    /**
     * Set the supplier domain name.
     *
     * @param aSupplierDomainName The supplier domain name.
     */
    public void setSupplierDomainName(String aSupplierDomainName)
    {
        supplierDomainName = aSupplierDomainName;
    }

    /**
     * Returns the supplier domain name.
     *
     * @return The supplier domain name.
     */
    public String getSupplierDomainName()
    {
        return supplierDomainName;
    }

    /**
     * Set the supplier domain ID.
     *
     * @param aSupplierDomainID The supplier domain ID.
     */
    public void setSupplierDomainID(String aSupplierDomainID)
    {
        supplierDomainID = aSupplierDomainID;
    }

    /**
     * Returns the supplier domain ID.
     *
     * @return The supplier domain ID.
     */
    public String getSupplierDomainID()
    {
        return supplierDomainID;
    }

    /**
     * Clear all object variables.
     */
    @Override
    public void  clear()
    {
    	// Base fields are cleared first. The references keep their identity, so objects obtained
    	// from the getters before clear() see the cleared state.
    	super.clear();
        this.position               = null;
        this.productName            = null;
        this.productShortDescription= null;
        this.productThumbnail       = null;
        this.quantity               = null;
        this.quantityUnit           = null;
        this.offerProductReference.clear();
        this.definitionProductReference.clear();
        this.parent.clear();
        this.productLineItem.clear();
        this.supplierDomainName = null;
        this.supplierDomainID = null;
    }

     /**
     * Get the Name of Element.
     *
     * @return The Name of the Element.
     */
    public String  getClassName()
    {
        return className;
    }

    /**
     * Get the Elements Data as String.
     *
     * @return The Elements Data.
     */
    @Override
    public String  toString()
    {
        // 1024 is only the starting capacity; longer output grows the buffer.
        StringBuffer sb = new StringBuffer(1024);
        sb.append(super.toString()).append("\n");
        sb.append("BundledProductLineItemPO/ProductName: ").append(productName).append("\n");
        sb.append("BundledProductLineItemPO/ProductShortDescription: ").append(productShortDescription).append("\n");
        sb.append("BundledProductLineItemPO/ProductThumbnail: ").append(productThumbnail).append("\n");
        sb.append("BundledProductLineItemPO/Quantity: ").append(quantity).append("\n");
        // Only the SKU of each product reference is printed.
        sb.append("BundledProductLineItemPO/OfferProductReference: ").append(offerProductReference.getProductSKU()).append("\n");
        sb.append("BundledProductLineItemPO/DefinitionProductReference: ").append(definitionProductReference.getProductSKU()).append("\n");        
        sb.append("BundledProductLineItemPO/SupplierDomainName: ").append(supplierDomainName).append("\n");
        sb.append("BundledProductLineItemPO/SupplierDomainID: ").append(supplierDomainID).append("\n");
        return sb.toString();
    }
	/**
	 * @return the parent
	 */
	public ElementLineItemReference getParent() {
		// Returns the live reference, so changes made through it change this element.
		return parent;
	}
	/**
	 * @return the productLineItem
	 */
	public ElementLineItemReference getProductLineItem() {
		return productLineItem;
	}
	/**
	 * @param aParent the parent to set
	 */
	public void setParent(ElementLineItemReference aParent) {
		// Must not be null, because clear() calls clear() on the stored reference.
		this.parent = aParent;
	}
	/**
	 * @param aProductLineItem the productLineItem to set
	 */
	public void setProductLineItem(ElementLineItemReference aProductLineItem) {
		// Must not be null, because clear() calls clear() on the stored reference.
		this.productLineItem = aProductLineItem;
	}

	/**
	 * returns the position in the product line item hierarchy.
	 */
	public String getPosition() {
	 	// Stored as text like the other fields and not checked against the hierarchy.
	 	return this.position;
	}
	 	
	/**
	 * sets the position in the product line item hierarchy.
	 */	 
	public void setPosition(String positionParam) {
	 	this.position = positionParam;
	}
    
}
