package com.cyrinor.beehive.core.internal.preference;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.Preference;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinition;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinitionMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceGroup;
import com.cyrinor.beehive.core.capi.preference.PreferenceGroupMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceNotFoundException;
import com.cyrinor.beehive.core.capi.preference.ValueTypeViolationException;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads and writes per-domain preference values. Each row is keyed by domain UUID and preference
 * name, and its type comes from the definition's value type code: 1 integer, 2 float, 3 string, 14
 * single text. Reads fall back to the definition's default when the domain has no row. Writes
 * create the row on demand.
 */
public class DomainPreferenceMgrImpl implements DomainPreferenceMgr
{
    @Inject 
    private PreferenceGroupMgr preferenceGroupMgr;
    
    @Inject 
    private PreferenceDefinitionMgr preferenceDefinitionMgr;
    
    @Inject
    private PreferencePOFactory preferencePOFactory; 
   
    /**
     * Set an int value as the preference value for a preference with the given
     * name on the given domain.
     * @param name           the name of the preference
     * @param intpref        the int value to be set
     * @param domain         the domain for which the preference should be changed
     * @exception ValueTypeViolationException in case the preferences value cannot be overwritten
     * @exception CreateException 
     */
    @Override
    public void setIntPreference(String name, int intpref, Domain domain) throws ValueTypeViolationException, CreateException, SystemException
    {
        // The row is created before the type check, so a call with the wrong type can still leave
        // a new, unset preference behind for the domain.
        Preference pref = obtainPreference(name, domain);
        // value type 1: integer
        checkValueType(pref, domain, 1);
        pref.setIntValue(intpref);
    }


    /**
     * Set a double value as the preference value for a preference with the given
     * name on the given domain.
     * @param name           The name of the preference
     * @param doublepref     The value to be set 
     * @param domain         The domain for which the preference should be changed
     * @exception ValueTypeViolationException in case the preferences value cannot not be overwritten
     * @exception CreateException 
     */
    @Override
    public void setDoublePreference(String name, double doublepref, Domain domain) throws ValueTypeViolationException, CreateException, SystemException
    {
        Preference pref = obtainPreference(name, domain);
        // value type 2: float
        checkValueType(pref, domain, 2);
        pref.setDoubleValue(doublepref);
    }    
    
    /**
     * Set a string value as the preference value for a preference with the given
     * name on the given domain.
     * This method is NOT suited for the SINGLE preference.
     * @param name           the name of the preference
     * @param stringpref     the value to be set
     * @param domain         the domain for which the preference should be changed
     * @exception ValueTypeViolationException in case the preferences value cannot not overwritten
     * @exception CreateException 
     */
    @Override
    public void setStringPreference(String name, String stringpref, Domain domain) throws ValueTypeViolationException, CreateException, SystemException
    {
        Preference pref = obtainPreference(name, domain);
        // value type 3: string
        checkValueType(pref, domain, 3);
        pref.setStringValue(stringpref);
    }   
    
    
    /**
     * Set a text value as the preference value for a preference with the given
     * name on the given domain.
     * @param name       the name of the preference
     * @param textpref   the text to be set
     * @param domain     the domain for which the preference should be changed
     * @exception ValueTypeViolationException if the preference is not a single, text preference
     * @exception CreateException 
     */
    @Override
    public void setTextPreference(String name, String textpref, Domain domain) throws ValueTypeViolationException, CreateException, SystemException
    {
        Preference pref = obtainPreference(name, domain);
        // value type 14: single (text)
        checkValueType(pref, domain, 14);   
        pref.setTextValue(textpref); 
    }       


