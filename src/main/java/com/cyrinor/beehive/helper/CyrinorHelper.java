/*
 * Builds a registry of cartridges once per JVM, reads appserver.properties, and then answers
 * lookups for cartridge directories, artifact directories, properties and WEB-INF
 * file-to-cartridge mappings. The constructor fills the cartridge maps. getWebInfFiles parses its
 * property lazily on the first call and afterwards returns the same live map, which addWarMap also
 * adds to. Property values are trimmed when loaded.
 */
package com.cyrinor.beehive.helper;

import com.cyrinor.beehive.runtime.CyrinorRuntimeProperties;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

public class CyrinorHelper
{
    private static class SingletonHolder
    {
        /**
         * Created when getInstance first touches the holder class; JVM class initialisation runs
         * the constructor exactly once, even under concurrent first calls.
         */
        private static final CyrinorHelper INSTANCE = new CyrinorHelper();
    }
    
    public static CyrinorHelper getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    private static final String CARTRIDGE_SUBDIR = "cartridges";

    // cartridge names and corresponding source folders
    private final Map<String, String> cartridges = new HashMap<>();
    
    // cartridge names and corresponding artifact root paths
    private final Map<String, String> cartridgeArtifactPaths = new HashMap<>();
    
    // file names and corresponding cartridge names
    private final Map<String, String> webInfFiles = new HashMap<>();
    /**
     * Set after the first parse, so later getWebInfFiles calls skip the property and return the
     * map as it stands.
     */
    private boolean webInfParsed = false;
    
    private Properties appServerProps = new Properties();

    /**
     * Each cartridge is looked up in order: first the source paths (only for a listed source
     * cartridge), then the build target, then the cartridges folder under the system path. The
     * search stops at the first existing directory. An artifact path is recorded only if its
     * folder exists, so a registered cartridge can lack one.
     */
    private CyrinorHelper()
    {
        CyrinorRuntimeProperties runtimeProperties = CyrinorRuntimeProperties.getInstance();
        
        String systemSharedDir = runtimeProperties.getSystemPath();
        // Null when no build target exists; the target lookup below tests this before using the
        // path it builds.
        String targetDir = runtimeProperties.existsTarget() ? runtimeProperties.getTargetPath() : null;
        List<String> isSourceDirs = runtimeProperties.getSourcePaths();
        List<String> cartridgeNames = runtimeProperties.getCartridgeNames(new String[0]);
        List<String> sourceCartridges = runtimeProperties.getSourceCartridgeNames();

        for (String cartridgeName : cartridgeNames)
        {
            String cartridgeDirName = null;
            String cartridgeArtifactPath = null;
            File cartridgeDir = null;
            File cartridgeArtifactDir = null;

            // get the source paths
            if (sourceCartridges.contains(cartridgeName))
            {
                // The first source path holding a directory named after the cartridge wins; e.g.
                // with paths /a and /b and only /b/core present, core maps to /b/core and its
                // artifacts to /b/core/staticfiles/cartridge.
                for (String isSourceDir : isSourceDirs)
                {
                    cartridgeDirName = isSourceDir + File.separator + cartridgeName;
                    cartridgeDir = new File(cartridgeDirName);

                    if (cartridgeDir.exists() && cartridgeDir.isDirectory())
                    {
                        // put the cartridge name and the source directory into the cartridge registry
                        cartridges.put(cartridgeName, cartridgeDirName);

                        // create the path to the compiled artefacts
                        cartridgeArtifactPath = cartridgeDirName + File.separator + "staticfiles" + 
                                                File.separator + "cartridge";
                        cartridgeArtifactDir = new File(cartridgeArtifactPath);
                        
                        if (cartridgeArtifactDir.exists() && cartridgeArtifactDir.isDirectory())
                        {
                            cartridgeArtifactPaths.put(cartridgeName, cartridgeArtifactPath);
                        }

                        break;
                    }
                }
            }

            // the cartridge was found in a source directory
            if ((cartridgeDir != null) && cartridgeDir.exists() && cartridgeDir.isDirectory())
            {
                // Reached only after a break on an existing source directory; otherwise
                // cartridgeDir is null or missing and the target lookup follows.
                continue;
            }

            // get the paths from current build target
            cartridgeDirName = targetDir + File.separator + cartridgeName;
            cartridgeDir = new File(cartridgeDirName);

            // Without a target the path built just above starts with the text null, and the null
            // test keeps it from being used.
            if ((targetDir != null) && cartridgeDir.exists() && cartridgeDir.isDirectory())
            {
                // put the cartridge name and the source directory into cartridge registry
                cartridges.put(cartridgeName, cartridgeDirName);

                // create the path to the compiled artefacts
                cartridgeArtifactPath = cartridgeDirName + File.separator + "release";
                cartridgeArtifactDir = new File(cartridgeArtifactPath);
                
                if (cartridgeArtifactDir.exists() && cartridgeArtifactDir.isDirectory())
                {
                    cartridgeArtifactPaths.put(cartridgeName, cartridgeArtifactPath);
                }
                
                continue;
            }

            // get the system paths
            cartridgeDirName = systemSharedDir + File.separator + CARTRIDGE_SUBDIR + File.separator + cartridgeName;
            // Last resort; a cartridge found nowhere is left out of both maps.
            cartridgeDir = new File(cartridgeDirName);

            if (cartridgeDir.exists() && cartridgeDir.isDirectory())
            {
                // put the cartridge name and the source directory into cartridge registry
                cartridges.put(cartridgeName, cartridgeDirName);

                // create the path to the compiled artefacts
                cartridgeArtifactPath = cartridgeDirName + File.separator + "release";
                cartridgeArtifactDir = new File(cartridgeArtifactPath);

                if (cartridgeArtifactDir.exists() && cartridgeArtifactDir.isDirectory())
                {
                    cartridgeArtifactPaths.put(cartridgeName, cartridgeArtifactPath);
                }
            }
        }
        
        StringBuilder appServerPropsFileName = new StringBuilder(systemSharedDir);

        appServerPropsFileName.append(File.separator).append("config").
                               append(File.separator).append("cluster").
                               append(File.separator).append("appserver.properties");

        // A missing file leaves the properties empty, so getProperty then returns null for every
        // key.
        loadProperties(appServerProps, appServerPropsFileName.toString());
    }

