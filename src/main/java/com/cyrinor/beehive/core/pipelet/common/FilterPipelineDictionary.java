/*
 * Strips the pipeline dictionary down to a kept set of keys, removing both entries and form
 * values. The kept keys are CurrentRequest, CurrentSession, CurrentDomain and CurrentUser, plus
 * any names in the optional FilterSet entry; that entry itself is removed unless it lists its own
 * key.
 */
package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FilterPipelineDictionary extends Pipelet 
{
   public static final String DN_FILTER_SET = "FilterSet";
   
    
    public int execute(PipelineDictionary dict)
    {
    	@SuppressWarnings("unchecked")
		Set<String> filterSet = (Set<String>)dict.get(DN_FILTER_SET);
		// The built-in names are kept even when no FilterSet is given.
		Set<String> internalFilterSet = new HashSet<String>();
		internalFilterSet.addAll(Arrays.asList(new String[] {"CurrentRequest",
				"CurrentSession", "CurrentDomain", "CurrentUser" }));
		if (filterSet != null)
		{
			internalFilterSet.addAll(filterSet);
		}

		Iterator<String> dictionaryKeys = dict.createKeyIterator();
		// Form values have their own key set and are removed through removeFormValues, separately
		// from the entries.
		Iterator<String> formKeys = dict.createFormKeyIterator();

		while (dictionaryKeys.hasNext())
		{
			String key = dictionaryKeys.next();
			if (!internalFilterSet.contains(key))
			{
				dict.remove(key);
			}
		}

		while (formKeys.hasNext())
		{
			String key = formKeys.next();
			if (!internalFilterSet.contains(key))
			{
				dict.removeFormValues(key);
			}
		}
        return PIPELET_NEXT;
    }
    
}
