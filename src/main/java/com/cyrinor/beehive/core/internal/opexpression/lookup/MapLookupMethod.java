/*
 * Resolves a name as a key. Maps are read with the name's string form. Other objects are asked
 * through a public one-argument get method that accepts a String, found and cached per class by
 * FastReflectionHelper.
 */
package com.cyrinor.beehive.core.internal.opexpression.lookup;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Looks up an element in the map
 * 
 */
public class MapLookupMethod extends AbstractLookupMethod
{
    @Override
    public LookupContext lookupObject(LookupContext currentBase, Object functionName)
    {
        Object subObj = null;
        Object baseObject = currentBase.getCurrent();
        if(functionName == null || baseObject == null)
        {
            return LookupContext.EMPTY_LOOKUP_CONTEXT;
        }
        LookupContext subContext = new LookupContext();

        if(baseObject instanceof Map)
        {
            try
            {
                // A map whose get rejects a String key throws ClassCastException, which is logged
                // at debug level and leaves the result null.
                subObj = ((Map<?, ?>)baseObject).get(functionName.toString());
            }
            catch(ClassCastException ex)
            {
                Logger.debug(this, ex.getMessage(), ex);
            }
        }
        else
        // try to invoke get with a string
        {
            Method method = FastReflectionHelper.getGetByStringMethod(baseObject.getClass());

            try
            {
                if(method != null)
                {
                    // Any failure of the reflective call is logged as an error and leaves the
                    // result null, as happens when no such get method exists.
                    subObj = method.invoke(baseObject, functionName.toString());
                }
            }
            catch(Exception e)
            {
                Logger.error(this, e.getMessage(), e); // error because we could not
                                                       // access the class
            }
        }

        subContext.setCurrent(subObj);

        return subContext;
    }
}
