package com.cyrinor.beehive.core.internal.user.ldap;

/**
 * Constants for ldap properties.
 *
 */
@SuppressWarnings("all")
public class LDAPNames
{
	/** LDAP config key, default mapping. */
	public static final String PREFIX_DEFAULT = "default.";

	/** LDAP config key, address mapping. */
	public static final String PREFIX_ADDRESS = "address.";

	/** LDAP config key, credentials mapping. */
	public static final String PREFIX_CREDENTIALS = "credentials.";

	/** LDAP config key, custom mapping. */
	public static final String PREFIX_CUSTOM = "custom.";

	/** LDAP config key, datasheet mapping. */
	public static final String PREFIX_DATASHEET = "datasheet.";

	/** LDAP config key, usergroup mapping. */
	public static final String PREFIX_USERGROUP = "usergroup.";

	/** LDAP config key, default login. */
	public static final String CREDENTIALS_LOGIN =
		PREFIX_CREDENTIALS + "login";

	/** LDAP config key, default password. */
	public static final String CREDENTIALS_PASSWORD =
		PREFIX_CREDENTIALS + "password";

	/** LDAP config key, default password reminder. */
	public static final String CREDENTIALS_PASSWORDREMINDER =
		PREFIX_CREDENTIALS + "passwordReminder";

	/** LDAP config key, default password reminder eMail. */
	public static final String CREDENTIALS_REMINDEREMAIL =
		PREFIX_CREDENTIALS + "reminderEmail";

	/** LDAP config key, con1 anniversary. */
	public static final String DATASHEET_ANNIVERSARY =
		PREFIX_DATASHEET + "anniversary";

	/** LDAP config key, con1 birthday. */
	public static final String DATASHEET_BIRTHDAY =
		PREFIX_DATASHEET + "birthday";

	/** LDAP config key, con1 businesspartnerno. */
	public static final String DATASHEET_BUSINESSPARTNERNO =
		PREFIX_DATASHEET + "businessPartnerNo";

	/** LDAP config key, con1 businesspartnernoref. */
	public static final String DATASHEET_BUSINESSPARTNERNOREF =
		PREFIX_DATASHEET + "businessPartnerNoRef";

	/** LDAP config key, con1 company. */
	public static final String DATASHEET_COMPANYNAME =

		PREFIX_DATASHEET + "companyName";

	/** LDAP config key, con1 company transcription. */
	public static final String DATASHEET_COMPANYNAMETRANSCRIPTION =
		PREFIX_DATASHEET + "companyNameTranscription";

	/** LDAP config key, con1 description. */
	public static final String DATASHEET_DESCRIPTION =
		PREFIX_DATASHEET + "description";

	/** LDAP config key, con1 first name. */
	public static final String DATASHEET_FIRSTNAME =
		PREFIX_DATASHEET + "firstName";

	/** LDAP config key, con1 first name transcription. */
	public static final String DATASHEET_FIRSTNAMETRANSCRIPTION =
		PREFIX_DATASHEET + "firstNameTranscription";

	/** LDAP config key, con1 gender. */
	public static final String DATASHEET_GENDER =
		PREFIX_DATASHEET + "gender";

	/** LDAP config key, con1 hobbies. */
	public static final String DATASHEET_HOBBIES =
		PREFIX_DATASHEET + "hobbies";

	/** LDAP config key, con1 honorific. */
	public static final String DATASHEET_HONORIFIC =
		PREFIX_DATASHEET + "honorific";

	/** LDAP config key, con1 job title. */
	public static final String DATASHEET_JOBTITLE =
		PREFIX_DATASHEET + "jobTitle";

	/** LDAP config key, con1 keywords. */
	public static final String DATASHEET_KEYWORDS =
		PREFIX_DATASHEET + "keywords";

	/** LDAP config key, con1 last name. */
	public static final String DATASHEET_LASTNAME =
		PREFIX_DATASHEET + "lastName";

	/** LDAP config key, con1 last name transcription. */
	public static final String DATASHEET_LASTNAMETRANSCRIPTION =
		PREFIX_DATASHEET + "lastNameTranscription";

	/** LDAP config key, con1 nick name. */
	public static final String DATASHEET_NICKNAME =
		PREFIX_DATASHEET + "nickName";

	/** LDAP config key, con1 currency. */
	public static final String DATASHEET_PREFERREDCURRENCY =
		PREFIX_DATASHEET + "preferredCurrency";

	/** LDAP config key, con1 locale. */
	public static final String DATASHEET_PREFERREDLOCALE =
		PREFIX_DATASHEET + "preferredLocale";

	/** LDAP config key, con1 timezone. */
	public static final String DATASHEET_PREFERREDTIMEZONEID =
		PREFIX_DATASHEET + "preferredTimeZoneID";

