package com.cyrinor.beehive.core.internal.profile;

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
 * Database persistent object for objects of class com.cyrinor.beehive.core.internal.profile.BasicAddress.
 * This class implements profiles addresses.
 */
public class BasicAddressPO extends ExtensibleObjectPO implements Address
{
	/**
	* Constant that is passed to the database and which represents attribute ProfileID in this class.
	*/
	public static AttributeDescription profileIDAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute AddressTypeID in this class.
	*/
	public static AttributeDescription addressTypeIDAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute TypeCode in this class.
	*/
	public static AttributeDescription typeCodeAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute AddressName in this class.
	*/
	public static AttributeDescription addressNameAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute AddressNr in this class.
	*/
	public static AttributeDescription addressNrAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute City in this class.
	*/
	public static AttributeDescription cityAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute CountryCode in this class.
	*/
	public static AttributeDescription countryCodeAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute County in this class.
	*/
	public static AttributeDescription countyAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute PostBox in this class.
	*/
	public static AttributeDescription postBoxAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute PostalCode in this class.
	*/
	public static AttributeDescription postalCodeAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute Prefecture in this class.
	*/
	public static AttributeDescription prefectureAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute Province in this class.
	*/
	public static AttributeDescription provinceAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute Region in this class.
	*/
	public static AttributeDescription regionAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute State in this class.
	*/
	public static AttributeDescription stateAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute Street in this class.
	*/
	public static AttributeDescription streetAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute Street2 in this class.
	*/
	public static AttributeDescription street2Attribute = null;

	/**
	* Constant that is passed to the database and which represents attribute Street3 in this class.
	*/
	public static AttributeDescription street3Attribute = null;

	/**
	* Constant that is passed to the database and which represents attribute StreetTranscription in this class.
	*/
	public static AttributeDescription streetTranscriptionAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute EMail in this class.
	*/
	public static AttributeDescription eMailAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute Fax in this class.
	*/
	public static AttributeDescription faxAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute Homepage in this class.
	*/
	public static AttributeDescription homepageAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute Mobile in this class.
	*/
	public static AttributeDescription mobileAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute PhoneHome in this class.
	*/
	public static AttributeDescription phoneHomeAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute PhoneBusiness in this class.
	*/
	public static AttributeDescription phoneBusinessAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute PhoneBusinessDirect in this class.
	*/
	public static AttributeDescription phoneBusinessDirectAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute CompanyName in this class.
	*/
	public static AttributeDescription companyNameAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute CompanyNameTranscription in this class.
	*/
	public static AttributeDescription companyNameTranscriptionAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute CompanyName2 in this class.
	*/
	public static AttributeDescription companyName2Attribute = null;

	/**
	* Constant that is passed to the database and which represents attribute FirstName in this class.
	*/
	public static AttributeDescription firstNameAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute FirstNameTranscription in this class.
	*/
	public static AttributeDescription firstNameTranscriptionAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute SecondName in this class.
	*/
	public static AttributeDescription secondNameAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute Honorific in this class.
	*/
	public static AttributeDescription honorificAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute JobTitle in this class.
	*/
	public static AttributeDescription jobTitleAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute LastName in this class.
	*/
	public static AttributeDescription lastNameAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute LastNameTranscription in this class.
	*/
	public static AttributeDescription lastNameTranscriptionAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute SecondLastName in this class.
	*/
	public static AttributeDescription secondLastNameAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute Suffix in this class.
	*/
	public static AttributeDescription suffixAttribute = null;

	/**
	* Constant that is passed to the database and which represents attribute Title in this class.
	*/
	public static AttributeDescription titleAttribute = null;

	/**
	* Constant that is passed to the database and which represents the ORM relation addressBookRelation in this class.
	*/
	public static RelationDescription addressBookRelation = null;

	/**
	* Constant that is passed to the database and which represents the ORM relation attributeValuePOsRelation in this class.
	*/
	public static RelationDescription attributeValuePOsRelation = null;


	/**
	* This is a constructor for objects of this class.
	* This constructor is normally called by the factory of these persistent objects.
	*
	* @param aFactory the factory which is able to create and restore objects of this class
	* @param aKey the key for this persistent object
	*/
	public BasicAddressPO(ORMObjectFactory aFactory, BasicAddressPOKey aKey)
	{
		// The static attribute and relation descriptors start as null and are passed unchanged to
		// getAttributeValue, setAttributeValue and the relation calls. They must be assigned
		// before any accessor of an instance runs.
		super(aFactory, aKey);
	}

	/**
	* This method returns the name of the factory.
	*
	* @return the factory name
	*/
	public String getFactoryName()
	{
		// This returns the runtime class name, so a subclass reports its own name rather than
		// BasicAddressPO.
		return getClass().getName();
	}

	/**
	* If the DB object still has parents that are not in memory, resolve them here.
	*/
	public void load()
	{
		// Resolving parents that are not yet in memory is left entirely to refresh().
		refresh();
	}

	/**
	* This method must be called if there is any change to this object
	* or any of its dependent objects.
	*/
	public void onChange()
	{
		// This only delegates to the superclass. Every attribute setter here calls it, so anything
		// added to it affects all of them.
		super.onChange();
	}

