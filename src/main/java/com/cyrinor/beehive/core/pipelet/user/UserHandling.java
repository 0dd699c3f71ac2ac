/*
 * Shared base for pipelets that register and edit users. It reads submitted form values from the
 * PipelineDictionary and writes them onto a user's credentials, data sheet and default address
 * through the injected UserMgr and ProfileMgr. The validating and updating methods report failure
 * by returning false or null after storing a message code under the ERROR_User key, so callers
 * check the return value and then read that key. Validation only reads the dictionary and
 * managers, while the set and update methods change stored objects and stop at the first failure.
 * One method copies an address the other way, into form values, and another delegates session
 * locale changes to a handler.
 */
package com.cyrinor.beehive.core.pipelet.user;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.AddressBook;
import com.cyrinor.beehive.core.capi.profile.Credentials;
import com.cyrinor.beehive.core.capi.profile.DataSheet;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.user.AuthenticationException;
import com.cyrinor.beehive.core.capi.user.PasswordValidationResult;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.rapi.common.DAddress;
import com.cyrinor.beehive.core.rapi.common.DContactInfo;
import com.cyrinor.beehive.core.rapi.common.DPostalAddress;

import java.util.Date;

/**
 * Abstract, so only subclasses run; they inherit the injected managers, the error helpers and all
 * form key constants.
 */
public abstract class UserHandling extends Pipelet
{
	/**
	 * Filled by field injection; every credential method checks logins and passwords through it.
	 */
	@Deprecated
	@Inject
	protected UserMgr userMgr;

	/**
	 * Filled by field injection; the set and update methods each start from profileMgr.getProfile
	 * and treat a null profile as failure.
	 */
	@Deprecated
	@Inject
	protected ProfileMgr 	profileMgr;

	/**
	 * Dictionary key under which failure codes such as LoginNotValid or PasswordError are stored;
	 * setErrorMessage writes it and callers read it after a false or null result.
	 */
	protected static final String ERROR_MESSAGE = "ERROR_User";
	protected static final String LOGIN_FORM_NAME = "Login";
	protected static final String PASSWORD_FORM_NAME = "Password";
	protected static final String OLD_PASSWORD_FORM_NAME = "OldPassword";
	protected static final String PASSWORD_CONFIRMATION_FORM_NAME = "PasswordConfirmation";
	protected static final String LOCALE_ID_FORM_NAME = "LocaleID";
	protected static final String PASSWORD_REMINDER = "PasswordReminder";
	/**
	 * The same Email value feeds three places: the data sheet email, the credentials' reminder
	 * email and, through ADDRESS_EMAIL_FORM_NAME with equal text, the default address email.
	 */
	protected static final String EMAIL_FORM_NAME = "Email";
	protected static final String REGISTRATION_DOMAIN_FORM_NAME = "RegistrationDomain";
	protected static final String CHANGE_PASSWORD_FORM_NAME = "ChangePassword";

	protected static final String TITLE_FORM_NAME 						= "Title";
	protected static final String FIRST_NAME_FORM_NAME 					= "FirstName";
	protected static final String SECOND_NAME_FORM_NAME					= "SecondName";
	protected static final String LAST_NAME_FORM_NAME 					= "LastName";
	protected static final String SECONDLAST_NAME_FORM_NAME				= "SecondLastName";
	protected static final String COMPANY_FORM_NAME 					= "Company";
	protected static final String DESCRIPTION_FORM_NAME 				= "Description";
	protected static final String NICK_NAME_FORM_NAME                   = "NickName";
	protected static final String BIRTHDAY_FORM_NAME 					= "Birthday";
	/**
	 * BirthdayDate is read as a Date object with plain get, not as a form string; Birthday is the
	 * text form.
	 */
	protected static final String BIRTHDAY_DATE_FORM_NAME 				= "BirthdayDate";
	protected static final String GENDER_FORM_NAME 						= "Gender";
	protected static final String HONORIFIC_FORM_NAME 					= "Honorific";
	protected static final String JOBTITLE_FORM_NAME 					= "JobTitle";
	protected static final String SUFFIX_FORM_NAME 						= "Suffix";
	protected static final String FIRST_NAME_TRANSCRIPTION_FORM_NAME 	= "FirstNameTranscription";
	protected static final String LAST_NAME_TRANSCRIPTION_FORM_NAME 	= "LastNameTranscription";
	protected static final String COMPANY_TRANSCRIPTION_FORM_NAME 		= "CompanyTranscription";
	protected static final String STREET_TRANSCRIPTION_FORM_NAME 		= "StreetTranscription";
	protected static final String CONFIRM_MAIL_FORM_NAME 				= "ConfirmMail";
	protected static final String CONFIRM_FAX_FORM_NAME 				= "ConfirmFax";

