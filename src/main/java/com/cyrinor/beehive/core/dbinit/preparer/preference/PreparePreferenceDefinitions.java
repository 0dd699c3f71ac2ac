/*
 * Builds or updates preference definitions from two resource bundles: one line per definition with
 * semicolon-separated fields, and a per-locale bundle with display names and descriptions.
 * checkParameters stores the two bundle specs, then prepare parses the first bundle into six-field
 * arrays, creates or reuses each definition, assigns its group and sets its value type, value set,
 * default, visibility and replication flag. After storeTransaction it walks every locale from
 * LocaleMgr and sets the localized display name and description on definitions found by name. Any
 * exception in prepare is logged and turns the result into false.
 */
package com.cyrinor.beehive.core.dbinit.preparer.preference;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinition;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinitionMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceGroup;
import com.cyrinor.beehive.core.capi.preference.PreferenceGroupMgr;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.preference.PreferenceGroupPO;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.inject.Inject;

/**
 * Reads a resource file with preference definitions and uses the configured PreferenceDefinitionMgr to create these
 * definitions in a database store.
 * If this preparer is called multiple times, old preferences are overwritten.  
 * Using:
 * 
 *   <prep method="execute" class="com.cyrinor.beehive.core.dbinit.preparer.preference.PreparePreferenceDefinitions">
 *       <param>YourPreferenceDefinitions.properties</param>
 *       <param>YourPreferenceDefinitionsInformations.properties</param>
 *   </prep> 
 *
 *  Parameters: <BR>
 *  1. Property spec for the resource bundle PreferenceDefinitions.properties. <BR>
 *  2. Property spec for the resource bundle PreferenceDefinitionsInformations.properties. <BR>
 */
public class PreparePreferenceDefinitions extends Preparer
{
    /**
     * Both specs are set only by checkParameters, so it must run before prepare reads them through
     * the getters.
     */
    protected String preferenceDefinitionsPropertySpec;
    protected String preferenceDefinitionInformationsPropertySpec;
    
    @Inject
    protected LocaleMgr localeMgr;

    @Inject
    protected PreferenceGroupMgr preferenceGroupMgr;

    @Inject
    protected PreferenceDefinitionMgr preferenceDefinitionMgr;    

    @Inject
    private UUIDGenerator uuidGen;

    @Override
    public boolean checkParameters()
    {
        // Fewer than two parameters rejects the preparer; any parameters beyond the second are
        // ignored.
        if (getNumberOfParameters() < 2)
        {
            return false;
        }

        this.preferenceDefinitionsPropertySpec = getParameter(0);
        this.preferenceDefinitionInformationsPropertySpec = getParameter(1);

        return true;
    }

    /**
     * Loads the preference definition configuration.
     * 
     * @param path The resource bundle to load (this should be preferenceDefinitionsPropertySpec)
     */
    protected Map<String, String[]> loadPreferenceDefConfig(String path)
    {
        Map<String, String[]> config = new HashMap<String, String[]>();

        // A null bundle makes this method return null, which prepare turns into a false result.
        ResourceBundle bundle = getResourceBundle(path);
        if (bundle == null)
        {
            return null;
        }

        Enumeration<String> en = bundle.getKeys();
        while (en.hasMoreElements())
        {
            String prefDefinitionName = en.nextElement();
            String value = bundle.getString(prefDefinitionName);

            // Returning the delimiters is what lets getNextToken spot an empty field between two
            // semicolons and use its default instead of shifting later fields left.
            StringTokenizer tokenizer = new StringTokenizer(value, ";", true);

            // Field order is group, value type, value set, visibility, default value,
            // replicatable. Example: "General;3;;true;x" gives [General, 3, null, true, x,
            // "true"], because the empty value set yields null and the missing sixth field takes
            // the default "true".
            config.put(prefDefinitionName, new String[] {
                                             getNextToken(tokenizer, null), getNextToken(tokenizer, null),
                                             getNextToken(tokenizer, null), getNextToken(tokenizer, null),
                                             getNextToken(tokenizer, null), getNextToken(tokenizer, "true") });
        }

        return config;
    }

