package com.cyrinor.beehive.core.capi.profile;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.user.User;

/**
 * The ProfileMgr defines an interface to a manager class to handle profiles.
 * Profiles can be directly bound to users or contacts.
 *
 *
 */
public interface ProfileMgr extends Manager
{
    /**
     * This is the key under which the manager is registered. Unlike AddressTypeMgr, it is a short
     * name and not the interface's class name, so lookups must use this exact string.
     */
    public static final String REGISTRY_NAME = "ProfileMgr";

	 /**
	 * Creates a new profile in the given domain.
     *
	 * @param domain		The domain.
	 * @return Profile		Profile object created.
     *
     */
    Profile createProfile(Domain domain) throws CreateException;


    /**
     * Creates a new profile linked to given user.
     *
     * @param user			The user.
     * @param domain		The domain.
     * @return Profile		Profile object created.
     *
     */
    Profile createProfile(User user, Domain domain) throws CreateException;

	/**
	 * Create a new default profile.
     *
	 * @param user			The user.
	 * @param domain		The domain.
	 * @return Profile		Profile object created.
     */
    Profile createProfile(User user, Domain domain, boolean createDefaultProfile) throws CreateException;

	/**
	 * Creates a new address for a given address book.
	 * Has to be persisted by the caller itself!
     *
	 * @param addressBook			AddressBook to be assigned to.
	 * @param addressId			Address ID.
	 * @return	Address				Address object created.
     * @throws CreateException
	 */
    Address createAddress(AddressBook addressBook, String addressId)
            throws CreateException;

	
    /**
     * Creates the credentials for the given user and login.
     */
	Credentials createUserCredentials(User user, String login) throws CreateException;

	/**
	 * Remove a given profile.
     *
	 * @param profile				Given profile to be removed.
     * @throws RemoveException
	 */
	void removeProfile(Profile profile) throws RemoveException;

	/**
	 * Remove a profile, associated with a given user.
     *
	 * @param user					Given user whose profile should be removed.
     * @throws RemoveException
	 */
	void removeProfile(User user) throws RemoveException;

	/**
	 * Remove a given address from a given address book.
     *
	 * @param addressBook			The address book.
	 * @param address				The address to be removed.
     * @throws RemoveException
	 */
    void removeAddress(AddressBook addressBook, Address address)
            throws RemoveException;

	/**
	 * Get profile of a given user.
     *
	 * @param user				Given user for which profile should be retrieved.
	 * @return Profile			Profile object that should have been returned.
	 */
    Profile getProfile(User user);

	/**
	 * Gets profile from a given domain
	 * 
	 * @param 	domain	The domain.
	 * @return 	Profile	Profile of the given domain
	 */
	Profile getProfile(Domain domain);

	/**
	 * Get profile of a given login.
     *
	 * @param login				Given login for which profile should be retrieved.
	 * @param domain			Domain in which this login should be searched for.
	 * @return Profile			Profile object.
	 */
    Profile getProfileByLogin(String login, Domain domain);

	/**
	 * Get profile of a given business partner no.
     *
	 * @return Profile			Profile object that should be retrieved.
	 */
    Profile getProfileByBusinessPartnerNo(String bon, Domain domain);

	/**
	 * Resolves the addressID
     *
	 * @param uuid			The address unique id.
	 * @return	Address		Address object that should be retrieved.
	 */
    Address resolveAddressFromID(String uuid);

	/**
	 * Resolves CredentialsID
     *
	 * @param uuid			The credentials unique id.
	 * @return	Credentials		Credentials object that should be retrieved.
	 */
	Credentials resolveCredentialsFromID(String uuid);

	/**
	 * Retrieve profile by given profile ID.
     *
	 * @param profileID		Profile ID.
	 * @return Profile		The Profile object that should be retrieved.
	 */
    Profile resolveProfileFromID(String profileID);


	/**
	 * Retrieve datasheet by given datasheet ID.
     *
	 * @param datasheetID		Datasheet ID.
	 * @return DataSheet			DataSheet object.
	 */
	DataSheet resolveDataSheetFromID(String datasheetID);

	/**
	 * Resolves the addressbook ID.
     *
	 * @param uuid			The addressbook unique id.
	 * @return	AddressBook		AddressBook object that should be retrieved.
	 */
	AddressBook resolveAddressBookFromID(String uuid);

	/**
	 * Copies one address into another one.
	 *
	 * @param source Source address.
	 * @param target Target address.
	 *
	 */
	void copyIntoAddress(Address source,Address target);


	/**
	 * This method is used to synchronize the existing address book with the fields <b>rix_address.type, rix_address.is_default</b>
     * based on what is currently defined in <b>rix_address_book.addr_shipto, rix_address_book.addr_shipfrom</b>
	 **/
	void assureAddressBookConsistency(AddressBook addressBook);

}
