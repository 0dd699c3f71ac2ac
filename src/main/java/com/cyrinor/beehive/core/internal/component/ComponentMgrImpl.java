package com.cyrinor.beehive.core.internal.component;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.component.capi.common.ComponentContext;
import com.cyrinor.beehive.component.capi.common.ComponentEngine;
import com.cyrinor.beehive.component.capi.common.ComponentException;
import com.cyrinor.beehive.component.capi.common.ComponentInstantiationException;
import com.cyrinor.beehive.component.capi.require.ComponentEngineConfiguration;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

/** Component manager is singleton holding the component engine.
 *
 */
public class ComponentMgrImpl implements ComponentMgr
{
    @Inject
    private ComponentEngine engine;

    @Inject
    private PerformanceMgr performanceMgr;

    @Inject
    private CartridgeMgr cartridgeMgr;

    private ComponentContext globalContext = null;

    /** Initializing the component mgr.
     *
     */
    @Override
    @PostConstruct
    @Deprecated
    public void onStartupHook()
    {
        // Creates the global context eagerly, so getGlobalComponentInstance finds it set.
        getContext(null);
    }

    /** Callback called when the ComponentMgr is unregistered.
     *  This also stops all component instances.
     *
     */
    @Override
    public void onShutdownHook()
    {
        engine.stop();
    }

    /**
     * Synchronized so the global context is created only once.
     */
    private synchronized ComponentContext getContext(App app)
    {
        if (globalContext == null)
        {
            // The global context has no parent and is configured with the full cartridge list.
            globalContext = createContext("global", "global",  getConfigSetList(null), null);
        }

        if (app == null)
        {
            return globalContext;
        }
        else
        {
            // reuse an existing app context, create it only if missing
            ComponentContext context = engine.getContext(getContextID(app));
            if (null == context)
            {
                // App contexts take the global context as parent, which is why the global context
                // is created first.
                context = createContext("app", getContextID(app), getConfigSetList(app), globalContext.getContextID());
            }
            return context;
        }
    }
    private ComponentContext createContext(String scope, String contextID, List<String> configSet, String parent)
    {
        // try-with-resources closes the sensor even when context creation throws.
        try (final RuntimeSensor runtimeSensor = performanceMgr.start("CLASS", "ComponentMgrImpl.createContext(" + contextID + ")");)
        {
            return engine.createContext(scope, contextID, configSet, parent);
        }
    }

    /**
     * A null app yields all cartridge names from the cartridge manager.
     */
    private List<String> getConfigSetList(App app)
    {
        if (app != null)
        {
            // Only ApplicationTypeImpl supplies its own cartridge list. Any other App type gets
            // the warning and the global list.
            if (app instanceof ApplicationTypeImpl)
            {
                @SuppressWarnings("deprecation")
                List<String> resList = ((ApplicationType)app).getCartridgeNamesList();
                // Copied so the reverse below leaves the application's list unchanged.
                List<String> list = new ArrayList<>(resList);

                // first defined cartridges override later defined
                // therefore config sets has to be defined by order of highest priority
                Collections.reverse(list);

                return list;
            }

            Logger.warn(this, "Unknown application type implementation, use global cartridge list (with all cartridges).");
        }
        return cartridgeMgr.getCartridgeNames();
    }


    /** Returns the Component defined by given ID, application context is used if current for instance retrieval.
     *  @param componentName the ID of the component that shall be returned
     *  @return the component, uses application context else global context.
     */
    @Override
    @Deprecated
    @SuppressWarnings({"unchecked","deprecation"})
    public <T> T getComponent(String componentName) throws ComponentException
    {
        Logger.debug(this, "getComponent('{}')", componentName);

        AppContext currentAppContext = AppContextUtil.getCurrentAppContext();
        // Without a current app context the lookup goes to the global context.
        App app = currentAppContext == null ? null : currentAppContext.getApp();
        Object instance = null;
        if (app != null)
        {
            // instance from application context
            instance = app.getNamedObject(componentName);
        }
        else
        {
            // instance from global context
            instance = getGlobalComponentInstance(componentName);
        }

        // A name that is not configured and a null instance both end in this exception.
        if (instance == null)
        {
            throw new ComponentInstantiationException("Instance '" + componentName + "' can not be resolved.");
        }

        return (T)instance;
    }

