package com.cyrinor.beehive.core.internal.configuration.writer;

import com.cyrinor.beehive.configuration.capi.common.ConfigurationException;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationSetReloadable;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationWriter;
import com.cyrinor.beehive.configuration.capi.extension.WritableConfigurationSet;
import com.cyrinor.beehive.core.capi.configuration.writer.EventConfigurationWriter;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.foundation.util.FormattedProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.URI;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Basic configuration writer, that writes values into some property file
 * specified by URI. The keys of the bound configuration set are written to the
 * property file; properties in the file whose keys are not part of that set
 * are removed.
 */

public class ConfigurationWriterProperty implements ConfigurationWriter, EventConfigurationWriter
{
    /**
     * Name, under what this additional can be found in the configuration
     * factory's configuration description map.
     */
    public static final String REGISTRATION_NAME = "property";

    /**
     * URI of the file to write properties to.
     */
    private URI uri;
    private boolean isDefault;

    /**
     * Writable keys; they also make up the name of the update channel.
     */
    private Set<String> writableKeys;

    /**
     * Set of configuration parameters to change.
     */
    private WritableConfigurationSet set;

    /**
     * Makes register() idempotent: the handler, channel and sender ID are set up once per
     * instance.
     */
    private boolean registered = false;
    /**
     * Built once in register(): the simple class name, ":UPDATE", then "-" plus each writable key
     * in iteration order. For example, keys a and b give "ConfigurationWriterProperty:UPDATE-a-b".
     * It stays null until register() runs.
     */
    private String updateChannel;
    /**
     * Random ID stamped on the events this instance sends, so handleEvent can skip its own
     * updates.
     */
    private String sendersID;

    //
    // ConfigurationWriter interface support
    //

    /**
     * Reference this additional to the URI of the property file holding the
     * properties with writable keys
     * 
     * @param uri URI of the file associated with this additional
     */
    public void setURI(URI uri)
    {
        this.uri = uri;
    }

    /**
     * Sets whether this writer is the default writer.
     */
    public void setDefault(boolean isDefault)
    {
        this.isDefault = isDefault;
    }

    public boolean isDefault()
    {
        return this.isDefault;
    }

    /**
     * Sets the writable keys for this additional to the set
     * <em>writableKeys</em>.
     * 
     * @param writableKeys set of writable parameter keys
     */
    public void setWritableKeys(Set<String> writableKeys)
    {
        this.writableKeys = writableKeys;
    }

    /**
     * Returns set of parameters with writable keys.
     * 
     * @return set of parameters with writable keys.
     */
    public Collection<String> getWritableKeys()
    {
        // A null key set is reported as empty, so register() still builds a channel name, just
        // without keys.
        if (writableKeys == null)
        {
            return Collections.emptySet();
        }
        return writableKeys;
    }

    //
    // EventConfigurationWriter interface support
    //

    /**
     * Writes the configuration value represented by the key <em>key</em> and the
     * configuration context <em>context</em> to the property file as defined by
     * the URI.<br>
     * An unsuccessful update attempt results in an exception
     * <em>ConfigurationException</em>.
     * 
     * @param key key under that the value will be stored in the configuration
     * @param value configuration value to store
     * @param context configuration context to use for receiving configuration
     *            values
     */
    @Override
    public void writeString(String key, String value, ConfigurationContext context)
    {
        // The old value is read before the setter runs so the warning can show both values. Every
        // typed write follows this order: log, set in memory, then persist.
        logWarning(key, set.getString(key, context), value, context);
        set.setString(key, value, context);
        // Each single write rewrites the whole file from the bound set, not only this key.
        write(set, context);
    }

    /**
     * Writes the configuration value represented by the key <em>key</em> and the
     * configuration context <em>context</em> to the property file as defined by
     * the URI.<br>
     * An unsuccessful update attempt results in an exception
     * <em>ConfigurationException</em>.
     * 
     * @param key key under that the value will be stored in the configuration
     * @param value configuration value to store
     * @param context configuration context to use for receiving configuration
     *            values
     */
    @Override
    public void writeText(String key, String value, ConfigurationContext context)
    {
        logWarning(key, set.getString(key, context), value, context);
        set.setText(key, value, context);
        write(set, context);
    }

