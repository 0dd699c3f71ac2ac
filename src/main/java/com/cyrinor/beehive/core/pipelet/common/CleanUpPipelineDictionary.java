package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Class to clean up pipeline dictionary based on standard objects. All
 * entries except the ones in a standard set of keys are removed.
 *
 */
public class CleanUpPipelineDictionary extends Pipelet
{
    static private HashSet standardKeys = new HashSet();

    static
    {
        standardKeys.add("CurrentSession");
        standardKeys.add("CurrentRequest");
        standardKeys.add("CurrentDomain");
        standardKeys.add("CurrentUser");
        standardKeys.add("CurrentPipelineName");
        standardKeys.add("CurrentStartNodeName");
    }

    public int execute(PipelineDictionary dict)
    {
        // Now clean up the pipelet dictionary
        Iterator i = dict.createKeyIterator();

        while (i.hasNext())
        {
            String key = (String) i.next();

            if (!standardKeys.contains(key))
            {
                dict.remove(key);
            }
        }

        return PIPELET_NEXT;
    }
}
