package com.cyrinor.beehive.core.internal.configuration.reader;

import com.cyrinor.beehive.configuration.capi.common.ConfigurationReadException;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationEngineFactory;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationReader;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationSet;
import com.cyrinor.beehive.configuration.capi.extension.filter.PatternAndExtensionsFilter;
import com.cyrinor.beehive.core.capi.configuration.reader.IndirectConfigurationFileReader;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * The ConfigurationFolderReader reads a configuration for each folder inside a given main folder.
 * The Map passed to combineConfigSets contains an entry for every folder with:
 * <li> key   = name of the folder (just the name, not including the absolute path</li>
 * <li> value = configuration inside this folder</li>
 */
public abstract class AbstractConfigurationFolderReader implements IndirectConfigurationFileReader
{
    /**
     * Injected via setConfigurationReader. getReader refuses to work while it is null.
     */
    private ConfigurationReader reader;

    /**
     * Read a configuration URI taking a folder URI's, reading all files inside all folders
     * (not recursive) matching specified pattern and extensions
     *
     * @param uri
     *            the physical uri (i.e. a folder URI ID) of the set
     * @return the set loaded from the URI or null in case the URI does not return a configuration set
     */
    @Override
    public ConfigurationSet read(final URI uri)
    {
        // The scheme-specific part excludes the fragment and is taken as a local folder path.
        final String configFolderPath = uri.getSchemeSpecificPart();
        final File configFolder = new File(configFolderPath);
        if (configFolder.exists() && configFolder.isDirectory())
        {
            // The fragment holds '~'-separated name=value pairs, encoded as '_'-separated
            // character codes.
            final String fragment = byteDecodeFragment(uri.getFragment());
            final Set<String> fileExtensions = getFileExtensionsFromFragment(fragment);
            final String matches = getMatchesFromFragment(fragment);

            // we must have at least one extension so we can filter out only files not *.*
            if (fileExtensions.isEmpty())
            {
                // Without extensions the filter would accept no files, so the whole URI yields no
                // set.
                return null;
            }
            
            // we must have at least one folder were we set configuration keys
            final File[] folders = configFolder.listFiles(new FileFilter()
            {
                @Override
                public boolean accept(File pathname)
                {
                    return pathname.isDirectory();
                }

            });
            // Only direct subfolders count. Files lying directly in the main folder are ignored.
            final int domainFoldersLength = folders.length;
            if (domainFoldersLength < 1)
            {
                // A main folder without subfolders yields no set.
                return null;
            }
            // The key is the bare folder name. The value is null for a folder without matching
            // files, because createConfigurationSet returns null there.
            final Map<String, ConfigurationSet> configSets = new HashMap<>();
            // One filter, built from the same fragment, is applied to every subfolder.
            final FilenameFilter filter = new PatternAndExtensionsFilter(matches, fileExtensions);
            for (int i = 0; i < domainFoldersLength; i++)
            {
                configSets.put(folders[i].getName(), createConfigurationSet(folders[i], filter));
            }
            
            return combineConfigSets(configSets);
        }
        
        // A missing path or a plain file yields null, not an exception.
        return null;
    }

    /**
     * The folder reader internally uses an instance of ConfigurationReader.
     *  
     * @param reader
     *            a ConfigurationReader to read internally single properties files
     */
    @Override
    public void setConfigurationReader(ConfigurationReader reader)
    {
        this.reader = reader;
    }
    
    /**
     * Read a configuration URI taking a folder URI's, reading all files inside all folders
     * (not recursive) matching specified pattern and extensions
     *
     * @param configSets A map of all configuration sets for specific folder.
     * @return the set loaded from the URI or null in case the URI does not return a configuration set
     */
    protected abstract ConfigurationSet combineConfigSets(Map<String, ConfigurationSet> configSets);

    /**
     * Gets the reader.
     *
     * @return the reader
     */
    protected ConfigurationReader getReader()
    {
        // Fails loudly rather than returning null, so a missing setConfigurationReader call
        // surfaces on first use.
        if (reader == null)
        {
            throw new ConfigurationReadException("ConfigurationReader must not be null");
        }
        return reader;
    }
    
    /**
     * FileExtensions are passed as a coma separated string in the fragment
     * i.e.: fileExtensions=properties,config,enc
     * @param fragment the fragment encoding the file extensions
     * @return Set of strings containing extra parts of the name
     */
    protected Set<String> getFileExtensionsFromFragment(final String fragment)
    {
        // An absent part gives "", which yields an empty set. For example "properties,,enc" gives
        // {properties, enc}, because the tokenizer skips empty tokens.
        final String extensionsString = getFragmentPart("fileExtensions", fragment);

        final Set<String> extensions = new HashSet<>();
        final StringTokenizer st = new StringTokenizer(extensionsString, ",");
        
        while (st.hasMoreTokens())
        {
            extensions.add(st.nextToken());
        }

        return extensions;
    }

    /**
     * Matches is passed as string in the fragment.
     * i.e.: matches=jndi
     * @param fragment the fragment encoding the match string
     * @return string defining the file match
     */
    protected String getMatchesFromFragment(final String fragment)
    {
        // Returns "" when no matches part is present.
        return getFragmentPart("matches", fragment);
    }

    /**
     * the fragment contains character codes encoded as string i.e.: 102_105_103_104_116_101_114
     * @param encodedFragment the fragment encoded as character codes
     * @return the decoded fragment
     */
    protected String byteDecodeFragment(String encodedFragment)
    {
        // For example "97_61_98" gives "a=b". A non-numeric token throws NumberFormatException,
        // and values above 65535 are truncated by the char cast.
        StringBuilder sb = new StringBuilder();
        final StringTokenizer st = new StringTokenizer(encodedFragment, "_");
        while (st.hasMoreTokens())
        {
            final char c = (char) Integer.parseInt(st.nextToken());
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * The fragment is a ~ separated list of name/value pairs i.e.:
     * ~first=1~secondSomehow=abc~third=3
     * Returns the value of the fragment looked for or empty string if not found.
     * @param name the name we look for in the fragment.
     * @param fragment the fragment containing the ~ separated string of key/value parts
     * @return the strings separated
     */
    protected String getFragmentPart(String name, String fragment)
    {
        // The first pair whose token starts with "name=" wins. A name that is only a prefix, such
        // as "matchesX=", does not match. The value keeps any further '=' characters.
        String part = "";
        final StringTokenizer st = new StringTokenizer(fragment, "~");
        while (st.hasMoreTokens())
        {
            final String s = st.nextToken();
            final String nameAndEquals = name + "=";
            if (s.startsWith(nameAndEquals))
            {
                part = s.substring(nameAndEquals.length(), s.length());
                break;
            }
        }
        return part;
    }

    /**
     * Creates a configuration set addressing a folder holding various properties files of the same type.
     * @param folder the folder where properties files live
     * @param filter a FilenameFilter rejecting files we don't want
     * @return a configuration set instance
     */
    protected ConfigurationSet createConfigurationSet(final File folder, final FilenameFilter filter)
    {
        // File.listFiles returns null when the folder cannot be listed, as opposed to an empty
        // array for an empty folder.
        final File[] configFiles = folder.listFiles(filter);
        if (configFiles == null)
        {
            Logger.error(this, "Folder {} is not available!", folder);
            return null;
        }
        
        // we need at least one configuration file in the folder.
        final int configFilesLength = configFiles.length;
        // A folder without matching files yields null, and the caller stores that null in the map.
        if (configFilesLength < 1)
        {
            // just no configuration files
            return null;
        }
        final List<ConfigurationSet> sets = new ArrayList<>(configFilesLength);
        for (int i = 0; i < configFilesLength; i++) 
        {
            final URI fileURI = configFiles[i].toURI();
            // Every file goes through the injected reader. listFiles has no defined order, so the
            // order of sets passed to combineSets is not fixed.
            sets.add(getReader().read(fileURI));
        }

        return ConfigurationEngineFactory.combineSets(sets);
    }
}
