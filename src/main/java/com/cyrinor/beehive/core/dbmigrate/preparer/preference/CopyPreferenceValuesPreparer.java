/*
 * Copies preference values from a source preference to a target preference for every domain and
 * every application, optionally translating each value on the way. migrate loads the properties
 * file named by the single parameter and handles each key ending in ".copyto", whose value names
 * the target. For each such rule it builds an old-to-new value map from the "<source>.value.<old>"
 * keys and passes it to updatePreferences twice, once with the domain adapter and once with the
 * application adapter. Both adapters implement the private PreferenceMgr interface, so one generic
 * loop serves both owner kinds.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.preference;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.Preference;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinitionMgr;
import com.cyrinor.beehive.core.capi.preference.ValueTypeViolationException;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class CopyPreferenceValuesPreparer extends Preparer {

    /**
     * Static adapter over the domain preference manager; its lookup runs once, when this class
     * initializes.
     */
    private static PreferenceMgr<Domain> domainPreferenceMgr = new PreferenceMgr<Domain>() {
        private DomainPreferenceMgr preferenceMgr = NamingMgr.getManager(DomainPreferenceMgr.class);
        @Override
        public Preference getPreference(String name, Domain owner) {
            return preferenceMgr.getPreference(name, owner);
        }

        @Override
        public void setPreference(String name, String value, Domain owner) throws ValueTypeViolationException {
            preferenceMgr.setPreference(name, value, owner);
        }

    };

    /**
     * Same adapter shape for applications, so updatePreferences needs no owner-specific code.
     */
    private static PreferenceMgr<Application> applicationPreferenceMgr = new PreferenceMgr<Application>() {

        private ApplicationPreferenceMgr preferenceMgr = NamingMgr.getManager(ApplicationPreferenceMgr.class);
        @Override
        public Preference getPreference(String name, Application owner) {
            return preferenceMgr.getPreference(name, owner);
        }

        @Override
        public void setPreference(String name, String value, Application owner) throws ValueTypeViolationException {
            preferenceMgr.setPreference(name, value, owner);
        }

    };

    private PreferenceDefinitionMgr preferenceDefinitionMgr;
    private DomainMgr domainMgr;
    private ApplicationMgr applicationMgr;

    /**
     * Suffix of a copy rule key, as in "src.copyto=target".
     */
    private static final String PREFERENCE_SOURCE = ".copyto";
    /**
     * Infix of a value translation key, as in "src.value.old=new".
     */
    private static final String PREFERENCE_VALUE = ".value.";


    public CopyPreferenceValuesPreparer() {
        super();
        preferenceDefinitionMgr =  NamingMgr.getManager(PreferenceDefinitionMgr.class);
        domainMgr = NamingMgr.getManager(DomainMgr.class);
        applicationMgr = NamingMgr.getManager(ApplicationMgr.class);
    }

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#checkParameters()
     */
    @Override
    public boolean checkParameters() {
        // The one parameter is the path of the properties file read by migrate.
        return getNumberOfParameters() == 1;
    }


    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
     */
    @Override
    public boolean migrate() {
        try {
            String propertyFileName = getParameter(0);
            ResourceBundle bundle = getBundle(propertyFileName);
            // Domains and applications are fetched once and reused for every copy rule in the
            // file.
            Collection<Domain> domains = Iterators.createCollection(domainMgr.createDomainsIterator());
            Collection<Application> applications = applicationMgr.getAllApplications();
            for (String key : bundle.keySet()) {
                if (key.endsWith(PREFERENCE_SOURCE)) {
                    // Example: key "a.b.copyto" with value "c.d" gives source "a.b" and target
                    // "c.d".
                    String sourcePreferenceName = key.substring(0, key.length() - PREFERENCE_SOURCE.length());
                    String targetPreferenceName = bundle.getString(key);
                    // A rule whose source or target definition is missing is skipped with a
                    // warning, and the remaining rules still run.
                    if (preferenceDefinitionMgr.getPreferenceDefinition(sourcePreferenceName) == null) {
                        Logger.warn(this, "No source preference definition named '{}' was found.",
                            sourcePreferenceName);
                    } else if (preferenceDefinitionMgr.getPreferenceDefinition(targetPreferenceName) == null) {
                        Logger.warn(this, "No target preference definition named '{}' was found.",
                            targetPreferenceName);
                    } else {
                        Map<String, String> valueMapping = getValueMapping(sourcePreferenceName, bundle);
                        updatePreferences(valueMapping, targetPreferenceName, sourcePreferenceName, domains,
                            domainPreferenceMgr);
                        updatePreferences(valueMapping, targetPreferenceName, sourcePreferenceName, applications,
                            applicationPreferenceMgr);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a missing bundle or an unsupported value type, stops the
            // remaining rules and makes migrate report false.
            Logger.error(this, "Couldn't update the preference definitions.", e);
            return false;
        }
        return true;
    }

    private Map<String, String> getValueMapping(String sourcePreferenceName, ResourceBundle bundle) {
        Map<String, String> preferenceValueMapping = new HashMap<>();
        // Example: for source "x", the entry "x.value.low=small" adds the mapping "low" to
        // "small".
        String valueKey = sourcePreferenceName + PREFERENCE_VALUE;
        for (String key : bundle.keySet()) {
            if (key.startsWith(valueKey)) {
                String oldValue = key.substring(valueKey.length());
                String newValue = bundle.getString(key);
                preferenceValueMapping.put(oldValue, newValue);
            }
        }
        return preferenceValueMapping;
    }

    private <T> void updatePreferences(Map<String, String> mapping,
                                       String targetPreferenceName,
                                       String sourcePreferenceName,
                                       Collection<T> owners,
                                       PreferenceMgr<T> preferenceMgr) {
        for (T owner : owners) {
            // Owners that have no value for the source preference are left alone.
            Preference preference = preferenceMgr.getPreference(sourcePreferenceName, owner);
            if (preference != null) {
                String value = getPreferenceValue(preference, mapping);
                try {
                    preferenceMgr.setPreference(targetPreferenceName, value, owner);
                } catch (ValueTypeViolationException | CreateException e) {
                    // A rejected value is logged and the loop continues with the next owner.
                    Logger.error(this, "Couldn't update preference " + targetPreferenceName + " value.", e);
                }
            }
        }
    }


    private String getPreferenceValue(Preference preference, Map<String, String> mapping) {
        // The current value is turned into text before the map lookup, so mapping keys must match
        // that text: a double 1.0 becomes "1.0", and a key "1" would not match.
        int type = preference.getPreferenceDefinition().getValueType();
        String oldValue;
        switch(type) {
            case 1:
                oldValue = String.valueOf(preference.getIntValue());
                break;
            case 2:
                oldValue = String.valueOf(preference.getDoubleValue());
                break;
            case 3:
            case 14:
                oldValue = preference.getStringValue();
                break;
            default:
                throw new IllegalStateException("Unsupported preference type with code: " + type);
        }
        String newValue = mapping.get(oldValue);
        // Values with no mapping entry are copied to the target unchanged.
        return newValue == null ? oldValue : newValue;
    }

    private ResourceBundle getBundle(String path) throws IOException {
        // The path is first looked up through the system class loader; if absent, it is treated as
        // a ResourceBundle base name, which throws when not found. Try-with-resources accepts a
        // null stream.
        try (InputStream in = ClassLoader.getSystemResourceAsStream(path)) {
            return (in == null) ? ResourceBundle.getBundle(path) : new PropertyResourceBundle(in);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    @Override
    public boolean prepare() {
        // This preparer does its work only in migrate.
        throw new UnsupportedOperationException();
    }

    /**
     * Owner-generic get and set so updatePreferences can walk domains and applications with one
     * loop.
     */
    private interface PreferenceMgr<T> {
        Preference getPreference(String name, T owner);
        void setPreference(String name, String value, T owner)
            throws ValueTypeViolationException;
    }

}
