package com.cyrinor.beehive.core.internal.opexpression.lookup;

import com.cyrinor.beehive.foundation.util.ConHashMap;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Static caches keyed by Class are shared by all callers and are never evicted.
 */
public class FastReflectionHelper
{
    private static Map<Class<?>, Method[]> classMethodsCache = new ConHashMap<Class<?>, Method[]>();

    private static Map<Class<?>, Method> getMethodsCache = new ConHashMap<Class<?>, Method>();

    /**
     * Get the public methods of a type or a subtype. This method is cached via a global member
     * classMethodsCache.
     * 
     * @param cl
     *            the type the methods should be retrieved from
     * @return the array of reflected method instances
     */
    public static Method[] getMethods(Class<?> cl)
    {
        // Concurrent misses may each call getMethods, and the last put wins. Both results come
        // from the same class.
        Method[] methods = classMethodsCache.get(cl);

        if(methods == null)
        {
            methods = cl.getMethods();
            classMethodsCache.put(cl, methods);
        }
        return methods;
    }

    /**
     * Get the get method of type which looks like that "<code>public Object get(String key)</code>".
     * 
     * @param cl
     *            the type to resolve the method
     * @return the get method or <code>null</code> if no method could be detected
     */
    public static Method getGetByStringMethod(Class<?> cl)
    {
        // A class without a matching method is stored with null. containsKey is what separates
        // that cached miss from a class not yet seen.
        if(getMethodsCache.containsKey(cl))
        {
            return getMethodsCache.get(cl);
        }

        Method r = null;
        for(Method m : getMethods(cl))
        {

            if("get".equals(m.getName()))
            {
                Class<?>[] types = m.getParameterTypes();
                if(types.length == 1)
                {
                    Class<?> c0 = types[0];
                    // Any parameter type that accepts a String qualifies, such as String or
                    // Object. The first such get in getMethods order is used.
                    if(c0.isAssignableFrom(String.class))
                    {
                        r = m;
                        break;
                    }
                }
            }
        }

        getMethodsCache.put(cl, r);

        return r;
    }
}
