package com.cyrinor.beehive.core.internal.opexpression.lookup;

/**
 * Generic lookup method that uses a ValueGetter to return results. This lookup method is always successful unless the
 * functionName or the current value of currentBase is null.
 * 
 */
public class ObjectLookupMethod extends AbstractLookupMethod
{
    /**
     * The getter's result, null included, becomes current.
     */
    private ValueGetter valueGetter;

    public ObjectLookupMethod(ValueGetter vg)
    {
        valueGetter = vg;
    }

    @Override
    public LookupContext lookupObject(LookupContext currentBase, Object attName)
    {
        Object baseObject = currentBase.getCurrent();
        if(attName == null || baseObject == null)
        {
            return LookupContext.EMPTY_LOOKUP_CONTEXT;
        }
        LookupContext subContext = new LookupContext();
        // The name is always passed to the getter in its toString form.
        subContext.setCurrent(valueGetter.getValue(baseObject, attName.toString()));
        return subContext;
    }

    public interface ValueGetter
    {
        Object getValue(Object baseObject, String key);
    }
}