    /**
     * Writes the configuration value represented by the key <em>key</em> and the
     * configuration context <em>context</em> to the property file as defined by
     * the URI.<br>
     * An unsuccessful update attempt results in an exception
     * <em>ConfigurationException</em>.
     * 
     * @param key key under that the value will be stored in the configuration
     * @param value configuration value to store
     * @param context configuration context to use for receiving configuration
     *            values
     */

    @Override
    public void writeDouble(String key, Double value, ConfigurationContext context)
    {
        logWarning(key, set.getDouble(key, context), value, context);
        set.setDouble(key, value, context);
        write(set, context);
    }

    /**
     * Writes the configuration value represented by the key <em>key</em> and the
     * configuration context <em>context</em> to the property file as defined by
     * the URI.<br>
     * An unsuccessful update attempt results in an exception
     * <em>ConfigurationException</em>.
     * 
     * @param key key under that the value will be stored in the configuration
     * @param value configuration value to store
     * @param context configuration context to use for receiving configuration
     *            values
     */
    @Override
    public void writeBoolean(String key, Boolean value, ConfigurationContext context)
    {
        logWarning(key, set.getBoolean(key, context), value, context);
        set.setBoolean(key, value, context);
        write(set, context);
    }

    /**
     * Writes the configuration value represented by the key <em>key</em> and the
     * configuration context <em>context</em> to the property file as defined by
     * the URI.<br>
     * An unsuccessful update attempt results in an exception
     * <em>ConfigurationException</em>.
     * 
     * @param key key under that the value will be stored in the configuration
     * @param value configuration value to store
     * @param context configuration context to use for receiving configuration
     *            values
     */
    @Override
    public void writeInteger(String key, Integer value, ConfigurationContext context)
    {
        logWarning(key, set.getInteger(key, context), value, context);
        set.setInteger(key, value, context);
        write(set, context);
    }

    @Override
    public void writeBigDecimal(String key, BigDecimal value, ConfigurationContext context)
    {
        // BigDecimal equals also compares scale, so changing 1.0 to 1.00 counts as a change and is
        // logged.
        logWarning(key, set.getBigDecimal(key, context), value, context);
        set.setBigDecimal(key, value, context);
        write(set, context);
    }

    /**
     * Writes the configuration value represented by the key <em>key</em> and the
     * configuration context <em>context</em> to the property file as defined by
     * the URI.<br>
     * An unsuccessful update attempt results in an exception
     * <em>ConfigurationException</em>.
     * 
     * @param key key under that the value will be stored in the configuration
     * @param value configuration value to store
     * @param context configuration context to use for receiving configuration
     *            values
     */
    @Override
    public void writeLong(String key, Long value, ConfigurationContext context)
    {
        logWarning(key, set.getLong(key, context), value, context);
        set.setLong(key, value, context);
        write(set, context);
    }

    /**
     * Sets the configuration set to which the given configuration writer relates.
     * 
     * @param set configuration set to bind to this configuration writer.
     */
    public void setConfigurationSet(WritableConfigurationSet set)
    {
        this.set = set;
    }

    /**
     * Write the configuration set <em>writableSet</em> to the property file
     * defined by the URI. Properties of the file whose keys are not part of the
     * configuration set are removed.
     * 
     * @param writableSet current configuration values
     * @param context the context used for configuration
     * @throws ConfigurationException if there is an problem writing the
     *             configuration
     */
    private void write(WritableConfigurationSet writableSet, ConfigurationContext context)
    {
        // no uri => nothing happened
        if (uri == null)
        {
            // Without a URI the set is still changed in memory, but nothing is persisted and no
            // update event is sent.
            return;
        }

        InputStream is = null;
        OutputStream os = null;
        FormattedProperties properties = new FormattedProperties();
        try
        {
            // load existing properties
            File propFile = new File(uri);
            is = new FileInputStream(propFile);
            // The file must already exist. A missing file makes FileInputStream throw, which
            // surfaces as a ConfigurationException.
            properties.load(is);

            // all keys from configurationSet to write
            Collection<String> writableKeySet = writableSet.getKeys(context);
            // Keys are collected first and removed after the loop, so the key set being iterated
            // is not modified during iteration.
            Set<String> keysToRemove = new HashSet<String>();

            // check properties for
            // - which key in FormattedProperties is not listed in
            // configurationSet
            for (Object key : properties.keySet())
            {
                // Property keys absent from the set are dropped, so after storing, the file holds
                // exactly the set's keys.
                if (!writableKeySet.contains(key))
                {
                    keysToRemove.add((String) key);
                }
            }
            // - change existing or add current
            for (String key : writableKeySet)
            {
                String value = writableSet.getString(key, context);
                // A null value is stored as an empty string.
                properties.put(key, value == null ? "" : value);
            }
            // - remove deprecated
            for (String key : keysToRemove)
            {
                properties.remove(key);
            }

            // write the FormattedProperties to the file
            os = new FileOutputStream(propFile);
            properties.store(os, null);
            // The update event is sent only after store succeeds. An IOException before this point
            // means no event.
            distributeUpdateEvent();
        }
        catch (IOException e)
        {
            // Declared nowhere by the write methods, so this exception must be unchecked and
            // reaches their callers.
            throw new ConfigurationException(e);
        }
        finally
        {
            // Each stream is closed in its own try, so a failing close doesn't skip the other.
            // Close failures are only logged.
            try
            {
                if (is != null)
                {
                    is.close();
                }
            }
            catch (IOException e)
            {
                Logger.error(this, e.getMessage(), e);
            }
            try
            {
                if (os != null)
                {
                    os.close();
                }
            }
            catch (IOException e)
            {
                Logger.error(this, e.getMessage(), e);
            }
        }
    }

