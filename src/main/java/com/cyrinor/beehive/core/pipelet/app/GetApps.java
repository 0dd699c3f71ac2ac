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
 * Returns a list of {@link App applications} defined for a given registry. If a configuration key
 * {@value GetApps#CN_FILTER_LIST_CONFIGURATION_KEY} was configured, only those applications whose app
 * identifier appears in the comma separated system configuration entry of that key are returned. If the pipelet
 * configuration key {@value GetApps#CN_FILTER_LIST_CONFIGURATION_KEY} is not set, all applications are returned.
 * <dl>
 * 	<dt>Input:</dt>
 * 	<dd>{@value GetAppFromRegistry#DN_APP_REGISTRY_NAME} (optional): The name of the {@link AppRegistry app registry}.
 * If not given the default app registry name <i>AppEngine</i> is used instead.
 *  </dd>
 * </dl>
 *
 * <dl>
 * 	<dt>Output:</dt>
 * 	<dd>{@value GetApps#DN_APPS}: List of {@link App app} of the given application registry.
 * </dl>
 * <dl>
 * 	<dt>Configuration:</dt>
 * 	<dd>{@value #CN_FILTER_LIST_CONFIGURATION_KEY}: Optional configuration entry, containing a filter condition
 *      key.
 *  </dd>
 * </dl>
 */
public class GetApps extends Pipelet
{
    /**
     * The component manager. Injected.
     */
    @Inject
    private ComponentMgr componentMgr;


    // pipelet parameter keys
    
    
    /**
     * Configuration key, the configuration entry key name holding a filter condition
     * for the list of apps.
     */
    public static final String CN_FILTER_LIST_CONFIGURATION_KEY = "FilterListConfigurationKey";
    /**
     * Replaced in init by the raw configuration value. A null or empty value disables filtering.
     */
    private String cfg_filterListConfigurationKey = "";
    

    /**
     * Output key, the list of applications of the given registry.
     */
    public static final String DN_APPS = "Apps";

    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {   
        // handle input parameter
        String appRegistryName = (String)dict.get(GetAppFromRegistry.DN_APP_REGISTRY_NAME);

        if (appRegistryName == null)
        {
            // use default
            appRegistryName = "AppEngine";
        }
        // get all defined applications.
        List<App> result = new ArrayList<App>();

            try
            {
                // Unlike GetAppFromRegistry, the registry is resolved by name through the
                // component manager.
                AppRegistry reg = (AppRegistry)componentMgr.getComponent(appRegistryName);
                if (cfg_filterListConfigurationKey != null && !cfg_filterListConfigurationKey.isEmpty())
                {
                    // The pipelet configuration names a system configuration entry, and that
                    // entry's value holds comma separated app IDs.
                    String appFilterString = ConfigurationMgr.getInstance().getConfiguration().getString(cfg_filterListConfigurationKey);
                    // StringTokenizer skips empty tokens and does not trim, so "a,,b" looks up "a"
                    // and "b", while "a, b" looks up "a" and " b". The result follows the filter
                    // order, and a repeated ID yields a repeated app.
                    StringTokenizer st = new StringTokenizer(appFilterString, ",");
                    while (st.hasMoreTokens())
                    {
                        App app = reg.getApp(st.nextToken());
                        // IDs with no matching app are skipped without a log message.
                        if (app != null)
                        {
                            result.add(app);
                        }
                    }
                }
                else
                {
                    result.addAll(reg.getApps());
                }
            }
            catch (ComponentConfigurationException ex1)
            {
                // An unknown registry is only logged at debug level. The pipelet still returns an
                // empty list with next.
                Logger.debug(this, "Unknown App registry with name '{}'! Continue...", appRegistryName);
            }
        
        // add App object to the dictionary
        dict.put(DN_APPS, result);
        return PIPELET_NEXT;
    }


    /**
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init()
    {
        // This replaces the "" initializer and becomes null when FilterListConfigurationKey is not
        // configured.
        cfg_filterListConfigurationKey = (String)getConfiguration().get(CN_FILTER_LIST_CONFIGURATION_KEY);
    }
}
