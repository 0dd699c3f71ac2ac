/*
 * Reads and writes application configuration values stored as per-application preference records
 * in the database, keyed by the application's UUID and the preference name. Each public method
 * first takes the Application out of an ApplicationConfigurationContext and does nothing, or
 * reports no value, when there is none; only then does init() make sure both factories are
 * injected before they are used. Integer, double, string and text values live in their own typed
 * columns, and a write succeeds only when the preference definition's value type matches. Long,
 * Boolean and BigDecimal have no column of their own and travel as strings through setString and
 * getString.
 */
package com.cyrinor.beehive.core.internal.configuration.set;

import com.cyrinor.beehive.configuration.capi.common.ConfigurationException;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationEngineFactory;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationSet;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationValueInformation;
import com.cyrinor.beehive.configuration.capi.extension.WritableConfigurationSet;
import com.cyrinor.beehive.core.capi.configuration.ApplicationConfigurationContext;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.preference.ApplicationPreferencePO;
import com.cyrinor.beehive.core.internal.preference.ApplicationPreferencePOFactory;
import com.cyrinor.beehive.core.internal.preference.ApplicationPreferencePOKey;
import com.cyrinor.beehive.core.internal.preference.PreferenceDefinitionPO;
import com.cyrinor.beehive.core.internal.preference.PreferenceDefinitionPOAlternateKey;
import com.cyrinor.beehive.core.internal.preference.PreferenceDefinitionPOFactory;
import com.cyrinor.beehive.orm.capi.common.CacheMode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * This set is based on a DB configuration (ApplicationPreference)
 */
public class ConfigurationSetApplicationPreference implements ConfigurationSet, WritableConfigurationSet
{
    /**
     * Prefix of the source name built in getValueInformation, so an entry reads like
     * "ApplicationPreferencePO from STRINGVALUE for APPLICATIONUUID: " followed by the application
     * UUID.
     */
    private static final String SOURCE = "ApplicationPreferencePO";

    /**
     * Factory for the preference records; filled by injection, or lazily by init() when the
     * instance was created outside the injector.
     */
    @Inject
    private ApplicationPreferencePOFactory applicationPreferenceFactory;
    /**
     * Supplies the preference definition needed when a new preference record is created.
     */
    @Inject
    private PreferenceDefinitionPOFactory preferenceDefinitionFactory;

    /**
     * If the instance is externally managed, the initialization is an easy
     * way to ensure that the injection of the dependencies has been done.
     */
    private void init()
    {
        // Injection is requested only while a factory is still missing, so an instance that
        // already has both is not injected again on every call.
        if (applicationPreferenceFactory == null || preferenceDefinitionFactory == null)
        {
            NamingMgr.injectMembers(this);
        }
    }

    /**
     * Returns the writable view, which is this same object because the class implements both
     * interfaces.
     */
    public WritableConfigurationSet getConfigurable()
    {
        return this;
    }

    @Override
    public Collection<String> getKeys(final ConfigurationContext context)
    {
        // Any context that is not an ApplicationConfigurationContext, including null, yields no
        // application and therefore no keys.
        Application application = getApplication(context);
        if (application == null)
        {
            return Collections.<String> emptySet();
        }
        init();
        
        // The lookup uses CacheMode.CACHING, the same query and mode as isEmpty, so both methods
        // see the same set of records.
        Collection<ApplicationPreferencePO> applicationPreferences = applicationPreferenceFactory.getObjectsByApplicationUUID(application.getUUID(), CacheMode.CACHING);
        
        // Only the preference names are collected; no value column is read here.
        Set<String> keys = new HashSet<>();
        for (ApplicationPreferencePO preference : applicationPreferences)
        {
            keys.add(preference.getPreferenceName());
        }
        return keys;
    }

    @Override
    public boolean isEmpty(final ConfigurationContext context)
    {
        Application application = getApplication(context);
        if (application == null)
        {
            return true;
        }
        init();
        
        // True when the application has no preference records at all, no matter which value
        // columns of those records are filled.
        return applicationPreferenceFactory.getObjectsByApplicationUUID(application.getUUID(), CacheMode.CACHING).isEmpty();
    }

