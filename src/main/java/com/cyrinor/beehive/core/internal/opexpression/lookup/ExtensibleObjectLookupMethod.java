/*
 * Routes attribute names to an ExtensibleObject, either as one attribute value or, in multiple
 * mode, as an iterator over the values stored under the name. The mode is fixed at construction. A
 * base that is not an ExtensibleObject gets a context with null current, letting a fallback
 * strategy try another method.
 */
package com.cyrinor.beehive.core.internal.opexpression.lookup;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

import java.util.Iterator;

/**
 * Interception of the default lookup on objects. A call like <code>object.name</code>
 *  on a <code>ExtensibleObject</code> will be routed to the 
 * <code>ExtensibleObject.getAttribute(name)</code> 
 */
public class ExtensibleObjectLookupMethod extends AbstractLookupMethod
{

    /**
     * 0: single attribute { GET_SINGLE_ATTRIBUTE }
     */
    public static final int GET_SINGLE_ATTRIBUTE = 0;

    /**
     * 1: collection { GET_MULTIPLE_ATTRIBUTES  }
     */
    public static final int GET_MULTIPLE_ATTRIBUTES = 1;

    /**
     * Holds GET_SINGLE_ATTRIBUTE or GET_MULTIPLE_ATTRIBUTES; any other value makes every lookup
     * return a null current.
     */
    private int fLookupMode;

    /**
     * Constructor for the lookup method 
     */
    public ExtensibleObjectLookupMethod()
    {
        // Defaults to single-attribute mode.
        this(0);
    }

    /**
     * Constructor for the lookup method 
     */
    public ExtensibleObjectLookupMethod(int aLookupMode)
    {
        this.fLookupMode = aLookupMode;
    }

    /**
     * Retrieves values from an ExtensibleObject
     *
     */
    @Override
    public LookupContext lookupObject(LookupContext currentBase, Object functionName)
    {
        Object baseObject = currentBase.getCurrent();
        if(baseObject == null || functionName == null)
        {
            return LookupContext.EMPTY_LOOKUP_CONTEXT;
        }

        LookupContext subContext = new LookupContext();
        Object result = null;

        if(fLookupMode == GET_SINGLE_ATTRIBUTE)
        {
            if(baseObject instanceof ExtensibleObject)
            {
                result = ((ExtensibleObject)baseObject).getAttribute(functionName.toString());
            }
        }
        else if((fLookupMode == GET_MULTIPLE_ATTRIBUTES) && (baseObject instanceof ExtensibleObject))
        {
            ExtensibleObject ex = (ExtensibleObject)baseObject;

            // The iterator is only returned when the attribute exists and yields at least one
            // element, so an empty attribute reads as null rather than as an empty iterator.
            if(ex.containsAttribute(functionName.toString()))
            {
                Iterator it = ex.getMultipleAttributes(functionName.toString());
                if(it != null && it.hasNext())
                {
                    result = it;
                }
            }
        }

        subContext.setCurrent(result);

        return subContext;
    }
}
