package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;

/**
 * This pipelet will create a new <code>Address</code>. This will
 * not work for every type of address but only for addresses that
 * can be created by the AddressBook. The data for the address is taken
 * from HTML form elements.
 */
public class CreateAddress extends UserHandling
{
    /**
     * Dictionary name, service to flag
     */
    public static final String DN_USE_FOR_SERVICE_TO = "UseForServiceTo";

    /**
     * Dictionary name, ship from flag
     */
    public static final String DN_USE_FOR_SHIP_FROM = "UseForShipFrom";


    /**
     * Dictionary name, install to flag
     */
    public static final String DN_USE_FOR_INSTALL_TO = "UseForInstallTo";

    /**
     * Dictionary name, custom address type code
     */
    public static final String DN_CUSTOM_ADDRESS_TYPE_CODE = "CustomAddressTypeCode";

    /**
     * Dictionary name, indicate if this is a simple Account or not
     */
    public static final String DN_USESIMPLEACOUNT = "UseSimpleAccount";

    /**
     * Dictionary name, indicate if its Default Address or not
     */
    public static final String DN_USEASDEFAULTADDRESS = "UseAsDefaultAddress";

    /**
     * This is the main method called by the pipeline management for
     * this pipelet.
     *
     * @param aPipelineDictionary   dictionary describing the pipeline
     * @return the execution status
     * @exception SystemException Standard exception indicating system problems
     * @exception PipeletExecutionException Standard exception indicating problems
     */
    @Override
    public int execute(PipelineDictionary aPipelineDictionary)
        throws SystemException, PipeletExecutionException
    {
        // A missing profile stops the pipeline with an exception instead of returning an error
        // code.
        Profile user = (Profile) aPipelineDictionary.get("Profile");
        if (user == null)
            {
                throw  new PipeletExecutionException
                ("Could not get user profile from dictionary.");
            }

        /*
         * Create address.
         */
        ProfileMgr mgr = (ProfileMgr) NamingMgr.getInstance().lookupManager("ProfileMgr");
        // A null name is passed to createAddress unchanged. Only a present name is trimmed.
        String     name = aPipelineDictionary.getFormValue("AddressName");
        if (name != null)
            {
                name = name.trim();
            }

        // This stays null if createAddress throws. "Address" is then still put into the dictionary
        // as null.
        Address address = null;
        try {
            address = mgr.createAddress (user.getAddressBook(), name);

            /*
             * Update all other values from form.
             */
            updateAddress (address,aPipelineDictionary);

            /*
             * Deactivate the billing address if the user
             * has uncheck it.
             */
            if (aPipelineDictionary.getFormValue("UseForInvoiceTo") != null)
                {
                    // A checkbox counts as checked whenever its form value is present, whatever
                    // that value is. An absent value clears the flag, so every usage flag is set
                    // explicitly after updateAddress has run.
                    address.setInvoiceToAddress (true);
                }
            else
                {
                    address.setInvoiceToAddress (false);
                }

            /*
             * Deactivate the shipping address if the user
             * has uncheck it.
             */
            if (aPipelineDictionary.getFormValue("UseForShipTo") != null)
                {
                    address.setShipToAddress (true);
                }
            else
                {
                    address.setShipToAddress (false);
                }

            /*
             * Deactivate the service address if the user
             * has uncheck it.
             */
            if (aPipelineDictionary.getFormValue(DN_USE_FOR_SERVICE_TO) != null)
                {
                    address.setServiceToAddress (true);
                }
            else
                {
                    address.setServiceToAddress (false);
                }

            /*
             * Deactivate the shipfrom address if the user
             * has uncheck it.
             */
            if (aPipelineDictionary.getFormValue(DN_USE_FOR_SHIP_FROM) != null)
                {
                    address.setShipFromAddress (true);
                }
            else
                {
                    address.setShipFromAddress (false);
                }

            /*
             * Deactivate the installto address if the user
             * has uncheck it.
             */
            if (aPipelineDictionary.getFormValue(DN_USE_FOR_INSTALL_TO) != null)
                {
                    address.setInstallToAddress (true);
                }
            else
                {
                    address.setInstallToAddress (false);
                }

            /*
             * Set the custom address type if a type code is given.
             */
            String customType = aPipelineDictionary.getFormValue(
                DN_CUSTOM_ADDRESS_TYPE_CODE );
            // The custom type is touched only when a code is given. Without one, the address keeps
            // whatever type it already had.
            if ( customType != null )
                {
                    try
                        {
                            // Any exception from parsing or setting the type, such as a code
                            // "abc", is only logged as a warning. The address is still kept and
                            // returned.
                            address.setCustomAddressType( Integer.parseInt(
                                customType ), true );
                        } catch( Exception ignore ) {
                        Logger.warn(this,  ignore.getMessage(), ignore);
                    }
                }
        } catch (CreateException ex) {
            // Only a CreateException is caught here. It is logged and not rethrown, so the pipelet
            // carries on with a null address.
            Logger.error (this, "Can't create address.", ex);
        }
        aPipelineDictionary.put("Address", address);

        // This always returns 1, even when creation failed, so later steps have to test "Address"
        // for null.
        return 1;
    }
}
