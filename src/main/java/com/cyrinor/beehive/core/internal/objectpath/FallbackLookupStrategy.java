package com.cyrinor.beehive.core.internal.objectpath;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.util.ConHashMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * FallbackLookupStrategy implements a fallback stateful strategy for context lookups and performs
 * the lookup using injected {@link LookupMethod} objects. The first non-null result from the injected
 * {@link LookupMethod}s, or the method's result, is used as the new context, if available.
 * 
 *
 * @see ObjectPathMgr
 * @see LookupMethod
 */
public class FallbackLookupStrategy extends LookupStrategy
{

    /**
     * this defines that the lookup strategy will use the internal cache
     */
    public static final int USE_FALLBACK_CACHE = 0;
    /**
     * this defines that the lookup strategy will not use the internal cache
     */
    public static final int DONT_USE_FALLBACK_CACHE = 1;

    /**
     * Lookup methods.
     */
    private List<LookupMethod> fallbacks;

    /**
     * cachedLookups is created only when caching is first enabled and is kept if caching is
     * switched off later.
     */
    private boolean useMethodCache = false;
    private Map<Class<?>, Map<String, LookupMethod>> cachedLookups;

    /**
     * This is the public constructor.
     */
    public FallbackLookupStrategy(int mode)
    {
        this.setMode(mode);
        fallbacks = new ArrayList<>();
    }

    /**
     * this setter method sets the mode for the object path lookup strategy
     * 
     * @param mode
     */
    public void setMode(int mode)
    {
        // Any mode other than USE_FALLBACK_CACHE disables caching.
        this.useMethodCache = (mode == USE_FALLBACK_CACHE);
        
        // lazy initialization of the cached lookups
        if (this.useMethodCache && this.cachedLookups == null)
        {
            cachedLookups = new ConHashMap<>();
        }
    }

    /**
     * this getter method returns the mode of this lookup strategy.
     * 
     * @return mode
     */
    public int getMode()
    {
        return (this.useMethodCache) ? USE_FALLBACK_CACHE : DONT_USE_FALLBACK_CACHE;
    }

    /**
     * Adds a {@link LookupMethod} instance to this strategy.
     * 
     * @param method the {@link LookupMethod} instance to be used in further lookups.
     */
    public void addFallbackMethod(LookupMethod method)
    {
        if (method != null)
        {
            // Methods are tried in insertion order. The list is a plain ArrayList, so it must not
            // be changed while a lookup iterates it.
            fallbacks.add(method);
        }
        else
        {
            Logger.error(this, "Could not add an 'null' instance to lookup strategy.",
                            new IllegalArgumentException());
        }
    }

    /**
     * Removes a {@link LookupMethod} instance from this strategy.
     * 
     * @param method the {@link LookupMethod} instance to remove.
     */
    public void removeFallbackMethod(LookupMethod method)
    {
        fallbacks.remove(method);
    }

    /**
     * This method creates an iterator of all methods in the current list.
     * 
     * @return an iterator of all methods
     */
    public Iterator<LookupMethod> createFallbackMethodIterator()
    {
        return fallbacks.iterator();
    }

    /**
     * Executes a lookup with the {@link ObjectPath} chain submitted as
     * <code>pathStart</code>. If the context returned by a {@link LookupMethod}
     * has been marked to be finished, the lookup will stop and the result is
     * returned. If the lookup didn't fail, but there is no result in the context
     * returned by the method, the next method is tried if available. If no method
     * returns a result, no result will be put into the context.
     * 
     * @see LookupStrategy#lookupObject(LookupContext, ObjectPath, ObjectPath)
     */
    @Override
    public LookupContext lookupObject(LookupContext context, ObjectPath pathStart, ObjectPath pathEnd)
    {
        if (pathStart == null)
        {
            return context;
        }

        ObjectPath currentPath = pathStart;

        // Steps up to but not including pathEnd are resolved, each from the previous result.
        while (currentPath != pathEnd)
        {
            Object current = context.getCurrent();
            Map<String, LookupMethod> typeCache = null;
            Object result = null;
            List<LookupMethod> lookups = fallbacks;
            boolean cachedLookupFound = false;
            // Only argument-free steps are cached, keyed by the class of the current object and
            // the step name, because results of steps with arguments may differ per argument.
            boolean cachingAllowed = this.useMethodCache
                            && (currentPath.getArgumentCount() == 0);

            if (cachingAllowed)
            {
                typeCache = cachedLookups.get(current.getClass());
                if (typeCache != null)
                {
                    LookupMethod lookup = typeCache.get(currentPath.getName());
                    if (lookup != null)
                    {
                        // On a cache hit only the remembered method is tried. If it yields null,
                        // no other method is tried and the lookup ends with null.
                        lookups = new ArrayList<>(1);
                        lookups.add(lookup);
                        cachedLookupFound = true;
                    }
                }
                else
                {
                    typeCache = new ConHashMap<>();
                    cachedLookups.put(current.getClass(), typeCache);
                }
            }

            int sizeBefore = lookups.size();
            try
            {
                for (LookupMethod lookup : lookups)
                {
                    // Each method starts from the same current object with no method set, so one
                    // method's attempt cannot affect the next.
                    context.setCurrent(current);
                    context.setMethod(null);
                    context = lookup.lookupObject(context, currentPath);
                    // A failed context ends the whole lookup at once; the remaining methods are
                    // not tried.
                    if (context.hasFailed())
                        return context;

                    result = context.getCurrent();
                    if (result != null)
                    {
                        if (cachingAllowed && !cachedLookupFound)
                        {
                            if (context.getMethod() != null)
                            {
                                // When the method reported the reflected Method it used, a
                                // StaticReflectionLookup wrapping it is cached so later hits skip
                                // the search. Otherwise the lookup method itself is cached.
                                lookup = new StaticReflectionLookup(context.getMethod(), lookup);
                            }
                            typeCache.put(currentPath.getName(), lookup);
                        }

                        // A finished context ends the whole chain, not just this step.
                        if (context.isFinished())
                        {
                            currentPath = pathEnd;
                        }
                        else
                        {
                            currentPath = currentPath.getNext();
                        }

                        break;
                    }
                }
            }
            catch (Exception ce) // NOSONAR
            {
                // A changed size only shows that the list was modified during iteration. The
                // exception is rethrown in either case.
                int sizeAfter = lookups.size();
                if (sizeAfter != sizeBefore)
                {
                    Logger.error(this, "Lookup list ('{}') modified while process: {} != {}",
                                    (lookups == fallbacks) ? "fallbacks" : "local", sizeBefore, sizeAfter);
                }
                throw ce;
            }

            // No method gave a result, so the chain stops with null as the current object.
            if (result == null)
            {
                return context;
            }
        }

        return context;
    }

}
