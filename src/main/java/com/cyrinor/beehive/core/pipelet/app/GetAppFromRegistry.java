package com.cyrinor.beehive.core.pipelet.app;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppRegistry;
import com.cyrinor.beehive.component.capi.common.ComponentConfigurationException;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * The <code>GetAppFromRegistry</code> retrieves an {@link App App} object from the given ( {@link AppRegistry registry}) with
 * the name <i>AppRegistryName</i> via the pipeline dictionary entry <i>AppID</i> and stores that {@link App} object
 * in the pipeline dictionary under the key <i>App</i>.
 * If the dictionary key is <code>null</code> or empty the configured default app id will be used as key.
 * If there is no {@link App App} found under this key the output parameter is absent. The pipelet will
 * be finished with <i>next</i> in any case.
 *
 * @pipelet.input AppRegistryName [- String -] the name of the {@link AppRegistry registry} to get the application
 * id from. Defaults to <i>AppEngine</i>.
 *
 * @pipelet.input AppID [- String -] that identifies an application id in the registry.
 *
 * @pipelet.output App [- App -] The application that is link to the app id. If there is no {@link App App} found
 * under these keys the output parameter is absent.
 *
 * @pipelet.configitem DefaultAppID [- String -] The configured default app id will be used as key if the dictionary
 * key <i>AppID</i> is <code>null</code> or empty.
 *
 */
public class GetAppFromRegistry extends Pipelet
{

    // pipelet parameter keys

    /**
     * Input key, the unique identifier of an {@link AppRegistry registry}.
     */
    public static final String DN_APP_REGISTRY_NAME = "AppRegistryName";

    /**
     * Input key, - in addition to the <i>AppRegistryName</i> - the unique identifier of the application inside the
     * {@link AppRegistry registry} to return.
     */
    public static final String DN_APP_ID = "AppID";

    /**
     * Output key, the resolved <i>App</i> resolved via the <i>AppRegistryName</i> and the <i>AppID</i> keys.
     */
    public static final String DN_APP = "App";


    /**
     * Configuration key, the name of the default app id.
     */
    public static final String CN_DEFAULT_APP_ID = "DefaultAppID";


    // class member variables

    /**
     * The default app id, used as <i>AppID</i> if the <i>AppID</i> dictionary value is <code>null</code> or empty.
     */
    private String cfg_DefaultAppID = "";


    @Override
    public int execute(PipelineDictionary dict)
    {

        // Both inputs are optional. Absent values fall back to the configured or built-in defaults
        // below.
        String localAppID = (String)dict.getOptional(DN_APP_ID);
        String localAppRegistryName = (String)dict.getOptional(DN_APP_REGISTRY_NAME);

        if (localAppRegistryName == null)
        {
            // use default
            localAppRegistryName = "AppEngine";
        }

        // An empty AppID is treated like a missing one.
        if (localAppID == null || localAppID.length() == 0)
        {
            if (cfg_DefaultAppID == null || cfg_DefaultAppID.length() == 0)
            {
                Logger.debug(this, "Neither AppID nor DefaultAppID given! Continue...");
            }

            // This may still be null or empty when DefaultAppID is not configured, because init
            // stores the raw configuration value. The lookup is attempted anyway, and the only
            // trace is the debug message above.
            localAppID = cfg_DefaultAppID;
        }

        try
        {
            // The registry is resolved as a named object of the current app context's app, not
            // through the component manager as GetApps does.
            AppRegistry reg = (AppRegistry)AppContextUtil.getCurrentAppContext()
                .getApp()
                .getNamedObject(localAppRegistryName);
            App app = reg.getApp(localAppID);

            // When no app is found, the App entry stays absent instead of being set to null, and
            // the exit is still next.
            if (app != null)
            {
                // add App object to the dictionary
                dict.put(DN_APP, app);
            }
        }
        catch (ComponentConfigurationException ex1)
        {
            // An unknown registry name is only logged at debug level. The pipelet still ends with
            // next and without an App entry.
            Logger.debug(this, "Unknown App registry with name '{}'! Continue...", localAppRegistryName);
        }

        return PIPELET_NEXT;
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init()
    {
        // This replaces the "" initializer and becomes null when DefaultAppID is not configured.
        cfg_DefaultAppID = (String)getConfiguration().get(CN_DEFAULT_APP_ID);
    }
}
