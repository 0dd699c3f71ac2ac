/*
 * Lets an AddressBOImpl change its persistent address, either by copying the data of another
 * address business object into it or by setting only its e-mail. Both methods write straight to
 * the persistent object behind getExtendedObject(). The source address is reached through its
 * PersistentObjectBOExtension, so a source must offer that extension.
 */
package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.AddressBOUpdateExtension;

/**
 * Changes the persistent address behind an {@link AddressBOImpl}.
 */
public class AddressBOUpdateExtensionImpl extends AbstractBusinessObjectExtension<AddressBOImpl>
                implements AddressBOUpdateExtension<AddressBOImpl>
{
    /**
     * The ID of this extension.
     */
    public static final String EXTENSION_ID = "AddressBOUpdateExtension";

    /**
     * @param address the extended address
     */
    public AddressBOUpdateExtensionImpl(AddressBOImpl address)
    {
        // AddressBOImpl creates one instance of this extension on first request and hands the same
        // instance out after that.
        super(EXTENSION_ID, address);
    }

    /**
     * Copies names, company, postal and contact data and the address type. Address ID and roles
     * stay as they are.
     */
    @Override
    public void copyDataFromAddress(AddressBO source)
    {
        // If the source yields no PersistentObjectBOExtension, the next line throws a
        // NullPointerException; an AddressBOImpl source creates one on first request.
        PersistentObjectBOExtension sourceExtension = source.getExtension(PersistentObjectBOExtension.class);
        Address from = sourceExtension.getPersistentObject();
        Address to = getExtendedObject().getPersistentObject();
        // The address type is copied only when the source has one set, so a source without a type
        // leaves the target's current type in place instead of clearing it.
        if (!from.getAddressTypeIDNull())
        {
            to.setAddressTypeID(from.getAddressTypeID());
        }
        // Every field from here on is copied as it stands, nulls included, so an empty field of
        // the source clears the same field of the target.
        to.setAddressName(from.getAddressName());
        to.setAddressNr(from.getAddressNr());
        to.setHonorific(from.getHonorific());
        to.setTitle(from.getTitle());
        to.setJobTitle(from.getJobTitle());
        to.setFirstName(from.getFirstName());
        to.setFirstNameTranscription(from.getFirstNameTranscription());
        to.setSecondName(from.getSecondName());
        to.setLastName(from.getLastName());
        to.setLastNameTranscription(from.getLastNameTranscription());
        to.setSecondLastName(from.getSecondLastName());
        to.setSuffix(from.getSuffix());
        to.setCompanyName(from.getCompanyName());
        to.setCompanyName2(from.getCompanyName2());
        to.setCompanyNameTranscription(from.getCompanyNameTranscription());
        to.setStreet(from.getStreet());
        to.setStreet2(from.getStreet2());
        to.setStreet3(from.getStreet3());
        to.setStreetTranscription(from.getStreetTranscription());
        to.setPostBox(from.getPostBox());
        to.setPostalCode(from.getPostalCode());
        to.setCity(from.getCity());
        to.setCounty(from.getCounty());
        to.setPrefecture(from.getPrefecture());
        to.setProvince(from.getProvince());
        to.setRegion(from.getRegion());
        to.setState(from.getState());
        to.setCountryCode(from.getCountryCode());
        to.setEMail(from.getEMail());
        to.setFax(from.getFax());
        to.setHomepage(from.getHomepage());
        to.setMobile(from.getMobile());
        to.setPhoneHome(from.getPhoneHome());
        to.setPhoneBusiness(from.getPhoneBusiness());
        to.setPhoneBusinessDirect(from.getPhoneBusinessDirect());
    }

    @Override
    public void setEMail(String eMail)
    {
        // Writes the value as given, null included, to the persistent address;
        // AddressBOImpl.getEMail then reads it back from the same object.
        getExtendedObject().getPersistentObject().setEMail(eMail);
    }
}
