package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.bts.pipelet.orderprocess.basket.AddressResolver;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.user.User;

/**
 * Resolves the default ship-to address of a user: the default ship-to address of the address book of
 * the user's profile. A user without a profile, or whose address book names no default ship-to address,
 * has none.
 */
public class AddressResolverImpl implements AddressResolver
{
    @Override
    public Address resolve(User aUser)
    {
        if (aUser == null)
        {
            return null;
        }
        try
        {
            Profile profile = aUser.getProfile();
            return profile == null ? null : profile.getAddressBook().getDefaultShipToAddress();
        }
        catch (SystemException ex)
        {
            Logger.error(this, "Could not read the default ship-to address of user {}.", aUser.getID(), ex);
            return null;
        }
    }
}
