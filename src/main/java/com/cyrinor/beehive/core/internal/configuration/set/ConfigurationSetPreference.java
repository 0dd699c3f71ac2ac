/*
 * Stores and reads typed configuration values as preference records for one domain, keyed by
 * domain ID plus preference name. Each public method first gets the domain from the context, and
 * only a DomainConfigurationContext yields one. It then calls init so the two injected factories
 * are present, and reads or writes the record through the preference factory. Setters look up or
 * create the record, check its definition's value type code and set the matching field; a null
 * value deletes the record. Getters honour per-field null flags, interpolate string and text
 * values through the context's resolver, and parse Long, Boolean and BigDecimal from the string
 * value.
 */
package com.cyrinor.beehive.core.internal.configuration.set;

import com.cyrinor.beehive.configuration.capi.common.ConfigurationException;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationEngineFactory;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationSet;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationValueInformation;
import com.cyrinor.beehive.configuration.capi.extension.WritableConfigurationSet;
import com.cyrinor.beehive.core.capi.configuration.DomainConfigurationContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.preference.PreferenceDefinitionPO;
import com.cyrinor.beehive.core.internal.preference.PreferenceDefinitionPOAlternateKey;
import com.cyrinor.beehive.core.internal.preference.PreferenceDefinitionPOFactory;
import com.cyrinor.beehive.core.internal.preference.PreferencePO;
import com.cyrinor.beehive.core.internal.preference.PreferencePOFactory;
import com.cyrinor.beehive.core.internal.preference.PreferencePOKey;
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
 * Writable set backed by PreferencePO entries per domain. It works only with a
 * DomainConfigurationContext; with any other context reads give empty or null and writes are
 * ignored.
 */
public class ConfigurationSetPreference implements ConfigurationSet, WritableConfigurationSet {
    /**
     * Prefix of the source label that getValueInformation builds for each reported value.
     */
    private static final String SOURCE = "PreferencePO";

    /**
     * Null until container injection or init has run; init uses its nullness as the signal to
     * inject.
     */
    @Inject
    private PreferencePOFactory preferenceFactory;

    /**
     * Used only by createPreference, to find the definition that gives a new record its value
     * type.
     */
    @Inject
    private PreferenceDefinitionPOFactory preferenceDefinitionFactory;


    /**
     * A null preferenceFactory is taken to mean that both factories still need injection.
     */
    private void init() {
        if (preferenceFactory == null) {
            NamingMgr.injectMembers(this);
        }
    }

    /**
     * Returns this same instance, because the class itself implements the writable interface, so
     * no separate writable view is created.
     */
    public WritableConfigurationSet getConfigurable() {
        return this;
    }

    @Override
    public Collection<String> getKeys(final ConfigurationContext context) {        
        final Domain domain = getDomain(context);
        if (domain == null) {return Collections.emptySet();}
        
        // init runs after the domain check, so calls made with a non-domain context never trigger
        // injection.
        init();
        
        // Keys are the preferences stored for this domain, not all definitions.
        final Collection<PreferencePO> preferences = preferenceFactory.getObjectsByDomainID(domain.getUUID(), CacheMode.CACHING);
        
        // A new mutable set is built on each call, unlike the shared immutable empty set returned
        // when there is no domain.
        final Set<String> keys = new HashSet<>();
        
        for (final PreferencePO preference : preferences)
            keys.add(preference.getPreferenceName());
        
        return keys;
    }

    @Override
    public boolean isEmpty(final ConfigurationContext context) {
        final Domain domain = getDomain(context);
        if (domain == null) {return true;}

        init();
        
        // Uses the same UUID-based query as getKeys, so this is true exactly when getKeys would
        // return an empty set.
        return preferenceFactory.getObjectsByDomainID(domain.getUUID(), CacheMode.CACHING).isEmpty();
    }

    @Override
    public void setDouble(String key, Double value, ConfigurationContext context) {
        final Domain domain = getDomain(context);
        if (domain == null) {return;}

        init();
        
        // A null value removes the stored preference instead of writing a null value.
        if (value==null) {
            // Removal and single lookups use the domain ID, while getKeys and isEmpty query by the
            // domain UUID.
            removePreference(domain.getDomainID(), key);
            return;
        }
        
        // A missing preference is created before the type check runs.
        PreferencePO preference = getPreference(domain.getDomainID(), key);
        // The type check below runs on the looked-up or newly created record, so a mismatch is
        // reported only after createPreference has already been called.
        if (preference == null) {
            preference = createPreference(domain.getDomainID(), key);
        }
        
        // 2 = double value type
        if (preference.getPreferenceDefinition().getValueType() != 2) {
            throw new ConfigurationException("Can not set value for preference '"+key+"'. The type is different than DOUBLE.");
        }

        // Example: setDouble("rate", 0.5, ctx) stores 0.5 when the definition has type 2, and
        // throws when it has type 1.
        preference.setDoubleValue(value.doubleValue());
    }