	/**
	* This method returns the value of attribute ProfileID.
	*
	* @return the value of ProfileID
	*/
	public String getProfileID()
	{
		String tmpValue = (String) this.getAttributeValue(profileIDAttribute);
		// Null is mapped to "", so this getter never returns null. getProfileIDNull is the only
		// way to tell an unset value from an empty one. Every String getter in this class maps
		// null the same way.
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* Specifies whether the value of attribute ProfileID is null or not.
	*
	* @return true if ProfileID is null
	*/
	public boolean getProfileIDNull()
	{
		return (this.getAttributeValue(profileIDAttribute) == null);
	}

	/**
	* This method returns the value of attribute AddressTypeID.
	*
	* @return the value of AddressTypeID
	*/
	public String getAddressTypeID()
	{
		String tmpValue = (String) this.getAttributeValue(addressTypeIDAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute AddressTypeID.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setAddressTypeID(String aValue)
	{
		// onChange runs only when setAttributeValue returns true. Every attribute setter in this
		// class follows this pattern.
		if (this.setAttributeValue(addressTypeIDAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute AddressTypeID is null or not.
	*
	* @return true if AddressTypeID is null
	*/
	public boolean getAddressTypeIDNull()
	{
		return (this.getAttributeValue(addressTypeIDAttribute) == null);
	}

	/**
	* This method sets the value of attribute AddressTypeID to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setAddressTypeIDNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(addressTypeIDAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute TypeCode.
	*
	* @return the value of TypeCode
	*/
	public int getTypeCode()
	{
		Integer tmpValue = (Integer) this.getAttributeValue(typeCodeAttribute);
		// A null TypeCode reads as 0, which is the same as "no flags"; use getTypeCodeNull to tell
		// the two apart. All the role and custom type methods below go through this getter.
		return tmpValue != null ? tmpValue.intValue() : 0;
	}

	/**
	* This method sets the value of attribute TypeCode.
	*
	* @param aValue the value that has to be set
	*/
	public void setTypeCode(int aValue)
	{
		// The value is boxed because setAttributeValue takes an object, and getTypeCode unboxes it
		// again.
		if (this.setAttributeValue(typeCodeAttribute, new Integer(aValue))) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute TypeCode is null or not.
	*
	* @return true if TypeCode is null
	*/
	public boolean getTypeCodeNull()
	{
		return (this.getAttributeValue(typeCodeAttribute) == null);
	}

	/**
	* This method sets the value of attribute TypeCode to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setTypeCodeNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(typeCodeAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute AddressName.
	*
	* @return the value of AddressName
	*/
	public String getAddressName()
	{
		String tmpValue = (String) this.getAttributeValue(addressNameAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute AddressName.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setAddressName(String aValue)
	{
		if (this.setAttributeValue(addressNameAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute AddressName is null or not.
	*
	* @return true if AddressName is null
	*/
	public boolean getAddressNameNull()
	{
		return (this.getAttributeValue(addressNameAttribute) == null);
	}

	/**
	* This method sets the value of attribute AddressName to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setAddressNameNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(addressNameAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute AddressNr.
	*
	* @return the value of AddressNr
	*/
	public String getAddressNr()
	{
		String tmpValue = (String) this.getAttributeValue(addressNrAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute AddressNr.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setAddressNr(String aValue)
	{
		if (this.setAttributeValue(addressNrAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute AddressNr is null or not.
	*
	* @return true if AddressNr is null
	*/
	public boolean getAddressNrNull()
	{
		return (this.getAttributeValue(addressNrAttribute) == null);
	}

	/**
	* This method sets the value of attribute AddressNr to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setAddressNrNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(addressNrAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute City.
	*
	* @return the value of City
	*/
	public String getCity()
	{
		String tmpValue = (String) this.getAttributeValue(cityAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute City.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setCity(String aValue)
	{
		if (this.setAttributeValue(cityAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute City is null or not.
	*
	* @return true if City is null
	*/
	public boolean getCityNull()
	{
		return (this.getAttributeValue(cityAttribute) == null);
	}

	/**
	* This method sets the value of attribute City to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setCityNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(cityAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute CountryCode.
	*
	* @return the value of CountryCode
	*/
	public String getCountryCode()
	{
		String tmpValue = (String) this.getAttributeValue(countryCodeAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute CountryCode.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setCountryCode(String aValue)
	{
		if (this.setAttributeValue(countryCodeAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute CountryCode is null or not.
	*
	* @return true if CountryCode is null
	*/
	public boolean getCountryCodeNull()
	{
		return (this.getAttributeValue(countryCodeAttribute) == null);
	}

	/**
	* This method sets the value of attribute CountryCode to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setCountryCodeNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(countryCodeAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute County.
	*
	* @return the value of County
	*/
	public String getCounty()
	{
		String tmpValue = (String) this.getAttributeValue(countyAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute County.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setCounty(String aValue)
	{
		if (this.setAttributeValue(countyAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute County is null or not.
	*
	* @return true if County is null
	*/
	public boolean getCountyNull()
	{
		return (this.getAttributeValue(countyAttribute) == null);
	}

	/**
	* This method sets the value of attribute County to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setCountyNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(countyAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute PostBox.
	*
	* @return the value of PostBox
	*/
	public String getPostBox()
	{
		String tmpValue = (String) this.getAttributeValue(postBoxAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute PostBox.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setPostBox(String aValue)
	{
		if (this.setAttributeValue(postBoxAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute PostBox is null or not.
	*
	* @return true if PostBox is null
	*/
	public boolean getPostBoxNull()
	{
		return (this.getAttributeValue(postBoxAttribute) == null);
	}

	/**
	* This method sets the value of attribute PostBox to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setPostBoxNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(postBoxAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute PostalCode.
	*
	* @return the value of PostalCode
	*/
	public String getPostalCode()
	{
		String tmpValue = (String) this.getAttributeValue(postalCodeAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute PostalCode.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setPostalCode(String aValue)
	{
		if (this.setAttributeValue(postalCodeAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute PostalCode is null or not.
	*
	* @return true if PostalCode is null
	*/
	public boolean getPostalCodeNull()
	{
		return (this.getAttributeValue(postalCodeAttribute) == null);
	}

	/**
	* This method sets the value of attribute PostalCode to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setPostalCodeNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(postalCodeAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute Prefecture.
	*
	* @return the value of Prefecture
	*/
	public String getPrefecture()
	{
		String tmpValue = (String) this.getAttributeValue(prefectureAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute Prefecture.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setPrefecture(String aValue)
	{
		if (this.setAttributeValue(prefectureAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute Prefecture is null or not.
	*
	* @return true if Prefecture is null
	*/
	public boolean getPrefectureNull()
	{
		return (this.getAttributeValue(prefectureAttribute) == null);
	}

	/**
	* This method sets the value of attribute Prefecture to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setPrefectureNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(prefectureAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute Province.
	*
	* @return the value of Province
	*/
	public String getProvince()
	{
		String tmpValue = (String) this.getAttributeValue(provinceAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute Province.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setProvince(String aValue)
	{
		if (this.setAttributeValue(provinceAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute Province is null or not.
	*
	* @return true if Province is null
	*/
	public boolean getProvinceNull()
	{
		return (this.getAttributeValue(provinceAttribute) == null);
	}

	/**
	* This method sets the value of attribute Province to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setProvinceNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(provinceAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute Region.
	*
	* @return the value of Region
	*/
	public String getRegion()
	{
		String tmpValue = (String) this.getAttributeValue(regionAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute Region.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setRegion(String aValue)
	{
		if (this.setAttributeValue(regionAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute Region is null or not.
	*
	* @return true if Region is null
	*/
	public boolean getRegionNull()
	{
		return (this.getAttributeValue(regionAttribute) == null);
	}

	/**
	* This method sets the value of attribute Region to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setRegionNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(regionAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute State.
	*
	* @return the value of State
	*/
	public String getState()
	{
		String tmpValue = (String) this.getAttributeValue(stateAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute State.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setState(String aValue)
	{
		if (this.setAttributeValue(stateAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute State is null or not.
	*
	* @return true if State is null
	*/
	public boolean getStateNull()
	{
		return (this.getAttributeValue(stateAttribute) == null);
	}

	/**
	* This method sets the value of attribute State to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setStateNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(stateAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute Street.
	*
	* @return the value of Street
	*/
	public String getStreet()
	{
		String tmpValue = (String) this.getAttributeValue(streetAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute Street.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setStreet(String aValue)
	{
		if (this.setAttributeValue(streetAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute Street is null or not.
	*
	* @return true if Street is null
	*/
	public boolean getStreetNull()
	{
		return (this.getAttributeValue(streetAttribute) == null);
	}

	/**
	* This method sets the value of attribute Street to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setStreetNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(streetAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute Street2.
	*
	* @return the value of Street2
	*/
	public String getStreet2()
	{
		String tmpValue = (String) this.getAttributeValue(street2Attribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute Street2.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setStreet2(String aValue)
	{
		if (this.setAttributeValue(street2Attribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute Street3.
	*
	* @return the value of Street3
	*/
	public String getStreet3()
	{
		String tmpValue = (String) this.getAttributeValue(street3Attribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute Street3.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setStreet3(String aValue)
	{
		if (this.setAttributeValue(street3Attribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute Street3 is null or not.
	*
	* @return true if Street3 is null
	*/
	public boolean getStreet3Null()
	{
		return (this.getAttributeValue(street3Attribute) == null);
	}

	/**
	* This method sets the value of attribute Street3 to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setStreet3Null(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(street3Attribute, null)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute Street2 is null or not.
	*
	* @return true if Street2 is null
	*/
	public boolean getStreet2Null()
	{
		return (this.getAttributeValue(street2Attribute) == null);
	}

	/**
	* This method sets the value of attribute Street2 to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setStreet2Null(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(street2Attribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute StreetTranscription.
	*
	* @return the value of StreetTranscription
	*/
	public String getStreetTranscription()
	{
		String tmpValue = (String) this.getAttributeValue(streetTranscriptionAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute StreetTranscription.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setStreetTranscription(String aValue)
	{
		if (this.setAttributeValue(streetTranscriptionAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute StreetTranscription is null or not.
	*
	* @return true if StreetTranscription is null
	*/
	public boolean getStreetTranscriptionNull()
	{
		return (this.getAttributeValue(streetTranscriptionAttribute) == null);
	}

	/**
	* This method sets the value of attribute StreetTranscription to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setStreetTranscriptionNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(streetTranscriptionAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute EMail.
	*
	* @return the value of EMail
	*/
	public String getEMail()
	{
		String tmpValue = (String) this.getAttributeValue(eMailAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute EMail.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setEMail(String aValue)
	{
		if (this.setAttributeValue(eMailAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute EMail is null or not.
	*
	* @return true if EMail is null
	*/
	public boolean getEMailNull()
	{
		return (this.getAttributeValue(eMailAttribute) == null);
	}

	/**
	* This method sets the value of attribute EMail to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setEMailNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(eMailAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute Fax.
	*
	* @return the value of Fax
	*/
	public String getFax()
	{
		String tmpValue = (String) this.getAttributeValue(faxAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute Fax.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setFax(String aValue)
	{
		if (this.setAttributeValue(faxAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute Fax is null or not.
	*
	* @return true if Fax is null
	*/
	public boolean getFaxNull()
	{
		return (this.getAttributeValue(faxAttribute) == null);
	}

	/**
	* This method sets the value of attribute Fax to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setFaxNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(faxAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute Homepage.
	*
	* @return the value of Homepage
	*/
	public String getHomepage()
	{
		String tmpValue = (String) this.getAttributeValue(homepageAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute Homepage.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setHomepage(String aValue)
	{
		if (this.setAttributeValue(homepageAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute Homepage is null or not.
	*
	* @return true if Homepage is null
	*/
	public boolean getHomepageNull()
	{
		return (this.getAttributeValue(homepageAttribute) == null);
	}

	/**
	* This method sets the value of attribute Homepage to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setHomepageNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(homepageAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute Mobile.
	*
	* @return the value of Mobile
	*/
	public String getMobile()
	{
		String tmpValue = (String) this.getAttributeValue(mobileAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute Mobile.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setMobile(String aValue)
	{
		if (this.setAttributeValue(mobileAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute Mobile is null or not.
	*
	* @return true if Mobile is null
	*/
	public boolean getMobileNull()
	{
		return (this.getAttributeValue(mobileAttribute) == null);
	}

	/**
	* This method sets the value of attribute Mobile to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setMobileNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(mobileAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute PhoneHome.
	*
	* @return the value of PhoneHome
	*/
	public String getPhoneHome()
	{
		String tmpValue = (String) this.getAttributeValue(phoneHomeAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute PhoneHome.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setPhoneHome(String aValue)
	{
		if (this.setAttributeValue(phoneHomeAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute PhoneHome is null or not.
	*
	* @return true if PhoneHome is null
	*/
	public boolean getPhoneHomeNull()
	{
		return (this.getAttributeValue(phoneHomeAttribute) == null);
	}

	/**
	* This method sets the value of attribute PhoneHome to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setPhoneHomeNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(phoneHomeAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute PhoneBusiness.
	*
	* @return the value of PhoneBusiness
	*/
	public String getPhoneBusiness()
	{
		String tmpValue = (String) this.getAttributeValue(phoneBusinessAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute PhoneBusiness.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setPhoneBusiness(String aValue)
	{
		if (this.setAttributeValue(phoneBusinessAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute PhoneBusiness is null or not.
	*
	* @return true if PhoneBusiness is null
	*/
	public boolean getPhoneBusinessNull()
	{
		return (this.getAttributeValue(phoneBusinessAttribute) == null);
	}

	/**
	* This method sets the value of attribute PhoneBusiness to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setPhoneBusinessNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(phoneBusinessAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute PhoneBusinessDirect.
	*
	* @return the value of PhoneBusinessDirect
	*/
	public String getPhoneBusinessDirect()
	{
		String tmpValue = (String) this.getAttributeValue(phoneBusinessDirectAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute PhoneBusinessDirect.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setPhoneBusinessDirect(String aValue)
	{
		if (this.setAttributeValue(phoneBusinessDirectAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute PhoneBusinessDirect is null or not.
	*
	* @return true if PhoneBusinessDirect is null
	*/
	public boolean getPhoneBusinessDirectNull()
	{
		return (this.getAttributeValue(phoneBusinessDirectAttribute) == null);
	}

	/**
	* This method sets the value of attribute PhoneBusinessDirect to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setPhoneBusinessDirectNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(phoneBusinessDirectAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute CompanyName.
	*
	* @return the value of CompanyName
	*/
	public String getCompanyName()
	{
		String tmpValue = (String) this.getAttributeValue(companyNameAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute CompanyName.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setCompanyName(String aValue)
	{
		if (this.setAttributeValue(companyNameAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute CompanyName is null or not.
	*
	* @return true if CompanyName is null
	*/
	public boolean getCompanyNameNull()
	{
		return (this.getAttributeValue(companyNameAttribute) == null);
	}

	/**
	* This method sets the value of attribute CompanyName to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setCompanyNameNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(companyNameAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute CompanyNameTranscription.
	*
	* @return the value of CompanyNameTranscription
	*/
	public String getCompanyNameTranscription()
	{
		String tmpValue = (String) this.getAttributeValue(companyNameTranscriptionAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute CompanyNameTranscription.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setCompanyNameTranscription(String aValue)
	{
		if (this.setAttributeValue(companyNameTranscriptionAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute CompanyNameTranscription is null or not.
	*
	* @return true if CompanyNameTranscription is null
	*/
	public boolean getCompanyNameTranscriptionNull()
	{
		return (this.getAttributeValue(companyNameTranscriptionAttribute) == null);
	}

	/**
	* This method sets the value of attribute CompanyNameTranscription to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setCompanyNameTranscriptionNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(companyNameTranscriptionAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute CompanyName2.
	*
	* @return the value of CompanyName2
	*/
	public String getCompanyName2()
	{
		String tmpValue = (String) this.getAttributeValue(companyName2Attribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute CompanyName2.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setCompanyName2(String aValue)
	{
		if (this.setAttributeValue(companyName2Attribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute CompanyName2 is null or not.
	*
	* @return true if CompanyName2 is null
	*/
	public boolean getCompanyName2Null()
	{
		return (this.getAttributeValue(companyName2Attribute) == null);
	}

	/**
	* This method sets the value of attribute CompanyName2 to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setCompanyName2Null(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(companyName2Attribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute FirstName.
	*
	* @return the value of FirstName
	*/
	public String getFirstName()
	{
		String tmpValue = (String) this.getAttributeValue(firstNameAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute FirstName.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setFirstName(String aValue)
	{
		if (this.setAttributeValue(firstNameAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute FirstName is null or not.
	*
	* @return true if FirstName is null
	*/
	public boolean getFirstNameNull()
	{
		return (this.getAttributeValue(firstNameAttribute) == null);
	}

	/**
	* This method sets the value of attribute FirstName to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setFirstNameNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(firstNameAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute FirstNameTranscription.
	*
	* @return the value of FirstNameTranscription
	*/
	public String getFirstNameTranscription()
	{
		String tmpValue = (String) this.getAttributeValue(firstNameTranscriptionAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute FirstNameTranscription.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setFirstNameTranscription(String aValue)
	{
		if (this.setAttributeValue(firstNameTranscriptionAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute FirstNameTranscription is null or not.
	*
	* @return true if FirstNameTranscription is null
	*/
	public boolean getFirstNameTranscriptionNull()
	{
		return (this.getAttributeValue(firstNameTranscriptionAttribute) == null);
	}

	/**
	* This method sets the value of attribute FirstNameTranscription to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setFirstNameTranscriptionNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(firstNameTranscriptionAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute SecondName.
	*
	* @return the value of SecondName
	*/
	public String getSecondName()
	{
		String tmpValue = (String) this.getAttributeValue(secondNameAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute SecondName.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setSecondName(String aValue)
	{
		if (this.setAttributeValue(secondNameAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute SecondName is null or not.
	*
	* @return true if SecondName is null
	*/
	public boolean getSecondNameNull()
	{
		return (this.getAttributeValue(secondNameAttribute) == null);
	}

	/**
	* This method sets the value of attribute SecondName to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setSecondNameNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(secondNameAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute Honorific.
	*
	* @return the value of Honorific
	*/
	public String getHonorific()
	{
		String tmpValue = (String) this.getAttributeValue(honorificAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute Honorific.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setHonorific(String aValue)
	{
		if (this.setAttributeValue(honorificAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute Honorific is null or not.
	*
	* @return true if Honorific is null
	*/
	public boolean getHonorificNull()
	{
		return (this.getAttributeValue(honorificAttribute) == null);
	}

	/**
	* This method sets the value of attribute Honorific to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setHonorificNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(honorificAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute JobTitle.
	*
	* @return the value of JobTitle
	*/
	public String getJobTitle()
	{
		String tmpValue = (String) this.getAttributeValue(jobTitleAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute JobTitle.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setJobTitle(String aValue)
	{
		if (this.setAttributeValue(jobTitleAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute JobTitle is null or not.
	*
	* @return true if JobTitle is null
	*/
	public boolean getJobTitleNull()
	{
		return (this.getAttributeValue(jobTitleAttribute) == null);
	}

	/**
	* This method sets the value of attribute JobTitle to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setJobTitleNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(jobTitleAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute LastName.
	*
	* @return the value of LastName
	*/
	public String getLastName()
	{
		String tmpValue = (String) this.getAttributeValue(lastNameAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute LastName.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setLastName(String aValue)
	{
		if (this.setAttributeValue(lastNameAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute LastName is null or not.
	*
	* @return true if LastName is null
	*/
	public boolean getLastNameNull()
	{
		return (this.getAttributeValue(lastNameAttribute) == null);
	}

	/**
	* This method sets the value of attribute LastName to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setLastNameNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(lastNameAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute LastNameTranscription.
	*
	* @return the value of LastNameTranscription
	*/
	public String getLastNameTranscription()
	{
		String tmpValue = (String) this.getAttributeValue(lastNameTranscriptionAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute LastNameTranscription.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setLastNameTranscription(String aValue)
	{
		if (this.setAttributeValue(lastNameTranscriptionAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute LastNameTranscription is null or not.
	*
	* @return true if LastNameTranscription is null
	*/
	public boolean getLastNameTranscriptionNull()
	{
		return (this.getAttributeValue(lastNameTranscriptionAttribute) == null);
	}

	/**
	* This method sets the value of attribute LastNameTranscription to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setLastNameTranscriptionNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(lastNameTranscriptionAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute SecondLastName.
	*
	* @return the value of SecondLastName
	*/
	public String getSecondLastName()
	{
		String tmpValue = (String) this.getAttributeValue(secondLastNameAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute SecondLastName.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setSecondLastName(String aValue)
	{
		if (this.setAttributeValue(secondLastNameAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute SecondLastName is null or not.
	*
	* @return true if SecondLastName is null
	*/
	public boolean getSecondLastNameNull()
	{
		return (this.getAttributeValue(secondLastNameAttribute) == null);
	}

	/**
	* This method sets the value of attribute SecondLastName to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setSecondLastNameNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(secondLastNameAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute Suffix.
	*
	* @return the value of Suffix
	*/
	public String getSuffix()
	{
		String tmpValue = (String) this.getAttributeValue(suffixAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute Suffix.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setSuffix(String aValue)
	{
		if (this.setAttributeValue(suffixAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute Suffix is null or not.
	*
	* @return true if Suffix is null
	*/
	public boolean getSuffixNull()
	{
		return (this.getAttributeValue(suffixAttribute) == null);
	}

	/**
	* This method sets the value of attribute Suffix to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setSuffixNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(suffixAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the value of attribute Title.
	*
	* @return the value of Title
	*/
	public String getTitle()
	{
		String tmpValue = (String) this.getAttributeValue(titleAttribute);
		return tmpValue != null ? tmpValue : "";
	}

	/**
	* This method sets the value of attribute Title.
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setTitle(String aValue)
	{
		if (this.setAttributeValue(titleAttribute, aValue)) {
			this.onChange();
		}
	}

	/**
	* Specifies whether the value of attribute Title is null or not.
	*
	* @return true if Title is null
	*/
	public boolean getTitleNull()
	{
		return (this.getAttributeValue(titleAttribute) == null);
	}

	/**
	* This method sets the value of attribute Title to null.
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setTitleNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(titleAttribute, null)) {
			this.onChange();
		}
	}

	/**
	* This method returns the related object of relationship addressBookRelation.
	*
	* @return the related object of this relationship
	*/
	public BasicProfilePO getAddressBook()
	{
		// The related object is cast to BasicProfilePO, so a relation holding any other type
		// throws ClassCastException here.
		return (BasicProfilePO) this.getRelatedObject(addressBookRelation);
	}

	/**
	* This method sets the related object for a relationship of cardinality 1.
	*
	* @param instance the object that has to be set in this relation
	*/
	public void setAddressBook(BasicProfilePO instance)
	{
		this.setRelatedObject(addressBookRelation, instance);
	}

	/**
	* Returns the related objects of relationship attributeValuePOsRelation as a Collection.
	*
	* @return collection of all objects that have this value in this relationship
	*/
	public Collection<BasicAddressPOAttributeValuePO> getAttributeValuePOs()
	{
		return this.getRelatedObjects(attributeValuePOsRelation);
	}

	/**
	* This method tests if a key exists in this relationship.
	*
	* @param anElement the element this for which it is tested if it is in the relation with this object
	* @return the boolean result
	*/
	public boolean isInAttributeValuePOs(BasicAddressPOAttributeValuePO anElement)
	{
		return this.getAttributeValuePOs().contains(anElement);
	}

	/**
	* This method returns the number of elements.
	*
	* @return number of elements
	*/
	public int getAttributeValuePOsCount()
	{
		return this.getAttributeValuePOs().size();
	}

	/**
	* This method creates an iterator for this relationship.
	*
	* @return iterator for this relationship
	*/
	public Iterator<BasicAddressPOAttributeValuePO> createAttributeValuePOsIterator()
	{
		return this.getAttributeValuePOs().iterator();
	}

	/**
	 * This method tests if 'anElement' is in AttributeValues.
	 * 
	 * @param anElement
	 *            the element for which relation with the object is query
	 * @return boolean to report whether 'anElement' is related to the object or not
	 */
	public boolean isInAttributeValues(AttributeValue anElement)
	{
		// Only BasicAddressPOAttributeValuePO instances can be tested here. Any other
		// AttributeValue implementation throws ClassCastException instead of returning false. A
		// null argument passes the cast and reaches contains.
		return isInAttributeValuePOs((BasicAddressPOAttributeValuePO) anElement);
	}

	/**
	 * This method returns the number of elements.
	 * 
	 * @return quantity of elements
	 */
	public int getAttributeValuesCount()
	{
		// This is the same count as getAttributeValuePOsCount, because AttributeValues and
		// AttributeValuePOs name one relation. An empty relation gives 0.
		return getAttributeValuePOsCount();
	}

	/**
	 * This method creates an iterator for relation AttributeValues.
	 * 
	 * @return returns iterator for relationship
	 */
	public Iterator<AttributeValue> createAttributeValuesIterator()
	{
		// An Iterator<BasicAddressPOAttributeValuePO> is not assignable to
		// Iterator<AttributeValue> under Java generics, so the raw cast is needed. The elements
		// are handed out as AttributeValue without a check, so a mismatch would only surface when
		// a caller reads them.
		return (Iterator) createAttributeValuePOsIterator();
	}


	/**
	* See interface Address.
	*
	* @return the AddressType to which this Address belongs
	*/
	public AddressType getAddressType()
	{
		// The check uses the Null test, not an empty string, because getAddressTypeID maps null to
		// "". An empty but non-null ID would therefore still be passed to the manager.
		if (this.getAddressTypeIDNull())
		{
			return null;
		}
		// The manager is looked up through NamingMgr on every call, and no reference to it is held
		// in this object.
		AddressTypeMgr tmpMgr = (AddressTypeMgr) NamingMgr.getInstance()
			.lookupManager(AddressTypeMgr.class.getName());

		return tmpMgr.resolveAddressTypeFromID(this.getAddressTypeID());
	}

	/**
	* See interface Address.
	*
	* @param addressType a new AddressType for the Address
	*/
	public void setAddressType(AddressType addressType)
	{
		if (addressType == null)
		{
			// A null type clears the ID.
			this.setAddressTypeIDNull(true);
		}
		else
		{
			// Only the UUID is stored, not the passed object. getAddressType resolves the type
			// again from this ID.
			this.setAddressTypeID(addressType.getUUID());
		}
	}

	/**
	* See interface Address.
	*
	* @return the id of this address.
	*/
	public String getAddressID()
	{
		// The address ID is the persistent object's UUID, so the two always match.
		return this.getUUID();
	}

	/**
	* See interface Address.
	*
	* @return true, when this Address is typed as "InvoiceTo" Address
	*/
	public boolean isInvoiceToAddress()
	{
		// TypeCode holds the address roles as bit flags: 1 InvoiceTo, 2 ShipTo, 4 ShipFrom, 8
		// ServiceTo and 0x10 InstallTo. Each role is tested on its own bit, so one address can
		// hold several roles at once. A code of 0, or a null code, means none of them.
		return (this.getTypeCode() & AddressConstants.INVOICE_TO) != 0;
	}

	/**
	* See interface Address.
	*
	* @return true, when this Address is typed as "ShipTo" Address
	*/
	public boolean isShipToAddress()
	{
		// This tests bit 2. Example: code 6 gives true, code 5 gives false.
		return (this.getTypeCode() & AddressConstants.SHIP_TO) != 0;
	}

	/**
	* See interface Address.
	*
	* @return true, when this Address is typed as "ShipFrom" Address
	*/
	public boolean isShipFromAddress()
	{
		// This tests bit 4. Example: code 5 gives true, code 3 gives false.
		return (this.getTypeCode() & AddressConstants.SHIP_FROM) != 0;
	}

	/**
	* See interface Address.
	*
	* @param flag true, means this Address is typed as "InvoiceTo" Address
	*/
	public void setInvoiceToAddress(boolean flag)
	{
		// This is a read-modify-write on TypeCode, so the other flag bits are kept. Example: 6
		// (ShipTo and ShipFrom) becomes 7 when flag is true, and 7 becomes 6 when it is false. A
		// null TypeCode reads as 0, so even clearing a flag stores 0 rather than leaving the value
		// null.
		this.setTypeCode( flag ? this.getTypeCode() | AddressConstants.INVOICE_TO
								: this.getTypeCode() & ~AddressConstants.INVOICE_TO);
	}

	/**
	* See interface Address.
	*
	* @param flag true, means this Address is typed as "ShipTo" Address
	*/
	public void setShipToAddress(boolean flag)
	{
		// This is the same read-modify-write as for InvoiceTo, on bit 2. Example: 5 becomes 7 when
		// flag is true.
		this.setTypeCode( flag ? this.getTypeCode() | AddressConstants.SHIP_TO
								: this.getTypeCode() & ~AddressConstants.SHIP_TO);
	}

	/**
	* See interface Address.
	*
	* @param flag true, means this Address is typed as "ShipFrom" Address
	*/
	public void setShipFromAddress(boolean flag)
	{
		// This is the same read-modify-write on bit 4. Example: 7 becomes 3 when flag is false.
		this.setTypeCode( flag ? this.getTypeCode() | AddressConstants.SHIP_FROM
								: this.getTypeCode() & ~AddressConstants.SHIP_FROM);
	}

	/**
	* This method sets this Address as install to address.
	*
	* @param aValue is the flag which mark if this address is install to address
	*/
	public void setInstallToAddress(boolean aValue)
	{
		// 0x10 is 16, the bit above ServiceTo (8). The ~0x10 mask clears only that bit. Example:
		// 0x1B (27) becomes 0x0B (11) when aValue is false.
		this.setTypeCode( aValue ? this.getTypeCode() | AddressConstants.INSTALL_TO
								: this.getTypeCode() & ~AddressConstants.INSTALL_TO);
	}

	/**
	* This method returns true if this address is an install to address.
	*
	* @return boolean to report whether this Address is an install to address
	*/
	public boolean isInstallToAddress()
	{
		// This tests bit 0x10 (16). Example: code 24 gives true, code 15 gives false.
		return (this.getTypeCode() & AddressConstants.INSTALL_TO) != 0;
	}

	/**
	* See interface Address.
	*
	* @param aValue is the flag which mark if this address is service to address
	*/
	public void setServiceToAddress(boolean aValue)
	{
		// This is the same read-modify-write on bit 8. Example: a code of 0 or null becomes 8 when
		// aValue is true.
		this.setTypeCode( aValue ? this.getTypeCode() | AddressConstants.SERVICE_TO
								: this.getTypeCode() & ~AddressConstants.SERVICE_TO);
	}

	/**
	* See interface Address.
	*
	* @return returns true if this address is a service to address
	*/
	public boolean isServiceToAddress()
	{
		// This tests bit 8. Example: code 24 gives true, code 16 gives false.
		return (this.getTypeCode() & AddressConstants.SERVICE_TO) != 0;
	}

	/**
	* This method adds (or removes) a custom type code of the address.
	*
	* @param typeCode the custom type code
	* @param aValue true if the code is to be set, false if the code is to be removed
	*/
	public void setCustomAddressType(int typeCode, boolean aValue)
	{
		// typeCode is treated as a bit mask, so one call can set or clear several flags at once,
		// including the built-in ones. Example: with a stored code of 3 (InvoiceTo and ShipTo),
		// setCustomAddressType(0x22, true) stores 0x23 = 35. setCustomAddressType(0x22, false) on
		// 35 stores 1, which drops ShipTo as well. A typeCode of 0 leaves the bits unchanged but
		// still goes through setTypeCode, so a null TypeCode is replaced by 0.
		setTypeCode( aValue ? getTypeCode() | typeCode : getTypeCode() & ~typeCode );
	}	
	
	/**
	* This method tests if an address has a particular custom type code.
	*
	* @param typeCode the type code to test
	* @return returns true if the address has the type code
	*/
	public boolean hasCustomAddressType(int typeCode)
	{
		// This is true when any bit of typeCode is set, not only when all of them are. Example:
		// with a stored code of 1, hasCustomAddressType(3) returns true although ShipTo (2) is
		// clear. hasCustomAddressType(0) is always false. A null TypeCode reads as 0, so every
		// test then returns false.
		return (getTypeCode() & typeCode) != 0;
	}

	/**
	* Defines if this address is the default address in the address book this
	* address belongs to.
	*
	* @return true when this address is the default address
	*/
	public boolean isDefaultAddress()
	{
		// This requires the address book relation to be set; with no related BasicProfilePO the
		// call throws NullPointerException. The address book makes the decision and is given this
		// address to check. The isDefault... methods below share this precondition.
		return getAddressBook().isDefaultAddress(this);
	}

	/**
	* This method is for compatibiltiy only
	*
	* @return the value of FirstLastName
	*/
	public String getFirstLastName()
	{
		// FirstLastName is an alias of LastName. The four FirstLastName methods read and write the
		// same LastName value, so setting either one overwrites the other.
		return this.getLastName();
	}

	/**
	* This method is for compatibiltiy only
	*
	* @param aValue the value that has to be set (if null, the value is set to null)
	*/
	public void setFirstLastName(String aValue)
	{
		this.setLastName(aValue);
	}

	/**
	* This method is for compatibiltiy only
	*
	* @return true if FirstLastName is null
	*/
	public boolean getFirstLastNameNull()
	{
		return this.getLastNameNull();
	}

	/**
	* This method is for compatibiltiy only
	*
	* @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	*/
	public void setFirstLastNameNull(boolean aFlag)
	{
		this.setLastNameNull(aFlag);
	}

	/**
	 * Returns true, if this address is set as default install to address in the
	 * address book.
	 */
	public boolean isDefaultInstallToAddress()
	{
		// The same precondition applies: the address book must be set. The answer comes from the
		// book, not from this address's InstallTo bit.
		return this.getAddressBook().isDefaultInstallToAddress(this);
	}

	/**
	 * Defines if this address is the default invoice to address in the address book this
	 * address belongs to.
	 * 
	 * @return true when this address is the default invoice to address
	 */
	public boolean isDefaultInvoiceToAddress()
	{
		// The result is independent of the InvoiceTo bit in TypeCode; the address book decides
		// which address is its default.
		return this.getAddressBook().isDefaultInvoiceToAddress(this);
	}

	/**
	 * See interface Address.
	 * 
	 * @return returns true if this address is the default service to address
	 *         for its associated profile
	 */
	public boolean isDefaultServiceToAddress()
	{
		// The address book must be set. The ServiceTo bit on this address does not enter into the
		// result.
		return this.getAddressBook().isDefaultServiceToAddress(this);
	}
	
    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.profile.Address#isDefaultShipFromAddress()
     */
    public boolean isDefaultShipFromAddress()
    {
        // The address book must be set. The result comes from the book and does not depend on the
        // ShipFrom bit.
        return this.getAddressBook().isDefaultShipFromAddress(this);
    }

	/**
	* Defines if this address is the default ship to address in the address book this
	* address belongs to.
	*
	* @return true when this address is the default ship to address
	*/
	public boolean isDefaultShipToAddress()
	{
		// The address book must be set. The result comes from the book and does not depend on the
		// ShipTo bit.
		return this.getAddressBook().isDefaultShipToAddress(this);
	}
}