	/** LDAP config key, con1 profession. */
	public static final String DATASHEET_PROFESSION =
		PREFIX_DATASHEET + "profession";

	/** LDAP config key, con1 second last name. */
	public static final String DATASHEET_SECONDLASTNAME =
		PREFIX_DATASHEET + "secondLastName";

	/** LDAP config key, con1 second name. */
	public static final String DATASHEET_SECONDNAME =
		PREFIX_DATASHEET + "secondName";

	/** LDAP config key, con1 suffix. */
	public static final String DATASHEET_SUFFIX =
		PREFIX_DATASHEET + "suffix";

	/** LDAP config key, con1 title. */
	public static final String DATASHEET_TITLE =
		PREFIX_DATASHEET + "title";

	/** LDAP config key, con1 address name. */
	public static final String ADDRESS_ADDRESSNAME =
		PREFIX_ADDRESS + "addressName";

	/** LDAP config key, con1 address number. */
	public static final String ADDRESS_ADDRESSNR =
		PREFIX_ADDRESS + "addressNr";

	/** LDAP config key, con1 city. */
	public static final String ADDRESS_CITY =
		PREFIX_ADDRESS + "city";

	/** LDAP config key, con1 company. */
	public static final String ADDRESS_COMPANYNAME =
		PREFIX_ADDRESS + "companyName";

	/** LDAP config key, con1 company transcription. */
	public static final String ADDRESS_COMPANYNAMETRANSCRIPTION =
		PREFIX_ADDRESS + "companyNameTranscription";

	/** LDAP config key, con1 country code. */
	public static final String ADDRESS_COUNTRYCODE =
		PREFIX_ADDRESS + "countryCode";

	/** LDAP config key, con1 county. */
	public static final String ADDRESS_COUNTY =
		PREFIX_ADDRESS + "county";

	/** LDAP config key, con1 email. */
	public static final String ADDRESS_EMAIL =
		PREFIX_ADDRESS + "eMail";

	/** LDAP config key, con1 fax. */
	public static final String ADDRESS_FAX =
		PREFIX_ADDRESS + "fax";

	/** LDAP config key, con1 first name. */
	public static final String ADDRESS_FIRSTNAME =
		PREFIX_ADDRESS + "firstName";

	/** LDAP config key, con1 first name transcription. */
	public static final String ADDRESS_FIRSTNAMETRANSCRIPTION =
		PREFIX_ADDRESS + "firstNameTranscription";

	/** LDAP config key, con1 homepage. */
	public static final String ADDRESS_HOMEPAGE =
		PREFIX_ADDRESS + "homepage";

	/** LDAP config key, con1 honorific. */
	public static final String ADDRESS_HONORIFIC =
		PREFIX_ADDRESS + "honorific";

	/** LDAP config key, con1 job title. */
	public static final String ADDRESS_JOBTITLE =
		PREFIX_ADDRESS + "jobTitle";

	/** LDAP config key, con1 last name. */
	public static final String ADDRESS_LASTNAME =
		PREFIX_ADDRESS + "lastName";

	/** LDAP config key, con1 last name transcription. */
	public static final String ADDRESS_LASTNAMETRANSCRIPTION =
		PREFIX_ADDRESS + "lastNameTranscription";

	/** LDAP config key, con1 mobil. */
	public static final String ADDRESS_MOBILE =
		PREFIX_ADDRESS + "mobile";

	/** LDAP config key, con1 business phone. */
	public static final String ADDRESS_PHONEBUSINESS =
		PREFIX_ADDRESS + "phoneBusiness";

	/** LDAP config key, con1 direct business phone. */
	public static final String ADDRESS_PHONEBUSINESSDIRECT =
		PREFIX_ADDRESS + "phoneBusinessDirect";

	/** LDAP config key, con1 home phone. */
	public static final String ADDRESS_PHONEHOME =
		PREFIX_ADDRESS + "phoneHome";

	/** LDAP config key, con1 postbox. */
	public static final String ADDRESS_POSTBOX =
		PREFIX_ADDRESS + "postBox";

	/** LDAP config key, con1 postal code. */
	public static final String ADDRESS_POSTALCODE =
		PREFIX_ADDRESS + "postalCode";

	/** LDAP config key, con1 prefecture. */
	public static final String ADDRESS_PREFECTURE =
		PREFIX_ADDRESS + "prefecture";

	/** LDAP config key, con1 province. */
	public static final String ADDRESS_PROVINCE =
		PREFIX_ADDRESS + "province";

	/** LDAP config key, con1 region. */
	public static final String ADDRESS_REGION =
		PREFIX_ADDRESS + "region";

