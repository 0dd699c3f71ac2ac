package com.cyrinor.beehive.core.capi.profile;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

import java.util.Date;

/**
 *	Container for private data of a user or for
 *	company data of an organisational unit.
 */
public interface DataSheet extends ExtensibleObject
{
	/**
	 *	Returns the anniversary date.
	 *
	 * 	@return		Anniversary of user as string
	 */
    String getAnniversary();

	/**
	 * 	Sets the anniversary date.
	 *
	 * 	@param anniversary		Anniversary of user.
	 */
    void setAnniversary(String anniversary);

	/**
	 * Return birthday of user or contact.
	 *
	 * @return		Birthday of user or contact.
	 */
    String getBirthday();

	/**
	 * Defines birthday of user or contact.
	 *
	 * @param birthday			Birthday of user or contact.
	 */
    void setBirthday(String birthday);

	/**
	 * 	Returns the Birthday date of the user who owns this data sheet.
	 */
    Date getBirthdayDate();

	/**
	 * 	Sets the Birthday date.
	 */
    void setBirthdayDate(Date birthdayDate);

	/**
	 * Return the company name.
     *
	 * @return		Company name.
	 */
    String getCompanyName();

	/**
	 * Sets the company name.
	 * @param companyName		Company name.
	 */
    void setCompanyName(String companyName);


	/**
	 * Get the phonetical for the company name for an optimized alphabetical list sorting.
	 */
    String getCompanyNameTranscription();

	/**
	 * sets the phonetical for the company name for an optimized alphabetical list sorting.
	 */
    void setCompanyNameTranscription(String lastName);

    /**
	 *	Returns the user or contact comment.
     *
	 *	@return		User or contact comment.
     */
    String getDescription();

	/**
	 * Set comment of user or contact.
	 *
	 * @param description	Comment of user or contact.
	 */
    void setDescription(String description);

	/**
	 *	Return the first last name.
     *
	 *	@return		First last name.
     */
    String getFirstLastName();

	/**
	 * Sets the first last name.
     *
	 * @param firstLastName		First last name.
     */
    void setFirstLastName(String firstLastName);

	/**
	 *	Return the first name.
     *
	 *	@return		First name.
	 */
    String getFirstName();

	/**
	 *	Sets the first name.
     *
	 *	@param		firstName	First name.
     */
    void setFirstName(String firstName);


	/**
	 * Get the first name in phonetics.
	 */
    String getFirstNameTranscription();

	/**
	 * sets the first name in phonetics (used for alphabetical sorting of user lists).
	 */
    void setFirstNameTranscription(String firstName);

	/**
     * Gets the user's or contact's gender.
     *
     * @return      user's or contact's gender.
     */
    String getGender();

    /**
     * Sets the user's or contact's gender.
     *
     * @param       gender			User's or contact's gender.
     */
    void setGender(String gender);

    /**
     * Gets the user's or contact's hobbies.
      *
     * @return      user's or contact's hobbies.
     */
    String getHobbies();

    /**
     * Sets the user's or contact's hobbies.
     *
     * @param       hobbies				User's or contact's hobbies.
     */
    void setHobbies(String hobbies);

	/**
     * Get the honorific prefix.
     *
     * @return honorific prefix.
     */
    String getHonorific();

	/**
	 * sets the honorific prefix.
     *
	 * @param honorific
	 */
    void setHonorific(String honorific);

	/**
	 *	Returns job title of user or contact.
     *
	 *	@return		Job title of user or contact.
     */
    String getJobTitle();

	/**
	 * 	Sets the job title.
     *
	 * 	@param		jobTitle	Job title.
     */
    void setJobTitle(String jobTitle);

	/**
     * 	Returns the keywords.
     *
     * 	@return			Keywords.
     */
    String getKeywords();

	/**
     * 	Sets the keywords.
     *
     * 	@param			keywords	Keywords.
     */
    void setKeywords(String keywords);

	/** Get the last name.
     *
     * @return last name
     */
    String getLastName();

	/**
	 * sets the last name.
	 * @param lastName
	 */
    void setLastName(String lastName);

	/**
	 * Get the last name in phonetics for alphabetical sorting of lists with addresses.
	 */
    String getLastNameTranscription();

	/**
	 * sets the last name in phonetics (used for alphabetical sorting of user lists).
	 */
    void setLastNameTranscription(String lastName);

	/**
	 * Return the nickname of the user or contact.
	 *
	 * @return		Nickname of the user or contact.
	 */
    String getNickName();

	/**
	 * Set nickname of user or contact.
     *
	 * @param nickName			Nickname of user or contact.
	 */
    void setNickName(String nickName);

	/**
	 * Return the default locale for this user.
     *
	 * @return		Default locale for this user.
     */
    String getPreferredLocale();

	/**
	 * Set the default locale for this user.
     *
	 * @param locale			Default locale for this user.
     */
    void setPreferredLocale(String locale);

 	/**
 	 *  Return the preferred language for this user.
 	 * @return the preferred language
 	 */
 	String getPreferredLanguage();

    /**
     * Set the preferred language for this user.
     *
     * @param preferredLanguage
     */
 	void setPreferredLanguage(String preferredLanguage);


    /**
	 * Return the default currency for this user.
     *
	 * @return		Default currency for this user.
     */
    String getPreferredCurrency();