	protected static final String ADDRESSNR_FORM_NAME					= "AddressNr";
	protected static final String STREET_FORM_NAME						= "Street";
	protected static final String STREET2_FORM_NAME 					= "Street2";
	protected static final String STREET3_FORM_NAME 					= "Street3";
	protected static final String CITY_FORM_NAME 						= "City";
	protected static final String STATE_FORM_NAME						= "State";
	protected static final String POSTALCODE_FORM_NAME					= "PostalCode";
	protected static final String POSTBOX_FORM_NAME 					= "PostBox";

	protected static final String PROVINCE_FORM_NAME					= "Province";
	protected static final String PREFECTURE_FORM_NAME					= "Prefecture";
	protected static final String COUNTY_FORM_NAME						= "County";
	protected static final String REGION_FORM_NAME 						= "Region";

	protected static final String COUNTRY_CODE_FORM_NAME            	= "CountryCode";
	protected static final String COMPANY_NAME2_FORM_NAME				= "CompanyName2";

	protected static final String PHONEBUSINESS_FORM_NAME				= "PhoneBusiness";
	protected static final String PHONEBUSINESSDIRECT_FORM_NAME 	    = "PhoneBusinessDirect";
	protected static final String PHONEHOME_FORM_NAME					= "PhoneHome";
	protected static final String FAX_FORM_NAME							= "Fax";
	protected static final String ADDRESS_EMAIL_FORM_NAME				= "Email";
	protected static final String MOBILE_FORM_NAME						= "Mobile";

	protected static final String HOMEPAGE_FORM_NAME                    = "Homepage";

	/**
	 * A null message clears the key rather than storing null, so setErrorMessage(null, dictionary)
	 * resets a previous error.
	 */
	public void setErrorMessage(String message, PipelineDictionary dictionary)
		{
		if (message != null)
			{
				dictionary.put(ERROR_MESSAGE, message);
			}
		else
			{
				dictionary.remove(ERROR_MESSAGE);
			}
		}

	/**
	 * Checks the key through getFormValue before removing it; when that lookup yields null the
	 * dictionary is left untouched.
	 */
	public void unsetErrorMessage(PipelineDictionary dictionary)
		{
		if (dictionary.getFormValue(ERROR_MESSAGE) != null)
			{
				dictionary.remove(ERROR_MESSAGE);
			}
		}

	/**
	 * Finds the profile and its credentials, sets the password without an old-password check, then
	 * stores the trimmed reminder text and reminder email. A missing profile or credentials gives
	 * UserProfileNotFound and a rejected password gives PasswordError; both return before the
	 * reminder fields change.
	 */
	protected boolean setProfileCredentialsAttributes(User user, PipelineDictionary dictionary)
		throws SystemException
		{
		Profile profile = profileMgr.getProfile(user);

		if (profile == null)
			{
				setErrorMessage("UserProfileNotFound", dictionary);
				return false;
			}

		Credentials credentials = profile.getCredentials();

		if (credentials == null)
			{
				setErrorMessage("UserProfileNotFound", dictionary);
				return false;
			}

		String password = dictionary.getFormValue(PASSWORD_FORM_NAME);

		// Read before the password is set but applied only after setPassword succeeds.
		String reminderEmail = dictionary.getFormValue(EMAIL_FORM_NAME);

		try
			{
				// a new user has no password yet, so there is no old one to check
				userMgr.setPassword(user, password);
			}
		catch (AuthenticationException authEx)
			{
				setErrorMessage("PasswordError", dictionary);
				return false;
			}

		String passwordReminder = dictionary.getFormValue(PASSWORD_REMINDER);

		if (passwordReminder != null)
			{
				credentials.setPasswordReminder(passwordReminder.trim());
			}

		if (reminderEmail != null)
			{
				credentials.setReminderEmail(reminderEmail.trim());
			}

		// Returns true even when neither reminder field was submitted.
		return true;
		}

