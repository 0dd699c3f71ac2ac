package com.cyrinor.beehive.core.capi.file;

import com.cyrinor.beehive.component.capi.common.ComponentEngineInitializer;
import com.cyrinor.beehive.configuration.capi.require.Observer;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.configuration.ConfigurationMgrImpl;
import com.cyrinor.beehive.core.internal.file.FileModificationScanner;
import com.cyrinor.beehive.core.internal.file.StaticFileMgr;
import com.cyrinor.beehive.core.internal.webservice.WebServiceMgr;
import com.cyrinor.beehive.core.internal.webservice.configuration.WebServiceEngineConfiguration;
import com.cyrinor.beehive.foundation.util.ConHashMap;
import com.cyrinor.beehive.isml.capi.ISMLTemplateEngine;
import com.cyrinor.beehive.pipeline.capi.PipelineEngine;
import com.cyrinor.platform.cartridge.capi.Cartridge;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.zip.ZipOutputStream;

/**
 * This class provides utility methods for file handling such as path naming,
 * reading and writing of file contents and copying and removing of files and directories.
 */
public abstract class FileUtils
{
    /**
     * Attribute containing the length of a resource for download per request.
     */
    private static final String RESPHEADER_LENGTH = "X-ResourceLength";

    /**
     * Maximum size of a download chunk for external files.
     */
    private static final int DEFAULT_MAX_FILE_DOWNLOAD_CHUNKSIZE = 20000000;

    
    
    
    
    /**
     * Reference to the installation directories instance.
     * 
     */
    private static InstallationDirectories getInstallationDirectories()
    {
        return InstallationDirectories.getInstance();
    }
    
    /**
     * Returns the home directory from the installation information.
     *
     * @return the home directory
     */
    public static String getHomeDirectory()
    {
        return getInstallationDirectories().getHomeDirectory();
    }

    /**
     * Returns the temp directory from the installation information.
     *
     * @return the temp directory
     */
    public static String getTempDirectory()
    {
        return getInstallationDirectories().getTempDirectory();
    }

    /**
     * Returns the engine directory from installation information.
     *
     * @return the engine directory
     */
    public static String getEngineDirectory()
    {
        return getInstallationDirectories().getEngineDirectory();
    }

    /**
     * Returns the shared directory from installation information.
     *
     * @return the shared directory
     */
    public static String getSharedDirectory()
    {
        return getInstallationDirectories().getSharedDirectory();
    }

    /**
     * Returns the system shared directory from installation information.
     *
     * @return the system shared directory
     */
    public static String getSystemSharedDirectory()
    {
        return getInstallationDirectories().getSystemSharedDirectory();
    }

    /**
     * Returns the configuration directory from installation information.
     *
     * @return the configuration directory
     *
     */
    public static String getClusterConfigDirectory()
    {
        return getInstallationDirectories().getClusterConfigDirectory();
    }

    /**
     * Returns the distribution shared directory from installation information.
     *
     * @return the distribution shared directory
     */
    public static String getDistSharedDirectory()
    {
        return getInstallationDirectories().getDistSharedDirectory();
    }
    
    /**
     * Returns the DRP directory for the index.
     * 
     * @return the DRP index directory
     */
    public static String getDRPIndexDirectory()
    {
        return getInstallationDirectories().getDrpIndexDirectory();
    }

    /**
     * This method provides the absolute path of the sites shared directory.
     * The shared directory contains also shared site data.
     *
     * @return The absolute path to the site share directory.
     */
    public static String getSiteShareDirectory()
    {
        return getInstallationDirectories().getSiteSharedDirectory();
    }

    /**
     * Returns the path to a local registry directory (either for units or sites).
     * 
     * @return the registry directory
     */
    public static Path getLocalRegistryDirectory()
    {
        return getInstallationDirectories().getLocalRegistryDirectory();
    }

    /**
     * This method provides the absolute path of {@link com.cyrinor.beehive.core.capi.domain.Site}
     * specific directory.
     *
     * @param aSiteName
     *            The name of the site.
     * @return The absolute path to the site-specific directory or null if no
     *             active version is found.
     */
    public static String getActiveSiteBaseDirectory(String aSiteName)
    {
        String version = getActiveVersion(aSiteName);
        if ( version == null ) { return null; }
        StringBuilder buffer = new StringBuilder( );

        // /home/site_share/SiteA/Version
        buffer.append(getSiteShareDirectory());
        buffer.append(File.separator);
        buffer.append(aSiteName);
        buffer.append(File.separator);
        buffer.append(version);

        return buffer.toString();
    }

    /**
     * This method provides the absolute path of {@link com.cyrinor.beehive.core.capi.domain.Site}
     * specific directory.
     *
     * @param aSiteName
     *            The name of the site.
     * @return The absolute path to the site-specific directory or null if no
     *             inactive version is found.
     */
    public static String getInactiveSiteBaseDirectory(String aSiteName)
    {
        String version = getInactiveVersion(aSiteName);
        if ( version == null ) { return null; }
        StringBuilder buffer = new StringBuilder( );

        buffer.append(getSiteShareDirectory());
        buffer.append(File.separator);
        buffer.append(aSiteName);
        buffer.append(File.separator);
        buffer.append(version);

        return buffer.toString();
    }

    /**
     * This method provides the absolute path of a {@link com.cyrinor.beehive.core.capi.domain.Unit}
     * specific directory using the name of the unit.
     *
     * @param aUnitName
     *            The name of the unit.
     * @return The absolute path to the unit-specific directory or null if no active
     *             version is found.
     */
    public static String getActiveUnitBaseDirectory(String aUnitName)
    {
        try
        {
            DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
            Domain unit = domainMgr.getUnitByName(aUnitName);

            if (unit == null) { return null; }

            String siteBaseDirectory = getActiveSiteBaseDirectory(unit.getSite().getDomainName());

            if (null == siteBaseDirectory) { return null; }

            StringBuilder buffer = new StringBuilder(siteBaseDirectory);

            buffer.append(File.separator);
            buffer.append("units");      // subfolder for all units of the site
            buffer.append(File.separator);
            buffer.append(aUnitName);    // subfolder of this unit

            return buffer.toString();
        }
        catch (SystemException re)
        {
            return null;
        }
    }

