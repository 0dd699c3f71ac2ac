/*
 * Holds the values of one address element for import and export (address identifiers, postal
 * parts, phone numbers, company, personal name parts, email and fax) as plain String fields, each
 * reached through a getter and setter that store or return the value unchanged. clear() first
 * resets the inherited state through the superclass and then sets every field of this class back
 * to null, after which an instance can be filled again. No setter validates, trims or copies its
 * argument, and null is stored as given. Subclasses may also read and write the protected fields
 * directly.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;

/**
  Base class for the address elements of the import and export.
*/
public abstract class ElementAddress extends ElementBusinessObject
{
   /**
    * Every field starts as null, so a getter returns null for any value not set since construction
    * or the last clear.
    */
   protected String address_name_id;   
   protected String address_name;
   protected String address_nr;
   protected String address_id;
   protected String city;
   protected String country;
   protected String country_code;
   protected String county;
   protected String postbox;
   protected String postal_code;
   protected String prefecture;
   protected String province;
   protected String region;
   protected String state;
   protected String street_transcription;
   protected String homepage;
   protected String mobile;
   protected String phone_home;
   protected String phone_business;
   protected String phone_business_direct;
   protected String company_name;
   protected String company_name_transcription;
   protected String honorific;
   protected String title;
   protected String job_title;
   protected String suffix;
   protected String first_name_transcription;
   protected String last_name;
   protected String last_name_transcription;
   protected String first_name;
   protected String second_name;
   protected String second_lastname;
   protected String street;
   protected String street2;
   protected String email;
   protected String fax;
   
   /**
      Sets the state of this element back.     
    */
   @Override
   public void clear()
   {
	   // The superclass runs first so its state is reset along with this class's fields. A
	   // subclass that overrides clear should call this method in the same way, or the fields here
	   // would keep their old values.
	   super.clear();
	   // Each field declared above is nulled here, one by one. A field added to the class must
	   // also be added to this list, or its value would survive clear and leak into the next
	   // element.
	   address_name_id = null;
	   address_name = null;
	   address_nr = null;
	   address_id = null;
	   city = null;
	   country = null;
	   country_code = null;
	   county = null;
	   postbox = null;
	   postal_code = null;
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
	   honorific = null;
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
	   email = null;
	   fax = null;
   }

	/**
	 * address_name_id, address_id, address_nr and address_name are four independent fields with no
	 * link between them. Setting one leaves the others unchanged.
	 */
	public void setAddressNameId(String address_name_id)
	{
		this.address_name_id = address_name_id;
	}

	public String getAddressNameId()
	{
		return address_name_id;
	}

   
	/**
	 * The accessor name uses the spelling ID, while the field is address_id. It is not derived
	 * from address_name_id or address_nr.
	 */
	public void setAddressID(String address_id)
	{
		this.address_id = address_id;
	}

	public String getAddressID()
	{
		return address_id;
	}
	

	/**
		Sets the name
	 */
	public void setAddressName(String address_name)
	{
		this.address_name = address_name;
	}

	/**
		Returns the name
	 */
	public String getAddressName()
	{
		return address_name;
	}
	

	public void setAddressNr(String address_nr)
	{
		this.address_nr = address_nr;
	}

