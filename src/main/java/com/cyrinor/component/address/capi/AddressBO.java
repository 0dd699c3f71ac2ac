package com.cyrinor.component.address.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

/**
 * The business object of an address. Line items refer to addresses by the URN of their business
 * object.
 */
public interface AddressBO extends BusinessObject
{
    /**
     * @return the URN that identifies the address
     */
    public String getURN();

    /**
     * @return the e-mail address, empty if there is none
     */
    public String getEMail();
}
