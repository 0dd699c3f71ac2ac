package com.cyrinor.beehive.core.internal.opexpression;

import com.cyrinor.beehive.core.internal.opexpression.function.DefaultOPFunctionMapping;
import com.cyrinor.beehive.core.internal.opexpression.function.OPFunctionMapper;
import com.cyrinor.beehive.core.internal.opexpression.interpreter.OPExpressionInterpreterConfiguration;
import com.cyrinor.beehive.core.internal.opexpression.interpreter.OPExpressionInterpreterImpl;
import com.cyrinor.beehive.core.internal.opexpression.lookup.CollectionLookupMethod;
import com.cyrinor.beehive.core.internal.opexpression.lookup.ConstructorLookupMethod;
import com.cyrinor.beehive.core.internal.opexpression.lookup.ContainsLookupMethod;
import com.cyrinor.beehive.core.internal.opexpression.lookup.ExtensibleObjectLookupMethod;
import com.cyrinor.beehive.core.internal.opexpression.lookup.FallbackLookupStrategy;
import com.cyrinor.beehive.core.internal.opexpression.lookup.MapLookupMethod;
import com.cyrinor.beehive.core.internal.opexpression.lookup.ObjectLookupMethod;
import com.cyrinor.beehive.core.internal.opexpression.lookup.PositionLookupStrategySet;
import com.cyrinor.beehive.core.internal.opexpression.lookup.ReflectionLookupMethod;

/**
 * The ExpressionInterpreterFactory is responsible for creating interpreter instances and interpreter configurations.
 * Parse caching interpreter instances are cached per thread and created on first use.
 * 
 */
public class ExpressionInterpreterFactory
{

    /**
     * Built once in the static initializer. Every configuration returned by this factory shares
     * this one instance.
     */
    private static PositionLookupStrategySet objectContainerStrategy;

    private static OPFunctionMapper defaultFunctionMapping = new DefaultOPFunctionMapping();

    /**
     * Each thread gets its own parse-caching interpreter, so a parse cache is never shared between
     * threads. It stays for the life of the thread.
     */
    private static ThreadLocal<OPExpressionInterpreter> cachedOPExpressionInterpreter = new ThreadLocal<OPExpressionInterpreter>();

    /**
     * Within each fallback strategy the methods are tried in the order they are added, so a getter
     * wins over "is", "has", map, collection and contains lookups. Reordering changes which value
     * a name resolves to.
     */
    static
    {
        // Head

        FallbackLookupStrategy head = new FallbackLookupStrategy(0);
        // The first path item is tried as a constructor before it is resolved as a standard object
        // of the container.
        head.addFallbackMethod(new ConstructorLookupMethod());
        head.addFallbackMethod(new ObjectLookupMethod(ObjectContainer.VALUEGETTER));

        // Body

        FallbackLookupStrategy body = new FallbackLookupStrategy(0);
        body.addFallbackMethod(new ReflectionLookupMethod("get", null, 1));
        body.addFallbackMethod(new ExtensibleObjectLookupMethod(0));
        body.addFallbackMethod(new ReflectionLookupMethod("is", null, 1));
        body.addFallbackMethod(new ReflectionLookupMethod("has", null, 1));
        body.addFallbackMethod(new MapLookupMethod());
        body.addFallbackMethod(new CollectionLookupMethod());
        body.addFallbackMethod(new ContainsLookupMethod());

        // Tail

        FallbackLookupStrategy tail = new FallbackLookupStrategy(0);
        tail.addFallbackMethod(new ReflectionLookupMethod("get", null, 1));
        tail.addFallbackMethod(new ExtensibleObjectLookupMethod(0));
        tail.addFallbackMethod(new ReflectionLookupMethod("is", null, 1));
        tail.addFallbackMethod(new ReflectionLookupMethod("has", null, 1));
        // Only the last item also tries a createXxxIterator method and the second
        // extensible-object lookup.
        tail.addFallbackMethod(new ReflectionLookupMethod("create", "Iterator", 1));
        tail.addFallbackMethod(new MapLookupMethod());
        tail.addFallbackMethod(new ExtensibleObjectLookupMethod(1));
        tail.addFallbackMethod(new CollectionLookupMethod());
        tail.addFallbackMethod(new ContainsLookupMethod());

        // Loop

        FallbackLookupStrategy loop = new FallbackLookupStrategy(0);
        // Loop iterator names are resolved through the container's iterator objects, not its
        // standard objects.
        loop.addFallbackMethod(new ObjectLookupMethod(ObjectContainer.LOOPITERATORGETTER));

        objectContainerStrategy = new PositionLookupStrategySet(head);
        objectContainerStrategy.setBodyStrategy(body);
        objectContainerStrategy.setTailStrategy(tail);
        objectContainerStrategy.setLoopIteratorStrategy(loop);
    }

    /**
     * Returns an OPExpressionInterpreter implementation.<br>
     * There are two different implementations for parse caching and non-parse caching.
     * 
     * @param useParseCache
     *            <code>true</code> returns an OPExpressionInterpreter supporting parse caching. The underlying parse
     *            cache is thread-specific. <code>false</code> returns an OPExpressionInterpreter without parse
     *            caching.
     * @return OPExpressionInterpreter two different implementations for parse caching and non-parse caching.
     */
    public static OPExpressionInterpreter getInterpreter(boolean useParseCache)
    {
        OPExpressionInterpreter result;

        if (useParseCache)
        {
            result = cachedOPExpressionInterpreter.get();
            if (result == null)
            {
                // Created lazily on the first request in a thread and never removed afterwards.
                result = new OPExpressionInterpreterImpl(true);
                cachedOPExpressionInterpreter.set(result);
            }
        }
        else
        {
            // Without parse caching, every call gets a fresh interpreter.
            result = new OPExpressionInterpreterImpl(false);
        }

        return result;
    }

    /**
     * Returns an OPExpressionInterpreter configuration.
     * 
     * @param dictionary
     *            ObjectContainer to be added to the interpreter configuration.
     * @return OPExpressionInterpreterConfiguration for the given container.
     */
    public static OPExpressionInterpreterConfiguration getInterpreterConfiguration(ObjectContainer dictionary)
    {
        // A new configuration is built per call, while the strategy and the function mapping are
        // shared.
        return new OPExpressionInterpreterConfiguration(dictionary, objectContainerStrategy, defaultFunctionMapping);
    }
}