    @Override
    public void setDouble(final String key, final Double value, final ConfigurationContext context)
    {
        Application application = getApplication(context);
        if (application == null)
        {
            return;
        }
        // init() must run before the factories are touched below; it comes after the application
        // check, so a context without an application never triggers injection.
        init();
        
        // A null value deletes the stored record instead of writing null into the column, so a
        // later getDouble returns null because the record is gone.
        if (value == null)
        {
            removePreference(application.getUUID(), key);
            return;
        }
        // Updates the existing record for this application and key, or creates one whose
        // definition is looked up by the key name.
        ApplicationPreferencePO preference = getPreference(application.getUUID(), key);
        if (preference == null)
        {
            preference = createPreference(application.getUUID(), key);
        }
        // value type 2: double
        if (preference.getPreferenceDefinition().getValueType() != 2)
        {
            // The type check runs after lookup or creation, so a key whose definition has another
            // value type ends here with ConfigurationException and the value is not written.
            throw new ConfigurationException("Can not set value for preference '" + key + "'. The type is different than DOUBLE.");
        }
        // The value is unboxed into the double column; getDouble later returns it unless that
        // column is flagged null.
        preference.setDoubleValue(value.doubleValue());
    }

    @Override
    public void setInteger(final String key, final Integer value, final ConfigurationContext context)
    {
        Application application = getApplication(context);
        if (application == null)
        {
            return;
        }
        init();
        
        // Same flow as setDouble: null removes the record, otherwise get or create it, check the
        // definition's value type, then write the int column.
        if (value == null)
        {
            removePreference(application.getUUID(), key);
            return;
        }
        ApplicationPreferencePO preference = getPreference(application.getUUID(), key);
        if (preference == null)
        {
            preference = createPreference(application.getUUID(), key);
        }
        // value type 1: integer
        if (preference.getPreferenceDefinition().getValueType() != 1)
        {
            throw new ConfigurationException("Can not set value for preference '" + key + "'. The type is different than INTEGER.");
        }
        preference.setIntValue(value.intValue());
    }

    @Override
    public void setString(final String key, final String value, final ConfigurationContext context)
    {
        Application application = getApplication(context);
        if (application == null)
        {
            return;
        }
        init();
        
        // A null removes the record; this is also the path taken when setLong, setBoolean or
        // setBigDecimal receive null.
        if (value == null)
        {
            removePreference(application.getUUID(), key);
            return;
        }
        ApplicationPreferencePO preference = getPreference(application.getUUID(), key);
        if (preference == null)
        {
            preference = createPreference(application.getUUID(), key);
        }
        // value type 3: string
        if (preference.getPreferenceDefinition().getValueType() != 3)
        {
            // Values arriving through setLong, setBoolean and setBigDecimal pass this same check,
            // so those keys must be defined with the string value type as well.
            throw new ConfigurationException("Can not set value for preference '" + key + "'. The type is different than STRING.");
        }
        preference.setStringValue(value);
    }

    /**
     * Follows the setString flow, but stores into the separate text column and checks against its
     * own value type.
     */
    @Override
    public void setText(final String key, final String value, final ConfigurationContext context)
    {
        Application application = getApplication(context);
        if (application == null)
        {
            return;
        }
        init();
        
        if (value == null)
        {
            removePreference(application.getUUID(), key);
            return;
        }
        ApplicationPreferencePO preference = getPreference(application.getUUID(), key);
        if (preference == null)
        {
            preference = createPreference(application.getUUID(), key);
        }
        // value type 14: text
        if (preference.getPreferenceDefinition().getValueType() != 14)
        {
            throw new ConfigurationException("Can not set value for preference '" + key + "'. The type is different than TEXT.");
        }
        preference.setTextValue(value);
    }

