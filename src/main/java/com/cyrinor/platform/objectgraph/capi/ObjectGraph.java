package com.cyrinor.platform.objectgraph.capi;

import java.lang.annotation.Annotation;

import javax.inject.Named;
import javax.inject.Provider;

/**
 * A graph of related java objects, identified by an ID. It hands out the objects it binds and injects the
 * members of objects created elsewhere.
 */
public abstract class ObjectGraph
{
    private final String id;

    protected ObjectGraph(String id)
    {
        this.id = id;
    }

    /**
     * @return the ID of this graph
     */
    public String getID()
    {
        return id;
    }

    /**
     * Returns the provider of the given type.
     *
     * @param clazz the type
     * @return its provider
     * @throws ObjectGraphException if the graph cannot provide the type
     */
    public abstract <T> Provider<T> getProvider(Class<T> clazz) throws ObjectGraphException;

    /**
     * Returns the provider of the given type bound with the given annotation.
     */
    public abstract <T> Provider<T> getProvider(Class<T> clazz, Annotation annotation) throws ObjectGraphException;

    /**
     * Returns the provider of the given type bound with the given annotation type.
     */
    public abstract <T> Provider<T> getProvider(Class<T> clazz, Class<? extends Annotation> annotation)
                    throws ObjectGraphException;

    /**
     * Injects the fields and methods of the given instance.
     *
     * @param instance the object to inject
     */
    public abstract <T> void injectMembers(T instance);

    /**
     * Returns the instance of the given type.
     *
     * @param clazz the type
     * @return the instance
     * @throws ObjectGraphException if the graph cannot create the instance
     */
    public <T> T getInstance(Class<T> clazz) throws ObjectGraphException
    {
        final Provider<T> provider = getProvider(clazz);

        try
        {
            return provider.get();
        }
        catch (ObjectGraphException ex)
        {
            throw ex;
        }
        catch (RuntimeException ex)
        {
            throw new ObjectGraphException("Cannot create instance of " + clazz.getName(), ex);
        }
    }

    /**
     * Returns the instance of the given type bound with the given annotation.
     */
    public <T> T getInstance(Class<T> clazz, Annotation annotation) throws ObjectGraphException
    {
        final Provider<T> provider = getProvider(clazz, annotation);

        try
        {
            return provider.get();
        }
        catch (ObjectGraphException ex)
        {
            throw ex;
        }
        catch (RuntimeException ex)
        {
            throw new ObjectGraphException("Cannot create instance of " + clazz.getName(), ex);
        }
    }

    /**
     * Creates a binding annotation for the given name.
     *
     * @param name the name
     * @return a {@link Named} annotation of that value
     */
    public static Named named(final String name)
    {
        return new NamedImpl(name);
    }

    /**
     * A {@link Named} annotation instance, equal to every other {@code Named} of the same value.
     */
    private static final class NamedImpl implements Named
    {
        private final String value;

        NamedImpl(final String value)
        {
            if (value == null)
            {
                throw new NullPointerException("name");
            }
            this.value = value;
        }

        @Override
        public String value()
        {
            return value;
        }

        @Override
        public Class<? extends Annotation> annotationType()
        {
            return Named.class;
        }

        @Override
        public int hashCode()
        {
            // as specified by java.lang.annotation.Annotation#hashCode()
            return (127 * "value".hashCode()) ^ value.hashCode();
        }

        @Override
        public boolean equals(final Object o)
        {
            return o instanceof Named && value.equals(((Named)o).value());
        }

        @Override
        public String toString()
        {
            return "@" + Named.class.getName() + "(value=" + value + ")";
        }
    }
}
