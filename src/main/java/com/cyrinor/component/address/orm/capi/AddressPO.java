/*
 * Maps the profile Address interface onto named attributes of an extensible persistent object,
 * with every text accessor going through one name-based lookup that throws when the class
 * description lacks the name. Writes call onChange only when setAttributeValue returns true.
 * Address roles are read and written as a bitmask in the integer typeCode attribute, always as a
 * read of the whole code followed by a write of the whole code. The address type object is not
 * stored; it is resolved from its ID through the AddressTypeMgr that the naming manager finds.
 */
package com.cyrinor.component.address.orm.capi;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.AddressType;
import com.cyrinor.beehive.core.capi.profile.AddressTypeMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

/**
 * Base of the persistent addresses of the address component. The address data are attributes of
 * the class description of the concrete class, under the names the address persistent objects
 * share ("city", "street", "eMail", ...); their descriptions are looked up by name, so a subclass
 * factory only publishes the descriptions of its own attributes. Unset texts read as the empty
 * string.
 * <p>
 * The roles of an address are bits of its type code: 1 invoice-to, 2 ship-to, 4 ship-from,
 * 8 service-to and 0x10 install-to. The address keeps no default markings.
 */
public abstract class AddressPO extends ExtensibleObjectPO implements Address
{
    /**
     * Each constant is a single, distinct bit, so one type code can hold several roles at once; an
     * address that is both invoice-to and ship-to stores 3.
     */
    private static final int INVOICE_TO = 1;
    private static final int SHIP_TO = 2;
    private static final int SHIP_FROM = 4;
    private static final int SERVICE_TO = 8;
    private static final int INSTALL_TO = 0x10;

    /**
     * Creates a new instance of this persistent object. Should only be called from the factory
     * object associated with the persistent object.
     *
     * @param factory the factory object responsible for creation
     * @param key the primary key for this persistent object
     */
    public AddressPO(ORMObjectFactory factory, AddressPOKey key)
    {
        // The key carries only the UUID, which getAddressID returns for classes that have no
        // addressID attribute.
        super(factory, key);
    }

    /**
     * Every named accessor goes through this lookup, so a name missing from the class description
     * makes that getter or setter throw IllegalStateException instead of reading or writing
     * nothing; the message names both the class description and the attribute.
     */
    private AttributeDescription getAddressAttributeDescription(String name)
    {
        AttributeDescription description = getClassDescription().getAttributeDescription(name);
        if (description == null)
        {
            throw new IllegalStateException("Class " + getClassDescription() + " has no attribute '" + name + "'.");
        }
        return description;
    }

    /**
     * @param name the name of an address attribute
     * @return the value, or the empty string if it is not set
     */
    protected String getAddressAttribute(String name)
    {
        // The cast assumes the attribute holds text. Null becomes the empty string, so callers
        // never see null from the text getters, and the ...Null checks below have to read the raw
        // value.
        String value = (String)getAttributeValue(getAddressAttributeDescription(name));
        return (value != null) ? value : "";
    }

    /**
     * @param name the name of an address attribute
     * @param aValue the new value
     */
    protected void setAddressAttribute(String name, String aValue)
    {
        // A null aValue is passed straight through and stored, and the getter then reads it back
        // as the empty string.
        if (setAttributeValue(getAddressAttributeDescription(name), aValue))
        {
            onChange();
        }
    }

    /**
     * @return the address ID, or the UUID for an address class without an address ID attribute
     */
    public String getAddressID()
    {
        // Checked on the raw class description rather than through getAddressAttributeDescription,
        // which would throw for classes without the attribute. If the attribute exists but is
        // unset, the result is the empty string, not the UUID.
        if (getClassDescription().getAttributeDescription("addressID") == null)
        {
            return getUUID();
        }
        return getAddressAttribute("addressID");
    }

    public String getAddressTypeID()
    {
        return getAddressAttribute("addressTypeID");
    }

    public void setAddressTypeID(String aValue)
    {
        setAddressAttribute("addressTypeID", aValue);
    }

