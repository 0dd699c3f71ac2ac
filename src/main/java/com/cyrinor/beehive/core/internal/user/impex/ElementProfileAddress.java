package com.cyrinor.beehive.core.internal.user.impex;

import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.core.capi.profile.Profile;

/**
  * This class transports information about a profile assignment
 */
public class ElementProfileAddress extends ElementBusinessObject
{

    /**
     * Holds a "really old" Profile (e.g. for account address import)
     */
    private Profile profile;

    /**
     * Holds the value of the business partner no.
     */
    private String businessPartnerNo;

    /**
     * Holds the id of a profile
     */
    private String profileID;

    /**
     * Holds an address for the account (e.g. for account address import)
     */
    private ElementBasicAddress address;



    
    @Override
    public void clear()
    {
        // Reset fields here are the business partner number, the profile, the profile ID and the address.
        super.clear();
        businessPartnerNo = null;
        profile           = null;
        profileID         = null;
        // The address reference is dropped, not cleared, since the element belongs to whoever set
        // it.
        address           = null;
    }

    /**
     * Returns the businessPartnerNo.
     * @return the businessPartnerNo.
     */
    public String getBusinessPartnerNo()
    {
        return businessPartnerNo;
    }
    /**
     * Sets the businessPartnerNo.
     * @param businessPartnerNo the businessPartnerNo.
     */
    public void setBusinessPartnerNo(String businessPartnerNo)
    {
        this.businessPartnerNo = businessPartnerNo;
    }
    /**
     * Returns the profileID.
     * @return the profileID.
     */
    public String getProfileID()
    {
        return profileID;
    }
    /**
     * Returns the profile (old style).
     * @return the profilePO.
     */
    public Profile getProfilePO()
    {
        // Separate from profileID; setting one does not change the other.
        return profile;
    }
    /**
     * Sets the profile ID.
     * @param profileID the profileID.
     */
    public void setProfileID(String profileID)
    {
        this.profileID = profileID;
    }
    /**
     * Sets the profile (for importing old style profiles).
     * @param profile The profile (old style)
     */
    public void setProfilePO(Profile profile)
    {
        this.profile = profile;
    }
    /**
     * Returns the address.
     * @return the address.
     */
    public ElementBasicAddress getAddress()
    {
        return address;
    }
    /**
     * Sets the basic address.
     * @param address the address.
     */
    public void setAddress(ElementBasicAddress address)
    {
        this.address = address;
    }

    @Override
    public String getClassName()
    {
        // Uses the runtime class, so a subclass reports its own name.
        return this.getClass().getName();
    }
    
}
