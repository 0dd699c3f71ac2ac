/*
 * Maps one persisted profile record onto attribute and relation descriptions held by the ORM base
 * class, and serves it as three views at once: the profile, its data sheet and its address book.
 * Each scalar property reads and writes through getAttributeValue and setAttributeValue with a
 * shared static description, calling onChange only when the write returns true, and most
 * properties also have a pair that tests for null or stores it. Addresses and credentials come
 * from relations, while address lookups by key go through the BasicAddressPO factory found via
 * NamingMgr. Per-type default addresses are kept as generic strings keyed by "Default Address"
 * plus the type number, apart from the single default address ID attribute.
 */
package com.cyrinor.beehive.core.internal.profile;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.AddressBook;
import com.cyrinor.beehive.core.capi.profile.AddressConstants;
import com.cyrinor.beehive.core.capi.profile.AddressTypeFilterCondition;
import com.cyrinor.beehive.core.capi.profile.Credentials;
import com.cyrinor.beehive.core.capi.profile.DataSheet;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.foundation.util.FilterIterator;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * One object plays Profile, DataSheet and AddressBook: getDataSheet and getAddressBook return
 * this, so a change made through any of the three views lands in the same attribute store.
 */
public class BasicProfilePO extends ExtensibleObjectPO implements Profile, DataSheet, AddressBook
{
    /**
     * Attribute descriptions are static, so all instances share them. They start as null, and each
     * accessor passes the current field value to the base class on every call, with nothing cached
     * per instance.
     */
    public static AttributeDescription departmentAttribute = null;
    public static AttributeDescription phoneHomeAttribute = null;
    public static AttributeDescription phoneBusinessAttribute = null;
    public static AttributeDescription phoneMobileAttribute = null;
    public static AttributeDescription faxAttribute = null;
    public static AttributeDescription emailAttribute = null;
    public static AttributeDescription anniversaryAttribute = null;
    public static AttributeDescription birthdayAttribute = null;
    public static AttributeDescription birthdayDateAttribute = null;
    public static AttributeDescription companyNameAttribute = null;
    public static AttributeDescription descriptionAttribute = null;
    public static AttributeDescription firstNameAttribute = null;
    public static AttributeDescription companyNameTranscriptionAttribute = null;
    public static AttributeDescription firstNameTranscriptionAttribute = null;
    public static AttributeDescription genderAttribute = null;
    public static AttributeDescription hobbiesAttribute = null;
    public static AttributeDescription honorificAttribute = null;
    public static AttributeDescription jobTitleAttribute = null;
    public static AttributeDescription keywordsAttribute = null;
    public static AttributeDescription lastNameAttribute = null;
    public static AttributeDescription lastNameTranscriptionAttribute = null;
    public static AttributeDescription nickNameAttribute = null;
    public static AttributeDescription preferredLocaleAttribute = null;
    public static AttributeDescription preferredCurrencyAttribute = null;
    public static AttributeDescription preferredLanguageAttribute = null;
    public static AttributeDescription preferredTimeZoneIDAttribute = null;
    public static AttributeDescription professionAttribute = null;
    public static AttributeDescription secondLastNameAttribute = null;
    public static AttributeDescription secondNameAttribute = null;
    public static AttributeDescription suffixAttribute = null;
    public static AttributeDescription titleAttribute = null;
    public static AttributeDescription preferredInvoiceToAddressURNAttribute = null;
    public static AttributeDescription preferredShipToAddressURNAttribute = null;
    public static AttributeDescription confirmationAttribute = null;
    public static AttributeDescription defaultAddressIDAttribute = null;
    public static AttributeDescription businessPartnerNoAttribute = null;
    public static AttributeDescription typeCodeAttribute = null;
    public static AttributeDescription creationDateAttribute = null;
    /**
     * Relation descriptions for the address list, the single credentials object and the extensible
     * attribute values. The relation accessors further down hand them to getRelatedObjects or
     * getRelatedObject on every call.
     */
    public static RelationDescription basicAddressesRelation = null;
    public static RelationDescription basicCredentialsRelation = null;
    public static RelationDescription attributeValuePOsRelation = null;

    public BasicProfilePO (ORMObjectFactory factory, BasicProfilePOKey key)
    {
        // Both the factory and the key go unchanged to the ORM base class, which owns identity and
        // storage.
        super(factory, key);
    }

    @Override
    public String getFactoryName()
    {
        // Uses the runtime class, so a subclass reports its own name rather than this class's
        // name.
        return getClass().getName();
    }

    @Override
    public void load()
    {
        // Loading is done by the inherited refresh, so calling load or refresh has the same effect
        // here.
        refresh();
    }

    @Override
    public void onChange()
    {
        // Only delegates. Every setter below funnels through this hook, so code added here would
        // run after each write that setAttributeValue accepts.
        super.onChange();
    }