    @Override
    public void setLong(final String key, final Long value, final ConfigurationContext context)
    {
        // Stored as decimal text, e.g. 42L becomes "42", which getLong parses back.
        setString(key, value == null ? null : value.toString(), context);
    }

    @Override
    public void setBoolean(final String key, final Boolean value, final ConfigurationContext context)
    {
        // Stored as "true" or "false"; getBoolean reads it back through Boolean.valueOf.
        setString(key, value == null ? null : value.toString(), context);
    }

    @Override
    public void setBigDecimal(final String key, final BigDecimal value, final ConfigurationContext context)
    {
        // BigDecimal.toString may use exponent notation, e.g. "1E+3", which the BigDecimal(String)
        // constructor in getBigDecimal accepts again.
        setString(key, value == null ? null : value.toString(), context);
    }

    @Override
    public Double getDouble(final String key, final ConfigurationContext context)
    {
        Application application = getApplication(context);
        if (application == null)
        {
            return null;
        }
        init();
        
        ApplicationPreferencePO preference = getPreference(application.getUUID(), key);
        if (preference == null)
        {
            return null;
        }
        // The null flag is checked first, so an unset column reads as no value rather than the
        // primitive default 0.0.
        if (preference.getDoubleValueNull())
        {
            return null;
        }
        return Double.valueOf(preference.getDoubleValue());
    }

    @Override
    public Integer getInteger(final String key, final ConfigurationContext context)
    {
        Application application = getApplication(context);
        if (application == null)
        {
            return null;
        }
        init();
        
        ApplicationPreferencePO preference = getPreference(application.getUUID(), key);
        if (preference == null)
        {
            return null;
        }
        // As in getDouble, an unset int column reads as null rather than 0.
        if (preference.getIntValueNull())
        {
            return null;
        }
        return Integer.valueOf(preference.getIntValue());
    }

    @Override
    public Boolean getBoolean(final String key, final ConfigurationContext context)
    {
        // The value comes through getString, so it is already interpolated before conversion; an
        // empty result counts as no value.
        final String value = getString(key, context);
        if (value == null || value.isEmpty())
        {
            return null;
        }
        else
        {
            // Boolean.valueOf ignores case and gives false for anything but "true", so "TRUE"
            // reads as true and "yes" as false.
            return Boolean.valueOf(value);
        }
    }

    @Override
    public BigDecimal getBigDecimal(final String key, final ConfigurationContext context)
    {
        final String value = getString(key, context);
        // Unlike getBoolean, an empty string is not treated as missing; it fails the conversion
        // below.
        if (value == null)
        {
            return null;
        }
        try
        {
            return new BigDecimal(value);
        }
        catch (final NumberFormatException e)
        {
            // A stored value such as "abc" surfaces as ConfigurationException with the
            // NumberFormatException as its cause.
            throw new ConfigurationException("Can not convert '" + value + "' into java.math.BigDecimal", e);
        }
    }

    @Override
    public Long getLong(final String key, final ConfigurationContext context)
    {
        final String value = getString(key, context);
        if (value == null)
        {
            return null;
        }
        try
        {
            // Long.valueOf accepts only plain integers, so "42" gives 42 while "4.2" or "" end in
            // the ConfigurationException below.
            return Long.valueOf(value);
        }
        catch (final NumberFormatException e)
        {
            throw new ConfigurationException("Can not convert '" + value + "' into java.lang.Long", e);
        }
    }

    @Override
    public String getString(final String key, final ConfigurationContext context)
    {
        Application application = getApplication(context);
        if (application == null)
        {
            return null;
        }
        init();
        
        ApplicationPreferencePO preference = getPreference(application.getUUID(), key);
        if (preference == null)
        {
            return null;
        }
        if (preference.getStringValueNull())
        {
            return null;
        }
        // The stored string is passed to the context's resolver for interpolation with this same
        // context before it is returned; the context is non-null here because an application was
        // found in it.
        return context.getResolver().interpolate(preference.getStringValue(), context);
    }