    /**
     * Set a preference value for a preference with the given
     * name on the given domain.
     * This generic setPreference() method only works if a value_type has been specified 
     * in the preference definition for the given preference name. 
     * @param name           The name of the preference
     * @param value          The value to be set 
     * @param domain         The domain for which the preference should be changed
     * @exception ValueTypeViolationException in case the preferences value cannot not overwritten
     * @exception CreateException 
     */
    @Override
    public void setPreference(String name, String value, Domain domain)
        throws ValueTypeViolationException, CreateException, SystemException
    {
        // Unlike the typed setters, this one converts the string according to the definition's own
        // value type.
        Preference pref = obtainPreference(name, domain);
        
        // Any value type other than 14, 3, 2 or 1, including 0 for an unset type, matches no
        // branch. The value is then dropped without an exception, although obtainPreference may
        // already have created the row.
        int valueType = pref.getPreferenceDefinition().getValueType();
        if(valueType == 14) 
        {
            pref.setTextValue(value);
        }
        else if(valueType == 3)
        {
            pref.setStringValue(value);
        }
        else if(valueType == 2)
        {
            try
            {
                // Double.parseDouble trims surrounding whitespace and accepts forms such as "1e3"
                // (1000.0). A null value raises NullPointerException, which this catch does not
                // turn into a ValueTypeViolationException.
                double doubleValue = Double.parseDouble(value);
                pref.setDoubleValue(doubleValue);
            }
            catch(NumberFormatException nex)
            {
                throw new ValueTypeViolationException("Preference with name " + pref.getPreferenceName() + 
                                                      " could not be set/retrieved for domain " +  
                                                      domain.getDomainName() + 
                                                      ". The value type passed was incorrect.\n");
            }
        }
        else if(valueType == 1)
        {
            try
            {
                // Integer.parseInt does not trim, so " 5" and "5.0" both fail and become a
                // ValueTypeViolationException. Anything beyond 2147483647 fails the same way.
                int intValue = Integer.parseInt(value);
                pref.setIntValue(intValue);
            }
            catch(NumberFormatException nex)
            {
                throw new ValueTypeViolationException("Preference with name " + pref.getPreferenceName() + 
                                                      " could not be set/retrieved for domain " +  
                                                      domain.getDomainName() + 
                                                      ". The value type passed was incorrect.\n");
            }
        }
    }


    /**
     * Returns the preference with the specified name for the passed domain.
     * 
     * @param name the preference name
     * @param aDomain the domain
     */
    @Override
    public Preference getPreference(String name, Domain aDomain) throws SystemException
    {
        // A null domain is rejected with IllegalArgumentException rather than treated as absent. A
        // missing row for a valid domain yields null, which every caller here checks.
        if (aDomain != null)
        {
            String domainID = aDomain.getUUID();
            // Lookup is by the key (domain UUID, name), so at most one preference exists per
            // domain and name.
            return preferencePOFactory.getObjectByPrimaryKey(new PreferencePOKey(domainID, name));
        }
        throw new IllegalArgumentException("No domain specified to get preference '" + name +"\' from.");
    }


    /**
     * Gets a double preference value with the given name on the given domain.
     * @param name       The name of the preference
     * @param domain     The domain for which the preference will be retrieved
     * @exception PreferenceNotFoundException in case the preference doesn't exist and no preference definition was found
     * @exception ValueTypeViolationException in case the preference is not of the desire value_type
     */
    @Override
    public double getDoublePreference(String name, Domain domain) throws PreferenceNotFoundException, ValueTypeViolationException, SystemException
    {
        Preference preference = getPreference(name, domain);

        // A stored preference of the wrong type fails even if the default would parse; only a
        // missing row falls back to the definition default.
        if (preference != null)
        {
            // preference.getValueType === should be double
            if (preference.getPreferenceDefinition().getValueType() == 2)
            {
                return preference.getDoubleValue();
            }
            else
            {
                throw new ValueTypeViolationException("Preference '" + name + "' of domain '" + domain.getDomainName() + "' has not value type 'double'.");
            }
        }
        else
        {
            try
            {
                // search the defaultValue of preference definition 
                // check if it is a double value otherwise throw an Exception
                String defValue = obtainDefaultValue(name, domain);
                // A blank default yields 0, "2.5" yields 2.5 and "abc" a
                // ValueTypeViolationException. With no definition at all, obtainDefaultValue
                // throws PreferenceNotFoundException instead.
                return (StringUtils.isNotBlank(defValue)) ? Double.parseDouble(defValue) : 0;
            }
            catch (NumberFormatException e)
            {
                throw new ValueTypeViolationException("Preference '" + name + "' of domain '" + domain.getDomainName() + "' is not set and default not type 'float'.");
            }
        }
    }


