package com.cyrinor.beehive.core.internal.localization.sheets;

import com.cyrinor.beehive.core.capi.localization.PropertiesLocalizationSheet;
import com.cyrinor.beehive.core.capi.localization.SearchableLocSheet;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.localization.sheets.resource.LocResourceProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.PropertyResourceBundle;
import java.util.Set;

/**
 * This class provides the basic implementation of a localization sheet. This class implements
 * the {@link SearchableLocSheet} interface and is mainly responsible for loading the localized
 * text from the property files. The concrete implementation only has to implement the locations
 * where the property files are.
 */
public abstract class AbstractPropertyLocSheet implements SearchableLocSheet, PropertiesLocalizationSheet
{
    protected static final String PATH_SEP = File.separator;
    
    public final LocResourceProvider resourceProvider;

    /**
     * Stores all texts.
     */
    private volatile Map<String, ValueHolder> texts = new java.util.HashMap<String, ValueHolder>();

    /**
     * Constructor of this sheet.
     */
    public AbstractPropertyLocSheet(LocResourceProvider resourceProvider)
    {
    	this.resourceProvider = resourceProvider;
    }

    /**
     * Gets the value holder for a given key.
     * 
     * @param key the localization key.
     * 
     * @return The text object
     */
    protected ValueHolder getValueHolder(String key)
    {
        return texts.get(key);
    }

    /**
     * Gets all localization keys managed by this sheet.
     * 
     * @return The localization keys
     */
    protected Collection<String> getTextKeySet()
    {
        return texts.keySet();
    }

    @Override
	public void reloadText()
    {
        // Discards every change made through setText() and deleteText(), because loadText() reads
        // only the property files.
        texts = loadText();
    }

    /**
     * Gets the list of folders in which the property files should be looked up.
     * 
     * @return The localization folders
     */
    protected abstract List<String> getLocalizationFolders();