	/** LDAP config key, con1 second last name. */
	public static final String ADDRESS_SECONDLASTNAME =
		PREFIX_ADDRESS + "secondLastName";

	/** LDAP config key, con1 second name. */
	public static final String ADDRESS_SECONDNAME =
		PREFIX_ADDRESS + "secondName";

	/** LDAP config key, con1 state. */
	public static final String ADDRESS_STATE =
		PREFIX_ADDRESS + "state";

	/** LDAP config key, con1 street 2. */
	public static final String ADDRESS_STREET2 =
		PREFIX_ADDRESS + "street2";

	/** LDAP config key, con1 street. */
	public static final String ADDRESS_STREET =
		PREFIX_ADDRESS + "street";

	/** LDAP config key, con1 street 3. */
	public static final String ADDRESS_STREET3 =
		PREFIX_ADDRESS + "street3";

	/** LDAP config key, con1 street transcription. */
	public static final String ADDRESS_STREETTRANSCRIPTION =
		PREFIX_ADDRESS + "streetTranscription";

	/** LDAP config key, con1 suffix. */
	public static final String ADDRESS_SUFFIX =
		PREFIX_ADDRESS + "suffix";

	/** LDAP config key, con1 title. */
	public static final String ADDRESS_TITLE =
		PREFIX_ADDRESS + "title";

	/** LDAP config key, default usergroup domain. */
	public static final String USERGROUP_DOMAIN =
		PREFIX_USERGROUP + "domain";

	/** LDAP config key, default usergroup id. */
	public static final String USERGROUP_ID =
		PREFIX_USERGROUP + "id";

	/** This list contains mostly all known ldap configuration keys. */
	public static final String[] LDAP_KEYS =
	{
		CREDENTIALS_LOGIN,
		CREDENTIALS_PASSWORD,
		CREDENTIALS_PASSWORDREMINDER,
		CREDENTIALS_REMINDEREMAIL,
		DATASHEET_ANNIVERSARY,
		DATASHEET_BIRTHDAY,
		DATASHEET_BUSINESSPARTNERNO,
		DATASHEET_BUSINESSPARTNERNOREF,
		DATASHEET_COMPANYNAME,
		DATASHEET_COMPANYNAMETRANSCRIPTION,
		DATASHEET_DESCRIPTION,
		DATASHEET_FIRSTNAME,
		DATASHEET_FIRSTNAMETRANSCRIPTION,
		DATASHEET_GENDER,
		DATASHEET_HOBBIES,
		DATASHEET_HONORIFIC,
		DATASHEET_JOBTITLE,
		DATASHEET_KEYWORDS,
		DATASHEET_LASTNAME,
		DATASHEET_LASTNAMETRANSCRIPTION,
		DATASHEET_NICKNAME,
		DATASHEET_PREFERREDCURRENCY,
		DATASHEET_PREFERREDLOCALE,
		DATASHEET_PREFERREDTIMEZONEID,
		DATASHEET_PROFESSION,
		DATASHEET_SECONDLASTNAME,
		DATASHEET_SECONDNAME,
		DATASHEET_SUFFIX,
		DATASHEET_TITLE,
		ADDRESS_ADDRESSNAME,
		ADDRESS_ADDRESSNR,
		ADDRESS_CITY,
		ADDRESS_COMPANYNAME,
		ADDRESS_COMPANYNAMETRANSCRIPTION,
		ADDRESS_COUNTRYCODE,
		ADDRESS_COUNTY,
		ADDRESS_EMAIL,
		ADDRESS_FAX,
		ADDRESS_FIRSTNAME,
		ADDRESS_FIRSTNAMETRANSCRIPTION,
		ADDRESS_HOMEPAGE,
		ADDRESS_HONORIFIC,
		ADDRESS_JOBTITLE,
		ADDRESS_LASTNAME,
		ADDRESS_LASTNAMETRANSCRIPTION,
		ADDRESS_MOBILE,
		ADDRESS_PHONEBUSINESS,
		ADDRESS_PHONEBUSINESSDIRECT,
		ADDRESS_PHONEHOME,
		ADDRESS_POSTBOX,
		ADDRESS_POSTALCODE,
		ADDRESS_PREFECTURE,
		ADDRESS_PROVINCE,
		ADDRESS_REGION,
		ADDRESS_SECONDLASTNAME,
		ADDRESS_SECONDNAME,
		ADDRESS_STATE,
		ADDRESS_STREET2,
		ADDRESS_STREET,
		ADDRESS_STREET3,
		ADDRESS_STREETTRANSCRIPTION,
		ADDRESS_SUFFIX,
		ADDRESS_TITLE,
		USERGROUP_DOMAIN,
		USERGROUP_ID
	};
}
