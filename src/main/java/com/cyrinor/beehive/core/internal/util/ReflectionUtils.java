package com.cyrinor.beehive.core.internal.util;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A helper class that provides some basic methods using reflection API.
 *
 */
public class ReflectionUtils {

    /**
     * Returns a map containing all public parameterless getters of the given
     * object, keyed by their name without the "get" prefix and mapped to their
     * values. Getters listed in the blackList are skipped.
     * 
     * @param obj the object to return the attributes from
     * @param blackList list of bean attributes to black out
     * @return a map of all available bean attributes
     */
    @SuppressWarnings("nls")
    public static Map<String, String> getAttributes(Object obj, Set<String> blackList) {

        // A TreeMap keeps the attributes sorted by name.
        Map<String, String> attributes = new TreeMap<>();

        if (blackList == null) {
            blackList = Collections.emptySet();
        }

        // getMethods includes inherited public methods, so getClass yields a "Class" entry unless
        // it is blacklisted.
        Method[] methods = obj.getClass().getMethods();

        for (int i = 0; i < methods.length; i++) {

            if (shouldInvoke(methods[i], blackList)) {

                try {
                    String methodName = methods[i].getName();
                    Object value = methods[i].invoke(obj);
                    // The key drops the "get" prefix, e.g. getName becomes "Name". A null return
                    // value is stored as a null entry.
                    attributes.put(methodName.substring("get".length()), (value != null) ? value.toString() : null);
                } catch (Exception ex) {
                    // A getter that throws is logged and left out of the map.
                    Logger.error(ReflectionUtils.class, "Could not invoke method {} on object {}.", ex);
                }
            }
        }

        return attributes;
    }

    private static boolean shouldInvoke(Method method, Set<String> blackList) {
        // The blacklist is matched against full method names such as "getName", not against the
        // attribute keys.
        return method.getName().startsWith("get") && method.getParameterCount() == 0 
            && !blackList.contains(method.getName());
    }
}
