package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.internal.environment.ExtendedVersionInformation;
import com.cyrinor.beehive.core.internal.environment.InstallationRegistryHelper;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgr;
import com.cyrinor.beehive.runtime.internal.EnfinityClassLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;

import javax.inject.Inject;

public class DetermineVersionInformation extends Pipelet {

    /**
     * IS Edition and Version override file name
     */
    private static final String PRODUCT_DATA_PROPERTIES = "resource/cyrinor-version.properties";

    /**
     * Constant for the key in the dictionary: Product name
     */
    public static final String DN_PRODUCT_NAME = "ProductName";

    /**
     * Constant for the key in the dictionary: Product id
     */
    public static final String DN_PRODUCT_ID = "ProductId";

    /**
     * Constant for the key in the dictionary: Product version
     */
    public static final String DN_PRODUCT_VERSION = "ProductVersion";

    /**
     * Constant for the key in the dictionary: Startframework information
     */
    public static final String DN_SFS_VERSION_INFO = "SFSVersionInfo";

    /**
     * Constant for the key in the dictionary: Admin server information
     */
    public static final String DN_ADMIN_SERVER_INFOS = "AdminServerInfos";

    /**
     * Constant for the key in the dictionary: Project name
     */
    public static final String DN_PROJECT_NAME = "ProjectName";

    /**
     * Constant for the key in the dictionary: Project version
     */
    public static final String DN_PROJECT_VERSION = "ProjectVersion";

    /**
     * Constant for the key in the dictionary: Copyright owner
     */
    public static final String DN_COPYRIGHT_OWNER = "CopyrightOwner";

    /**
     * Constant for the key in the dictionary: Copyright from
     */
    public static final String DN_COPYRIGHT_FROM = "CopyrightFrom";

    /**
     * Constant for the key in the dictionary: Copyright to
     */
    public static final String DN_COPYRIGHT_TO = "CopyrightTo";

    /**
     * Constant for the key in the dictionary: Admin server information iterator
     */
    public static final String DN_ADMIN_SERVER_INFOS_ITERATOR = "AdminServerInfos";

    /**
     * Constant for the key in the dictionary: SFS version information
     */
    public static final String DN_SFSVERSION_INFO = "SFSVersionInfo";

    /**
     * server registration manager instance
     */
    @Inject
    private ServerRegistrationMgr serverRegistrationMgr;

    /**
     * property manager - SystemFramework manager
     */
    @Inject
    private PropertyMgr propertyMgr;

    /**
     * properties for product version information
     */
    private final Properties productData = new Properties();

