package com.cyrinor.beehive.bts.pipelet.orderprocess.user;

import com.cyrinor.beehive.bts.capi.orderprocess.StaticAddress;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;

import java.util.Iterator;

/**
 * Copies each static address of the order, except the one named "ShipFromAddress", into the
 * profile's address book. Each copy in turn becomes the default, invoice-to and ship-to address.
 * The previous default address is then removed.
 */
@Deprecated
public class CopyBasketAddressToProfile extends Pipelet
{
    /**
     * Input order as Order in the DictionaryEntry.
     */
    public static final String DN_ORDER = "Order";

    /**
     * Execute method of the pipelet.
     * 
     * @param dict
     *            the dictionary containing the matching dictionary entry names.
     * 
     * @return the pipelet execution key
     * 
     * @exception com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException
     *                if the execution of the pipelet fails.
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *                if an unexpected error occurs.
     */
    @Override
    public int execute(PipelineDictionary dict) throws SystemException,
                    PipeletExecutionException
    {
        //order
        Order order = (Order)dict.get(DN_ORDER);
        if (null == order)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_ORDER
                                                + "' not available in pipeline dictionary.");
        }

        //profile 
        Profile profile = (Profile)dict.get("Profile");
        if (profile == null)
        {
            throw new PipeletExecutionException("Could not get user profile from dictionary.");
        }

        ProfileMgr mgr = (ProfileMgr)NamingMgr.getInstance().lookupManager("ProfileMgr");

        // Read before the loop because the loop overwrites the default. It is needed afterwards to
        // remove the address that was replaced.
        Address oldDefaultAddress = profile.getAddressBook().getDefaultAddress();
        StaticAddress address = null;
        Address addressNew = null;
        Iterator<StaticAddress> addresses = order.createStaticAddressesIterator();
        // copy the order addresses into the profile and make them the defaults
        while (addresses.hasNext())
        {
            address = addresses.next();
            // copy all addresses except the ShipFromAddress
            if (!address.getAddressName().equals("ShipFromAddress"))
            {
                addressNew = mgr.createAddress(profile.getAddressBook(), "");
                mgr.copyIntoAddress(addressNew, address);

                // Every copied address overwrites all three defaults, so after the loop they point
                // at the last copied address from the iterator.
                profile.getAddressBook().setDefaultAddress(addressNew);
                profile.getAddressBook().setDefaultInvoiceToAddress(addressNew);
                profile.getAddressBook().setDefaultShipToAddress(addressNew);
            }
        }
        //remove oldDefaultAddress if a new one is set
        if (oldDefaultAddress != null && addressNew != null)
        {
            // Runs only if at least one address was copied. An order with no copyable addresses
            // leaves the profile's default untouched.
            mgr.removeAddress(profile.getAddressBook(), oldDefaultAddress);
        }
        return PIPELET_NEXT;
    }

}
