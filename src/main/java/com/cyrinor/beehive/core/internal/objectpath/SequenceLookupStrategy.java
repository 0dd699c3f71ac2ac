package com.cyrinor.beehive.core.internal.objectpath;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Lookup strategy class with processes the path resolve by
 * a sequential loop in a given sequence of lookup methods.
 */
public class SequenceLookupStrategy extends LookupStrategy
{
    
    /**
     * Insertion order is application order. The i-th method handles the i-th path item.
     */
    private ArrayList methods = new ArrayList();
    
    /**
     * Add a lookup method instance to this loop
     * 
     * @param lookup
     */
    public void addLookupMethod(LookupMethod lookup)
    {
        this.methods.add(lookup);
    }

    /**
     * Remove a lookup method instance from this loop
     * 
     * @param lookup
     */
    public void removeLookupMethod(LookupMethod lookup) 
    {
        this.methods.remove(lookup);
    }
    
    /**
     * Create an iterator about the lookup method list.
     * 
     * @return iterator
     */
    public Iterator createLookupMethodIterator()
    {
        return this.methods.iterator();
    }

    /**
     * Implementation of interface dedicated in LookStrategy
     * class. This simple version lookups the methods of the internal
     * list iteratively and stops when a lookup returns null or
     * the context is finished.
     */
    @Override
    public LookupContext lookupObject(LookupContext context, ObjectPath pathStart, ObjectPath pathEnd)
    {
        if (pathStart == null)
        {
            return context;
        }
        ObjectPath currentPath = pathStart;
        
        // Each step applies the next method to the next path item. It stops on a null current
        // object, on a finished context, or when the next item is pathEnd, which is not handled
        // itself.
        for (int i = 0; i < this.methods.size(); i++)
        {
            LookupMethod method = (LookupMethod) this.methods.get(i);
            context = method.lookupObject(context, currentPath);
            if (context.getCurrent() == null || context.isFinished())
            {
                return context;
            }
            currentPath = currentPath.getNext();
            if (currentPath == pathEnd)
            {
                break;
            }
        }
        return context;
    }
}
