package com.cyrinor.beehive.runtime.internal;

/**
 * The class loader of the server: it finds the classes and resources of all cartridges. The cartridges are
 * on the class path of the server, so it delegates to the loader that loaded the server's classes.
 */
public class EnfinityClassLoader extends ClassLoader
{
    static
    {
        registerAsParallelCapable();
    }

    private static class SingletonHolder
    {
        private static final EnfinityClassLoader INSTANCE = new EnfinityClassLoader(EnfinityClassLoader.class.getClassLoader());
    }

    /**
     * @return the class loader of the server
     */
    public static EnfinityClassLoader getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    private EnfinityClassLoader(ClassLoader parent)
    {
        super(parent);
    }
}
