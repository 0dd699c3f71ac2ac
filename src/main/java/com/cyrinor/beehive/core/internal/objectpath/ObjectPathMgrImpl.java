/*
 * Central entry point that parses object path text into ObjectPath chains, caches each parse by
 * its exact string, and evaluates a chain by handing a fresh LookupContext to the given strategy
 * and returning whatever current object the strategy leaves. If a performance manager is available
 * from the object graph, string lookups are timed under the "OBJECTPATH" sensor. Parse errors are
 * logged and turn into a null result.
 */
package com.cyrinor.beehive.core.internal.objectpath;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The ObjectPathMgr provides access to objects using object path expressions.
 */
public class ObjectPathMgrImpl implements ObjectPathMgr
{
    /**
     * Keyed by the exact expression text. Only successful parses are stored, so a malformed path
     * is parsed again and logged again on each call.
     */
    private Map<String, ObjectPath> pathCache = Collections.synchronizedMap(new HashMap<String, ObjectPath>());

    private static ObjectPathMgr instance;

    /**
     * Resolved once, when the singleton is created; it is null when there is no object graph at
     * that point, and timing is then skipped for the life of the instance.
     */
    private PerformanceMgr performanceMgr = (null != NamingMgr.getObjectGraph()) ? NamingMgr.getObjectGraph().getInstance(PerformanceMgr.class) : null;

    /**
     * Creates a new instance.
     */
    private ObjectPathMgrImpl()
    {
    }

    /**
     * Returns the singleton <code>ObjectPathMgr</code> instance.
     *
     * @return - the <code>ObjectPathMgr</code> instance
     */
    public static synchronized ObjectPathMgr getInstance()
    {
        // Synchronized lazy creation, so concurrent first callers share one instance and one
        // cache.
        if (instance == null)
        {
            instance = new ObjectPathMgrImpl();
        }
        return instance;
    }

    @Override
    public Object lookupObject(Object root, LookupStrategy strategy,
                    String path)
    {
        ObjectPath opa = parseObjectPath(path);
        if (null != performanceMgr)
        {
            // try-with-resources closes the sensor even if the lookup throws, and the returned
            // value is the same as on the untimed path.
            try (final RuntimeSensor sensor =
                            performanceMgr.start("OBJECTPATH", path))
            {
                return (opa != null) ? lookupObject(root, strategy, opa) : null;
            }
        }
        return (opa != null) ? lookupObject(root, strategy, opa) : null;
    }

    @Override
    public Object lookupObject(Object root, LookupStrategy strategy,
                    ObjectPath path)
    {
        LookupContext context = new LookupContext(root, strategy);

        // A null end tells the strategy to walk the whole chain. The context is then discarded, so
        // finished and failed flags are not reported to the caller.
        context = strategy.lookupObject(context, path, null);

        return context.getCurrent();
    }

    @Override
    public ObjectPath parseObjectPath(String path)
    {
        try
        {
            ObjectPath opa = pathCache.get(path);
            // The get and put are separate calls, so two threads may both parse the same text;
            // both results are equivalent, and the later put stays in the cache.
            if (opa == null)
            {
                opa = new ObjectPath(path);
                pathCache.put(path, opa);
            }
            return opa;
        }
        catch (IllegalArgumentException ie)
        {
            // parser error while parsing the path
            Logger.error(this, "Error parsing object path: " + path, ie);
            return null;
        }
    }

}