	/**
	 * Set the default currency for this user.
     *
	 * @param preferredCurrency			Default currency for this user.
     */
    void setPreferredCurrency(String preferredCurrency);

	/**
	 * Gets the preferredTimeZone for this user.
     *
	 * @return		PreferredTimeZone for this user
     */
	String getPreferredTimeZoneID();

	/**
	 * Sets the preferredTimeZone for this user.
     *
	 * @param		preferredTimeZoneID	 The preferredTimeZone for this user
     */
	void setPreferredTimeZoneID(String preferredTimeZoneID);

	/**
     * Get the user's or contact's profession.
     *
     * @return user's or contact's profession.
     */
    String getProfession();

    /**
     * Sets the user's or contact's profession.
     *
     * @param       profession	user's or contact's profession.
     */
    void setProfession(String profession);

    /** Gets the second last name.
     *
     * @return second last name
     */
    String getSecondLastName();

	/**
	 * sets the second last name.
     *
	 * @param lastName
	 */
    void setSecondLastName(String lastName);

	/**
	 * Return the second name.
     *
	 * @return		Second name.
	 */
    String getSecondName();

	/**
	 * Set second name.
     *
	 * @param secondName		Second name.
	 */

    void setSecondName(String secondName);
	/**
	 * Get the user or contact suffix.
     *
	 * @return		Suffix
	 */
    String getSuffix();

	/**
	 * sets the user or contact suffix.
     *
	 * @param suffix
	 */
    void setSuffix(String suffix);

	/**
	 * Return the user's or contact's title.
     *
	 * @return		Title.
	 */
    String getTitle();

    /**
	 * Set title of user or contact.
     *
	 * @param title	of user or contact.
	 */
    void setTitle(String title);

    /**
     * Gets confirmation information of datasheet.
     *
	 * @return	confirmation information of datasheet.
     */
    int getConfirmation();

    /**
	 * Sets confirmation information of datasheet.
     *
     * @param confirmation		Confirmation information of datasheet.
     */
    void setConfirmation(int confirmation);

    /**
     * Gets the Mail Confirmation of the user.
     *
     * @return      true if MailConfirmation is set, false otherwise.
     */
    boolean isMailConfirmation();

    /**
     * Sets the MailConfirmation field
     *
     * @param isMailConfirmed		Flag indicating if confirmed.
     */
    void setMailConfirmation(boolean isMailConfirmed);

    /**
     * Gets the Fax Confirmation of the user.
     *
     * @return      true if FaxConfirmation is set, false otherwise.
     */
    boolean isFaxConfirmation();

    /**
     * Sets the FaxConfirmation field
     *
     * @param isFaxConfirmed		Flag indicating if confirmed.
     */
    void setFaxConfirmation(boolean isFaxConfirmed);

    /**
     * Get the external business partner id.
	 *
     * @return  business partner id
     */
    String getBusinessPartnerNo();

	/**
	 * This method sets the external business partner id
     *
	 * @param bon
	 */
    void setBusinessPartnerNo(String bon);

    /**
	 * Get creationDate
     * @return the creation date
     */
    Date getCreationDate();

	/**
	 * sets creationDate
	 * @param date
     *
	 */
    void setCreationDate(Date date);

	/**
	 * Return the  department of the user or contact.
	 *
	 * @return		Department of the user or contact.
	 */
    String getDepartment();

	/**
	 * Set department attribute of user or contact.
	 * @param department		Department attribute of user or contact.
	 */
    void setDepartment(String department);

	/**
     * Return the phone home attribute.
	 *
	 * @return		Phone home attribute.
	 */
    String getPhoneHome();

	/**
	 * Set the phone home attribute.
	 *
	 * @param phoneHome			Phone home attribute.
	 */
    void setPhoneHome(String phoneHome);

	/**
     * Return the business phone.
	 *
	 * @return		Business phone.
	 */
    String getPhoneBusiness();

	/**
	 * Set the business phone number.
     *
	 * @param phoneBusiness		Business phone number.
     */
    void setPhoneBusiness(String phoneBusiness);

	/**
     * Return the mobile phone.
     *
	 * @return		Mobile phone.
     */
    String getPhoneMobile();

	/**
	 * Set the mobile phone number.
     *
	 * @param phoneMobile		Mobile phone number.
     */
    void setPhoneMobile(String phoneMobile);

	/**
     * Return the fax number.
     *
	 * @return		Fax number.
	 */
    String getFax();

	/**
	 * Set the fax number.
	 *
	 * @param fax				Fax number.
     */
    void setFax(String fax);

	/**
	 * Return the email.
     *
	 * @return		Email.
     */
    String getEmail();

	/**
	 * Set the email.
	 *
	 * @param email				Email.
     */
    void setEmail(String email);

	/**
     * Get the preferred invoice to address uuid
     *
     * @return preferred invoice to address uuid
     */
    String getPreferredInvoiceToAddressURN();

	/**
     * Sets the preferred invoice to address uuid
     *
     * @param uuid	The preferred invoice to address uuid
     */
    void setPreferredInvoiceToAddressURN(String uuid);

	/**
     * Get the preferred ship to address uuid
     *
     * @return The preferred ship to address uuid
     */
    String getPreferredShipToAddressURN();

	/**
     * Sets the preferred ship to address uuid
     *
     * @param uuid	The preferred ship to address uuid
     */
    void setPreferredShipToAddressURN(String uuid);
}
