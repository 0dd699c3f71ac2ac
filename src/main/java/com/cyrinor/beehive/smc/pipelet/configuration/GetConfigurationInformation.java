/*
 * Looks up the configuration entries of a named scope and puts them into the dictionary under
 * ConfigurationInformation, sorted and with sensitive keys removed. The scope, the optional app
 * and the optional domain are checked in that order. A failed lookup returns PIPELET_ERROR with
 * ErrorKey set to a localization key and ErrorIdentifier set to the name that was not found. The
 * app and domain that are found form the configuration context in which the lookup runs.
 */
package com.cyrinor.beehive.smc.pipelet.configuration;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationInformation;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationContextFactory;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.configuration.NonSensitivePropertiesProvider;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

/**
 * Both injected fields are dereferenced in execute without null checks, so injection must have
 * happened before the pipelet runs.
 */
public class GetConfigurationInformation extends Pipelet {

    @Inject
    private NonSensitivePropertiesProvider propertiesProvider;
    
    @Inject
    private ConfigurationMgr configurationMgr;

    /** Current scope name */
    public static final String DN_SCOPE_NAME = "ScopeName";
   
    /** Optional domain set for configuration information */
    public static final String DN_DOMAIN = "Domain";
    
    /** Output for this pipelet */
    public static final String DN_CONFIGURATION_INFORMATION = "ConfigurationInformation";
   
    /** Optional key prefix */
    public static final String DN_KEY_PREFIX = "KeyPrefix";
    
    /** Optional app set for configuration information */
    public static final String DN_APP_NAME = "AppName";
    
    /** Optional error key */
    public static final String DN_ERROR_KEY = "ErrorKey";
    
    /** Optional domain name */
    public static final String DN_DOMAIN_NAME = "DomainName";
    
    /** Optional error identifier */
    public static final String DN_ERROR_IDENTIFIER = "ErrorIdentifier";

    /**
     * Execute this pipelet
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary dict) {

        // A null or empty scope name is not an error; the output is set to an empty iterator and
        // the pipeline continues.
        String scopeName = (String) dict.get(DN_SCOPE_NAME);
        if ((scopeName == null) || (scopeName.isEmpty())) {
            // set empty list and return
            dict.put(DN_CONFIGURATION_INFORMATION, Collections.emptyList().iterator());
            return PIPELET_NEXT;
        }

        // check if scope exists
        List<String> scopes = ConfigurationMgr.getInstance().getConfigurationScopes();
        // The name must match a listed scope exactly, since nothing is trimmed; for example, "foo
        // " fails when only "foo" exists.
        if (!scopes.contains(scopeName)) {
            dict.put(DN_ERROR_KEY, "cyrinor.localization.errormsg.scopenotfound");
            dict.put(DN_ERROR_IDENTIFIER, scopeName);
            return PIPELET_ERROR;
        }

        // set app for context
        String appName = (String) dict.get(DN_APP_NAME);
        // The app stays null when AppName is absent or empty, and null is then passed on to the
        // context factory.
        App app = null;
        if ((appName != null) && (!appName.isEmpty())) {
            app = AppContextUtil.getAppByID(appName);
            if (app == null) {
                dict.put(DN_ERROR_KEY, "cyrinor.localization.errormsg.appnotfound");
                dict.put(DN_ERROR_IDENTIFIER, appName);
                return PIPELET_ERROR;
            }
        }

        // A Domain object already in the dictionary wins, and DomainName is read only when it is
        // null. An empty DomainName leaves the domain null, so the context is built without a
        // domain.
        Domain domain = (Domain) dict.get(DN_DOMAIN);
        if (domain == null) {

            String selectedDomainName = (String) dict.get(DN_DOMAIN_NAME);
            if ((selectedDomainName != null) && (!selectedDomainName.isEmpty())) {

                // find domain by given name
                DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
                domain = domainMgr.getDomainByName(selectedDomainName);

                if (domain == null) {

                    dict.put(DN_ERROR_KEY, "cyrinor.localization.errormsg.domainnotfound");
                    dict.put(DN_ERROR_IDENTIFIER, selectedDomainName);
                    return PIPELET_ERROR;
                }
            }
        }

        ConfigurationContext context;
        // With a domain, the two-argument factory method is used, otherwise the app-only one; the
        // app may be null in either case.
        if (domain != null) {
            context = new ConfigurationContextFactory().createContext(domain, app);
        } else {
            context = new ConfigurationContextFactory().createContext(app);
        }

        // KeyPrefix may be null; it is passed unchanged to the lookup.
        String keyPrefix = (String) dict.get(DN_KEY_PREFIX);


        // The returned list is sorted in place on the next step, so it must be modifiable, or
        // Collections.sort throws.
        List<ConfigurationInformation> configInfos = configurationMgr.getConfigurationInformation(keyPrefix, scopeName, context);

        // sort the configuration information
        Collections.sort(configInfos);

        // filter out all properties that are sensitive and should not be available in this context
        Collection<String> sensitiveKeys = propertiesProvider.getSensitivePropertyKeys();
        // Appending in iteration order keeps the sorted order, and keys are dropped only on an
        // exact match against the provider's set.
        List<ConfigurationInformation> filteredInfos = new LinkedList<>();
        for (ConfigurationInformation info : configInfos) {
            if (!sensitiveKeys.contains(info.getKey())) {
                //only add non-sensitive keys
                filteredInfos.add(info);
            }
        }

        // set into return dictionary
        dict.put(DN_CONFIGURATION_INFORMATION, filteredInfos);
        // On success the output is the List itself, whereas the empty-scope case puts an iterator.
        return PIPELET_NEXT;
    }
}
