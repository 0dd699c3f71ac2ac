package com.cyrinor.beehive.core.capi.profile;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

/**
 * An Address captures all relevant contact data for a
 * person or company.
 * 
 */
public interface Address extends ExtensibleObject
{
	/**
	 * Address ID.
	 * 
	 * @deprecated  A new function addressName will be available to set the addressName, 
   *              the addressNr attribute is no longer needed
	 */
	@Deprecated
	String getAddressID();
	/**
	 * Address Type.
	 * 
     * @deprecated Existing function is for default types only
	 */
	@Deprecated
	AddressType getAddressType();
	/**
	 * Default address flag.
     * @deprecated All existing flags should be replaced with the new generic flag function
	 */
	@Deprecated
	boolean isDefaultAddress();
	/**
	 * Default ship to address flag.
     * @deprecated All existing flags should be replaced with the new generic flag function
	 */
	@Deprecated
	boolean isDefaultShipToAddress();
	/**
	 * Default ship from address flag.
     * @deprecated All existing flags should be replaced with the new generic flag function
	 */
	@Deprecated
	boolean isDefaultShipFromAddress();
    /**
     * @deprecated All existing flags should be replaced with the new generic flag function
     * 
     * @param shipFromAddress
     */
	@Deprecated
    void setShipFromAddress(boolean shipFromAddress); 
    /**
	 * Default invoice to address flag.
     * @deprecated All existing flags should be replaced with the new generic flag function
	 */
	@Deprecated
	boolean isDefaultInvoiceToAddress();
    /**
     * Default service address flag.
     * 
     * @deprecated All existing flags should be replaced with the new generic flag function
     */
	@Deprecated
    boolean isDefaultServiceToAddress();
	
	/**
	 * Default install to address flag.
     * @deprecated All existing flags should be replaced with the new generic flag function
	 */
	@Deprecated
	boolean isDefaultInstallToAddress();

    /**
     * Use this address as ship from address.
     * @deprecated All existing flags should be replaced with the new generic flag function
     * 
     * @return true if use this address us ship from address
     */
	@Deprecated
    boolean isShipFromAddress(); 

    /**
     * Use this address as ship to address.
     * @deprecated All existing flags should be replaced with the new generic flag function
     * 
     * @return true if use this address us ship to address
     */
	@Deprecated
    boolean isShipToAddress(); 

    /**
     * Use this address as invoice to address.
     * @deprecated All existing flags should be replaced with the new generic flag function
     * 
     * @return true if use this address us invoice to address
     */
	@Deprecated
    boolean isInvoiceToAddress(); 

	/**
	 * Return full name (without title).
	 * 
     * @deprecated A generic function getAddressLine can be used/defined for all address values
	 */
	@Deprecated
	String getFirstLastName();
    
    /**
     * Setter for full name attribute.
     * 
     * @deprecated Address field combination/sepcification will be done via customer Attributes
     * 
     * @param firstLastName
     */
	@Deprecated
    void setFirstLastName(String firstLastName);

    /**
     * Setter for the flag indicating if this address is used for invoice to addresses.
     * @deprecated All existing flags should be replaced with the new generic flag function
     * 
     * @param invoiceToAddress
     */
	@Deprecated
    void setInvoiceToAddress(boolean invoiceToAddress); 

    /**
     * Setter for the flag indicating if this address is used for ship to addresses.
     * @deprecated All existing flags should be replaced with the new generic flag function
     * 
     * @param shipToAddress
     */
	@Deprecated
    void setShipToAddress(boolean shipToAddress); 


	/**
     * Setter for the flag indicating if this address is used for service to addresses.
     * @deprecated All existing flags should be replaced with the new generic flag function
	 */
	@Deprecated
	void setServiceToAddress(boolean serviceToAddress);

    /**
     * Setter for the flag indicating if this address is used for install to addresses.
     * @deprecated All existing flags should be replaced with the new generic flag function
     */
	@Deprecated
    void setInstallToAddress(boolean installToAddress);
	
	/**
	 * use this address as install to address.
     * @deprecated All existing flags should be replaced with the new generic flag function
	 */
	@Deprecated
	boolean isInstallToAddress(); 

	/**
	 * use this address as service to address.
     * @deprecated All existing flags should be replaced with the new generic flag function
	 */
	@Deprecated
	boolean isServiceToAddress(); 