    /**
     * Gets a int preference value with the given name on the given domain.
     * @param name           The name of the preference
     * @param domain    The domain for which the preference will be retrieved
     * @exception PreferenceNotFoundException in case the preference does not exist and no preference definition was found
     * @exception ValueTypeViolationException in case the preference is not of the desired value_type
     */
    @Override
    public int getIntPreference(String name, Domain domain) throws PreferenceNotFoundException, ValueTypeViolationException, SystemException
    {
        Preference preference = getPreference(name, domain);

        // A stored preference of the wrong type fails even if the default would parse; only a
        // missing row falls back to the definition default.
        if (preference != null)
        {
            // preference.getValueType === should be integer
            if (preference.getPreferenceDefinition().getValueType() == 1)
            {
                return preference.getIntValue();
            }
            else
            {
                throw new ValueTypeViolationException("Preference '" + name + "' of domain '" + domain.getDomainName() + "' has not value type 'int'.");
            }
        }
        else
        {
            try
            {
                // search the defaultValue of preference definition 
                // check if it is a integer value otherwise throw an Exception
                String defValue = obtainDefaultValue(name, domain);
                // A default of "7" yields 7, while "7.0" or " 7" fail parsing and are reported as
                // a ValueTypeViolationException. A blank default yields 0.
                return (StringUtils.isNotBlank(defValue)) ? Integer.parseInt(defValue) : 0;
            }
            catch (NumberFormatException e)
            {
                throw new ValueTypeViolationException("Preference '" + name + "' of domain '" + domain.getDomainName() + "' is not set and default not type 'int'.");
            }
        }
    }


    /**
     * Get a String preference value with the given name on the given domain.
     * If no preference could be found the default value will be taken from
     * the preference definition. If also no default value could be found an
     * empty string will be returned.
     *  
     * @param name <code>String</code> the name of the preference 
     * @param domain <code>Domain</code> for which the preference will be retrieved
     * 
     * @return <code>String</code> the preference value or the default value ("" if there is no default value).
     * 
     * @exception PreferenceNotFoundException in case the preference does not exist and no preference definition was found
     * @exception ValueTypeViolationException in case the preference is not of the desired value_type
     */
    @Override
    public String getStringPreference(String name, Domain domain) throws PreferenceNotFoundException, ValueTypeViolationException, SystemException
    {
        Preference preference = getPreference(name, domain);

        if (preference != null)
        {
            // preference.getValueType === should be string or single (which are both "String"-ish)
            int valueType = preference.getPreferenceDefinition().getValueType();
            
            // Both string (3) and single text (14) preferences are read through getStringValue.
            if (valueType == 3 ||
                valueType == 14)
            {
                return preference.getStringValue();
            }
            else
            {
                throw new ValueTypeViolationException("Preference '" + name + "' of domain '" + domain.getDomainName() + "' has not value type 'String'.");
            }
        }
        else
        {
            String defValue = obtainDefaultValue(name, domain);
            // Unlike the numeric getters, a blank default is returned as it is, not replaced by a
            // value.
            return (defValue != null) ? defValue : "";
        }
    }  

    
    /**
     * Returns an iterator for all preferences used by a given domain. The
     * preferences are returned from all preference groups the domain has
     * an assignment to.
     * 
     * @param aDomain <code>Domain</code> the domain to get the preferences from
     *  
     * @return <code>Iterator</code> the iterator for all preferences
     */
    @Override
    public Iterator<Preference> createPreferencesIterator(Domain aDomain) throws SystemException
    {
        Vector<Preference> result = new Vector<Preference>();

        // Groups are selected by the domain's type code, so every domain of one type sees the same
        // definitions. A null domain fails here with NullPointerException rather than
        // IllegalArgumentException.
        Iterator<? extends PreferenceGroup> groups = preferenceGroupMgr.createPreferenceGroupsIterator(aDomain.getTypeCode());
        
        while (groups.hasNext())
        {
            PreferenceGroup currentGroup = groups.next();
            Iterator<? extends PreferenceDefinition> prefDefs = currentGroup.createPreferenceDefinitionsIterator();
            
            while (prefDefs.hasNext())
            {
                // Every definition from a group must be a PreferenceDefinitionPO, or the cast
                // throws ClassCastException.
                String preferenceName =  ((PreferenceDefinitionPO)prefDefs.next()).getPreferenceName();
                Preference aDPref = getPreference(preferenceName, aDomain);
                // Only rows stored for the domain are returned. Definitions without a row add
                // nothing, and defaults are not substituted.
                if (aDPref != null)
                {
                    result.addElement(aDPref);
                }
            }
        }
        return Iterators.createIterator(result);
    }


