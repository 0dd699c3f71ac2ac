package com.cyrinor.beehive.core.capi.profile;

import com.cyrinor.beehive.core.capi.domain.Domain;

/**
 * The Profile represents a profile associated with a user, contact, department or organisational unit.
 *
 *  The profile is not a global entity and as such it can only be
 *  be retrieved via an access to the ProfileMgr. The ProfileMgr will
 *  perform the necessary permission checks needed to access the underlying persistent storage.
 * 
 */
public interface Profile
{
	/**
	 * Get the profile id.
     * 
	 * @return the profile identifier
	 */
	String getProfileID();

	/**
	 * Return both containers for attributes, data and default addresses.
     *
	 * @return		Data container.
	 */
	DataSheet getDataSheet();

	/**
	 * Returns container for all addresses. This address book should not
	 * be explicitly assigned to any source object (User, Contact, etc.).
     *
	 * @return		Adress book container.
	 */
	AddressBook getAddressBook();

	/**
	 * Returns the domain this profile belongs to.
	 *
	 * @return  Domain the profile belongs to.
	 */
	Domain getDomain();
    
    /**
	 * Gets the credentials of this profile. They are used for authentication.
	 *
	 * @return  Credentials associated with this profile.
     */
    Credentials getCredentials();
}
