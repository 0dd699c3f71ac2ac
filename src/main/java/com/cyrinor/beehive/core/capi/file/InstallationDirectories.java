/*
 * Computes the installation directory paths once, as strings, from runtime properties and
 * PropertyMgr settings, and hands them out through a shared instance that is created on first use.
 * The constructor derives the paths in a fixed order, because the cluster config, dist, index and
 * site paths are built from earlier ones. All fields are final, so later property changes are not
 * reflected. getLocalRegistryDirectory is the only method that touches the file system, checking
 * whether the configured instance var directory exists.
 */
package com.cyrinor.beehive.core.capi.file;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.environment.InstallationRegistryHelper;
import com.cyrinor.beehive.runtime.CyrinorRuntimeProperties;

import java.io.File;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

class InstallationDirectories
{

    private final String homeDirectory;
    private final String tempDirectory;
    private final String engineDirectory;
    private final String sharedDirectory;
    private final String systemSharedDirectory;
    private final String clusterConfigDirectory;
    private final String distSharedDirectory;
    private final String drpIndexDirectory;
    private final String siteSharedDirectory;
    private final String instanceVarDirectory;

    /**
     * An initialization on demand holder style Singleton implementation
     */
    private static class SingletonHolder
    {
        /**
         * The holder class is initialized only on the first getInstance call, so the JVM builds
         * this instance lazily and exactly once, without explicit locking.
         */
        private static final InstallationDirectories INSTANCE_INSTALLDIRECTORIES = new InstallationDirectories();
    }

    /**
     * Gets installation directoties.
     *
     * @return the instance of this singleton
     */
    public static final InstallationDirectories getInstance()
    {
        return SingletonHolder.INSTANCE_INSTALLDIRECTORIES;
    }

    /**
     * Instantiates a new installation directories.
     */
    public InstallationDirectories()
    {
        final PropertyMgr propMgr = PropertyMgr.getInstance();

        // Falls back to the relative path "home" when the runtime has no home configured; the
        // engine directory then becomes "home" plus separator plus "engine".
        final String homePath = CyrinorRuntimeProperties.getInstance().existsHome()
                        ? CyrinorRuntimeProperties.getInstance().getHomePath() : "home";

        homeDirectory = homePath;
        tempDirectory = FileTools
                        .adjustSeparator(propMgr.getProperty("cyrinor.InstanceTmpDirectory", FileTools.combine(homeDirectory, "temp")));
        engineDirectory = homeDirectory + File.separator + "engine";

        final String sharePath = CyrinorRuntimeProperties.getInstance().existsShare()
                        ? CyrinorRuntimeProperties.getInstance().getSharePath() : "share";

        sharedDirectory = sharePath;

        // The system path uses the same share check as above, so without a share both fall back to
        // relative defaults: "share" and "share/system".
        final String systemPath = CyrinorRuntimeProperties.getInstance().existsShare()
                        ? CyrinorRuntimeProperties.getInstance().getSystemPath() : "share/system";


        systemSharedDirectory = systemPath;

        // Must stay after systemSharedDirectory is assigned, because the helper reads it through
        // the getter and would otherwise see null. Without a share this yields
        // share/system/config/cluster on a slash-separator system.
        clusterConfigDirectory = createClusterConfigDirectory();
        distSharedDirectory = sharedDirectory + File.separator + "dist";
        // Depends on distSharedDirectory just above. The cyrinor.DRPIndexDirectory property
        // overrides the default idx subdirectory under dist, and either value gets its separators
        // adjusted.
        drpIndexDirectory = FileTools.adjustSeparator(propMgr.getProperty("cyrinor.DRPIndexDirectory",
                        FileTools.combine(distSharedDirectory, "idx")));
        siteSharedDirectory =
                        FileTools.combine(sharedDirectory, propMgr.getProperty("cyrinor.SitesDirectory", "sites"));
        // May be null when the property is unset; getLocalRegistryDirectory uses null to choose
        // the home-based registry location.
        instanceVarDirectory = propMgr.getProperty("IS_INSTANCE_VAR_DIR");
    }

    public String getHomeDirectory()
    {
        return homeDirectory;
    }

    public String getTempDirectory()
    {
        return tempDirectory;
    }

    public String getEngineDirectory()
    {
        return engineDirectory;
    }

    public String getSharedDirectory()
    {
        return sharedDirectory;
    }

    public String getSystemSharedDirectory()
    {
        return systemSharedDirectory;
    }

    /**
     * Creates the cluster config directory.
     *
     * @return the string
     */
    private String createClusterConfigDirectory()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(getSystemSharedDirectory());
        sb.append(File.separator);
        sb.append("config");
        sb.append(File.separator);
        sb.append("cluster");
        return sb.toString();
    }

    public String getClusterConfigDirectory()
    {
        return clusterConfigDirectory;
    }

    public String getDistSharedDirectory()
    {
        return distSharedDirectory;
    }

    public String getDrpIndexDirectory()
    {
        return drpIndexDirectory;
    }

    public String getSiteSharedDirectory()
    {
        return siteSharedDirectory;
    }


    public Path getLocalRegistryDirectory()
    {
        FileSystem defaultFS = FileSystems.getDefault();
        final Path home = defaultFS.getPath(FileUtils.getHomeDirectory());
        // With no instance var property the result is the home directory plus .install. With a
        // configured directory that exists, it is that directory plus .install. Otherwise an error
        // is logged and null is returned, so callers must handle null.
        if (instanceVarDirectory == null)
        {
            return home.resolve(".install");
        }
        else
        {
            final Path instanceVarDir = Paths.get(instanceVarDirectory);
            if (Files.exists(instanceVarDir))
            {
                return instanceVarDir.resolve(".install");
            }
            else
            {
                // log an error and return null
                Logger.error(InstallationRegistryHelper.class, "Local Registry dir '{}' couldn't be resolved.", home);
                return null;
            }
        }
    }


}
