package com.cyrinor.beehive.core.internal.environment;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Reads the version information of the installation from the installation registries: the local
 * registry of the server (see {@link FileUtils#getLocalRegistryDirectory()}) and the registry of the
 * shared file system (<code>&lt;system&gt;/.install</code>). Each registry holds the file
 * <code>version.properties</code> with the keys version, installationDate, productId, productName,
 * organization, copyrightOwner, copyrightFrom and copyrightTo. A missing registry or key gives an
 * empty value.
 */
public class InstallationRegistryHelper
{
    /**
     * The name of the version file of a registry.
     */
    public static final String VERSION_FILE_NAME = "version.properties";

    private InstallationRegistryHelper()
    {
    }

    /**
     * @return the version information of the local server installation
     */
    public static ExtendedVersionInformation getLocalVersionInformation()
    {
        return readVersionInformation(FileUtils.getLocalRegistryDirectory());
    }

    /**
     * @return the version information of the shared file system
     */
    public static ExtendedVersionInformation getSFSVersionInformation()
    {
        String system = FileUtils.getSystemSharedDirectory();
        return readVersionInformation(system == null ? null : Paths.get(system, ".install"));
    }

    private static ExtendedVersionInformation readVersionInformation(Path registry)
    {
        Properties props = new Properties();
        if (registry != null)
        {
            Path file = registry.resolve(VERSION_FILE_NAME);
            if (Files.isReadable(file))
            {
                try (InputStream in = Files.newInputStream(file))
                {
                    props.load(in);
                }
                catch(IOException ex)
                {
                    Logger.error(InstallationRegistryHelper.class, "Could not read the installation registry file '{}'.", file, ex);
                }
            }
            else
            {
                Logger.debug(InstallationRegistryHelper.class, "No installation registry file '{}'.", file);
            }
        }

        ExtendedVersionInformation info = new ExtendedVersionInformation(props.getProperty("version", ""),
                        props.getProperty("installationDate", ""));
        info.setProductId(props.getProperty("productId", ""));
        info.setProductName(props.getProperty("productName", ""));
        info.setOrganization(props.getProperty("organization", ""));
        info.setCopyrightOwner(props.getProperty("copyrightOwner", ""));
        info.setCopyrightFrom(props.getProperty("copyrightFrom", ""));
        info.setCopyrightTo(props.getProperty("copyrightTo", ""));
        return info;
    }
}
