package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.user.PersonalizationGroupProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

/**
 * This pipelet can be used to determine and set the personalization group
 * ID based on the dictionary information (and external API).
 * <p>
 * <b>Implementation Note:</b> To be flexible, this pipelet is implemented
 * to access an external strategy implementation (through the named hand-off
 * capabilities). To stay compatible with the old PersonalizationGroup concept
 * which retrieve the PGID from the user this implementation has to be provided
 * by the application itself (as long as the PGID is stored on the user). Using
 * the code to get the PGID based on the user would look like:
 * <pre>
 * User user = (User) aDict.get("CurrentUser");
 * ConfigurationMgr manager = NamingMgr.getManager(ConfigurationMgr.class);
 * Configuration preferences = manager.getPreferences(user);
 * Object group = preferences.get("PersonalizationGroup");
 * </pre>
 * </p>
 * <p>
 * <b>Configuration</b><br>
 * This pipelet requires a site-level configuration key "PersonalizationGroupProvider".
 * This key must refer to the name of the external API implementation
 * (PersonalizationGroupProvider).
 * </p>
 * <p>
 * <b>Input Dictionary</b><br>
 * The only required key present in this pipelet is "CurrentDomain" (used to
 * find the PGID provider).
 * </p>
 * <p>
 * <b>Return Codes</b>
 * <ul>
 *   <li>PIPELET_NEXT: exectuion finished successfully</li>
 * </ul>
 */
public class DeterminePersonalizationGroup extends Pipelet
{
    @Inject
    private ConfigurationMgr configurationMgr;
    @Inject
    private SessionMgr sessionMgr;

    /**
     * The current registered providers.  Overkill as there'll only be one
     * per site.
     */
    private final Map<String, PersonalizationGroupProvider> cachedProviders = new ConcurrentHashMap<String, PersonalizationGroupProvider>();

    /**
     * This is the only method that has to be implemented for a pipelet.
     *
     * @param dict the current execution dictionary
     * @return the result code for this execution
     * @exception PipeletExecutionException if some error occurs in this pipelet
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Domain site = (Domain)dict.getRequired("CurrentDomain");
        // This throws if the configured name resolves to an object of the wrong type. It returns
        // null if nothing is registered under that name.
        PersonalizationGroupProvider provider = lookupProvider(site);
        if (provider != null)
        {
            String pgid = provider.getPersonalizationGroupID(dict);
            // A null group ID leaves the session's personalization group unchanged. The null is
            // still logged.
            if (pgid != null)
            {
                Session session = sessionMgr.getCurrentSession();
                session.setPersonalizationGroupID(pgid);
            }
            Logger.debug(this, "Personalization group ID: {}", pgid);
        }
        else
        {

            // A missing provider only produces a warning, and the pipelet still returns 1.
            Logger.warn(this, "ISH-CORE-1478: There is no PGID provider for site '{}' available!", site.getDomainName());
        }
        return 1;
    }

    /**
     * Tries to lookup the required PersonalizationGroupProvider and throws an exception
     * in case the name of the looked-up provider is not a PersonalizationGroupProvider.
     *
     * @return the PGIDProvider or null in case no provider available.
     */
    private PersonalizationGroupProvider lookupProvider(Domain site) throws PipeletExecutionException
    {
        // Providers are cached per site UUID for the lifetime of this pipelet instance. A later
        // change to the site's configured provider is not picked up once an entry exists.
        PersonalizationGroupProvider provider = cachedProviders.get(site.getUUID());
        // Only successful lookups are cached. A site without a provider repeats the configuration
        // and naming lookups on every call.
        if (provider == null)
        {
            Configuration configuration = configurationMgr.getConfiguration(site);
            String prefValue = configuration.getString("PersonalizationGroupProvider","");

            Object someProvider = NamingMgr.getInstance().lookupProvider(prefValue);
            if (someProvider != null)
            {
                // A registered object of the wrong type is treated as a configuration error and
                // aborts the pipeline. A missing provider only yields null.
                if (someProvider instanceof PersonalizationGroupProvider)
                {
                    provider = (PersonalizationGroupProvider)someProvider;
                    // Concurrent first calls for one site may both look up the provider. The later
                    // put just replaces the earlier entry.
                    cachedProviders.put(site.getUUID(), provider);
                }
                else
                {
                    throw new PipeletExecutionException("Provider registered under name '" + prefValue
                        + "' is not an instanceof PersonalizationGroupProvider but an instanceof class '"
                        + someProvider.getClass().getName() + "'");
                }
            }
        }
        return provider;
    }
}