    /**
     * This method provides the absolute path of a {@link com.cyrinor.beehive.core.capi.domain.Unit}
     * specific directory using the name of the unit.
     *
     * @param aUnitName
     *            The name of the unit.
     * @return The absolute path to the unit-specific directory or null if no inactive
     *             version is found.
     */
    public static String getInactiveUnitBaseDirectory(String aUnitName)
    {
        try
        {
            DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
            Domain unit = domainMgr.getUnitByName(aUnitName);

            if (unit == null) { return null; }

            String siteBaseDirectory = getInactiveSiteBaseDirectory(unit.getSite().getDomainName());

            if (null == siteBaseDirectory) { return null; }

            StringBuilder buffer = new StringBuilder(siteBaseDirectory);

            buffer.append(File.separator);
            buffer.append("units");      // subfolder for all units of the site
            buffer.append(File.separator);
            buffer.append(aUnitName);    // subfolder of this unit

            return buffer.toString();
        }
        catch (SystemException re)
        {
            return null;
        }
    }

    /**
     * This method provides the absolute path to a pipeline directory
     * in the given area.
     *
     * @param aSiteName name of the site
     *
     * @return The absolute path to the sites pipeline directory
     *         null if no version of the site found
     */
    public static String getSitePipelineDirectory(String aSiteName)
    {
        String version = getActiveVersion(aSiteName);
        if ( version == null ) { return null; }
        StringBuilder buffer = new StringBuilder();

        // /home/site_share/SiteA/Version
        buffer.append(getSiteShareDirectory());
        buffer.append(File.separator);
        buffer.append(aSiteName);
        buffer.append(File.separator);
        buffer.append(version);
        buffer.append(File.separator);
        buffer.append("pipelines");

        return buffer.toString();
    }

    /**
     * This method provides the pipeline set directory of a cartridge
     * as returned by the pipeline engine.
     *
     * @param aCartridgeName name of the cartridge
     *
     * @return The absolute path to the pipeline directory
     */
    @Deprecated
    public static String getCartridgePipelineDirectory(String aCartridgeName)
    {
        PipelineEngine pipelineEngine = NamingMgr.getObjectGraph().getInstance(PipelineEngine.class);

        return pipelineEngine.getPipelineSetDirectory(aCartridgeName);
    }

    /**
     * This method provides the absolute path to a application directory in the
     * given area.
     *
     * @param application
     *            application object
     * @return The absolute path to the given application or null if no version
     *         found for the site.
     */
    public static String getApplicationDirectory(Application application)
    {
        String version = getActiveVersion(application.getSite().getDomainName());
        if ( version == null ) { return null; }
        StringBuilder buffer = new StringBuilder();
        // /home/site_share/SiteA/Version
        buffer.append(getSiteShareDirectory());
        buffer.append(File.separator);
        buffer.append(application.getSite().getDomainName());
        buffer.append(File.separator);
        buffer.append(version);
        buffer.append(File.separator);
        buffer.append("applications");
        buffer.append(File.separator);
        buffer.append(application.getId());
        return buffer.toString();
    }

    /**
     * This method provides the absolute path to the templates directory of a
     * dedicated application for the given area.
     *
     * @param application
     *            application object
     * @return The absolute path to the given application's template dir
     */
    public static String getApplicationTemplateDirectory(Application application)
    {
        StringBuilder buffer = new StringBuilder();
        buffer.append(getApplicationDirectory(application));
        buffer.append(File.separator);
        buffer.append("templates");
        return buffer.toString();
    }

    /**
     * This method provides the absolute path to the templates directory of a
     * dedicated Site in the given area.
     *
     * @param aSiteName
     *            name of the site
     * @return The absolute path to the given site's template directory or null
     *         if no version is found for the site.
     */
    public static String getSiteTemplateDirectory(String aSiteName)
    {
        String version = getActiveVersion(aSiteName);
        if ( version == null ) { return null; }
        StringBuilder buffer = new StringBuilder();
        // /home/site_share/SiteA/Version
        buffer.append(getSiteShareDirectory());
        buffer.append(File.separator);
        buffer.append(aSiteName);
        buffer.append(File.separator);
        buffer.append(version);
        buffer.append(File.separator);
        buffer.append("templates");
        return buffer.toString();
    }

    /**
     * This method provides the absolute path to the templates directory of a
     * dedicated cartridge in the given area.
     *
     * @param aCartridgeName
     *            name of the cartridge
     * @return The absolute path to the given cartridge's template directory or
     *         null if the cartridge is not found.
     */
    @Deprecated
    public static String getCartridgeTemplateDirectory(String aCartridgeName)
    {
        CartridgeEngine cartEng = NamingMgr.getObjectGraph().getInstance(CartridgeEngine.class);
        Cartridge cartridge = cartEng.getCartridge(aCartridgeName);

        if (cartridge == null) { return null; }

        StringBuilder builder = new StringBuilder(cartridge.getLayout().getArtifactDirectory().toAbsolutePath().toString());
        builder.append(File.separator);
        builder.append("templates");

        return builder.toString();
    }

    /**
     * This method provides the absolute path to the webservice directory for a dedicated Site.
     *
     * @param aSiteName
     *            name of the site
     * @return The absolute path to the given site's webservice directory or
     *         null if no version is found for the site.
     */
    public static String getSiteWebServiceDirectory(String aSiteName)
    {
        String version = getActiveVersion(aSiteName);
        if ( version == null ) { return null; }
        StringBuilder buffer = new StringBuilder();
        // /home/site_share/SiteA/Version
        buffer.append(getSiteShareDirectory());
        buffer.append(File.separator);
        buffer.append(aSiteName);
        buffer.append(File.separator);
        buffer.append(version);
        buffer.append(File.separator);
        buffer.append("webservices");
        return buffer.toString();
    }

