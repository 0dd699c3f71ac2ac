package com.cyrinor.beehive.core.capi.impex;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Typed view over one Hashtable. Every key goes through adjustKey on store and on lookup, so
 * "Preference.X" and "X" name the same entry. Typed getters take either a String to parse or a
 * value already of that type, and return null instead of throwing when neither fits.
 */
public class Preferences
{
    /**
     *  The prefix of preference-keys in a XML-Header
     */
    protected static final String PREFERENCEPREFIX = "Preference.";

    /**
     * Hashtable rejects null values, so addPreference with a null value throws
     * NullPointerException.
     */
    private Hashtable preferences = new Hashtable();

    /**
     *  Create a new instance with no Preferences
     */
    public Preferences()
    {
        super();
    }

    /**
     * create an instance with the specified Preferences
     *
     * @param preferences
     */
    public Preferences(Hashtable preferences)
    {
        this();
        // A null argument throws here. A non-String key is logged at debug and skipped, and a key
        // of exactly "Preference." is dropped. If both "Preference.X" and "X" are present,
        // whichever is enumerated last wins.
        Enumeration keys=preferences.keys();
        while (keys.hasMoreElements())
        {
            try
            {
                String key = (String)keys.nextElement();
                addPreference(key,preferences.get(key));
            }
            catch (Exception ex)
            {
                Logger.debug(this,ex.getMessage(),ex);
            }
        }
    }

    /**
     * Adds a preference-key to this instance. If the key
     * begins with PREFERENCEPREFIX, the prefix is removed first
     *
     * @param key   the key as String
     * @param value the value of this key
     */
    public void addPreference(String key, Object value)
    {
        // A null key throws NullPointerException inside adjustKey, as it does in every getter.
        key = adjustKey(key);
        if (key != null)
        {
            preferences.put(key,value);
        }
    }

    /**
     * returns the value of a specified key.
     * <b>Caution !<b/>
     * you need the real key in, not only the parsed ones as
     * in <CODE>preferences</CODE>
     *
     * @param key the key to return
     * @return the value of the specified key or null
     */
    public Object getPreferenceAsObject(String key)
    {
        key = adjustKey(key);
        if (key != null)
        {
            return  preferences.get(key);
        }
        return null;
    }

    /**
     * returns the value of a specified key.
     * <b>Caution !<b/>
     * you need the real key in, not only the parsed ones as
     * in <CODE>preferences</CODE>
     *
     * @param key the key to return
     * @return the value of the specified key or null
     */
    public Object getPreferenceAsObject(String key,Object aDefault)
    {
        Object o= getPreferenceAsObject(key);
        if (o != null)
        {
            return o;
        }
        else
        {
            return aDefault;
        }
    }

    /**
     * returns the value of a specified key.
     * <b>Caution !<b/>
     * you need the real key in, not only the parsed ones as
     * in <CODE>parsedPreferences</CODE>
     *
     * @param key the key to return
     * @return the value of the specified key or null
     */
    public String getPreferenceAsString(String key)
    {
        key = adjustKey(key);
        if (key != null)
        {
            try
            {
                // A missing key casts null and returns null. A non-String value such as Integer 5
                // fails the cast and comes back as "5".
                return (String)preferences.get(key);
            }
            catch (Exception ex)
            {
                return preferences.get(key).toString();
            }
        }
        return null;
    }

    /**
     * returns the value of a specified key.
     * <b>Caution !<b/>
     * you need the real key in, not only the parsed ones as
     * in <CODE>parsedPreferences</CODE>
     *
     * @param key the key to return
     * @return the value of the specified key
     */
    public String getPreferenceAsString(String key,String aDefault)
    {
        String res= getPreferenceAsString(key);
        if (res != null)
        {
            return res;
        }
        else
        {
            return aDefault;
        }
    }