	/**
	 * Runs checks in a fixed order and reports only the first failure: missing login, password,
	 * confirmation, then login acceptability, password rules, confirmation match, and finally
	 * whether the login is taken in the domain. Example: an acceptable login with password "x1"
	 * that passes the rules and confirmation "x2" stops at
	 * PasswordConfirmationDoesNotMatchWithPassword without the duplicate-login lookup. Nothing is
	 * written except the error key and, on a rule failure, ViolatedRuleDescription.
	 */
	protected boolean validateProfileCredentialsAttributes(Domain domain, PipelineDictionary dictionary)
		throws SystemException
		{
		String login               = dictionary.getFormValue(LOGIN_FORM_NAME);
		String password            = dictionary.getFormValue(PASSWORD_FORM_NAME);
		String passwordconfirmation = dictionary.getFormValue(PASSWORD_CONFIRMATION_FORM_NAME);

		if (login == null)
			{
				setErrorMessage("LoginNotSpecified", dictionary);
				return false;
			}

		if (password == null)
			{
				setErrorMessage("PasswordNotSpecified", dictionary);
				return false;
			}

		if (passwordconfirmation == null)
			{
				setErrorMessage("PasswordConfirmationNotSpecified", dictionary);
				return false;
			}

		// Checked before the password rules, so a bad login is reported even when the password
		// would also fail.
		if (!userMgr.isAcceptableLogin(login, domain))
			{
				setErrorMessage("LoginNotValid", dictionary);
				return false;
			}

		PasswordValidationResult result = userMgr.validatePassword(password, login, domain);
		if (!result.isValid())
			{
				setErrorMessage("PasswordNotValid", dictionary);
				// The manager's description of the broken rule is exposed alongside the
				// PasswordNotValid code.
				dictionary.put("ViolatedRuleDescription", result.getViolatedRuleDescription());
				return false;
			}

		if (!password.equals(passwordconfirmation))
			{
				setErrorMessage("PasswordConfirmationDoesNotMatchWithPassword", dictionary);
				return false;
			}

		// Done last, so a taken login is reported only when every other check passes; any non-null
		// lookup counts as in use.
		if (userMgr.getUserByLogin(login, domain) != null)
			{
				setErrorMessage("LoginAlreadyInUse", dictionary);
				return false;
			}

		return true;
		}

