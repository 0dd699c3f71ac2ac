/*
 * Swaps the current thread's context class loader for the loader that loaded a given object, and
 * puts the earlier loader back on close, so it fits a try-with-resources block around code that
 * needs that loader.
 */
package com.cyrinor.beehive.core.capi.mbean;

import com.cyrinor.beehive.core.capi.log.Logger;

public class ContextClassLoaderContext implements AutoCloseable
{
    private final Thread current;
    private final ClassLoader originalContextClassLoader;

    public ContextClassLoaderContext(Object parent)
    {
        this.current = Thread.currentThread();
        this.originalContextClassLoader = current.getContextClassLoader();

        try
        {
            // If this throws SecurityException, the change is only logged and the block runs with
            // the old loader.
            this.current.setContextClassLoader(parent.getClass().getClassLoader());
        }
        catch (SecurityException ex)
        {
            Logger.warn(this, "Cannot set the context classloader.", ex);
        }
    }

    @Override
    public void close()
    {
        try
        {
            this.current.setContextClassLoader(originalContextClassLoader);
        }
        catch (SecurityException ex)
        {
            Logger.warn(this, "Cannot set the context classloader.", ex);
        }
    }
}
