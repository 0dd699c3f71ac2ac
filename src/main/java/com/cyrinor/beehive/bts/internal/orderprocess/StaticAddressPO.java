package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.StaticAddress;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.AddressConstants;
import com.cyrinor.beehive.core.capi.profile.AddressType;
import com.cyrinor.beehive.core.capi.profile.AddressTypeMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Iterator;

/**
 * Address persistent object
 * 
 */
public class StaticAddressPO extends ExtensibleObjectPO implements Address, StaticAddress
{
    /**
     * addressTypeID
     */
    public static AttributeDescription addressTypeIDAttribute = null;
    /**
     * addressName
     */
    public static AttributeDescription addressNameAttribute = null;
    /**
     * addressID
     */
    public static AttributeDescription addressIDAttribute = null;
    /**
     * lineItemCtnrID
     */
    public static AttributeDescription lineItemCtnrIDAttribute = null;
    /**
     * @attribute.string {@link #getAddressNr()} {@link #setAddressNr(String)}
     */
    public static AttributeDescription addressNrAttribute = null;
    /**
     * @attribute.string {@link #getCity()} {@link #setCity(String)}
     */
    public static AttributeDescription cityAttribute = null;
    /**
     * @attribute.string {@link #getCountryCode()} {@link #setCountryCode(String)}
     */
    public static AttributeDescription countryCodeAttribute = null;
    /**
     * @attribute.string {@link #getCounty()} {@link #setCounty(String)}
     */
    public static AttributeDescription countyAttribute = null;
    /**
     * @attribute.string {@link #getPostBox()} {@link #setPostBox(String)}
     */
    public static AttributeDescription postBoxAttribute = null;
    /**
     * @attribute.string {@link #getPostalCode()} {@link #setPostalCode(String)}
     */
    public static AttributeDescription postalCodeAttribute = null;
    /**
     * @attribute.string {@link #getPrefecture()} {@link #setPrefecture(String)}
     */
    public static AttributeDescription prefectureAttribute = null;
    /**
     * @attribute.string {@link #getProvince()} {@link #setProvince(String)}
     */
    public static AttributeDescription provinceAttribute = null;
    /**
     * @attribute.string {@link #getRegion()} {@link #setRegion(String)}
     */
    public static AttributeDescription regionAttribute = null;
    /**
     * @attribute.string {@link #getState()} {@link #setState(String)}
     */
    public static AttributeDescription stateAttribute = null;
    /**
     * @attribute.string {@link #getStreet()} {@link #setStreet(String)}
     */
    public static AttributeDescription streetAttribute = null;
    /**
     * @attribute.string {@link #getStreet2()} {@link #setStreet2(String)}
     */
    public static AttributeDescription street2Attribute = null;
    /**
     * @attribute.string {@link #getStreet3()} {@link #setStreet3(String)}
     */
    public static AttributeDescription street3Attribute = null;
    /**
     * @attribute.string {@link #getStreetTranscription()} {@link #setStreetTranscription(String)}
     *              {@link #getStreetTranscriptionNull()} {@link #setStreetTranscriptionNull(boolean)}
     */
    public static AttributeDescription streetTranscriptionAttribute = null;
    /**
     * @attribute.string {@link #getEMail()} {@link #setEMail(String)}
     */
    public static AttributeDescription eMailAttribute = null;
    /**
     * @attribute.string {@link #getFax()} {@link #setFax(String)}
     */
    public static AttributeDescription faxAttribute = null;
    /**
     * @attribute.string {@link #getHomepage()} {@link #setHomepage(String)}
     */
    public static AttributeDescription homepageAttribute = null;
    /**
     * @attribute.string {@link #getMobile()} {@link #setMobile(String)}
     */
    public static AttributeDescription mobileAttribute = null;
    /**
     * @attribute.string {@link #getPhoneHome()} {@link #setPhoneHome(String)}
     */
    public static AttributeDescription phoneHomeAttribute = null;
    /**
     * @attribute.string {@link #getPhoneBusiness()} {@link #setPhoneBusiness(String)}
     */
    public static AttributeDescription phoneBusinessAttribute = null;
    /**
     * @attribute.string {@link #getPhoneBusinessDirect()} {@link #setPhoneBusinessDirect(String)}
     */
    public static AttributeDescription phoneBusinessDirectAttribute = null;
    /**
     * @attribute.string {@link #getCompanyName()} {@link #setCompanyName(String)}
     *              {@link #getCompanyNameNull()} {@link #setCompanyNameNull(boolean)}
     */
    public static AttributeDescription companyNameAttribute = null;
    /**
     * @attribute.string {@link #getCompanyNameTranscription()}
     *              {@link #setCompanyNameTranscription(String)} {@link #getCompanyNameTranscriptionNull()}
     *              {@link #setCompanyNameTranscriptionNull(boolean)}
     */
    public static AttributeDescription companyNameTranscriptionAttribute = null;
    /**
     * @attribute.string {@link #getCompanyName2()} {@link #setCompanyName2(String)}
     */
    public static AttributeDescription companyName2Attribute = null;
    /**
     * @attribute.string {@link #getFirstName()} {@link #setFirstName(String)}
     */
    public static AttributeDescription firstNameAttribute = null;
    /**
     * @attribute.string {@link #getFirstNameTranscription()} {@link #setFirstNameTranscription(String)}
     *              {@link #getFirstNameTranscriptionNull()} {@link #setFirstNameTranscriptionNull(boolean)}
     */
    public static AttributeDescription firstNameTranscriptionAttribute = null;
    /**
     * @attribute.string {@link #getSecondName()} {@link #setSecondName(String)}
     */
    public static AttributeDescription secondNameAttribute = null;
    /**
     * @attribute.string {@link #getHonorific()} {@link #setHonorific(String)}
     */
    public static AttributeDescription honorificAttribute = null;
    /**
     * @attribute.string {@link #getJobTitle()} {@link #setJobTitle(String)}
     */
    public static AttributeDescription jobTitleAttribute = null;
    /**
     * @attribute.string {@link #getLastName()} {@link #setLastName(String)}
     */
    public static AttributeDescription lastNameAttribute = null;
    /**
     * @attribute.string {@link #getLastNameTranscription()} {@link #setLastNameTranscription(String)}
     *              {@link #getLastNameTranscriptionNull()} {@link #setLastNameTranscriptionNull(boolean)}
     */
    public static AttributeDescription lastNameTranscriptionAttribute = null;
    /**
     * @attribute.string {@link #getSecondLastName()} {@link #setSecondLastName(String)}
     */
    public static AttributeDescription secondLastNameAttribute = null;
    /**
     * @attribute.string {@link #getSuffix()} {@link #setSuffix(String)}
     */
    public static AttributeDescription suffixAttribute = null;
    /**
     * @attribute.string {@link #getTitle()} {@link #setTitle(String)}
     */
    public static AttributeDescription titleAttribute = null;
    /**
     * @attribute.boolean {@link #isInvoiceToAddress()} {@link #setInvoiceToAddress(boolean)}
     */
    public static AttributeDescription invoiceToAddressFlagAttribute = null;
    /**
     * @attribute.boolean {@link #isShipToAddress()} {@link #setShipToAddress(boolean)}
     */
    public static AttributeDescription shipToAddressFlagAttribute = null;
    /**
     * @attribute.boolean {@link #isShipFromAddress()} {@link #setShipFromAddress(boolean)}
     */
    public static AttributeDescription shipFromAddressFlagAttribute = null;
    /**
     * bit pattern to keep track of the different address types
     */
    public static AttributeDescription typeCodeAttribute = null;