	/**
	 * Edits existing credentials. The password changes only when both OldPassword and Password are
	 * present; otherwise that part is skipped and only the reminder fields are applied. When it
	 * runs, the new password is checked against the rules, then against the confirmation, then set
	 * with the old password handed to the manager, which may reject it with PasswordError.
	 */
	protected boolean updateProfileCredentialsAttributes(User user, PipelineDictionary dictionary)
		throws SystemException
		{
		Profile profile = profileMgr.getProfile(user);

		if (profile == null)
			{
				setErrorMessage("UserProfileNotFound", dictionary);
				return false;
			}

		Credentials credentials = profile.getCredentials();

		if (credentials == null)
			{
				setErrorMessage("UserProfileNotFound", dictionary);
				return false;
			}

		String oldPassword         = dictionary.getFormValue(OLD_PASSWORD_FORM_NAME);
		String newPassword         = dictionary.getFormValue(PASSWORD_FORM_NAME);
		String newPasswordConf     = dictionary.getFormValue(PASSWORD_CONFIRMATION_FORM_NAME);

		if ((oldPassword != null) && (newPassword != null))
			{
				// Uses the stored login and the profile's domain, so a submitted Login form value
				// does not affect this check.
				PasswordValidationResult result = userMgr.validatePassword(newPassword, credentials.getLogin(), profile.getDomain());

				if (!result.isValid())
					{
						setErrorMessage("PasswordNotValid", dictionary);
						dictionary.put("ViolatedRuleDescription", result.getViolatedRuleDescription());
						return false;
					}

				// A missing confirmation fails here too, because equals(null) is false.
				if (!newPassword.equals(newPasswordConf))
					{
						setErrorMessage("PasswordConfirmationDoesNotMatchWithPassword", dictionary);
						return false;
					}

				try
					{
						userMgr.setPassword(user, oldPassword, newPassword);
					}
				catch (AuthenticationException authEx)
					{
						setErrorMessage("PasswordError", dictionary);
						return false;
					}
			}

		// Reached on both paths, with or without a password change; an empty string is stored as
		// empty, not ignored.
		String passwordReminder = dictionary.getFormValue(PASSWORD_REMINDER);

		if (passwordReminder != null)
			{
				credentials.setPasswordReminder(passwordReminder.trim());
			}

		String reminderEmail = dictionary.getFormValue(EMAIL_FORM_NAME);

		if (reminderEmail != null)
			{
				credentials.setReminderEmail(reminderEmail.trim());
			}
		return true;
		}

