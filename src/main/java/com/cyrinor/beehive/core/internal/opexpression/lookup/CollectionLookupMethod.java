/*
 * Resolves a fixed set of size and element names against maps, collections and object arrays,
 * returning each answer in a new LookupContext. Names are matched exactly and case-sensitively
 * through toString. A name that does not fit the base object's kind leaves the context's current
 * value null but not failed, so a FallbackLookupStrategy goes on to its next method.
 */
package com.cyrinor.beehive.core.internal.opexpression.lookup;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectionLookupMethod extends AbstractLookupMethod
{
    /**
     * Retrieves from collection and lookup results.
     * <ul>
     * <li>Size (returns the Int value)</li>
     * <li>First</li>
     * <li>Last</li>
     * </ul>
     *
     * For Map:
     * <ul>
     * <li>KeySet</li>
     * <li>EntrySet</li>
     * <li>Values</li>
     * </ul>
     *
     * For Collection:
     * <ul>
     * <li>Iterator</li>
     * </ul>
     *
     */
    @Override
    public LookupContext lookupObject(LookupContext currentBase, Object functionName)
    {
        Object baseObject = currentBase.getCurrent();
        // A null name or a null base yields the shared empty context instead of a new one.
        if(functionName == null || baseObject == null)
        {
            return LookupContext.EMPTY_LOOKUP_CONTEXT;
        }

        LookupContext subContext = new LookupContext();
        String name = functionName.toString();
        Object result = null;
        // Map is tested first, so an object that is both a Map and a Collection only answers the
        // map names.
        if(baseObject instanceof Map)
        {
            if("Values".equals(name))
            {
                result = ((Map<?, ?>)baseObject).values();
            }
            else if("KeySet".equals(name))
            {
                result = ((Map<?, ?>)baseObject).keySet();
            }
            else if("EntrySet".equals(name))
            {
                result = ((Map<?, ?>)baseObject).entrySet();
            }
            else if("Size".equals(name))
            {
                result = Integer.valueOf(((Map<?, ?>)baseObject).size());
            }
        }
        else if(baseObject instanceof Collection)
        {
            if("Iterator".equals(name))
            {
                result = ((Collection<?>)baseObject).iterator();
            }
            else if("Size".equals(name))
            {
                result = Integer.valueOf(((Collection<?>)baseObject).size());
            }
            else if(baseObject instanceof List)
            {
                if(!((List<?>)baseObject).isEmpty())
                {
                    if("First".equals(name))
                    {
                        result = ((List<?>)baseObject).get(0);
                    }
                    else if("Last".equals(name))
                    {
                        result = ((List<?>)baseObject).get(((List<?>)baseObject).size() - 1);
                    }
                }
            }
            else if("First".equals(name))
            {
                Iterator<?> itr = ((Collection<?>)baseObject).iterator();
                result = itr.hasNext() ? itr.next() : null;
            }
        }
        else if(baseObject instanceof Object[])
        {
            int l = ((Object[])baseObject).length;
            // For an array of length 3, Size gives 3, First gives element 0 and Last gives element
            // 2. With length 0, First and Last stay null.
            if("Size".equals(name))
            {
                result = Integer.valueOf(l);
            }
            else if("First".equals(name))
            {
                if(l > 0)
                {
                    result = ((Object[])baseObject)[0];
                }
            }
            else if("Last".equals(name) && l > 0)
            {
                result = ((Object[])baseObject)[l - 1];
            }
        }

        subContext.setCurrent(result);
        return subContext;
    }
}
