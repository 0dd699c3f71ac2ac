/*
 * Acts as the engine facade that ties the descriptor, description, factory and context managers
 * together and forwards most calls to one of them. On start, the injected initializer is handed
 * this engine so it can register descriptors and factories and load elements. Contexts are built
 * by createContext, which creates, initializes and starts a context and only then registers it,
 * wrapping any failure in a ComponentException. The logger and configuration are injected but can
 * also be replaced through deprecated setters.
 */
package com.cyrinor.beehive.component.internal.common;

import com.cyrinor.beehive.component.capi.common.ComponentConfigurationException;
import com.cyrinor.beehive.component.capi.common.ComponentContext;
import com.cyrinor.beehive.component.capi.common.ComponentDuplicateContextException;
import com.cyrinor.beehive.component.capi.common.ComponentEngine;
import com.cyrinor.beehive.component.capi.common.ComponentEngineInitializer;
import com.cyrinor.beehive.component.capi.common.ComponentException;
import com.cyrinor.beehive.component.capi.common.ComponentFactory;
import com.cyrinor.beehive.component.capi.common.ComponentValidationException;
import com.cyrinor.beehive.component.capi.common.ComponentValidator;
import com.cyrinor.beehive.component.capi.configuration.ComponentConfiguration;
import com.cyrinor.beehive.component.capi.configuration.ComponentConfigurationContainer;
import com.cyrinor.beehive.component.capi.description.ComponentDescriptionContainer;
import com.cyrinor.beehive.component.capi.description.ComponentDescriptor;
import com.cyrinor.beehive.component.capi.require.ComponentEngineConfiguration;
import com.cyrinor.beehive.component.capi.require.ComponentLogger;
import com.cyrinor.beehive.component.internal.deployment.ComponentFactoryManagerImpl;
import com.cyrinor.beehive.component.internal.description.ComponentDescriptionManagerImpl;
import com.cyrinor.beehive.component.internal.description.ComponentDescriptorManagerImpl;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

public class ComponentEngineImpl implements ComponentEngine
{

    @Inject
    private ComponentDescriptorManagerImpl descriptorManager;

    @Inject
    private ComponentDescriptionManagerImpl descriptionManager;

    @Inject
    private ComponentFactoryManagerImpl factoryManager;

    @Inject
    private ComponentContextManagerImpl contextManager;

    @Inject
    private ComponentValidator validator;

    @Inject
    private ComponentLogger logger;

    @Inject
    private ComponentEngineConfiguration configuration;

    @PostConstruct
    public void start(ComponentEngineInitializer initializer)
    {
        // The initializer in this document calls back into addDescriptors, addFactories and
        // loadElements from here, so the managers it reaches must already be injected when start
        // runs.
        initializer.initialize(this);
    }

    @Override
    public void stop()
    {
        // Stops contexts, then descriptions, then factories; nothing here catches exceptions, so a
        // failure in one stop call skips the ones after it.
        contextManager.stop();
        descriptionManager.stop();
        factoryManager.stop();
    }

    @Override
    public void addFactories(String resourceName)
    {
        factoryManager.addResource(resourceName);
    }

    public ComponentFactory getFactory(String name, ComponentConfiguration config,
            ComponentContext context)
    {
        return factoryManager.getFactory(name, config, context);
    }

    @Override
    public void addDescriptors(String resourceName)
    {
        descriptorManager.addResource(resourceName);
    }

    public ComponentDescriptor getDescriptor(String type)
    {
        // Returns whatever the descriptor manager holds for the type name; loadElements treats a
        // null result as an unknown descriptor.
        return descriptorManager.getDescriptor(type);
    }

    public ComponentDescriptionContainer getDescriptionContainer(String configSetId)
    {
        // Looks up the description container for the config set id; loadElements hands it to the
        // descriptor so loaded elements end up in that config set's container.
        return descriptionManager.getContainer(configSetId);
    }

    @Override
    public boolean existsContext(String contextId)
    {
        return contextManager.existsContext(contextId);
    }

    @Override
    public ComponentContext getContext(String contextId)
    {
        return contextManager.getContext(contextId);
    }

    public ComponentContextImpl getInternalContext(String contextId)
    {
        // Same lookup as getContext, but typed as the implementation class for internal callers
        // that need ComponentContextImpl methods.
        return contextManager.getContext(contextId);
    }

    public void addContext(ComponentContextImpl context) throws ComponentDuplicateContextException
    {
        // The context is keyed by its own id; an id that is already present surfaces as the
        // declared ComponentDuplicateContextException.
        contextManager.addContext(context.getContextID(), context);
    }

    public void removeContext(ComponentContextImpl context)
    {
        // Only the id reaches the manager, so whatever is registered under that id is removed.
        contextManager.removeContext(context.getContextID());
    }

    @Override
    public void loadElements(String descriptor, String resourceName, String configSetId)
            throws ComponentException
    {
        // The descriptor string is a type name, such as the 'xml' or 'annotation' used by
        // DirectoryComponentLoader; an unknown type throws here instead of failing on a null call.
        ComponentDescriptor de = getDescriptor(descriptor);
        if (de == null)
        {
            throw new ComponentException("can not find descriptor: " + descriptor);
        }
        de.loadElements(resourceName, getDescriptionContainer(configSetId), configSetId);
    }

    public void validateConfiguration(ComponentConfiguration config,
            ComponentConfigurationContainer container) throws ComponentValidationException
    {
        validator.validate(config, container);
    }

    @Override
    public ComponentContext createContext(String scope, String contextID,
                                 List<String> configSetIDs, String parentContextId)
    {
        ComponentContextImpl context = null;
        try
        {
            // Creation, init, start and registration run in this order, and the context is added
            // to the manager only after init and start have returned, so a context that fails
            // either one is never registered.
            context = contextManager.createContext(scope, contextID, configSetIDs, parentContextId);
            context.init();
            context.start();
            contextManager.addContext(context.getContextID(), context);

            return context;
        }
        catch (ComponentValidationException e)
        {
            // Validation and configuration failures get their own messages, and any other
            // exception falls through to the general creation message; all three keep the cause
            // and name the context id.
            throw new ComponentException("Validation of context '" + contextID + "' failed", e);
        }
        catch (ComponentConfigurationException e)
        {
            throw new ComponentException("Configuration of context '" + contextID + "' failed", e);
        }
        catch (Exception e)
        {
            throw new ComponentException("Creation of context '" + contextID + "' failed", e);
        }
    }

    @Override
    public String getContextID(List<String> configSetIds)
    {
        // A single config set id is used as is, and several are joined with '-': ['shop'] gives
        // 'shop', ['shop', 'base'] gives 'shop-base'.
        final String contextID = (configSetIds.size() == 1 ? configSetIds.get(0)
                : StringUtils.join(configSetIds, "-"));
        return contextID;
    }

    @Override
    @Deprecated
    public void setLogger(ComponentLogger logger)
    {
        // Replaces the injected logger for every later getLogger caller.
        this.logger = logger;
    }

    @Override
    public ComponentLogger getLogger()
    {
        return logger;
    }

    @Override
    public ComponentEngineConfiguration getConfiguration()
    {
        return configuration;
    }

    @Override
    @Deprecated
    public void setConfiguration(ComponentEngineConfiguration configuration)
    {
        // Replaces the injected configuration for every later getConfiguration caller.
        this.configuration = configuration;
    }

}
