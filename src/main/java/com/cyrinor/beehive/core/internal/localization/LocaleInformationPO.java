package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.currency.StaticMoneyFormat;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.StaticDateFormat;
import com.cyrinor.beehive.foundation.quantity.StaticDecimalFormat;
import com.cyrinor.beehive.foundation.quantity.StaticQuantityFormat;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Iterator;
import java.util.Locale;

/**
 * Persistent locale record. Each accessor reads through one of the static attribute descriptions
 * below, so the LocaleInformationPOFactory constructor must have run before any getter or setter
 * is used.
 */
public class LocaleInformationPO extends ORMObject implements LocaleInformation
{
    // Attribute descriptions (cached)
    public static AttributeDescription leadLocaleFlagAttribute = null;
    /**
     * These descriptions are shared by every instance and stay null until the factory constructor
     * assigns them.
     */
    public static AttributeDescription localeIDAttribute = null;
    public static AttributeDescription javaLanguageKeyAttribute = null;
    public static AttributeDescription javaCountryKeyAttribute = null;
    public static AttributeDescription defaultRegionalSettingsIDAttribute = null;
    public static AttributeDescription currencyCodeAttribute = null;
    public static AttributeDescription ocaAttribute = null;

    /**
     * Constructs the LocaleInformationPO persistent object.
     *
     * @param factory parent factory
     * @param key the {@link LocaleInformationPOKey} to identify the persistent object
     */
    public LocaleInformationPO(ORMObjectFactory factory, LocaleInformationPOKey key)
    {
        super(factory, key);
    }

    public String getFactoryName()
    {
        return getClass().getName();
    }

    /** 
     * Loads the persistent object into the cache.
     */
    public void load()
    {
        // Loading is the same as a refresh from the persistence layer.
        refresh();
    }

    /**
     * Called when an attribute is changed by the application.
     */
    public void onChange()
    {
    }

    /**
     * Determines if is lead locale.
     *
     * @return  <code>true</code> if lead locale <code>false</code> otherwise
     */
    @Override
    public boolean isLeadLocale()
    {
        // A missing flag counts as false, so a locale with no stored value is never treated as the
        // lead locale.
        Boolean aValue = (Boolean) getAttributeValue(leadLocaleFlagAttribute);
        return aValue!=null ? aValue.booleanValue() : false;
    }

    /**
     * Sets is lead locale.
     *
     * @param aFlag is lead locale indicator
     */
    public void setLeadLocale(boolean aFlag)
    {
        // onChange is only called when setAttributeValue reports that the value was actually
        // changed.
        if (setAttributeValue(leadLocaleFlagAttribute,new Boolean(aFlag)))
        {
            onChange();
        };
    }

    /**
     * Gets Locale (ISO) ID.
     *
     * @return locale ID
     */
    @Override
    public String getLocaleID()
    {
        // A null stored value comes back as an empty string. Use the matching ...Null getter to
        // tell a missing value from a stored empty one.
        String aValue = (String) getAttributeValue(localeIDAttribute);
        return aValue!=null ? aValue : "";
    }

    /**
     * Gets Java language key
     *
     * @return java language key
     */
    @Override
    public String getJavaLanguageKey()
    {
        String aValue = (String) getAttributeValue(javaLanguageKeyAttribute);
        return aValue!=null ? aValue : "";
    }

    /**
     * Sets Java language key.
     *
     * @param aValue java language key
     */
    public void setJavaLanguageKey(String aValue)
    { 
        if (setAttributeValue(javaLanguageKeyAttribute,aValue))
        {
            onChange();
        };
    }

    /**
     * Gets java language key null.
     *
     * @return <code>true</code> if java language key null <code>false</code>
     * otherwise
     */
    public boolean getJavaLanguageKeyNull()
    {
        // Reads the raw value, so null can be told apart from the empty string that
        // getJavaLanguageKey returns.
        return getAttributeValue(javaLanguageKeyAttribute)==null;
    }

    /**
     * Sets java language key null.
     *
     * @param aFlag java language key null indicator
     */
    public void setJavaLanguageKeyNull(boolean aFlag)
    { 
        if (aFlag && setAttributeValue(javaLanguageKeyAttribute,null))
        {
            onChange();
        };
    }

    /**
     * Gets Java country key.
     *
     * @return java country key
     */
    @Override
    public String getJavaCountryKey()
    {
        String aValue = (String) getAttributeValue(javaCountryKeyAttribute);
        return aValue!=null ? aValue : "";
    }

    /**
     * Sets Java country key.
     *
     * @param aValue java country key
     */
    public void setJavaCountryKey(String aValue)
    { 
        if (setAttributeValue(javaCountryKeyAttribute,aValue))
        {
            onChange();
        };
    }