    /** Returns an instance from global context.
     * @param componentName the ID of the component that shall be returned
     * @return the instance, or null if it is not configured
     * */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getGlobalComponentInstance(String componentName)
    {
        // Reads the field directly and relies on onStartupHook having set it.
        return (T)getComponentInstance(globalContext, componentName);
    }

    /** Returns the Component defined by given ID found in the given application.
     *  @param componentName the ID of the component that shall be returned
     *  @return the component from the given application.
     */
    @Override
    @Deprecated
    @SuppressWarnings({"unchecked","deprecation"})
    public <T> T getAppComponentInstance(App app, String componentName)
    {
        return (T)app.getNamedObject(componentName);
    }

    /** Returns instance from context.
     *  @param context The context to use
     *  @param componentName the ID of the component that shall be returned
     *  @return the instance.
     */
    @SuppressWarnings("unchecked")
    public <T> T getComponentInstance(ComponentContext context, String componentName)
    {
        // An unconfigured name yields null instead of reaching getInstance.
        if (!context.existsConfiguration(componentName))
        {
            return null;
        }
        return (T)context.getInstance(componentName);
    }



    /** Adds the instance descriptor resource for the given cartridge to the component framework descriptor manager.
     * @deprecated The descriptors are loaded automatically in cartridge order.
     * @param resourceName
     */
    @Override
    @Deprecated
    public void addDescriptors(String resourceName)
    {
        engine.addDescriptors(resourceName);
    }

    /** Adds the a set of factories defined for the given cartridge.
     * @deprecated The descriptors are loaded automatically in cartridge order.
     * @param resourceName
     */
    @Override
    @Deprecated
    public void addFactories(String resourceName)
    {
        engine.addFactories(resourceName);
    }

    /** Adds the XML resource as instance source for the given cartridge.
     * @deprecated The descriptors are loaded automatically in cartridge order.
     * @param resourceName
     * @param cartridgeName
     */
    @Override
    @Deprecated
    public void addXMLResource(String resourceName, String cartridgeName)
    {
        engine.loadElements("xml", resourceName, cartridgeName);
    }

    /** Adds the annotation resource as instance source for the given cartridge.
     * @deprecated The descriptors are loaded automatically in cartridge order.
     * @param resourceName
     * @param cartridgeName
     */
    @Override
    @Deprecated
    public void addViaAnnotationResource(String resourceName, String cartridgeName)
    {
        engine.loadElements("annotation", resourceName, cartridgeName);
    }

    /** Returns a cartridge specific config set ID.
     * @deprecated Is is not necessary any longer, the context is linked to cartridge responsible for the context names.
     * @param cartridgeName
     * @return the given cartridge name
     */
    @Override
    @Deprecated
    public String getConfigSetID(String cartridgeName)
    {
       return cartridgeName;
    }

    /** Activates the test mode.
     * @deprecated this can not be done at runtime onwards
     */
    @Override
    @Deprecated
    public void activateTestMode()
    {
        // Only the test-mode flag changes; the current preloading setting is carried over.
        engine.setConfiguration(new ComponentEngineConfiguration(true, engine.getConfiguration().isPreloadingEnabled()));
    }

    private String getContextID(App app)
    {
        if (app == null)
        {
            return "global";
        }
        // For example, an app with ID x gets context ID app:x.
        return "app:" + app.getID();
    }

    /** Returns the raw, underlying component engine.
     * @deprecated use this interface only if a required feature is missing, introduce dedicated interface methods instead
     */
    @Override
    @Deprecated
    public ComponentEngine getEngine()
    {
        return engine;
    }
}
