package com.cyrinor.beehive.core.internal.bos.user;

import com.cyrinor.beehive.core.bos.util.EntityCtnr;

/**
 * Container with user attributes which are contained in a search result.
 */
public class UserBaseCtnr extends EntityCtnr 
{
    /**
     * The name, locale and business partner fields start as null. Each setter stores its value
     * unchanged, including null.
     */
    private String firstName = null;
    
    private String lastName = null;
    
    private String preferredLocale = null;
    
    private String businessPartnerNo = null;
    
    /**
     * Starts as true, so a new container counts as disabled until setDisabled(false) is called.
     */
    private boolean disabled = true;
    

    /**
     * Indicate, if the user is disable.
     */
    public boolean isDisabled()
    {
        return this.disabled;
    }

    /**
     * Set whether this user is disabled.
     * 
     * @param aState <code>true</code> if the user is disabled.
     */
    public void setDisabled(boolean aState)
    {
        this.disabled = aState;
    }
    
    public void setBusinessPartnerNo(String value)
    {
        this.businessPartnerNo = value;
    }
    
    public String getBusinessPartnerNo() 
    {
        return (this.businessPartnerNo);
    }
    
    public void setFirstName(String value)
    {
        this.firstName = value;
    }
    
    public String getFirstName() 
    {
        return (this.firstName);
    }
    
    public void setLastName(String value) 
    {
        this.lastName = value;
    }
    
    public String getLastName() 
    {
        return (this.lastName);
    }
    
    public void setPreferredLocale(String value) 
    {
        this.preferredLocale = value;
    }
    
    public String getPreferredLocale()
    {
        return (this.preferredLocale);
    }
}
