/*
 * Supplies the XML element and attribute names for addresses in impex files as constants, and
 * DTDStaticAddress extends it to add role and domain elements. Interface fields are implicitly
 * public static final, so these strings are compile-time constants inlined into any class that
 * reads them. A changed value takes effect there only after that class is recompiled.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.DTD;

/**
 * Internal DTD interface with element definitions for address.
 */
public interface DTDAddress extends DTD
{
    /** Names elements for address */
    public static final String ELEMENT_ADDRESSES = "addresses";
    public static final String ELEMENT_ADDRESS = "address";
    /**
     * Element names are hyphenated forms of the table columns: address-name pairs with the
     * addressname column, and postal-code with postalcode.
     */
    public static final String ELEMENT_ADDRESS_NAME = "address-name";
    public static final String ELEMENT_ADDRESS_NR = "address-nr";
    public static final String ELEMENT_CITY = "city";
    public static final String ELEMENT_COUNTRY_CODE = "country-code";
    public static final String ELEMENT_COUNTY = "county";
    public static final String ELEMENT_POSTBOX = "postbox";
    public static final String ELEMENT_POSTAL_CODE = "postal-code";
    public static final String ELEMENT_PREFECTURE = "prefecture";
    public static final String ELEMENT_PROVINCE = "province";
    public static final String ELEMENT_REGION = "region";
    public static final String ELEMENT_STATE = "state";
    /**
     * Transcription elements exist for street, first name, last name and company name, matching
     * the four transcription columns in the staticaddress table.
     */
    public static final String ELEMENT_STREET_TRANSCRIPTION = "street-transcription";
    public static final String ELEMENT_HOMEPAGE = "homepage";
    public static final String ELEMENT_MOBILE = "mobile";
    public static final String ELEMENT_PHONE_HOME = "phone-home";
    public static final String ELEMENT_PHONE_BUSINESS = "phone-business";
    public static final String ELEMENT_PHONE_BUSINESS_DIRECT = "phone-business-direct";
    public static final String ELEMENT_FIRST_NAME = "first-name";
    public static final String ELEMENT_FIRST_NAME_TRANSCRIPTION = "first-name-transcription";
    public static final String ELEMENT_LAST_NAME = "last-name";
    public static final String ELEMENT_LAST_NAME_TRANSCRIPTION = "last-name-transcription";
    /**
     * first-lastname and second-lastname sit next to last-name; the staticaddress table has
     * lastname and secondlastname columns but none named firstlastname.
     */
    public static final String ELEMENT_FIRST_LASTNAME = "first-lastname";
    public static final String ELEMENT_SECOND_NAME = "second-name";
    public static final String ELEMENT_SECOND_LASTNAME = "second-lastname";
    public static final String ELEMENT_STREET = "street";
    public static final String ELEMENT_STREET2 = "street2";
    public static final String ELEMENT_EMAIL = "email";
    public static final String ELEMENT_FAX = "fax";

    /**
     * Company and personal-title elements; job-title corresponds to the jobtitle column.
     */
    public static final String ELEMENT_COMPANYNAME = "company-name";
    public static final String ELEMENT_COMPANYNAME_TRANSCRIPTION = "company-name-transcription";
    public static final String ELEMENT_HONORIFIC = "honorific";
    public static final String ELEMENT_JOBTITLE = "job-title";
    public static final String ELEMENT_SUFFIX = "suffix";
    public static final String ELEMENT_TITLE = "title";

    /** Names attributes for address */
    public static final String ATTRIBUTE_ADDRESSID = "id";

}