    /**
     * This method provides the webservice directory of a cartridge as returned by
     * the webservice engine configuration.
     *
     * @param aCartridgeName
     *            name of the cartridge
     *
     * @return The absolute path to the given webservice directory
     */
    @Deprecated
    public static String getCartridgeWebServiceDirectory(String aCartridgeName)
    {
        WebServiceEngineConfiguration wsConf = NamingMgr.getManager(WebServiceMgr.class).getEngineConfiguration();
        return wsConf.getWebServiceDirectory(aCartridgeName);
    }

    /**
     * This method provides the absolute path to the static files directory for a dedicated Site.
     *
     * @param aSiteName
     *            name of the site
     * @return The absolute path to the given site's static files directory or
     *         null if no version is found for the site.
     */
    public static String getSiteStaticContentDirectory(String aSiteName)
    {
        String version = getActiveVersion(aSiteName);
        if ( version == null ) { return null; }
        StringBuilder buffer = new StringBuilder();
        // /home/site_share/SiteA/Version
        buffer.append(getSiteShareDirectory());
        buffer.append(File.separator);
        buffer.append(aSiteName);
        buffer.append(File.separator);
        buffer.append(version);
        buffer.append(File.separator);
        buffer.append("static");
        return buffer.toString();
    }

    /**
     * This method provides the absolute path of the static files directory for a dedicated Application.
     *
     * @param application
     *            application object
     * @return The absolute path to the application-specific static files directory.
     */
    public static String getApplicationStaticContentDirectory(Application application)
    {
        StringBuilder buffer = new StringBuilder( );

        buffer.append(getApplicationDirectory(application)); // get directory of that application
        buffer.append(File.separator);
        buffer.append("static"); // subfolder for application files

        return buffer.toString( );
    }

    /**
     * This method provides the absolute path of a dedicated Application's processed files directory.
     *
     * @param application
     *            application object
     * @return The absolute path of the application-specific directory which stores files after
     *         processing.
     */
    public static String getApplicationProcessedContentDirectory(Application application)
    {
        StringBuilder buffer = new StringBuilder( );

        buffer.append(getApplicationDirectory(application)); // get directory of that application
        buffer.append(File.separator);
        buffer.append("processed"); // subfolder for processed files

        return buffer.toString( );
    }

    /**
     * This method provides the absolute path of a dedicated Unit's static files directory.
     *
     * @param aUnitName
     *            name of the unit
     * @return The absolute path of the unit's static files directory.
     */
    public static String getUnitStaticContentDirectory(String aUnitName)
    {
        String unitBaseDir = getActiveUnitBaseDirectory(aUnitName);

        if (unitBaseDir == null) { return null; }

        return FileTools.combine(unitBaseDir, "static");
    }

    /**
     * This method provides the absolute path of the static files directory for a dedicated Cartridge.
     *
     * @param aCartridgeName
     *            name of the cartridge
     * @return The absolute path to the given cartridge's static files directory
     */
    @Deprecated
    public static String getCartridgeStaticContentDirectory(String aCartridgeName)
    {
        StaticFileMgr staticFileMgr = NamingMgr.getManager(StaticFileMgr.class);

        return staticFileMgr.getStaticFilesDirectory(aCartridgeName);
    }


    /**
     * This method provides the absolute path to the impex directory of a
     * dedicated cartridge in the given area.
     *
     * @param aCartridgeName
     *            name of the cartridge
     * @return The absolute path to the given cartridge's impex directory or
     *         null if the cartridge is not found.
     */
    @Deprecated
    public static String getCartridgeImpexDirectory(String aCartridgeName)
    {
        CartridgeEngine cartEng = NamingMgr.getObjectGraph().getInstance(CartridgeEngine.class);
        Cartridge cartridge = cartEng.getCartridge(aCartridgeName);

        if (cartridge == null) { return null; }

        StringBuilder builder = new StringBuilder(cartridge.getLayout().getArtifactDirectory().toAbsolutePath().toString());
        builder.append(File.separator);
        builder.append("impex");

        return builder.toString();
    }

    /**
     * This method provides the absolute path of a {@link com.cyrinor.beehive.core.capi.domain.Unit}
     * specific directory.
     *
     * @param anUnitName
     *            The name of the unit.
     * @return The absolute path to the unit-specific directory or null if the unit
     *             or its parent site is not found.
     */
    public static String getUnitBaseDirectory(String anUnitName)
    {
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        Domain unit = domainMgr.getUnitByName(anUnitName);
        if (unit == null)
        {
            return null;
        }

        Domain site = unit.getSite();

        if (site == null)
        {
            return null;
        }

        StringBuilder buffer = new StringBuilder();

        buffer.append(getSiteShareDirectory());
        buffer.append(File.separator);
        buffer.append(site.getDomainName());
        buffer.append(File.separator);
        buffer.append("units");      // subfolder for all units of the site
        buffer.append(File.separator);
        buffer.append(anUnitName);   // subfolder of this unit

        return buffer.toString();
    }

    /**
     * This method provides the absolute path of the impex directory of a dedicated Unit.
     *
     * @param anUnitName
     *            name of the unit
     * @return The absolute path to the impex directory of the given unit.
     */
    public static String getUnitImpexDirectory(String anUnitName)
    {
        String unitBase = getUnitBaseDirectory(anUnitName);

        if (unitBase == null)
        {
            return null;
        }

        return unitBase + File.separator + "impex";
    }

