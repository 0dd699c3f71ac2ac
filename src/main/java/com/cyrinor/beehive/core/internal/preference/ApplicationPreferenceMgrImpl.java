/*
 * Stores and reads per-application preference values as ORM rows keyed by application UUID and
 * preference name, and checks each value against the value type of its preference definition.
 * Setters go through obtainPreference, which looks the row up via getPreference and creates it via
 * createPreference when it is absent. Then either checkValueType or a branch on the definition's
 * type decides which typed column is written. Typed getters return the stored value when a row
 * exists and otherwise fall back to the definition's default text, parsed to the requested type.
 * Every path that needs the UUID casts the Application to ApplicationPO.
 */
package com.cyrinor.beehive.core.internal.preference;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.preference.ApplicationPreference;
import com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinition;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinitionMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceNotFoundException;
import com.cyrinor.beehive.core.capi.preference.ValueTypeViolationException;
import com.cyrinor.beehive.core.internal.domain.ApplicationPO;

import javax.inject.Inject;

public class ApplicationPreferenceMgrImpl implements ApplicationPreferenceMgr
{
    /**
     * Looks up and creates the ORM rows; the key it receives is always the application UUID paired
     * with the preference name.
     */
    @Inject
    private ApplicationPreferencePOFactory applicationPreferencePOFactory;
    
    /**
     * Source of preference definitions, used both to attach a definition to a new row and to
     * supply a default value when no row exists.
     */
    @Inject
    private PreferenceDefinitionMgr preferenceDefinitionMgr;
    
    /**
     * @see com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr#setIntPreference(java.lang.String, int, com.cyrinor.beehive.core.capi.domain.Application)
     */
    @Override
    public void setIntPreference(String name, int value, Application application) throws ValueTypeViolationException, CreateException
    {
        // The row may be created here, before the type check on the next line runs.
        ApplicationPreference pref = obtainPreference(name, application);
        // Exact match against the int code, so a definition of any other type makes this throw
        // before the value is written.
        checkValueType(pref, application, 1);
        pref.setIntValue(value);
    }
    
    /**
     * @see com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr#setDoublePreference(java.lang.String, double, com.cyrinor.beehive.core.capi.domain.Application)
     */
    @Override
    public void setDoublePreference(String name, double value, Application application) throws ValueTypeViolationException, CreateException
    {
        ApplicationPreference pref = obtainPreference(name, application);
        checkValueType(pref, application, 2);
        pref.setDoubleValue(value);
    }
    
    /**
     * @see com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr#setStringPreference(java.lang.String, java.lang.String, com.cyrinor.beehive.core.capi.domain.Application)
     */
    @Override
    public void setStringPreference(String name, String value, Application application) throws ValueTypeViolationException, CreateException
    {
        ApplicationPreference pref = obtainPreference(name, application);
        // The check is exact, so a text (14) definition is rejected here even though
        // getStringPreference accepts both 3 and 14; such values go through setTextPreference or
        // setPreference.
        checkValueType(pref, application, 3);
        pref.setStringValue(value);
    }
    
    
    /**
     * @see com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr#setTextPreference(java.lang.String, java.lang.String, com.cyrinor.beehive.core.capi.domain.Application)
     */
    @Override
    public void setTextPreference(String name, String value, Application application) throws ValueTypeViolationException, CreateException
    {
        ApplicationPreference pref = obtainPreference(name, application);
        checkValueType(pref, application, 14);
        pref.setTextValue(value);
    }
    
    
    /**
     * @see com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr#setPreference(java.lang.String, java.lang.String, com.cyrinor.beehive.core.capi.domain.Application)
     */
    @Override
    public void setPreference(String name, String value, Application application) throws ValueTypeViolationException, CreateException
    {
       ApplicationPreference pref = obtainPreference(name, application);
       // The UUID is fetched up front only for the error messages below, which use it where
       // checkValueType uses the display name.
       String applicationUUID = ((ApplicationPO)application).getUUID();
       
       // value types: 1 = int, 2 = double, 3 = string, 14 = text
       int valueType = pref.getPreferenceDefinition().getValueType();
       // Text and string values are stored as given, without conversion; only the numeric types
       // parse the input.
       if(valueType == 14)
       {
           pref.setTextValue(value);
           return;
       }
       if(valueType == 3)
       {
           pref.setStringValue(value);
           return;
       }
       if(valueType == 2)
       {
           try 
            {
               // For example "2.5" stores 2.5, while "abc" throws NumberFormatException and is
               // reported as a ValueTypeViolationException.
               double doubleValue = Double.parseDouble(value);
               pref.setDoubleValue(doubleValue);
           } 
           catch (NumberFormatException nex) 
           {
               throw new ValueTypeViolationException("Preference with name "+pref.getPreferenceName()+" could not be set/retrieved for application "+applicationUUID+". " + "The value type passed was incorrect.\n");
           }
           return;
       }
       // This is the last branch, so a definition with any other value type leaves the method
       // having written nothing.
       if(valueType == 1)
       {
           try 
           {
               // Integer.parseInt accepts only whole numbers in int range, so "7" stores 7 but
               // "7.0" or "3000000000" fall into the catch.
               int intValue = Integer.parseInt(value);
               pref.setIntValue(intValue);
           } 
           catch (NumberFormatException nex) 
           {
               throw new ValueTypeViolationException("Preference with name "+pref.getPreferenceName()+" could not be set/retrieved for application "+applicationUUID+". " + "The value type passed was incorrect.\n");
           }
           return;
       }
        
    }
    