    @Override
    public void setInteger(String key, Integer value, ConfigurationContext context) {
        final Domain domain = getDomain(context);
        if (domain == null) {return;}
        
        init();
        
        if (value==null) {
            removePreference(domain.getDomainID(), key);
            return;
        }
        
        PreferencePO preference = getPreference(domain.getDomainID(), key);
        if (preference == null) {
            preference = createPreference(domain.getDomainID(), key);
        }
        
        // 1 = integer value type
        if (preference.getPreferenceDefinition().getValueType() != 1) {
            throw new ConfigurationException("Can not set value for preference '"+key+"'. The type is different than DOUBLE.");
        }

        // Only the int field is written, so a Double or string value written earlier under the
        // same key is not cleared here.
        preference.setIntValue(value.intValue());
    }

    @Override
    public void setText(String key, String value, ConfigurationContext context) {
        final Domain domain = getDomain(context);
        if (domain == null) {return;}
        
        init();
        
        if (value==null) {
            removePreference(domain.getDomainID(), key);
            return;
        }
        
        PreferencePO preference = getPreference(domain.getDomainID(), key);
        if (preference == null) {
            preference = createPreference(domain.getDomainID(), key);
        }
        
        // 14 = text value type
        if (preference.getPreferenceDefinition().getValueType() != 14) {
            throw new ConfigurationException("Can not set value for preference '"+key+"'. The type is different than TEXT.");
        }

        // Text has its own field, separate from the string field, so getString does not return a
        // value written through setText.
        preference.setTextValue(value);
        
    }

    @Override
    public void setString(String key, String value, ConfigurationContext context) {
        final Domain domain = getDomain(context);
        if (domain == null) {return;}
        
        init();
        
        if (value==null) {
            removePreference(domain.getDomainID(), key);
            return;
        }
        
        PreferencePO preference = getPreference(domain.getDomainID(), key);
        if (preference == null) {
            preference = createPreference(domain.getDomainID(), key);
        }
        
        // 3 = string value type
        if (preference.getPreferenceDefinition().getValueType() != 3) {
            throw new ConfigurationException("Can not set value for preference '"+key+"'. The type is different than DOUBLE.");
        }

        // This is also the storage path for setLong, setBoolean and setBigDecimal, so those keys
        // need a type 3 definition.
        preference.setStringValue(value);
        
    }

    @Override
    public void setLong(String key, Long value, ConfigurationContext context) {
        // Long, Boolean and BigDecimal are stored as string preferences, e.g. 42L becomes "42", so
        // the definition must be of string type. The value must not be null, since toString is
        // called before setString's null handling.
        setString(key, value.toString(), context);
    }

    @Override
    public void setBoolean(String key, Boolean value, ConfigurationContext context) {
        // true is stored as "true", which getBoolean reads back as true.
        setString(key, value.toString(), context);
    }

    @Override
    public void setBigDecimal(String key, BigDecimal value, ConfigurationContext context) {
        // toString may give scientific notation, e.g. new BigDecimal("1E+3") is stored as "1E+3",
        // which getBigDecimal parses back to an equal value.
        setString(key, value.toString(), context);
    }

    @Override
    public Double getDouble(String key, ConfigurationContext context) {
        final Domain domain = getDomain(context);
        if (domain == null) {return null;}

        init();
        
        final PreferencePO preference = getPreference(domain.getDomainID(), key);
        
        if (preference == null) {return null;}
        // The null flag tells an unset value apart from 0.
        if (preference.getDoubleValueNull()) {return null;}
        
        return preference.getDoubleValue();
    }

    @Override
    public Integer getInteger(String key, ConfigurationContext context) {
        final Domain domain = getDomain(context);
        if (domain == null) {return null;}

        init();
        
        final PreferencePO preference = getPreference(domain.getDomainID(), key);
        
        if (preference == null) {return null;}
        // Because of the null flag, a stored 0 is returned as 0, and an unset int field is
        // returned as null.
        if (preference.getIntValueNull()) {return null;}
        
        return preference.getIntValue();
    }

    @Override
    public Boolean getBoolean(String key, ConfigurationContext context) {
        // getString already handles the domain check, the null flag and interpolation, so this
        // method and the two below parse interpolated text.
        final String value = getString(key, context);
        // Missing or empty gives null; any text other than "true" in any case gives false.
        if(value == null || value.isEmpty()){
        	return null;
        }else{
        	// Example: "TRUE" gives true, while "yes" or "1" gives false.
        	return Boolean.valueOf(value);
        }
    }

    @Override
    public BigDecimal getBigDecimal(String key, ConfigurationContext context) {
        final String value = getString(key, context);
        if (value == null) {return null;}
        
        try {
            // Parses the interpolated string; text that does not parse becomes a
            // ConfigurationException.
            return new BigDecimal(value);
        } catch (final NumberFormatException e) {
            // Example: a stored "12abc" is rethrown as a ConfigurationException with the
            // NumberFormatException as its cause.
            throw new ConfigurationException("Can not convert '"+value+"' into java.math.BigDecimal", e);
        }
    }

