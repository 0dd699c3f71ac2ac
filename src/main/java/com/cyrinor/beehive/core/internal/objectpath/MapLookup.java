/*
 * Resolves one path element as a key on the current object, using either Map.get or a reflective
 * string-keyed getter, and stores the result.
 */
package com.cyrinor.beehive.core.internal.objectpath;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.opexpression.lookup.FastReflectionHelper;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Looks up a map object
 *
 */
public class MapLookup extends LookupMethod
{
    public MapLookup()
    {
    }

    @Override
    public LookupContext lookupObject(LookupContext context, ObjectPath path)
    {
        if (path == null)
            return context;

        // An element with arguments, such as "name(x)", cannot be a key, so it resolves to null.
        if (path.getArgumentCount() > 0)
        {
            context.setCurrent(null);
            return context;
        }

        Object current = context.getCurrent();

        Object result = null;

        if (current instanceof Map)
        {
            try
            {
                // Maps that reject String keys may throw ClassCastException, which is logged at
                // debug level and gives null.
                result = ((Map)current).get((Object)(path.getName()));
            }
            catch (ClassCastException ex)
            {
                Logger.debug(this, ex.getMessage(), ex);
            }
        }
        else
        {
            // For objects that are not maps, the getter found by FastReflectionHelper is invoked
            // with the element name; if none is found, the result stays null.
            Method method = FastReflectionHelper.getGetByStringMethod(current.getClass());
            try
            {
                if (method != null)
                {
                    result = method.invoke(current, path.getName());
                }
            }
            catch (Exception e)
            {
                Logger.error(this, "[core] Exception", e);
            }
        }
        context.setCurrent(result);
        return context;
    }
}
