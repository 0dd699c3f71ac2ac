package com.cyrinor.component.address.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

/**
 * Changes the data of an address business object.
 *
 * @param <T> the type of the address business object
 */
public interface AddressBOUpdateExtension<T extends AddressBO> extends BusinessObjectExtension<T>
{
    /**
     * Copies the address data (names, company, street, city, country, contact data ...) of another
     * address into the extended address.
     *
     * @param source the address to copy from
     */
    public void copyDataFromAddress(AddressBO source);

    /**
     * @param eMail the new e-mail address
     */
    public void setEMail(String eMail);
}