	/**
	 * Copies each present form value onto the profile's data sheet; an absent key leaves the sheet
	 * value as it was, while an empty value overwrites it. Most strings are trimmed; Birthday,
	 * Description, NickName and Gender are read with plain get, cast to String and stored
	 * untrimmed, and LocaleID is stored untrimmed too. Unless UpdateDefaultAddress says false, the
	 * same values are then copied to the default address. Returns false only when the profile is
	 * missing.
	 */
	protected boolean setProfileAttributes(User user, PipelineDictionary dictionary)
		throws SystemException
		{
		Profile profile = profileMgr.getProfile(user);

		if (profile == null)
			{
				setErrorMessage("UserProfileNotFound", dictionary);
				return false;
			}

		// Used without a null check below, so the profile is expected to carry a data sheet.
		DataSheet dataSheet = profile.getDataSheet();
		String stringValue = null;

		stringValue = dictionary.getFormValue(TITLE_FORM_NAME);
		if (stringValue != null)
			{
				dataSheet.setTitle(stringValue.trim());
			}
		stringValue = dictionary.getFormValue(FIRST_NAME_FORM_NAME);
		if (stringValue != null)
			{
				dataSheet.setFirstName(stringValue.trim());
			}
		stringValue = dictionary.getFormValue(SECOND_NAME_FORM_NAME);
		if (stringValue != null)
			{
			   dataSheet.setSecondName(stringValue.trim());
			}
		stringValue = dictionary.getFormValue(LAST_NAME_FORM_NAME);
		if (stringValue != null)
			{
				dataSheet.setLastName(stringValue.trim());
			}
		stringValue = dictionary.getFormValue(SECONDLAST_NAME_FORM_NAME);
		if (stringValue != null)
			{
				dataSheet.setSecondLastName(stringValue.trim());
			}
		stringValue = dictionary.getFormValue(COMPANY_FORM_NAME);
		if (stringValue != null)
			{
				dataSheet.setCompanyName(stringValue.trim());
			}
		stringValue = dictionary.getFormValue(EMAIL_FORM_NAME);
		if (stringValue != null)
			{
				dataSheet.setEmail(stringValue.trim());
			}
		stringValue = dictionary.getFormValue(HONORIFIC_FORM_NAME);
		if (stringValue != null)
			{
				dataSheet.setHonorific(stringValue.trim());
			}
		stringValue = dictionary.getFormValue(JOBTITLE_FORM_NAME);
		if (stringValue != null)
			{
				dataSheet.setJobTitle(stringValue.trim());
			}
		stringValue = dictionary.getFormValue(SUFFIX_FORM_NAME);
		if (stringValue != null)
			{
				dataSheet.setSuffix(stringValue.trim());
			}

		Date birthdayDate = (Date)dictionary.get(BIRTHDAY_DATE_FORM_NAME);
		if (birthdayDate != null)
			{
				dataSheet.setBirthdayDate(birthdayDate);
			}

		// Runs after BirthdayDate, so an empty Birthday clears the date even when BirthdayDate was
		// supplied in the same request.
		stringValue = (String)dictionary.get(BIRTHDAY_FORM_NAME);
		if (stringValue != null)
			{
				dataSheet.setBirthday(stringValue);

				if (stringValue.equals(""))
					{
						dataSheet.setBirthdayDate(null);
					}
			}
		stringValue = (String)dictionary.get(DESCRIPTION_FORM_NAME);
		if (stringValue != null)
			{
				dataSheet.setDescription(stringValue);
			}
		stringValue = (String)dictionary.get(NICK_NAME_FORM_NAME);
		if (stringValue != null)
			{
				dataSheet.setNickName(stringValue);
			}
		stringValue = (String)dictionary.get(GENDER_FORM_NAME);
		if (stringValue != null)
			{
				dataSheet.setGender(stringValue);
			}

		stringValue = dictionary.getFormValue(FIRST_NAME_TRANSCRIPTION_FORM_NAME);
		if (stringValue != null)
			{
				dataSheet.setFirstNameTranscription(stringValue.trim());
			}

		stringValue = dictionary.getFormValue(LAST_NAME_TRANSCRIPTION_FORM_NAME);
		if (stringValue != null)
			{
				dataSheet.setLastNameTranscription(stringValue.trim());
			}

		stringValue = dictionary.getFormValue(COMPANY_TRANSCRIPTION_FORM_NAME);
		if (stringValue != null)
			{
				dataSheet.setCompanyNameTranscription(stringValue.trim());
			}

		// Presence of the key, not its value, decides whether the flag is written. Boolean.valueOf
		// yields true only for "true" in any case, so "yes", "1" or a null value store false.
		Boolean mconfirm = null;
		if (dictionary.containsKey(CONFIRM_MAIL_FORM_NAME))
			{
				mconfirm = Boolean.valueOf(dictionary.getFormValue(CONFIRM_MAIL_FORM_NAME));
			}

		Boolean fconfirm = null;
		if (dictionary.containsKey(CONFIRM_FAX_FORM_NAME))
			{
				fconfirm = Boolean.valueOf(dictionary.getFormValue(CONFIRM_FAX_FORM_NAME));
			}

		if (mconfirm != null)
			{
				dataSheet.setMailConfirmation(mconfirm);
			}

		if (fconfirm != null)
			{
				dataSheet.setFaxConfirmation(fconfirm);
			}

		String preferredLocaleID = dictionary.getFormValue(LOCALE_ID_FORM_NAME);
		if (preferredLocaleID != null)
			{
				dataSheet.setPreferredLocale(preferredLocaleID);
			}

		stringValue = dictionary.getFormValue(PHONEBUSINESS_FORM_NAME);
		if (stringValue != null)
			{
				dataSheet.setPhoneBusiness(stringValue.trim());
			}

		stringValue = dictionary.getFormValue(PHONEHOME_FORM_NAME);
		if (stringValue != null)
			{
				dataSheet.setPhoneHome(stringValue.trim());
			}

		stringValue = dictionary.getFormValue(FAX_FORM_NAME);
		if (stringValue != null)
			{
				dataSheet.setFax(stringValue.trim());
			}

		stringValue = dictionary.getFormValue(MOBILE_FORM_NAME);
		if (stringValue != null)
			{
				dataSheet.setPhoneMobile(stringValue.trim());
			}

		// Any value other than "false", in any case, including no value at all, lets the default
		// address be updated; a profile with no default address is skipped without error.
		String updateDefaultAddress = (String) dictionary.get("UpdateDefaultAddress");

		if (!"false".equalsIgnoreCase(updateDefaultAddress))
			{
				AddressBook addressBook  = profile.getAddressBook();
				Address address = addressBook.getDefaultAddress();

				if (address != null)
					{
						updateAddress(address, dictionary);
					}
			}
		// Reached whenever the profile exists; no field value is validated here.
		return true;
   		}

