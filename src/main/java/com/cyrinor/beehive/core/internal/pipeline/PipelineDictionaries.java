package com.cyrinor.beehive.core.internal.pipeline;

import com.google.common.base.Preconditions;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * These helpers are static and cast their dictionaries to PipelineDictionaryImpl. Any other
 * implementation fails with a ClassCastException.
 */
public class PipelineDictionaries
{

    private PipelineDictionaries()
    {
    	// Prevent instantiation
    }

    static boolean containsKey(PipelineDictionary pd, String key)
    {
        Preconditions.checkNotNull(pd);

        String alias = pd.getAliasKey(key);

        // A quoted alias counts as a literal and is always reported as present. A single
        // double-quote character also passes this check.
        if (alias.startsWith("\"") && alias.endsWith("\""))
        {
            return true;
        }

        // For an alias such as "Basket:LineItems", only the root "Basket" is looked up.
        int i = alias.indexOf(':');

        if (i >= 0)
        {
            String rootObject = alias.substring(0, i);

            return pd.containsKey(rootObject, false);
        }

        return pd.containsKey(alias, false);
    }

    static void copyDictEntry(String key, PipelineDictionary from, PipelineDictionary to)
    {
        Preconditions.checkNotNull(from);
        Preconditions.checkNotNull(to);

        // first check form values
        String[] formValues = ((PipelineDictionaryImpl)from).getFormValues(key, false);

        // Form values and a dictionary entry are copied independently, so both may be copied.
        if (formValues != null)
        {
            to.setFormValues(key, formValues);
        }

        // then check for dictionary entries
        if (((PipelineDictionaryImpl)from).containsKeyInPipelineDictionary(key))
        {
            // a dictionary entry exists, it could be the requested, or a superior object (if the 
            // requested entry is a sub attribute). get the requested Entry.
            Object dictValue = ((PipelineDictionaryImpl)from).get(key, false);
            to.put(key, dictValue);
        }
    }

    static void copyLiteralValues(String key, PipelineDictionary from, PipelineDictionary to)
    {
        Preconditions.checkNotNull(from);
        Preconditions.checkNotNull(to);

        // The value is copied only when the key is found in neither dictionary.
        if (!((PipelineDictionaryImpl)from).containsKeyInParameterDictionary(key) &&
                !((PipelineDictionaryImpl)from).containsKeyInPipelineDictionary(key))
        {
            // key contains literal values, so add it to the to-dictionary 
            to.put(key, from.get(key));
        }
    }
}