    /**
     * Relation to the owning line item container.
     */
    public static RelationDescription lineItemCtnrPORelation = null;
    /**
     * Relation to the attribute values of this address.
     */
    public static RelationDescription attributeValuePOsRelation = null;

    /**
     * The constructor
     * 
     * @param factory is the object factory
     * @param key is the key
     */
    public StaticAddressPO(ORMObjectFactory factory, StaticAddressPOKey key)
    {
        super(factory, key);
    }

    /**
     * @return the factory name
     */
    public String getFactoryName()
    {
        // Uses the runtime class name, so a subclass reports its own name.
        return getClass().getName();
    }

    /**
     * Loads the persistent object
     */
    public void load()
    {
        // Loading rereads the persistent state through refresh.
        refresh();
    }

    /**
     * Writes the current type code back and propagates the change
     * 
     */
    public void onChange()
    {
        // getTypeCode reads a null type code as 0, so writing it back turns a null into 0. After
        // this method the type code attribute holds an Integer.
        int calculatedTypeCode = getTypeCode();
        // Written with setAttributeValue rather than setTypeCode, so that this method does not
        // call itself again.
        setAttributeValue(StaticAddressPO.typeCodeAttribute, Integer.valueOf(calculatedTypeCode));
        // Called after the type code is written, so whatever the parent class does on change sees
        // the final type code.
        super.onChange();
    }

    /**
     * @return the value of the attribute {@link #addressTypeIDAttribute} when the attribute value is
     *         <code>null</code> the empty string will be returned
     */
    public String getAddressTypeID()
    {
        String value = (String) getAttributeValue(addressTypeIDAttribute);
        // Null reads as the empty string. Use getAddressTypeIDNull to tell an unset ID from an
        // empty one.
        return (value != null) ? value : "";
    }

