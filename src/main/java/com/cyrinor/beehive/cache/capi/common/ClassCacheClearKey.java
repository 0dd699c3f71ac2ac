package com.cyrinor.beehive.cache.capi.common;

/**
 * A {@link CacheClearKey} that stands for all objects of a class: the caches remove every entry of that
 * class.
 */
public class ClassCacheClearKey implements CacheClearKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The class whose objects changed.
     */
    private final Class<?> identifiedClass;

    /**
     * @param identifiedClass
     *            the class whose objects changed, not null
     */
    public ClassCacheClearKey(Class<?> identifiedClass)
    {
        if (identifiedClass == null)
        {
            throw new IllegalArgumentException("Class can not be null.");
        }
        this.identifiedClass = identifiedClass;
    }

    /**
     * @return the class whose objects changed
     */
    public Class<?> getIdentifiedClass()
    {
        return this.identifiedClass;
    }

    @Override
    public boolean equals(Object obj)
    {
        return (obj instanceof ClassCacheClearKey) && ((ClassCacheClearKey)obj).identifiedClass.equals(this.identifiedClass);
    }

    @Override
    public int hashCode()
    {
        return this.identifiedClass.hashCode();
    }

    @Override
    public String toString()
    {
        return "ClassCacheClearKey(" + this.identifiedClass.getName() + ")";
    }
}
