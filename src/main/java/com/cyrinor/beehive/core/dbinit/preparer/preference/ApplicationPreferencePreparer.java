package com.cyrinor.beehive.core.dbinit.preparer.preference;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.ValueTypeViolationException;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.inject.Inject;

/**
 * Reads a resource bundle and sets its entries as application preferences. The bundle must contain the keys
 * SiteName and UrlIdentifier, which select the application. All other keys have the form name.type, where type is
 * one of String, Text, Integer, Double, Boolean or BigDecimal.
 * Using:
 * <br>
 * <pre>
 * <prep method='prepare' class='com.cyrinor.beehive.core.dbinit.preparer.preference.ApplicationPreferencePreparer'>
 * <param>com.myapp.preferences.Settings</param>
 * </prep>
 * </pre>
 * 
 */
public class ApplicationPreferencePreparer extends Preparer
{
    /**
     * Both selector keys are removed from the configuration before the entries are parsed. They
     * have no name.type form and would otherwise be rejected.
     */
    private static final String URL_IDENTIFIER = "UrlIdentifier";
    private static final String SITE_NAME = "SiteName";

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ApplicationMgr
     */
    @Inject
    private ApplicationMgr applicationMgr;

    /**
     * @see com.cyrinor.beehive.core.capi.domain.DomainMgr
     */
    @Inject
    private DomainMgr domainMgr;

    /**
     * @see com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr
     */
    @Inject
    private ApplicationPreferenceMgr appPrefMgr;

    /**
     * the domainPreferencesPropertySpec as given parameter
     */
    private String domainPreferencesPropertySpec;

    /**
     * @return true if there are some parameters set and the domainPreferencesPropertySpec is filled
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#checkParameters()
     */
    @Override
    public boolean checkParameters()
    {
        // At least one parameter is required; any parameters after the first are ignored.
        if (getNumberOfParameters() < 1)
        {
            return false;
        }

        this.domainPreferencesPropertySpec = getParameter(0);

        return true;
    }

    /**
     * Loads the given configuration if the property spec (resource path) a valid resource bundle
     * 
     * @return the map of the configuration / or null iff the domainPreferencesPropertySpec is not a resource bundle
     */
    protected Map<String, String> loadConfiguration()
    {
        Map<String, String> result = new HashMap<>();
        try
        {
            // ResourceBundle.getKeys also returns keys inherited from parent bundles, so those
            // entries are applied as well.
            ResourceBundle bundle = ResourceBundle.getBundle(this.domainPreferencesPropertySpec);
            Enumeration<String> en = bundle.getKeys();
            while (en.hasMoreElements())
            {
                String key = en.nextElement();
                String value = bundle.getString(key);
                result.put(key, value);
            }

            return result;
        }
        catch (MissingResourceException misEx)
        {
            Logger.error(this, "Resource file {} not found.", this.domainPreferencesPropertySpec);
            // null means the bundle is missing, and prepare turns that into false. A bundle that
            // exists but is empty gives an empty map instead.
            return null;
        }
    }

    /**
     * Fills the preferences of the application given by SiteName and UrlIdentifier with the remaining entries of the
     * configuration.
     * 
     * @return true if the configuration was processed, false if the resource bundle was not found
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    @Override
    public boolean prepare()
    {
        final Map<String, String> configuration = loadConfiguration();
        if (configuration == null)
        {
            return false;
        }

        final String siteName = configuration.get(SITE_NAME);
        // Remove the key only after reading it, so the loop below never sees it.
        configuration.remove(SITE_NAME);

        final String urlIdentifier = configuration.get(URL_IDENTIFIER);
        configuration.remove(URL_IDENTIFIER);

        final Domain site = domainMgr.getDomainByName(siteName);

        final Application application = applicationMgr.getApplicationByUrlID(site, urlIdentifier);

        final Set<Map.Entry<String, String>> entrySet = configuration.entrySet();

        for (Map.Entry<String, String> entry : entrySet)
        {
            final String key = entry.getKey();
            final String value = entry.getValue();

            // The key is split at every dot. "Timeout.Integer" gives name "Timeout" and type
            // "Integer". "a.b.Integer" or a key without a dot fails the length check and aborts
            // the run.
            final String[] split = key.split("\\.");
            if (split.length != 2)
            {
                // Entries come from a HashMap, so which entries were already set before this
                // exception is not predictable.
                throw new IllegalStateException(
                                "The given key must be contain one dot as separator for name.type. See documentation.");
            }

            final String name = split[0];
            final String type = split[1];

            try
            {
                switch (type)
                {
                    case "Text":
                        this.appPrefMgr.setTextPreference(name, value, application);
                        break;
                    case "String":
                        this.appPrefMgr.setStringPreference(name, value, application);
                        break;
                    case "Integer":
                        // A non-numeric value throws NumberFormatException. It is not caught here
                        // and propagates out of prepare.
                        this.appPrefMgr.setIntPreference(name, Integer.parseInt(value), application);
                        break;
                    case "Double":
                        this.appPrefMgr.setDoublePreference(name, Double.parseDouble(value), application);
                        break;
                    case "Boolean":
                        // Boolean and BigDecimal values are not parsed here. The raw string is
                        // passed to the manager unchanged.
                        this.appPrefMgr.setPreference(name, value, application);
                        break;
                    case "BigDecimal":
                        this.appPrefMgr.setPreference(name, value, application);
                        break;
                    default:
                        throw new IllegalStateException("Unknown type was given: " + type);
                }
            }
            catch (ValueTypeViolationException | CreateException e)
            {
                // The checked exceptions are rethrown unchecked, so a failing entry aborts the run
                // instead of making prepare return false.
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    /**
     * @deprecated just use {@link #prepare()} is sufficient
     * @return the result of {@link #prepare()}
     */
    @Deprecated
    @Override
    public boolean migrate()
    {
        return prepare();
    }
}