    /**
     * This method provides the absolute path of the syndication directory of a
     * dedicated Unit.
     *
     * @param anUnitName
     *            name of the unit
     * @return The absolute path to the syndication directory of the given unit.
     */
    public static String getSyndicationDirectory(String anUnitName)
    {
        String unitBase = getUnitBaseDirectory(anUnitName);

        if (unitBase == null)
        {
            return null;
        }

        return unitBase + File.separator + "syndication";
    }

    /**
     * This method provides the absolute directory of the reporting directory of the
     * core cartridge.
     *
     * @return  The absolute path to the root reporting directory.
     */
    @Deprecated
    public static String getBaseReportingDirectory()
    {
        CartridgeEngine cartEng = NamingMgr.getObjectGraph().getInstance(CartridgeEngine.class);
        Cartridge cartridge = cartEng.getCartridge("core");

        StringBuilder buffer = new StringBuilder(cartridge.getLayout().getArtifactDirectory().toAbsolutePath().toString());
        buffer.append(File.separator);
        buffer.append("reporting");

        return buffer.toString();
    }

    /**
     * This method provides the absolute path of the reporting directory of a dedicated Unit.
     *
     * @param anUnitName
     *            name of the unit
     * @return The absolute path to the reporting directory of the given unit.
     */
    public static String getUnitReportingDirectory(String anUnitName)
    {
        String unitBase = getUnitBaseDirectory(anUnitName);

        if (unitBase == null)
        {
            return null;
        }

        return unitBase + File.separator + "reporting";
    }

    /**
     * This method provides the absolute path of the reporting directory of a dedicated Unit.
     *
     * @param anUnitName
     *            name of the unit
     * @param sitename
     *            name of the site
     * @return The absolute path to the reporting directory of the given unit.
     */
    public static String getUnitReportingDirectory(String anUnitName, String sitename)
    {
        StringBuilder buffer = new StringBuilder();

        buffer.append(getSiteShareDirectory());
        buffer.append(File.separator);
        buffer.append(sitename);
        buffer.append(File.separator);
        buffer.append("units");      // subfolder for all units of the site
        buffer.append(File.separator);
        buffer.append(anUnitName);   // subfolder of this unit
        buffer.append(File.separator);
        buffer.append("reporting");

        return buffer.toString();
    }

    /**
     * This method provides the absolute path of the static compiled pages directory of a dedicated Site.
     *
     * @param aSiteName
     *            name of the site
     * @return The absolute path to the static compiled pages directory of the given site.
     */
    public static String getSitePageCompileDirectory(String aSiteName)
    {
        String version = getActiveVersion(aSiteName);
        if ( version == null ) { return null; }
        StringBuilder buffer = new StringBuilder();
        // /home/site_share/SiteA/Version
        buffer.append(getSiteShareDirectory());
        buffer.append(File.separator);
        buffer.append(aSiteName);
        buffer.append(File.separator);
        buffer.append(version);
        buffer.append(File.separator);
        buffer.append("pagecompile");
        return buffer.toString();
    }

    /**
     * This method provides the absolute path of the static compiled pages directory of a dedicated Cartridge.
     *
     * @param aCartridgeName
     *            name of the cartridge
     * @return The absolute path to the static compiled pages directory of the given cartridge.
     */
    @Deprecated
    public static String getCartridgePageCompileDirectory(String aCartridgeName)
    {
        ISMLTemplateEngine templateEngine =
            (ISMLTemplateEngine)NamingMgr.getManager(ComponentMgr.class).getGlobalComponentInstance("ISMLTemplateEngine");

        return templateEngine.getTemplateSetPageCompileDirectory(aCartridgeName);
    }

    /**
     * This method provides the absolute path of the UrlRewriting directory of a dedicated Site.
     *
     * @param aSiteName
     *            name of the site
     * @return The absolute path to the UrlRewriting directory of the given site.
     */
    public static String getSiteURLRewriteDirectory(String aSiteName)
    {
        String base = getActiveSiteBaseDirectory(aSiteName);
        if ( base == null ) { return null; }
        StringBuilder buffer = new StringBuilder();
        // /home/site_share/SiteA/Version/BasePath
        buffer.append(base);
        buffer.append(File.separator);
        buffer.append("urlrewrite");
        return buffer.toString();
    }

    /**
     * This method provides the absolute path of the UrlRewriting directory of a dedicated Cartridge.
     *
     * @param aCartridgeName
     *            name of the cartridge
     * @return The absolute path to the UrlRewriting directory of the given cartridge.
     */
    @Deprecated
    public static String getCartridgeURLRewriteDirectory(String aCartridgeName)
    {
        CartridgeEngine cartEng = NamingMgr.getObjectGraph().getInstance(CartridgeEngine.class);
        Cartridge cartridge = cartEng.getCartridge(aCartridgeName);

        if (cartridge == null) { return null; }

        StringBuilder builder = new StringBuilder(cartridge.getLayout().getArtifactDirectory().toAbsolutePath().toString());
        builder.append(File.separator);
        builder.append("urlrewrite");

        return builder.toString();
    }

    /**
     * This method provides the absolute path of the component directory of a dedicated Cartridge.
     *
     * @param aCartridgeName
     *            name of the cartridge
     * @return The absolute path to the component directory of the given cartridge.
     */
    @Deprecated
    public static String getCartridgeComponentDirectory(String aCartridgeName)
    {
        ComponentEngineInitializer initializer = NamingMgr.getObjectGraph().getInstance(ComponentEngineInitializer.class);
        Path componentDir = initializer.getComponentDirectory(aCartridgeName);
        if (componentDir != null)
        {
            return componentDir.toString();
        }

        Logger.warn(FileUtils.class, "Unable to determine component directory for cartridge [{}]", aCartridgeName);
        return null;
    }