    /**
     * @return the text Object
     */
    protected Map<String, ValueHolder> loadText()
    {
        // Folders are read in the order getLocalizationFolders() returns them. A file that cannot
        // be opened or read is logged and skipped, and the remaining files still load.
        Reader reader = null;
        Map<String, ValueHolder> map = new HashMap<String, ValueHolder>();
        List<String> searchCartridgesPath = getLocalizationFolders();

        // iterate over the localization folders and load the properties of all found files
        for (String path : searchCartridgesPath)
        {
            Path folder = Paths.get(path);
            String locationID = getLocationIDByFolder(path);
            for (Path propFile : resourceProvider.getFiles(folder))
            {
                try
                {
                    // Passing a Reader fixes the charset to UTF-8, rather than letting
                    // PropertyResourceBundle decode the raw bytes itself.
                    reader = new BufferedReader(new InputStreamReader(
                                    new FileInputStream(propFile.toFile()), "UTF-8"));

                    PropertyResourceBundle bundle = new PropertyResourceBundle(reader);
                    Enumeration<String> keys = bundle.getKeys();
                    while (keys.hasMoreElements())
                    {
                        String k = keys.nextElement();
                        // Keys starting with "#" are never stored.
                        if (!k.startsWith("#"))
                        {
                            String value = bundle.getString(k);

                            ValueHolder v = map.get(k);
                            if (v == null)
                            {
                                v = new ValueHolder(value, propFile.getFileName().toString(), locationID);
                            }
                            else
                            {
                                // A later file replaces only the text. File name and location ID
                                // stay those of the first file that declared the key, so
                                // getPropertyFilename() and getDeclarationLocationID() point
                                // there.
                                v.setValue(value);
                            }

                            map.put(k, v);
                        }
                    }
                }
                catch (FileNotFoundException fnfe)
                {
                    // A missing file is logged at debug level only and does not stop the reload.
                    Logger.debug(this, "can't find localization file: " + propFile, fnfe);
                }
                catch (IOException ioe)
                {
                    Logger.error(this, "can't load localization file: " + propFile, ioe);
                }
                finally
                {
                    if (reader != null)
                    {
                        try
                        {
                            reader.close();
                        }
                        catch (IOException e)
                        {
                            Logger.error(this, "can't close localization file: " + propFile, e);
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * Gets the location ID for a localization folder.
     * 
     * @param path a file path
     * @return The location ID
     */
    protected abstract String getLocationIDByFolder(String path);

    @Override
	public Collection<String> searchByKey(String keyFragment)
    {
        HashSet<String> result = new HashSet<String>();
        // A null or empty fragment returns an empty set, not all keys. Matching is a
        // case-sensitive substring test.
        if ((null != keyFragment) && !keyFragment.isEmpty())
        {
            Collection<String> keys = getTextKeySet();
            for (String key : keys)
            {
                if (key.indexOf(keyFragment) > -1)
                {
                    result.add(key);
                }
            }
        }
        return result;
    }

    @Override
	public Collection<String> searchByValue(String value)
    {
        HashSet<String> result = new HashSet<String>();
        if ((null != value) && !value.isEmpty())
        {
            Set<Entry<String, ValueHolder>> values = texts.entrySet();
            for (Entry<String, ValueHolder> entry : values)
            {
                if (entry.getValue().getText().indexOf(value) > -1)
                {
                    result.add(entry.getKey());
                }
            }
        }
        return result;
    }

    @Override
	public Collection<String> searchByKeyValue(String keyFragment, String value)
    {
        HashSet<String> result = new HashSet<String>();
        // Both arguments must be non-empty; if either is null or empty the result is empty, even
        // when the other matches.
        if ((null != value) && !value.isEmpty())
        {
            if ((null != keyFragment) && !keyFragment.isEmpty())
            {
                Set<Entry<String, ValueHolder>> values = texts.entrySet();
                for (Entry<String, ValueHolder> entry : values)
                {
                    if ((entry.getKey().indexOf(keyFragment) > -1)
                            && (entry.getValue().getText().indexOf(value) > -1))
                    {
                        result.add(entry.getKey());
                    }
                }
            }
        }
        return result;
    }

    @Override
	public Collection<String> getAllKeys()
    {
        HashSet<String> result = new HashSet<String>();
        // Returns a copy, so the caller can change it without touching the sheet.
        result.addAll(getTextKeySet());

        return result;
    }

    @Override
	public String getText(String key)
    {
        ValueHolder valueHolder = getValueHolder(key);
        if (null != valueHolder)
        {
            return valueHolder.getText();
        }

        return null;
    }

    /**
     * Stores a text into the localization sheet.
     * 
     * @param key The localization key
     * 
     * @param value The localized text
     */
    public void setText(String key, String value)
    {
        // Values are trimmed, and a null or blank value deletes the key. New keys get no file name
        // or location ID, so getPropertyFilename() returns null for them. Changes live only in
        // memory until the next reload.
        if (value != null)
        {
            value = value.trim();
        }

        if (value == null || value.isEmpty())
        {
            deleteText(key);
        }
        else
        {
            ValueHolder valueHolder = getValueHolder(key);

            if (valueHolder == null)
            {
                texts.put(key, new ValueHolder(value, null, null));
            }
            else
            {
                valueHolder.setValue(value);
            }
        }
    }

    /**
     * Deletes a text from the localization sheet.
     * 
     * @param key The localization key
     */
    public void deleteText(String key)
    {
        // Deleting an unknown key does nothing.
        ValueHolder valueHolder = getValueHolder(key);

        if (valueHolder == null)
        {
            return;
        }

        texts.remove(key);

    }

    /**
     * Gets the name of the property file in which the text is placed.
     * 
     * @param key The localization key
     * @return the name of the property file.
     */
    @Override
    public String getPropertyFilename(String key)
    {
        ValueHolder valueHolder = getValueHolder(key);

        if (null != valueHolder)
        {
            return valueHolder.getFileName();
        }

        return null;
    }

    public void reloadProperties()
    {
        // Same effect as reloadText(), including the loss of in-memory edits.
        reloadText();
    }

    public Collection<String> getFoldersToObserve()
    {
        // The observed folders are exactly the folders that are loaded.
        return getLocalizationFolders();
    }
}