    public boolean getAddressTypeIDNull()
    {
        // Reads the raw value because getAddressTypeID turns null into the empty string and so
        // cannot tell an unset ID from an empty one.
        return getAttributeValue(getAddressAttributeDescription("addressTypeID")) == null;
    }

    public void setAddressTypeIDNull(boolean aFlag)
    {
        // Only true has an effect; false leaves the current value as it is and cannot bring back
        // an earlier ID.
        if (aFlag)
        {
            setAddressAttribute("addressTypeID", null);
        }
    }

    public AddressType getAddressType()
    {
        // An unset ID gives null without asking the manager, but an empty, non-null ID is still
        // handed to the resolver.
        if (getAddressTypeIDNull())
        {
            return null;
        }
        // The manager is looked up by the class name of its interface on every call; nothing here
        // caches it.
        AddressTypeMgr mgr = (AddressTypeMgr)NamingMgr.getInstance().lookupManager(AddressTypeMgr.class.getName());
        return mgr.resolveAddressTypeFromID(getAddressTypeID());
    }

    public int getTypeCode()
    {
        // An unset type code reads as 0, so every role check answers false for it.
        Integer value = (Integer)getAttributeValue(getAddressAttributeDescription("typeCode"));
        return (value != null) ? value.intValue() : 0;
    }

    public void setTypeCode(int aValue)
    {
        // Boxed with Integer.valueOf so that the stored value matches the Integer cast in
        // getTypeCode.
        if (setAttributeValue(getAddressAttributeDescription("typeCode"), Integer.valueOf(aValue)))
        {
            onChange();
        }
    }

    public boolean getTypeCodeNull()
    {
        return getAttributeValue(getAddressAttributeDescription("typeCode")) == null;
    }

    public void setTypeCodeNull(boolean aFlag)
    {
        // As with the address type ID, only true clears the value; false returns at once without
        // touching it.
        if (!aFlag) return;
        if (setAttributeValue(getAddressAttributeDescription("typeCode"), null))
        {
            onChange();
        }
    }

    public void setCustomAddressType(int typeCode, boolean flag)
    {
        // Example: with code 3, setting SHIP_FROM gives 3 | 4 = 7, and then clearing INVOICE_TO
        // gives 7 & ~1 = 6. Clearing a role on an unset code stores 0, so afterwards
        // getTypeCodeNull is false.
        setTypeCode(flag ? getTypeCode() | typeCode : getTypeCode() & ~typeCode);
    }

    public boolean hasCustomAddressType(int typeCode)
    {
        // True when any bit of the mask is set, not all of them: with code 2, a mask of 3 gives
        // true.
        return (getTypeCode() & typeCode) != 0;
    }

    public boolean isInvoiceToAddress()
    {
        return hasCustomAddressType(INVOICE_TO);
    }

    public void setInvoiceToAddress(boolean aFlag)
    {
        // Each role setter changes only its own bit and keeps the other roles, because
        // setCustomAddressType starts from the current code.
        setCustomAddressType(INVOICE_TO, aFlag);
    }

    public boolean isShipToAddress()
    {
        return hasCustomAddressType(SHIP_TO);
    }

    public void setShipToAddress(boolean aFlag)
    {
        setCustomAddressType(SHIP_TO, aFlag);
    }

    public boolean isShipFromAddress()
    {
        return hasCustomAddressType(SHIP_FROM);
    }

    public void setShipFromAddress(boolean aFlag)
    {
        setCustomAddressType(SHIP_FROM, aFlag);
    }

    public boolean isServiceToAddress()
    {
        return hasCustomAddressType(SERVICE_TO);
    }

    public void setServiceToAddress(boolean aFlag)
    {
        setCustomAddressType(SERVICE_TO, aFlag);
    }

    public boolean isInstallToAddress()
    {
        return hasCustomAddressType(INSTALL_TO);
    }

    public void setInstallToAddress(boolean aFlag)
    {
        setCustomAddressType(INSTALL_TO, aFlag);
    }

