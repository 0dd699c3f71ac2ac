package com.cyrinor.beehive.runtime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * The directories of the installation and the cartridge lists that the server runs with.
 * <p>
 * Each directory is taken from the first of a system property, its short system property and the
 * environment variable that is set:
 * <ul>
 * <li>home: <code>cyrinor.HomeDirectory</code>, <code>is.home</code>, <code>IS_HOME</code></li>
 * <li>share: <code>cyrinor.SharedDirectory</code>, <code>is.share</code>, <code>IS_SHARE</code>; the system
 * directory is <code>&lt;share&gt;/system</code></li>
 * <li>target: <code>cyrinor.ExtraCartridgePath</code>, <code>is.target</code>, <code>IS_TARGET</code></li>
 * <li>source directories: <code>is.source</code>, <code>IS_SOURCE</code>, separated by the path separator</li>
 * </ul>
 * The cartridge lists are read from <code>&lt;system&gt;/cartridges/cartridgelist.properties</code>; a
 * system property of the same key overrides an entry. The key <code>cartridges</code> holds the cartridges
 * to run, <code>cartridges.&lt;type&gt;</code> those of a type (e.g. <code>cartridges.dbinit</code>), and
 * <code>cartridges.source</code> the cartridges taken from the source directories; names are separated by
 * white space.
 */
public class CyrinorRuntimeProperties
{
    /**
     * The name of the file with the cartridge lists, in the cartridge directory of the system directory.
     */
    private static final String CARTRIDGE_LIST_FILE = "cartridgelist.properties";

    private static final String CARTRIDGES_KEY = "cartridges";

    private static class SingletonHolder
    {
        private static final CyrinorRuntimeProperties INSTANCE = new CyrinorRuntimeProperties();
    }

    private final String homePath;

    private final String sharePath;

    private final String targetPath;

    private final List<String> sourcePaths;

    private final Properties cartridgeLists = new Properties();

    /**
     * @return the runtime properties of this process
     */
    public static CyrinorRuntimeProperties getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    private CyrinorRuntimeProperties()
    {
        this.homePath = lookup("cyrinor.HomeDirectory", "is.home", "IS_HOME");
        this.sharePath = lookup("cyrinor.SharedDirectory", "is.share", "IS_SHARE");
        this.targetPath = lookup("cyrinor.ExtraCartridgePath", "is.target", "IS_TARGET");

        List<String> paths = new ArrayList<String>();
        String source = lookup(null, "is.source", "IS_SOURCE");
        if (source != null)
        {
            for (String path : source.split(File.pathSeparator))
            {
                if (!path.trim().isEmpty())
                {
                    paths.add(path.trim());
                }
            }
        }
        this.sourcePaths = Collections.unmodifiableList(paths);

        if (this.sharePath != null)
        {
            File file = new File(getSystem(), CARTRIDGES_KEY + File.separator + CARTRIDGE_LIST_FILE);
            if (file.isFile())
            {
                try (InputStream in = new FileInputStream(file))
                {
                    this.cartridgeLists.load(in);
                }
                catch(IOException ex)
                {
                    throw new IllegalStateException("Could not read the cartridge list " + file, ex);
                }
            }
        }
    }

    private static String lookup(String property, String shortProperty, String variable)
    {
        String value = property == null ? null : System.getProperty(property);
        if (value == null || value.trim().isEmpty())
        {
            value = System.getProperty(shortProperty);
        }
        if (value == null || value.trim().isEmpty())
        {
            value = System.getenv(variable);
        }
        return (value == null || value.trim().isEmpty()) ? null : value.trim();
    }

    public boolean existsHome()
    {
        return this.homePath != null;
    }

    public String getHomePath()
    {
        return this.homePath;
    }

    public boolean existsShare()
    {
        return this.sharePath != null;
    }

    public String getSharePath()
    {
        return this.sharePath;
    }

    /**
     * @return the system directory, <code>&lt;share&gt;/system</code>, or null without a share directory
     */
    public String getSystemPath()
    {
        return this.sharePath == null ? null : this.sharePath + File.separator + "system";
    }

    /**
     * @return the system directory, or null without a share directory
     */
    public File getSystem()
    {
        return this.sharePath == null ? null : new File(getSystemPath());
    }

    public boolean existsTarget()
    {
        return this.targetPath != null;
    }

    public String getTargetPath()
    {
        return this.targetPath;
    }

    /**
     * @return the source directories, in the order given (may be empty)
     */
    public List<String> getSourcePaths()
    {
        return this.sourcePaths;
    }

    /**
     * Returns the names of the cartridges of the given types, in list order, each name once. The type
     * "" stands for the cartridges to run; no type at all means that type.
     *
     * @param types
     *            the cartridge types, e.g. "" and "dbinit"
     * @return the cartridge names
     */
    public List<String> getCartridgeNames(String[] types)
    {
        String[] keys = (types == null || types.length == 0) ? new String[] { "" } : types;
        List<String> names = new ArrayList<String>();
        for (String type : keys)
        {
            for (String name : getList(type.isEmpty() ? CARTRIDGES_KEY : CARTRIDGES_KEY + "." + type))
            {
                if (!names.contains(name))
                {
                    names.add(name);
                }
            }
        }
        return names;
    }

    /**
     * @return the names of the cartridges taken from the source directories
     */
    public List<String> getSourceCartridgeNames()
    {
        return getList(CARTRIDGES_KEY + ".source");
    }

    private List<String> getList(String key)
    {
        String value = System.getProperty(key, this.cartridgeLists.getProperty(key, ""));
        List<String> names = new ArrayList<String>();
        for (String name : value.trim().split("\\s+"))
        {
            if (!name.isEmpty())
            {
                names.add(name);
            }
        }
        return names;
    }
}
