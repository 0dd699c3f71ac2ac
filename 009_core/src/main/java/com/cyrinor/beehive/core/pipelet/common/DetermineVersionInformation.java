package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.environment.ExtendedVersionInformation;
import com.cyrinor.beehive.core.internal.environment.InstallationRegistryHelper;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgr;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * This is a pipelet to return version information about the products registered by
 * the administration server.
 */
public class DetermineVersionInformation extends Pipelet
{
    /**
     * Dictionary name of the consolidated product name.
     */
    public static final String DN_PRODUCT_NAME = "ProductName";
    
    /**
     * Dictionary name of the consolidated product id.
     */
    public static final String DN_PRODUCT_ID = "ProductId";
    
    /**
     * Dictionary name of the consolidated product version.
     */
    public static final String DN_PRODUCT_VERSION = "ProductVersion";

    /**
     * Dictionary name of the consolidated sfs versionInformation.
     */
    public static final String DN_SFS_VERSION_INFO = "SFSVersionInfo";

    /**
     * Dictionary name for an administration server information iterator.
     */
    public static final String DN_ADMIN_SERVER_INFOS = "AdminServerInfos"; 
    
    /**
     * Dictionary name of the project name.
     */
    public static final String DN_PROJECT_NAME = "ProjectName";
    
    /**
     * Dictionary name of the project version.
     */
    public static final String DN_PROJECT_VERSION = "ProjectVersion";
    
    /**
     * Dictionary name of the consolidated copyright owner.
     */
    public static final String DN_COPYRIGHT_OWNER = "CopyrightOwner";

    /**
     * Dictionary name of the consolidated start of the copyright.
     */
    public static final String DN_COPYRIGHT_FROM = "CopyrightFrom";

    /**
     * Dictionary name of the consolidated end year of the copyright.
     */
    public static final String DN_COPYRIGHT_TO = "CopyrightTo";

    /**
     * Input/Output Parameter. A enumeration of administration server informations.
     */
    public static final String DN_ADMIN_SERVER_INFOS_ITERATOR = DetermineVersionInformation.DN_ADMIN_SERVER_INFOS;

    /**
     * Input/Output Parameter.
     */
    public static final String DN_SFSVERSION_INFO = DetermineVersionInformation.DN_SFS_VERSION_INFO;
    
    @Inject
    private ServerRegistrationMgr serverRegistrationMgr;
    @Inject
    private PropertyMgr propertyMgr;
    
