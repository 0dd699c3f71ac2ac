package com.cyrinor.beehive.messaging.capi;

import java.util.Objects;
import java.util.Properties;

/**
 * This is the properties object that is passed to a messenger. This object converts the given properties to the
 * internal key structure.
 */
public final class MessengerProperties
{
    /**
     * Implemented by enums whose constants carry a configuration string, matched through
     * equalToValue.
     */
    public interface EnumMessengerProperty<E extends Enum<E> & EnumMessengerProperty<E>>
    {
        /**
         * Retrieves the property value.
         *
         * @return The value
         */
        String getPropertyValue();

        /**
         * Compares the property value({@link #getPropertyValue()} with a provided string.
         *
         * @param s The value string to compare
         * @return true if the provided string is equal to the property value otherwise false.
         */
        boolean equalToValue(String s);
    }

    private final String channelName;
    private final String clientID;
    private final Properties properties;

    /**
     * Constructor for the properties object.
     *
     * @param channelName The name of the channel
     * @param properties The properties that should be copied to this properties object
     */
    public MessengerProperties(String channelName, Properties properties)
    {
        // The trimmed name is used for key lookups. The client ID and the key filter below use the
        // parameter as passed.
        this.channelName = Objects.requireNonNull(channelName, "Parameter 'channelName' is null.").trim();
        Objects.requireNonNull(properties, "Parameter 'properties' is null.");

        Properties messengerProperties = new Properties();

        // Format: channel_installationID_serverName_processID, with missing parts as "UNKNOWN".
        // Example: "cache", "inst.1", "srv", "42" gives "cache_inst_1_srv_42".
        StringBuilder clientIDBuf = new StringBuilder();
        clientIDBuf.append(channelName);
        clientIDBuf.append("_");
        String installID = properties.getProperty("cyrinor.InstallationID");
        clientIDBuf.append(installID != null && !installID.isEmpty() ? installID : "UNKNOWN");
        clientIDBuf.append("_");
        String serverName = properties.getProperty("cyrinor.ServerName");
        clientIDBuf.append(serverName != null && !serverName.isEmpty() ? serverName : "UNKNOWN");
        clientIDBuf.append("_");
        String processID = properties.getProperty("cyrinor.ProcessID");
        // A missing process ID falls back to the current time in milliseconds, so the ID differs
        // per construction.
        clientIDBuf.append(processID != null && !processID.isEmpty() ? processID : System.currentTimeMillis());
        // Every dot is replaced, including dots in the channel name.
        clientID = clientIDBuf.toString().replace('.', '_');

        // Prefix match without a separator: channel "cache" also keeps keys like "cacheX.url".
        for (String key : properties.stringPropertyNames())
        {
            if (key.startsWith(channelName))
            {
                messengerProperties.setProperty(key, properties.getProperty(key));
            }
        }
        // Only the filtered copy is kept; later changes to the passed properties have no effect.
        this.properties = messengerProperties;
    }

    /**
     * Retrieves the original properties.
     * @deprecated
     * To support old implementations.
     *
     * @param shortenKeys If true the keys will be also available without the channel name.
     * @return The original properties
     */
    @Deprecated
    public Properties getOriginalProperties(boolean shortenKeys)
    {
        // A new copy on every call, so callers may modify it freely.
        Properties copy = new Properties();
        if (shortenKeys)
        {
            int cut = channelName.isEmpty() ? 0 : channelName.length() + 1;
            for (String key : properties.stringPropertyNames())
            {
                // Strips the channel name plus one separator character, e.g. "cache.url" becomes
                // "url".
                String messengerKey = key.length() > cut ? key.substring(cut) : key;
                copy.setProperty(messengerKey, properties.getProperty(key));
            }
        }
        else
        {
            for (String key : properties.stringPropertyNames())
            {
                copy.setProperty(key, properties.getProperty(key));
            }
        }
        return copy;
    }

