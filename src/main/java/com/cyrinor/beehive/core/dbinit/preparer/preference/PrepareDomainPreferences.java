package com.cyrinor.beehive.core.dbinit.preparer.preference;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinition;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinitionMgr;
import com.cyrinor.beehive.core.capi.preference.ValueTypeViolationException;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.inject.Inject;

/**
 * Reads a resource file with domain preference values and uses the configured DomainPreferenceMgr to set
 * the defined preference values at the given domain.
 *
 * Using:
 *  
 *   <prep method="execute" class="com.cyrinor.beehive.core.dbinit.preparer.preference.PrepareDomainPreferences">
 *       <param>com.cyrinor.beehive.core.internal.preference.DomainPreferences</param>
 *   </prep> 
 *
 *  Parameters: <BR>
 *  1. Property spec for the resource bundle DomainPreferences.properties. <BR>
 */
public class PrepareDomainPreferences extends Preparer
{
    /**
     * This is set by checkParameters, which must run before prepare.
     */
    protected String domainPreferencesPropertySpec;

    
    /**
     * Injected DomainMgr
     */
    @Inject
    protected DomainMgr domainMgr;
    
    /**
     * Injected PreferenceDefinitionMgr
     */
    @Inject
    protected PreferenceDefinitionMgr preferenceDefinitionMgr;
    
    /**
     * Injected DomainPreferenceMgr
     */
    @Inject
    protected DomainPreferenceMgr domainPreferenceMgr;
    

    protected String getDomainPreferencesPropertySpec()
    {
        return domainPreferencesPropertySpec;
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    @Override
    public boolean prepare()
    {
        // load the DomainPreferences.properties resource file
        Collection<String[]> configs = loadConfiguration();
        // null means the bundle was not found. An empty bundle still returns true.
        if (configs == null)
        {
            return false;
        }
        
        for (String[] config : configs)
        {
            // config holds {domain name, preference definition name, value}. An unknown domain
            // skips only that entry.
            Domain domain = this.domainMgr.getDomainByName(config[0]);
            if (domain == null)
            {
                Logger.warn(this, "Domain not found: {}", config[0]);
                continue;
            }
            setDomainPreference(domain, config[1], config[2]);
        }
        
        return true;
    }

    /**
     * Loads the DomainPreferences.properties resource file.
     * 
     * @return Collection<String[]> Each array contains the Domain name, the PrefererenceDefinition name and the value.
     */
    protected Collection<String[]> loadConfiguration()
    {
        Collection<String[]> result = new ArrayList<String[]>();

        // load resource file from property spec
        ResourceBundle bundle = null;
        try
        {
            bundle = ResourceBundle.getBundle(getDomainPreferencesPropertySpec());
        }
        catch (MissingResourceException misEx)
        {
            Logger.error(this, "Resource file {} not found.", getDomainPreferencesPropertySpec());
            return null;
        }

        Enumeration<String> displayNames = bundle.getKeys();
        while (displayNames.hasMoreElements())
        {
            // Keys have the form domain.definition and are split at the first dot.
            // "Site1.Locale.Default" gives domain "Site1" and definition "Locale.Default". A key
            // without a dot makes indexOf return -1, so substring throws and the exception leaves
            // prepare.
            String key = displayNames.nextElement();

            // Extract domain name
            int position = key.indexOf('.');
            String domainName = key.substring(0, position);

            // Extract preference definition name
            ++position;
            String prefDefName = key.substring(position);

            // Extract value;
            String value = bundle.getString(key);
            
            result.add(new String[] {domainName, prefDefName, value});
        }
        
        return result;
    }
    
    /**
     * Sets a preference at a domain using a PreferenceDefinition with the given name.
     * All preference values are converted to their correct value using the PreferenceDefinition's value type.
     * 
     * @param domain The Domain that receives the new preference value.
     * @param prefDefName The name of a PreferenceDefinition used for setting the preference.
     * @param value The value that will be set. It is automatically converted to the value type mentioned at the
     *              PreferenceDefinition. 
     */
    protected void setDomainPreference(Domain domain, String prefDefName, String value)
    {
        PreferenceDefinition prefDef = this.preferenceDefinitionMgr.getPreferenceDefinition(prefDefName);
        if (prefDef == null)
        {
            Logger.warn(this, "Preference Definition not found: {}", prefDefName);
            return;
        }
        
        // The type codes match those accepted by PreparePreferenceDefinitions: 1 integer, 2
        // double, 3 string, 14 text. There is no default branch, so any other code sets nothing
        // and logs nothing.
        int valueType = prefDef.getValueType();
        try
        {
            switch (valueType)
            {
                // integer
                case 1 :
                    try
                    {
                        this.domainPreferenceMgr.setIntPreference(prefDef.getPreferenceName(), Integer.parseInt(value),
                                                                  domain);
                    }
                    catch (NumberFormatException nex)
                    {
                        // An unparsable number is only logged. The preference keeps its previous
                        // state and later entries are still processed.
                        Logger.warn(this, "Preference value is not an Integer: {}.{}={}",
                                    domain.getDomainName(), prefDef.getPreferenceName(), value);
                    }
                    break;
                    
                // double
                case 2 :
                    try
                    {
                        this.domainPreferenceMgr.setDoublePreference(prefDef.getPreferenceName(), Double
                                                                         .parseDouble(value), domain);
                    }
                    catch (NumberFormatException nex)
                    {
                        Logger.warn(this, "Preference value is not an Double (xx.yy): {}.{}={}",
                                    domain.getDomainName(), prefDef.getPreferenceName(), value);
                    }
                    break;
                    
                // string
                case 3 :
                    this.domainPreferenceMgr.setStringPreference(prefDef.getPreferenceName(), value, domain);
                    break;
                    
                // text
                case 14 :
                    this.domainPreferenceMgr.setTextPreference(prefDef.getPreferenceName(), value, domain);
                    break;
            }
        }
        catch (CreateException cex)
        {
            // Manager errors are logged per entry and do not end the run; prepare still returns
            // true.
            Logger.error(this, "[core] Exception", cex);
        }
        catch (ValueTypeViolationException vex)
        {
            Logger.error(this, "[core] Exception", vex);
        }
    }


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

}