	/**
     * sets or clears a certain custom type.
	 * 
	 * @param addrType		The address type.
     * @deprecated All existing flags should be replaced with the new generic flag function
     * 
	 */
	@Deprecated
	void setCustomAddressType(int addrType, boolean value); 
    
	/**
	 * @param addrType   The address type.
	 * @deprecated 
	 */
	@Deprecated
	boolean hasCustomAddressType(int addrType);

    /**
     * ID of this address' type.
     * 
     * @deprecated Use addressType to get the new AddressTypeObject instead
     * 
     * @return  the address type ID
     */
	@Deprecated
    String getAddressTypeID(); 

    /**
     * Sets the ID of this address' type.
     * 
     * @deprecated Use addressType to set the new AddressTypeObject instead
     * 
     * @param addressTypeID
     */
	@Deprecated
    void setAddressTypeID(String addressTypeID);
    
    /**
     * Whether the ID of this address' type is null.
     * 
     * @deprecated Use new AddressType instead
     * 
     * @return true if the address type ID is null
     */
	@Deprecated
    boolean getAddressTypeIDNull();

    /**
     * Sets the ID of this address' type.
     * 
     * @deprecated Use new AddressType instead
     * 
     * @param addressTypeIDNull
     */
	@Deprecated
    void setAddressTypeIDNull(boolean addressTypeIDNull);

    /**
	 * The name of this address b.o. The name is typically used to assign a 
     * meaningful name to an address (like 'My Home Address' or 'Office').
	 */
	String getAddressName();
	/**
	 * Sets the name returned by getAddressName; AddressBook.getAddressByName looks addresses up by
	 * this value.
	 */
	public void setAddressName(String addressName);
    
	/**
	 * Address number.
	 * 
	 * @deprecated  A new function addressName will be available to set the addressName, 
     *              the addressNr attribute is no longer needed
	 */
	@Deprecated
	String getAddressNr();
    /**
     * Address number.
     * 
     * @deprecated  A new function addressName will be available to set the addressName, 
     *              the addressNr attribute is no longer needed
     * @param addressNr
     */
	@Deprecated
    void setAddressNr(String addressNr);
	
	/**
	 * City.
	 *
	 */
	public String getCity();
	/**
	 * Sets the city returned by getCity.
	 */
	public void setCity(String city);
    
    /**
     * Company name.
     * 
     * @deprecated replaced with field companyName1, field will be visible within attributes
     */
	@Deprecated
	String getCompanyName();
    /**
     * Sets the company name.
     * 
     * @deprecated replaced with field companyName1, field will be visible within attributes
     * @param companyName
     */
	@Deprecated
    void setCompanyName(String companyName);  
    
    /**
     * Company name.
     */
	default String getCompanyName1() {
		// This default reads the deprecated company name field, so getCompanyName and
		// getCompanyName1 return the same value unless an implementation overrides this method.
		return getCompanyName();
	}
	
    /**
     * Sets the company name.
     * 
     * @param companyName1
     */
	default void setCompanyName1(String companyName1) {
        // This default writes through to setCompanyName, so both names share one stored value.
        setCompanyName(companyName1);
	}
    
    /**
     * The phonetical version of company name for an optimized alphabetical list sorting.
     * 
     * @deprecated Address field combination/sepcification will be done via customer Attributes
     */
	@Deprecated
	String getCompanyNameTranscription();
    /**
     * The phonetical version of company name for an optimized alphabetical list sorting.
     * 
     * @deprecated Address field combination/sepcification will be done via customer Attributes
     * 
     * @param companyNameTranscription
     */	
	@Deprecated
    void setCompanyNameTranscription(String companyNameTranscription);
    
	/**
	 * Company Section/Division.
	 */
	String getCompanyName2();
	/**
	 * Sets the section or division returned by getCompanyName2. Unlike companyName1, it has its
	 * own accessor pair and no default mapping.
	 */
	public void setCompanyName2(String companyName2);
	
    /**
     * Country code.
     * 
     */
	String getCountryCode();
    /**
     * Country code.
     * 
     * @param countryCode
     */	
    void setCountryCode(String countryCode);	
    