    /**
     * Gets Java country key null.
     *
     * @return <code>true</code> if java country key is null <code>false</code>
     * otherwise
     */
    public boolean getJavaCountryKeyNull()
    {
        return getAttributeValue(javaCountryKeyAttribute)==null;
    }

    /**
     * Sets java country key null.
     *
     * @param aFlag java country key null indicator
     */
    public void setJavaCountryKeyNull(boolean aFlag)
    { 
        if (aFlag && setAttributeValue(javaCountryKeyAttribute,null))
        {
            onChange();
        };
    }

    /**
     * Gets default regional settings ID.
     *
     * @return default regional settings ID
     */
    public String getDefaultRegionalSettingsID()
    {
        String aValue = (String) getAttributeValue(defaultRegionalSettingsIDAttribute);
        return aValue!=null ? aValue : "";
    }

    /**
     * Sets default regional settings ID.
     *
     * @param aValue default regional settings ID
     */
    public void setDefaultRegionalSettingsID(String aValue)
    { 
        if (setAttributeValue(defaultRegionalSettingsIDAttribute,aValue))
        {
            onChange();
        };
    }

    /**
     * Gets default regional settings ID null.
     *
     * @return <code>true</code> if default regional settings ID is null <code>false</code>
     * otherwise
     */
    public boolean getDefaultRegionalSettingsIDNull()
    {
        return getAttributeValue(defaultRegionalSettingsIDAttribute)==null;
    }

    /**
     * Sets default regional settings ID null.
     *
     * @param aFlag default regional settings ID null indicator
     */
    public void setDefaultRegionalSettingsIDNull(boolean aFlag)
    { 
        if (aFlag && setAttributeValue(defaultRegionalSettingsIDAttribute,null))
        {
            onChange();
        };
    }

    /**
     * Gets currency code.
     *
     * @return currency code
     */
    @Override
    public String getCurrencyCode()
    {
        String aValue = (String) getAttributeValue(currencyCodeAttribute);
        return aValue!=null ? aValue : "";
    }

    /**
     * Sets currency code.
     *
     * @param aValue currency code
     */
    @Override
    public void setCurrencyCode(String aValue)
    { 
        if (setAttributeValue(currencyCodeAttribute,aValue))
        {
            onChange();
        };
    }

    /**
     * Gets currency code null.
     *
     * @return <code>true</code> if currency code null <code>false</code> otherwise
     */
    public boolean getCurrencyCodeNull()
    {
        return getAttributeValue(currencyCodeAttribute)==null;
    }

    /**
     * Sets currency code null.
     *
     * @param aFlag currency code null indicator
     */
    public void setCurrencyCodeNull(boolean aFlag)
    { 
        if (aFlag && setAttributeValue(currencyCodeAttribute,null))
        {
            onChange();
        };
    }

    /**
     * Gets Oca.
     *
     * @return Oca
     */
    public int getOca()
    {
        // A missing oca value reads as 0.
        Integer aValue = (Integer) getAttributeValue(ocaAttribute);
        return aValue!=null ? aValue.intValue() : 0;
    }

    /**
     * Sets Oca.
     *
     * @param aValue Oca
     */
    public void setOca(int aValue)
    { 
    }

    /**
     * Gets Oca null.
     *
     * @return <code>true</code> if Oca null <code>false</code> otherwise
     */
    public boolean getOcaNull()
    {
        return getAttributeValue(ocaAttribute)==null;
    }

    /**
     * Sets Oca null.
     *
     * @param aFlag Oca null indicator
     */
    public void setOcaNull(boolean aFlag)
    { 
    }

    /*
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#setAsLeadLocale(boolean)
     */
    @Override
    public void setAsLeadLocale(boolean bool)
    {
        // Only this record's flag is changed. The flag on any other locale record is left as it
        // is.
        setLeadLocale(bool);
    }

    /**
     * Gets the default {@link RegionalSettingsPO} for the locale information.
     *
     * @return the default {@link RegionalSettingsPO} for the locale information
     */
    public RegionalSettingsPO getDefaultRegionalSettings()
    {
        // The getter maps null to "", so an unset ID shows up here as an empty string.
        String anIDString = getDefaultRegionalSettingsID();
        RegionalSettingsPOFactory aHome = (RegionalSettingsPOFactory) NamingMgr.getInstance()
                                                                               .lookupFactory(RegionalSettingsPO.class);
        // With no ID assigned, the lookup falls back to the lead locale's regional settings. The
        // result can be null if none are stored for that locale.
        if (anIDString==null || anIDString.length()==0)
        {
            return getLeadRegionalSettings(aHome);
        }
        else
        {
            return aHome.getObjectByPrimaryKey(new RegionalSettingsPOKey(anIDString));
        }
    }