    /**
     * returns the value of a specified key.
     * <b>Caution !<b/>
     * you need the real key in, not only the parsed ones as
     * in <CODE>parsedPreferences</CODE>
     *
     * @param key the key to return
     * @return the value of the specified key
     */
    public Integer getPreferenceAsInteger(String key)
    {
        key = adjustKey(key);
        if (key != null)
        {
            try
            {
                // Tries a String to parse first, then a stored Integer. A missing key, "abc", " 7"
                // with blanks, "3000000000" beyond int range, or a stored Long all end as null
                // after debug logging.
                return Integer.valueOf((String)preferences.get(key));
            }
            catch (Exception e1)
            {
                Logger.debug(this,e1.getMessage(),e1);
                try
                {
                    return (Integer)preferences.get(key);
                }
                catch (Exception e2)
                {
                    Logger.debug(this, e2.getMessage(), e2);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * returns the value of a specified key.
     * <b>Caution !<b/>
     * you need the real key in, not only the parsed ones as
     * in <CODE>parsedPreferences</CODE>
     *
     * @param key the key to return
     * @return the value of the specified key
     */
    public Integer getPreferenceAsInteger(String key,Integer aDefault)
    {
        Integer res= getPreferenceAsInteger(key);
        if (res!= null)
        {
            return res;
        }
        else
        {
            return aDefault;
        }
    }

    /**
     * returns the value of a specified key.
     * <b>Caution !<b/>
     * you need the real key in, not only the parsed ones as
     * in <CODE>parsedPreferences</CODE>
     *
     * @param key the key to return
     * @return the value of the specified key
     */
    public Long getPreferenceAsLong(String key)
    {
        key = adjustKey(key);
        if (key != null)
        {
            try
            {
                // Same order as the Integer getter. A stored Integer is not widened and yields
                // null.
                return Long.valueOf((String)preferences.get(key));
            }
            catch (Exception e1)
            {
                Logger.debug(this,e1.getMessage(),e1);
                try
                {
                    return (Long)preferences.get(key);
                }
                catch (Exception e2)
                {
                    Logger.debug(this, e2.getMessage(), e2);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * returns the value of a specified key.
     * <b>Caution !<b/>
     * you need the real key in, not only the parsed ones as
     * in <CODE>parsedPreferences</CODE>
     *
     * @param key the key to return
     * @return the value of the specified key
     */
    public Long getPreferenceAsLong(String key,Long aDefault)
    {
        Long res= getPreferenceAsLong(key);
        if (res != null)
        {
            return res;
        }
        else
        {
            return aDefault;
        }
    }

    /**
     * returns the value of a specified key.
     * <b>Caution !<b/>
     * you need the real key in, not only the parsed ones as
     * in <CODE>parsedPreferences</CODE>
     *
     * @param key the key to return
     * @return the value of the specified key
     */
    public Double getPreferenceAsDouble(String key)
    {
        key = adjustKey(key);
        if (key != null)
        {
            try
            {
                // Unlike the integer getters, this parse tolerates surrounding blanks and accepts
                // "1e3" or "NaN". A stored Integer yields null.
                return new Double((String)preferences.get(key));
            }
            catch (Exception e1)
            {
                Logger.debug(this,e1.getMessage(),e1);
                try
                {
                    return (Double)preferences.get(key);
                }
                catch (Exception e2)
                {
                    Logger.debug(this, e2.getMessage(), e2);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * returns the value of a specified key.
     * <b>Caution !<b/>
     * you need the real key in, not only the parsed ones as
     * in <CODE>parsedPreferences</CODE>
     *
     * @param key the key to return
     * @return the value of the specified key
     */
    public Double getPreferenceAsDouble(String key,Double aDefault)
    {
        Double res= getPreferenceAsDouble(key);
        if (res != null)
        {
            return res;
        }
        else
        {
            return aDefault;
        }
    }

    /**
     * returns the value of a specified key.
     * <b>Caution !<b/>
     * you need the real key in, not only the parsed ones as
     * in <CODE>parsedPreferences</CODE>
     *
     * @param key the key to return
     * @return the value of the specified key
     */
    public Boolean getPreferenceAsBoolean(String key)
    {
        key = adjustKey(key);
        if (key != null)
        {
            // getPreferenceAsString adjusts the key a second time, so "Preference.Preference.X"
            // reads entry "X" here, while the other getters read "Preference.X".
            String value =  getPreferenceAsString(key);
            // Case-insensitive match. "TRUE", "1", a stored Boolean or a stored Integer 1 all
            // match through toString. Other text such as "yes" yields null.
            if ("false".equalsIgnoreCase(value) || "0".equalsIgnoreCase(value))
            {
                return Boolean.FALSE;
            }
            else if ("true".equalsIgnoreCase(value) || "1".equalsIgnoreCase(value))
            {
                return Boolean.TRUE;
            }
            else
            {
                try
                {
                    return (Boolean)preferences.get(key);
                }
                catch (Exception ex)
                {
                    Logger.debug(this, ex.getMessage(), ex);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * returns the value of a specified key.
     * <b>Caution !<b/>
     * you need the real key in, not only the parsed ones as
     * in <CODE>parsedPreferences</CODE>
     *
     * @param key the key to return
     * @return the value of the specified key
     */
    public Boolean getPreferenceAsBoolean(String key,Boolean aDefault)
    {
        // The default replaces both a missing entry and one that cannot be converted. The other
        // two-argument getters behave the same way.
        Boolean res= getPreferenceAsBoolean(key);
        if (res != null)
        {
            return res;
        }
        else
        {
            return aDefault;
        }
    }


    /**
     * Parses the hashkey and removes all unconcerning <I>PREFERENCEPREFIX</I>s from it
     *
     * @param key the hashkey to be parsed
     * @return the parsed <CODE>aKey</CODE> -<CODE>PREFERENCEPREFIX</CODE>
     * or <CODE>null</CODE> if the <CODE>key</CODE> was only <CODE>PREFERENCEPRRIFX</CODE>
     */
    private String adjustKey(String key)
    {
        // Strips one leading prefix only: "Preference.Size" gives "Size", "Preference." alone
        // gives null, and "Size" is returned unchanged.
        if (key.startsWith(Preferences.PREFERENCEPREFIX))
        {
            if (key.length() > Preferences.PREFERENCEPREFIX.length())
            {
                key = key.substring(Preferences.PREFERENCEPREFIX.length());
            }
            else
            {
                key = null;
            }
        }
        return key;
    }
}
