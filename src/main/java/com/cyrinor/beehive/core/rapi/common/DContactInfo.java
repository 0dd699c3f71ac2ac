package com.cyrinor.beehive.core.rapi.common;

/**
 *  Contact information used in addresses.
 */

public class DContactInfo extends com.cyrinor.beehive.core.common.DObject implements java.io.Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across compatible changes to
	 * the fields.
	 */
	static final private long serialVersionUID = 1L;

	/**
	 * The e-mail address as String
	 */
	private String eMail;

	/**
	 * The business phone number as String
	 */
	private String phoneBusiness;

	/**
	 * A second (direct) business phone number as String
	 */
	private String phoneBusinessDirect;

	/**
	 * Business fax number as String
	 */
	private String fax;

	/**
	 * Mobile phone number as String
	 */
	private String mobile;

	/**
	 * Home phone number as String
	 */
	private String phoneHome;

	/**
	 * The URL of the home page as String
	 */
	private String homepage;


	/**
	 * Constructs a new <CODE>DContactInfo</CODE> instance.
	 */
	public DContactInfo()
	{
	}

	/**
	 * Sets the e-mail address as String.
	 *
	 * @param eMail
	 * 			the e-mail address of this contact information.
	 */
	public void setEMail(String eMail)
	{
		// No format check is done, so any string, including null, is stored. Both codecs write
		// this property as element "email" (lowercase), not "eMail". Renaming an element requires
		// changing DContactInfoXMLCodec and DContactInfoSAXCodec together.
		this.eMail = eMail;
	}

	/**
	 * Returns the e-mail address as String.
	 *
	 * @return the e-mail address of this contact information.
	 */
	public String getEMail()
	{
		return eMail;
	}

	/**
	 * Sets the business phone number as String.
	 *
	 * @param phoneBusiness
	 * 			the business phone number of this contact information.
	 */
	public void setPhoneBusiness(String phoneBusiness)
	{
		// This is encoded as "phone-business". Element names are matched exactly in both codecs,
		// so it is never confused with "phone-business-direct".
		this.phoneBusiness = phoneBusiness;
	}

	/**
	 * Returns the business phone number as String.
	 *
	 * @return the business phone number of this contact information.
	 */
	public String getPhoneBusiness()
	{
		return phoneBusiness;
	}

	
	/**
	 * Sets the second (direct) business phone number as String.
	 *
	 * @param phoneBusinessDirect
	 * 			the (direct) business phone number of this contact information.
	 */
	public void setPhoneBusinessDirect(String phoneBusinessDirect)
	{
		// This is encoded as element "phone-business-direct".
		this.phoneBusinessDirect = phoneBusinessDirect;
	}

	/**Returns the (direct) business phone number as String.
	 *
	 * @return the second (direct) business phone number of this contact information.
	 */
	public String getPhoneBusinessDirect()
	{
		return phoneBusinessDirect;
	}

	
	/**
	 * Sets the business fax number of this contact information.
	 *
	 * @param fax
	 * 			the business fax number of this contact information.
	 */
	public void setFax(String fax)
	{
		this.fax = fax;
	}
	
	/**
	 * Returns the business fax number of this contact information.
	 *
	 * @return the business fax number of this contact information.
	 */
	public String getFax()
	{
		return fax;
	}

	/**
	 * Set the mobile (handy) phone number as String.
	 *
	 * @param mobile
	 * 			the mobile phone number of this contact information.
	 */
	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	/**
	 * Returns the mobile (handy) phone number as String.
	 *
	 * @return the mobile phone number of this contact information.
	 */
	public String getMobile()
	{
		return mobile;
	}

	/**
	 * Sets home phone number as String.
	 *
	 * @param phoneHome
	 * 			the home phone number of this contact information.
	 */
	public void setPhoneHome(String phoneHome)
	{
		this.phoneHome = phoneHome;
	}

	/**
	 * Returns home phone number as String.
	 *
	 * @return the home phone number of this contact information.
	 */
	public String getPhoneHome()
	{
		return phoneHome;
	}

	/**
	 * Sets the URL of the home page as String.
	 *
	 * @param homepage
	 * 			the URL of the home page of this contact information.
	 */
	public void setHomepage(String homepage)
	{
		// The value is kept as a plain string and never parsed as a URL, so malformed values pass
		// through the codecs unchanged.
		this.homepage = homepage;
	}

	/**
	 * Returns the URL of the home page as String.
	 *
	 * @return the URL of the home page of this contact information.
	 */
	public String getHomepage()
	{
		return homepage;
	}
}
