package com.cyrinor.beehive.app.capi;

import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The basic App: an ID, a display name and description from a resource bundle, and the objects added under
 * names.
 */
public class AppImpl implements App
{
    /**
     * The ID of the App.
     */
    private String id;

    /**
     * The objects of the App by their names.
     */
    private final Map<String, Object> namedObjects = new ConcurrentHashMap<String, Object>();

    @Override
    public String getID()
    {
        return this.id;
    }

    public void setID(String id)
    {
        this.id = id;
    }

    /**
     * Adds an object of the App under its name; an object of the same name is replaced.
     *
     * @param namedObject
     *            the name and the object
     */
    public void addNamedObject(NamedObject namedObject)
    {
        if (namedObject.getObject() == null)
        {
            this.namedObjects.remove(namedObject.getName());
        }
        else
        {
            this.namedObjects.put(namedObject.getName(), namedObject.getObject());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getNamedObject(String name)
    {
        return (T)this.namedObjects.get(name);
    }

    @Override
    public String getName()
    {
        return getName(Locale.getDefault());
    }

    /**
     * Reads the key "Name" of the App's resource bundle; without one, the ID is the name.
     */
    @Override
    public String getName(Locale locale)
    {
        return getText(locale, "Name", getID());
    }

    @Override
    public String getDescription()
    {
        return getDescription(Locale.getDefault());
    }

    /**
     * Reads the key "Description" of the App's resource bundle; without one, the description is empty.
     */
    @Override
    public String getDescription(Locale locale)
    {
        return getText(locale, "Description", "");
    }

    /**
     * Returns the resource bundle with the App's texts for the given locale. This App has none;
     * subclasses return theirs.
     *
     * @param locale
     *            the locale
     * @return the bundle, or null
     */
    protected ResourceBundle getResourceBundle(Locale locale)
    {
        return null;
    }

    /**
     * Releases a context of this App. This App keeps no state for its contexts; subclasses that do
     * free it here.
     *
     * @param appContext
     *            the context
     */
    public void releaseContext(AppContext appContext)
    {
    }

    private String getText(Locale locale, String key, String defaultText)
    {
        ResourceBundle bundle = getResourceBundle(locale);
        if (bundle != null)
        {
            try
            {
                return bundle.getString(key);
            }
            catch(MissingResourceException ex)
            {
                // the default text is used
            }
        }
        return defaultText;
    }

    @Override
    public String toString()
    {
        return "App(" + getID() + ")";
    }
}
