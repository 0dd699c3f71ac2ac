/*
 * Names the XML elements used for exported profile data as interface constants, which are
 * implicitly public, static and final. Most values are DBTableProfile column names with hyphens
 * between the words, for example creation-date for creationdate and nick-name for nickname.
 */
package com.cyrinor.beehive.core.internal.user.impex;

import com.cyrinor.beehive.core.capi.impex.DTD;

/**
 * This interface specifies the XML document structure for the exported profile information.
 *
 */
public interface DTDProfile extends DTD
{
    String ELEMENT_PROFILE = "profile";

    String ELEMENT_DEPARTMENT = "department";
    /**
     * Each contact element from department through email matches a DBTableProfile column of the
     * same name once the hyphens are removed.
     */
    String ELEMENT_PHONE_HOME = "phone-home";
    String ELEMENT_PHONE_BUSINESS = "phone-business";
    String ELEMENT_PHONE_MOBILE = "phone-mobile";
    String ELEMENT_FAX = "fax";
    String ELEMENT_EMAIL = "email";

    String ELEMENT_ANNIVERSARY = "anniversary";
    String ELEMENT_BIRTHDAY = "birthday";
    String ELEMENT_CREATIONDATE = "creation-date";
    String ELEMENT_BIRTHDAY_DATE = "birthday-date";
    /**
     * DBTableProfile has no column named company-name or companyname; it holds only
     * companynametranscription.
     */
    String ELEMENT_COMPANY_NAME = "company-name";
    String ELEMENT_COMPANY_NAME_TRANSCRIPTION = "company-name-transcription";
    String ELEMENT_FIRST_NAME_TRANSCRIPTION = "first-name-transcription";
    String ELEMENT_GENDER = "gender";
    String ELEMENT_HOBBIES = "hobbies";
    String ELEMENT_HONORIFIC = "honorific";
    String ELEMENT_JOB_TITLE = "job-title";
    String ELEMENT_KEYWORDS = "keywords";
    String ELEMENT_LAST_NAME = "last-name";
    String ELEMENT_LAST_NAME_TRANSCRIPTION = "last-name-transcription";
    String ELEMENT_NICK_NAME = "nick-name";
    String ELEMENT_PREFERRED_LOCALE = "preferred-locale";
    String ELEMENT_PREFERRED_CURRENCY = "preferred-currency";
    String ELEMENT_PREFERRED_LANGUAGE = "preferred-language";
    String ELEMENT_PREFERRED_TIMEZONE_ID = "preferred-timezone-id";
    String ELEMENT_PROFESSION = "profession";
    String ELEMENT_SUFFIX = "suffix";

    String ELEMENT_FIRST_NAME = "first-name";
    String ELEMENT_SECOND_NAME = "second-name";
    String ELEMENT_SECOND_LASTNAME = "second-lastname";

    String ELEMENT_TITLE = "title";

    String ELEMENT_DESCRIPTION = "description";
    /**
     * tax-jurisdiction has no like-named column in DBTableProfile.
     */
    String ELEMENT_TAX_JURISDICTION = "tax-jurisdiction";

    /**
     * Two confirmation elements exist here, while DBTableProfile has a single INTEGER confirmation
     * column.
     */
    String ELEMENT_MAIL_CONFIRMATION = "mail-confirmation";
    String ELEMENT_FAX_CONFIRMATION = "fax-confirmation";
}