	/**
	 * Turns a CreateException into a null result plus ProfileCreationFailed instead of an
	 * exception; a SystemException still propagates to the caller.
	 */
	protected Profile createUserProfile(User user, Domain domain, PipelineDictionary dictionary)
		throws SystemException
		{
		Profile profile;

		try
			{
				profile = profileMgr.createProfile(user, domain);
			}
		catch (CreateException ex)
			{
				setErrorMessage("ProfileCreationFailed", dictionary);
				return null;
			}

		return profile;
		}

	/**
	 * Creates credentials under the submitted login. A missing login and a failed creation both
	 * return null with the same ProfileCreationFailed code, so the message alone does not tell
	 * them apart.
	 */
	protected Credentials createUserCredentials(User user, PipelineDictionary dictionary)
		throws SystemException
		{
		String login = dictionary.getFormValue(LOGIN_FORM_NAME);

		if (login == null)
			{
				setErrorMessage("ProfileCreationFailed", dictionary);
				return null;
			}

		Credentials credentials;
		try
			{
				credentials = profileMgr.createUserCredentials(user, login);
			}
		catch (CreateException ex)
			{
				setErrorMessage("ProfileCreationFailed", dictionary);
				return null;
			}

		return credentials;
		}

	/**
	 * Overwrites each address field whose form key is present, trimmed, and leaves the others; it
	 * never clears a field whose key is absent. Beyond the name fields shared with the data sheet
	 * copy, it also takes street lines, city, state, postal and country codes, regional fields,
	 * the direct business phone and the homepage.
	 */
	protected void updateAddress(Address address, PipelineDictionary dictionary)
		throws SystemException
		 {
		 	String stringValue = null;

			stringValue = dictionary.getFormValue(TITLE_FORM_NAME);
			if (stringValue != null)
				{
					address.setTitle(stringValue.trim());
				}
			stringValue = dictionary.getFormValue(FIRST_NAME_FORM_NAME);
			if (stringValue != null)
				{
					address.setFirstName(stringValue.trim());
				}
			stringValue = dictionary.getFormValue(SECOND_NAME_FORM_NAME);
			if (stringValue != null)
				{
				  address.setSecondName(stringValue.trim());
				}
			stringValue = dictionary.getFormValue(LAST_NAME_FORM_NAME);
			if (stringValue != null)
				{
					address.setLastName(stringValue.trim());
				}
			stringValue = dictionary.getFormValue(SECONDLAST_NAME_FORM_NAME);
			if (stringValue != null)
				{
					address.setSecondLastName(stringValue.trim());
				}
			stringValue = dictionary.getFormValue(COMPANY_FORM_NAME);
			if (stringValue != null)
				{
					address.setCompanyName(stringValue.trim());
				}
			stringValue = dictionary.getFormValue(HONORIFIC_FORM_NAME);
			if (stringValue != null)
				{
					address.setHonorific(stringValue.trim());
				}
			stringValue = dictionary.getFormValue(JOBTITLE_FORM_NAME);
			if (stringValue != null)
				{
					address.setJobTitle(stringValue.trim());
				}
			stringValue = dictionary.getFormValue(SUFFIX_FORM_NAME);
			if (stringValue != null)
				{
					address.setSuffix(stringValue.trim());
				}
			stringValue = dictionary.getFormValue(FIRST_NAME_TRANSCRIPTION_FORM_NAME);
			if (stringValue != null)
				{
					address.setFirstNameTranscription(stringValue.trim());
				}
			stringValue = dictionary.getFormValue(LAST_NAME_TRANSCRIPTION_FORM_NAME);
			if (stringValue != null)
				{
					address.setLastNameTranscription(stringValue.trim());
				}
			stringValue = dictionary.getFormValue(COMPANY_TRANSCRIPTION_FORM_NAME);
			if (stringValue != null)
				{
					address.setCompanyNameTranscription(stringValue.trim());
				}

			stringValue = dictionary.getFormValue(STREET_TRANSCRIPTION_FORM_NAME);
			if (stringValue != null)
				{
					address.setStreetTranscription(stringValue.trim());
				}

			stringValue = dictionary.getFormValue(STREET_FORM_NAME);
			if (stringValue != null)
				{
					address.setStreet(stringValue.trim());
				}
			stringValue = dictionary.getFormValue(STREET2_FORM_NAME);
			if (stringValue != null)
				{
					address.setStreet2(stringValue.trim());
				}
			stringValue = dictionary.getFormValue(STREET3_FORM_NAME);
			if (stringValue != null)
				{
					address.setStreet3(stringValue.trim());
				}
			stringValue = dictionary.getFormValue(CITY_FORM_NAME);
			if (stringValue != null)
				{
					address.setCity(stringValue.trim());
				}

			stringValue = dictionary.getFormValue(STATE_FORM_NAME);
			if (stringValue != null)
				{
					address.setState(stringValue.trim());
				}

			stringValue = dictionary.getFormValue(POSTALCODE_FORM_NAME);
			if (stringValue != null)
				{
					address.setPostalCode(stringValue.trim());
				}

			stringValue = dictionary.getFormValue(COUNTRY_CODE_FORM_NAME);
			if (stringValue != null)
				{
					address.setCountryCode(stringValue.trim());
				}

			stringValue = dictionary.getFormValue(COMPANY_NAME2_FORM_NAME);
			if (stringValue != null)
				{
					address.setCompanyName2(stringValue.trim());
				}

			stringValue = dictionary.getFormValue(COUNTY_FORM_NAME);
			if (stringValue != null)
				{
					address.setCounty(stringValue.trim());
				}

			stringValue = dictionary.getFormValue(ADDRESSNR_FORM_NAME);
			if (stringValue != null)
				{
					address.setAddressNr(stringValue.trim());
				}

			stringValue = dictionary.getFormValue(POSTBOX_FORM_NAME);
			if (stringValue != null)
				{
					address.setPostBox(stringValue.trim());
				}

			stringValue = dictionary.getFormValue(PREFECTURE_FORM_NAME);
			if (stringValue != null)
				{
					address.setPrefecture(stringValue.trim());
				}

			stringValue = dictionary.getFormValue(PROVINCE_FORM_NAME);
			if (stringValue != null)
				{
					address.setProvince(stringValue.trim());
				}

			stringValue = dictionary.getFormValue(REGION_FORM_NAME);
			if (stringValue != null)
				{
					address.setRegion(stringValue.trim());
				}

			stringValue = dictionary.getFormValue(PHONEBUSINESS_FORM_NAME);
			if (stringValue != null)
				{
					address.setPhoneBusiness(stringValue.trim());
				}

			stringValue = dictionary.getFormValue(PHONEBUSINESSDIRECT_FORM_NAME);
			if (stringValue != null)
				{
					address.setPhoneBusinessDirect(stringValue.trim());
				}

			stringValue = dictionary.getFormValue(PHONEHOME_FORM_NAME);
			if (stringValue != null)
				{
					address.setPhoneHome(stringValue.trim());
				}

			stringValue = dictionary.getFormValue(FAX_FORM_NAME);
			if (stringValue != null)
				{
					address.setFax(stringValue.trim());
				}

			stringValue = dictionary.getFormValue(ADDRESS_EMAIL_FORM_NAME);
			if (stringValue != null)
				{
					address.setEMail(stringValue.trim());
				}

			stringValue = dictionary.getFormValue(MOBILE_FORM_NAME);
			if (stringValue != null)
				{
					address.setMobile(stringValue.trim());
				}

			stringValue = dictionary.getFormValue(HOMEPAGE_FORM_NAME);
			if (stringValue != null)
				{
					address.setHomepage(stringValue.trim());
				}
		}

