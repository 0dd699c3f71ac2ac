/*
 * Holds one address and contact record as plain string properties, each read and written through
 * its own getter and setter, extending the inherited address description container. No member of
 * this class reads or changes any other member, so every value is kept exactly as last set.
 */
package com.cyrinor.beehive.core.bos.common;

import com.cyrinor.beehive.core.internal.bos.common.AddressDescriptionCtnr;

public class AddressCtnr extends AddressDescriptionCtnr
{
	/**
	 * Every field starts as the empty string rather than null, so a freshly built instance returns
	 * "" from each getter until a setter stores something else, including null.
	 */
	private String addressNr = "";
    private String city = "";
	private String companyName = "";
	private String companyNameTranscription = "";
	private String companyName2 = "";
	private String countryCode = "";
	private String county = "";
	private String eMail = "";
	private String fax = "";
	/**
	 * Kept apart from firstName and lastName: setting either of those leaves this value unchanged,
	 * so callers that fill it must keep the three consistent themselves.
	 */
	private String firstLastName = "";
	private String firstName = "";
	/**
	 * Each transcription field is independent of its matching plain field; for example
	 * setFirstName("X") leaves firstNameTranscription unchanged.
	 */
	private String firstNameTranscription = "";
	private String homePage = "";
	private String honorific = "";
	private String jobTitle = "";
	private String lastName = "";
	private String lastNameTranscription = "";
	private String mobile = "";
	private String phoneHome = "";
	private String phoneBusiness = "";
	private String phoneBusinessDirect = "";
    private String postBox = "";
	private String postalCode = "";
    private String prefecture = "";
	private String province = "";
    private String region = "";
	/**
	 * secondLastName and secondName are further name parts with no link to firstName or lastName
	 * in this class.
	 */
	private String secondLastName = "";
	private String secondName = "";
	private String state = "";
	private String street = "";
	private String street2 = "";
	private String streetTranscription = "";
    private String suffix = "";
	private String title = "";


	/**
	 * Setters assign the argument as given, with no trimming, length check or null check, so a
	 * null passed here replaces the empty-string default and is later returned by the getter.
	 */
	public void setAddressNr(String value)
	{
		addressNr = value;
	}

	public String getAddressNr()
	{
		return addressNr;
	}

    public void setCity(String value)
	{
		city = value;
	}

	public String getCity()
	{
		return city;
	}

	public void setCompanyName(String aName)
	{
		companyName = aName;
	}

	public String getCompanyName()
	{
		return companyName;
	}

	public void setCompanyName2(String aName)
	{
		companyName2 = aName;
	}

	public String getCompanyName2()
	{
		return companyName2;
	}

	public void setCompanyNameTranscription(String aName)
	{
		companyNameTranscription = aName;
	}

	public String getCompanyNameTranscription()
	{
		return companyNameTranscription;
	}

	public void setCountryCode(String value)
	{
		countryCode = value;
	}

	public String getCountryCode()
	{
		return countryCode;
	}

	public void setCounty(String aCounty)
	{
		county = aCounty;
	}

	public String getCounty()
	{
		return county;
	}

	/**
	 * Under JavaBeans naming, setEMail and getEMail describe a property called EMail, since its
	 * second letter is also uppercase, although the field is eMail.
	 */
	public void setEMail(String anAddress)
	{
		eMail = anAddress;
	}

	public String getEMail()
	{
		return eMail;
	}

    public void setFax(String value)
	{
		fax = value;
	}

	public String getFax()
	{
		return fax;
	}

	public void setFirstLastName(String aName)
	{
		firstLastName = aName;
	}

	public String getFirstLastName()
	{
		return firstLastName;
	}

	public void setFirstName(String aName)
	{
		firstName = aName;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public void setFirstNameTranscription(String aName)
	{
		firstNameTranscription = aName;
	}

	public String getFirstNameTranscription()
	{
		return firstNameTranscription;
	}

    /**
     * The accessors say Homepage while the field is homePage, so bean tools see a property named
     * homepage.
     */
    public void setHomepage(String value)
	{
		homePage = value;
	}

	public String getHomepage()
	{
		return homePage;
	}

	public void setHonorific(String aHonorific)
	{
		honorific = aHonorific;
	}

	public String getHonorific()
	{
		return honorific;
	}

	public void setJobTitle(String aTitle)
	{
		jobTitle = aTitle;
	}

	public String getJobTitle()
	{
		return jobTitle;
	}

	public void setLastName(String aName)
	{
		lastName = aName;
	}

	public String getLastName()
	{
		return lastName;
	}

	public void setLastNameTranscription(String aName)
	{
		lastNameTranscription = aName;
	}

	public String getLastNameTranscription()
	{
		return lastNameTranscription;
	}

    /**
     * mobile, phoneHome, phoneBusiness and phoneBusinessDirect are stored as free text; no number
     * format is checked or normalised.
     */
    public void setMobile(String value)
  	{
  		mobile = value;
  	}

	public String getMobile()
	{
		return mobile;
	}

	public void setPhoneHome(String value)
	{
		phoneHome = value;
	}

	public String getPhoneHome()
	{
		return phoneHome;
	}

	public void setPhoneBusiness(String value)
	{
		phoneBusiness = value;
	}

	public String getPhoneBusiness()
	{
		return phoneBusiness;
	}

    public void setPhoneBusinessDirect(String value)
  	{
  			phoneBusinessDirect = value;
  	}

  	public String getPhoneBusinessDirect()
  	{
  			return phoneBusinessDirect;
  	}

    public void setPostBox(String value)
    {
        postBox = value;
    }

    public String getPostBox()
    {
        return postBox;
    }

	public void setPostalCode(String value)
	{
		postalCode = value;
	}

	public String getPostalCode()
	{
		return postalCode;
	}

    /**
     * Prefecture, province, region, state and county are separate fields; nothing here picks one
     * by country code, so callers decide which to fill.
     */
    public void setPrefecture(String value)
	{
		prefecture = value;
	}

	public String getPrefecture()
	{
		return prefecture;
	}

	public void setProvince(String value)
	{
		province = value;
	}

	public String getProvince()
	{
		return province;
	}

    public void setRegion(String value)
	{
		region = value;
	}

	public String getRegion()
	{
		return region;
	}

	public void setSecondLastName(String aName)
	{
		secondLastName = aName;
	}

    public String getSecondLastName()
	{
		return secondLastName;
	}

	public void setSecondName(String aName)
	{
		secondName = aName;
	}

	public String getSecondName()
	{
		return secondName;
	}

	public void setState(String value)
	{
		state = value;
	}

	public String getState()
	{
		return state;
	}

	/**
	 * street and street2 are two independent lines; getStreet does not append street2.
	 */
	public void setStreet(String aName)
	{
		street = aName;
	}

	public String getStreet()
	{
		return street;
	}

	public void setStreet2(String aName)
	{
		street2 = aName;
	}

	public String getStreet2()
	{
		return street2;
	}

	public void setStreetTranscription(String aName)
	{
		streetTranscription = aName;
	}

	public String getStreetTranscription()
	{
		return streetTranscription;
	}

    public void setSuffix(String aName)
	{
		suffix = aName;
	}

	public String getSuffix()
	{
		return suffix;
	}

	public void setTitle(String aTitle)
	{
		title = aTitle;
	}

	public String getTitle()
	{
		// Returns the stored title as is, which is the empty string unless setTitle was called.
		return title;
	}
}
