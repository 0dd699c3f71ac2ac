package com.cyrinor.beehive.core.pipelet.app;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppRegistry;
import com.cyrinor.beehive.component.capi.common.ComponentConfigurationException;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This pipelet returns an app from an app registry.
 * 
 * <pre>
 * Pipeline Dictonary Attributes:
 * +----------------------------------+----+----+----------------------------------+
 * | Name                             |I/O |Req |Desc                              |
 * +----------------------------------+----+----+----------------------------------+
 * | AppRegistryName                  | I  | no |Name of the app engine used for   |
 * |                                  |    |    |looking up the apps.              |
 * +----------------------------------+----+----+----------------------------------+
 * | AppID                            | I  | no |ID of the apps to get from the    |
 * |                                  |    |    |app registry.                     |
 * |                                  |    |    |A given AppID has precedence over |
 * |                                  |    |    |one configured by "DefaultAppID"  |
 * |                                  |    |    |attribute.                        |
 * +----------------------------------+----+----+----------------------------------+
 * | App                              | O  | no |App object for the given App ID.  |
 * +----------------------------------+----+----+----------------------------------+
 * </pre>
 * 
 * <pre>
 * Return Codes
 * +--------+-------------------------------------------------------------+
 * |Code    |Description                                                  |
 * +--------+-------------------------------------------------------------+
 * |  0     |Error: See log File for further information!                 |
 * |  1     |Next: App is stored in the dictionary if it was found.       |
 * +--------+-------------------------------------------------------------+
 * </pre>
 */
public class GetAppFromRegistry extends Pipelet {
    
    /**
     * {@value}
     * Name of the app registry used to get the App instance. If not set, the standard app engine will be used.
     */
    public static final String DN_APP_REGISTRY_NAME = "AppRegistryName";
    
    /**
     * {@value}
     * App ID
     */
    public static final String DN_APP_ID = "AppID";
    
    /**
     * {@value}
     * App object
     */
    public static final String DN_APP = "App";
    
    /**
     * {@value}
     * Configuration key of the default App ID.
     * If no AppID is provided through the dictionary,  
     * then the DefaultAppID is used.
     */
    public static final String CN_DEFAULT_APP_ID = "DefaultAppID";
    

    /**
     * init replaces this default with the configured value, which is null when DefaultAppID is not
     * set.
     */
    private String cfg_DefaultAppID = "";

    /**
     * Main entry point of the pipelet.
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) {
        
        String appID = (String) dict.getOptional(DN_APP_ID);
        String appRegistryName = (String) dict.getOptional(DN_APP_REGISTRY_NAME);
        
        if (appRegistryName == null) {
            // Without a name, the registry registered as "AppEngine" is used.
            appRegistryName = "AppEngine";
        }
        
        // An empty AppID counts as missing. The default then applies even when it is also null or
        // empty; the lookup still runs with that value, and only a debug line marks the case.
        if (appID == null  ||  appID.length() == 0) {
            if (cfg_DefaultAppID == null  ||  cfg_DefaultAppID.length() == 0) {
                Logger.debug(this, "Neither AppID nor DefaultAppID given! Continue...");
            }
            appID = cfg_DefaultAppID;
        }
        
        try {
            // The registry is resolved as a named object of the current app context, not through
            // the component manager.
            AppRegistry registry = (AppRegistry) AppContextUtil.getCurrentAppContext().getApp()
                            .getNamedObject(appRegistryName);
            App app = registry.getApp(appID);
            // App is only written when found, so a value left from an earlier step is not cleared.
            if (app != null) {
                dict.put(DN_APP, app);
            }
        } catch (ComponentConfigurationException ex) {
            // An unknown registry is only logged at debug level. This method returns 1 on every
            // path.
            Logger.debug(this, "Unknown App registry with name '{}'! Continue...", appRegistryName);
        }
        
        return 1;
    }

    /**
     * This method is invoked only once when the pipelet is
     *               loaded for the first time by the pipeline processor.
     */
    @Override
    public void init() {
        cfg_DefaultAppID = (String) getConfiguration().get(CN_DEFAULT_APP_ID);
    }
}
