package com.cyrinor.beehive.xcs.capi.price;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Interface for prices bound to a user group.
 */
public interface UserGroupPrice
{
    /**
     * The user group is identified both by this domain name and by getUserGroupDomainID, so both
     * forms must refer to the same domain.
     */
    String getUserGroupDomainName();
    
    /**
     * Unlike ScaledPrice, this null check takes no quantity, because a user group price holds one
     * single value read by getValue.
     */
    boolean getValueNull();
    
    ////////////////////////////////////////////////////////////////////////
    // StandardAttributes
    ////////////////////////////////////////////////////////////////////////

    /**
     * When this price was last modified.
     */
    public java.util.Date getLastModified();

    /**
     * Sets when this price was last modified.
     */
    public void setLastModified(java.util.Date lastModified);    

    /**
     * Product Unique SKU.
     */
    public String getProductRefSKU();

    /**
     * Product Refernce Domain name/id.
     */
    public String getProductRefDomainName();

    /**
     * UserGroup Unique Id.
     */
    public String getUserGroupID();

    /**
     * UserGroup Domain Pseudo Id.
     */
    public String getUserGroupDomainID();    
    
    /**
     * Currency for the price value. ISO 4217 Code.
     */
    public String getCurrency();
    
    /**
     * Returns the price.
     */
    public BigDecimal getValue();    
    
    /**
     * Sets the price.
     */    
    public void setValue(BigDecimal pValue);
    
    /**
     * flag indicating net price.
     */
    boolean isNetPrice();
    
    /**
     * Sets the flag indicating net price.
     */    
    void setNetPrice(boolean pNetPrice);

    /**
     * get the source domain of this item
     * [derived items only]
     */
    public String getDomainID();

    /**
     * set the source domain of this item
     * [derived items only]
     */
    public void setDomainID(String domainID);
}
