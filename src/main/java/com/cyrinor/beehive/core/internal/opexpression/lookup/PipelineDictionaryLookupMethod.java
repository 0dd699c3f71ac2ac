/*
 * Reads a named entry from a pipeline dictionary, cast to its implementation class. The
 * dictionary's bindings and null bindings are cleared for the duration of the get, so the read
 * runs with both binding sets switched off.
 */
package com.cyrinor.beehive.core.internal.opexpression.lookup;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

import java.util.Map;
import java.util.Set;

/**
 * That lookup method provides the pipeline dictionary interface for the Ismlexpression
 * lookup mechanism.
 */
public class PipelineDictionaryLookupMethod extends AbstractLookupMethod
{
    /**
     * Retrieves from dictionary and lookup results.
     * 
     */
    @Override
    public LookupContext lookupObject(LookupContext currentBase, Object functionName)
    {
        Object baseObject = currentBase.getCurrent();
        if(functionName == null || baseObject == null)
        {
            return LookupContext.EMPTY_LOOKUP_CONTEXT;
        }

        LookupContext subContext = new LookupContext();
        Object result = null;
        String name = functionName.toString();

        // Bases that are not pipeline dictionaries leave current null.
        if(baseObject instanceof PipelineDictionary)
        {
            PipelineDictionaryImpl dict = (PipelineDictionaryImpl)baseObject;
            Map<String, String> oldBindings = dict.getBindings();
            Set<String> oldNullBindings = dict.getNullBindings();

            // The finally block puts the previous binding sets back even if get throws, so the
            // dictionary ends in the state it had before the lookup.
            try
            {
                dict.setBindings(null);
                dict.setNullBindings(null);
                result = dict.get(name);
            }
            finally
            {
                dict.setBindings(oldBindings);
                dict.setNullBindings(oldNullBindings);
            }
        }

        subContext.setCurrent(result);
        return subContext;
    }
}
