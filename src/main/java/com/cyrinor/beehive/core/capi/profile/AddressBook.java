package com.cyrinor.beehive.core.capi.profile;

import com.cyrinor.beehive.core.capi.common.SystemException;

import java.util.Iterator;

/**
 *	Container for a set of addresses. Each profile has
 * 	one addressBook. AddressBook allows for the definition
 *  of a default address for this profile.
 *  AddressBook is accessible only via ProfileMgr.
 *
 */
public interface AddressBook
{
	/**
	 * Create a new address.
	 * 
	 * @param addressId			Address ID
	 * @return					Address object
     * @throws SystemException
	 */
	Address createAddress(String addressId) throws SystemException;

	/**
	 * Remove given address from address book.
	 *
	 * @param address			Given address to delete.
     * @throws SystemException
	 */
	void removeAddress(Address address) throws SystemException;

	/**
	 * Return address with given ID.
	 *
	 * @param addressId			connected addressID
	 * @return address			Address object
     * @throws SystemException
	 */
	Address getAddressByID(String addressId) throws SystemException;

	/**
	 * Return the default address.
	 *
	 * @return		Default address object
     * @throws SystemException
	 */
	Address getDefaultAddress() throws SystemException;

	/**
	 * Return iterator over all addresses.
	 *
	 * @return		Iterator over all addresses.
     * @throws SystemException
	 */
	Iterator createAddressIterator() throws SystemException;

	/**
	 * Return iterator over ship from addresses.
	 *
	 * @return		Iterator over ship from addresses.
     * @throws SystemException
	 */
	Iterator createShipFromAddressIterator() throws SystemException;

	/**
	 * Return iterator over ship to addresses.
	 *
	 * @return		Iterator over ship to addresses.
     * @throws SystemException
	 */
	Iterator createShipToAddressIterator() throws SystemException;

	/**
	 * Return iterator over invoice to addresses.
	 *
	 * @return		Iterator over invoice to addresses.
     * @throws SystemException
	 */
	Iterator createInvoiceToAddressIterator() throws SystemException;

	/**
	 * Define given address as default address.
	 *
	 * @param address			Address to be default.
     * @throws SystemException
	 */
	void setDefaultAddress(Address address) throws SystemException;

	/**
	 * Check if given address is the default address.
	 *
	 * @param address			The address to be checked.
	 * @return boolean			Indicate wheter given address is default or not.
     * @throws SystemException
	 */
	boolean isDefaultAddress(Address address) throws SystemException;

	/**
	 * Set given address as default ship to address.
	 *
	 * @param address			Given address
     * @throws SystemException
	 */
	void setDefaultShipToAddress(Address address) throws SystemException;

	/**
	 * Check if given address is the default ship to address.
	 *
	 * @param address			Given address
	 * @return boolean			Indicate wheter given address is default ship to ot not.
     * @throws SystemException
	 */
	boolean isDefaultShipToAddress(Address address) throws SystemException;

	/**
	 * Set given address as the default ship from address.
	 *
	 * @param address		Given address
     * @throws SystemException
	 */
	void setDefaultShipFromAddress(Address address) throws SystemException;

	/**
	 * Check if given address is the default ship from address.
	 *
	 * @param address			Given address
	 * @return boolean			Indicate wheter given address is default ship from ot not.
     * @throws SystemException
	 */
	boolean isDefaultShipFromAddress(Address address) throws SystemException;

	/**
	 * Set given address as the default invoice to address.
	 *
	 * @param address			Given address
     * @throws SystemException
	 */
	void setDefaultInvoiceToAddress(Address address) throws SystemException;

	/**
	 * Check if given address is the default invoice to addresses
	 *
	 * @param address		Given address
	 * @return boolean			Indicate wheter given address is default invoice to ot not.
     * @throws SystemException
	 */
	boolean isDefaultInvoiceToAddress(Address address) throws SystemException;

	/**
	 * Set given address as the default service address.
	 *
	 * @param address		Given address
     * @throws SystemException
	 */
	void setDefaultServiceToAddress(Address address) throws SystemException;

	/**
	 * Checks if given address is the default service address
	 *
	 * @param address			Given address
	 * @return boolean			Indicate wheter given address is default service to ot not.
     * @throws SystemException
	 */
	boolean isDefaultServiceToAddress(Address address) throws SystemException;
	
	/**
	 * Set the given address as the default address for installation.
	 *
	 * @param address		Given address
     * @throws SystemException
	 */
	void setDefaultInstallToAddress(Address address) throws SystemException;

	/**
	 * Checks if given address is the default address for installation.
	 *
	 * @param address			Given address
	 * @return boolean			Indicates whether this address is the default or not.
     * @throws SystemException
	 */
	boolean isDefaultInstallToAddress(Address address) throws SystemException;
	
	/**
	 * Return the default address for installation.
	 *
	 * @return The address or null if not existing.
     * @throws SystemException
	 */
	Address getDefaultInstallToAddress() throws SystemException;
	
	/**
	 * Return the default address for service.
	 *
	 * @return The address or null if not existing.
     * @throws SystemException
	 */
	Address getDefaultServiceToAddress() throws SystemException;


	/**
	 * Return the default invoice to address.
	 *
	 * @return The address or null if not existing.
     * @throws SystemException
	 */
    Address getDefaultInvoiceToAddress() throws SystemException;


	/**
	 * Return the default ship from address.
	 *
	 * @return The address or null if not existing.
     * @throws SystemException
  */
	Address getDefaultShipFromAddress() throws SystemException;

	/**
	 * Return the default ship to address.
	 *
	 * @return The address or null if not existing.
     * @throws SystemException
	 */
	Address getDefaultShipToAddress() throws SystemException;


	/**
	 * Resolves the address with the given address name.
	 *
	 * @param addressName
	 * @return the address with the given name
	 */
	Address getAddressByName(String addressName);

    /**
         * Generic iterator for all address types. The filter value is given by the  methods parameter and can be one of the
     * following constants defined by the AddressConstants interface: <ul> <li> NONE = 0; <li> INVOICE_TO = 1; <li>
     * SHIP_TO = 2; <li> SHIP_FROM = 4; <li> SERVICE_TO = 8; <li> INSTALL_TO = 16; <li> STORE_ADDRESS = 32; </ul>
     * @param addressFilter
     */
    Iterator createAddressByTypeIterator(int addressFilter);
    
        /**
         * Returns the AddressIterator containing all available service to addresses of this addressbook.
         */
	Iterator createServiceToAddressIterator();
	
    /**
     * Returns the AddressIterator containing all available install to addresses of this addressbook.
     */
	Iterator createInstallToAddressIterator();
}