    /**
     * This method provides the absolute path of the configuration directory of a dedicated Cartridge.
     *
     * @param aCartridgeName
     *            name of the cartridge
     * @return The absolute path to the configuration directory of the given cartridge.
     */
    @Deprecated
    public static String getCartridgeConfigurationDirectory(String aCartridgeName)
    {
        Path configDirPath = ConfigurationMgrImpl.determineCartridgeConfigDirectory(aCartridgeName);
        if (configDirPath != null)
        {
            return configDirPath.toString();
        }

        Logger.warn(FileUtils.class, "Unable to determine component directory for cartridge [{}]", aCartridgeName);
        return null;
    }

    /**
     * Returns the absolute path of the configuration definition directory of the
     * given cartridge name.
     *
     * @param  aCartridgeName the name of the cartridge
     * 
     * @return the absolute path of the configuration definition directory of
     *         the given cartridge name.
     */
    @Deprecated
    public static String getCartridgeConfigurationDefinitionDirectory(String aCartridgeName)
    {
        CartridgeEngine cartEng = NamingMgr.getObjectGraph().getInstance(CartridgeEngine.class);
        Cartridge cartridge = cartEng.getCartridge(aCartridgeName);

        if (cartridge == null) { return null; }

        StringBuilder builder = new StringBuilder(cartridge.getLayout().getArtifactDirectory().toAbsolutePath().toString());
        builder.append(File.separator);
        builder.append("configdef");

        return builder.toString();
    }

    /**
     * This method provides the absolute path of the release directory of a dedicated cartridge.
     *
     * @param aCartridgeName
     *            name of the cartridge
     * @param releaseFolder
     *            name of the sub directory inside the release folder
     * @return The absolute path to the release directory of the given cartridge.
     */
    @Deprecated
    protected static String getCartridgeReleaseDirectory(String aCartridgeName, String releaseFolder)
    {
        String cartridgeDir = getCartridgeDirectory(aCartridgeName);
        if (cartridgeDir == null) { return null; }
        StringBuilder buffer = new StringBuilder(cartridgeDir);
        buffer.append(File.separator);
        buffer.append("release");
        buffer.append(File.separator);
        buffer.append(releaseFolder);
        return buffer.toString();
    }

    /**
     * Set containing the cartridges we know do not exist so that we can suppress logging error messages
     * on second or further lookup
     */
    private static Set<String> knownNotExistingCartridges = new HashSet<String>();
    
    /**
     * This method provides the absolute path of a cartridge
     * @param aCartridgeName name of the cartridge
     * @return The absolute path to the cartridge.
     */
    @Deprecated
    public static String getCartridgeDirectory( String aCartridgeName )
    {
        if ((aCartridgeName == null) || (aCartridgeName.length() == 0))
        {
            Logger.error(FileUtils.class, "Wrong cartridge name. This name should not be null or empty.");
            return null;
        }
        CartridgeEngine cartEng = NamingMgr.getObjectGraph().getInstance(CartridgeEngine.class);
        Cartridge cartridge = cartEng.getCartridge(aCartridgeName);
        if (cartridge == null)
        {
            if (!knownNotExistingCartridges.contains(aCartridgeName))
            {
                Logger.error(FileUtils.class,"Wrong cartridge name '{}'. Cartridge doesn't exist. May be the name is not in cartridge list.", aCartridgeName);
                knownNotExistingCartridges.add(aCartridgeName);
            }
            return null;
        }
        return FileTools.adjustSeparator(cartridge.getCartridgeDirectory()) ;
    }

    /**
     * Adjust string for separators. They'll be replaced by the local system's
     * file separator instead.
     *
     * @param aPath
     * @return
     *
     * @deprecated Use com.cyrinor.beehive.core.capi.file.FileTools.adjustSeparator instead.
     */
    @Deprecated
    public static String adjustSeparator(String aPath)
    {
        return FileTools.adjustSeparator(aPath);
    }

    /**
     * Appends a path name to a path. Adjusts separator.
     * <dl>
     *     <dt>Example:
     *     <dd>combine ( "/var/tmp", "ops" ) would result in "/var/tmp/ops"
     * </dl>
     *
     * @param path1
     * @param path2
     *
     * @return  Result of appending path name (path2) to path (path1)
     *
     * @deprecated Use com.cyrinor.beehive.core.capi.file.FileTools.combine instead.
     */
    @Deprecated
    public static String combine(String path1, String path2)
    {
        return FileTools.combine(path1, path2);
    }

    /**
     * Utility method which processes directories recursively and copies any files to a given target
     * directory.
     *
     * @param sourceDir the directory to be processed.
     * @param targetDir the target directory.
     * @throws IOException
     *
     * @deprecated Use com.cyrinor.beehive.core.capi.file.FileTools.copyDirectory instead.
     */
    @Deprecated
    public static void copyDirectory(File sourceDir, File targetDir) throws IOException
    {
        FileTools.copyDirectory(sourceDir, targetDir);
    }

    /**
     * Utility method which processes directories recursively and copies any files to a given target
     * directory.
     *
     * @param dirName the directory to be processed.
     * @param destination the target directory.
     * @throws IOException
     *
     * @deprecated Use com.cyrinor.beehive.core.capi.file.FileTools.copyDirectory instead.
     */
    @Deprecated
    public static void copyDirectory(String dirName, String destination) throws IOException
    {
        File source = new File(dirName);
        File target = new File(destination);

        FileTools.copyDirectory(source, target);
    }

    /**
     * Utility method which copies a file to the destination.
     *
     * @param fileName the file to be copied.
     * @param destination the destination.
     * @throws IOException
     *
     * @deprecated Use com.cyrinor.beehive.core.capi.file.FileTools.copyFile instead.
     */
    @Deprecated
    public static void copyFile(String fileName, String destination) throws IOException
    {
        File source = new File(fileName);
        File target = new File(destination);

        FileTools.copyFile(source, target);
    }

