/*
 * Builds one Guice child injector per application type from the modules registered for that type's
 * cartridges, and caches it. The constructor passes this instance to the configurator, which fills
 * the cartridge-to-modules map through registerModule. getInjector later reads that map in the
 * order of the type's cartridge list. Guice injects the parent injector field only after the
 * constructor returns, so configure must not call getInjector.
 */
package com.cyrinor.beehive.core.internal.app;

import com.google.inject.Injector;
import com.google.inject.Module;
import com.cyrinor.beehive.core.capi.app.ApplicationInjectorProvider;
import com.cyrinor.beehive.core.capi.app.ApplicationModuleRegistry;
import com.cyrinor.beehive.core.capi.app.ApplicationModuleRegistryConfigurator;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

/**
 * Provides the injector for an application with all the necessary application modules specified by a
 * {@linkplain ApplicationModuleRegistryConfigurator}.
 * 
 */
public class ApplicationInjectorProviderImpl implements ApplicationInjectorProvider, ApplicationModuleRegistry
{

    @Inject
    private Injector injector;

    private Map<String, List<Module>> modulesMap = new HashMap<String, List<Module>>();

    /**
     * Keyed by ApplicationType equality; modules registered after a type's first lookup do not
     * reach its cached injector.
     */
    private Map<ApplicationType, Injector> injectorCache = new ConcurrentHashMap<ApplicationType, Injector>();

    @Inject
    public ApplicationInjectorProviderImpl(ApplicationModuleRegistryConfigurator configurator)
    {
        configurator.configure(this);
    }

    @Override
    public synchronized Injector getInjector(ApplicationType applicationType)
    {
        // The check and the put run under the same lock, so each type gets at most one injector.
        Injector result = injectorCache.get(applicationType);

        if (result == null)
        {
            // collect all modules
            List<Module> modules = getModules(applicationType.getCartridgeNamesList());
            // and create a child injector
            result = injector.createChildInjector(modules);

            injectorCache.put(applicationType, result);
        }

        return result;
    }

    /**
     * Cartridges without modules are skipped; a name listed twice adds its modules twice. Example:
     * ["a","b"] with a mapped to [M1] and b unmapped gives [M1].
     */
    private List<Module> getModules(List<String> cartridgeNames)
    {
        List<Module> result = new ArrayList<Module>();

        for (String cartridgeName : cartridgeNames)
        {
            List<Module> modules = modulesMap.get(cartridgeName);

            if (modules != null)
            {
                result.addAll(modules);
            }
        }

        return result;
    }

    @Override
    public synchronized void registerModule(String cartridgeName, Module module)
    {
        List<Module> modules = modulesMap.get(cartridgeName);

        if (modules == null)
        {
            // Created on first registration; the same module registered twice is kept twice.
            modules = new ArrayList<Module>();
            modulesMap.put(cartridgeName, modules);
        }

        modules.add(module);
    }

    @Override
    public List<Module> getModules(String cartridgeName)
    {
        List<Module> modules = modulesMap.get(cartridgeName);

        if (modules == null)
        {
            // Unknown names yield an immutable empty list, while known names return the live
            // internal list.
            return Collections.emptyList();
        }
        
        return modules;
    }
}
