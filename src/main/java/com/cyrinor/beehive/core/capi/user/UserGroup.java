package com.cyrinor.beehive.core.capi.user;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;

/**
 * This interface represents a user group that exists in a domain. UserGroup extends
 * the authorization object interface.
 *
 */
public interface UserGroup extends AuthorizationObject
{
    /**
     * Returns the ID for the user group.
     *
     * @return	The ID for the user group.
     */
    public String getID();
    
    /**
     * Gets the domain ID for this user group.
     * 
     * @return The domain ID.
     */
    public String getDomainID();    	
    
    /**
     * Determines whether this user group is fix or not.
     * A fix user group cannot be deleted.
     * @return	true if the user group is fix, false if not
     */
    public boolean isFix();
    
    /**
     * Sets the fix flag, that determines, whether the user
     * group is a fix user group or not.
     * @param b	fix flag
     */
    public void setFix(boolean b);
    
    /**
     * Gets the name of a user group in the best locale.
     * 
     * @return The name of a user group in the best locale
     */
    public String getName();
    
    /**
     * Gets the name of a user group in the specified locale.
     *
     * @param locale The locale.
     *
     * @return The name of a user group in the specified locale.
     */
    public String getName(LocaleInformation locale);
    
    /**
     * Sets the name in a specified locale.
     *
     * @param name The name to set.
     * @param locale The locale.
     */
    public void setName(String name, LocaleInformation locale);
    
    /**
     * Gets the description of a user group in the best locale.
     * 
     * @return The description of a user group in the best locale
     */
    public String getDescription();
    
    /**
     * Gets the description of a user group in the specified locale.
     *
     * @param locale The locale
     * @return The description of a user group in the specified locale.
     */
    public String getDescription(LocaleInformation locale);
    
    /**
     * Sets the description in a specified locale.
     *
     * @param description The description to set.
     * @param locale The locale.
     */
    public void setDescription(String description, LocaleInformation locale);      

    /**
     * Returns the user group type.
     *
     * @return An integer describing the user group type.
     */
    public int getTypeCode();
    
    /**
     * Sets the user group type code.
     *
     * @param typeCode		the user group type code
     */
    public void setTypeCode(int typeCode);
    
    /**
     * Gets the Domain object for this user group.
     * 
     * @return The Domain object for this user group.
     */
    public Domain getDomain();
           
     /**
     * Gets the additional information for the user group.
     * 
     * @return The additional information for the user group.
     */
    public UserGroupInformation getUserGroupInformation();
    
    /**
     * Sets the additional information for this user group.
     *
     * @param aUserGroupInformation  The information that will be attached to the user group.
     */
    public void setUserGroupInformation(UserGroupInformation aUserGroupInformation);
    
    /**
     * Returns the user group type.
     * @return The user group type.
     */
    public UserGroupType getUserGroupType();
    
    /**
     * Sets the user group type.
     * @param userGroupType	The user group type that will set.
     */
    public void setUserGroupType(UserGroupType userGroupType);
}
