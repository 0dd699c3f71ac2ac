package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;

/**
 * Use this pipelet to create or edit an address of the current user. The
 * pipeline dictionary must contain a profile e.g. this pipelet can be called
 * after get current user profile.
 * 
 * Everything else is included from HttpForm.
 * 
 */
public class UpdateAddress extends UserHandling {
	
	/**
	 * Form field names whose mere presence, with any value, marks the address for that role.
	 */
	public static final String DN_USE_FOR_SERVICE_TO = "UseForServiceTo";
	public static final String DN_USE_FOR_SHIP_FROM = "UseForShipFrom";
	public static final String DN_USE_FOR_INSTALL_TO = "UseForInstallTo";
    /** Dictionary key name for setting the custom address type code */
	public static final String DN_SET_CUSTOM_ADDRESS_TYPE_CODE = "SetCustomAddressTypeCode";
    /** Dictionary key name for unsetting the custom address type code */
    public static final String DN_UN_SET_CUSTOM_ADDRESS_TYPE_CODE =
                        "UnSetCustomAddressTypeCode";

	/**
	 * @param pipelineDictionary
	 * @return Returns the result code.
	 * @exception PipeletExecutionException
	 *            Thrown if mandatory dictionary entries could not be retrieved
	 *            from the pipeline dictionary.
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	@Override
	public int execute(PipelineDictionary pipelineDictionary)
			throws SystemException, PipeletExecutionException {
		int tReturnValue = PIPELET_NEXT;

		// The profile is needed for the address book consistency call at the end.
		Profile profile = (Profile) pipelineDictionary
				.get("Profile");

		if (profile == null) {
			throw new PipeletExecutionException(
					"Could not get user profile from dictionary.");
		}

		// The address is optional. Without it, the name, address data and role flags are left as
		// they are.
		Address anAddress = (Address) pipelineDictionary
				.get("Address");

		ProfileMgr mgr = (ProfileMgr) NamingMgr
				.getInstance().lookupManager(
						"ProfileMgr");

		// set name
		String addressName = pipelineDictionary
				.getFormValue("AddressName");

		if (anAddress != null ) {
            // The name changes only when the form sends it. It is trimmed so surrounding
            // whitespace is not stored.
            if( addressName != null)
            {
                // trim name!
                addressName = addressName.trim();
                anAddress.setAddressName(addressName);
            }

			// update all other address data
			updateAddress (anAddress , pipelineDictionary);
			
	        // Each flag follows field presence alone. Any value, even an empty one, sets it, and
	        // an absent field clears it, so an unchecked box resets the role.
	        if (pipelineDictionary.getFormValue("UseForInvoiceTo") != null) {
                anAddress.setInvoiceToAddress(true);
            } else {
                anAddress.setInvoiceToAddress(false);
            }
	        
			if (pipelineDictionary.getFormValue("UseForShipTo") != null) {
                anAddress.setShipToAddress(true);
            } else {
                anAddress.setShipToAddress(false);
            }
			if (pipelineDictionary.getFormValue(DN_USE_FOR_SERVICE_TO) != null) {
                anAddress.setServiceToAddress(true);
            } else {
                anAddress.setServiceToAddress(false);
            }
			if (pipelineDictionary.getFormValue(DN_USE_FOR_SHIP_FROM) != null) {
                anAddress.setShipFromAddress(true);
            } else {
                anAddress.setShipFromAddress(false);
            }
			if (pipelineDictionary.getFormValue(DN_USE_FOR_INSTALL_TO) != null) {
                anAddress.setInstallToAddress(true);
            } else {
                anAddress.setInstallToAddress(false);
            }
		}

        // finally handle setting/unsetting of the custom address type codes
        String setCustomAddressTypeCode = pipelineDictionary.getFormValue(DN_SET_CUSTOM_ADDRESS_TYPE_CODE);

        // The value must parse as an int. A parse failure or any other exception here is logged as
        // a warning and execution continues.
        if (setCustomAddressTypeCode != null) {
            try {
                anAddress.setCustomAddressType(Integer.parseInt(setCustomAddressTypeCode), true);
            } catch (Exception e) {
                Logger.warn(this, e.getMessage(), e);
            }
        }

        String unSetCustomAddressTypeCode =
            pipelineDictionary.getFormValue(DN_UN_SET_CUSTOM_ADDRESS_TYPE_CODE);

        // Unset runs after set, so if both name the same code, that code ends up unset.
        if (unSetCustomAddressTypeCode != null) {
            try {
                anAddress.setCustomAddressType(
                    Integer.parseInt(unSetCustomAddressTypeCode), false);
            } catch (Exception e) {
                Logger.warn(this, e.getMessage(), e);
            }
        }

        
		// Runs on the profile's address book after all changes, whether or not an address was
		// passed.
		mgr.assureAddressBookConsistency(profile.getAddressBook());
		
		return tReturnValue;
	}
}