    @Override
    public String getDepartment()
    {
        // The stored value comes back as Object and is cast. An unset value maps to the empty
        // string, so callers cannot tell unset from empty without getDepartmentNull.
        String value = (String) getAttributeValue(departmentAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setDepartment(String aValue)
    {
        // onChange fires only when setAttributeValue returns true, so a write that returns false
        // raises no change notification.
        if (setAttributeValue(departmentAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getDepartmentNull()
    {
        // Tests the raw stored value before the getter's null-to-empty mapping; this is the only
        // way to see that the attribute is unset.
        return getAttributeValue(departmentAttribute) == null;
    }

    public void setDepartmentNull(boolean aFlag)
    {
        // A false flag does nothing at all: it neither clears the value nor restores one. With
        // true, null is stored, and onChange runs only if that write returns true.
        if (aFlag && setAttributeValue(departmentAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getPhoneHome()
    {
        // Same defaulting as getDepartment: a missing home phone reads as "", so use
        // getPhoneHomeNull to detect it.
        String value = (String) getAttributeValue(phoneHomeAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setPhoneHome(String aValue)
    {
        if (setAttributeValue(phoneHomeAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getPhoneHomeNull()
    {
        return getAttributeValue(phoneHomeAttribute) == null;
    }

    public void setPhoneHomeNull(boolean aFlag)
    {
        // Passing false leaves the home phone untouched; only true clears it.
        if (aFlag && setAttributeValue(phoneHomeAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getPhoneBusiness()
    {
        // A null business phone is returned as "", never as null.
        String value = (String) getAttributeValue(phoneBusinessAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setPhoneBusiness(String aValue)
    {
        if (setAttributeValue(phoneBusinessAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getPhoneBusinessNull()
    {
        // True only when nothing is stored; an empty string that was stored explicitly counts as
        // set.
        return getAttributeValue(phoneBusinessAttribute) == null;
    }

    public void setPhoneBusinessNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(phoneBusinessAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getPhoneMobile()
    {
        // A null mobile phone reads as "", and a cast failure would surface as ClassCastException
        // if the stored value were not a String.
        String value = (String) getAttributeValue(phoneMobileAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setPhoneMobile(String aValue)
    {
        if (setAttributeValue(phoneMobileAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getPhoneMobileNull()
    {
        return getAttributeValue(phoneMobileAttribute) == null;
    }

    public void setPhoneMobileNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(phoneMobileAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getFax()
    {
        // Unset fax maps to "".
        String value = (String) getAttributeValue(faxAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setFax(String aValue)
    {
        if (setAttributeValue(faxAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getFaxNull()
    {
        return getAttributeValue(faxAttribute) == null;
    }

    public void setFaxNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(faxAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getEmail()
    {
        // Unset email maps to "". No format check is made on read or write.
        String value = (String) getAttributeValue(emailAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setEmail(String aValue)
    {
        // The address is stored as given, including null, which clears it just as
        // setEmailNull(true) does.
        if (setAttributeValue(emailAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getEmailNull()
    {
        return getAttributeValue(emailAttribute) == null;
    }

    public void setEmailNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(emailAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getAnniversary()
    {
        // The anniversary is kept as free text, not as a Date; unset reads as "".
        String value = (String) getAttributeValue(anniversaryAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setAnniversary(String aValue)
    {
        if (setAttributeValue(anniversaryAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getAnniversaryNull()
    {
        return getAttributeValue(anniversaryAttribute) == null;
    }

    public void setAnniversaryNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(anniversaryAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getBirthday()
    {
        // Text form of the birthday, separate from the Date held in birthdayDateAttribute. Setting
        // one leaves the other untouched here.
        String value = (String) getAttributeValue(birthdayAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setBirthday(String aValue)
    {
        if (setAttributeValue(birthdayAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getBirthdayNull()
    {
        return getAttributeValue(birthdayAttribute) == null;
    }

    public void setBirthdayNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(birthdayAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public Date getBirthdayDate()
    {
        // Unlike the string getters, this Date getter applies no default: an unset value comes
        // back as null.
        return (Date) getAttributeValue(birthdayDateAttribute);
    }

    @Override
    public void setBirthdayDate(Date aValue)
    {
        // Writes only the Date attribute; the text birthday keeps whatever it held before.
        if (setAttributeValue(birthdayDateAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getBirthdayDateNull()
    {
        return getAttributeValue(birthdayDateAttribute) == null;
    }

    public void setBirthdayDateNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(birthdayDateAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getCompanyName()
    {
        // Unset company name reads as "".
        String value = (String) getAttributeValue(companyNameAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setCompanyName(String aValue)
    {
        if (setAttributeValue(companyNameAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getCompanyNameNull()
    {
        return getAttributeValue(companyNameAttribute) == null;
    }

    public void setCompanyNameNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(companyNameAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getDescription()
    {
        // Unset description reads as "".
        String value = (String) getAttributeValue(descriptionAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setDescription(String aValue)
    {
        if (setAttributeValue(descriptionAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getDescriptionNull()
    {
        return getAttributeValue(descriptionAttribute) == null;
    }

    public void setDescriptionNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(descriptionAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getFirstName()
    {
        // Unset first name reads as "".
        String value = (String) getAttributeValue(firstNameAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setFirstName(String aValue)
    {
        if (setAttributeValue(firstNameAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getFirstNameNull()
    {
        return getAttributeValue(firstNameAttribute) == null;
    }

    public void setFirstNameNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(firstNameAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getCompanyNameTranscription()
    {
        // Transcriptions are separate attributes from the names they belong to; writing the
        // company name does not touch this one.
        String value = (String) getAttributeValue(companyNameTranscriptionAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setCompanyNameTranscription(String aValue)
    {
        if (setAttributeValue(companyNameTranscriptionAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getCompanyNameTranscriptionNull()
    {
        return getAttributeValue(companyNameTranscriptionAttribute) == null;
    }

    public void setCompanyNameTranscriptionNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(companyNameTranscriptionAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getFirstNameTranscription()
    {
        // Unset first-name transcription reads as "".
        String value = (String) getAttributeValue(firstNameTranscriptionAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setFirstNameTranscription(String aValue)
    {
        if (setAttributeValue(firstNameTranscriptionAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getFirstNameTranscriptionNull()
    {
        return getAttributeValue(firstNameTranscriptionAttribute) == null;
    }

    public void setFirstNameTranscriptionNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(firstNameTranscriptionAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getGender()
    {
        // Gender is free text with no check on allowed values; unset reads as "".
        String value = (String) getAttributeValue(genderAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setGender(String aValue)
    {
        if (setAttributeValue(genderAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getGenderNull()
    {
        return getAttributeValue(genderAttribute) == null;
    }

    public void setGenderNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(genderAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getHobbies()
    {
        // Unset hobbies read as "".
        String value = (String) getAttributeValue(hobbiesAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setHobbies(String aValue)
    {
        if (setAttributeValue(hobbiesAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getHobbiesNull()
    {
        return getAttributeValue(hobbiesAttribute) == null;
    }

    public void setHobbiesNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(hobbiesAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getHonorific()
    {
        // Unset honorific reads as "".
        String value = (String) getAttributeValue(honorificAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setHonorific(String aValue)
    {
        if (setAttributeValue(honorificAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getHonorificNull()
    {
        return getAttributeValue(honorificAttribute) == null;
    }

    public void setHonorificNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(honorificAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getJobTitle()
    {
        // Unset job title reads as "".
        String value = (String) getAttributeValue(jobTitleAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setJobTitle(String aValue)
    {
        if (setAttributeValue(jobTitleAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getJobTitleNull()
    {
        return getAttributeValue(jobTitleAttribute) == null;
    }

    public void setJobTitleNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(jobTitleAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getKeywords()
    {
        // Keywords are one string, not a list; unset reads as "".
        String value = (String) getAttributeValue(keywordsAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setKeywords(String aValue)
    {
        if (setAttributeValue(keywordsAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getKeywordsNull()
    {
        return getAttributeValue(keywordsAttribute) == null;
    }

    public void setKeywordsNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(keywordsAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getLastName()
    {
        // The last name also backs getFirstLastName, so both readers see this same value.
        String value = (String) getAttributeValue(lastNameAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setLastName(String aValue)
    {
        // Writes through setFirstLastName arrive here too, so both paths share this change check.
        if (setAttributeValue(lastNameAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getLastNameNull()
    {
        return getAttributeValue(lastNameAttribute) == null;
    }

    public void setLastNameNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(lastNameAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getLastNameTranscription()
    {
        // Unset last-name transcription reads as "".
        String value = (String) getAttributeValue(lastNameTranscriptionAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setLastNameTranscription(String aValue)
    {
        if (setAttributeValue(lastNameTranscriptionAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getLastNameTranscriptionNull()
    {
        return getAttributeValue(lastNameTranscriptionAttribute) == null;
    }

    public void setLastNameTranscriptionNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(lastNameTranscriptionAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getNickName()
    {
        // Unset nickname reads as "".
        String value = (String) getAttributeValue(nickNameAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setNickName(String aValue)
    {
        if (setAttributeValue(nickNameAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getNickNameNull()
    {
        return getAttributeValue(nickNameAttribute) == null;
    }

    public void setNickNameNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(nickNameAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getPreferredLocale()
    {
        // The locale is kept as a plain string and not parsed; unset reads as "".
        String value = (String) getAttributeValue(preferredLocaleAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setPreferredLocale(String aValue)
    {
        if (setAttributeValue(preferredLocaleAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getPreferredLocaleNull()
    {
        return getAttributeValue(preferredLocaleAttribute) == null;
    }

    public void setPreferredLocaleNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(preferredLocaleAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getPreferredCurrency()
    {
        // The currency is a plain string with no validation; unset reads as "".
        String value = (String) getAttributeValue(preferredCurrencyAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setPreferredCurrency(String aValue)
    {
        if (setAttributeValue(preferredCurrencyAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getPreferredCurrencyNull()
    {
        return getAttributeValue(preferredCurrencyAttribute) == null;
    }

    public void setPreferredCurrencyNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(preferredCurrencyAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getPreferredLanguage()
    {
        // Unset preferred language reads as "".
        String value = (String) getAttributeValue(preferredLanguageAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setPreferredLanguage(String aValue)
    {
        if (setAttributeValue(preferredLanguageAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getPreferredLanguageNull()
    {
        return getAttributeValue(preferredLanguageAttribute) == null;
    }

    public void setPreferredLanguageNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(preferredLanguageAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getPreferredTimeZoneID()
    {
        // The time zone ID is stored as text and not resolved here; unset reads as "".
        String value = (String) getAttributeValue(preferredTimeZoneIDAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setPreferredTimeZoneID(String aValue)
    {
        if (setAttributeValue(preferredTimeZoneIDAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getPreferredTimeZoneIDNull()
    {
        return getAttributeValue(preferredTimeZoneIDAttribute) == null;
    }

    public void setPreferredTimeZoneIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(preferredTimeZoneIDAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getProfession()
    {
        // Unset profession reads as "".
        String value = (String) getAttributeValue(professionAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setProfession(String aValue)
    {
        if (setAttributeValue(professionAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getProfessionNull()
    {
        return getAttributeValue(professionAttribute) == null;
    }

    public void setProfessionNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(professionAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getSecondLastName()
    {
        // Unset second last name reads as "".
        String value = (String) getAttributeValue(secondLastNameAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setSecondLastName(String aValue)
    {
        if (setAttributeValue(secondLastNameAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getSecondLastNameNull()
    {
        return getAttributeValue(secondLastNameAttribute) == null;
    }

    public void setSecondLastNameNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(secondLastNameAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getSecondName()
    {
        // Unset second name reads as "".
        String value = (String) getAttributeValue(secondNameAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setSecondName(String aValue)
    {
        if (setAttributeValue(secondNameAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getSecondNameNull()
    {
        return getAttributeValue(secondNameAttribute) == null;
    }

    public void setSecondNameNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(secondNameAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getSuffix()
    {
        // Unset suffix reads as "".
        String value = (String) getAttributeValue(suffixAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setSuffix(String aValue)
    {
        if (setAttributeValue(suffixAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getSuffixNull()
    {
        return getAttributeValue(suffixAttribute) == null;
    }

    public void setSuffixNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(suffixAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getTitle()
    {
        // Unset title reads as "".
        String value = (String) getAttributeValue(titleAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setTitle(String aValue)
    {
        if (setAttributeValue(titleAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getTitleNull()
    {
        return getAttributeValue(titleAttribute) == null;
    }

    public void setTitleNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(titleAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getPreferredInvoiceToAddressURN()
    {
        // Holds a string reference to an invoice-to address; nothing here checks that it names an
        // existing address.
        String value = (String) getAttributeValue(preferredInvoiceToAddressURNAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setPreferredInvoiceToAddressURN(String aValue)
    {
        if (setAttributeValue(preferredInvoiceToAddressURNAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getPreferredInvoiceToAddressURNNull()
    {
        return getAttributeValue(preferredInvoiceToAddressURNAttribute) == null;
    }

    public void setPreferredInvoiceToAddressURNNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(preferredInvoiceToAddressURNAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getPreferredShipToAddressURN()
    {
        // Holds a string reference to a ship-to address, unchecked like the invoice-to one; unset
        // reads as "".
        String value = (String) getAttributeValue(preferredShipToAddressURNAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setPreferredShipToAddressURN(String aValue)
    {
        if (setAttributeValue(preferredShipToAddressURNAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getPreferredShipToAddressURNNull()
    {
        return getAttributeValue(preferredShipToAddressURNAttribute) == null;
    }

    public void setPreferredShipToAddressURNNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(preferredShipToAddressURNAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public int getConfirmation()
    {
        // Stored as an Integer. Unset reads as 0, which is also the value with neither
        // confirmation bit set, so use getConfirmationNull to tell the two apart.
        Integer value = (Integer) getAttributeValue(confirmationAttribute);
        return (value != null) ? value.intValue() : 0;
    }

    @Override
    public void setConfirmation(int aValue)
    {
        // The int is boxed before storing. The mail and fax flag setters further down rewrite this
        // whole value, not a single bit.
        if (setAttributeValue(confirmationAttribute, new Integer(aValue)))
        {
            onChange();
        }
    }

    public boolean getConfirmationNull()
    {
        return getAttributeValue(confirmationAttribute) == null;
    }

    public void setConfirmationNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(confirmationAttribute, null))
        {
            onChange();
        }
    }

    public String getDefaultAddressID()
    {
        String value = (String) getAttributeValue(defaultAddressIDAttribute);
        // Unset reads as "". removeAddress and isDefaultAddress rely on that, because they compare
        // against this result without a null check.
        return (value != null) ? value : "";
    }

    public void setDefaultAddressID(String aValue)
    {
        // Stores the ID as given, including null. No check is made that an address with that ID
        // exists or belongs to this profile.
        if (setAttributeValue(defaultAddressIDAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getDefaultAddressIDNull()
    {
        // getDefaultBasicAddress tests this before any lookup, so a null ID skips the factory
        // entirely.
        return getAttributeValue(defaultAddressIDAttribute) == null;
    }

    public void setDefaultAddressIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(defaultAddressIDAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getBusinessPartnerNo()
    {
        // This attribute has no null-test pair, so the "" default is the only view of an unset
        // value.
        String value = (String) getAttributeValue(businessPartnerNoAttribute);
        return (value != null) ? value : "";
    }

    @Override
    public void setBusinessPartnerNo(String aValue)
    {
        if (setAttributeValue(businessPartnerNoAttribute, aValue))
        {
            onChange();
        }
    }

    public int getTypeCode()
    {
        // Unset reads as 0, the same defaulting as getConfirmation.
        Integer value = (Integer) getAttributeValue(typeCodeAttribute);
        return (value != null) ? value.intValue() : 0;
    }

    public void setTypeCode(int aValue)
    {
        // The int is boxed; onChange follows only when the write returns true.
        if (setAttributeValue(typeCodeAttribute, new Integer(aValue)))
        {
            onChange();
        }
    }

    public boolean getTypeCodeNull()
    {
        return getAttributeValue(typeCodeAttribute) == null;
    }

    public void setTypeCodeNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(typeCodeAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public Date getCreationDate()
    {
        // Returns null when unset; this attribute has no null-test pair.
        return (Date) getAttributeValue(creationDateAttribute);
    }

    @Override
    public void setCreationDate(Date aValue)
    {
        if (setAttributeValue(creationDateAttribute, aValue))
        {
            onChange();
        }
    }

    //======================================================================
    // "1 to many" relationship from BasicAddressPO to BasicProfilePO
    //======================================================================

    public Collection<BasicAddressPO> getBasicAddresses()
    {
        // Unchecked cast of the relation's collection. Each helper below calls this again, so
        // every count or membership test goes back through getRelatedObjects.
        return (Collection<BasicAddressPO>) getRelatedObjects(basicAddressesRelation);
    }


    public boolean isInBasicAddresses(BasicAddressPO anElement)
    {
        // Membership uses the collection's contains, so the result depends on how BasicAddressPO
        // defines equality.
        return getBasicAddresses().contains(anElement);
    }


    public int getBasicAddressesCount()
    {
        // Counts whatever the relation currently returns; an empty relation gives 0.
        return getBasicAddresses().size();
    }


    /**
     * Method creates an iterator over all basic addresses.
     * @deprecated use getBasicAddresses().iterator() instead
     */
    @Deprecated
    public Iterator<BasicAddressPO> createBasicAddressesIterator()
    {
        // createAddressIterator, and through it each typed address iterator and getAddressByName,
        // all start from this iterator.
        return getBasicAddresses().iterator();
    }


    //======================================================================
    // "1 to 1" relationship from BasicProfilePO to BasicCredentialsPO
    //======================================================================

    public BasicCredentialsPO getBasicCredentials()
    {
        // Casts and returns whatever the relation yields, possibly null; getCredentials passes it
        // on unchanged.
        return (BasicCredentialsPO) getRelatedObject(basicCredentialsRelation);
    }

    public void setBasicCredentials(BasicCredentialsPO instance)
    {
        // Replaces the one-to-one link through the base class. Unlike the attribute setters, this
        // method makes no onChange call.
        setRelatedObject(basicCredentialsRelation, instance);
    }

    //======================================================================
    // "1 to many" relationship from BasicProfilePOAttributeValuePO to BasicProfilePO
    //======================================================================

    public Collection<BasicProfilePOAttributeValuePO> getAttributeValuePOs()
    {
        // Unchecked cast as for the addresses; each helper below calls it afresh.
        return (Collection<BasicProfilePOAttributeValuePO>) getRelatedObjects(attributeValuePOsRelation);
    }


    public boolean isInAttributeValuePOs(BasicProfilePOAttributeValuePO anElement)
    {
        // Uses contains on the related collection, so the result follows the element type's
        // equality.
        return getAttributeValuePOs().contains(anElement);
    }


    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }


    public Iterator<BasicProfilePOAttributeValuePO> createAttributeValuePOsIterator()
    {
        // The AttributeValue views below are built on this iterator and on the count above.
        return getAttributeValuePOs().iterator();
    }

    @Override
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // The cast accepts only BasicProfilePOAttributeValuePO; any other AttributeValue type
        // throws ClassCastException before membership is tested.
        return isInAttributeValuePOs((BasicProfilePOAttributeValuePO) anElement);
    }

    @Override
    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    @Override
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // Casting through the raw Iterator widens the element type to AttributeValue, which a
        // direct generic cast would not compile.
        return (Iterator<AttributeValue>) (Iterator) createAttributeValuePOsIterator();
    }


    /*=========================================================================
     *
     * Additional Methods
     *
     *=========================================================================*/

    /**
     * Convenience method returning the default BasicAddressPO object or null if there
     * is no default address.
     * @return a valid instance of Address if the default address is set; null otherwise
     */
    public BasicAddressPO getDefaultBasicAddress()
    {
        // Only a null ID short-circuits to null; any other stored string, even an empty one, goes
        // on to the factory lookup.
        if (getDefaultAddressIDNull()) return null;

        // Finds the address factory through NamingMgr by class and fetches by primary key. The
        // result, possibly null, is returned as is, and no profile comparison is made here, unlike
        // in getAddressByID.
        BasicAddressPOFactory factory = (BasicAddressPOFactory) NamingMgr.getInstance().lookupFactory(BasicAddressPO.class);
        return factory.getObjectByPrimaryKey(new BasicAddressPOKey(getDefaultAddressID()));
    }

    /**
     * Convenience method setting the default address to a given BasicAddressPO. The outcome
     * is the same as setDefaultAddressID(String), but there is no explicit need to
     * obtain the UUID of the given address.
     * @param defaultBasicAddress the new default address, or null to unset it
     */
    public void setDefaultBasicAddress(BasicAddressPO defaultBasicAddress)
    {
        if (defaultBasicAddress != null)
        {
            // The stored UUID is what getDefaultBasicAddress later wraps in a BasicAddressPOKey,
            // so the same object is found again.
            setDefaultAddressID(defaultBasicAddress.getUUID());
        }
        else
        {
            // Null clears the attribute rather than storing an empty string, so
            // getDefaultAddressIDNull turns true afterwards.
            setDefaultAddressIDNull(true);
        }
    }


    /*=========================================================================
     *
     * Methods implementing interface Profile
     *
     *=========================================================================*/

    @Override
    public String getProfileID()
    {
        // The profile ID is this object's UUID; getAddressByID compares it with each address's
        // profile ID to decide ownership.
        return getUUID();
    }

    @Override
    @Deprecated
    public AddressBook getAddressBook()
    {
        // Returns this object, so address methods called on the result act on this profile
        // directly.
        return this;
    }

    @Override
    public DataSheet getDataSheet()
    {
        // Returns this object, so the data sheet accessors are the attribute methods above.
        return this;
    }

    @Override
    public Credentials getCredentials()
    {
        // Comes from the one-to-one relation, so the result is null whenever no credentials object
        // is linked.
        return getBasicCredentials();
    }

    @Override
    public String getFirstLastName()
    {
        // The first last name is the same stored attribute as the last name. A write through
        // either name changes what both return.
        return getLastName();
    }

    @Override
    public void setFirstLastName(String aValue)
    {
        // Goes through setLastName, so onChange follows the same rule as every other attribute
        // setter.
        setLastName(aValue);
    }

    public boolean getFirstLastNameNull()
    {
        // Shares the last name's null state.
        return getLastNameNull();
    }

    public void setFirstLastNameNull(boolean aFlag)
    {
        // A false flag does nothing, as with setLastNameNull.
        setLastNameNull(aFlag);
    }

    /*=========================================================================
     *
     * Methods implementing interface AddressBook
     *
     *=========================================================================*/

    @Override
    @SuppressWarnings("unchecked")
    @Deprecated
    public Address createAddress(final String name)
    {
        // The address factory is looked up through NamingMgr by class, the same way getAddressByID
        // does it.
        BasicAddressPOFactory baHome = (BasicAddressPOFactory) NamingMgr.getInstance().
            lookupFactory(BasicAddressPO.class);

        // The new address is created in this profile's domain with this profile passed as its
        // owner; naming follows creation.
        BasicAddressPO address = baHome.create(getDomain(), this);

        String addressName = name;
        // A null or empty name is replaced by a fresh UUID string, so every address created here
        // gets a non-empty name. Names the caller supplies are not checked for duplicates, and
        // getAddressByName then returns the first match.
        if (addressName == null || "".equals(addressName))
        {
            addressName = UUIDMgr.getInstance().createUUIDString();
        }
        address.setAddressName(addressName);
        return address;
    }

    @Override
    @Deprecated
    public void removeAddress(final Address address)
    {
        BasicAddressPO basicAddress;

        // Resolving through getAddressByID means an address owned by another profile, or one whose
        // ID is null or empty, is left alone without any error. The address argument itself must
        // be non-null.
        if ((basicAddress = (BasicAddressPO) getAddressByID(address.getAddressID())) != null)
        {
            // unset default address first
            if (basicAddress.getUUID().equals(getDefaultAddressID()))
            {
                // Clearing the default before removal keeps defaultAddressID from naming the
                // removed address. The per-type defaults stored under "Default Address" keys are
                // not touched.
                setDefaultAddressIDNull(true);
            }

            // Removal itself is done by the address's inherited remove.
            basicAddress.remove();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    @Deprecated
    public Address getAddressByID(final String anAddressID)
    {
        // A null or empty ID returns null without any factory lookup.
        if ((anAddressID != null) && (!"".equals(anAddressID)))
        {
            BasicAddressPO basicAddress;

            BasicAddressPOFactory factory =
                (BasicAddressPOFactory) NamingMgr.getInstance().lookupFactory(BasicAddressPO.class);
            // No object for that key also gives null.
            if ((basicAddress = factory.getObjectByPrimaryKey(new BasicAddressPOKey(anAddressID)))
                == null)
            {
                return null;
            }

            // Ownership check: an address that belongs to another profile is hidden as if it did
            // not exist. Example: profile P asking for address A, whose profile ID is Q, gets
            // null.
            if (!getProfileID().equals(basicAddress.getProfileID()))
            {
                return null;
            }

            return basicAddress;
        }

        return null;
    }

    @Override
    @Deprecated
    public Address getAddressByName(final String anAddressName)
    {
        if ((anAddressName != null) && (!"".equals(anAddressName)))
        {
            Iterator addresses;
            BasicAddressPO currentAddress;

            BasicAddressPO basicAddress = null;

            // Linear scan over all addresses. The first exact, case-sensitive match wins, and null
            // is returned when none match or when the name is null or empty.
            addresses = createAddressIterator();
            while (addresses.hasNext())
            {
                currentAddress = (BasicAddressPO) addresses.next();

                if (anAddressName.equals(currentAddress.getAddressName()))
                {
                    basicAddress = currentAddress;
                    break;
                }
            }

            return basicAddress;
        }

        return null;
    }

    @Override
    @Deprecated
    public Address getDefaultAddress()
    {
        // Same lookup as getDefaultBasicAddress, including its null result when no default ID is
        // set.
        return getDefaultBasicAddress();
    }

    @Override
    @Deprecated
    public void setDefaultAddress(final Address address)
    {
        // A null address ID is stored as null, which clears the default just as
        // setDefaultAddressIDNull(true) would. The address argument must be non-null.
        String addressID = (address.getAddressID() != null) ? address.getAddressID() : null;
        setDefaultAddressID(addressID);
    }

    @Override
    @Deprecated
    public boolean isDefaultAddress(final Address anAddress)
    {
        // Compares the stored ID, which is "" when unset, with the address's ID. The address must
        // be non-null, but its ID may be null, which gives false.
        return getDefaultAddressID().equals(anAddress.getAddressID());
    }

    @Override
    @Deprecated
    public Iterator createAddressIterator()
    {
        // The same iterator as createBasicAddressesIterator, typed raw to match the AddressBook
        // interface.
        return createBasicAddressesIterator();
    }

    @Override
    @Deprecated
    public Iterator createShipFromAddressIterator()
    {
        // Wraps the full address iterator in a FilterIterator built with
        // AddressTypeFilterCondition(4). The five fixed iterators use the single-bit values 1, 2,
        // 4, 8 and 16.
        return new FilterIterator<>(createAddressIterator(),
            new AddressTypeFilterCondition(4));
    }

    @Override
    @Deprecated
    public Iterator createShipToAddressIterator()
    {
        // Same wrapping, with the condition built from 2.
        return new FilterIterator<>(createAddressIterator(),
            new AddressTypeFilterCondition(2));
    }

    @Override
    @Deprecated
    public Iterator createInvoiceToAddressIterator()
    {
        // Same wrapping, with the condition built from 1.
        return new FilterIterator<>(createAddressIterator(),
            new AddressTypeFilterCondition(1));
    }

    @Override
    @Deprecated
    public Iterator createServiceToAddressIterator()
    {
        // Same wrapping, with the condition built from 8.
        return new FilterIterator<>(createAddressIterator(),
            new AddressTypeFilterCondition(8));
    }

    @Override
    @Deprecated
    public Iterator createInstallToAddressIterator()
    {
        // Same wrapping, with the condition built from 16.
        return new FilterIterator<>(createAddressIterator(),
            new AddressTypeFilterCondition(16));
    }

    @Override
    @Deprecated
    public Iterator createAddressByTypeIterator(final int type)
    {
        // General form of the five iterators above: any type value goes straight to
        // AddressTypeFilterCondition, so createAddressByTypeIterator(2) builds the same filter as
        // createShipToAddressIterator.
        return new FilterIterator<>(createAddressIterator(), new AddressTypeFilterCondition(type));
    }

    /**
     * Subsequent methods are resolved to attribute access.
     */

    @Override
    public boolean isMailConfirmation()
    {
        // Bit 0 of the confirmation value is the mail flag. With confirmation 3 both flags read
        // true; with 2 only the fax flag does.
        return (getConfirmation() & 1) > 0;
    }

    @Override
    public void setMailConfirmation(final boolean flag)
    {
        // Sets or clears bit 0 and keeps the other bits. Example: confirmation 3 with flag false
        // gives 3 & ~1 = 2, and confirmation 2 with flag true gives 2 | 1 = 3. An unset value
        // reads as 0 first, so 1 or 0 is stored.
        setConfirmation((flag) ? (getConfirmation() | 1) : (getConfirmation() & ~1));
    }

    @Override
    public boolean isFaxConfirmation()
    {
        // Bit 1 is the fax flag; with confirmation 2 or 3 it reads true.
        return (getConfirmation() & 2) > 0;
    }

    @Override
    public void setFaxConfirmation(final boolean flag)
    {
        // Sets or clears bit 1 and keeps bit 0. Example: confirmation 1 with flag true gives 1 | 2
        // = 3, and 3 with flag false gives 3 & ~2 = 1.
        setConfirmation((flag) ? (getConfirmation() | 2) : (getConfirmation() & ~2));
    }

    @SuppressWarnings("unchecked")
    @Deprecated
    public Address getDefaultAddressByType(final int type)
    {
        // Per-type defaults are generic strings keyed by "Default Address" followed by the type
        // number, so type 2 uses the key "Default Address2". getString and putString are
        // inherited.
        String addressID = getString("Default Address" + type);

        if (addressID == null) return null;

        // Goes through getAddressByID, so a stored ID that is empty, unknown or owned by another
        // profile yields null.
        return getAddressByID(addressID);
    }

    @Override
    @Deprecated
    public boolean isDefaultInstallToAddress(final Address anAddress)
        throws SystemException
    {
        // Compares the raw stored string, "" when unset, with the address's ID without resolving
        // it. The address must be non-null.
        return getDefaultAddressByTypeByID(AddressConstants.INSTALL_TO).equals(anAddress.getAddressID());
    }

    @Override
    @Deprecated
    public boolean isDefaultInvoiceToAddress(final Address anAddress)
        throws SystemException
    {
        // Same comparison under the INVOICE_TO key.
        return getDefaultAddressByTypeByID(AddressConstants.INVOICE_TO).equals(anAddress.getAddressID());
    }

    @Override
    @Deprecated
    public boolean isDefaultServiceToAddress(final Address anAddress)
        throws SystemException
    {
        // Same comparison under the SERVICE_TO key.
        return getDefaultAddressByTypeByID(AddressConstants.SERVICE_TO).equals(anAddress.getAddressID());
    }

    @Override
    @Deprecated
    public boolean isDefaultShipFromAddress(final Address anAddress)
        throws SystemException
    {
        // Same comparison under the SHIP_FROM key.
        return getDefaultAddressByTypeByID(AddressConstants.SHIP_FROM).equals(anAddress.getAddressID());
    }

    @Override
    @Deprecated
    public boolean isDefaultShipToAddress(final Address anAddress)
        throws SystemException
    {
        // Same comparison under the SHIP_TO key.
        return getDefaultAddressByTypeByID(AddressConstants.SHIP_TO).equals(anAddress.getAddressID());
    }

    /**
     * Internal helper method returning the ID of the default address of the given type.
     * @param type the address type
     * @return the stored address ID, or an empty string if none is set
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    private String getDefaultAddressByTypeByID(final int type)
    {
        // Unlike getDefaultAddressByType, returns the raw stored ID without resolving it and maps
        // a missing entry to "". The isDefault methods and setDefaultAddressByType rely on this
        // non-null result.
        String value = getString("Default Address" + type);
        return (value != null) ? value : "";
    }

    @Deprecated
    public void setDefaultInstallToAddressNull()
        throws SystemException
    {
        // Clears only the INSTALL_TO entry; the single defaultAddressID attribute is a separate
        // value and stays as it is.
        setDefaultAddressByTypeNull(AddressConstants.INSTALL_TO);
    }

    @Deprecated
    public void setDefaultServiceToAddressNull()
        throws SystemException
    {
        // Clears only the SERVICE_TO entry.
        setDefaultAddressByTypeNull(AddressConstants.SERVICE_TO);
    }

    @Deprecated
    public void setDefaultShipToAddressNull()
        throws SystemException
    {
        // Clears only the SHIP_TO entry.
        setDefaultAddressByTypeNull(AddressConstants.SHIP_TO);
    }

    @Deprecated
    public void setDefaultShipFromAddressNull()
        throws SystemException
    {
        // Clears only the SHIP_FROM entry.
        setDefaultAddressByTypeNull(AddressConstants.SHIP_FROM);
    }

    @Deprecated
    public void setDefaultInvoiceToAddressNull()
        throws SystemException
    {
        // Clears only the INVOICE_TO entry.
        setDefaultAddressByTypeNull(AddressConstants.INVOICE_TO);
    }

    @Deprecated
    public void setDefaultAddressByTypeNull(final int type)
    {
        // Clearing passes a null address, which setDefaultAddressByType always writes.
        setDefaultAddressByType(type, null);
    }


    @Override
    @Deprecated
    public void setDefaultInstallToAddress(final Address anAddress)
        throws SystemException
    {
        // Stores the address's ID under the INSTALL_TO key. Nothing checks that the address
        // belongs to this profile, but the get side filters it through getAddressByID.
        setDefaultAddressByType(AddressConstants.INSTALL_TO, anAddress);
    }

    @Override
    @Deprecated
    public void setDefaultInvoiceToAddress(final Address anAddress)
        throws SystemException
    {
        // Stores the ID under the INVOICE_TO key.
        setDefaultAddressByType(AddressConstants.INVOICE_TO, anAddress);
    }

    @Override
    @Deprecated
    public void setDefaultServiceToAddress(final Address anAddress)
        throws SystemException
    {
        // Stores the ID under the SERVICE_TO key.
        setDefaultAddressByType(AddressConstants.SERVICE_TO, anAddress);
    }

    @Override
    @Deprecated
    public void setDefaultShipFromAddress(final Address anAddress)
        throws SystemException
    {
        // Stores the ID under the SHIP_FROM key.
        setDefaultAddressByType(AddressConstants.SHIP_FROM, anAddress);
    }

    @Override
    @Deprecated
    public void setDefaultShipToAddress(final Address anAddress)
        throws SystemException
    {
        // Stores the ID under the SHIP_TO key.
        setDefaultAddressByType(AddressConstants.SHIP_TO, anAddress);
    }

    @Deprecated
    private void setDefaultAddressByType(final int type, final Address address)
    {
        // A null address, or an address whose ID is null, both give a null ID, which goes down the
        // write path below.
        String addressID = (address != null) ? address.getAddressID() : null;
        // The current value comes back as "" when nothing is stored, so the comparison below never
        // sees null.
        String oldAddressIdentifier = getDefaultAddressByTypeByID(type);

        // avoid resetting
        if ((addressID == null) || (!addressID.equals(oldAddressIdentifier)))
        {
            // The write is skipped only when a non-null ID equals the stored one. Example: with
            // "A" stored, an address with ID "A" changes nothing; ID "B" writes "B"; a null
            // address writes null and calls onChange even when nothing was stored.
            putString("Default Address" + type, addressID);
            // onChange runs every time the write happens, whereas the attribute setters depend on
            // setAttributeValue returning true.
            onChange();
        }
    }

    @Override
    @Deprecated
    public Address getDefaultInstallToAddress()
        throws SystemException
    {
        // Resolves the INSTALL_TO entry through getAddressByID; the result is null when the entry
        // is missing or the address is unknown or belongs to another profile.
        return getDefaultAddressByType(AddressConstants.INSTALL_TO);
    }

    @Override
    @Deprecated
    public Address getDefaultInvoiceToAddress()
        throws SystemException
    {
        // Resolves the INVOICE_TO entry, with the same null cases.
        return getDefaultAddressByType(AddressConstants.INVOICE_TO);
    }

    @Override
    @Deprecated
    public Address getDefaultServiceToAddress()
        throws SystemException
    {
        // Resolves the SERVICE_TO entry, with the same null cases.
        return getDefaultAddressByType(AddressConstants.SERVICE_TO);
    }

    @Override
    @Deprecated
    public Address getDefaultShipFromAddress()
        throws SystemException
    {
        // Resolves the SHIP_FROM entry, with the same null cases.
        return getDefaultAddressByType(AddressConstants.SHIP_FROM);
    }

    @Override
    @Deprecated
    public Address getDefaultShipToAddress()
        throws SystemException
    {
        // Resolves the SHIP_TO entry, with the same null cases.
        return getDefaultAddressByType(AddressConstants.SHIP_TO);
    }
}
