package com.cyrinor.beehive.orm.capi.common;

/**
 * Provides constants to control during search operation where to
 * look for data (cache, database, ...).
 */
public class FindMode
{
    /**
     * Search is done in the cache only, no search in database is done at all.
     */
    public static final FindMode CACHE = new FindMode("cache");
    /**
     * First search is done in the cache, finally data is requested from the database.
     */
    public static final FindMode CACHE_THEN_DATABASE = new FindMode("cache then database");

    private String name;

    /**
     * The private constructor keeps CACHE and CACHE_THEN_DATABASE the only instances, so identity
     * comparison works. The name is only used by toString.
     */
    private FindMode(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
