package com.cyrinor.platform.cartridge.capi;

import java.util.Properties;

/**
 * A cartridge known to the {@link CartridgeEngine}: its name, its directories and its settings. The settings
 * of cartridge "x" are the properties "cyrinor.cartridges.x.&lt;key&gt;" of the server, else of the settings the
 * cartridge ships.
 */
public class Cartridge
{
    private static final String PREFIX = "cyrinor.cartridges.";

    private final String name;
    private final CartridgeLayout layout;
    private final Properties properties;
    private final Properties shippedProperties;

    /**
     * @param name the name of the cartridge
     * @param layout its directories
     * @param properties the server properties holding its settings
     * @param shippedProperties the settings the cartridge ships
     */
    public Cartridge(String name, CartridgeLayout layout, Properties properties, Properties shippedProperties)
    {
        this.name = name;
        this.layout = layout;
        this.properties = properties;
        this.shippedProperties = shippedProperties;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Returns a setting of this cartridge.
     *
     * @param key the key below "cyrinor.cartridges.&lt;name&gt;."
     * @return its value, or null if not set
     */
    public String getProperty(String key)
    {
        String fullKey = PREFIX + name + "." + key;
        return properties.getProperty(fullKey, shippedProperties.getProperty(fullKey));
    }

    private String getProperty(String key, String defaultValue)
    {
        String value = getProperty(key);
        return value == null ? defaultValue : value.trim();
    }

    /**
     * @return the display name, the name if none is set
     */
    public String getDisplayName()
    {
        return getProperty("displayName", name);
    }

    /**
     * @return the build number, empty if none is set
     */
    public String getBuild()
    {
        return getProperty("build", "");
    }

    /**
     * @return the version, empty if none is set
     */
    public String getVersion()
    {
        return getProperty("version", "");
    }

    /**
     * @return the short description, empty if none is set
     */
    public String getShortCartridgeDesc()
    {
        return getProperty("description", "");
    }

    public CartridgeLayout getLayout()
    {
        return layout;
    }

    /**
     * @return the absolute path of the root directory of the cartridge
     */
    public String getCartridgeDirectory()
    {
        return layout.getCartridgeDirectory().toAbsolutePath().toString();
    }

    @Override
    public String toString()
    {
        return "Cartridge " + name + " (" + getCartridgeDirectory() + ")";
    }
}