    /**
     * Gets the regional settings.
     *
     * @return  regional settings, or <code>null</code> if no default regional settings ID is set
     */
    public RegionalSettingsPO getRegionalSettings()
    {
        // Unlike getDefaultRegionalSettings, this has no lead-locale fallback and returns null
        // when no ID is assigned.
        String anIDString = getDefaultRegionalSettingsID();
        if (anIDString==null || anIDString.length()==0)
        {
            return null;
        }
        else
        {
            RegionalSettingsPOFactory aHome = (RegionalSettingsPOFactory) NamingMgr.getInstance()
                                                                                   .lookupFactory(RegionalSettingsPO.class);
            return aHome.getObjectByPrimaryKey(new RegionalSettingsPOKey(anIDString));
        }
    }

    /**
     * Gets lead regional settings.
     *
     * @param rspoFactory regional settings factory
     * @return  lead regional settings
     */
    @SuppressWarnings("unchecked")
    private RegionalSettingsPO getLeadRegionalSettings(RegionalSettingsPOFactory rspoFactory)
    {
        // The lead locale is read on each call, so the fallback follows the current lead locale.
        LocaleMgr aMgr = (LocaleMgr) NamingMgr.getInstance().lookupManager("LocaleMgr");
        LocaleInformation leadLocale =aMgr.getLeadLocale();
        // The locale ID is bound as a query parameter rather than concatenated into the SQL.
        String aWherePart = "LOCALEID=?";
        String[] aParameters = {leadLocale.getLocaleID()};

        Iterator anIt = rspoFactory.getObjectsBySQLWhere(aWherePart,aParameters).iterator();

        // Only the first matching row is used. If several settings share the lead locale ID, the
        // query order decides which one is returned.
        if (anIt.hasNext())
        {
            return (RegionalSettingsPO) anIt.next();
        }
        else
        {
            return null;
        }
    }

    /**
     * Sets the default regional settings for the given regional settings object.
     *
     * @param aRegionalSettings the RegionalSettingsPO, which should be used as
     *        default regional settings for the given locale information.
     */
    public void setDefaultRegionalSettings(RegionalSettingsPO aRegionalSettings)
    {
        // Clearing the ID makes later reads through getDefaultRegionalSettings fall back to the
        // lead locale's settings.
        if (aRegionalSettings==null)
        {
            setDefaultRegionalSettingsID(null);
        }
        else
        {
            // The reference is stored as the regional settings' UUID, which later serves as the
            // primary key value in RegionalSettingsPOKey.
            setDefaultRegionalSettingsID(aRegionalSettings.getUUID());
        }
    }

    /*
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getJavaLocale()
     */
    @Override
    public Locale getJavaLocale()
    {
        // Both getters return "" rather than null when nothing is stored. For example, language
        // "de" with country "DE" gives de_DE, and a missing country gives a Locale with an empty
        // country.
        String lang = getJavaLanguageKey();
        String coun = getJavaCountryKey();
        if (lang!=null && coun!=null)
        {
            return new Locale(lang,coun);
        }
        else
        {
            throw new SystemException("Java language or country not set in LocaleInformationPO <" + getLocaleID() + ")");
        }
    }

    /*
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getLanguage()
     */
    @Override
    public String getLanguage()
    {
        return getJavaLocale().getLanguage();
    }

    /*
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getCountry()
     */
    @Override
    public String getCountry()
    {
        return getJavaLocale().getCountry();
    }

    /*
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getISO3Language()
     */
    @Override
    public String getISO3Language()
    {
        return getJavaLocale().getISO3Language();
    }

    /*
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getISO3Country()
     */
    @Override
    public String getISO3Country()
    {
        return getJavaLocale().getISO3Country();
    }

    /**
     * Gets display language.
     *
     * @param forLocale locale information
     * @return display language
     */
    public String getDisplayLanguage(LocaleInformationPO forLocale)
    {
        // The name is rendered in forLocale's language. For example, de_DE shown for en_US yields
        // "German".
        return getJavaLocale().getDisplayLanguage(forLocale.getJavaLocale());
    }

    /**
     * Gets display country.
     *
     * @param forLocale locale information
     * @return display country
     */
    public String getDisplayCountry(LocaleInformationPO forLocale)
    {
        return getJavaLocale().getDisplayCountry(forLocale.getJavaLocale());
    }

