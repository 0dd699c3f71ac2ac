package com.cyrinor.beehive.core.internal.objectpath;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Extensible;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.Iterator;

/**
 * ExtensibleObjectLookup implements an ObjectPath-based lookup for extensible objects.
 */
public class ExtensibleObjectLookup extends LookupMethod
{
    /**
     * This define is used to set the mode of this method to get a single attribute value.
     */
    public static final int GET_SINGLE_ATTRIBUTE = 0;
    /**
     * This define is used to set the mode of this method to get a list of multiple attribute 
     * values.
     */
    public static final int GET_MULTIPLE_ATTRIBUTES = 1;

    /**
     * No check is made: a value other than the two constants makes every lookup yield null.
     */
    private int mode;

    /**
     * Default constructor using mode GET_SINGLE_ATTRIBUTE.
     */
    public ExtensibleObjectLookup()
    {
        this(GET_SINGLE_ATTRIBUTE);
    }
    
    /**
     * Constructor setting the submitted mode.
     */
    public ExtensibleObjectLookup(int mode)
    {
        setMode(mode);
    }

    /**
     * This method sets the mode for further lookup operations.
     * 
     * @param mode   either GET_SINGLE_ATTRIBUTE or GET_MULTIPLE_ATTRIBUTES
     */
    public void setMode(int mode)
    {
        this.mode = mode;
    }

    /**
     * Returns the mode of this method.
     * 
     * @return either GET_SINGLE_ATTRIBUTE or GET_MULTIPLE_ATTRIBUTES
     */
    public int getMode()
    {
        return mode;
    }

    /**
     * Executes the lookup for Extensible objects.
     */
    @Override
    public LookupContext lookupObject(LookupContext context, ObjectPath path)
    {
        if (path == null)
        {
            return context;
        }
        // Attributes take no arguments; any argument gives null.
        if (path.getArgumentCount() != 0)
        {
            context.setCurrent(null);
            return context;
        }

        Object current = context.getCurrent();
        Object result = null;

        try
        {
            if (mode == GET_SINGLE_ATTRIBUTE)
            {
                if (current instanceof Extensible)
                {
                    // The value is returned as stored and may be null.
                    result = ((Extensible)current).getAttribute(path.getName());
                }
            }
            else if (mode == GET_MULTIPLE_ATTRIBUTES)
            {
                if (current instanceof Extensible)
                {
                    Extensible ex = (Extensible)current;
                    // A missing attribute or an empty iterator leaves null, which lets a fallback
                    // strategy try its next method.
                    if (ex.containsAttribute(path.getName()))
                    {
                        // hasNext does not advance the iterator, so the caller receives it with
                        // all values still unread.
                        Iterator<Object> it = ex.getMultipleAttributes(path.getName());
                        if (it != null && it.hasNext())
                        {
                            // TODO Yes, sometimes this is not good to use
                            // the Iterator directly. A more
                            // flexible solution would be a series of ExtensibleCollection contexts
                            // that further extend this class' functionality.
                            result = it;
                        }
                    }
                }
            }
        }
        catch (SystemException rex)
        {
            // A SystemException is logged and turned into a null result instead of a failed
            // context. Other runtime exceptions propagate.
            Logger.error(this, "[core] Exception", rex);
        }

        context.setCurrent(result);
        return context;
    }
}