    public boolean isDefaultAddress()
    {
        return false;
    }

    public boolean isDefaultShipToAddress()
    {
        return false;
    }

    public boolean isDefaultShipFromAddress()
    {
        return false;
    }

    public boolean isDefaultInvoiceToAddress()
    {
        return false;
    }

    public boolean isDefaultServiceToAddress()
    {
        return false;
    }

    public boolean isDefaultInstallToAddress()
    {
        return false;
    }

    /**
     * The first-last name is kept as the last name.
     */
    public String getFirstLastName()
    {
        return getLastName();
    }

    /**
     * Because this writes lastName, a later setLastName replaces the value and the reverse also
     * holds; whichever call comes last wins.
     */
    public void setFirstLastName(String aValue)
    {
        setLastName(aValue);
    }

    public String getAddressName()
    {
        return getAddressAttribute("addressName");
    }

    public void setAddressName(String aValue)
    {
        setAddressAttribute("addressName", aValue);
    }

    public String getAddressNr()
    {
        return getAddressAttribute("addressNr");
    }

    public void setAddressNr(String aValue)
    {
        setAddressAttribute("addressNr", aValue);
    }

    public String getCity()
    {
        return getAddressAttribute("city");
    }

    public void setCity(String aValue)
    {
        setAddressAttribute("city", aValue);
    }

    public String getCompanyName()
    {
        return getAddressAttribute("companyName");
    }

    public void setCompanyName(String aValue)
    {
        setAddressAttribute("companyName", aValue);
    }

    public String getCompanyNameTranscription()
    {
        return getAddressAttribute("companyNameTranscription");
    }

    public void setCompanyNameTranscription(String aValue)
    {
        setAddressAttribute("companyNameTranscription", aValue);
    }

    public String getCompanyName2()
    {
        return getAddressAttribute("companyName2");
    }

    public void setCompanyName2(String aValue)
    {
        setAddressAttribute("companyName2", aValue);
    }

    /**
     * The code is stored as given; nothing here checks its format or case.
     */
    public String getCountryCode()
    {
        return getAddressAttribute("countryCode");
    }

    public void setCountryCode(String aValue)
    {
        setAddressAttribute("countryCode", aValue);
    }

    public String getCounty()
    {
        return getAddressAttribute("county");
    }

    public void setCounty(String aValue)
    {
        setAddressAttribute("county", aValue);
    }

    /**
     * The attribute name is "eMail" with a capital M; a name passed to the lookup must match the
     * class description exactly, or it throws.
     */
    public String getEMail()
    {
        return getAddressAttribute("eMail");
    }

    public void setEMail(String aValue)
    {
        setAddressAttribute("eMail", aValue);
    }

    public String getFax()
    {
        return getAddressAttribute("fax");
    }

    public void setFax(String aValue)
    {
        setAddressAttribute("fax", aValue);
    }

    public String getFirstName()
    {
        return getAddressAttribute("firstName");
    }

    public void setFirstName(String aValue)
    {
        setAddressAttribute("firstName", aValue);
    }

    public String getFirstNameTranscription()
    {
        // Each transcription is an attribute of its own; setting firstName leaves this value
        // unchanged, and nothing here derives one from the other.
        return getAddressAttribute("firstNameTranscription");
    }

    public void setFirstNameTranscription(String aValue)
    {
        setAddressAttribute("firstNameTranscription", aValue);
    }

    public String getHomepage()
    {
        return getAddressAttribute("homepage");
    }

    public void setHomepage(String aValue)
    {
        setAddressAttribute("homepage", aValue);
    }

    public String getHonorific()
    {
        return getAddressAttribute("honorific");
    }

    public void setHonorific(String aValue)
    {
        setAddressAttribute("honorific", aValue);
    }

    public String getJobTitle()
    {
        return getAddressAttribute("jobTitle");
    }

    public void setJobTitle(String aValue)
    {
        setAddressAttribute("jobTitle", aValue);
    }

    public String getLastName()
    {
        return getAddressAttribute("lastName");
    }