    /*
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getDisplayName(com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public String getDisplayName(LocaleInformation forLocale)
    {
        // The argument is cast, so any LocaleInformation that is not a LocaleInformationPO throws
        // ClassCastException.
        return getDisplayName((LocaleInformationPO) forLocale);
    }

    /**
     * Gets display name.
     *
     * @param forLocale locale information
     * @return display name
     */
    public String getDisplayName(LocaleInformationPO forLocale)
    {
        return getJavaLocale().getDisplayName(forLocale.getJavaLocale());
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getXMLLocaleID()
     */
    @Override
    public String getXMLLocaleID()
    {
        // Joins the raw keys with a hyphen. For example, "de" and "DE" give "de-DE", and a missing
        // country gives "de-".
        return getJavaLanguageKey() + "-" + getJavaCountryKey();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#setRegionalAttribute(java.lang.String, java.lang.String)
     */
    @Override
    public void setRegionalAttribute(String attributeName, String attributeValue)
    {
        // Writes go only to this locale's own regional settings; a locale without them gets new
        // ones, as LocaleMgr.createLocale gives them. Reads below use getDefaultRegionalSettings,
        // which falls back to the lead locale's settings.
        RegionalSettingsPO settings = getRegionalSettings();
        if (settings == null)
        {
            settings = ((RegionalSettingsPOFactory) NamingMgr.getInstance().lookupFactory(RegionalSettingsPO.class)).create(this);
            setDefaultRegionalSettings(settings);
        }
        settings.setRegionalAttribute(attributeName, attributeValue);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getRegionalAttribute(java.lang.String)
     */
    @Override
    public String getRegionalAttribute(String attributeName)
    {
        // Resolves the settings on every call, falling back to the lead locale's settings when no
        // ID is assigned.
        return getDefaultRegionalSettings().getRegionalAttribute(attributeName);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getDateFormatForStyle(int)
     */
    @Override
    public StaticDateFormat getDateFormatForStyle(int style)
    {
        // All format getters from here on delegate in the same way, so a locale without its own
        // settings formats like the lead locale.
        return getDefaultRegionalSettings().getDateFormatForStyle(style);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getDateFormatForPattern(java.lang.String)
     */
    @Override
    public StaticDateFormat getDateFormatForPattern(String pattern)
    {
        return getDefaultRegionalSettings().getDateFormatForPattern(pattern);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getDateFormat()
     */
    @Override
    public StaticDateFormat getDateFormat()
    {
        return getDefaultRegionalSettings().getDateFormat();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getMoneyFormatForStyle(int)
     */
    @Override
    public StaticMoneyFormat getMoneyFormatForStyle(int style)
    {
        return getDefaultRegionalSettings().getMoneyFormatForStyle(style);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getMoneyFormatForPattern(java.lang.String)
     */
    @Override
    public StaticMoneyFormat getMoneyFormatForPattern(String pattern)
    {
        return getDefaultRegionalSettings().getMoneyFormatForPattern(pattern);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getMoneyFormat()
     */
    @Override
    public StaticMoneyFormat getMoneyFormat()
    {
        return getDefaultRegionalSettings().getMoneyFormat();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getDecimalFormatForStyle(int)
     */
    @Override
    public StaticDecimalFormat getDecimalFormatForStyle(int style)
    {
        return getDefaultRegionalSettings().getDecimalFormatForStyle(style);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getDecimalFormatForPattern(java.lang.String)
     */
    @Override
    public StaticDecimalFormat getDecimalFormatForPattern(String pattern)
    {
        return getDefaultRegionalSettings().getDecimalFormatForPattern(pattern);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getDecimalFormat()
     */
    @Override
    public StaticDecimalFormat getDecimalFormat()
    {
        return getDefaultRegionalSettings().getDecimalFormat();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getIntegerFormatForStyle(int)
     */
    @Override
    public StaticDecimalFormat getIntegerFormatForStyle(int style)
    {
        return getDefaultRegionalSettings().getIntegerFormatForStyle(style);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getIntegerFormatForPattern(java.lang.String)
     */
    @Override
    public StaticDecimalFormat getIntegerFormatForPattern(String pattern)
    {
        return getDefaultRegionalSettings().getIntegerFormatForPattern(pattern);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getIntegerFormat()
     */
    @Override
    public StaticDecimalFormat getIntegerFormat()
    {
        return getDefaultRegionalSettings().getIntegerFormat();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getQuantityFormatForStyle(int)
     */
    @Override
    public StaticQuantityFormat getQuantityFormatForStyle(int style)
    {
        return getDefaultRegionalSettings().getQuantityFormatForStyle(style);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getQuantityFormatForPattern(java.lang.String)
     */
    @Override
    public StaticQuantityFormat getQuantityFormatForPattern(String pattern)
    {
        return getDefaultRegionalSettings().getQuantityFormatForPattern(pattern);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.localization.LocaleInformation#getQuantityFormat()
     */
    @Override
    public StaticQuantityFormat getQuantityFormat()
    {
        return getDefaultRegionalSettings().getQuantityFormat();
    }

}
