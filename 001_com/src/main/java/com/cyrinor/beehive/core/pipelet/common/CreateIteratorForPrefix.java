package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Iterator;

/**
 * The CreateIteratorForPrefix pipelet creates an iterator over all form keys
 * that start with a certain prefix.
 *
 * Configuration entries:
 *     Prefix: The prefix of the form keys without the trailing '_', which is appended
 *             automatically. To obtain all entries whose key begins with 'Product1_'
 *             use the prefix 'Product1'.
 */
public class CreateIteratorForPrefix extends Pipelet
{
    /**
     * Output dictionary name: PrefixIterator.
     */
    public  static final String IO_PREFIXITERATOR_NAME  = "PrefixIterator";
    
    private String   cfg_prefix;

    /** 
     * Initializes the pipelet.
     * @exception PipelineInitializationException
     * @exception SystemException
     */
    public void init() throws PipelineInitializationException, SystemException
    {
        cfg_prefix = (String)getConfiguration().get("Prefix");
        
        // A null or whitespace-only Prefix fails initialization, so execute can rely on a
        // configured prefix.
        if ( (cfg_prefix == null) || (cfg_prefix.trim().length() == 0) )
        {
            throw new PipelineInitializationException( 
                    "Mandatory attribute 'Prefix' was not found in pipelet configuration.");
        }
    }

    /** 
     * Executes the pipelet.
     * @param dict       PipelineDictionary
     * @return           DO_CONTINUE is returned as return code.
     * @exception PipeletExecutionException
     * @exception SystemException
     */
    public int execute( PipelineDictionary dict ) throws PipeletExecutionException, SystemException
    {  
         // The underscore is appended here, so the configured prefix must not contain it.
         // "Product1" matches keys starting with "Product1_" but not "Product10_".
         String           prefix    = cfg_prefix + "_";
         Iterator         result    = dict.createFormPrefixedKeyIterator(prefix);
      
        dict.put(IO_PREFIXITERATOR_NAME, result); 
        
        return(DO_CONTINUE);   
    }
}