    /** 
     * Required method for the execution of the pipelet within the pipeline. This
     * method determines all registered installations and their version information
     * and compares this data with the data of the locally installed SFS.
     *  
     * @param   dict the current dictionary of the pipeline
     * @return  int defines the next connector of the pipeline
     */
    public int execute(PipelineDictionary dict)
    {
        // Every registered server contributes one entry to both adminServerInfos and versionInfos.
        Iterator serverInfos = serverRegistrationMgr.createServerInfoIterator();
        Map<String,ServerInformation> adminServerInfos = new HashMap<String,ServerInformation>();
        Set<ExtendedVersionInformation>  versionInfos = new HashSet<ExtendedVersionInformation>();
        String productName = null;
        String productId = null;
        String productVersion = null;
        String copyrightOwner = null;
        String copyrightFrom = null;
        String copyrightTo = null;
        ServerInformation serverInformation;
        while (serverInfos.hasNext())
        {
            serverInformation = (ServerInformation) serverInfos.next();
            // The key has the form installationID@host, for example "inst1@hostA". A second server
            // with the same pair replaces the first.
            adminServerInfos.put(serverInformation.getInstallationID() + "@" + serverInformation.getHost(), serverInformation);
            // The HashSet collapses version information objects that are equal, so identical
            // installations are compared only once.
            versionInfos.add(serverInformation.getExtendedVersionInformation());
        }
        Iterator versions = versionInfos.iterator();
        while (versions.hasNext())
        {
            ExtendedVersionInformation version = (ExtendedVersionInformation) versions.next();
            String currentProductName = version.getProductName();
            // The first value seen seeds the result. After that, any case-insensitive mismatch
            // switches the result to the "???" placeholder.
            if (productName == null) 
            {
                productName = currentProductName;
            }
            else
            {
                if (!productName.equalsIgnoreCase(currentProductName)) productName = "???";
            }
            String currentProductId = version.getProductId();
            if (productId == null) 
            {
                productId = currentProductId;
            }
            else
            {
                if (!productId.equalsIgnoreCase(currentProductId)) productId = "???";
            }
            String currentProductVersion = version.getVersion();
            if (productVersion == null) 
            {
                productVersion = currentProductVersion;
            }   
            else
            {
                // Versions use their own placeholder, "?.?.?.?.???", rather than "???".
                if (!productVersion.equalsIgnoreCase(currentProductVersion)) productVersion = "?.?.?.?.???";
            }   
            
        }
        ExtendedVersionInformation sfsVersionInfo = InstallationRegistryHelper.getSFSVersionInformation();
        ExtendedVersionInformation localVersionInfo = InstallationRegistryHelper.getLocalVersionInformation();
        // The product ID and version must also match the local SFS. With no registered servers
        // they stay null and become placeholders here. The product name is not compared with the
        // SFS.
        if (productId == null || !productId.equalsIgnoreCase(sfsVersionInfo.getProductId())) productId = "???";
        if (productVersion == null || !productVersion.equalsIgnoreCase(sfsVersionInfo.getVersion())) productVersion = "?.?.?.?.???";
        if (localVersionInfo.getCopyrightOwner().equals(sfsVersionInfo.getCopyrightOwner()))
        {
            copyrightOwner = localVersionInfo.getCopyrightOwner();
        }
        else
        {
            copyrightOwner = "???";
        }
        if (localVersionInfo.getCopyrightFrom().equals(sfsVersionInfo.getCopyrightFrom()))
        {
            copyrightFrom = localVersionInfo.getCopyrightFrom();
        }
        else
        {
            copyrightFrom = "????";
        }
        try
        {
            // The larger of the two numeric values is kept. If either value is not numeric, the
            // placeholder "????" is used.
            int localToYear = Integer.parseInt(localVersionInfo.getCopyrightTo());
            int sfsToYear = Integer.parseInt(sfsVersionInfo.getCopyrightTo());
            if (localToYear < sfsToYear)
            {
                copyrightTo = sfsVersionInfo.getCopyrightTo();
            }
            else
            {
                copyrightTo = localVersionInfo.getCopyrightTo();
            }
        }
        catch (NumberFormatException nex)
        {
            copyrightTo = "????";
        }
        // Either property may be null. Null values are put into the dictionary unchanged.
        String projectVersion = propertyMgr.getProperty("PROJECT_VERSION");
        String projectName = propertyMgr.getProperty("PROJECT_NAME");
        // Values come from a HashMap, so the iteration order of the servers is unspecified.
        dict.put(DetermineVersionInformation.DN_ADMIN_SERVER_INFOS,adminServerInfos.values().iterator());
        dict.put(DetermineVersionInformation.DN_PRODUCT_NAME,productName);
        dict.put(DetermineVersionInformation.DN_PRODUCT_ID,productId);
        dict.put(DetermineVersionInformation.DN_PRODUCT_VERSION,productVersion);
        dict.put(DetermineVersionInformation.DN_SFS_VERSION_INFO,InstallationRegistryHelper.getSFSVersionInformation());
        dict.put(DetermineVersionInformation.DN_COPYRIGHT_OWNER,copyrightOwner);
        dict.put(DetermineVersionInformation.DN_COPYRIGHT_FROM,copyrightFrom);
        dict.put(DetermineVersionInformation.DN_COPYRIGHT_TO,copyrightTo);
        dict.put(DetermineVersionInformation.DN_PROJECT_NAME, projectName);
        dict.put(DetermineVersionInformation.DN_PROJECT_VERSION, projectVersion);
        return PIPELET_NEXT;
    }
}
