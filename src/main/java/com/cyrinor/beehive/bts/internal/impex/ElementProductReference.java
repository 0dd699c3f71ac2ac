package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Element;

/**
 * <p><em>Warning: This class is used internally for the impex mechanism and
 * is only public due to impex constraints.
 * DO NOT USE THIS CLASS OR IT'S METHODS!</em></p>
 * Corresponds the ProductReference element in the impex order document.
 * Contains the domain name as well as the product SKU
 * 
 */
public class ElementProductReference extends Element
{
    /**
     * Placeholder value for an unset SKU or domain name
     */
    public static final String UNAVAILABLE = "N/A";

    /**
     * No type information is associated with the product
     */
    protected static final int TYPE_NA = 1;

    /**
     * The product references a order based offer product
     */
    protected static final int TYPE_OFFER = 2;

    /**
     * The product references a catalog based definition product
     */
    protected static final int TYPE_DEFINITION = 4;

    /**
     * Name of product SKU
     */
    protected String productSKU = UNAVAILABLE;

    /**
     * Name of the domain the product is stored in
     */
    protected String domainName = UNAVAILABLE;

    /**
     * Product type information (optional).<br>
     * Valid values are "OFFER" and "DEFINITION".
     */
    protected String type = null;
    
    /**
     * Product type information (optional) encoded as an integer
     */
    protected int typeCode = TYPE_NA;

    /**
     * Default constructor
     */
    public ElementProductReference()
    {
        super();
    }

    /**
     * Reset all member variables
     */
    public void clear()
    {
        // Restores the construction state: SKU and domain become "N/A", and the type is unset with
        // TYPE_NA.
        this.productSKU = UNAVAILABLE;
        this.domainName = UNAVAILABLE;
        this.type = null;
        this.typeCode = TYPE_NA;
    }
    
    /**
     * Initialize all member variables with values
     * @param productSKU sku of product
     * @param domainName name of domain
     */
    public void setReference(String productSKU, String domainName)
    {
        // A null SKU or domain leaves the previous value in place, because the setters ignore
        // null. The type is always reset to TYPE_NA.
        setProductSKU(productSKU);
        setDomainName(domainName);
        setType(TYPE_NA);
    }

    /**
     * Initialize all member variables with values
     * @param productSKU sku of product
     * @param domainName name of domain
     * @param typeCode the product type information
     */
    public void setReference(String productSKU, String domainName, int typeCode)
    {
        // Any typeCode other than TYPE_OFFER or TYPE_DEFINITION ends up as TYPE_NA with a null
        // type.
        setProductSKU(productSKU);
        setDomainName(domainName);
        setType(typeCode);
    }
    
    
    
    /**
     * Return SKU of product
     */
    public String getProductSKU()
    {
        return this.productSKU;
    }

    /**
     * Return domain name
     */
    public String getDomainName()
    {
        return this.domainName;
    }
    
    /**
     * Sets the current SKU of the product referenced. A null value is ignored.
     *
     * @param productSKU  SKU of product as a string
     */
    public void setProductSKU(String productSKU)
    {
        // Null keeps the current value, "N/A" or an earlier SKU. An empty string is stored as is.
        if (productSKU != null)
        {
            this.productSKU = productSKU;
        }
    }

    /**
     * Sets the current domain name. A null value is ignored.
     *
     * @param domainName  name of domain as a string
     */ 
    public void setDomainName(String domainName)
    {
        if (domainName != null)
        {
            this.domainName = domainName;
        }
    }
  
    /**
     * Sets the product type information.
     *
     * @param typeString the type information as string; "OFFER" and "SELLER"
     * map to the offer type, "DEFINITION" to the definition type
     */
    public void setType(String typeString)
    {
        // The comparison is case-sensitive, so "offer" maps to TYPE_NA. "SELLER" gives TYPE_OFFER,
        // but type keeps the text "SELLER", whereas setType(TYPE_OFFER) would store "OFFER".
        this.type = typeString;
        if (typeString.equals("OFFER") || typeString.equals("SELLER"))
        {
            this.typeCode = TYPE_OFFER;
        }
        else if (typeString.equals("DEFINITION"))
        {
            this.typeCode = TYPE_DEFINITION;
        }
        else
        {
            this.typeCode = TYPE_NA;
            this.type = null;
        }
    }

    /**
     * Sets the product type information.
     *
     * @param aTypeCode the type information encoded as integer
     */
    public void setType(int aTypeCode)
    {
        // Any other code, for example 0 or 6, is normalised to TYPE_NA with a null type. Only 2
        // and 4 survive.
        this.typeCode = aTypeCode;
        if (aTypeCode == TYPE_OFFER)
        {
            this.type = "OFFER";
        }
        else if (aTypeCode == TYPE_DEFINITION)
        {
            this.type = "DEFINITION";
        }
        else
        {
            this.typeCode = TYPE_NA;
            this.type = null;
        }
    }

    /**
     * Return product type information as an integer
     *
     * @return constant showing the type of the product reference 
     */
    public int getTypeCode()
    {
        return this.typeCode;
    }

}