    @Override
    public String getText(final String key, final ConfigurationContext context)
    {
        Application application = getApplication(context);
        if (application == null)
        {
            return null;
        }
        init();
        
        ApplicationPreferencePO preference = getPreference(application.getUUID(), key);
        if (preference == null)
        {
            return null;
        }
        if (preference.getTextValueNull())
        {
            return null;
        }
        // Text values are interpolated the same way as strings.
        return context.getResolver().interpolate(preference.getTextValue(), context);
    }

    @Override
    public List<ConfigurationValueInformation> getValueInformation(final String key, final ConfigurationContext context)
    {
        Application application = getApplication(context);
        if (application == null)
        {
            return Collections.<ConfigurationValueInformation> emptyList();
        }
        init();
        
        ApplicationPreferencePO preference = getPreference(application.getUUID(), key);
        if (preference == null)
        {
            return Collections.<ConfigurationValueInformation> emptyList();
        }
        // Only one column is reported, chosen in the order text, string, int, double; e.g. a
        // record with only the int column set to 5 gives raw value "5" and a source name ending in
        // "INTVALUE for APPLICATIONUUID: " plus the UUID.
        StringBuilder sourceName = new StringBuilder();
        sourceName.append(SOURCE);
        sourceName.append(" from ");
        // The raw value is the stored value without interpolation, unlike what getString and
        // getText return.
        String rawValue = null;
        if (!preference.getTextValueNull())
        {
            rawValue = preference.getTextValue();
            sourceName.append("TEXTVALUE");
        }
        else if (!preference.getStringValueNull())
        {
            rawValue = preference.getStringValue();
            sourceName.append("STRINGVALUE");
        }
        else if (!preference.getIntValueNull())
        {
            rawValue = Integer.toString(preference.getIntValue());
            sourceName.append("INTVALUE");
        }
        else if (!preference.getDoubleValueNull())
        {
            rawValue = Double.toString(preference.getDoubleValue());
            sourceName.append("DOUBLEVALUE");
        }
        // A record whose four value columns are all null gives no information, just like a missing
        // record.
        if (rawValue == null)
        {
            return Collections.<ConfigurationValueInformation> emptyList();
        }
        else
        {
            sourceName.append(" for APPLICATIONUUID: ");
            sourceName.append(application.getUUID());
            ConfigurationValueInformation cvi = ConfigurationEngineFactory
                            .createConfigurationValueInformation(rawValue, sourceName.toString());
            List<ConfigurationValueInformation> cvil = new ArrayList<>(1);
            cvil.add(cvi);
            return cvil;
        }
    }

    private ApplicationPreferencePO getPreference(String applicationUUID, String prefName)
    {
        // Primary-key lookup by application UUID plus preference name; the setters treat a null
        // result as a record still to be created.
        return applicationPreferenceFactory.getObjectByPrimaryKey(new ApplicationPreferencePOKey(applicationUUID, prefName));
    }

    private ApplicationPreferencePO createPreference(String applicationUUID, String prefName)
    {
        // The definition is found by the preference name alone, so every application using that
        // key gets the same definition, whose value type drives the checks in the setters.
        PreferenceDefinitionPO prefDef = preferenceDefinitionFactory.getObjectByAlternateKey(new PreferenceDefinitionPOAlternateKey(prefName));
        ApplicationPreferencePO preference = applicationPreferenceFactory.create(applicationUUID, prefName, prefDef);

        return preference;
    }

    private void removePreference(String applicationUUID, String prefName)
    {
        // Removal uses the same key pair as the lookup in getPreference.
        applicationPreferenceFactory.remove(new ApplicationPreferencePOKey(applicationUUID, prefName));
    }

    private Application getApplication(ConfigurationContext context)
    {
        // Only an ApplicationConfigurationContext carries an application; null and other contexts
        // give null, which every public method treats as no value or as a no-op.
        if (context != null && context instanceof ApplicationConfigurationContext)
        {
            return ((ApplicationConfigurationContext) context).getApplication();
        }   
        return null;
    }
}