    /**
     * Loads the localized (language dependent) preference definition configuration for the given locale.
     * 
     * @param locale The locale for which the PreferenceDefinitions will be loaded.
     * @return The localized PreferenceDefinitions, or null if no resource bundle is found for the given Locale.
     */
    protected Map<String, String[]> loadLocalizedPreferenceDefConfig(LocaleInformation locale)
    {
        Map<String, String[]> config = new HashMap<String, String[]>();

        // The same spec is loaded once per locale, using that locale's Java locale.
        ResourceBundle bundle = getResourceBundle(getPreferenceDefinitionInformationsPropertySpec(),
                                                  locale.getJavaLocale());

        if (bundle == null)
        {
            return null;
        }

        Enumeration en = bundle.getKeys();
        while (en.hasMoreElements())
        {
            String prefDefinitionName = (String)en.nextElement();

            String value = bundle.getString(prefDefinitionName);
            StringTokenizer tokenizer = new StringTokenizer(value, ";", true);
            // The display name falls back to the key and the description falls back to the display
            // name. A value of "Title" gives [Title, Title], and a value with no tokens gives the
            // key for both.
            String displayName = getNextToken(tokenizer, prefDefinitionName);
            String description = getNextToken(tokenizer, displayName);

            config.put(prefDefinitionName, new String[] {
                                             displayName, description });
        }

        return config;
    }

    @Override
    public boolean prepare()
    {
        try
        {
            // load the PreferenceDefinitions.properties resource file
            Map<String, String[]> config = loadPreferenceDefConfig(getPreferenceDefinitionsPropertySpec());

            if (config == null)
            {
                return false;
            }

            // A fresh UUID is generated for every entry, but createPreferenceDefinition uses it
            // only when no definition of that name exists yet.
            for (Map.Entry<String, String[]> entry : config.entrySet())
            {
                String prefDefinitionName = entry.getKey();
                String[] c = entry.getValue();

                String prefGroupName = c[0];
                String valueType = c[1];
                String valueSet = c[2];
                String visibility = c[3];
                String defaultValue = c[4];
                String isReplicatable = c[5];

                createPreferenceDefinition(uuidGen.createUUIDString(), prefDefinitionName, prefGroupName, valueType,
                                           valueSet, visibility, defaultValue, isReplicatable);
            }

            // storeTransaction runs after all definitions are created and before the localized
            // information is applied, which looks definitions up by name.
            storeTransaction();

            setPreferenceDefinitionInformation();

            return true;
        }
        catch (Exception ex)
        {
            // A NumberFormatException from a non-numeric value type also ends up here, so one bad
            // entry makes the whole call return false.
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-1704", ex);
        }

        return false;
    }

    /**
     * Set preference definition information to store (display name and description).
     */
    protected void setPreferenceDefinitionInformation()
    {
        // load the PreferenceDefinitionsInformations.properties resource file

        Iterator locales = localeMgr.createLocaleIterator();
        // Locales without a matching information bundle are skipped; the others each overwrite the
        // display name and description for their own locale.
        while (locales.hasNext())
        {
            LocaleInformation locale = (LocaleInformation)locales.next();

            Map<String, String[]> locConfig = loadLocalizedPreferenceDefConfig(locale);

            if (locConfig == null)
            {
                continue;
            }

            for (Map.Entry<String, String[]> entry : locConfig.entrySet())
            {
                String prefDefName = entry.getKey();
                String displayName = entry.getValue()[0];
                String description = entry.getValue()[1];

                createPreferenceDefinitionInformation(prefDefName, displayName, description, locale);
            }
        }
    }

    protected String getPreferenceDefinitionsPropertySpec()
    {
        return this.preferenceDefinitionsPropertySpec;
    }

    protected String getPreferenceDefinitionInformationsPropertySpec()
    {
        return preferenceDefinitionInformationsPropertySpec;
    }

