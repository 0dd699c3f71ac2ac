package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.user.User;

/**
 * Address Resolver for determination of the default ship-to address of a user.
 * 
 */
@Deprecated
public interface AddressResolver extends Provider{
    /**
     *  Method resolve
     * @param aUser
     * @return {@link Address}
     */
    public Address resolve(User aUser);
}