    /**
     * County or District info.
     * 
     * @deprecated Replaced with subDivision, Field will be visible in attributes
     */
	@Deprecated
	String getCounty();
    /**
     * County or District info.
     * 
     * @deprecated Replaced with subDivision, Field will be visible in attributes
     * 
     * @param county
     */
	@Deprecated
    void setCounty(String county);
    
    /**
     * Main division attribute.
     */
	default String getMainDivision() {
        // State takes precedence over province when reading. If both are set, the province is
        // never returned.
        String mainDivision = getState();
        
        // Only null falls through to the province. An empty state string is returned as is and
        // hides a set province.
        if (mainDivision != null) return mainDivision;
        
        // This is null when neither state nor province is set.
        return getProvince();
	}
    /**
     * Main division attribute.
     * 
     * @param mainDivision
     */
	default void setMainDivision(String mainDivision) {
        // The same value goes to both state and province, so getMainDivision returns it whichever
        // field it reads. For example, setMainDivision("Bavaria") makes getState() and
        // getProvince() both return "Bavaria".
        setState(mainDivision);
        // Passing null clears both fields.
        setProvince(mainDivision);
	}

    /**
     * Sub division attribute.
     * 
     * @return the county, or the prefecture if no county is set
     */
	default String getSubDivision() {
        // County takes precedence over prefecture, in the same way as getMainDivision.
        String subDivision = getCounty();
        
        // Only null falls through to the prefecture. An empty county string is returned as is.
        if (subDivision != null) return subDivision;
        
        // This is null when neither county nor prefecture is set.
        return getPrefecture();
	}
    /**
     * Sub division attribute.
     * 
     * @param subDivision
     */
	default void setSubDivision(String subDivision) {
        // County and prefecture receive the same value, and null clears both.
        setCounty(subDivision);
        setPrefecture(subDivision);
	}
    
    /**
     * E-mail address.
     */
	String getEMail();
    /**
     * E-mail address.
     * 
     * @param eMail
     */
    void setEMail(String eMail);

    /**
     * Fax number.
     */
    String getFax();
    /**
     * Fax number.
     * 
     * @param fax
     */
    void setFax(String fax);
    
    /**
     * First name.
     */
	String getFirstName();
    /**
     * First name.
     * 
     * @param firstName
     */
    void setFirstName(String firstName);
    
    /**
     * First Name in phonetics for alphabetical sorting of addresses.
     * 
     * @deprecated Address field combination/sepcification will be done via customer Attributes
     */
	@Deprecated
	String getFirstNameTranscription();
    /**
     * First Name in phonetics for alphabetical sorting of addresses.
     * 
     * @deprecated Address field combination/sepcification will be done via customer Attributes
     * 
     * @param firstNameTranscription
     */
	@Deprecated
    void setFirstNameTranscription(String firstNameTranscription);
    
    /**
     * Homepage.
     * 
     * @deprecated Address field combination/sepcification will be done via customer Attributes
     */
	@Deprecated
	String getHomepage();
	/**
     * Homepage.
     * 
     * @deprecated Address field combination/sepcification will be done via customer Attributes
     * @param homepage
     */
	@Deprecated
	void setHomepage(String homepage);
	
    /**
     * Person's honorific (Mr. / Ms./ etc.)
     */
	String getHonorific();
    /**
     * Person's honorific (Mr. / Ms./ etc.)
     * 
     * @param honorific
     */
	void setHonorific(String honorific);
    
    /**
     * Job title.
     */
    String getJobTitle();
    /**
     * Job title.
     * 
     * @param jobTitle
     */
	void setJobTitle(String jobTitle);
    
    /**
     * Last name.
     */
    String getLastName();
    /**
     * Last name.
     * 
     * @param lastName
     */
    void setLastName(String lastName);
    
	/**
	 * Last name in phonetics - used for alphabetical sorting of lists with addresses.
	 * 
	 * @deprecated Address field combination/sepcification will be done via customer Attributes
	 */
	@Deprecated
	String getLastNameTranscription();
	/**
	 * Last name in phonetics - used for alphabetical sorting of lists with addresses.
	 * 
     * @deprecated Address field combination/sepcification will be done via customer Attributes
     * 
	 * @param lastName
	 */
	@Deprecated
	void setLastNameTranscription(String lastName);  
    