    protected void createPreferenceDefinition(String uuid, String prefDefinitionName, String prefGroupName,
                                              String valueType, String valueSet, String visibility,
                                              String defaultValue, String isReplicatable)
    {
        // Looking the definition up by name first makes repeated runs update the existing
        // definition instead of creating a duplicate.
        PreferenceDefinition definition = this.preferenceDefinitionMgr.getPreferenceDefinition(prefDefinitionName);

        if (definition == null)
        {
            definition = this.preferenceDefinitionMgr.createPreferenceDefinition(uuid, prefDefinitionName);
        }

        if (prefGroupName != null)
        {
            PreferenceGroup group = this.preferenceGroupMgr.getPreferenceGroup(prefGroupName);
            // The group is cast to PreferenceGroupPO to add the definition. An unknown group name
            // is only logged, and the definition's values are still set below.
            if (group != null)
            {
                ((PreferenceGroupPO)group).addToPreferenceDefinitions(definition);
            }
            else
            {
                Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-1744", prefDefinitionName, prefGroupName);
            }
        }

        setPreferenceDefinitionValues(definition, valueType, valueSet, visibility, defaultValue, isReplicatable);
    }

    protected void setPreferenceDefinitionValues(PreferenceDefinition definition,
                                                 String valueType,
                                                 String valueSet,
                                                 String visibility,
                                                 String defaultValue,
                                                 String isReplicatable)
    {
        // A missing value type stays 0, which the default branch of the switch logs and replaces
        // with 3.
        int valType = 0;
        if (valueType != null)
        {
            valType = Integer.parseInt(valueType);
        }

        // accepted value types: 1 integer, 2 double, 3 string, 14 text; anything else falls back to string
        switch (valType)
        {
            case 1:
            case 2:
            case 3:
            case 14:
                break;

            default:
                Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-1745", Integer.toString(valType),
                           definition.getPreferenceName());
                // 3 is the string type, so an unknown code such as 7 is stored as a string
                // definition.
                valType = 3;
        }

        definition.setValueType(valType);

        if (valueSet != null)
        {
            // Colons stand in for semicolons because semicolons already separate the fields of the
            // configuration line. Example: "a:b:c" is stored as "a;b;c".
            definition.setValueSet(valueSet.replace(':', ';'));
        }
        else
        {
            definition.setValueSet(null);
        }

        definition.setDefaultValue(defaultValue);

        // Boolean.parseBoolean yields true only for "true" in any case, so a missing visibility
        // hides the definition. Replicatable usually arrives as "true" through the loader's
        // default.
        boolean visibilityFlag = Boolean.parseBoolean(visibility);

        definition.setVisible(visibilityFlag);

        boolean replicatableFlag = Boolean.parseBoolean(isReplicatable);

        definition.setReplicatable(replicatableFlag);
    }

    protected void createPreferenceDefinitionInformation(String prefDefinitionName, String displayName,
                                                         String description, LocaleInformation locale)
    {
        PreferenceDefinition preferenceDef = this.preferenceDefinitionMgr.getPreferenceDefinition(prefDefinitionName);

        if (preferenceDef != null)
        {
            // Both values are set for the given locale only, so other locales keep what they had.
            preferenceDef.setDisplayName(displayName, locale);
            preferenceDef.setDescription(description, locale);
        }
        else
        {
            Logger.warn(this,
                            "ISH-CORE-1746: Could not find preference definition '{}', can't set display name and description for locale '{}', skipping. '{}', '{}'.",
                            prefDefinitionName, locale.getLocaleID(), displayName, description);
        }
    }

    /**
     * Reads one field and consumes the semicolon that follows it. A delimiter token means the
     * field is empty, so the default is returned and that semicolon is left to end the empty
     * field; running out of tokens also returns the default.
     */
    private String getNextToken(StringTokenizer tokenizer, String defaultValue)
    {
        if (!tokenizer.hasMoreElements())
        {
            return defaultValue;
        }

        String token = tokenizer.nextToken();
        if ((token.length() == 0) || ";".equals(token))
        {
            return defaultValue;
        }

        if (tokenizer.hasMoreElements())
        {
            // Skipping the separator here puts the tokenizer at the start of the next field for
            // the following call.
            tokenizer.nextToken();
        }

        return token;
    }

}