    /**
     * Iterates the live key set of a HashMap, so the order is not the configured cartridge order.
     */
    public Iterator<String> createCartridgeNamesIterator()
    {
        return cartridges.keySet().iterator();
    }

    public boolean isCartridgePresent(String aCartridgeName)
    {
        return cartridges.containsKey(aCartridgeName);
    }

    public String getCartridgeDirectory(String aCartridgeName)
    {
        return cartridges.get(aCartridgeName);
    }

    /**
     * Null for an unknown cartridge and for one registered without an existing artifact folder.
     */
    public String getCartridgeArtifactDirectory(String aCartridgeName)
    {
        return cartridgeArtifactPaths.get(aCartridgeName);
    }
    
    public String getProperty(String key)
    {
        return appServerProps.getProperty(key);
    }
    
    public Map<String, String> getWebInfFiles()
    {
        // The first call reads cyrinor.warmap.web-inf.files. Every call returns the same mutable
        // map, so holders of it also see entries added later through addWarMap.
        if (webInfParsed)
        {
            return webInfFiles;
        }
        
        final String KEY_PREFIX = "cyrinor.warmap.";
        
        String webInfFileEntries = getProperty(KEY_PREFIX + "web-inf.files");
        
        if (webInfFileEntries != null)
        {
            parseWarMapping(webInfFiles, webInfFileEntries.trim());
        }
        
        webInfParsed = true;
        
        return webInfFiles;
    }
    
    /**
     * Adds to the same map the property fills; a file name already mapped is reassigned to the new
     * cartridge.
     */
    public void addWarMap(String warMap)
    {
        parseWarMapping(webInfFiles, warMap.trim());
    }
    
    /**
     * Entries are comma-separated cartridge:file pairs, split at the first colon. E.g. "core:
     * web.xml, :x, app:a:b" maps web.xml to core and a:b to app. An entry with no cartridge, no
     * colon or no file name is dropped.
     */
    protected void parseWarMapping(Map<String, String> webInfFiles, String webInfFileEntries)
    {
        StringTokenizer st = new StringTokenizer(webInfFileEntries, ",");
        
        while (st.hasMoreTokens())
        {
            String entry = st.nextToken().trim();
            int pos = entry.indexOf(':');
            
            if (pos > 0)
            {
                String cartridgeName = entry.substring(0, pos).trim();
                String fileName = "";
                
                if (pos + 1 < entry.length())
                {
                    fileName = entry.substring(pos+1).trim();
                }
                
                if (! "".equals(cartridgeName) && ! "".equals(fileName))
                {
                    webInfFiles.put(fileName, cartridgeName);
                }
            }
        }
    }

    private void loadProperties(Properties theProperties, String aFileName)
    {
        File file = new File(aFileName);
        
        if (file.exists() && file.isFile())
        {
            try (InputStream inStream = new BufferedInputStream(new FileInputStream(file))) 
            {
                theProperties.load(inStream);
                
                for (String key : theProperties.stringPropertyNames())
                {
                    String value = theProperties.getProperty(key);
                    // Values are stored back trimmed, while keys are left as loaded.
                    value = value.trim();

                    theProperties.setProperty(key, value);
                }
            } 
            catch (IOException e)
            {
                // Thrown during the singleton's construction, so a file that exists but cannot be
                // read stops initialisation instead of yielding empty properties.
                throw new ServletEngineException("Error loading properties: " + aFileName, e);
            }
        }
    }
}
