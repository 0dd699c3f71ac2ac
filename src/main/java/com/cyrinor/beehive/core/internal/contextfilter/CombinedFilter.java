package com.cyrinor.beehive.core.internal.contextfilter;

import com.cyrinor.beehive.core.capi.contextfilter.ContextFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * A combined set of filters wraps other {@link ContextFilter} instances and is itself a {@link ContextFilter} instances. It is
 * used to and-combine several filters into one.
 */
public class CombinedFilter implements ContextFilter
{
    /**
     * And-combination: with no filters the combined filter always holds.
     */
    private List<ContextFilter> filters;

    /**
     * Instantiates a new empty combined filter.
     */
    public CombinedFilter()
    {
        super();
        filters = new ArrayList<ContextFilter>(2);
    }

    /**
     * Instantiates a new combined filter containing the filters provided.
     * 
     * @param filters the filters to combine, <code>null</code> entries are skipped
     */
    public CombinedFilter(ContextFilter... filters)
    {
        super();
        // Null entries are skipped. A null array itself fails with NullPointerException at
        // filters.length.
        this.filters = new ArrayList<ContextFilter>(filters.length);
        for (ContextFilter filter : filters)
        {
            if (filter != null)
            {
                this.filters.add(filter);
            }
        }
    }

    /**
     * Non-Javadoc.
     * 
     * @see com.cyrinor.beehive.core.capi.contextfilter.ContextFilter#isValidContext()
     */
    public boolean isValidContext()
    {
        // Stops at the first failing filter, so later filters are not evaluated.
        for (ContextFilter filter : filters)
        {
            if (!filter.isValidContext())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds a context filter.
     * 
     * @param filter the filter to add.
     */
    public void addContextFilter(ContextFilter filter)
    {
        // Unlike the constructor, this adds the argument as given, null included.
        filters.add(filter);
    }

    /**
     * Build.
     * 
     * @param filters the filters
     * @return the only non-null filter, if there is exactly one, otherwise the combined filter
     */
    public static ContextFilter build(ContextFilter... filters)
    {
        CombinedFilter combinedFilter = new CombinedFilter(filters);
        // With exactly one non-null filter it is returned unwrapped. With none, an empty combined
        // filter is returned, and it always holds.
        if (combinedFilter.filters.size() == 1)
        {
            return combinedFilter.filters.get(0);
        }
        return combinedFilter;
    }
}
