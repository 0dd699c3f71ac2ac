/*
 * Defines the numeric result codes for LDAP operations and the string keys that tie LDAP
 * attributes to user fields. UserMgmtService extends this interface, so its implementers and
 * callers see every constant without qualification. Its checkLDAPConnection and updatePassword
 * methods are documented to return one of the int codes. Each key is a group prefix ending in a
 * dot followed by a field name, so the part before the first dot names the target group.
 */
package com.cyrinor.beehive.core.internal.bos.user;

/**
 * Constants used by the user management service: LDAP error codes and
 * keys for matching LDAP attributes to user fields.
 */

public interface IUserMgmtServiceConstants 
{
    /*
     *  LDAP error codes.
     */
    
    public final static int LDAP_OK = 0;
    
    /**
     * Codes 1 through 8 each name one failure kind, and LDAP_OK (0) is the only success value. A
     * new code needs an unused number, since two equal constants could not be told apart.
     */
    public final static int LDAP_UNKNOWN_HOST = 1;
    
    public final static int LDAP_SERVICE_UNAVAILABLE = 2;
    
    public final static int LDAP_NO_ROUTE_TO_HOST = 3;
    
    public final static int LDAP_AUTHORIZATION_FAILURE = 4;
    
    public final static int LDAP_BINDDN_NAME_NOT_FOUND = 5;
    
    public final static int LDAP_SEARCHBASEDN_NAME_NOT_FOUND = 6;
    
    public final static int LDAP_UNKNOWN_ERROR = 7;
    
    /**
     * LDAP_TIMEOUT_REACHED is 8 and comes after LDAP_UNKNOWN_ERROR (7), so the numeric order does
     * not put the catch-all last.
     */
    public final static int LDAP_TIMEOUT_REACHED = 8;
    
    /*
     * Used prefixes for matching LDAP attributes to user fields.
     */
    
    public static final String PREFIX_ADDRESS = "address.";
    
    /**
     * The trailing dot separates group from field; for example CREDENTIALS_LOGIN is "credentials."
     * + "login", which gives "credentials.login".
     */
    public static final String PREFIX_CREDENTIALS = "credentials.";
    
    /**
     * No fixed key in this interface is built from PREFIX_CUSTOM, so a key with this prefix names
     * a field not listed as a constant here.
     */
    public static final String PREFIX_CUSTOM = "custom.";
    
    public static final String PREFIX_DATASHEET = "datasheet.";
    
    /**
     * Like PREFIX_CUSTOM, PREFIX_DEFAULT has no fixed keys below it in this interface.
     */
    public static final String PREFIX_DEFAULT = "default.";
    
    public static final String PREFIX_USERGROUP = "usergroup.";
    
    /*
     * Fix strings for matching LDAP attributes to address fields.
     */
    
    public static final String ADDRESS_ADDRESSNAME = PREFIX_ADDRESS + "addressName";
    
    /**
     * Concatenating two constant strings yields a compile-time constant, which Java inlines into
     * every class that uses it, so changing a value requires recompiling those classes.
     */
    public static final String ADDRESS_ADDRESSNR = PREFIX_ADDRESS + "addressNr";
    
    public static final String ADDRESS_CITY = PREFIX_ADDRESS + "city";
    
    public static final String ADDRESS_COMPANYNAME = PREFIX_ADDRESS + "companyName";
    
    /**
     * Each transcription variant is its own key, so "address.companyName" and
     * "address.companyNameTranscription" map to separate fields.
     */
    public static final String ADDRESS_COMPANYNAMETRANSCRIPTION = PREFIX_ADDRESS + "companyNameTranscription";
    
    public static final String ADDRESS_COUNTRYCODE = PREFIX_ADDRESS + "countryCode";
    
    public static final String ADDRESS_COUNTY = PREFIX_ADDRESS + "county";
    
    /**
     * The field part is spelled "eMail" with a capital M. String equality is case-sensitive, so
     * "address.email" would not match this key.
     */
    public static final String ADDRESS_EMAIL = PREFIX_ADDRESS + "eMail";
    
    public static final String ADDRESS_FAX = PREFIX_ADDRESS + "fax";
    
    public static final String ADDRESS_FIRSTNAME = PREFIX_ADDRESS + "firstName";
    
    public static final String ADDRESS_FIRSTNAMETRANSCRIPTION = PREFIX_ADDRESS + "firstNameTranscription";
    
    public static final String ADDRESS_HOMEPAGE = PREFIX_ADDRESS + "homepage";
    
    public static final String ADDRESS_HONORIFIC = PREFIX_ADDRESS + "honorific";
    
    public static final String ADDRESS_JOBTITLE = PREFIX_ADDRESS + "jobTitle";
    
    public static final String ADDRESS_LASTNAME = PREFIX_ADDRESS + "lastName";
    
    public static final String ADDRESS_LASTNAMETRANSCRIPTION = PREFIX_ADDRESS + "lastNameTranscription";
    
    public static final String ADDRESS_MOBILE = PREFIX_ADDRESS + "mobile";
    
    public static final String ADDRESS_PHONEBUSINESS = PREFIX_ADDRESS + "phoneBusiness";
    
    public static final String ADDRESS_PHONEBUSINESSDIRECT = PREFIX_ADDRESS + "phoneBusinessDirect";
    
    public static final String ADDRESS_PHONEHOME = PREFIX_ADDRESS + "phoneHome";
    
    public static final String ADDRESS_POSTALCODE = PREFIX_ADDRESS + "postalCode";
    
