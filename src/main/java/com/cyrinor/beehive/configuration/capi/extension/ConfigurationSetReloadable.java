package com.cyrinor.beehive.configuration.capi.extension;

import com.cyrinor.beehive.configuration.capi.require.Observer;

import java.io.File;
import java.util.Properties;

/**
 * A configuration set read from a file that is read again when the file changes.
 */
public interface ConfigurationSetReloadable extends ConfigurationSet, Observer<File>
{
    /**
     * Replaces all values of the set.
     *
     * @param values the new values
     */
    void setProperties(Properties values);
}