	/**
	 * Copies an address into form values, the reverse of updateAddress. Only non-null values are
	 * written and none are trimmed, so existing form values survive where the address has gaps; a
	 * null contact or postal part skips that whole group. The contact email lands under Email, the
	 * key the profile and credential methods also read.
	 */
	@Deprecated
	public void updateFormValuesFromDAddress(DAddress address, PipelineDictionary dict)
		{
		if (address == null)
			{
				return;
			}
		// Either part may be null; each is checked before its group of values is copied.
		DContactInfo contact = address.getContactInfo();
		DPostalAddress postal = address.getPostalAddress();

		String lastname = address.getLastName();
		if (lastname != null)
			{
				dict.setFormValue(LAST_NAME_FORM_NAME, lastname);
			}

		String firstname = address.getFirstName();
		if (firstname != null)
			{
				dict.setFormValue(FIRST_NAME_FORM_NAME, firstname);
			}

		String title = address.getTitle();
		if (title != null)
			{
				dict.setFormValue(TITLE_FORM_NAME, title);
			}

		String company = address.getCompanyName();
		if (company != null)
			{
				dict.setFormValue(COMPANY_FORM_NAME, company);
			}

		if (contact != null)
			{
				String phoneBus = contact.getPhoneBusiness();
				if (phoneBus != null)
					{
						dict.setFormValue(PHONEBUSINESS_FORM_NAME, phoneBus);
					}

				String phoneBusDirect = contact.getPhoneBusinessDirect();
				if (phoneBusDirect != null)
					{
						dict.setFormValue(PHONEBUSINESSDIRECT_FORM_NAME, phoneBusDirect);
					}

				String phoneHome = contact.getPhoneHome();
				if (phoneHome != null)
					{
						dict.setFormValue(PHONEHOME_FORM_NAME, phoneHome);
					}

				String fax = contact.getFax();
				if (fax != null)
					{
						dict.setFormValue(FAX_FORM_NAME, fax);
					}

				String email = contact.getEMail();
				if (email != null)
					{
						dict.setFormValue(EMAIL_FORM_NAME, email);
					}

				String mobile = contact.getMobile();
				if (mobile != null)
					{
						dict.setFormValue(MOBILE_FORM_NAME, mobile);
					}

				String homepage = contact.getHomepage();
				if (homepage != null)
					{
						dict.setFormValue(HOMEPAGE_FORM_NAME, homepage);
					}
			}

		if (postal != null)
			{
				String person = postal.getPerson();
				String street = postal.getStreet();

				// A postal person name is merged into the first street line: person "A. Smith" and
				// street "Main St 1" give "A. Smith, Main St 1"; a person with no street gives
				// just the person; a street with no person stays as is. Street2 is copied
				// unchanged.
				String street2 = postal.getStreet2();
				if ((person != null) && (street != null))
					{
						street = (person + ", " + street);
					}
				else if (person != null)
					{
						street = person;
					}
				if (street != null)
					{
						dict.setFormValue(STREET_FORM_NAME, street);
					}
				if (street2 != null)
					{
						dict.setFormValue(STREET2_FORM_NAME, street2);
					}

				String city = postal.getCity();
				if (city != null)
					{
						dict.setFormValue(CITY_FORM_NAME, city);
					}

				String state = postal.getState();
				if (state != null)
					{
						dict.setFormValue(STATE_FORM_NAME, state);
					}

				String postalcode = postal.getPostalCode();
				if (postalcode != null)
					{
						dict.setFormValue(POSTALCODE_FORM_NAME, postalcode);
					}

				String countrycode = postal.getCountryCode();
				if (countrycode != null)
					{
						dict.setFormValue(COUNTRY_CODE_FORM_NAME, countrycode);
					}
			}
		}


	/**
	 * This function updates the preferred locale of the current user session
	 */
	public void updateSessionLocale(String localeID) throws SystemException
		{
			// The handler is created per call and passed to NamingMgr.injectMembers before update
			// is called with the locale ID; keep that order, and note the handler is not kept
			// after the call.
			SessionLocaleUpdateHandler handler = new SessionLocaleUpdateHandler();
			NamingMgr.injectMembers(handler);
			handler.update(localeID);
		}

}