    @Override
    public Long getLong(String key, ConfigurationContext context) {
        final String value = getString(key, context);
        if (value == null) {return null;}

        try {
            // Example: "42" gives 42, but "42.0" or " 42" throws NumberFormatException, which
            // becomes a ConfigurationException.
            return Long.valueOf(value);
        } catch (final NumberFormatException e) {
            throw new ConfigurationException("Can not convert '"+value+"' into java.lang.Long", e);
        }
    }

    @Override
    public String getString(String key, ConfigurationContext context) {
        final Domain domain = getDomain(context);
        if (domain == null) {return null;}

        init();
        
        final PreferencePO preference = getPreference(domain.getDomainID(), key);
        
        if (preference == null) {return null;}
        // Only the string field's flag is checked, so a record that holds only a text or numeric
        // value gives null here.
        if (preference.getStringValueNull()) {return null;}

        // String and text values are interpolated through the resolver; integer and double values
        // are not.
        return context.getResolver().interpolate(preference.getStringValue(), context);
    }

    @Override
    public String getText(String key, ConfigurationContext context) {
        final Domain domain = getDomain(context);
        if (domain == null) {return null;}

        init();
        
        final PreferencePO preference = getPreference(domain.getDomainID(), key);
        
        if (preference == null) {return null;}
        if (preference.getTextValueNull()) {return null;}

        // Interpolation works the same way as in getString, but on the separate text field with
        // its own null flag.
        return context.getResolver().interpolate(preference.getTextValue(), context);
    }
    
    @Override
    public List<ConfigurationValueInformation> getValueInformation(String key, ConfigurationContext context) {
        final Domain domain = getDomain(context);
        if (domain == null) {return Collections.emptyList();}

        init();
        
        final PreferencePO preference = getPreference(domain.getDomainID(), key);
        if (preference == null) {return Collections.emptyList();}

        // The label is built up in steps: the prefix here, the field name in the chain below, and
        // the domain UUID at the end.
        final StringBuilder sourceName = new StringBuilder();
        sourceName.append(SOURCE);
        sourceName.append(" from ");
        
        // The first non-null value wins, in the order text, string, integer, double; the value is
        // reported raw, without interpolation. Example source: "PreferencePO from STRINGVALUE for
        // DOMAINID: " plus the domain UUID.
        String rawValue = null;
        if (!preference.getTextValueNull()) {
            rawValue = preference.getTextValue();
            sourceName.append("TEXTVALUE");
        } else if (!preference.getStringValueNull()) {
            rawValue = preference.getStringValue();
            sourceName.append("STRINGVALUE");
        } else if (!preference.getIntValueNull()) {
            rawValue = Integer.toString(preference.getIntValue());
            sourceName.append("INTVALUE");
        } else if (!preference.getDoubleValueNull()) {
            rawValue = String.valueOf(preference.getDoubleValue());
            sourceName.append("DOUBLEVALUE");
        }
        
        // A preference with every value null gives an empty list, the same as a missing one.
        if (rawValue == null) {return Collections.emptyList();}
        
        // The label names the domain by UUID, even though the record was looked up by domain ID.
        sourceName.append(" for DOMAINID: ");
        sourceName.append(domain.getUUID());
        
        // The result is a new single-element ArrayList, while the no-value cases return the shared
        // immutable empty list.
        final ConfigurationValueInformation cvi = ConfigurationEngineFactory.createConfigurationValueInformation(rawValue, sourceName.toString());
        final List<ConfigurationValueInformation> cvil = new ArrayList<>(1);
        cvil.add(cvi);
        return cvil;
    }
    
    /**
     * Callers treat a null result as "no preference stored" and either return null or create the
     * record.
     */
    private PreferencePO getPreference(String domainID, String prefName) {
        // The primary key is the domain ID together with the preference name.
        return preferenceFactory.getObjectByPrimaryKey(new PreferencePOKey(domainID, prefName));
    }

    /**
     * The definition passed to the factory is the one whose getValueType the setters check right
     * after creation.
     */
    private PreferencePO createPreference(String domainID, String prefName) {
        // The definition is found by preference name as its alternate key.
        PreferenceDefinitionPO prefDef = preferenceDefinitionFactory.getObjectByAlternateKey(new PreferenceDefinitionPOAlternateKey(prefName));
        
        
        return preferenceFactory.create(domainID, prefName, prefDef);
    }
    
    private void removePreference(String domainID, String prefName) {
        // Reached only from the setters when they are given a null value.
        preferenceFactory.remove(new PreferencePOKey(domainID, prefName));
    }

    private Domain getDomain(ConfigurationContext context) {
        // instanceof is false for a null context as well, so any context other than a domain one
        // yields null, and every public method then returns early.
        if ((context != null) && (context instanceof DomainConfigurationContext)) {
            return ((DomainConfigurationContext) context).getDomain();
        } else {
            return null;
        }
    }

}
