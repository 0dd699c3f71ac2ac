package com.cyrinor.beehive.core.internal.opexpression;

import com.cyrinor.beehive.core.internal.opexpression.lookup.ObjectLookupMethod;

/**
 * The ObjectContainer interface must be implemented by all objects which have access to named objects. The implementor
 * is then responsible for the name's resolution.<br>
 * Instances implementing this interface are used as a contextObject in the OPExpressionInterpreter interpret method.
 * 
 */
public interface ObjectContainer
{

    /**
     * Used by the head strategy. A base object that is not an ObjectContainer yields null, so that
     * lookup fails instead of throwing a cast error.
     */
    static final ObjectLookupMethod.ValueGetter VALUEGETTER = new ObjectLookupMethod.ValueGetter()
    {
        @Override
        public Object getValue(Object baseObject, String key)
        {
            if (baseObject instanceof ObjectContainer)
            {
                return ((ObjectContainer) baseObject).getStandardObject(key);
            }
            return null;
        }
    };

    /**
     * Used by the loop iterator strategy. It delegates to getIteratorObject, not
     * getStandardObject, and also yields null for any other base object.
     */
    static final ObjectLookupMethod.ValueGetter LOOPITERATORGETTER = new ObjectLookupMethod.ValueGetter()
    {
        @Override
        public Object getValue(Object baseObject, String key)
        {
            if (baseObject instanceof ObjectContainer)
            {
                return ((ObjectContainer) baseObject).getIteratorObject(key);
            }
            return null;
        }
    };

    /**
     * Resolves a given name to an object. If the given name could not be resolved, <code>null</code> has to be returned.<br>
     * The name is usually part of an expression, so the resolved object - if it is an expression - needs no further
     * processing.
     * 
     * @param id
     *            the name to lookup
     * @return the resolved object
     */
    public Object getStandardObject(String id);

    /**
     * Resolves a given name to an iterator object. If the given name could not be resolved, <code>null</code> has to be
     * returned.<br>
     * The name is usually part of an expression, so the resolved object has to be replaced if it is an expression.
     * 
     * @param id
     *            the name to lookup
     * @return the resolved object
     */
    public Object getIteratorObject(String id);

}
