/*
 * Holds the string fields of one address element: location (city, postal code, address lines,
 * divisions), contact channels (phones, email, fax) and person and company names. Every value goes
 * in and out through a plain setter and getter pair that stores and returns the reference
 * unchanged, and clear() runs the superclass reset and then nulls every field declared here so one
 * instance can be reused for the next element. Older values are kept as deprecated protected
 * fields with their own accessors. They are stored apart from the fields that replace them, so
 * writing street leaves address_line1 untouched and the other way round. The class is abstract, so
 * it is used only through subclasses.
 */
package com.cyrinor.beehive.core.internal.user.impex;

import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;

public abstract class ElementAddress extends ElementBusinessObject
{
    /**
     * The deprecated fields are protected, so subclasses and this package can read and write them
     * directly. The current fields further down are private and reachable only through their
     * accessors.
     */
    @Deprecated
    protected String address_name_id;
    @Deprecated
    protected String address_nr;
    @Deprecated
    protected String address_id;
    @Deprecated
    protected String country;
    @Deprecated
    protected String county;
    @Deprecated
    protected String prefecture;
    @Deprecated
    protected String province;
    @Deprecated
    protected String region;
    @Deprecated
    protected String state;
    @Deprecated
    protected String street_transcription;
    @Deprecated
    protected String homepage;

    @Deprecated
    protected String company_name_transcription;

    @Deprecated
    protected String suffix;
    @Deprecated
    protected String mobile;
    /**
     * @deprecated use address_line1, address_line2, address_line3
     */
    @Deprecated
    protected String street;
    /**
     * @deprecated use address_line1, address_line2, address_line3
     */
    @Deprecated
    protected String street2;
    /**
     * @deprecated use address_line1, address_line2, address_line3
     */
    @Deprecated
    protected String street3;
    /**
     * @deprecated use company_name1 or company_name2
     */
    @Deprecated
    protected String company_name;
    @Deprecated
    protected String first_name_transcription;
    @Deprecated
    protected String last_name_transcription;

    /**
     * Current address values. None has an initializer, so each starts as null and goes back to
     * null in clear().
     */
    private String address_name;
    private String city;
    private String country_code;
    private String postBox;
    private String postal_code;
    private String phone_mobile;
    private String phone_home;
    private String phone_business;
    private String phone_business_direct;

    private String company_name1;
    private String company_name2;
    private String honorific;
    private String aristocratic_title;
    private String title;
    private String job_title;
    private String last_name;
    private String first_name;
    private String second_name;
    private String second_lastname;

    private String address_line1;
    private String address_line2;
    private String address_line3;

    private String email;
    private String fax;
    private String main_division;
    private String sub_division;



    /**
     * Lets the element be reused for another record. After clear() returns, every getter of this
     * class returns null until its setter is called again, for deprecated and current fields
     * alike.
     */
    @Override
    /** reset all fields to uninitialized state */
    public void clear()
    {
        // Runs before the local assignments so the superclass state is reset as well. A subclass
        // that overrides clear() should call this method in the same way, or these fields keep
        // their old values.
        super.clear();
        // A field added to this class needs a matching line in this list. Otherwise its value
        // carries over from one record into the next.
        address_name_id = null;
        address_name = null;
        address_nr = null;
        address_id = null;
        city = null;
        country = null;
        country_code = null;
        county = null;
        postBox = null;
        postal_code = null;
        phone_mobile = null;
        prefecture = null;
        province = null;
        region = null;
        state = null;
        street_transcription = null;
        homepage = null;
        mobile = null;
        phone_home = null;
        phone_business = null;
        phone_business_direct = null;
        company_name = null;
        company_name_transcription = null;
        company_name1 = null;
        company_name2 = null;
        honorific = null;
        aristocratic_title = null;
        title = null;
        job_title = null;
        suffix = null;
        first_name_transcription = null;
        last_name = null;
        last_name_transcription = null;
        first_name = null;
        second_name = null;
        second_lastname = null;
        street = null;
        street2 = null;
        street3 = null;
        address_line1 = null;
        address_line2 = null;
        address_line3 = null;
        email = null;
        fax = null;
        main_division = null;
        sub_division = null;

    }


    /**
     * Each setter below stores the reference it is given, null included, with no trimming,
     * validation or format check, and each getter returns it unchanged.
     */
    public String getAristocraticTitle()
    {
        return aristocratic_title;
    }
    
    public void setAristocraticTitle(String aristocraticTitle)
    {
        this.aristocratic_title = aristocraticTitle;
    }