    public void setLastName(String aValue)
    {
        setAddressAttribute("lastName", aValue);
    }

    public String getLastNameTranscription()
    {
        return getAddressAttribute("lastNameTranscription");
    }

    public void setLastNameTranscription(String aValue)
    {
        setAddressAttribute("lastNameTranscription", aValue);
    }

    public String getMobile()
    {
        return getAddressAttribute("mobile");
    }

    public void setMobile(String aValue)
    {
        setAddressAttribute("mobile", aValue);
    }

    public String getPhoneBusiness()
    {
        return getAddressAttribute("phoneBusiness");
    }

    public void setPhoneBusiness(String aValue)
    {
        setAddressAttribute("phoneBusiness", aValue);
    }

    public String getPhoneBusinessDirect()
    {
        return getAddressAttribute("phoneBusinessDirect");
    }

    public void setPhoneBusinessDirect(String aValue)
    {
        setAddressAttribute("phoneBusinessDirect", aValue);
    }

    public String getPhoneHome()
    {
        return getAddressAttribute("phoneHome");
    }

    public void setPhoneHome(String aValue)
    {
        setAddressAttribute("phoneHome", aValue);
    }

    public String getPostBox()
    {
        return getAddressAttribute("postBox");
    }

    public void setPostBox(String aValue)
    {
        setAddressAttribute("postBox", aValue);
    }

    public String getPostalCode()
    {
        return getAddressAttribute("postalCode");
    }

    public void setPostalCode(String aValue)
    {
        setAddressAttribute("postalCode", aValue);
    }

    public String getPrefecture()
    {
        return getAddressAttribute("prefecture");
    }

    public void setPrefecture(String aValue)
    {
        setAddressAttribute("prefecture", aValue);
    }

    public String getProvince()
    {
        return getAddressAttribute("province");
    }

    public void setProvince(String aValue)
    {
        setAddressAttribute("province", aValue);
    }

    public String getRegion()
    {
        return getAddressAttribute("region");
    }

    public void setRegion(String aValue)
    {
        setAddressAttribute("region", aValue);
    }

    public String getSecondLastName()
    {
        // secondLastName and secondName are separate attributes, and neither falls back to the
        // other or to lastName when unset.
        return getAddressAttribute("secondLastName");
    }

    public void setSecondLastName(String aValue)
    {
        setAddressAttribute("secondLastName", aValue);
    }

    public String getSecondName()
    {
        return getAddressAttribute("secondName");
    }

    public void setSecondName(String aValue)
    {
        setAddressAttribute("secondName", aValue);
    }

    public String getState()
    {
        return getAddressAttribute("state");
    }

    public void setState(String aValue)
    {
        setAddressAttribute("state", aValue);
    }

    public String getStreet()
    {
        // street, street2 and street3 are kept and read one by one; nothing here joins them into
        // one line.
        return getAddressAttribute("street");
    }

    public void setStreet(String aValue)
    {
        setAddressAttribute("street", aValue);
    }

    public String getStreet2()
    {
        return getAddressAttribute("street2");
    }

    public void setStreet2(String aValue)
    {
        setAddressAttribute("street2", aValue);
    }

    public String getStreet3()
    {
        return getAddressAttribute("street3");
    }

    public void setStreet3(String aValue)
    {
        setAddressAttribute("street3", aValue);
    }

    public String getStreetTranscription()
    {
        return getAddressAttribute("streetTranscription");
    }

    public void setStreetTranscription(String aValue)
    {
        setAddressAttribute("streetTranscription", aValue);
    }

    public String getSuffix()
    {
        return getAddressAttribute("suffix");
    }

    public void setSuffix(String aValue)
    {
        setAddressAttribute("suffix", aValue);
    }

    public String getTitle()
    {
        return getAddressAttribute("title");
    }

    public void setTitle(String aValue)
    {
        // As with every text setter here, passing null stores null, and getTitle then reads it
        // back as the empty string.
        setAddressAttribute("title", aValue);
    }
}
