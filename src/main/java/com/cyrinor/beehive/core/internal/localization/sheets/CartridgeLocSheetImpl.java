package com.cyrinor.beehive.core.internal.localization.sheets;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.internal.localization.PropertyFileObserver;
import com.cyrinor.beehive.core.internal.localization.sheets.resource.LocResourceProvider;
import com.cyrinor.beehive.core.internal.localization.sheets.resource.PropertyLocFileResourceProvider;
import com.cyrinor.beehive.file.capi.monitoring.FileChangeEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * This class provides the cartridge dependent implementation to access the property files. This class is used to
 * get cartridge specific localized text.
 */
public class CartridgeLocSheetImpl extends AbstractPropertyLocSheet implements PropertyFileObserver
{
    /**
     * Insertion-ordered map from folder path to location ID. Its order decides which folder is
     * read first, and so which file name and location ID a shared key keeps.
     */
    final private LinkedHashMap<String, String> cartridgeFolderNames;
    
    /**
     * Constructor using a property file resource provider for the given locale.
     * 
     * @param locale The locale information
     */
    public CartridgeLocSheetImpl(LocaleInformation locale, List<String> cartridgeNames)
    {
    	this(new PropertyLocFileResourceProvider(locale), cartridgeNames);
    }

    /**
     * Constructor with its own resource provider.
     * 
     * @param resourceProvider the provider of the property files
     */
    public CartridgeLocSheetImpl(LocResourceProvider resourceProvider, List<String> cartridgeNames)
    {
        super(resourceProvider);
        
        // get list of localization folder
        cartridgeFolderNames = getLocalizationFolders(cartridgeNames);
        
        // Must run after cartridgeFolderNames is set, because loading goes through
        // getLocalizationFolders(); texts are available once construction ends.
        reloadText();
    }

    /**
     * Gets the path of the localization directory within a cartridge.
     * 
     * @param cartridgeName The cartridge name
     * @return The directory path
     */
    protected String getCartridgeFolder(String cartridgeName)
    {
        return FileUtils.getCartridgeLocalizationDirectory(cartridgeName);
    }

    /**
     * Gets the path of the localization directories and their location IDs in the given cartridge modules.
     * 
     * @param cartridgeNames the modules to check
     * 
     * @return a Map containing folder with localization files to location ID
     */
    protected LinkedHashMap<String, String> getLocalizationFolders(List<String> cartridgeNames)
    {
        LinkedHashMap<String, String> folders = new LinkedHashMap<String, String>();
        
        // Copied so the caller's list is not reversed.
        List<String> l = new ArrayList<String>(cartridgeNames);
        // The last cartridge is read first. For cartridges [a, b], a key in both gets location ID
        // "cartridge:b", but the text read later from a overrides it.
        Collections.reverse(l);

        // Go through the list of modules names in reverse order and add the
        // localization folder of each module and its sub folders to the map.
        for (String cartridge : l)
        {
            String locationID = "cartridge:" + cartridge;
            
            String folder = getCartridgeFolder(cartridge);
            // A cartridge without a localization folder contributes nothing.
            if (folder != null)
            {
                // A path that is already present keeps its position but takes the later
                // cartridge's location ID.
                folders.put(folder, locationID);
                
                File root = new File(folder);
                List<String> subFolders = getSubDirectories(root);
                for (String f : subFolders)
                    folders.put(f, locationID);
            }
        }

        return folders;
    }
    
    /**
     * Depth first: each directory is followed by its own subdirectories, and root itself is
     * excluded. A non-directory or an unlistable root yields an empty list. Sibling order follows
     * File.list(), which is unspecified.
     */
    private List<String> getSubDirectories(File root)
    {
        List<String> children = new ArrayList<String>();
        
        if (root.isDirectory())
        {
            String[] fileList = root.list();
            if (fileList != null)
            {
                for (String childPath : fileList)
                {
                    File child = new File(root, childPath);
                    if (child.isDirectory())
                    {
                        children.add(child.getAbsolutePath());
                        children.addAll(getSubDirectories(child));
                    }
                }
            }
        }

        return children;
    }

    @Override
    protected List<String> getLocalizationFolders()
    {
        return new ArrayList<String>(cartridgeFolderNames.keySet());
    }

    @Override
    protected String getLocationIDByFolder(String path)
    {
        // Returns null for a path that is not one of the known folders.
        return cartridgeFolderNames.get(path);
    }

    public void onFileChanged(FileChangeEvent changeEvent)
    {
        // Any change reloads all folders, not just the changed file.
        reloadProperties();
    }

    @Override
    public String getDeclarationLocationID(String key)
    {
        ValueHolder h = getValueHolder(key);
        if (h != null)
            return h.getLocationID();
        return null;
    }
}
