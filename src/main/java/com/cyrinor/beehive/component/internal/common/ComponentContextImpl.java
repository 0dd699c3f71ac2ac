package com.cyrinor.beehive.component.internal.common;

import com.cyrinor.beehive.component.capi.common.ComponentConfigurationException;
import com.cyrinor.beehive.component.capi.common.ComponentContext;
import com.cyrinor.beehive.component.capi.common.ComponentException;
import com.cyrinor.beehive.component.capi.common.ComponentFactory;
import com.cyrinor.beehive.component.capi.common.ComponentInstantiationException;
import com.cyrinor.beehive.component.capi.common.ComponentValidationException;
import com.cyrinor.beehive.component.capi.configuration.ComponentConfiguration;
import com.cyrinor.beehive.component.capi.configuration.ComponentConfigurationContainer;
import com.cyrinor.beehive.component.capi.configuration.ComponentParameter;
import com.cyrinor.beehive.component.capi.description.ComponentDescriptionContainer;
import com.cyrinor.beehive.component.capi.description.ComponentFulfillment;
import com.cyrinor.beehive.component.capi.description.ComponentImplementation;
import com.cyrinor.beehive.component.capi.description.ComponentInstance;
import com.cyrinor.beehive.component.capi.description.ComponentRequirement;
import com.cyrinor.beehive.component.capi.require.ComponentEngineConfiguration;
import com.cyrinor.beehive.component.capi.require.ComponentLogger;
import com.cyrinor.beehive.component.internal.configuration.ComponentConfigurationImpl;
import com.cyrinor.beehive.component.internal.configuration.ComponentParameterImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class is the main implementation of {@link ComponentContext}. It represents a concrete component
 * context, which means that it contains the {@link ComponentContextImpl#configMap} with all relevant
 * instance descriptions. {@link ComponentContext}s can inherit informations from other
 * {@link ComponentContext}s.
 * 
 * An important behavior of this class is that after its initialization, i.e. after its
 * {@link ComponentContextImpl#init()} method was called, the configuration for the current context
 * is created, and the configurations of the current context and all its parents are validated.
 * 
 * 
 * You must call the {@link ComponentContextImpl#start()} before it can be used.
 * 
 * 
 */
public class ComponentContextImpl implements ComponentContext, ComponentConfigurationContainer
{
    private final Map<String, Object> instances = new ConcurrentHashMap<>();
    private final Map<String, ComponentConfiguration> configMap = new HashMap<>();
    private static final Object missingInstance = new Object();
    private final List<String> configSetIds = new ArrayList<>();
    private final String contextID;
    private final String scope;
    private final ComponentEngineImpl engine;
    private final ComponentContextImpl parent;

    private boolean isCreatingInstances = false;

    /**
     * Constructor for ComponentContextImpl
     * @param engine the component engine for this context
     * @param scope the scope name for this context
     * @param contextID the context identifier for this context
     * @param configSetIds a list of configuration set ids
     * @param parent the parent context of this context
     */
    public ComponentContextImpl(ComponentEngineImpl engine, String scope, String contextID, List<String> configSetIds,
                    ComponentContextImpl parent)
    {
        super();
        this.engine = engine;
        this.parent = parent;
        this.scope = scope;

        for (String setId : configSetIds)
        {
            addConfigSetId(setId);
        }
        this.contextID = contextID;
    }

    /**
     * @return the logger of the engine for this context
     */
    protected ComponentLogger getLogger()
    {
        return engine.getLogger();
    }

    /**
     * @return the engine configuration of this context
     */
    protected ComponentEngineConfiguration getEngineConfiguration()
    {
        return engine.getConfiguration();
    }

    /**
     * @param configSetId the id of a configuration set
     * @return a component description container of the engine
     * @see ComponentEngineImpl#getDescriptionContainer(String)
     */
    protected ComponentDescriptionContainer getDescriptionContainer(String configSetId)
    {
        return engine.getDescriptionContainer(configSetId);
    }

    /**
     * This method creates and validates all instance configurations
     * 
     * @throws ComponentValidationException the component valdiation exception
     * @throws ComponentConfigurationException the component configuration exception
     */
    public void init()
        throws ComponentValidationException, ComponentConfigurationException
    {
        createConfigurations();
        validateConfigurations();
    }

    /**
     * This method starts this context
     */
    public void start()
    {
        if (getEngineConfiguration().isPreloadingEnabled())
        {
            for (String instanceID : configMap.keySet())
            {
                getInstance(instanceID);
            }
        }

    }

    /**
     * This method stops the current context, i.e. all
     * instances will be stopped and removed and the configuration
     * will be cleared.
     */
    public void stop()
    {
        stopInstances();
        instances.clear();
        clearConfigurations();
    }

    /**
     * This method adds an instance to the intern
     * instance map.
     * @param instanceId the identifier for the instance
     * @param instance the concrete instance
     */
    public void addInstance(String instanceId, Object instance)
    {
        instances.put(instanceId, instance);
    }

    /**
     * This method removes an instance from the intern
     * instance map.
     * @param instanceId the identifier for the instance
     */
    public void removeInstance(String instanceId)
    {
        instances.remove(instanceId);
    }

    /**
     * This method adds a configuration to the current
     * context configuration.
     * @param instanceId the identifier for the instance
     * @param config the configuration for the instance
     */
    protected void addConfiguration(String instanceId, ComponentConfiguration config)
    {
        if (config.getInstance().getScope().equals(scope))
        {
            configMap.put(instanceId, config);
        }
        else if (hasParent())
        {
            // do nothing
        }
        else if (isGlobalScope())
        {
            // do nothing
        }
        else
        {
            throw new ComponentConfigurationException("Can't add instance '" + config.getInstance().toString()
                            + "' to context scope doesn't match. ('" + scope + "','" + config.getInstance().getScope()
                            + "')");
        }
    }

    /**
     * This method returns a configuration from the current
     * configuration map.
     * @param instanceId name of the instance.
     * @return the configuration for the instance
     */
    protected ComponentConfiguration getLocalConfiguration(String instanceId)
    {
        return configMap.get(instanceId);
    }

    /**
     * This method looks for a configuration for an instance.
     * If this configuration wasn't found locally and there
     * is a parent context, this method called recursive
     * for the parent.
     * @param instanceId name of the instance.
     * @return the configuration for the instance (if any)
     */
    public ComponentConfiguration getConfiguration(String instanceId)
    {
        ComponentConfiguration result = configMap.get(instanceId);
        if ((result == null) && hasParent())
        {
            result = parent.getConfiguration(instanceId);
        }
        return result;
    }

    /**
     * This method looks for a configuration for an instance.
     * If this configuration wasn't found locally and there
     * is a parent context, this method called recursive
     * for the parent.
     * @param instanceId name of the instance.
     * @return <code>true</code> if an configuration for the
     * instance id exists, otherwise <code>false</code>
     */
    @Override
    public boolean existsConfiguration(String instanceId)
    {
        boolean exists = configMap.containsKey(instanceId);
        if ((!exists) && hasParent())
        {
            exists = parent.existsConfiguration(instanceId);
        }
        return exists;
    }

    /**
     * This method performs the removal of all loaded configs for this context.
     */
    protected void clearConfigurations()
    {
        configMap.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized Object getInstance(String instanceId)
        throws ComponentConfigurationException, ComponentValidationException, ComponentInstantiationException

    {
        if (instanceId == null)
        {
            throw new IllegalArgumentException("Can't call getInstance without an instance identifier.");
        }
        Object result = instances.get(instanceId);
        if (result != null)
        {
            if (result == missingInstance)
            {
                return null;
            }

            return result;
        }

        if (hasParent() && (!configMap.containsKey(instanceId)))
        {
            return getInstanceFromParent(instanceId);
        }

        return createInstanceAndDepended(instanceId);

    }

    private synchronized Object createInstanceAndDepended(String instanceId)
        throws ComponentConfigurationException, ComponentValidationException, ComponentInstantiationException

    {
        if (isCreatingInstances)
        {
            throw new ComponentInstantiationException("Can't call getInstance inside of components, use a requirement.");
        }
        Object instance = null;

        isCreatingInstances = true;
        try
        {
            // collect the instances created during this call
            Map<String, Object> createdInstances = new HashMap<>();

            instance = createInstanceAndDepended(instanceId, createdInstances);
            instances.putAll(createdInstances);

        }
        finally
        {
            isCreatingInstances = false;
        }
        return instance;
    }

    private String getConfigurationExceptionMessage(String instanceId)
    {
        return "Can't find config of instance '" + instanceId + "' for scope '" + scope + "' and config sets '"
                        + getConfigSetIds() + "'.";
    }

    private Object getInstanceFromParent(String instanceId)
    {
        Object instance = null;
        try
        {
            instance = parent.getInstance(instanceId);
            if (instance == null)
            {
                getLogger().warn(this, getConfigurationExceptionMessage(instanceId));
            }
            return instance;

        }
        catch (ComponentConfigurationException ce)
        {
            throw new ComponentConfigurationException(getConfigurationExceptionMessage(instanceId), ce);
        }
    }

    @SuppressWarnings("PMD.AvoidDeeplyNestedIfStmts")
    private Object createInstanceAndDepended(String instanceId, Map<String, Object> createdInstances)
        throws ComponentConfigurationException, ComponentValidationException, ComponentInstantiationException
    {
        Object instance = instances.get(instanceId);
        if (instance != null)
        {
            // instance has been created in the current context
            return instance;
        }

        // if the instance wasn't created in the current context before
        instance = createdInstances.get(instanceId);
        if (instance != null)
        {
            // it was created in the same call, so return it
            return instance;
        }

        // no instance has been created in the current context
        // and in the current call
        if (hasParent() && (!configMap.containsKey(instanceId)))
        {
            return getInstanceFromParent(instanceId);
        }

        // find suitable instance config

        ComponentConfiguration config = getConfiguration(instanceId);

        if (config == null)
        {
            // help developer to find the potential error

            String msg = getConfigurationExceptionMessage(instanceId);

            if (getEngineConfiguration().isTest())
            {
                // null object pattern for test environments
                msg += " Using null as value.";

                getLogger().warn(this, msg);
                addInstance(instanceId, missingInstance);
                return null;
            }
            throw new ComponentConfigurationException(msg);
        }

        getLogger().debug(this, "Creating instance '{}'", instanceId);

        // now the instance can be created
        instance = createInstance(config);
        createdInstances.put(instanceId, instance);

        try
        {
            // we have to check the requirements because may we have to create
            // the the referenced instance first
            for (String depInstance : getDirectDependingInstances(instanceId))
            {
                createInstanceAndDepended(depInstance, createdInstances);
            }

            configureInstance(instanceId, instance);

            try
            {
                startInstance(instanceId, instance);
                return instance;
            }
            catch (ComponentException e)
            {
                throw new ComponentConfigurationException("Can't call start method of instance '" + instanceId
                                + "' at config sets '" + getConfigSetIds() + "'.", e);
            }
        }
        catch (RuntimeException e)
        {
            // drop the half-built instance, so that a later lookup creates it again; the
            // requirements which were started stay
            instances.remove(instanceId);
            createdInstances.remove(instanceId);
            throw e;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getContextID()
    {
        return contextID;
    }

    /**
     * This method returns all depending instances for a instance in
     * the current context.
     * @param instanceId the instance identifier.
     * @return all depending instances
     */
    private List<String> getDirectDependingInstances(String instanceId)
    {
        List<String> dependsOnInstances = new LinkedList<>();
        for (String configSetId : getConfigSetIds())
        {
            for (ComponentFulfillment fulfillment : getDescriptionContainer(configSetId).getFulfillments(instanceId))
            {
                String depInstance = fulfillment.getWiringTo();
                if (depInstance != null)
                {
                    dependsOnInstances.add(depInstance);
                }
            }
        }
        return dependsOnInstances;
    }

    /**
     * This method returns ID's of configurations for the current context. The
     * ID's in this list are used to load the descriptions.
     * @return the configSetIds
     */
    public List<String> getConfigSetIds()
    {
        return configSetIds;
    }

    /** 
     * This method add an ID of a configuration to the current context configuration.
     * The ID's in this list are used to load the descriptions.
     */
    @Override
    public final void addConfigSetId(String setId)
    {
        if (!configSetIds.contains(setId))
        {
            configSetIds.add(setId);
        }
    }

    //
    // Instance Creation Helpers
    //

    /**
     * This method returns the factory for an instance.
     * @param instanceId the identifier for an instance
     * @return the factory for the instance
     * @throws ComponentInstantiationException the component instantation exception
     */
    protected ComponentFactory getFactory(String instanceId)
        throws ComponentInstantiationException
    {
        ComponentConfiguration config = getConfiguration(instanceId);
        if (config == null)
        {
            throw new ComponentInstantiationException(
                            "Can't find config for instance '" + instanceId + " in '" + this + "'");
        }
        ComponentImplementation impl = config.getImplementation();
        ComponentFactory factory = engine.getFactory(impl.getFactoryName(), config, this);
        if (null == factory)
        {
            throw new ComponentInstantiationException("Can't instantiate factory " + impl.getFactoryName()
                            + " of instance " + instanceId);
        }
        return factory;
    }

    /**
     * This method collects all contracts for the current context
     * and all configuration sets.
     * @return map with all contracts (key: name of the contract)
     */
    private Map<String, Class<?>> collectContracts()
    {
        ComponentLogger logger = getLogger();
        Map<String, Class<?>> contracts = new HashMap<>();
        for (String configSetId : getConfigSetIds())
        {
            ComponentDescriptionContainer descriptions = getDescriptionContainer(configSetId);
            for (String contractName : descriptions.getContracts())
            {
                logger.debug(this, "Adding contract {} to configuration {}.", contractName, configSetId);
                Class<?> newContract = descriptions.getContractClass(contractName);

                if (contracts.containsKey(contractName))
                {
                    Class<?> existingContract = contracts.get(contractName);
                    if (!existingContract.equals(newContract))
                    {
                        logger.warn(this, "Overloaded contract with name {} old class was '{}' new is '{}'",
                                        contractName, existingContract.getName(), newContract.getName());
                    }
                }
                contracts.put(contractName, newContract);
            }
        }
        return contracts;
    }

    /**
     * This method collects all implementations for the current context
     * and all configuration sets.
     * @return map with all implementations (key: name of the implementation)
     */
    private Map<String, ComponentImplementation> collectImplementations()
    {
        ComponentLogger logger = getLogger();
        Map<String, ComponentImplementation> implementations = new HashMap<>();
        for (String configSetId : getConfigSetIds())
        {
            ComponentDescriptionContainer descriptions = getDescriptionContainer(configSetId);
            for (ComponentImplementation implementation : descriptions.getImplementations())
            {
                logger.debug(this, "Adding implementation {} to configuration {}.", implementation.getName(),
                                configSetId);
                implementations.put(implementation.getName(), implementation);
            }
        }
        return implementations;
    }

    private String getLocationMessage(Object element)
    {
        return "\nlocation: "
                        + (element instanceof ComponentLocator ? ((ComponentLocator) element).getLocation()
                                        : element.getClass().getName());
    }

    /**
     * This method creates all configurations for the current context
     * and all configuration sets.
     * 
     * @throws ComponentConfigurationException the component configuration exception
     */
    @SuppressWarnings("PMD.NPathComplexity")
    protected void createConfigurations()
        throws ComponentConfigurationException
    {
        ComponentLogger logger = getLogger();

        Map<String, Class<?>> contracts = collectContracts();
        Map<String, ComponentImplementation> implementations = collectImplementations();

        for (String configSetId : getConfigSetIds())
        {
            ComponentDescriptionContainer descriptions = getDescriptionContainer(configSetId);

            for (String instanceName : descriptions.getInstanceNames(scope))
            {
                logger.debug(this, "Adding instance {} to configuration {}.", instanceName, configSetId);
                ComponentInstance instanceDef = descriptions.getInstanceDefinition(instanceName);

                ComponentImplementation implementation = implementations.get(instanceDef.getImplementationName());
                if (implementation == null)
                {
                    String msg = "Can't find implementation for instance '" + instanceName + "' in context '" + this
                                    + "'." + getLocationMessage(instanceDef);

                    if (getEngineConfiguration().isTest())
                    {
                        logger.warn(this, msg);
                        continue;
                    }
                    throw new ComponentConfigurationException(msg);
                }

                ComponentConfigurationImpl config = new ComponentConfigurationImpl(instanceDef, implementation);

                for (Map.Entry<String, Class<?>> contractEntry : contracts.entrySet())
                {
                    Class<?> contractClass = contractEntry.getValue();
                    if (contractClass == null)
                    {
                        String msg = "Can't find contract class for instance " + instanceName + " and contract "
                                        + contractEntry.getKey() + " from " + configSetId + " in context " + this
                                        + ".";
                        if (getEngineConfiguration().isTest())
                        {
                            logger.warn(this, msg);
                            continue;
                        }
                        throw new ComponentConfigurationException(msg);
                    }
                    config.add(contractEntry.getKey(), contractClass);
                }

                String nameForReplaceInstance = instanceDef.getNameOfReplacedInstance();
                ComponentConfiguration localConfiguration = getLocalConfiguration(instanceName);
                if (nameForReplaceInstance != null)
                {
                    if (localConfiguration != null)
                    {
                        // if there is a configuration for the instance which is do be replaced
                        // replace the configuration

                        localConfiguration.rename(nameForReplaceInstance);
                        addConfiguration(nameForReplaceInstance, localConfiguration);
                        logger.debug(this, "Rename instance {} to {} at {}", instanceName, nameForReplaceInstance,
                                        configSetId);
                    }
                    else
                    {
                        logger.warn(this, "Can't find replaced instance {}. New instance name {} not available.",
                                        instanceName, nameForReplaceInstance);
                    }

                }
                else if (localConfiguration != null)
                {
                    logger.warn(this, "Instance {} is replaced via resource {}.", instanceName,
                                    getLocationMessage(instanceDef));
                }

                addConfiguration(instanceName, config);
            }
            // Add fulfillments
            for (String instanceName : descriptions.getFulfilledInstances())
            {
                addFulfillmentToConfiguration(instanceName, configSetId);
            }
        }
    }

    @SuppressWarnings("PMD.ExceptionAsFlowControl")
    private void addFulfillmentToConfiguration(String instanceName, String configSetId)
    {
        ComponentConfiguration config = getLocalConfiguration(instanceName);
        if (config == null)
        {
            // ignore and not add configuration if there is no declaration
            // of the current instance in this context

            // concerning logging:
            // check the descriptor (last loading) and log all not added fulfillments
            if (isGlobalScope())
            {
                // test only if the current context is the global scope

                checkDeclaredInstanceName(instanceName, configSetId);
            }
            return;
        }
        ComponentDescriptionContainer descriptions = getDescriptionContainer(configSetId);
        for (ComponentFulfillment fulfillment : descriptions.getFulfillments(instanceName))
        {
            String requirementName = fulfillment.getPropertyName();
            getLogger().debug(this, "Adding fulfillment {}:{} to configuration {}.", instanceName, requirementName,
                            configSetId);

            try
            {
                ComponentRequirement requirement = config.getImplementation().getRequirement(requirementName);
                ComponentParameter parameter = new ComponentParameterImpl(fulfillment, requirement);
                config.addParameter(parameter);
            }
            catch (Exception ex)
            { // NOPMD
                throw new ComponentException("Error fulfilling the requirements of instance '" + instanceName + "'"
                                + getLocationMessage(fulfillment), ex);
            }
        }
    }

    private void checkDeclaredInstanceName(String instanceName, String lastConfigSetID)
    {
        ArrayList<String> configSets = new ArrayList<>();
        for (String configSetId : getConfigSetIds())
        {
            ComponentDescriptionContainer descriptions = getDescriptionContainer(configSetId);
            if (descriptions.getInstanceNames().contains(instanceName))
            {
                return;
            }
            configSets.add(configSetId);

            if (configSetId.equals(lastConfigSetID))
            {
                break;
            }
        }

        logMessageForNonExistingInstances(instanceName, lastConfigSetID, configSets);
    }

    private void logMessageForNonExistingInstances(String instanceName, String lastConfigSetID,
                    ArrayList<String> configSets)
    {
        List<ComponentFulfillment> fulfillments = getDescriptionContainer(lastConfigSetID)
                        .getFulfillments(instanceName);

        String msg = "Can't find declaration of instance '" + instanceName + "' for adding fulfillments in context '"
                        + lastConfigSetID + "': " + configSets;
        Set<String> locations = new HashSet<>();
        for (ComponentFulfillment fulfillment : fulfillments)
        {
            String locationMessage = getLocationMessage(fulfillment);

            if (!locations.contains(locationMessage))
            {
                msg += locationMessage;
                locations.add(locationMessage);
            }
        }

        getLogger().error(this, msg, new ComponentConfigurationException("Can't find component instance declaration."));
    }

    private boolean isGlobalScope()
    {
        return "global".equals(scope);
    }

    /**
     * This method validates all configurations inside the current configuration map.
     * First the parent validations are called, then the current ones.
     * @throws ComponentValidationException the component validation exception
     */
    protected void validateConfigurations()
        throws ComponentValidationException
    {
        if (hasParent())
        {
            parent.validateConfigurations();
        }

        for (ComponentConfiguration config : configMap.values())
        {
            engine.validateConfiguration(config, this);
        }
    }

    /**
     * This method is internally used for a instantiation of a created object.
     * The current factory is used to create an instance for a configuration.
     * The instance will be added to the context.
     * @param config the configuration for the instance.
     * @return the instance for the current configuration
     * @throws ComponentInstantiationException the component instantiation exception
     */
    protected Object createInstance(ComponentConfiguration config)
        throws ComponentInstantiationException
    {
        ComponentLogger logger = getLogger();

        Object instance = null;
        ComponentFactory sf = getFactory(config.getName());
        logger.debug(this, "Creating instance '{}' at context '{}'.", config.getName(), this);
        instance = sf.createComponent();
        logger.debug(this, "Instance created {}.", config.getName());
        addInstance(config.getName(), instance);
        return instance;
    }

    /**
     * This method is internally used for a configuration of a created object.
     * The current factory is used to config an instance for a configuration.
     * @param instanceId the name of the configuration.
     * @param instance the instance which should be configured
     * @throws ComponentInstantiationException the component instantiation exception
     * @throws ComponentConfigurationException the component configuration exception
     * @throws ComponentValidationException the component validation exception
     */
    protected void configureInstance(String instanceId, Object instance)
        throws ComponentInstantiationException, ComponentConfigurationException, ComponentValidationException
    {
        getLogger().debug(this, "Configuring instance {}.", instanceId);
        ComponentFactory sf = getFactory(instanceId);

        if ((getEngineConfiguration().isTest()) && (sf instanceof BenignComponentFactory))
        {
            ((BenignComponentFactory) sf).activateTestMode();
        }

        sf.configureComponent(instance);
    }

    /**
     * This method is internally used for perform a startup for an instance
     * @param instanceId the name of the configuration.
     * @param instance the instance which should be started
     * @throws ComponentInstantiationException the component instantiation exception
     */
    protected void startInstance(String instanceId, Object instance)
        throws ComponentInstantiationException
    {
        getLogger().debug(this, "Starting instance {}.", instanceId);
        ComponentFactory sf = getFactory(instanceId);
        sf.startComponent(instance);
    }

    /**
     * This method stops all current instances, i.e. no matter if there are parents.
     * 
     */
    protected void stopInstances()
    {
        ComponentLogger logger = getLogger();
        for (Map.Entry<String, Object> entry : instances.entrySet())
        {
            logger.debug(this, "Stopping instance {}.", entry.getKey());
            try
            {
                ComponentFactory sf = getFactory(entry.getKey());
                sf.stopComponent(entry.getValue());
            }
            catch (ComponentInstantiationException e)
            {
                logger.warn(this, "Cant stop instance " + entry.getKey(), e);
            }
        }
    }

    /**
     * This method tests, if the current context contains a parent context
     * @return <code>true</code> if the current context has a parent context,
     * otherwise <code>false</code>
     */
    protected boolean hasParent()
    {
        return parent != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        if (hasParent())
        {
            return getContextID() + "-" + getConfigSetIds().toString() + "@" + parent.toString();
        }
        return getContextID() + "-" + getConfigSetIds().toString();
    }

    /**
     * This method removes the current context from the engine
     * and clears its instances, configurations and configuration set ids.
     */
    public void remove()
    {
        engine.removeContext(this);
        instances.clear();
        configMap.clear();
        configSetIds.clear();
    }
}
