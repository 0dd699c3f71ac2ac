/*
 * Names the XML elements and the one attribute used for exported address data. They are string
 * constants that are implicitly public, static and final because they sit in an interface, and
 * implementers and DTDBasicAddress inherit them. Several values match the columns of
 * DBTableAddress with hyphens added, such as address-name for addressname.
 */
package com.cyrinor.beehive.core.internal.user.impex;

import com.cyrinor.beehive.core.capi.impex.DTD;

/**
 * This interface specifies the XML document structure for the exported address information.
 *
 */
public interface DTDAddress extends DTD
{
    /**
     * The address identifier is written as an attribute named id, not as an element.
     */
    String ATTRIBUTE_ADDRESSID = "id";

    String ELEMENT_ADDRESSES = "addresses";
    String ELEMENT_ADDRESS = "address";

    String ELEMENT_ADDRESS_NAME = "address-name";
    String ELEMENT_ADDRESS_NR = "address-nr";
    String ELEMENT_CITY = "city";
    String ELEMENT_COUNTRY_CODE = "country-code";
    String ELEMENT_COUNTY = "county";
    String ELEMENT_POSTBOX = "postbox";
    String ELEMENT_POSTAL_CODE = "postal-code";
    String ELEMENT_PREFECTURE = "prefecture";
    String ELEMENT_PROVINCE = "province";
    String ELEMENT_REGION = "region";
    String ELEMENT_STATE = "state";
    /**
     * sub-division and main-division have no like-named column in DBTableAddress.
     */
    String ELEMENT_SUB_DIVISION = "sub-division";
    String ELEMENT_MAIN_DIVISION = "main-division";
    String ELEMENT_STREET_TRANSCRIPTION = "street-transcription";

    String ELEMENT_HOMEPAGE = "homepage";

    /**
     * Two distinct element names, mobile and phone-mobile, are defined here, while DBTableAddress
     * has a column named mobile only.
     */
    String ELEMENT_MOBILE = "mobile";
    String ELEMENT_PHONE_MOBILE = "phone-mobile";
    String ELEMENT_PHONE_HOME = "phone-home";
    String ELEMENT_PHONE_BUSINESS = "phone-business";
    String ELEMENT_PHONE_BUSINESS_DIRECT = "phone-business-direct";

    String ELEMENT_FIRST_NAME = "first-name";
    String ELEMENT_FIRST_NAME_TRANSCRIPTION = "first-name-transcription";
    String ELEMENT_LAST_NAME = "last-name";
    String ELEMENT_LAST_NAME_TRANSCRIPTION = "last-name-transcription";
    /**
     * first-lastname has no like-named column in DBTableAddress.
     */
    String ELEMENT_FIRST_LASTNAME = "first-lastname";
    String ELEMENT_SECOND_NAME = "second-name";
    String ELEMENT_SECOND_LASTNAME = "second-lastname";

    String ELEMENT_STREET = "street";
    String ELEMENT_STREET2 = "street2";
    String ELEMENT_STREET3 = "street3";
    /**
     * The address-line elements sit beside street, street2 and street3 but have no like-named
     * columns.
     */
    String ELEMENT_ADDRESS_LINE1 = "address-line1";
    String ELEMENT_ADDRESS_LINE2 = "address-line2";
    String ELEMENT_ADDRESS_LINE3 = "address-line3";

    String ELEMENT_EMAIL = "email";
    String ELEMENT_FAX = "fax";

    String ELEMENT_COMPANYNAME = "company-name";
    /**
     * company-name1 and company-name2 have no like-named column, because DBTableAddress only has
     * companyname.
     */
    String ELEMENT_COMPANYNAME1 = "company-name1";
    String ELEMENT_COMPANYNAME2 = "company-name2";
    String ELEMENT_COMPANYNAME_TRANSCRIPTION = "company-name-transcription";
    String ELEMENT_HONORIFIC = "honorific";
    String ELEMENT_JOBTITLE = "job-title";
    String ELEMENT_ARISTOCRATIC_TITLE = "aristocratic-title";
    String ELEMENT_SUFFIX = "suffix";
    String ELEMENT_TITLE = "title";

}
