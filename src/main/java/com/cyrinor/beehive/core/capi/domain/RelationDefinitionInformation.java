package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

/**
 * Objects of this class are used to store information needed to persist
 * relation definitions. The relation definition information contains
 * extensible properties to enable persistence layers to store additional
 * information. The information contained in this object includes display
 * names and descriptions.
 */
public interface RelationDefinitionInformation extends ExtensibleObject
{

	/**
	 * Tells whether the relation definition name is stored as null. getRelationDefinitionName
	 * itself declares no SystemException.
	 */
	public boolean getRelationDefinitionNameNull() throws SystemException;
	
    /**
     * Returns the factory name of this extensible object.
     * 
     */
    public String getFactoryName() throws SystemException; 	

	/*********************** localizable properties *****************************************************/

	/**
	 * returns the name of the relation definition displayed in the users language
	 */
	public String getDisplayName();
	
	/**
	 * returns the name of the relation definition displayed in the given language
	 */
    public String getDisplayName(LocaleInformation locale);
		
	/**
	 * sets the display name of the relation definition info for a given language
	 */
    public void setDisplayName(String displayName, LocaleInformation locale);
    
	
	/**
	 * returns the description of the relation definition displayed in the users language
	 */    
	public String getDescription();
	
	/**
	 * returns the description of the relation definition displayed in the a given language
	 */        
    public String getDescription(LocaleInformation locale);
    
	
	/**
	 * sets the description of the relation definition for a given language
	 */            
    public void setDescription(String description, LocaleInformation locale);
	

	/**
	 * returns the name of the relation definition.
	 */		
	public String getRelationDefinitionName();
	
	
	/*********************** relation ends *************************************************/
	
	/**
	 * Gets the display name of the domain1 role.
	 * Might be displayed in the language of the current user.
	 */
	public String getRoleDomain1DisplayName();

	/**
	 * Gets the display name of the domain1 role.
	 * Might be displayed depending on the passed locale information.
	 */
	public String getRoleDomain1DisplayName(LocaleInformation localeInformation);

	/**
	 * Sets the display name of the domain1 role.
	 * Might be displayed depending on the passed locale information.
	 */
	public void setRoleDomain1DisplayName(String roleDomain1DisplayName, LocaleInformation localeInformation);
	

	/**
	 * Gets the display name of the domain2 role.
	 * Might be displayed in the language of the current user.
	 */
	public String getRoleDomain2DisplayName();
	
	/**
	 * Gets the display name of the domain2 role.
	 * Might be displayed depending on the passed locale information.
	 */
	public String getRoleDomain2DisplayName(LocaleInformation localeInformation);

	/**
	 * Sets the display name of the domain2 role.
	 * Might be displayed depending on the passed locale information.
	 */	
	public void setRoleDomain2DisplayName(String roleDomain2DisplayName, LocaleInformation localeInformation);	

	/**
	 * Gets the relationDefinition
	 */
	public RelationDefinition getRelationDefinition();
	
	/**
	 * Sets the relationDefinition
	 */
	public void setRelationDefinition(RelationDefinition relationDefinition);
}
