package com.cyrinor.platform.objectgraph.capi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Helpers for reading the start-up settings of the server.
 */
public final class Bootstrap
{
    private Bootstrap()
    {
    }

    /**
     * Loads a properties file.
     *
     * @param fileName the path of the file
     * @return the properties of the file
     * @throws BootstrapException if the file does not exist or cannot be read
     */
    public static Properties loadProperties(final String fileName) throws BootstrapException
    {
        final File file = new File(fileName);

        if (!file.isFile())
        {
            throw new BootstrapException("properties file not found: " + file.getAbsolutePath());
        }

        final Properties properties = new Properties();

        try (InputStream in = new FileInputStream(file))
        {
            properties.load(in);
        }
        catch (IOException e)
        {
            throw new BootstrapException("could not read properties file " + file.getAbsolutePath(), e);
        }

        return properties;
    }
}
