package com.cyrinor.beehive.core.pipelet.app;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppRegistry;
import com.cyrinor.beehive.component.capi.common.ComponentConfigurationException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.inject.Inject;

/**
 * This pipelet returns all apps for a configuration parameter or all apps.
 * 
 * <pre>
 * Pipeline Dictonary Attributes:
 * +----------------------------------+----+----+----------------------------------+
 * | Name                             |I/O |Req |Desc                              |
 * +----------------------------------+----+----+----------------------------------+
 * | AppRegistryName                  | I  | no |Name of the app engine used for   |
 * |                                  |    |    |looking up the apps               |
 * +----------------------------------+----+----+----------------------------------+
 * | Apps                             | O  | no |List of App objects               |
 * +----------------------------------+----+----+----------------------------------+
 * </pre>
 * 
 * Pipelet configuration parameters
 * 
 * <pre>
 * Name                  object       manda    desc
 * FilterListConfigurationKey [ Types.STRING ] Configuration key of a comma separated list of allowed app IDs.
 * 
 * 
 * </pre>
 */
public class GetApps extends Pipelet {
	
    @Inject
    private ComponentMgr componentMgr;
	
    /**
     * {@value}
     * [ Types.STRING ]
     * manda: no
     * desc: Configuration key of a comma separated list of allowed App IDs.
     */
    public static final String CN_FILTER_LIST_CONFIGURATION_KEY = "FilterListConfigurationKey";	
    
    /**
     * Replaced in init by the configured value, which may be null. Both null and empty mean no
     * filter: all apps of the registry are returned.
     */
    private String cfg_filterListConfigurationKey = "";
    
    /**
     * {@value}
     * List of App objects.
     */
    public static final String DN_APPS = "Apps";

    
    /**
     * Main entry point of the pipelet.
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        
        String appRegistryName = (String) dict.get("AppRegistryName");
        if (appRegistryName == null) {
            // Without a name, the registry component named "AppEngine" is used.
            appRegistryName = "AppEngine";
        }
        
        List<App> result = new ArrayList<>();
        
        try {
            // Looked up through the component manager. A ComponentConfigurationException on this
            // path leaves the result list empty.
            AppRegistry registry = (AppRegistry) componentMgr.getComponent(appRegistryName);
        
            if (cfg_filterListConfigurationKey != null && !cfg_filterListConfigurationKey.isEmpty()) {
                // The configured key names another configuration entry whose value is the
                // comma-separated list of app IDs.
                String appFilterString = ConfigurationMgr.getInstance().getConfiguration().getString(cfg_filterListConfigurationKey);
                // Consecutive commas count as one delimiter, so "A,,B" yields "A" and "B". Tokens
                // are not trimmed, so "A, B" asks for " B".
                StringTokenizer st = new StringTokenizer(appFilterString, ",");
                
                while (st.hasMoreTokens()) {
                    // Order follows the list. Unknown IDs are skipped silently, and a repeated ID
                    // adds the same app twice.
                    App app = registry.getApp(st.nextToken());
                    if (app != null) {
                        result.add(app);
                    }
                }
            } else {
                result.addAll(registry.getApps());
            }
        } catch (ComponentConfigurationException ex) {
            Logger.debug(this, "Unknown App registry with name '{}'! Continue...", appRegistryName);
        }

        // Always written, possibly as an empty list, and the exit is always 1.
        dict.put(DN_APPS, result);
        
        return 1;
    }

    /**
     * This method is invoked only once when the pipelet is
     *               loaded for the first time by the pipeline processor.
     */
    @Override
    public void init() {
        cfg_filterListConfigurationKey = (String) getConfiguration().get(CN_FILTER_LIST_CONFIGURATION_KEY);
    }
}