    /**
     * Utility method which copies a file to the destination.
     *
     * @param srcFile the file to be copied.
     * @param destFile the destination.
     * @throws IOException
     *
     * @deprecated Use com.cyrinor.beehive.core.capi.file.FileTools.copyFile instead.
     */
    @Deprecated
    public static void copyFile(File srcFile, File destFile) throws IOException
    {
        FileTools.copyFile(srcFile, destFile);
    }

    /**
     * Recursively remove a directory and all subdirectories as well.
     *
     * @param dir File of the directory to remove.
     * @return true if the directory and all of its contents were removed.
     *         false if remove operation failed on the directory or one of
     *               its subfiles.
     *
     * @deprecated Use com.cyrinor.beehive.core.capi.file.FileTools.removeDirectory instead.
     */
    @Deprecated
    public static boolean removeDirectory(File dir)
    {
        return FileTools.removeDirectory(dir);
    }

    /**
     * This method deletes all cached active versions
     */
    public static void refresh()
    {
        active_cache.clear();
    }

    // Cache of the active version per site name
    private static final ConHashMap active_cache = new ConHashMap();

    /**
     * The active version is stored in site/.active. We cache
     * this content in order to avoid constant file access.
     *
     * @param aSiteName
     * @return the active version
     */
    public static String getActiveVersion(String aSiteName)
    {
        String version = (String)active_cache.get(aSiteName);
        if (version == null)
        {
            String content = getFileContent(getSiteShareDirectory() + File.separator + aSiteName + File.separator + ACTIVE_FILENAME);
            version = ((content==null)||(content.length()==0)) ? "1" : String.valueOf(content.charAt(0));
            active_cache.put(aSiteName, version);
        }
        return version;
    }

    /**
     * Will return the inactive version of a content site/deployment file.
     *
     * @param aSiteName
     * @return the inactive version
     */
    public static String getInactiveVersion(String aSiteName)
    {
        return ("1".equals(getActiveVersion(aSiteName))) ? "2" : "1";
    }

    /**
     * This method is used to write the version of the file .active to another site version.
     * The path must exist before the method is called.
     * If the path does not exist, this method returns false.
     *
     * @param aSiteName name of the site
     * @return true if the .active file was written, otherwise false
     */
    public static boolean switchStagingContent(String aSiteName)
    {
        if (aSiteName == null)
        {
            return false;
        }

        String siteDir = FileTools.combine(getSiteShareDirectory(),aSiteName);
        File file = new File(siteDir);
        if (!file.exists())
        {
            return false;
        }

        String fileName = combine(siteDir, ACTIVE_FILENAME);
        try
        {
            writeFileContent(fileName, getInactiveVersion(aSiteName));
            return true;
        }
        catch (IOException ioexc)
        {
            Logger.error(FileUtils.class, "Can not write file content.", ioexc);
            return false;
        }
    }

    /**
     * Returns a resource bundle within the base config directory.
     * If <code>checkPropertiesModified</code> is set to true, the resource
     * bundle is not returned if a .lastupdate file exists which is not older
     * than the properties file (see
     * {@link #writeClusterConfigLastUpdateFile(String, Properties)}).
     *
     * @param propertyFileName the resource name without file extension '.properties'.
     * @param checkPropertiesModified flag to check (and ignore) file content since it has been
     *                                read before (if true there must also be written a .lastupdate file)
     * 
     * @return either a valid resource bundle or null
     */
    public static ResourceBundle getClusterConfigResourceBundle(String propertyFileName, boolean checkPropertiesModified)
    {
        ResourceBundle bundle = null;
        File standardFile = new File(getClusterConfigDirectory() + File.separator + propertyFileName + ".properties");
        if (standardFile.exists())
        {
            File lastModFile = new File(getClusterConfigDirectory() + File.separator + propertyFileName + ".lastupdate");
            if (checkPropertiesModified && lastModFile.exists() && lastModFile.lastModified() >= standardFile.lastModified())
            {
                Logger.debug(FileUtils.class, "Ignoring config file '{}' (it was already read: a .lastupdate file exists)", standardFile);
            }
            else
            {
                try
                {
                    try (FileInputStream inStream = new FileInputStream(standardFile))
                    {
                        bundle = new PropertyResourceBundle(inStream);
                    }
                }
                catch (IOException ioex)
                {
                    Logger.debug(FileUtils.class, "Error reading config file '{}'", standardFile);
                }
            }
        }
        else
        {
            Logger.debug(FileUtils.class, "Config file not found ('{}')", standardFile);
        }
        return bundle;
    } // getClusterConfigResourceBundle


    /**
     * Writes a .lastupdate file next to the properties file with the content
     * of the given bundle.
     * <p>
     * Attention: The bundle keys and values are determined only on the first level
     * (not those of parent bundles)
     *
     * @param propertyFileName Name of the original properties file
     * @param bundle Properties to save (key and value)
     */
    public static void writeClusterConfigLastUpdateFile(String propertyFileName, ResourceBundle bundle)
    {
        if (bundle != null)
        {
            Properties props = new Properties();
            Enumeration<String> keys = bundle.getKeys();
            while (keys.hasMoreElements())
            {
                String key = keys.nextElement();
                try
                {
                    props.setProperty(key, bundle.getString(key));
                }
                catch (MissingResourceException misEx)
                {
                    Logger.debug(FileUtils.class, misEx.getMessage(), misEx);
                }
            }
            writeClusterConfigLastUpdateFile(propertyFileName, props);
        }
    } // writeClusterConfigLastUpdateFile


    /**
     * Writes a .lastupdate file next to the properties file with the content
     * of the given properties.
     *
     * @param propertyFileName Name of the original properties file
     * @param props Properties to save (key and value)
     */
    public static void writeClusterConfigLastUpdateFile(String propertyFileName, Properties props)
    {
        File lastModFile = new File(getClusterConfigDirectory() + File.separator + propertyFileName + ".lastupdate");
        if (props != null)
        {
            try (FileOutputStream outStream = new FileOutputStream(lastModFile))
            {
                String header = "*** Backup of properties file last used for an update, do not edit ***";
                props.store(outStream, header);
            }
            catch (IOException ioex)
            {
                Logger.debug(FileUtils.class, "Error writing lastupdate backup file '{}'", lastModFile);
            }
        }
    } // writeClusterConfigLastUpdateFile