    /**
     * Warns that a direct write may be lost on the next deployment. It stays silent for unchanged
     * values or when no URI is set.
     */
    private void logWarning(String key, Object oldValue, Object newValue, ConfigurationContext context)
    {
        // if value is not changed, no log output at all
        if (Objects.equals(oldValue, newValue))
        {
            return;
        }

        // Don't log anything, if no URI is given (we are
        // writing nothing!)
        if (uri == null)
        {
            return;
        }

        Logger.warn(this, "Write access to property: '{}', old value: '{}', " + "new value: '{}' (property location: {})."
                        + " This property value may be overwritten by the next deployment.", key,
                        oldValue, newValue, uri);
    }

    /**
     * Tells other instances on the same channel to reload the file. A send failure is only logged,
     * and the write itself still stands.
     */
    private void distributeUpdateEvent()
    {
        try
        {
            NamingMgr.getManager(EventMgr.class).distributeEvent(
                            new ConfigurationWriterUpdateEvent(this.sendersID), this.updateChannel);
        }
        catch (IOException e)
        {
            Logger.error(this, "Unable to destribute event", e);
        }
    }

    @Override
    public void handleEvent(Serializable aEvent, String aUpdateChannel) throws IOException
    {
        // Reloads only for events of this type on this channel from another sender, and only if
        // the set can reload. Before register() the channel is null, so nothing matches.
        if (aUpdateChannel.equals(this.updateChannel) && aEvent instanceof ConfigurationWriterUpdateEvent
                        && !((ConfigurationWriterUpdateEvent) aEvent).sender.equals(this.sendersID)
                        && this.set instanceof ConfigurationSetReloadable)
        {
            try
            {
                // new File(URI) throws IllegalArgumentException for a URI that is not an absolute
                // file URI. That case is only logged at debug level.
                final File propertyFile = new File(this.uri);
                ((ConfigurationSetReloadable) this.set).update(propertyFile);
            }
            catch (IllegalArgumentException aException)
            {
                Logger.debug(this, "Exception occured while updating property file for '{}': {}", this.uri,
                                aException);
            }
        }
    }

    @Override
    public void register()
    {
        if (registered)
        {
            // already registered
            return;
        }

        final StringBuilder channelName = new StringBuilder();

        channelName.append(this.getClass().getSimpleName());
        channelName.append(":UPDATE");

        // Instances with the same keys in the same iteration order share one channel.
        for (final String writableKey : getWritableKeys())
        {
            channelName.append("-");
            channelName.append(writableKey);
        }

        updateChannel = channelName.toString();

        NamingMgr.getManager(EventMgr.class).registerEventHandler(this, updateChannel);

        registered = true;
        sendersID = UUIDMgr.getInstance().createUUIDString();
    }

    /**
     * The payload carries only the sender ID. It is Serializable because distributeEvent and
     * handleEvent take Serializable.
     */
    private static class ConfigurationWriterUpdateEvent implements Serializable
    {
        private static final long serialVersionUID = 1L;

        String sender;

        public ConfigurationWriterUpdateEvent(String aSenderUID)
        {
            sender = aSenderUID;
        }
    }

}