	public String getAddressNr()
	{
		return address_nr;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getCity()
	{
		return city;
	}
	
	public void setCountryCode(String country_code)
	{
		this.country_code = country_code;
	}

	public String getCountryCode()
	{
		return country_code;
	}
	
	public void setCounty(String county)
	{
		this.county = county;
	}

	public String getCounty()
	{
		return county;
	}
	
	public void setPostbox(String postbox)
	{
		this.postbox = postbox;
	}

	public String getPostbox()
	{
		return postbox;
	}
	
	/**
	 * The value is kept as a String exactly as given, so a code such as 01234 keeps its leading
	 * zero and letters are allowed.
	 */
	public void setPostalCode(String postal_code)
	{
		this.postal_code = postal_code;
	}

	public String getPostalCode()
	{
		return postal_code;
	}
	
	public void setPrefecture(String prefecture)
	{
		this.prefecture = prefecture;
	}

	public String getPrefecture()
	{
		return prefecture;
	}
	
	public void setProvince(String province)
	{
		this.province = province;
	}

	public String getProvince()
	{
		return province;
	}
	
	public void setRegion(String region)
	{
		this.region = region;
	}

	public String getRegion()
	{
		return region;
	}
	
	public void setState_(String state)
	{
		this.state = state;
	}

	public String getState_()
	{
		return state;
	}
	
	public void setStreetTranscription(String street_transcription)
	{
		this.street_transcription = street_transcription;
	}

	public String getStreetTranscription()
	{
		return street_transcription;
	}
	
	public void setHomepage(String homepage)
	{
		this.homepage = homepage;
	}

	public String getHomepage()
	{
		return homepage;
	}
	
	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	public String getMobile()
	{
		return mobile;
	}

	/**
	 * The home, business, direct business and mobile numbers are four separate fields. Nothing
	 * here picks one of them as a fallback when another is null.
	 */
	public void setPhoneHome(String phone_home)
	{
		this.phone_home = phone_home;
	}

	public String getPhoneHome()
	{
		return phone_home;
	}
	
	public void setPhoneBusiness(String phone_business)
	{
		this.phone_business = phone_business;
	}

	public String getPhoneBusiness()
	{
		return phone_business;
	}
	
	public void setPhoneBusinessDirect(String phone_business_direct)
	{
		this.phone_business_direct = phone_business_direct;
	}

	public String getPhoneBusinessDirect()
	{
		return phone_business_direct;
	}
	
	public void setCompanyName(String company_name)
	{
		this.company_name = company_name;
	}

	public String getCompanyName()
	{
		return company_name;
	}
	
	public void setCompanyNameTranscription(String company_name_transcription)
	{
		this.company_name_transcription = company_name_transcription;
	}

	public String getCompanyNameTranscription()
	{
		return company_name_transcription;
	}
	
	public void setHonorific(String honorific)
	{
		this.honorific = honorific;
	}

	public String getHonorific()
	{
		return honorific;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getTitle()
	{
		return title;
	}
	
	public void setJobTitle(String job_title)
	{
		this.job_title = job_title;
	}

	public String getJobTitle()
	{
		return job_title;
	}

	public void setSuffix(String suffix)
	{
		this.suffix = suffix;
	}

	public String getSuffix()
	{
		return suffix;
	}

	/**
	 * A transcription is stored apart from the name it goes with, so setting first_name does not
	 * fill first_name_transcription, and the reverse is also true.
	 */
	public void setFirstNameTranscription(String first_name_transcription)
	{
		this.first_name_transcription = first_name_transcription;
	}

	public String getFirstNameTranscription()
	{
		return first_name_transcription;
	}

	public void setLastName(String last_name)
	{
		this.last_name = last_name;
	}

	public String getLastName()
	{
		return last_name;
	}

	public void setLastNameTranscription(String last_name_transcription)
	{
		this.last_name_transcription = last_name_transcription;
	}

	public String getLastNameTranscription()
	{
		return last_name_transcription;
	}

	public void setFirstName(String first_name)
	{
		this.first_name = first_name;
	}

	public String getFirstName()
	{
		return first_name;
	}

	public void setSecondName(String second_name)
	{
		this.second_name = second_name;
	}

	public String getSecondName()
	{
		return second_name;
	}

	public void setSecondLastname(String second_lastname)
	{
		this.second_lastname = second_lastname;
	}

	public String getSecondLastname()
	{
		return second_lastname;
	}

	public void setStreet(String street)
	{
		this.street = street;
	}

	public String getStreet()
	{
		return street;
	}

	/**
	 * street and street2 are kept separate and are never joined here, so a caller that needs the
	 * full street line must combine them itself.
	 */
	public void setStreet2(String street2)
	{
		this.street2 = street2;
	}

	public String getStreet2()
	{
		return street2;
	}
	
	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getEmail()
	{
		return email;
	}

	/**
	 * Like every other setter in this class, this stores the reference as given, and a later clear
	 * sets it back to null.
	 */
	public void setFax(String fax)
	{
		this.fax = fax;
	}

	public String getFax()
	{
		return fax;
	}
	
}