    /**
     * This method is used to get the SQL script directory.
     * @param cartridgeName the name of the cartridge
     * 
     * @return path
     *              This returns the path to the SQL script directory.
     *
     */
    public static String getSQLScriptDirectory(String cartridgeName)
    {
        CartridgeEngine cartridgeEngine = NamingMgr.getObjectGraph().getInstance(CartridgeEngine.class);
        Cartridge cartridge = cartridgeEngine.getCartridge(cartridgeName);

        if (cartridge == null)
        {
            Logger.error(FileUtils.class, "Wrong cartridge name '{}'. Cartridge doesn't exist. May be the name is not in cartridge list.", cartridgeName);
            return null;
        }

        Path artifactPath = cartridge.getLayout().getArtifactDirectory();
        
        String scriptPath = artifactPath.resolve(Paths.get("lib", "resources", cartridgeName, "dbinit", "scripts")).toAbsolutePath().toString();
        
        StringBuilder buf = new StringBuilder(scriptPath);
        buf.append(File.separator);
        return buf.toString();
    }

    /**
     * Returns the absolute path of the localization directory for a given
     * cartridge name or <code>null</code> if the cartridge does not
     * exist.
     * @param aCartridgeName The name of the cartridge 
     * 
     * @return String The absolute path of the localization directory for a given
     *                cartridge name or <code>null</code> if the cartridge
     *                does not exist.
     */
    @Deprecated
    public static String getCartridgeLocalizationDirectory(String aCartridgeName)
    {
        CartridgeEngine cartridgeEngine = NamingMgr.getObjectGraph().getInstance(CartridgeEngine.class);
        Cartridge cartridge = cartridgeEngine.getCartridge(aCartridgeName);
        if (cartridge != null)
        {
            StringBuilder dirBuilder = new StringBuilder();

            dirBuilder.append(cartridge.getLayout().getArtifactDirectory().toAbsolutePath().toString()).append(File.separator).append("localizations");
            return dirBuilder.toString();
        }
        else
        {
            return null;
        }
    }

    /**
     * This method is used to get a String with the content of a file.
     * 
     * @param fileName
     *              This is a file name of the file.
     * @return the file content, or null if the file does not exist
     * 
     */
    public static String getFileContent(String fileName)
    {
        return getFileContent(fileName, null);
    }

    /**
     * This method is used to get a String with the content of a file.
     * 
     * @param fileName
     *              This is a file name of the file.
     * @param encoding
     *              This is the encoding of the input file.
     * @return the file content, or null if the file does not exist
     * 
     */
    public static String getFileContent(String fileName, String encoding)
    {
        StringBuilder result = new StringBuilder();

        try
        {
            try (BufferedReader reader = (encoding == null) ? 
                       new BufferedReader(new InputStreamReader(new FileInputStream(fileName))) : 
                       new BufferedReader(new InputStreamReader(new FileInputStream(fileName), encoding)))
            {
                String line;
                while ( (line = reader.readLine()) != null )
                {
                    result.append(line).append('\n');
                }
            }
        }
        catch (FileNotFoundException ex)
        {
            return null;
        }
        catch (IOException ex)
        {
            Logger.error(FileUtils.class, "Can not read file content.", ex);
        }

        return result.toString();
    }

    /**
     * This method is used to write the string into a file.
     * 
     * @param fileName The name of the file.
     * @param content The content of the file which was written into a file. 
     * @throws IOException - if an IO exception occurs - during the write operation.
     *
     */
    public static void writeFileContent(String fileName, String content) throws IOException
    {
        writeFileContent(fileName, content, null);
    }

    /**
     * This method is used to write the string into a file.
     * 
     * @param fileName The name of the file.
     * @param content The content of the file which was written into a file. 
     * @param encoding The encoding of the output file.
     * @throws IOException - if an IO exception occurs - during the write operation.
     *
     */
    public static void writeFileContent(String fileName, String content, String encoding) throws IOException
    {
        try (OutputStreamWriter writer = (encoding == null) ? 
                    new OutputStreamWriter(new FileOutputStream(fileName)) : 
                    new OutputStreamWriter(new FileOutputStream(fileName), encoding))
        {
            writer.write(content);
        }
    }

    /**
     * Closes the given input stream quietly.
     *
     * @param in the <code>InputStream</code> object to be closed
     */
    public static void close(InputStream in)
    {
        FileTools.close(in);
    }

    /**
     * Closes the given output stream quietly.
     *
     * @param out the <code>OutputStream</code> object to be closed
     */
    public static void close(OutputStream out)
    {
        FileTools.close(out);
    }

    /**
     * Closes the given writer quietly.
     *
     * @param writer the <code>Writer</code> object to be closed
     */
    public static void close(Writer writer)
    {
        FileTools.close(writer);
    }

    /**
     * Closes the given reader quietly.
     *
     * @param reader the <code>Reader</code> object to be closed
     */
    public static void close(Reader reader)
    {
        FileTools.close(reader);
    }

