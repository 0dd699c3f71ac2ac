package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.util.LRUSet;

/**
 * This pipelet creates a new LRU set which can be reused in a specific pipeline.
 * <p><b>Mapping of pipelet input parameters to pipeline dictionary keys:</b></p>
 * <table border="1">
 * <tr><td>Name</td><td>Type</td><td>Dictionary Access</td><td>Mandatoriness</td></tr>
 * <tr><td>LRUSize</td><td>java.lang.String</td><td>getRequired</td><td>mandatory</td></tr>
 * <tr><td>Name</td><td>java.lang.String</td><td>getRequired</td><td>mandatory</td></tr>
 * </table>
 */
public class CreateLRUSet extends Pipelet
{
    /**
     * Creates a new LRU set which can be reused in a specific pipeline.
     *
     * @param dict pipeline dictionary which contains the LRUsize and the name for the new LRU set
     *
     * @return return code indicating if pipelet executed successfully
     */
    @SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // mandatory Input pipeline dictionary keys
        String lruSizeStr = (String) dict.getRequired("LRUSize");
        // A non-numeric LRUSize throws NumberFormatException.
        Integer lruSize = Integer.valueOf(lruSizeStr);
        // The value of Name becomes the dictionary key, so any existing entry under that key is
        // replaced.
        String name = (String) dict.getRequired("Name");

        // the set to create
        LRUSet set = new LRUSet(lruSize);

        // put it into the dictionary.
        dict.put(name, set);
        
        return 1;
    }
}
