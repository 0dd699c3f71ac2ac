package com.cyrinor.beehive.core.internal.environment;

import com.cyrinor.beehive.core.capi.environment.LifecycleListenerException;

/**
 * ServerEnvironmentLifecycle is an interface that is implemented by instances
 * of type {@code ServerEnvironment}. With this interface the class
 * {@code ServerEnvironmentLifecycleListener} can notify the environment and
 * therefore the environment can influence the lifecycle of the server.
 */
public interface ServerEnvironmentLifecycle
{
    /**
     * Is called by the {@code ServerEnvironmentLifecycleListener} before any
     * server configuration and boot process is done. The method implement a
     * callback that is prompted by the listener. Callbacks hooks are used to
     * implement runtime environment specific functions at well defined points of
     * the server lifecycle. You should not try to use or access any not executed
     * server components at this point of time.
     *
     * @param initObject
     * @throws LifecycleListenerException
     */
    default void onInitHook(final Object initObject) throws LifecycleListenerException
    {
        // do nothing
    }

    /**
     * Is called by the {@code ServerEnvironmentLifecycleListener} after the
     * server configuration has been done and the cartridges have been
     * initialized. But it will be called before the final server
     * {@code init} method has been applied to all cartridges.
     * <p>
     * <p>
     * Callbacks hooks are used to implement runtime environment specific
     * functions at well defined points of the server lifecycle.
     * </p>
     *
     * @throws LifecycleListenerException
     */
    default void onStartupHook() throws LifecycleListenerException
    {
        // do nothing
    }

    /**
     * Is called by the {@code ServerEnvironmentLifecycleListener} after all
     * cartridges have been initialized. From this point of time the environment
     * can used the server services.
     * <p>
     * <p>
     * Callbacks hooks are used to implement runtime environment specific
     * functions at well defined points of the server lifecycle.
     * </p>
     *
     * @throws LifecycleListenerException
     */
    default void onReadyHook() throws LifecycleListenerException
    {
        // do nothing
    }

    /**
     * Is called by the {@code ServerEnvironmentLifecycleListener} on the
     * completion of the onReadyHook.
     * <p>
     * <p>
     * Callbacks hooks are used to implement runtime environment specific
     * functions at well defined points of the server lifecycle.
     * </p>
     */
    default void onPreloadCacheHook()
    {
        // do nothing
    }

    /**
     * Is called by the {@code ServerEnvironmentLifecycleListener} on the
     * completion of the onReadyHook.
     * <p>
     * <p>
     * Callbacks hooks are used to implement runtime environment specific
     * functions at well defined points of the server lifecycle.
     * </p>
     */
    default void onPreloadCacheHook(final String aType, final String[] theAffectedEntityBeans)
    {
        // do nothing
    }

    /**
     * Is called by the {@code ServerEnvironmentLifecycleListener} on the
     * completion of the onReadyHook.
     * <p>
     * <p>
     * Callbacks hooks are used to implement runtime environment specific
     * functions at well defined points of the server lifecycle.
     * </p>
     *
     * @param aType      set to null to flush entire cache
     * @param beanNames  set to null to flush a specific entity type
     */
    default void onFlushCacheHook(final String aType, final String[] beanNames)
    {
        // do nothing
    }

    /**
     * Is called by the {@code ServerEnvironmentLifecycleListener} in the
     * moment the listener has received the first shutdown request.
     * <p>
     * <p>
     * Callbacks hooks are used to implement runtime environment specific
     * functions at well defined points of the server lifecycle.
     * </p>
     */
    default void onPreShutdownHook()
    {
        // do nothing
    }

    /**
     * Is called by the {@code ServerEnvironmentLifecycleListener} in the
     * moment the listener has initiated the regular shutdown process. The
     * environment can discontinue the services on this hook point. From this
     * point of time no services will be available anymore.
     * <p>
     * <p>
     * Callbacks hooks are used to implement runtime environment specific
     * functions at well defined points of the server lifecycle.
     * </p>
     */
    default void onShutdownHook()
    {
        // do nothing
    }
}
