package com.cyrinor.beehive.configuration.capi.extension;

import com.cyrinor.beehive.configuration.capi.require.Scanner;

import java.io.File;
import java.net.URI;

/**
 * A reader whose sets are read again when their files change.
 */
public interface ConfigurationReaderReloadable extends ConfigurationReader
{
    /**
     * Reads the URI again into the given set.
     */
    void reload(URI uri, ConfigurationSetReloadable set);

    /**
     * Sets the scanner that watches the files read.
     */
    void setScanner(Scanner<File> scanner);
}
