package com.cyrinor.beehive.core.capi.profile;

/**
 * 
 * AddressBookContants are deprecated since their constants should be generated within AddressConstants.
 * Each access must be previously replaced with the appropriate AddressConstant. 
 * @deprecated Use {@link AddressConstants} instead
 */
@Deprecated
public interface AddressBookConstants
{
 /**
  * Constant to signify the unique address name of the default address in an addressbook
  */
 String DEFAULT_ADDRESS_NAME = "Default Address";
}