    /**
     * @param aValue is the new value of the attribute {@link #addressTypeIDAttribute}
     */
    public void setAddressTypeID(String aValue)
    {
        // onChange runs only when setAttributeValue reports a change. Passing null stores null,
        // the same as setAddressTypeIDNull.
        if (setAttributeValue(addressTypeIDAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * @return true, when the attribute value of {@link #addressTypeIDAttribute} is <code>null</code>
     *         else false
     */
    public boolean getAddressTypeIDNull()
    {
        return (getAttributeValue(addressTypeIDAttribute) == null);
    }

    /**
     * Sets the attribute {@link #addressTypeIDAttribute} to <code>null</code>.
     * 
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setAddressTypeIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(addressTypeIDAttribute, null))
        {
            onChange();
        }
    }

    /**
     * @return the value of the attribute {@link #addressNameAttribute} when the attribute value is
     *         <code>null</code> the empty string will be returned
     */
    public String getAddressName()
    {
        String value = (String) getAttributeValue(addressNameAttribute);
        return (value != null) ? value : "";
    }

    /**
     * @param aValue is the new value of {@link #addressNameAttribute}
     */
    public void setAddressName(String aValue)
    {
        // Passing null stores null, the same as setAddressNameNull, and onChange follows only on a
        // real change.
        if (setAttributeValue(addressNameAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * @return true, when the attribute value of {@link #addressNameAttribute} is <code>null</code>
     *         else false
     */
    public boolean getAddressNameNull()
    {
        return (getAttributeValue(addressNameAttribute) == null);
    }

    /**
     * Sets the attribute {@link #addressNameAttribute} to <code>null</code>.
     * 
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setAddressNameNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(addressNameAttribute, null))
        {
            onChange();
        }
    }

    /**
     * @return the value of the attribute {@link #addressIDAttribute} when the attribute value is
     *         <code>null</code> the empty string will be returned
     */
    public String getAddressID()
    {
        String value = (String) getAttributeValue(addressIDAttribute);
        return (value != null) ? value : "";
    }

    /**
     * @param aValue is the new value of {@link #addressIDAttribute}
     */
    public void setAddressID(String aValue)
    {
        // Passing null stores null, the same as setAddressIDNull.
        if (setAttributeValue(addressIDAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * @return true, when the attribute value of {@link #addressIDAttribute} is <code>null</code>
     *         else false
     */
    public boolean getAddressIDNull()
    {
        return (getAttributeValue(addressIDAttribute) == null);
    }

    /**
     * Sets the attribute {@link #addressIDAttribute} to <code>null</code>.
     * 
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setAddressIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(addressIDAttribute, null))
        {
            onChange();
        }
    }

    /**
     * @return the value of the attribute {@link #lineItemCtnrIDAttribute} when the attribute value is <code>null</code>
     *         the empty string will be returned
     */
    public String getLineItemCtnrID()
    {
        String value = (String) getAttributeValue(lineItemCtnrIDAttribute);
        // Read-only here, because this class declares no setter for the container ID. Null reads
        // as the empty string.
        return (value != null) ? value : "";
    }

    /**
     * @return true, when the attribute value of {@link #lineItemCtnrIDAttribute} is <code>null</code>
     *         else false
     */
    public boolean getLineItemCtnrIDNull()
    {
        return (getAttributeValue(lineItemCtnrIDAttribute) == null);
    }

    /**
     * Gets the <tt>addressNrAttribute</tt> value.
     * 
     * @return the value of the attribute {@link #addressNrAttribute}
     */
    public String getAddressNr()
    {
        String value = (String) getAttributeValue(addressNrAttribute);
        // An unset value reads as the empty string, and getAddressNrNull tells the two apart.
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>addressNrAttribute</tt> value.
     * 
     * @param aValue new value for the attribute {@link #addressNrAttribute}
     */
    public void setAddressNr(String aValue)
    {
        if (setAttributeValue(addressNrAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>addressNrAttribute</tt> value, whether it is null.
     * 
     * @return true, when the attribute {@link #addressNrAttribute} is null.
     *         else false
     */
    public boolean getAddressNrNull()
    {
        return (getAttributeValue(addressNrAttribute) == null);
    }

    /**
     * sets a flag the <tt>addressNrAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setAddressNrNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(addressNrAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>cityAttribute</tt> value.
     * 
     * @return a value of the attribute {@link #cityAttribute}
     */
    public String getCity()
    {
        String value = (String) getAttributeValue(cityAttribute);
        // An unset city reads as the empty string, and getCityNull tells the two apart.
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>cityAttribute</tt> value.
     * 
     * @param aValue new value for the attribute cityAttribute
     */
    public void setCity(String aValue)
    {
        if (setAttributeValue(cityAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>cityAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getCityNull()
    {
        return (getAttributeValue(cityAttribute) == null);
    }

    /**
     * sets a flag the <tt>cityAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setCityNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(cityAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>countryCode</tt> value.
     * 
     * @return the value of the attribute {@link #countryCodeAttribute}
     */
    public String getCountryCode()
    {
        String value = (String) getAttributeValue(countryCodeAttribute);
        // An unset country code reads as the empty string, not as null.
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>countryCode</tt> value.
     * 
     * @param aValue new value for the attribute {@link #countryCodeAttribute}
     */
    public void setCountryCode(String aValue)
    {
        if (setAttributeValue(countryCodeAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>countryCode</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getCountryCodeNull()
    {
        return (getAttributeValue(countryCodeAttribute) == null);
    }

    /**
     * sets a flag the <tt>countryCode</tt> value to null.
     * 
     * @param aFlag
     */
    public void setCountryCodeNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(countryCodeAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>countyAttribute</tt> value.
     * 
     * @return the value of the attribute {@link #countyAttribute}
     */
    public String getCounty()
    {
        String value = (String) getAttributeValue(countyAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>countyAttribute</tt> value.
     * 
     * @param aValue new value for the attribute
     */
    public void setCounty(String aValue)
    {
        if (setAttributeValue(countyAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>countyAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getCountyNull()
    {
        return (getAttributeValue(countyAttribute) == null);
    }

    /**
     * sets a flag the <tt>countyAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setCountyNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(countyAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>postBox</tt> value.
     * 
     * @return the value of the attribute {@link #postBoxAttribute}
     */
    public String getPostBox()
    {
        String value = (String) getAttributeValue(postBoxAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>postBox</tt> value.
     * 
     * @param aValue new value for the attribute {@link #postBoxAttribute}
     */
    public void setPostBox(String aValue)
    {
        if (setAttributeValue(postBoxAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>postBoxAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getPostBoxNull()
    {
        return (getAttributeValue(postBoxAttribute) == null);
    }

    /**
     * sets a flag the postBoxAttribute value to null.
     * 
     * @param aFlag
     */
    public void setPostBoxNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(postBoxAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>postalCodeAttribute</tt> value.
     * 
     * @return a value of the attribute {@link #postalCodeAttribute}
     */
    public String getPostalCode()
    {
        String value = (String) getAttributeValue(postalCodeAttribute);
        // An unset postal code reads as the empty string, and getPostalCodeNull tells the two
        // apart.
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>postalCodeAttribute</tt> value.
     * 
     * @param aValue new value for the attribute {@link #postalCodeAttribute}
     */
    public void setPostalCode(String aValue)
    {
        if (setAttributeValue(postalCodeAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>postalCodeAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getPostalCodeNull()
    {
        return (getAttributeValue(postalCodeAttribute) == null);
    }

    /**
     * sets a flag the <tt>postalCodeAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setPostalCodeNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(postalCodeAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>prefectureAttribute</tt> value.
     * 
     * @return a value of the attribute {@link #prefectureAttribute}
     */
    public String getPrefecture()
    {
        String value = (String) getAttributeValue(prefectureAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>prefectureAttribute</tt> value.
     * 
     * @param aValue new value for the attribute
     */
    public void setPrefecture(String aValue)
    {
        if (setAttributeValue(prefectureAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>prefectureAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getPrefectureNull()
    {
        return (getAttributeValue(prefectureAttribute) == null);
    }

    /**
     * sets a flag the <tt>prefectureAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setPrefectureNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(prefectureAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>provinceAttribute</tt> value.
     * 
     * @return a value of the attribute {@link #provinceAttribute}
     */
    public String getProvince()
    {
        String value = (String) getAttributeValue(provinceAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>provinceAttribute</tt> value.
     * 
     * @param aValue new value for the attribute {@link #provinceAttribute}
     */
    public void setProvince(String aValue)
    {
        if (setAttributeValue(provinceAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>provinceAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getProvinceNull()
    {
        return (getAttributeValue(provinceAttribute) == null);
    }

    /**
     * sets a flag the <tt>provinceAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setProvinceNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(provinceAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>regionAttribute</tt> value.
     * 
     * @return a value of the attribute {@link #regionAttribute}
     */
    public String getRegion()
    {
        String value = (String) getAttributeValue(regionAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the regionAttribute value.
     * 
     * @param aValue new value for the attribute {@link #regionAttribute}
     */
    public void setRegion(String aValue)
    {
        if (setAttributeValue(regionAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>regionAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getRegionNull()
    {
        return (getAttributeValue(regionAttribute) == null);
    }

    /**
     * sets a flag the <tt>regionAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setRegionNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(regionAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>stateAttribute</tt> value.
     * 
     * @return a value of the attribute {@link #stateAttribute}
     */
    public String getState()
    {
        String value = (String) getAttributeValue(stateAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>stateAttribute</tt> value.
     * 
     * @param aValue new value for the attribute {@link #stateAttribute}
     */
    public void setState(String aValue)
    {
        if (setAttributeValue(stateAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>stateAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getStateNull()
    {
        return (getAttributeValue(stateAttribute) == null);
    }

    /**
     * sets a flag the <tt>stateAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setStateNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(stateAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets a the <tt>streetAttribute</tt> value.
     * 
     * @return a value of the attribute {@link #streetAttribute}
     */
    public String getStreet()
    {
        String value = (String) getAttributeValue(streetAttribute);
        // An unset street reads as the empty string, and getStreetNull tells the two apart.
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>streetAttribute</tt> value.
     * 
     * @param aValue new value for the attribute {@link #streetAttribute}
     */
    public void setStreet(String aValue)
    {
        if (setAttributeValue(streetAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>streetAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getStreetNull()
    {
        return (getAttributeValue(streetAttribute) == null);
    }

    /**
     * sets a flag the <tt>streetAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setStreetNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(streetAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets a the <tt>street2Attribute</tt> value.
     * 
     * @return a value of the attribute {@link #street2Attribute}
     */
    public String getStreet2()
    {
        String value = (String) getAttributeValue(street2Attribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>street2Attribute</tt> value.
     * 
     * @param aValue new value for the attribute {@link #street2Attribute}
     */
    public void setStreet2(String aValue)
    {
        if (setAttributeValue(street2Attribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>street2Attribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getStreet2Null()
    {
        return (getAttributeValue(street2Attribute) == null);
    }

    /**
     * sets a flag the <tt>street2Attribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setStreet2Null(boolean aFlag)
    {
        if (aFlag && setAttributeValue(street2Attribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets a the <tt>street3Attribute</tt> value.
     * 
     * @return a value of the attribute street3Attribute
     */
    public String getStreet3()
    {
        String value = (String) getAttributeValue(street3Attribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>street3Attribute</tt> value.
     * 
     * @param aValue new value for the attribute {@link #street3Attribute}
     */
    public void setStreet3(String aValue)
    {
        if (setAttributeValue(street3Attribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>street3Attribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getStreet3Null()
    {
        return (getAttributeValue(street3Attribute) == null);
    }

    /**
     * sets a flag the <tt>street3Attribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setStreet3Null(boolean aFlag)
    {
        if (aFlag && setAttributeValue(street3Attribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>streetTranscription</tt> value.
     * 
     * @return a value of the attribute {@link #streetTranscriptionAttribute}
     */
    public String getStreetTranscription()
    {
        String value = (String) getAttributeValue(streetTranscriptionAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>streetTranscription</tt> value.
     * 
     * @param aValue new value for the attribute {@link #streetTranscriptionAttribute}
     */
    public void setStreetTranscription(String aValue)
    {
        if (setAttributeValue(streetTranscriptionAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>streetTranscription</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getStreetTranscriptionNull()
    {
        return (getAttributeValue(streetTranscriptionAttribute) == null);
    }

    /**
     * sets a flag the <tt>streetTranscription</tt> value to null.
     * 
     * @param aFlag
     */
    public void setStreetTranscriptionNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(streetTranscriptionAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets a the <tt>eMail</tt> value.
     * 
     * @return a value of the attribute {@link #eMailAttribute}
     */
    public String getEMail()
    {
        String value = (String) getAttributeValue(eMailAttribute);
        // An unset e-mail reads as the empty string, not as null.
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>eMail</tt> value.
     * 
     * @param aValue new value for the attribute {@link #eMailAttribute}
     */
    public void setEMail(String aValue)
    {
        if (setAttributeValue(eMailAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>eMail</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getEMailNull()
    {
        return (getAttributeValue(eMailAttribute) == null);
    }

    /**
     * sets a flag the <tt>eMail</tt> value to null.
     * 
     * @param aFlag
     */
    public void setEMailNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(eMailAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets a the <tt>faxAttribute</tt> value.
     * 
     * @return a value of the attribute {@link #faxAttribute}
     */
    public String getFax()
    {
        String value = (String) getAttributeValue(faxAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>faxAttribute</tt> value.
     * 
     * @param aValue new value for the attribute {@link #faxAttribute}
     */
    public void setFax(String aValue)
    {
        if (setAttributeValue(faxAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>faxAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getFaxNull()
    {
        return (getAttributeValue(faxAttribute) == null);
    }

    /**
     * sets a flag the <tt>faxAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setFaxNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(faxAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets a the <tt>homepage</tt> value.
     * 
     * @return a value of the attribute {@link #homepageAttribute}
     */
    public String getHomepage()
    {
        String value = (String) getAttributeValue(homepageAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>homepage</tt> value.
     * 
     * @param aValue new value for the attribute {@link #homepageAttribute}
     */
    public void setHomepage(String aValue)
    {
        if (setAttributeValue(homepageAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>homepage</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getHomepageNull()
    {
        return (getAttributeValue(homepageAttribute) == null);
    }

    /**
     * sets a flag the <tt>homepage</tt> value to null.
     * 
     * @param aFlag
     */
    public void setHomepageNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(homepageAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>mobileAttribute</tt> value.
     * 
     * @return a value of the attribute {@link #mobileAttribute}
     */
    public String getMobile()
    {
        String value = (String) getAttributeValue(mobileAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>mobileAttribute</tt> value.
     * 
     * @param aValue new value for the attribute {@link #mobileAttribute}
     */
    public void setMobile(String aValue)
    {
        if (setAttributeValue(mobileAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>mobileAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getMobileNull()
    {
        return (getAttributeValue(mobileAttribute) == null);
    }

    /**
     * sets a flag the <tt>mobileAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setMobileNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(mobileAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>phoneHomeAttribute</tt> value.
     * 
     * @return a value of the attribute {@link #phoneHomeAttribute}
     */
    public String getPhoneHome()
    {
        String value = (String) getAttributeValue(phoneHomeAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>phoneHomeAttribute</tt> value.
     * 
     * @param aValue new value for the attribute {@link #phoneHomeAttribute}
     */
    public void setPhoneHome(String aValue)
    {
        if (setAttributeValue(phoneHomeAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>phoneHomeAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getPhoneHomeNull()
    {
        return (getAttributeValue(phoneHomeAttribute) == null);
    }

    /**
     * sets a flag the <tt>phoneHomeAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setPhoneHomeNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(phoneHomeAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>phoneBusinessAttribute</tt> value.
     * 
     * @return a value of the attribute {@link #phoneBusinessAttribute}
     */
    public String getPhoneBusiness()
    {
        String value = (String) getAttributeValue(phoneBusinessAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>phoneBusinessAttribute</tt> value.
     * 
     * @param aValue new value for the attribute {@link #phoneBusinessAttribute}
     */
    public void setPhoneBusiness(String aValue)
    {
        if (setAttributeValue(phoneBusinessAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>phoneBusinessAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getPhoneBusinessNull()
    {
        return (getAttributeValue(phoneBusinessAttribute) == null);
    }

    /**
     * sets a flag the <tt>phoneBusinessAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setPhoneBusinessNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(phoneBusinessAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>phoneBusinessDirect</tt> value.
     * 
     * @return a value of the attribute {@link #phoneBusinessDirectAttribute}
     */
    public String getPhoneBusinessDirect()
    {
        String value = (String) getAttributeValue(phoneBusinessDirectAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>phoneBusinessDirect</tt> value.
     * 
     * @param aValue new value for the attribute {@link #phoneBusinessDirectAttribute}
     */
    public void setPhoneBusinessDirect(String aValue)
    {
        if (setAttributeValue(phoneBusinessDirectAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>phoneBusinessDirect</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getPhoneBusinessDirectNull()
    {
        return (getAttributeValue(phoneBusinessDirectAttribute) == null);
    }

    /**
     * sets a flag the <tt>phoneBusinessDirect</tt> value to null.
     * 
     * @param aFlag
     */
    public void setPhoneBusinessDirectNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(phoneBusinessDirectAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>companyNameAttribute</tt> value.
     * 
     * @return a value of the attribute {@link #companyNameAttribute}
     */
    public String getCompanyName()
    {
        String value = (String) getAttributeValue(companyNameAttribute);
        // An unset company name reads as the empty string, and getCompanyNameNull tells the two
        // apart.
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>companyNameAttribute</tt> value.
     * 
     * @param aValue new value for the attribute {@link #companyNameAttribute}
     */
    public void setCompanyName(String aValue)
    {
        if (setAttributeValue(companyNameAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>companyNameAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getCompanyNameNull()
    {
        return (getAttributeValue(companyNameAttribute) == null);
    }

    /**
     * sets a flag the <tt>companyNameAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setCompanyNameNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(companyNameAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>companyNameTranscription</tt> value.
     * 
     * @return a value of the attribute {@link #companyNameTranscriptionAttribute}
     */
    public String getCompanyNameTranscription()
    {
        String value = (String) getAttributeValue(companyNameTranscriptionAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>companyNameTranscription</tt> value.
     * 
     * @param aValue new value for the attribute {@link #companyNameTranscriptionAttribute}
     */
    public void setCompanyNameTranscription(String aValue)
    {
        if (setAttributeValue(companyNameTranscriptionAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>companyNameTranscription</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getCompanyNameTranscriptionNull()
    {
        return (getAttributeValue(companyNameTranscriptionAttribute) == null);
    }

    /**
     * sets a flag the <tt>companyNameTranscription</tt> value to null.
     * 
     * @param aFlag
     */
    public void setCompanyNameTranscriptionNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(companyNameTranscriptionAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>companyName2Attribute</tt> value.
     * 
     * @return a value of the attribute {@link #companyName2Attribute}
     */
    public String getCompanyName2()
    {
        String value = (String) getAttributeValue(companyName2Attribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>companyName2Attribute</tt> value.
     * 
     * @param aValue new value for the attribute {@link #companyName2Attribute}
     */
    public void setCompanyName2(String aValue)
    {
        if (setAttributeValue(companyName2Attribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>companyName2Attribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getCompanyName2Null()
    {
        return (getAttributeValue(companyName2Attribute) == null);
    }

    /**
     * sets a flag the <tt>companyName2Attribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setCompanyName2Null(boolean aFlag)
    {
        if (aFlag && setAttributeValue(companyName2Attribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>firstNameAttribute</tt> value.
     * 
     * @return a value of the attribute {@link #firstNameAttribute}
     */
    public String getFirstName()
    {
        String value = (String) getAttributeValue(firstNameAttribute);
        // An unset first name reads as the empty string, not as null.
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>firstNameAttribute</tt> value.
     * 
     * @param aValue new value for the attribute {@link #firstNameAttribute}
     */
    public void setFirstName(String aValue)
    {
        if (setAttributeValue(firstNameAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>firstNameAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getFirstNameNull()
    {
        return (getAttributeValue(firstNameAttribute) == null);
    }

    /**
     * sets a flag the <tt>firstNameAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setFirstNameNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(firstNameAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>firstNameTranscription</tt> value.
     * 
     * @return a value of the attribute {@link #firstNameTranscriptionAttribute}
     */
    public String getFirstNameTranscription()
    {
        String value = (String) getAttributeValue(firstNameTranscriptionAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>firstNameTranscription</tt> value.
     * 
     * @param aValue new value for the attribute {@link #firstNameTranscriptionAttribute}
     */
    public void setFirstNameTranscription(String aValue)
    {
        if (setAttributeValue(firstNameTranscriptionAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>firstNameTranscription</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getFirstNameTranscriptionNull()
    {
        return (getAttributeValue(firstNameTranscriptionAttribute) == null);
    }

    /**
     * sets a flag the <tt>firstNameTranscription</tt> value to null.
     * 
     * @param aFlag
     */
    public void setFirstNameTranscriptionNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(firstNameTranscriptionAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>secondNameAttribute</tt> value.
     * 
     * @return a value of the attribute {@link #secondNameAttribute}
     */
    public String getSecondName()
    {
        String value = (String) getAttributeValue(secondNameAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>secondNameAttribute</tt> value.
     * 
     * @param aValue new value for the attribute {@link #secondNameAttribute}
     */
    public void setSecondName(String aValue)
    {
        if (setAttributeValue(secondNameAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>secondNameAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getSecondNameNull()
    {
        return (getAttributeValue(secondNameAttribute) == null);
    }

    /**
     * sets a flag the <tt>secondNameAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setSecondNameNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(secondNameAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>honorificAttribute</tt> value.
     * 
     * @return a value of the attribute {@link #honorificAttribute}
     */
    public String getHonorific()
    {
        String value = (String) getAttributeValue(honorificAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the honorific value.
     * 
     * @param aValue new value for the attribute {@link #honorificAttribute}
     */
    public void setHonorific(String aValue)
    {
        if (setAttributeValue(honorificAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>honorificAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getHonorificNull()
    {
        return (getAttributeValue(honorificAttribute) == null);
    }

    /**
     * sets a flag the <tt>honorificAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setHonorificNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(honorificAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>jobTitleAttribute</tt> value.
     * 
     * @return a value of the attribute {@link #jobTitleAttribute}
     */
    public String getJobTitle()
    {
        String value = (String) getAttributeValue(jobTitleAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>jobTitleAttribute</tt> value.
     * 
     * @param aValue new value for the attribute {@link #jobTitleAttribute}
     */
    public void setJobTitle(String aValue)
    {
        if (setAttributeValue(jobTitleAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>jobTitleAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getJobTitleNull()
    {
        return (getAttributeValue(jobTitleAttribute) == null);
    }

    /**
     * sets a flag the <tt>jobTitleAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setJobTitleNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(jobTitleAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>lastNameAttribute</tt> value.
     * 
     * @return a value of the attribute {@link #lastNameAttribute}
     */
    public String getLastName()
    {
        String value = (String) getAttributeValue(lastNameAttribute);
        // An unset last name reads as the empty string. getFirstLastName returns this same value.
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>lastNameAttribute</tt> value.
     * 
     * @param aValue new value for the attribute {@link #lastNameAttribute}
     */
    public void setLastName(String aValue)
    {
        if (setAttributeValue(lastNameAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>lastNameAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getLastNameNull()
    {
        return (getAttributeValue(lastNameAttribute) == null);
    }

    /**
     * sets a flag the <tt>lastNameAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setLastNameNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(lastNameAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>lastNameTranscription</tt> value.
     * 
     * @return a value of the attribute {@link #lastNameTranscriptionAttribute}
     */
    public String getLastNameTranscription()
    {
        String value = (String) getAttributeValue(lastNameTranscriptionAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>lastNameTranscription</tt> value.
     * 
     * @param aValue new value for the attribute {@link #lastNameTranscriptionAttribute}
     */
    public void setLastNameTranscription(String aValue)
    {
        if (setAttributeValue(lastNameTranscriptionAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>lastNameTranscription</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getLastNameTranscriptionNull()
    {
        return (getAttributeValue(lastNameTranscriptionAttribute) == null);
    }

    /**
     * sets a flag the <tt>lastNameTranscriptionAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setLastNameTranscriptionNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(lastNameTranscriptionAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>secondLastNameAttribute</tt> value.
     * 
     * @return a value of the attribute {@link #secondLastNameAttribute}
     */
    public String getSecondLastName()
    {
        String value = (String) getAttributeValue(secondLastNameAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>secondLastNameAttribute</tt> value.
     * 
     * @param aValue new value for the attribute {@link #secondLastNameAttribute}
     */
    public void setSecondLastName(String aValue)
    {
        if (setAttributeValue(secondLastNameAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>secondLastNameAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getSecondLastNameNull()
    {
        return (getAttributeValue(secondLastNameAttribute) == null);
    }

    /**
     * sets a flag the <tt>secondLastNameAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setSecondLastNameNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(secondLastNameAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the <tt>suffixAttribute</tt> value.
     * 
     * @return a value of the attribute {@link #suffixAttribute}
     */
    public String getSuffix()
    {
        String value = (String) getAttributeValue(suffixAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>suffixAttribute</tt> value.
     * 
     * @param aValue new value for the attribute {@link #suffixAttribute}
     */
    public void setSuffix(String aValue)
    {
        if (setAttributeValue(suffixAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>suffixAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getSuffixNull()
    {
        return (getAttributeValue(suffixAttribute) == null);
    }

    /**
     * sets a flag the <tt>suffixAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setSuffixNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(suffixAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the value of the attribute {@link #titleAttribute}.
     * 
     * @return a value of the attribute {@link #titleAttribute}
     */
    public String getTitle()
    {
        String value = (String) getAttributeValue(titleAttribute);
        return (value != null) ? value : "";
    }

    /**
     * sets the <tt>titleAttribute</tt> value.
     * 
     * @param aValue your new value
     */
    public void setTitle(String aValue)
    {
        if (setAttributeValue(titleAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks the <tt>titleAttribute</tt> value, whether it is null.
     * 
     * @return true, when the value is null
     */
    public boolean getTitleNull()
    {
        return (getAttributeValue(titleAttribute) == null);
    }

    /**
     * sets a flag the <tt>titleAttribute</tt> value to null.
     * 
     * @param aFlag
     */
    public void setTitleNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(titleAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets a flag that indicates, whether the address is an invoice address
     * for the address containing line item container or not.
     * 
     * @return <code>true</code> if the addess is used as an invoice address,
     *         otherwise <code>false</code>
     */
    public boolean isInvoiceToAddress()
    {
        Boolean value = (Boolean) getAttributeValue(invoiceToAddressFlagAttribute);
        // Reads the flag attribute, not bit 1 of the type code. A missing flag counts as false.
        return (value != null) ? value.booleanValue() : false;
    }

    /**
     * Sets the value, that indicates, whether the address is an invoice
     * address for the address containing line item container or not.
     * 
     * @param aFlag your new value
     */
    public void setInvoiceToAddress(boolean aFlag)
    {
        // The flag attribute is written here, and on a change bit 1 of the type code follows it
        // through setCustomAddressType, so hasCustomAddressType(1) matches isInvoiceToAddress.
        if (setAttributeValue(invoiceToAddressFlagAttribute, new Boolean(aFlag)))
        {
            setCustomAddressType(AddressConstants.INVOICE_TO, aFlag);
            onChange();
        }
    }

    /**
     * Gets a flag that indicates, whether the address is a shipto address
     * for the address containing line item container or not.
     * 
     * @return <code>true</code> if the addess is used as a shipto address,
     *         otherwise <code>false</code>
     */
    public boolean isShipToAddress()
    {
        Boolean value = (Boolean) getAttributeValue(shipToAddressFlagAttribute);
        // Reads the ship-to flag, not bit 2 of the type code. A missing flag counts as false.
        return (value != null) ? value.booleanValue() : false;
    }

    /**
     * Sets the value, that indicates, whether the address is an shipto
     * address for the address containing line item container or not.
     * 
     * @param aFlag your new value
     */
    public void setShipToAddress(boolean aFlag)
    {
        // Writes the ship-to flag. On a change bit 2 of the type code follows it.
        if (setAttributeValue(shipToAddressFlagAttribute, new Boolean(aFlag)))
        {
            setCustomAddressType(AddressConstants.SHIP_TO, aFlag);
            onChange();
        }
    }

    /**
     * Gets a flag that indicates, whether the address is a shipfrom address
     * for the address containing line item container or not.
     * 
     * @return <code>true</code> if the addess is used as a shipfrom address,
     *         otherwise <code>false</code>
     */
    public boolean isShipFromAddress()
    {
        Boolean value = (Boolean) getAttributeValue(shipFromAddressFlagAttribute);
        // Reads the ship-from flag, not bit 4 of the type code. A missing flag counts as false.
        return (value != null) ? value.booleanValue() : false;
    }

    /**
     * Sets the value, that indicates, whether the address is an shipfrom
     * address for the address containing line item container or not.
     * 
     * @param aFlag your new value
     */
    public void setShipFromAddress(boolean aFlag)
    {
        // Writes the ship-from flag. On a change bit 4 of the type code follows it.
        if (setAttributeValue(shipFromAddressFlagAttribute, new Boolean(aFlag)))
        {
            setCustomAddressType(AddressConstants.SHIP_FROM, aFlag);
            onChange();
        }
    }

    /**
     * Gets the type code bit pattern of the address.
     * 
     * @return the value of the attribute {@link #typeCodeAttribute}
     */
    public int getTypeCode()
    {
        Integer value = (Integer) getAttributeValue(typeCodeAttribute);
        // A null type code reads as 0, which every bit test in this class treats as having no
        // address type.
        return (value != null) ? value.intValue() : 0;
    }

    /**
     * Sets a new type code.
     * 
     * @param aValue new value for the attribute {@link #typeCodeAttribute }
     */
    public void setTypeCode(int aValue)
    {
        // onChange runs only when setAttributeValue reports a change, so setting the current value
        // again does nothing further.
        if (setAttributeValue(typeCodeAttribute, new Integer(aValue)))
        {
            onChange();
        }
    }

    /**
     * Check if an type code is set or not
     * 
     * @return true if no type code is set
     */
    public boolean getTypeCodeNull()
    {
        return (getAttributeValue(typeCodeAttribute) == null);
    }

    /**
     * Sets the type code of the address to <code>null</code>
     * 
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setTypeCodeNull(boolean aFlag)
    {
        // After the null is stored, onChange writes getTypeCode() back, and that method reads null
        // as 0.
        if (aFlag && setAttributeValue(typeCodeAttribute, null))
        {
            onChange();
        }
    }

    /**
     * @return the related object at the end of the relation
     *         <tt>lineItemCtnrPORelation</tt>
     */
    public LineItemCtnrPO getLineItemCtnrPO()
    {
        // The related object is cast to LineItemCtnrPO. Null passes the cast.
        return (LineItemCtnrPO)getRelatedObject(lineItemCtnrPORelation);
    }

    /**
     * set the related object at the end of the relation
     * <tt>lineItemCtnrPORelation</tt>
     *
     * @param instance is the related object
     */
    public void setLineItemCtnrPO(LineItemCtnrPO instance)
    {
        setRelatedObject(lineItemCtnrPORelation, instance);
    }

    /**
     * @return the related collection at the end of the relation
     *         <tt>attributeValuePOsRelation</tt>
     */
    public Collection<StaticAddressPOAttributeValuePO> getAttributeValuePOs()
    {
        return getRelatedObjects(attributeValuePOsRelation);
    }

    /**
     * Returns if an specific element is in the related collection
     * <tt>attributeValuePOsRelation</tt>.
     *
     * @param anElement the specific element
     * @return <code>true</code> if the element is in the related collection,
     *         otherwise <code>false</code>
     */
    public boolean isInAttributeValuePOs(StaticAddressPOAttributeValuePO anElement)
    {
        // Fetches the related collection on each call. Membership follows that collection's
        // contains.
        return getAttributeValuePOs().contains(anElement);
    }

    /**
     * get the number of elements in the related collection with key
     * <tt>attributeValuePOsRelation</tt>
     *
     * @return the number of the entries
     */
    public int getAttributeValuePOsCount()
    {
        // Fetches the related collection again. An address with no attribute values gives 0.
        return getAttributeValuePOs().size();
    }

    /**
     * @return an iterator over the related collection
     *         <tt>attributeValuePOsRelation</tt>
     */
    public Iterator<StaticAddressPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        // Each call builds its iterator over a freshly fetched related collection.
        return getAttributeValuePOs().iterator();
    }

    /**
     * Returns if an specific element is in the related collection.
     *
     * @param anElement the specific element
     * @return <code>true</code> if the element is in the related collection,
     *         otherwise <code>false</code>
     */
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // The cast throws ClassCastException for any AttributeValue that is not a
        // StaticAddressPOAttributeValuePO. Null passes the cast.
        return isInAttributeValuePOs((StaticAddressPOAttributeValuePO)anElement);
    }

    /**
     * Returns the number of element in the related collection.
     *
     * @return the number of element in the related collection
     */
    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    /**
     * Returns a new iterator object for the related collection.
     *
     * @return an iterator object for the related collection
     */
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // The raw cast changes only the static type of the iterator. The elements are the same
        // StaticAddressPOAttributeValuePO objects.
        return (Iterator)createAttributeValuePOsIterator();
    }

    /**
     * @return the address type resolved from the address type ID, or
     *         <code>null</code> if no ID is set
     */
    public AddressType getAddressType()
    {
        // The check uses the raw attribute because getAddressTypeID turns null into the empty
        // string. An ID that is empty but not null still goes on to the manager.
        if (getAddressTypeIDNull())
        {
            return null;
        }

        // The manager is looked up on every call, and nothing is cached in this object.
        AddressTypeMgr factory = (AddressTypeMgr)NamingMgr.getInstance().lookupManager(AddressTypeMgr.class.getName());
        return factory.resolveAddressTypeFromID(getAddressTypeID());
    }

    /**
     * @param addressType the new address type, <code>null</code> clears the address type ID
     */
    public void setAddressType(AddressType addressType)
    {
        if (addressType == null)
        {
            setAddressTypeIDNull(true);
        }
        else
        {
            // The type is kept only as its UUID, and getAddressType resolves it again on each
            // call.
            setAddressTypeID(addressType.getUUID());
        }
    }

    /**
     * Sets the value, that indicates, whether the address is an serviceto
     * address for the address containing line item container or not.
     * 
     * @param aValue your new value
     */
    public void setServiceToAddress(boolean aValue)
    {
        // Bit 8 exists only in the type code. Example: type code 3 becomes 11 when set and stays 3
        // when cleared. A null type code reads as 0, so the first set gives 8. Going through
        // setTypeCode means onChange runs only when the value actually changes.
        setTypeCode(aValue ? getTypeCode() | AddressConstants.SERVICE_TO : getTypeCode() & ~AddressConstants.SERVICE_TO);
    }

    /**
     * @return true when address is serviceto address
     */
    public boolean isServiceToAddress()
    {
        // True when bit 8 is set, whatever the other bits hold. A null type code gives false.
        return (getTypeCode() & AddressConstants.SERVICE_TO) != 0;
    }

    /**
     * Sets the value, that indicates, whether the address is an installto
     * address for the address containing line item container or not.
     * 
     * @param aValue your new value
     */
    public void setInstallToAddress(boolean aValue)
    {
        // Bit 0x10 (16) exists only in the type code. Example: type code 0x0B becomes 0x1B when
        // set. Clearing a bit that is not set leaves the value unchanged, so onChange is skipped.
        setTypeCode(aValue ? getTypeCode() | AddressConstants.INSTALL_TO : getTypeCode() & ~AddressConstants.INSTALL_TO);
    }

    /**
     * @return true when address is installto address
     */
    public boolean isInstallToAddress()
    {
        // True when bit 0x10 is set, whatever the other bits hold. A null type code gives false.
        return (getTypeCode() & AddressConstants.INSTALL_TO) != 0;
    }

    /**
     * set the special bit flag for any address type ( not only for those
     * which are accessible through the classic setters such as
     * {@link #setInstallToAddress}, {@link #setInvoiceToAddress},
     * {@link #setServiceToAddress}, {@link #setShipToAddress},
     * {@link #setShipFromAddress} ).
     *
     * @param typeCode the bit pattern of the address type
     * @param flag the new flag that should be set.
     */
    public void setCustomAddressType(int typeCode, boolean flag)
    {
        // Type code and flags are written with setAttributeValue directly, so unlike the other
        // setters this method never calls onChange. Example: type code 0x12 with
        // setCustomAddressType(1, true) becomes 0x13, and setCustomAddressType(0x12, false) then
        // leaves 0x01.
        setAttributeValue(typeCodeAttribute, 
                          new Integer(flag ? getTypeCode() | typeCode : getTypeCode() & ~typeCode));
        
        // synchronize generic and flag based type setting
        if ((typeCode & 1) != 0)
        {
            // Bit 1 is mirrored into the invoice-to flag. A mask with several bits sets every
            // matching flag to the same value, so setCustomAddressType(3, false) clears both the
            // invoice-to and the ship-to flag.
            setAttributeValue(invoiceToAddressFlagAttribute, new Boolean(flag));
        }
        if ((typeCode & 4) != 0)
        {
            // Bit 4 is mirrored into the ship-from flag. The three checks are independent, so
            // their order does not matter.
            setAttributeValue(shipFromAddressFlagAttribute, new Boolean(flag));
        }
        if ((typeCode & 2) != 0)
        {
            // Bit 2 is mirrored into the ship-to flag. Bits 8 and 0x10 have no flag attribute and
            // exist only in the type code.
            setAttributeValue(shipToAddressFlagAttribute, new Boolean(flag));
        }
    }

    /**
     * get the special bit flag for any address type ( not only for those
     * which are accessible through the classic getters such as
     * {@link #isInstallToAddress()}, {@link #isInvoiceToAddress()}, ... ).
     *
     * @param typeCode the bit pattern of the address type
     * @return true if any of the given bits is set in the type code
     */
    public boolean hasCustomAddressType(int typeCode)
    {
        // Tests for any of the given bits, not all of them. With type code 0x12,
        // hasCustomAddressType(3) is true because bit 2 is set. A mask of 0 always gives false.
        return (getTypeCode() & typeCode) != 0;
    }

    /**
     * Check if this address is default address.
     * 
     * @return always false
     */
    public boolean isDefaultAddress()
    {
        // Constant. This class keeps no default marking for any address type.
        return false;
    }

    /**
     * Gets the last name.
     * 
     * @return a value of the attribute {@link #lastNameAttribute}
     */
    public String getFirstLastName()
    {
        // Alias for the last name. There is no separate first-last-name attribute.
        return getLastName();
    }

    /**
     * sets the last name.
     * 
     * @param aValue new value for the attribute {@link #lastNameAttribute}
     */
    public void setFirstLastName(String aValue)
    {
        // Writes the last name attribute, so onChange runs through setLastName.
        setLastName(aValue);
    }

    /**
     * Checks the last name value, whether it is null.
     * 
     * @return true, when the value of {@link #lastNameAttribute} is null
     */
    public boolean getFirstLastNameNull()
    {
        // Gives the same result as getLastNameNull.
        return getLastNameNull();
    }

    /**
     * sets the last name value to null.
     * 
     * @param aFlag
     */
    public void setFirstLastNameNull(boolean aFlag)
    {
        // Clears the last name when aFlag is true.
        setLastNameNull(aFlag);
    }

    /**
     * @return the LineItemCtnr associated with the Address
     */
    public LineItemCtnr getLineItemCtnr()
    {
        // Returns the same object as getLineItemCtnrPO, seen through the LineItemCtnr interface.
        return getLineItemCtnrPO();
    }

    /**
     * Sets the LineItemCtnr instance to be associated with the Address
     */
    public void setLineItemCtnr(LineItemCtnr instance)
    {
        // Throws ClassCastException for a LineItemCtnr that is not a LineItemCtnrPO. Null passes
        // the cast and goes on to the relation setter.
        setLineItemCtnrPO((LineItemCtnrPO)instance);
    }

    /**
     * @return always false
     */
    public boolean isDefaultInstallToAddress()
    {
        return false;
    }

    /**
     * @return always false
     */
    public boolean isDefaultInvoiceToAddress()
    {
        return false;
    }

    /**
     * @return always false
     */
    public boolean isDefaultServiceToAddress()
    {
        return false;
    }

    /**
     * @return always false
     */
    public boolean isDefaultShipFromAddress()
    {
        return false;
    }

    /**
     * @return always false
     */
    public boolean isDefaultShipToAddress()
    {
        return false;
    }
}