    /**
     * Determines product, copyright and project version information
     * and stores it in the dictionary.
     *
     * @param dict the pipeline dictionary
     * @return 1
     */
    @Override
    public int execute(PipelineDictionary dict) {

        // check installations
        Iterator serverInfos = this.serverRegistrationMgr.createServerInfoIterator();
        // Keyed by installation ID "@" host, so two registrations with the same key appear once in
        // the output, and the later one wins.
        HashMap adminServerInfos = new HashMap();
        // A set, so equal version objects enter the consistency check only once.
        HashSet versionInfos = new HashSet();

        // used variables
        String productName = null;
        String productId = null;
        String productVersion = null;
        String copyrightOwner = null;
        String copyrightFrom = null;
        String copyrightTo = null;

        // iterate over all servers
        while (serverInfos.hasNext()) {
            ServerInformation serverInformation = (ServerInformation)serverInfos.next();
            // store server informations
            adminServerInfos.put(serverInformation.getInstallationID() + "@" + serverInformation.getHost(),
                    serverInformation);
            versionInfos.add(serverInformation.getExtendedVersionInformation());
        }

        // check for data consistency
        for (Iterator versions = versionInfos.iterator(); versions.hasNext();) {
            ExtendedVersionInformation version = (ExtendedVersionInformation)versions.next();
            // Product name
            String currentProductName = version.getProductName();
            // The first version seeds the value. Any later case-insensitive mismatch, including a
            // null name, turns it into the placeholder for the rest of the loop.
            if (productName == null) {
                productName = currentProductName;
            } else if (!productName.equalsIgnoreCase(currentProductName)) {
                productName = "???";
            }

            // Product ID
            String currentProductId = version.getProductId();
            if (productId == null) {
                productId = currentProductId;
            } else if (!productId.equalsIgnoreCase(currentProductId)) {
                productId = "???";
            }

            // Product version
            String currentProductVersion = version.getVersion();
            if (productVersion == null) {
                productVersion = currentProductVersion;
            } else if (!productVersion.equalsIgnoreCase(currentProductVersion)) {
                // The version placeholder keeps the dotted shape of a version string.
                productVersion = "?.?.?.?.???";
            }
        }

        ExtendedVersionInformation sfsVersionInfo = InstallationRegistryHelper.getSFSVersionInformation();
        ExtendedVersionInformation localVersionInfo = InstallationRegistryHelper.getLocalVersionInformation();

        // Check for inconsistencies
        if (!((productId != null) && (productId.equalsIgnoreCase(sfsVersionInfo.getProductId())))) {
            productId = "???";
        }
        if (!((productVersion != null) && (productVersion.equalsIgnoreCase(sfsVersionInfo.getVersion())))) {
            productVersion = "?.?.?.?.???";
        }

        // compare copyright information with local installations
        if (localVersionInfo.getCopyrightOwner().equals(sfsVersionInfo.getCopyrightOwner())) {
            copyrightOwner = localVersionInfo.getCopyrightOwner();
        } else {
            copyrightOwner = "???";
        }

        if (localVersionInfo.getCopyrightFrom().equals(sfsVersionInfo.getCopyrightFrom())) {
            copyrightFrom = localVersionInfo.getCopyrightFrom();
        } else {
            copyrightFrom = "????";
        }

        // The end year is the larger of the two parsed years, and equal years keep the local one.
        // Either year being non-numeric gives "????".
        try {
            int localToYear = Integer.parseInt(localVersionInfo.getCopyrightTo());
            int sfsToYear = Integer.parseInt(sfsVersionInfo.getCopyrightTo());
            if (localToYear < sfsToYear) {
                copyrightTo = sfsVersionInfo.getCopyrightTo();
            } else {
                copyrightTo = localVersionInfo.getCopyrightTo();
            }
        } catch (NumberFormatException nex) {
            copyrightTo = "????";
        }

        // Configured project properties take priority. Only the missing ones are derived below.
        String projectVersion = this.propertyMgr.getProperty("PROJECT_VERSION");
        String projectName = this.propertyMgr.getProperty("PROJECT_NAME");

        // Derive missing project information from the SFS version information
        // of installations outside the com.cyrinor organization.
        if (null == projectVersion || null == projectName) {
            String sfsOrganization = sfsVersionInfo.getOrganization();

            // Derived only when the SFS organization is known and not under "com.cyrinor.".
            // Otherwise it stays null. The SFS version is used only if it equals the local version
            // exactly, else "????".
            if (null == projectVersion &&
                    null != sfsOrganization &&
                    !sfsOrganization.startsWith("com.cyrinor.")) {
                if (null != sfsVersionInfo.getVersion() && sfsVersionInfo.getVersion().contentEquals(localVersionInfo.getVersion())) {
                    projectVersion = sfsVersionInfo.getVersion();
                } else {
                    projectVersion = "????";
                }
            }

            // Same rule as the project version, using the product name.
            if (null == projectName &&
                    null != sfsOrganization &&
                    !sfsOrganization.startsWith("com.cyrinor.")) {
                if (null != sfsVersionInfo.getProductName() && sfsVersionInfo.getProductName().contentEquals(localVersionInfo.getProductName())) {
                    projectName = sfsVersionInfo.getProductName();
                } else {
                    projectName = "????";
                }
            }
        }

        // fill dictionary
        dict.put(DN_ADMIN_SERVER_INFOS, adminServerInfos.values().iterator());
        // An entry in the override file replaces the consolidated name, even a placeholder.
        dict.put(DN_PRODUCT_NAME, marketingProductData("cyrinor-edition", productName));
        dict.put(DN_PRODUCT_ID, productId);
        // An override version replaces the consolidated version, even a placeholder.
        dict.put(DN_PRODUCT_VERSION, marketingProductData("cyrinor-version", productVersion));
        dict.put(DN_SFS_VERSION_INFO, InstallationRegistryHelper.getSFSVersionInformation());
        dict.put(DN_COPYRIGHT_OWNER, copyrightOwner);
        dict.put(DN_COPYRIGHT_FROM, copyrightFrom);
        dict.put(DN_COPYRIGHT_TO, copyrightTo);
        dict.put(DN_PROJECT_NAME, projectName);
        dict.put(DN_PROJECT_VERSION, projectVersion);

        return 1;
    }


    /**
     * Looks up the product data from the overriding properties file
     * resource/cyrinor-version.properties.
     *
     * @param key The property key of the product data to look up
     * @param defaultValue The baseline product name and version
     *
     * @return The overridden value if available, otherwise the default value
     */
    private String marketingProductData(String key, String defaultValue) {
        // Returns the default when the key is absent or the override file was never loaded.
        return productData.getProperty(key, defaultValue);
    }

    /**
     * Loads the overriding version file, if present, through the
     * application class loader.
     * @throws PipelineInitializationException
     */
    @Override
    public void init() throws PipelineInitializationException {

        // A missing override file is not an error. productData stays empty, so every lookup falls
        // back to the computed values.
        final URL url = EnfinityClassLoader.getInstance().getResource(PRODUCT_DATA_PROPERTIES);
        if (url == null) {
            return;
        }

        // The stream is closed in every case. A read error is only logged, so initialization still
        // succeeds, and entries read before the failure remain.
        try (final InputStream inStream = url.openStream()) {
            productData.load(inStream);
        } catch (IOException e) {
            Logger.error(this, "Could not load {} ", PRODUCT_DATA_PROPERTIES, e);
        }

    }
}
