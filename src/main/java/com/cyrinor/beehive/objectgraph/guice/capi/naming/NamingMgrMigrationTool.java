/*
 * Turns a cartridge's three naming property files for managers, providers and services, read from
 * the class path, into a generated Guice module. For each file it builds a NamingInformation
 * checked against the matching base type, which the constructor loads by name. If all three come
 * out empty, nothing is written. Otherwise a ModuleWriter writes the module, appends it to the
 * global object graph's module list and deletes the old files, in that order. batchMigrate runs
 * migrate for each cartridge and reports each outcome.
 */
package com.cyrinor.beehive.objectgraph.guice.capi.naming;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@code NamingMgrMigrationTool} is used to transform old naming properties
 * into Guice modules and corresponding entries in the global objectgraph
 * properties.
 */
public class NamingMgrMigrationTool
{
    private static final Logger log = LoggerFactory.getLogger(NamingMgrMigrationTool.class);

    public  static final String TARGET_OBJECTGRAPH  = "global";
    private static final String MANAGERS_SUFFIX     = "/naming/managers.properties";
    private static final String PROVIDERS_SUFFIX    = "/naming/providers.properties";
    private static final String SERVICES_SUFFIX     = "/naming/services.properties";
    private static final String MANAGER_CLASS_NAME  = "com.cyrinor.beehive.core.capi.common.Manager";
    private static final String PROVIDER_CLASS_NAME = "com.cyrinor.beehive.core.capi.common.Provider";
    private static final String SERVICE_CLASS_NAME  = "com.cyrinor.beehive.core.rapi.common.Service";

    private final Class<?> managerClass;
    private final Class<?> providerClass;
    private final Class<?> serviceClass;

    /**
     * Each base type is loaded through this class's loader; if any of them is missing, the
     * constructor throws and no tool is created.
     */
    public NamingMgrMigrationTool() throws ClassNotFoundException
    {
        this.managerClass = getClass().getClassLoader().loadClass(MANAGER_CLASS_NAME);
        this.providerClass = getClass().getClassLoader().loadClass(PROVIDER_CLASS_NAME);
        this.serviceClass = getClass().getClassLoader().loadClass(SERVICE_CLASS_NAME);
    }

    /**
     * Any exception is caught per cartridge, so a failing cartridge is reported on standard error
     * and the rest still run in collection order.
     */
    public void batchMigrate(final Collection<String> cartridgeList)
    {
        for (final String cartridgeName : cartridgeList)
        {
            try
            {
                if (migrate(cartridgeName))
                {
                    System.out.println("Successfully migrated cartridge " + cartridgeName);
                }
                else
                {
                    System.out.println("\tnothing to do for cartridge " + cartridgeName);
                }
            }
            catch (final Exception ex)
            {
                System.err.println("Exception migrating cartridge " + cartridgeName + ":");
                ex.printStackTrace();
            }
        }
    }

    public boolean migrate(final String cartridgeName) throws IOException
    {
        // For a cartridge named core this yields resources/core/naming/managers.properties and the
        // two matching paths for providers and services.
        final String prefix = "resources/" + cartridgeName;
        final NamingInformation managers = readDefinitions(prefix + MANAGERS_SUFFIX, managerClass);
        final NamingInformation providers = readDefinitions(prefix + PROVIDERS_SUFFIX, providerClass);
        final NamingInformation services = readDefinitions(prefix + SERVICES_SUFFIX, serviceClass);

        if (managers.isEmpty() && providers.isEmpty() && services.isEmpty())
        {
            return false;
        }

        // The writer is built only after the emptiness check, because its constructor looks up the
        // cartridge under IS_SOURCE and throws IOException when it is not found.
        final ModuleWriter mw = new ModuleWriter(cartridgeName, this.getClass().getName());

        mw.writeModule(managers, providers, services);
        mw.addModuleToObjectGraph(TARGET_OBJECTGRAPH);
        // The old files are deleted last, after the module and the object graph entry have been
        // written.
        mw.removeOldProperties();

        return true;
    }

    private NamingInformation readDefinitions(final String path, final Class<?> expectedType)
    {
        final NamingInformation defs = new NamingInformation(expectedType);
        final Properties props = loadProperties(path);

        // Each key is a registry name and each value is an implementation class name.
        for (final String registryName : props.stringPropertyNames())
        {
            defs.add(registryName, props.getProperty(registryName));
        }

        return defs;
    }

    /**
     * Loads properties from the given class path resource.
     *
     * @return  the loaded properties, or an empty Properties object if the
     *          properties cannot be loaded.
     */
    private Properties loadProperties(final String path)
    {
        final Properties properties = new Properties();
        final InputStream in = getClass().getClassLoader().getResourceAsStream(path);

        if (in != null)
        {
            try
            {
                properties.load(in);
            }
            catch (IOException e)
            {
                // Read and close failures are only logged at debug level and are not rethrown.
                log.debug(e.getMessage(), e);
            }
            finally
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    log.debug(e.getMessage(), e);
                }
            }
        }

        return properties;
    }
}
