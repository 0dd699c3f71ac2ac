package com.cyrinor.beehive.core.capi.component;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.component.capi.common.ComponentEngine;
import com.cyrinor.beehive.component.capi.common.ComponentException;
import com.cyrinor.beehive.core.capi.common.Manager;

/**
 * Manager of the Components that are registered in the Cartridges.
 * <p>
 * This Manager maintains and accesses the {@link ComponentEngine} which manages configurable components. It is used to
 * keep all configurable components and their implementations. Through this {@link ComponentEngine} these components
 * can be accessed, configured and enriched through different providers.
 * <p>
 * Additionally the {@link ComponentMgr} can be used to mark the components in the {@link ComponentEngine} as erased
 * for test cases. To mark a component for test reasons it is necessary to create an implementation of the
 * {@link ComponentFactory}, which uses the {@link #getConfigSetID(String)} method to check if the factory is allowed
 * to instantiate the target object. If a test case is registered by the {@link ComponentMgr} (using the
 * {@link #activateTestMode()} method), the Factory receives a {@link TestModeException} if the target object should not
 * be instantiated.
 */
public interface ComponentMgr extends Manager
{
    /**
     * String identifier for the global environment context of component server.
     */
    public static final String CONTEXT_GLOBAL = "global";

    /**
     * String identifier for the global scope of a component.
     */
    public static final String SCOPE_GLOBAL = "global";

    /**
     * String identifier for the application scope of a component.
     */
    public static final String SCOPE_APP = "app";

    /**
     * The registry name of this manager. The registry name can
     * be used to access this manager via {@link RegistryMgr}.
     */
    public final static String REGISTRY_NAME = "ComponentMgr";

    /**
     * Gives access to a (global) component. The name must be a key
     * of a component descriptor given by an xml file.
     *
     * @param name the component name
     * @return   the component
     * @exception ComponentException this exception is thrown, if the component key is unknown to the
     * component service
     */
    @Deprecated
    public <T> T getComponent(String name)
        throws ComponentException;

    /**
     * Add topology specific component descriptors. Please note that a call of this
     * method calls {@link ComponentEngine#addDescriptors(String)}. In Cartridge environments
     * this method should only be used in special cases, if you are sure that you know the effects!
     *
     * WARNING: removing or adding new components on runtime causes unpredictable behavior. Be
     * aware of the whole scenario you are working on!!
     *
     * @param descriptorPath the path to a descriptor file
     */
    @Deprecated
    public void addDescriptors(String descriptorPath);

    /**
     * Add topology specific component factories. Please note that a call of this
     * method calls {@link ComponentEngine#addFactories(String)}. In Cartridge environments
     * this method should only be used in special cases, if you are sure that you know the effects!
     *
     * WARNING: removing or adding new factories on runtime causes unpredictable behavior. Be
     * aware of the whole scenario you are working on!!
     *
     * @param factoryPath the path to a factory file
     */
    @Deprecated
    public void addFactories(String factoryPath);

    /**
     * Adds the model resources found on the given path to the component engine.
     *
     * This is the classpath-relative path to a resources folder of a Java package.
     * I.e. to read resources from "/tmp/cartridge/resources/com/cyrinor/..."
     * you have to add "com/cyrinor" to the CC path.
     *
     * @param path the resources path
     * @param configSetID the id of the configuration set
     */
    @Deprecated
    public void addViaAnnotationResource(String path, String configSetID);

    /**
     * Adds the model resources found on the given path to the component engine.
     *
     * This is the classpath-relative path to a resources folder of a Java package.
     * I.e. to read resources from "/tmp/cartridge/resources/com/cyrinor/..."
     * you have to add "com/cyrinor" to the CC path.
     *
     * @param path the resources path
     * @param configSetID the id of the configuration set
     */
    @Deprecated
    public void addXMLResource(String path, String configSetID);

    /**
     * Returns the Id of a component if the component service has knowledge of a component with the given name. If the
     * component is unknown to the component manager, an exception will be thrown.
     * 
     * @param componentName the name of the component is input as a parameter. This is the name that is defined by the
     * module descriptor file.
     * @return the unique ID related to this component.
     */
    @Deprecated
    public String getConfigSetID(String componentName);

    /**
     * This startup method initializes the component service if necessary. Because the componentMgr should be available
     * during runtime also an unnecessary initialization is suppressed.
     */
    @Deprecated
    public void onStartupHook();

    /**
     * On the shutdown of the manager a check is done, if em or component serviceServer is still available. If this is
     * the case, an information is logged.
     */
    public void onShutdownHook();

    /**
     * Activates the test mode. In the test mode component factories can modify their behavior. Implementers
     * of a {@link Component} can then flag a concrete instance to be not allowed within test mode scope.
     */
    @Deprecated
    public void activateTestMode();

    /**
     * Gets a component instance that is registered with your cartridge to be used in the application scope. Only an
     * instance for the same cartridge as the application is provided.
     * 
     * @param app the application, for which you want to get an instance of your component. Only an instance for the
     * cartridge that is part of the app will be provided.
     * @param name the name of the component. This name is defined in the cartridge definition file.
     * @return the component instance
     */
    @Deprecated
    public <T> T getAppComponentInstance(App app, String name);

    /**
     * Gets a component instance that is registered with your cartridge to be used in the global scope.
     * 
     * @return the component instance
     */
    public <T> T getGlobalComponentInstance(String name);

    /**
     * @return the component engine
     * @deprecated should not used anymore; only during transition phase of using services instead.
     */
    @Deprecated
    public ComponentEngine getEngine();
}
