/*
 * Copies up to five configured key/value pairs into the pipeline dictionary. init reads the pairs
 * once into a table along with the static-values flag. execute then writes each key with either
 * its configured string or the dictionary value that string names.
 */
package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Puts a number of keys and values into the
 * pipeline dictionary.
 */
public class PutValuesIntoPipelineDictionary
    extends Pipelet
{
    /**
     * Only key.1 through key.5 are read, so a key.6 entry is ignored.
     */
    private final static int  MAX = 5;
    private Hashtable         parameters = new Hashtable();
    private boolean           useStaticValues = false;

    /**
     * Initialises the configuration parameters of the pipelet
     *
     * @exception PipelineInitializationException
     */
    @Override
    public void init()
        throws PipelineInitializationException
    {
        String key;
        String value;

        for (int i=1; i<=MAX; i++)
        {
        	// Numbers may be skipped: with only key.1 and key.3 set, both are still read.
        	key = (String)getConfiguration().get( "key."+i );

        	if (key != null)
        	{
        		value = (String)getConfiguration().get( "value."+i );

        		if (value == null)
        			throw new PipelineInitializationException( "Value for key '"+key+"' is missing." );

        		// If two numbers carry the same key, the higher number's value replaces the
        		// earlier one.
        		parameters.put( key, value );
        	}
        }
        // A missing flag, or any text other than "true" in any case, gives false, so reference
        // mode is the default.
        useStaticValues= new Boolean((String)getConfiguration().get( "UseStaticValues" )).booleanValue();
    }

    
    /**
     * Executes the pipelet logic
     *
     * @param   dictionary  the pipeline dictionary.
     * @exception SystemException
     * @return int
     */
    public int execute(PipelineDictionary dictionary)
        throws SystemException
    {
        String key;
        String reference;
        // Keys are written in the Hashtable's enumeration order, not in their configured number
        // order.
        Enumeration keys = parameters.keys();

        while ( keys.hasMoreElements() )
        {
        	key       = (String)keys.nextElement();
        	reference = (String)parameters.get(key);

    		// In reference mode, with key.1=Target and value.1=Source, Target gets whatever the
    		// dictionary currently returns for Source.
    		if (useStaticValues)
    		  dictionary.put( key, reference );
    		else
              dictionary.put( key, dictionary.get(reference) );
        }
    	return PIPELET_NEXT;
    }

}