    /**
     * Mobile phone number.
     * 
     * @deprecated Replaced with default function phoneMobile
     */
	@Deprecated
	String getMobile();
    /**
     * Mobile phone number.
     * 
     * @deprecated  Replaced with default function phoneMobile
     * 
     * @param mobile
     */
	@Deprecated
    void setMobile(String mobile);   
    
    /**
     * Mobile phone number.
     */
	default String getPhoneMobile() {
	    // This default returns the same stored value as the deprecated mobile field.
	    return getMobile();
	}
    
    /**
     * Mobile phone number.
     * 
     * @param phoneMobile
     */
	default void setPhoneMobile(String phoneMobile) {
        // This default writes through to setMobile, so both accessors change one value.
        setMobile(phoneMobile);
	}
	
	/**
     * Business phone number.
     */
    String getPhoneBusiness();
    /**
     * Business phone number.
     * 
     * @param phoneBusiness
     */
    void setPhoneBusiness(String phoneBusiness);

    /**
     * Business phone number.
     */
	String getPhoneBusinessDirect();
    /**
     * Business phone number.
     * 
     * @param phoneBusinessDirect
     */
	void setPhoneBusinessDirect(String phoneBusinessDirect);
	
	/**
     * Home phone number.
     */
    String getPhoneHome();
    /**
     * Home phone number.
     *
     * @param phoneHome
     */
    void setPhoneHome(String phoneHome);
    
    /**
     * PO box address.
     */
    String getPostBox();
    /**
     * PO box address.
     * 
     * @param postBox
     */
    void setPostBox(String postBox);
    
    /**
     * Zip Code, Postal Code
     */
	String getPostalCode();
    /**
     * Zip Code, Postal Code.
     * 
     * @param postalCode
     */
    void setPostalCode(String postalCode);  	
    
    /**
     * Prefecture.
     * 
     * @deprecated  Address field combination/sepcification will be done via customer Attributes
     */
	@Deprecated
	String getPrefecture();
    /**
     * Prefecture.
     * 
     * @deprecated  Address field combination/sepcification will be done via customer Attributes
     * 
     * @param prefecture
     */
	@Deprecated
    void setPrefecture(String prefecture);
    
    /**
     * Province.
     * 
     * @deprecated replace with full attributes
     */
	@Deprecated
	String getProvince();
    /**
     * Province.
     * 
     * @deprecated replace with full attributes
     * 
     * @param province
     */
	@Deprecated
    void setProvince(String province);
    
    /**
     * Region.
     * 
     * @deprecated  Address field combination/sepcification will be done via customer Attributes
     */
	@Deprecated
	String getRegion();
    /**
     * Region.
     * 
     * @deprecated  Address field combination/sepcification will be done via customer Attributes
     * 
     * @param region
     */
	@Deprecated
    void setRegion(String region);
    
    /**
     * Second last name.
     */
    String getSecondLastName();
    /**
     * Second last name.
     * 
     * @param secondLastName
     */
    void setSecondLastName(String secondLastName);     
    
    /**
     * Second name.
     */
    String getSecondName();
    /**
     * Second name.
     * 
     * @param secondName
     */
    void setSecondName(String secondName);    
    
    /**
     * State
     */
	@Deprecated
	String getState();
    /**
     * 
     * @deprecated function will be replaced with main division and sub division typedefs
     * @param state
     */
	@Deprecated
    void setState(String state);
    
    /**
     * Address first line.
     * 
     * @return the street
     */
	default String getAddressLine1() {
        // Address lines 1 to 3 map one to one onto street, street2 and street3. No combining or
        // formatting happens in these defaults.
        return getStreet();
	}
    /**
     * Address first line.
     * 
     * @param addressLine1
     */
	default void setAddressLine1(String addressLine1) {
        // This default writes through to setStreet, so getStreet returns the same value.
        setStreet(addressLine1);
	}
    
    /**
     * Address line 2 field
     */
	default String getAddressLine2() {
        return getStreet2();
	}
    /**
     * Address line 2 field
     * 
     * @param addressLine2
     */
	default void setAddressLine2(String addressLine2) {
        // This default writes through to setStreet2.
        setStreet2(addressLine2);
	}
    
    /**
     * Address line 3 field
     */
	default String getAddressLine3() {
        return getStreet3();
	}
    /**
     * Address line 3 field
     * 
     * @param addressLine3
     */
	default void setAddressLine3(String addressLine3) {
        // This default writes through to setStreet3.
        setStreet3(addressLine3);
	}
    
