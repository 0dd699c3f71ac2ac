package com.cyrinor.beehive.core.capi.profile;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

/**
 * The AddressType business object defines an addressType, 
 * that is as an element from the address role model.
 * 
 * The id of the AddressType must be unique within its domain.
 * The addressType is a configuration data and must be 
 * handled as such.  
 * 
 * A AddressType must only be created, updated and deleted
 * on domainMaster for replication reasons 
 * (replication mechanism of the datacommon component).
 * 
 */
public interface AddressType extends ExtensibleObject
{
	/**
	 * Unique id within domain.
     *
	 * @return			Unique id within domain
	 */
	String getId();

	/**
     * Sets Unique ID.
     *
	 * @param id	Must be unique within its domain.
	 * 				Not empty.
	 */
	void setId(String id);

	/**
	 * Userfriendly display name of the addresstype. 
     *
	 * @return 			Userfriendly display name of the addresstype.
	 */
	String getDisplayname();

	/**
	 * Userfriendly display name of the addresstype for a specific locale. 
	 * @return 			Userfriendly display name of the addresstype for a specific locale.
	 */
	String getDisplayname(LocaleInformation locale);

	/**
     * Sets userfriendly display label of the addressType.
     *
	 * @param displayname			Userfriendly display label of the addressType.
	 * @param locale				The locale of the display label.
     */
	void setDisplayname(String displayname, LocaleInformation locale);

	/**
	 * Description of the addressType.
     *
	 * @return					Description of the addressType.
	 */
	String getDescription();

	/**
     * Sets description text of the addressType.
	 * @param description		Description text of the addressType.
	 */
	void setDescription(String description);

	/**
     * return true, if the value of description is not set (equals null)
     *
     * @return                  True or false value indicating that the value is filled
     */

	boolean getDescriptionNull();
	
	/**
     * Sets null or not null for attribute description.
     *
     */

	void setDescriptionNull(boolean descriptionNull);

}
