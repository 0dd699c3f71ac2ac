package com.cyrinor.beehive.orm.capi.common;

/**
 * Fine control for caching in the ORM module.
 */
public class CacheMode
{
    /**
     * The new item should be cached.
     */
    public static final CacheMode CACHING = new CacheMode("caching");
    /**
     * The new item should not be cached at all.
     */
    public static final CacheMode NO_CACHING = new CacheMode("no caching");

    private String name;

    /**
     * The private constructor keeps CACHING and NO_CACHING the only instances, so comparing with
     * == is enough.
     */
    private CacheMode(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