    /**
     * @see com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr#getPreference(java.lang.String, com.cyrinor.beehive.core.capi.domain.Application)
     */
    @Override
    public ApplicationPreference getPreference(String name, Application application)
    {
        // Checked before the cast below, so a missing application yields a descriptive
        // IllegalArgumentException instead of a failure deeper in the lookup.
        if (application == null)
        {
            throw new IllegalArgumentException("No application specified to get preference '" + name + "' from.");
        }        
        ApplicationPO app = (ApplicationPO) application; 
        // Looks up by the composite key; callers in this class treat a null result as no row
        // stored.
        return applicationPreferencePOFactory.getObjectByPrimaryKey(new ApplicationPreferencePOKey(app.getUUID(),name));
    }

    /**
     * @see com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr#getDoublePreference(java.lang.String, com.cyrinor.beehive.core.capi.domain.Application)
     */
    @Override
    public double getDoublePreference(String name, Application application) throws PreferenceNotFoundException, ValueTypeViolationException
    {
        // Unlike the setters, getters never create a row; a missing row goes to the definition
        // default below.
        ApplicationPreference preference = getPreference(name, application);
        
        if (preference != null)
        {
            // A stored row whose definition is not double is an error; no conversion is attempted.
            if (preference.getPreferenceDefinition().getValueType() == 2)
            {
                return preference.getDoubleValue();
            }
            else
            {
                throw new ValueTypeViolationException("Preference '" 
                                                      + name 
                                                      + "' of application '" 
                                                      + application.getDisplayName() 
                                                      + "' has not value type 'double'.");
            }
        }
    
        // now try to find the default value (maybe this is an invented preference, so we will not find
        // the default value and will throw the exception)
        try
        {
            String defValue = obtainDefaultValue(name, application);
            // A null default yields 0 and "1.5" yields 1.5, while an unparseable default lands in
            // the catch; obtainDefaultValue throws PreferenceNotFoundException when the name has
            // no definition at all.
            return defValue != null ? Double.parseDouble(defValue) : 0;
        }
        catch (NumberFormatException e)
        {
            throw new ValueTypeViolationException("Preference '" 
                                                  + name 
                                                  + "' of application '" 
                                                  + application.getDisplayName() 
                                                  + "' is not set and default not type 'float'.");
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr#getIntPreference(java.lang.String, com.cyrinor.beehive.core.capi.domain.Application)
     */
    @Override
    public int getIntPreference(String name, Application application) throws PreferenceNotFoundException, ValueTypeViolationException
    {
        ApplicationPreference preference = getPreference(name, application);
        
        if (preference != null)
        {
            if (preference.getPreferenceDefinition().getValueType() == 1)
            {
                return preference.getIntValue();
            }
            else
            {
                throw new ValueTypeViolationException("Preference '" + name + "' of application '" + application.getDisplayName() + "' has not value type 'int'.");
            }
        }
        
        // now try to find the default value (maybe this is an invented preference, so we will not find
        // the default value and will throw the exception)
        try
        {
            String defValue = obtainDefaultValue(name, application);
            // Same fallback as for doubles: a null default gives 0, "42" gives 42, and "4.2" lands
            // in the catch.
            return defValue != null ? Integer.parseInt(defValue) : 0;
        }
        catch (NumberFormatException e)
        {
            throw new ValueTypeViolationException("Preference '" + name + "' of domain '" + application.getDisplayName() + "' is not set and default not type 'int'.");
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr#getStringPreference(java.lang.String, com.cyrinor.beehive.core.capi.domain.Application)
     */
    @Override
    public String getStringPreference(String name, Application application) throws PreferenceNotFoundException, ValueTypeViolationException
    {
        ApplicationPreference preference = getPreference(name, application);
        
        if (preference != null)
        {
            int valueType = preference.getPreferenceDefinition().getValueType();
            // Both string (3) and text (14) are accepted, because the row's getStringValue falls
            // back to the text column when the string column is null.
            if ((valueType == 3) || (valueType == 14))
            {
                return preference.getStringValue();
            }
            else
            {
                throw new ValueTypeViolationException("Preference '" + name + "' of application '" + application.getDisplayName() + "' has not value type 'String'.");
            }
        }
    
        // now try to find the default value (maybe this is an invented preference, so we will not find
        // the default value and will throw the exception)
        String defValue = obtainDefaultValue(name, application);
        // No parsing happens on this path, so its only failure is PreferenceNotFoundException from
        // obtainDefaultValue; a null default becomes the empty string.
        return defValue != null ? defValue : "";
    }



    /**
     * @see com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr#removePreference(com.cyrinor.beehive.core.capi.preference.ApplicationPreference)
     */
    @Override
    public void removePreference(ApplicationPreference applicationPref) throws RemoveException
    {
        ((ApplicationPreferencePO) applicationPref).remove();
    }

    /**
     * @see com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr#removePreference(java.lang.String, com.cyrinor.beehive.core.capi.domain.Application)
     */
    @Override
    public void removePreference(String name, Application application) throws RemoveException
    {
        // Removing a name that has no stored row is a no-op, so repeated calls do not fail.
        ApplicationPreference pref = getPreference(name, application);
        
        if (pref != null)
        {
            // Delegates to the overload, which casts to ApplicationPreferencePO and removes the
            // ORM object.
            removePreference(pref);
        }
    }

    
    /*****************************************************************
     * <--! U T I L I T Y   M E T H O D S  -->
     *****************************************************************/

    private String obtainDefaultValue(String name, Application application) throws PreferenceNotFoundException, SystemException
    {
        // Only the definition is consulted, and the application appears just in the message, so a
        // default is the same for every application.
        PreferenceDefinition def = preferenceDefinitionMgr.getPreferenceDefinition(name);
        if (def != null)
        {
            return def.getDefaultValue();
        }
        else
        {
            throw new PreferenceNotFoundException("No preference named '" 
                                                  + name 
                                                  + "' found for application '" 
                                                  + application.getDisplayName() 
                                                  + "'.");
        }
    }
    
    /**
     * Tries to get a preference in the normal way and creates it if no preference is found.
     */
    private ApplicationPreference obtainPreference(String name, Application application)  throws CreateException, SystemException
    {
        // Reuses the read path so that an existing row is updated rather than created again.
        ApplicationPreference pref = getPreference(name, application);
        
        if (pref == null)
        {
            pref = createPreference(name, application);
        }
        
        return pref;
    }

    private ApplicationPreference createPreference(String name, Application application)
    {
        // A row can be created only for a name that has a definition, since the definition
        // supplies the value type the setters check.
        PreferenceDefinition def = preferenceDefinitionMgr.getPreferenceDefinition(name);
        if(def == null)
        {
            throw new CreateException("No preference definition found for preference named '"+name+"'."); 
        }
        ApplicationPO app = (ApplicationPO) application; 
        // The definition is cast to PreferenceDefinitionPO because the factory links it as the ORM
        // relation of the new row.
        return applicationPreferencePOFactory.create(app.getUUID(),name,(PreferenceDefinitionPO)def);
    }
    
    /**
     * Checks for the compatibility of the preference's value type with the value type passed.
     * 
     * @param pref the preference to check
     * @param application the application used in the error message
     * @param valueType the expected value type
     * @throws ValueTypeViolationException if the value types differ
     */
    private void checkValueType(ApplicationPreference pref, Application application, int valueType) throws ValueTypeViolationException, SystemException
    {
        // Compares the code passed by the typed setters (1, 2, 3 or 14) with the definition's
        // type; no conversion between types is attempted.
        if (pref.getPreferenceDefinition().getValueType() != valueType)
        {
            throw new ValueTypeViolationException("Preference with name "+pref.getPreferenceName()+" could not be set/retrieved for application "+application.getDisplayName()+". " + "The value type passed was incorrect.\n");
        }
    }

}
