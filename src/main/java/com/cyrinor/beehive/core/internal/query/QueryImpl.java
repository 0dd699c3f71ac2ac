package com.cyrinor.beehive.core.internal.query;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.internal.query.definition.QueryDefinition;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * Query bound to a definition and a site. It holds typed parameter values and caches the last
 * count and objects result until a parameter changes.
 */
public class QueryImpl implements Query
{
    private final HashMap<String, Object> parameters = new HashMap<String, Object>();

    private final QueryDefinition definition;

    private final Domain site;

    /**
     * -1 means no count has been saved; clearCache resets to it whenever a parameter changes.
     */
    private int savedCountResult;
    private Iterator saveObjectsResult;

    /**
     * Optional injection: if no interceptor is bound, the field stays null and no value consumer
     * is created.
     */
    @Inject(optional = true)
    private QueryInterpreterInterceptor interpreterInterceptor;

    public QueryImpl(final QueryDefinition definition, final Domain site)
    {
        this.definition = definition;
        this.site       = site;
        // The cache is cleared before injection so savedCountResult starts at -1, not 0, which
        // getSavedObjectsResult would treat as an empty result.
        this.clearCache();

        NamingMgr.injectMembers(this);
    }

    @Override
    public void setParameter(final String name, final Object value)
    {
        // A name must be specified.
        if (name == null)
        {
            throw new IllegalArgumentException("Parameter 'name' must not be null.");
        }

        // Null value means to remove the parameter
        if (value == null)
        {
            // Removing a name that was never set leaves the cache intact.
            if (this.parameters.containsKey(name))
            {
                // Remove the parameter and clear any cached result, since the query will now be executed with
                // different parameters.
                this.clearCache();
                this.parameters.remove(name);
            }
        }
        else
        {
            // Check if the value is assignable to the parameter.
            final Class<?> declaredType = this.definition.getParameterType(name);

            // Only the parameters that are part of the query are processed;
            // the rest are simply ignored
            if (declaredType == null)
            {
                // Names the definition does not declare are dropped here, with no type check and
                // no cache change.
                return;
            }

            if (!declaredType.isAssignableFrom(value.getClass()))
            {
                throw new IllegalArgumentException("Actual type '" + value.getClass().getName()
                                + "' is not compatible to declared type '" + declaredType.getName()
                                + "' for parameter '" + name + "'.");
            }

            // Check if we have a value change.
            if (!value.equals(this.parameters.get(name)))
            {
                // The query will now be executed with different parameters.
                this.clearCache();
                // Reached only when equals reports a change; setting an equal value keeps both the
                // map and the cached result.
                this.parameters.put(name, value);
            }
        }
    }

    /**
     * @return ParameterHolder
     */
    public ParameterHolder getValidatedParameters()
    {
        // Check if all required parameters have been set.
        Iterator<String> i = this.getQueryDefinition().getRequiredParameters();
        // All required names are checked before any processing, so a missing one fails before any
        // expression is evaluated.
        while (i.hasNext())
        {
            String name = i.next();
            if (!this.parameters.containsKey(name))
            {
                throw new RuntimeException("Required parameter '" + name + "' has not been set.");
            }
        }

        // The holder gets its own copy of the parameters, so processed values put below never
        // reach this query's map.
        ParameterHolder parameterHolder = new ParameterHolder(this.parameters).valueConsumer(this.getDictionaryConsumer());

        // Process OP expressions
        i = this.getQueryDefinition().getParameters();
        while (i.hasNext())
        {
            String name = i.next();
            String processing = this.getQueryDefinition().getParameterProcessing(name);

            if (null != processing)
            {
                // Processed values go into the root holder in definition order, so a later
                // expression can read a value that an earlier one produced.
                parameterHolder.put(name, parameterHolder.getValue(processing));
            }
        }

        return parameterHolder;
    }

    public HashMap<String, Object> getParameters()
    {
        return parameters;
    }

    public QueryDefinition getQueryDefinition()
    {
        return definition;
    }

    public Domain getSite()
    {
        return this.site;
    }

    public int getSavedCountResult()
    {
        return this.savedCountResult;
    }

    public void saveCountResult(int count)
    {
        this.savedCountResult = count;
    }

    public void saveObjectsResult(Iterator rows)
    {
        this.saveObjectsResult = rows;
    }

    public Iterator getSavedObjectsResult()
    {
        // The count query returned no objects,
        // so we return an empty iterator
        if (this.savedCountResult==0)
        {
            // Only a count of exactly 0 yields an empty iterator. -1 falls through to the saved
            // iterator, which may be null.
            return Iterators.createEmptyIterator();
        }

        Iterator r = this.saveObjectsResult;
        // The saved iterator is handed out once. A second call returns null until a new result is
        // saved.
        this.saveObjectsResult = null;
        return r;
    }

    /**
     * @param name
     * @return Query
     */
    public QueryImpl loadQuery(String name)
    {
        QueryMgr mgr = (QueryMgr) NamingMgr.getInstance().lookupManager("QueryMgr");
        return (QueryImpl) mgr.loadQuery(this.getSite(), name);
    }

    /**
     * @param callExtensionPoint
     * @return List
     */
    public List<String> getQueryExtensions(String callExtensionPoint)
    {
        QueryMgr mgr = (QueryMgr) NamingMgr.getInstance().lookupManager("QueryMgr");
        return mgr.getQueryExtensions(callExtensionPoint, getQueryDefinition().getProcessorName());
    }

    private void clearCache()
    {
        this.savedCountResult = -1;
        this.saveObjectsResult = null;
    }

    @Override
    public String toString()
    {
        return this.definition.toString();
    }

    @Override
    public void setParameters(Map<String, Object> parameters, Set<String> excludedKeys)
    {
        // Neither the map nor excludedKeys may be null. Excluded keys are skipped and leave any
        // existing value in place.
        Iterator<String> i = parameters.keySet().iterator();

        while (i.hasNext())
        {
            String key = i.next();

            // check if a parameter should be excluded
            if (excludedKeys.contains(key))
            {
                continue;
            }

            // Each entry goes through setParameter, so a null value removes the parameter,
            // undeclared names are ignored and type checks apply.
            this.setParameter(key, parameters.get(key));
        }
    }

    /**
     * Sets the QUERY interpreter interceptor
     * @param interpreterInterceptor
     */
    public void setInterpreterInterceptor(QueryInterpreterInterceptor interpreterInterceptor)
    {
        this.interpreterInterceptor = interpreterInterceptor;
    }

    /**
     * Gets the QUERY interpreter interceptor.
     * @return the QUERY interpreter interceptor
     */
    public QueryInterpreterInterceptor getInterpreterInterceptor()
    {
        return this.interpreterInterceptor;
    }

    /**
     * Returns a {@code BiConsumer} delegating the property computation to an {@link QueryInterpreterInterceptor},
     * if defined for this query. Return {@code null} otherwise.
     * @return a {@code BiConsumer} to be get passed as {@code valueConsumer} to a {@link ParameterHolder}.
     */
    protected BiConsumer<String, Object> getDictionaryConsumer()
    {
        // Reports each parameter read as paramLookup with no statement and no iterator name.
        return (null != interpreterInterceptor) ? (key, value) -> interpreterInterceptor.paramLookup(this, null, key, null, value) : null;
    }
}
