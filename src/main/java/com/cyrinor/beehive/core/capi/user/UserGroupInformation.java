package com.cyrinor.beehive.core.capi.user;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

/**
 * This object can be used to add new fields to the UserGroup class.<br>
 *
 */
public interface UserGroupInformation extends ExtensibleObject
{
	/**
	 * Checks whether the user group ID attached to the UserGroupInformation is null.
	 *
	 * @return <code>true</code> if the user group ID is null.
	 */
	public boolean getUserGroupIDNull();
	
	/**
	 * Checks whether the user group domain ID attached to the UserGroupInformation is null.
	 *
	 * @return <code>true</code> if the user group domain ID is null.
	 */
	public boolean getUserGroupDomainIDNull();

    /**
     * Gets the name of the user-group in the best locale.
     * 	
     * @return          The user-group's name in the best locale.
     */
    public String getName();
    
    /**
     * Gets the name of the user-group in the specified locale.
     * 	
     * @param locale The locale.
     *
     * @return The user-group's name in the specified locale.
     */
    public String getName(LocaleInformation locale);
    
    /**
     * Sets the name for the user-group.
     *
     * @param name   User-group's name.
     * @param locale The locale.
     */
	public void setName(String name, LocaleInformation locale);
	
	/**
	 * Gets the description of the user group in the best locale.
	 * 	
	 * @return          The user group's description in the best locale.
	 */
	public String getDescription();
	
	/**
	 * Gets the description of the user group in the sepcified locale.
	 * 	
	 * @param locale The locale
	 * @return The user group's description in the sepcified locale.
	 */
	public String getDescription(LocaleInformation locale);
	
	/**
	 * Sets the description of the user group in the specified locale.
	 *
	 * @param description User-group's description.
	 * @param locale      The locale.
	 */
	public void setDescription(String description, LocaleInformation locale);
	
	
	/**
	 * Gets the user group ID attached to the UserGroupInformation.
	 *
	 * @return The user group ID 
	 */
	public String getUserGroupID();
	
	/**
	 * Gets the user group domain ID attached to the UserGroupInformation.
	 *
	 * @return The user group domain ID 
	 */
	public String getUserGroupDomainID();
	
    /**
     * Gets the user-group attached to this UserGroupInformation.
     *
     * @return The UserGroup object.
     */
    public UserGroup getUserGroup();
    
    /** 
     * Sets the user-group of this UserGroupInformation. 
     *
     * @param aUser  The user-group to attach.
     */
    public void setUserGroup(UserGroup aUser);
}