    /**
     * Retrieves the name of the channel.
     *
     * @return The channel name.
     */
    public String getChannelName()
    {
        return channelName;
    }

    /**
     * Retrieves a client-ID that is created with the channel name and most of the following properties:
     * <ul>
     *     <li>cyrinor.InstallationID</li>
     *     <li>cyrinor.ServerName</li>
     *     <li>cyrinor.ProcessID</li>
     * </ul>
     *
     * @return The created client-ID.
     */
    public String getClientID()
    {
        return clientID;
    }

    /**
     * The full key string of a provided key. This key is the concatenation of the {@link #getChannelName()} and the provided key.
     * @param key The {@link String} representation of the partial key.
     * @return The full key {@link String}
     * @throws NullPointerException When the provided key is null.
     */
    public String getFullKey(String key) throws NullPointerException
    {
        // With an empty channel name the key is used as is. Otherwise "cache" and "url" give
        // "cache.url".
        return channelName + (channelName.isEmpty() ? "" : ".") + Objects.requireNonNull(key, "Parameter 'key' is null.");
    }

    /**
     * Retrieves the enumeration value from the property that matches the {@link EnumMessengerProperty#equalToValue(String)}
     * of a member of the provided universe or the provided default value.
     *
     * @param key The partial key string of the property.
     * @param defaultValue The default value.
     * @param universe The enumeration universe.
     * @param <T> The type of the enumeration.
     * @return The detected enumeration value or the default value.
     * @throws NullPointerException When the provided universe is null.
     */
    public <T extends Enum<T> & EnumMessengerProperty<T>> T getEnumValue(String key, T defaultValue, T[] universe) throws NullPointerException
    {
        // The optional lookup does not throw MessagingException; the catch only guarantees the
        // default.
        try
        {
            return getPropertyValueAsEnum(key, defaultValue, false, universe);
        }
        catch (MessagingException ensureDefault)
        {
            return defaultValue;
        }
    }


    /**
     * Retrieves the mandatory enumeration value from the property that matches the {@link EnumMessengerProperty#equalToValue(String)}
     * of a member of the provided universe.
     *
     * @param key The partial key sting of the property.
     * @param universe The enumeration universe.
     * @param <T> The type of the enumeration.
     * @return The detected enumeration value or the default value.
     * @throws MessagingException When the property is not available or no member of the universe matches.
     * @throws NullPointerException When the provided universe is null.
     */
    public <T extends Enum<T> & EnumMessengerProperty<T>> T getMandatoryEnumValue(String key, T[] universe) throws MessagingException, NullPointerException
    {
        return getPropertyValueAsEnum(key, null, true, universe);
    }

    /**
     * A missing value gives the default, or an exception if mandatory. An unknown value does the
     * same, but the mandatory message asks for a code update rather than a configuration change.
     */
    private <T extends Enum<T> & EnumMessengerProperty<T>> T getPropertyValueAsEnum(String key, T defaultValue, boolean mandatory, T[] universe) throws MessagingException, NullPointerException
    {
        // Checked before the lookup, so a null universe fails even when the property is missing.
        Objects.requireNonNull(universe, "Parameter 'universe' is null.");
        String value = getPropertyValue(key, mandatory);
        if (value == null)
        {
            return defaultValue;
        }

        // The first matching constant in universe order wins.
        for (T t : universe)
        {
            if (t.equalToValue(value))
            {
                return t;
            }
        }
        if (mandatory)
        {
            throw new MessagingException("The property '" + getFullKey(key) +
                    "' is mandatory, but is not included in the 'universe', update your code base!");
        }
        return defaultValue;
    }

    /**
     * Retrieves the integer value from the property or the provided default value.
     *
     * @param key The key string.
     * @param defaultValue The default value.
     * @return The generated integer or the default value.
     * @throws MessagingException When the property is not an integer value.
     */
    public int getIntegerValue(String key, int defaultValue) throws MessagingException
    {
        return getPropertyValueAsInteger(key, defaultValue, false);
    }