    public static final String ADDRESS_POSTBOX = PREFIX_ADDRESS + "postBox";
    
    public static final String ADDRESS_PREFECTURE = PREFIX_ADDRESS + "prefecture";
    
    public static final String ADDRESS_PROVINCE = PREFIX_ADDRESS + "province";
    
    public static final String ADDRESS_REGION = PREFIX_ADDRESS + "region";
    
    public static final String ADDRESS_SECONDLASTNAME = PREFIX_ADDRESS + "secondLastName";
    
    public static final String ADDRESS_SECONDNAME = PREFIX_ADDRESS + "secondName";
    
    public static final String ADDRESS_STATE = PREFIX_ADDRESS + "state";
    
    public static final String ADDRESS_STREET = PREFIX_ADDRESS + "street";

    /**
     * "address.street" is a leading substring of "address.street2". A match done by string prefix
     * instead of equality would confuse the two keys.
     */
    public static final String ADDRESS_STREET2 = PREFIX_ADDRESS + "street2";
    
    public static final String ADDRESS_STREETTRANSCRIPTION = PREFIX_ADDRESS + "streetTranscription";
    
    public static final String ADDRESS_SUFFIX = PREFIX_ADDRESS + "suffix";
    
    public static final String ADDRESS_TITLE = PREFIX_ADDRESS + "title";
    
    /*
     * Fix strings for matching LDAP attributes to credential fields.
     */
    
    public static final String CREDENTIALS_LOGIN = PREFIX_CREDENTIALS + "login";

    /**
     * The password key sits in the credentials group, not the datasheet group, so it resolves to
     * "credentials.password".
     */
    public static final String CREDENTIALS_PASSWORD = PREFIX_CREDENTIALS + "password";

    public static final String CREDENTIALS_PASSWORDREMINDER = PREFIX_CREDENTIALS + "passwordReminder";

    public static final String CREDENTIALS_REMINDEREMAIL = PREFIX_CREDENTIALS + "reminderEmail";
    
    /*
     * Fix strings for matching LDAP attributes to datasheet fields.
     */
    
    public static final String DATASHEET_ANNIVERSARY = PREFIX_DATASHEET + "anniversary";

    public static final String DATASHEET_BIRTHDAY = PREFIX_DATASHEET + "birthday";

    public static final String DATASHEET_BUSINESSPARTNERNO = PREFIX_DATASHEET + "businessPartnerNo";

    public static final String DATASHEET_BUSINESSPARTNERNOREF = PREFIX_DATASHEET + "businessPartnerNoRef";

    /**
     * DATASHEET_COMPANYNAME and ADDRESS_COMPANYNAME share the field name "companyName" but differ
     * in prefix. One LDAP attribute can therefore be mapped to either target separately.
     */
    public static final String DATASHEET_COMPANYNAME = PREFIX_DATASHEET + "companyName";

    public static final String DATASHEET_COMPANYNAMETRANSCRIPTION = PREFIX_DATASHEET + "companyNameTranscription";

    public static final String DATASHEET_DESCRIPTION = PREFIX_DATASHEET + "description";

    public static final String DATASHEET_FIRSTNAME = PREFIX_DATASHEET + "firstName";

    public static final String DATASHEET_FIRSTNAMETRANSCRIPTION = PREFIX_DATASHEET + "firstNameTranscription";

    public static final String DATASHEET_GENDER = PREFIX_DATASHEET + "gender";

    public static final String DATASHEET_HOBBIES = PREFIX_DATASHEET + "hobbies";

    public static final String DATASHEET_HONORIFIC = PREFIX_DATASHEET + "honorific";

    public static final String DATASHEET_JOBTITLE = PREFIX_DATASHEET + "jobTitle";

    public static final String DATASHEET_KEYWORDS = PREFIX_DATASHEET + "keywords";

    public static final String DATASHEET_LASTNAME = PREFIX_DATASHEET + "lastName";

    public static final String DATASHEET_LASTNAMETRANSCRIPTION = PREFIX_DATASHEET + "lastNameTranscription";

    public static final String DATASHEET_NICKNAME = PREFIX_DATASHEET + "nickName";

    public static final String DATASHEET_PREFERREDCURRENCY = PREFIX_DATASHEET + "preferredCurrency";

    public static final String DATASHEET_PREFERREDLOCALE = PREFIX_DATASHEET + "preferredLocale";

    /**
     * The field part ends in "ID" in capitals, giving "datasheet.preferredTimeZoneID". Exact
     * matching needs that casing.
     */
    public static final String DATASHEET_PREFERREDTIMEZONEID = PREFIX_DATASHEET + "preferredTimeZoneID";

    public static final String DATASHEET_PROFESSION = PREFIX_DATASHEET + "profession";
    
    public static final String DATASHEET_SECONDLASTNAME = PREFIX_DATASHEET + "secondLastName";

    public static final String DATASHEET_SECONDNAME = PREFIX_DATASHEET + "secondName";

    public static final String DATASHEET_SUFFIX = PREFIX_DATASHEET + "suffix";

    public static final String DATASHEET_TITLE = PREFIX_DATASHEET + "title";
    
    /*
     * Fix strings for matching LDAP attributes to usergroup fields.
     */
    
    public static final String USERGROUP_DOMAIN = PREFIX_USERGROUP + "domain";

    /**
     * The two usergroup keys give "usergroup.domain" and "usergroup.id". These parallel the domain
     * and user id arguments taken by UserMgmtService methods such as getUser.
     */
    public static final String USERGROUP_ID = PREFIX_USERGROUP + "id";
}