    /**
     * Main and sub division are separate values with no link in this class. Setting one leaves the
     * other as it was.
     */
    public String getMainDivision()
    {
        return main_division;
    }
    
    public void setMainDivision(String mainDivision)
    {
        this.main_division = mainDivision;
    }

    public String getSubDivision()
    {
        return sub_division;
    }
    
    public void setSubDivision(String subDivision)
    {
        this.sub_division = subDivision;
    }
    
    /** @deprecated use addressName instead */
    @Deprecated
    public void setAddressNameId(String addressIdentifier)
    {
        // Writes only address_name_id. address_name, set through setAddressName, is a separate
        // field and keeps its own value.
        address_name_id = addressIdentifier;
    }

    @Deprecated
    public String getAddressNameId()
    {
        return this.address_name_id;
    }

    @Deprecated
    public void setAddressID(String value)
    {
        // address_id, address_nr and address_name are three independent fields. None of them is
        // derived from another.
        this.address_id = value;
    }

    @Deprecated
    public String getAddressID()
    {
        return this.address_id;
    }
    
    public void setAddressName(String addressName)
    {
        // Nothing copies this value into address_name_id or out of it. getAddressNameId returns
        // null unless its own setter ran.
        this.address_name = addressName;
    }

    public String getAddressName()
    {
        return this.address_name;
    }

    @Deprecated
    public void setAddressNr(String value)
    {
        this.address_nr = value;
    }

    @Deprecated
    public String getAddressNr()
    {
        return this.address_nr;
    }
    
    public void setCity(String city)
    {
        this.city = city;
    }

    public String getCity()
    {
        return this.city;
    }
    
    /**
     * The code is kept exactly as given, with no case change or length check. The deprecated
     * country field is not derived from it.
     */
    public void setCountryCode(String countryCode)
    {
        this.country_code = countryCode;
    }

    public String getCountryCode()
    {
        return this.country_code;
    }
    
    @Deprecated
    public void setCounty(String value)
    {
        this.county = value;
    }

    @Deprecated
    public String getCounty()
    {
        return this.county;
    }

    public void setPostBox(String postBox)
    {
        // The post box is held apart from the three address lines, and nothing in this class
        // merges it into them.
        this.postBox = postBox;
    }

    public String getPostBox()
    {
        return this.postBox;
    }

    public void setPostalCode(String postalCode)
    {
        this.postal_code = postalCode;
    }

    public String getPostalCode()
    {
        return this.postal_code;
    }

    @Deprecated
    public void setPrefecture(String value)
    {
        this.prefecture = value;
    }

    @Deprecated
    public String getPrefecture()
    {
        return this.prefecture;
    }

    @Deprecated
    public void setProvince(String value)
    {
        this.province = value;
    }

    @Deprecated
    public String getProvince()
    {
        return this.province;
    }

    @Deprecated
    public void setRegion(String value)
    {
        this.region = value;
    }

    @Deprecated
    public String getRegion()
    {
        return this.region;
    }

    @Deprecated
    public void setState(String value)
    {
        this.state = value;
    }

    @Deprecated
    public String getState()
    {
        return this.state;
    }

    @Deprecated
    public void setStreetTranscription(String value)
    {
        this.street_transcription = value;
    }

    @Deprecated
    public String getStreetTranscription()
    {
        return this.street_transcription;
    }

    @Deprecated
    public void setHomepage(String value)
    {
        this.homepage = value;
    }

    @Deprecated
    public String getHomepage()
    {
        return this.homepage;
    }
    
    /**
     * @deprecated use phone mobile instead.
     */
    @Deprecated
    public void setMobile(String value)
    { 
        // Only the deprecated mobile field changes here. getPhoneMobile keeps returning
        // phone_mobile, so readers of both getters agree only if both setters are called.
        this.mobile = value;
    }

    /**
     * @deprecated use phone mobile instead.
     */
    @Deprecated
    public String getMobile()
    {
        return this.mobile;
    }

    public void setPhoneHome(String value)
    {
        this.phone_home = value;
    }

    public String getPhoneHome()
    {
        return this.phone_home;
    }

    public void setPhoneBusiness(String value)
    {
        this.phone_business = value;
    }

    public String getPhoneBusiness()
    {
        return this.phone_business;
    }
    
    public void setPhoneBusinessDirect(String value)
    {
        this.phone_business_direct = value;
    }

    public String getPhoneBusinessDirect()
    {
        return this.phone_business_direct;
    }
    
