package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Vector;

/**
 * The CreateIndexedFormValuesIterator collects all form values whose key begins with a certain
 * prefix followed by an underscore and consecutive numbers. Collecting stops at the first
 * missing or empty form value.
 *
 * Example: Products_1, Products_2 etc. -> Values are stored in a vector and inserted
 * in the pipeline dictionary with the output parameter ID FormValues.
 *
 * Configuration entries:
 *     Prefix: The prefix of the dictionary entries to search for.
 *     IndexBegin: The index where to start searching. Default is '1'.
 */
public class CreateIndexedFormValuesIterator extends Pipelet
{
    public static final String  IO_FORMVALUES_NAME      = "FormValues";
    
    private String cfg_indexBegin;
    private String cfg_prefix;    
    private int index;

    /** 
     * Initializes the pipelet.
     * @exception PipelineInitializationException
     * @exception SystemException
     */
    public void init() throws PipelineInitializationException, SystemException
    {
        cfg_indexBegin = (String)getConfiguration().get("IndexBegin");
        cfg_prefix = (String)getConfiguration().get("Prefix");
        
        if ( (cfg_prefix == null) || (cfg_prefix.trim().length() == 0) )
        {
            throw new PipelineInitializationException( 
                    "Mandatory attribute 'Prefix' was not found in pipelet configuration.");
        }
        
        if (cfg_indexBegin != null)
        {
            // IndexBegin must parse as a decimal integer, otherwise init fails with a
            // NumberFormatException.
            Integer i = new Integer(cfg_indexBegin);
            index = i.intValue();
        }
        else
        {
            index = 1;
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
        Vector<String> v = new Vector<String>();
    
        // Scanning starts at the configured index and counts up by one. With Prefix "Products" and
        // IndexBegin 1 it reads Products_1, Products_2 and so on until it hits a gap.
        for(int i=index; ;i++)
        {
            String formValue = dict.getFormValue(cfg_prefix + "_" + i);
           
            // A missing or empty value ends collection, so indexes after a gap are never read. The
            // check runs on the untrimmed value, so a value of only spaces is kept and stored as
            // "".
            if ( (formValue == null) || (formValue.length()== 0) )
            {
                break;
            }
            v.add(formValue.trim());
        }
        // An empty vector still yields an iterator, so FormValues is set on every execution.
        dict.put(IO_FORMVALUES_NAME, v.iterator());        
        return(DO_CONTINUE);   
    }
}