    /**
     * Returns an iterator for all preferences used by a given domain and contained
     * in the given group. 
     * 
     * @param aDomain <code>Domain</code> the domain to get the preferences from
     * @param aGroup <code>PreferenceGroup</code> the preference group the preferences
     *        are taken from
     *  
     * @return <code>Iterator</code> the iterator for all preferences
     */
    @Override
    public Iterator<Preference> createPreferencesIterator(Domain aDomain, PreferenceGroup aGroup) throws SystemException
    {
        // The group must be a PreferenceGroupPO. A group that does not apply to the domain gives
        // an empty iterator rather than an exception.
        if (((PreferenceGroupPO) aGroup).appliesForDomain(aDomain) == false)
        {
            return Collections.emptyIterator();
        }
        List<Preference> result = new ArrayList<Preference>();

        Iterator<? extends PreferenceDefinition> prefDefs = aGroup.createPreferenceDefinitionsIterator();
        while (prefDefs.hasNext())
        {
            String preferenceName = prefDefs.next().getPreferenceName();
            Preference aDPref = getPreference(preferenceName, aDomain);
            if (aDPref != null)
            {
                result.add(aDPref);
            }
        }
        return result.iterator();
    }


    /**
     * Remove a preference
     * @param pref  The preference object to delete
     * @throws RemoveException 
     */
    @Override
    public void removePreference(Preference pref) throws RemoveException, SystemException
    {
        ((PreferencePO) pref).remove();
    }
    
    
    /**
     * Removes the preference for a domain.
     * @param name The name of the preference
     * @param aDomain the domain for which the preference should be removed
     * @throws RemoveException 
     */
    @Override
    public void removePreference(String name, Domain aDomain) throws RemoveException, SystemException
    {
        // Removing a preference the domain does not have is a no-op.
        Preference pref = getPreference(name,aDomain);
        if (pref != null)
        {
            removePreference(pref);
        }
    }
                              
    /**
     * Creates a preference for the given domain based on the preference definition
     * with the given name.
     * 
     * @param name the name of the preference
     * @param domain the domain the preference is created for
     */
    public Preference createPreference(String name, Domain domain) throws CreateException, SystemException
    {
        PreferenceDefinition def = preferenceDefinitionMgr.getPreferenceDefinition(name);
        
        // Preferences can only exist for defined names, so an unknown name fails here with
        // CreateException instead of creating an untyped row.
        if (def == null) 
        {
            String msg = "No preference definition found for preference named '"+ name +"'.";
            throw new CreateException(msg);
        }
        
        // The row is keyed by domain UUID and name, the same key getPreference looks up, so the
        // next lookup finds it.
        return preferencePOFactory.create(domain.getUUID(), name, (PreferenceDefinitionPO) def);
    }
    
    /*
     * Checks the value type of preference.
     * 
     * @param pref <code>Preference<code> The preference to check
     * @param domain <code>Domain</code> the domain where to check preference
     * @param valueType the value type to check for this preference
     * @exception ValueTypeViolationException 
     */
    private void checkValueType(Preference pref, Domain domain, int valueType) throws ValueTypeViolationException, SystemException
    {
        // The codes must match exactly: an integer is not accepted for a float preference, and a
        // definition with no value type (0) rejects every typed setter.
        if (pref.getPreferenceDefinition().getValueType() != valueType)
        {
            throw new ValueTypeViolationException("Preference with name " + pref.getPreferenceName() + 
                                                  " could not be set/retrieved for domain " +  
                                                  domain.getDomainName() + 
                                                  ". The value type passed was incorrect.\n");
        }
    }
    
    /*
     * Obtains a preference from a domain or creates it if it not exists for the domain.
     * 
     * @param name <code>String</code> the name of the preference
     * @param aDomain <code>Domain</code> the domain where the preference should be get
     */
    private Preference obtainPreference(String name, Domain aDomain) throws CreateException, SystemException
    {
        Preference pref = getPreference(name, aDomain);
        if (pref == null) 
        {
            pref = createPreference(name, aDomain);
        } 
        return pref;
    }

    /*
     * Obtains the default value of preference.
     * 
     * @param name <code>String</code> the name of the preference
     * @param domain <code>Domain</code> the domain where the preference should be get
     *
     * @return <code>String</code> the default value of the preference definition
     */
    private String obtainDefaultValue(String name, Domain domain) throws PreferenceNotFoundException, SystemException
    {
        PreferenceDefinition def = preferenceDefinitionMgr.getPreferenceDefinition(name);
        
        // Without a definition neither a row nor a default can exist, hence
        // PreferenceNotFoundException rather than an empty default.
        if (def != null)
        {
            return def.getDefaultValue();
        }
        else
        {
            String msg = "No preference named \'"+name+"\' found for domain \'"+domain.getDomainName()+"\'.";
            throw new PreferenceNotFoundException(msg);
        }
    }  
}