    /**
     * Retrieves the integer value of the mandatory property.
     *
     * @param key The partial key string of the property.
     * @return The detected integer value.
     * @throws MessagingException When the property does not exist or it does not have an integer value.
     */
    public int getMandatoryIntegerValue(String key) throws MessagingException
    {
        // -1 is never returned, because a missing mandatory value throws.
        return getPropertyValueAsInteger(key, -1, true);
    }

    private int getPropertyValueAsInteger(String key, int defaultValue, boolean mandatory) throws MessagingException
    {
        String prop = getPropertyValue(key, mandatory);
        try
        {
            // A present but unparseable value throws even for getIntegerValue, with no fallback to
            // the default. The value is trimmed, so " 10 " parses as 10, but "10ms" throws.
            return prop == null ? defaultValue : Integer.parseInt(prop);
        }
        catch (NumberFormatException ex)
        {
            throw new MessagingException("The property '" + getFullKey(key) +
                    "' is faulty, check your configuration! (value was '" + prop + "')", ex);
        }
    }

    /**
     * Retrieves the boolean value of a mandatory property.
     *
     * @param key The partial key string of the property.
     * @return The detected boolean value.
     * @throws MessagingException When the property does not exist.
     */
    public boolean getMandatoryBooleanValue(String key) throws MessagingException
    {
        return getPropertyValueAsBoolean(key, false, true);
    }

    /**
     * Retrieves the boolean value from the property or the provided default value.
     *
     * @param key The partial key string of the property.
     * @param defaultValue The default value.
     * @return The detected boolean value.
     */
    public boolean getBooleanValue(String key, boolean defaultValue)
    {
        try
        {
            return getPropertyValueAsBoolean(key, defaultValue, false);
        }
        catch (MessagingException ensureDefault)
        {
            return defaultValue;
        }
    }

    private boolean getPropertyValueAsBoolean(String key, boolean defaultValue, boolean mandatory) throws MessagingException
    {
        String prop = getPropertyValue(key, mandatory);
        // Only "true" in any case gives true, e.g. "yes" or "1" give false. Malformed values never
        // throw.
        return prop == null ? defaultValue : Boolean.parseBoolean(prop);
    }

    /**
     * Retrieves the String value from the property or the provided default value.
     *
     * @param key The partial key string of the property.
     * @param defaultValue The default value.
     * @return The detected String value.
     */
    public String getStringValue(String key, String defaultValue)
    {
        try
        {
            return getPropertyValueAsString(key, defaultValue, false);
        }
        catch (MessagingException ensureDefault)
        {
            return defaultValue;
        }
    }

    /**
     * Retrieves the mandatory String value from the property.
     *
     * @param key The partial key string of the property.
     * @return The detected String value.
     * @throws MessagingException When the property does not exist.
     */
    public String getMandatoryStringValue(String key) throws MessagingException
    {
        return getPropertyValueAsString(key, null, true);
    }

    private String getPropertyValueAsString(String key, String defaultValue, boolean mandatory) throws MessagingException
    {
        String prop = getPropertyValue(key, mandatory);
        return prop == null ? defaultValue : prop;
    }

    /**
     * Values are trimmed and a blank value counts as missing: "  " gives null, or an exception if
     * mandatory.
     */
    private String getPropertyValue(String key, boolean mandatory) throws MessagingException
    {
        String fullKey = getFullKey(key);
        String prop = properties.getProperty(fullKey);

        if (prop != null)
        {
            prop = prop.trim();
        }

        boolean empty = prop == null || prop.isEmpty();
        if (mandatory && empty)
        {
            throw new MessagingException("The property '" + fullKey +
                    "' is mandatory, check your configuration!");
        }
        else if (empty)
        {
            return null;
        }
        return prop;
    }
}