    /**
     * Street and Housing Number.
     * 
     * @deprecated  Address line combination will be done via customer Attributes
     */
    @Deprecated
	String getStreet();
    /**
     * Street and Housing Number.
     * 
     * @deprecated  Address line combination will be done via customer Attributes
     * 
     * @param street
     */
    @Deprecated
    void setStreet(String street);  
    
    /**
     * Second line of address.
     * 
     * @deprecated  Address line combination will be done via customer Attributes
     */
	@Deprecated
	String getStreet2();
    /**
     * Second line of address.
     * 
     * @deprecated  Address line combination will be done via customer Attributes
     * 
     * @param street2
     */
	@Deprecated
    void setStreet2(String street2);  
    
    /**
     * Third line of address.
     * 
     * @deprecated  Address line combination will be done via customer Attributes
     */
	@Deprecated
	String getStreet3();
    /**
     * Third line of address.
     * 
     * @deprecated Address line combination will be done via customer Attributes
     * 
     * @param street3
     */
	@Deprecated
    void setStreet3(String street3);  
	
    /**
     * Street and Housing Number - Readable format.
     * 
     * @deprecated  Address line combination will be done via customer Attributes
     */
	@Deprecated
	String getStreetTranscription();
    /**
     * Street and Housing Number - Readable format.
     * 
     * @deprecated  Address line combination will be done via customer Attributes
     * 
     * @param streetTranscription
     */
	@Deprecated
    void setStreetTranscription(String streetTranscription);  
    
    /**
     * Suffix (III jr. ...).
     * 
     * @deprecated  Address field combination will be done via customer Attributes
     */
	@Deprecated
	String getSuffix();
    /**
     * Suffix (III jr. ...).
     * 
     * @deprecated  Address field combination will be done via customer Attributes
     * 
     * @param suffix
     */
	@Deprecated
    void setSuffix(String suffix);
		
    /**
     * Academic title (dr. prof. ...).
     */
	String getTitle();
    /**
     * @param title
     */
    void setTitle(String title);
	
	/**
	 * Aristocratic title (prince, count, ...). Optional.
	 */
	default String getAristocraticTitle() {
        // This always returns null unless an implementation overrides it, so callers must handle
        // null.
        return null; 
	}
	/**
	 * Aristocratic title. Not supported by default.
	 *
	 * @param aristocraticTitle	the aristocratic title.
	 */
	default void setAristocraticTitle(String aristocraticTitle) {
		// The default rejects every value, including null. Overriding only the getter leaves this
		// method throwing, so implementations that store the title override both.
		throw new UnsupportedOperationException();
	}

	
    /**
	 * Address type code.
     * @deprecated All existing flags should be replaced with the new generic flag function
	 */
	@Deprecated
	int getTypeCode();
    /**
     * Address type code.
     * 
     * @param typeCode
     * @deprecated  All existing flags should be replaced with the new generic flag function
     */
    @Deprecated
    void setTypeCode(int typeCode);
    
    /**
     * Address type code.
     * 
     * @deprecated All existing flags should be replaced with the new generic flag function
     */
    @Deprecated
    boolean getTypeCodeNull();
    /**
     * Address type code.
     * 
     * @param typeCodeNull
     * @deprecated  All existing flags should be replaced with the new generic flag function
     */
    @Deprecated
    void setTypeCodeNull(boolean typeCodeNull);

    /**
     * Return the usage flags of this address. The method 
     * is equivalent to {@link #getTypeCode()}.
     *
     * @return			the usage flags of this address.
     */
    default int getUsage() {
    		// Usage is the same bitmask as the type code, built from the AddressConstants flags.
    		// For example, INVOICE_TO | SHIP_TO gives 3.
    		return this.getTypeCode();
    }
    
    /**
     * Set the usage flags of this address. The method
     * is equivalent to {@link #setTypeCode(int)}.
     *
     * @param usage		the <code>int</code> value representing the usage flags.
     */
    default void setUsage(int usage) {
    		// This replaces the whole mask. To add one role, OR the flag into getUsage() first,
    		// for example 3 | SHIP_FROM gives 7.
    		this.setTypeCode(usage);
    }


    /**
	 * Remove this address from database.
	 */
	void remove();
}