    /**
     * @deprecated use setCompanyName1 and setCompanyName2 methods instead.
     */
    @Deprecated
    public void setCompanyName(String value)
    {
        // Writes the single company name field only. company_name1 and company_name2 keep their
        // values and are not split out of this string.
        this.company_name = value;
    }

    @Deprecated
    public String getCompanyName()
    {
        return this.company_name;
    }
    
    @Deprecated
    public void setCompanyNameTranscription(String value)
    {
        this.company_name_transcription = value;
    }

    @Deprecated
    public String getCompanyNameTranscription()
    {
        return this.company_name_transcription;
    }
    
    public void setCompanyName2(String companyName)
    {
        this.company_name2 = companyName;
    }

    public String getCompanyName2()
    {
        return this.company_name2;
    }

    public void setHonorific(String value)
    {
        // Honorific, title, aristocratic title and job title are four independent fields. Setting
        // one never clears or fills another.
        this.honorific = value;
    }

    public String getHonorific()
    {
        return this.honorific;
    }
    
    public void setTitle(String value)
    {
        this.title = value;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setJobTitle(String value)
    {
        this.job_title = value;
    }

    public String getJobTitle()
    {
        return this.job_title;
    }

    @Deprecated
    public void setSuffix(String value)
    {
        this.suffix = value;
    }

    @Deprecated
    public String getSuffix()
    {
        return this.suffix;
    }

    @Deprecated
    public void setFirstNameTranscription(String value)
    {
        this.first_name_transcription = value;
    }

    @Deprecated
    public String getFirstNameTranscription()
    {
        return this.first_name_transcription;
    }
    
    public void setLastName(String value)
    {
        this.last_name = value;
    }

    public String getLastName()
    {
        return this.last_name;
    }
    
    @Deprecated
    public void setLastNameTranscription(String value)
    {
        this.last_name_transcription = value;
    }

    @Deprecated
    public String getLastNameTranscription()
    {
        return this.last_name_transcription;
    }

    public void setFirstName(String value)
    {
        this.first_name = value;
    }

    public String getFirstName()
    {
        return this.first_name;
    }

    public void setSecondName(String value)
    {
        this.second_name = value;
    }

    public String getSecondName()
    {
        return this.second_name;
    }

    public void setSecondLastName(String value)
    {
        this.second_lastname = value;
    }

    public String getSecondLastName()
    {
        return this.second_lastname;
    }

    /**@deprecated use setAddressLine1 method instead.*/
    @Deprecated
    public void setStreet(String value)
    {
        // Only street changes. address_line1 is untouched, and getAddressLine1 does not fall back
        // to street when it is null.
        this.street = value;
    }

    @Deprecated
    public String getStreet()
    {
        return this.street;
    }
    
    /**@deprecated use setAddressLine2 method instead.*/
    @Deprecated
    public void setStreet2(String value)
    {
        this.street2 = value;
    }

    @Deprecated
    public String getStreet2()
    {
        return this.street2;
    }
    
    /**@deprecated use setAddressLine3 method instead.*/
    @Deprecated
    public void setStreet3(String value)
    {
        this.street3 = value;
    }

    @Deprecated
    public String getStreet3()
    {
        return this.street3;
    }
    
    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getEmail()
    {
        return this.email;
    }
    
    
    public void setFax(String fax)
    {
        this.fax = fax;
    }

    public String getFax()
    {
        return this.fax;
    }

	/**
	 * Reads phone_mobile only. A value stored through setMobile is not visible here.
	 */
	public String getPhoneMobile() {
		return phone_mobile;
	}

	public void setPhoneMobile(String phone_mobile) {
        // The parameter has the same name as the field, so the this. qualifier is what makes the
        // value reach the field and not the parameter.
        this.phone_mobile = phone_mobile;
	}
	
    public String getCompanyName1() {
		return company_name1;
	}

	public void setCompanyName1(String company_name1) {
		// As above, this. is needed because the parameter shadows the field.
		this.company_name1 = company_name1;
	}

    public String getAddressLine1()
    {
        return this.address_line1;
    }
    
    public void setAddressLine1(String value)
    {
        // The three address lines are independent slots. Nothing moves later lines up when an
        // earlier one is null or empty.
        this.address_line1 = value;
    }

    public String getAddressLine2()
    {
        return this.address_line2;
    }
    
    public void setAddressLine2(String value)
    {
        this.address_line2 = value;
    }
    
    public String getAddressLine3()
    {
        return this.address_line3;
    }
    
    public void setAddressLine3(String value)
    {
        this.address_line3 = value;
    }
}