    /**
     * Downloads a file from an external URL to the destination given with
     * <code>dst</code>. If the download fails, the destination file is deleted
     * and an exception is thrown.
     *
     * @param url the URL (download source)
     * @param dst the destination File object
     * 
     * @return always true
     * @throws IOException if an IO exception occurs - during the read or write operation.
     */
    public static boolean downloadFile(URL url, File dst) throws IOException
    {
        File dir = dst.getParentFile();
        dir.mkdirs();

        Logger.debug(FileUtils.class, "Downloading file from {} to {}.", url, dst);

        boolean success = false;

        try (BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(dst)))
        {
            long offset = 0L;
            long totalLength = 0L;
            long bytesRead = 0L;

            // Download the file with chunks
            do
            {
                long[] res = downloadResourcePart(url, offset, DEFAULT_MAX_FILE_DOWNLOAD_CHUNKSIZE, bout);
                bytesRead = res[0];
                totalLength = res[1];

                if ((bytesRead < 1L) && (offset < totalLength))
                {
                    throw new IOException(
                        "Error while downloading " + dst + ", offset=" + offset + ", totalLength=" + totalLength + ", bytesRead=" + bytesRead);
                }

                offset += bytesRead;

                if (offset > totalLength)
                {
                    throw new IOException(
                        "Error while downloading " + dst + ", offset=" + offset + ", totalLength=" + totalLength + ", bytesRead=" + bytesRead);
                }

            }
            while (offset < totalLength);

            bout.flush();
            success = true;
        }
        finally
        {
            // clean up the download
            if (!success)
            {
                dst.delete();
            }
        }
        return true;
    }

    /**
     * Sends <code>GET</code> request to the download servlet and downloads
     * a portion of a binary resource.
     * @param downloadURL <code>URL</code> of the download servlet
     * @param offset byte offset from where to start download
     * @param length number of bytes to download
     * @param out <code>OutputStream</code> to write the downloaded data to
     * @return long[0] = bytes downloaded for this call
     *         long[1] = total length of the download resource
     * @throws IOException if I/O errors occur while communicating with the server
     *                     or while writing data to the <code>OutputStream</code>.
     */
    private static long[] downloadResourcePart(URL downloadURL, long offset, long length, OutputStream out) throws IOException
    {
        // append offset and length parameters as query string
        URL url = new URL(downloadURL.toString() + "?offset=" + offset + "&length=" + length);

        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        byte[] buf = new byte[4096];
        int read = 0;
        int bytesRead = 0;
        long totalLength = 0L;

        try (BufferedInputStream bin = new BufferedInputStream(connection.getInputStream()))
        {
            String totalLengthString = connection.getHeaderField(RESPHEADER_LENGTH);

            if (totalLengthString != null)
            {
                try
                {
                    totalLength = Long.parseLong(totalLengthString);
                }
                catch (NumberFormatException nfe)
                {
                    throw new IOException("Invalid number format of header field " + RESPHEADER_LENGTH + ": " + totalLengthString);
                }
            }

            // the response body is only read if the server reported a resource length
            if (totalLength > 0L)
            {
                while ((read = bin.read(buf)) >= 0)
                {
                    out.write(buf, 0, read);
                    bytesRead += read;
                }
            }
        }
        finally
        {
            if (null != connection)
            {
                connection.disconnect();
            }
        }
        return new long[] { bytesRead, totalLength };
    }


    /**
     * Writes a file into zip.
     *
     * @param aFile A File object to be exported
     * @param relativePath    File.getpath() of aFile except non-needed prepending directories
     * @param aDest ZipOutputStream to which aFile must be written.
     * @throws IOException - if an IO exception occurs - during the write operation.
     */
    public static void writeFileIntoZip(File aFile, String relativePath, ZipOutputStream aDest) throws IOException
    {
        FileTools.writeFileIntoZip(aFile, relativePath, aDest);
    }

    /**
     * This Method returns the File Object of the log Directory
     * It's either the default directory (system shared directory/log), or the directory
     * given in the configuration
     * @see #getLogSharedDirectoryName()
     * @return File object of the log Directory
     */
    public static File getLogSharedDirectory()
    {
        return new File(getLogSharedDirectoryName());
    }

    /**
     * This Method returns the path of the log Directory
     * It's either the default directory (system shared directory/log), or the directory
     * given in the configuration under cyrinor.logfile.Directory
     * @return path of log Directory
     */
    public static String getLogSharedDirectoryName()
    {
        return ConfigurationMgr.getInstance().getConfiguration().getString("cyrinor.logfile.Directory", getSystemSharedDirectory() + File.separator + SHARE_LOG_FILE_FOLDER);
    }

    /**
     * The file modification scanners, one per reloading interval.
     * 
     */
    private static Map<Long, FileModificationScanner> fileModificationScanner = new HashMap<>();
    
    /**
     * @param file The file which must be observed for modifications.
     * @param observer The listener which receives notifications about modification.
     * @param reloadingInterval Interval of reloading.
     * 
     */
    public synchronized static void registerFileModificationObserver(File file, 
                                                                     Observer<File> observer,
                                                                     long reloadingInterval)
    {
        FileModificationScanner scanner = fileModificationScanner.get(reloadingInterval);
        if (scanner == null)
        {
            scanner = new FileModificationScanner(reloadingInterval);
            scanner.start();
            fileModificationScanner.put(reloadingInterval, scanner);
        }
        scanner.register(file, observer);
    }
    
    /**
     * @param file The observed file.
     * @param observer The listener which was registered before.
     * 
     */
    public synchronized static void unregisterFileModificationObserver(Observer<File> observer,
                                                                       File file)
    {
        Iterator<Entry<Long, FileModificationScanner>> it = fileModificationScanner.entrySet().iterator();
        while (it.hasNext())
        {
            Entry<Long, FileModificationScanner> entry = it.next();
            FileModificationScanner scanner = entry.getValue();
            scanner.unregister(file, observer);
            if (scanner.isEmpty())
            {
                scanner.stopScanner();
                it.remove();
            }
        }
    }

    /**
     * Constant for the Page compile directory.
     * <P>
     * The directory is a part of the site/application directory.
     */
    public static final String    PAGECOMPILEDIR              = "pagecompile";

    /**
     * Constant for the filename that contains the active staging version.
     */
    public static final String    ACTIVE_FILENAME             = ".active";
    
    /**
     * Constant for the subfolder of the shared directory containing log files
     */
    public static final String SHARE_LOG_FILE_FOLDER        = "log";

}
