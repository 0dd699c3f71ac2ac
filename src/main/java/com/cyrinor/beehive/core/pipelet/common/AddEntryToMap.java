package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.HashMap;
import java.util.Map;

/** 
 *  The AddEntryToMap pipelet adds a single entry to a map object. 
 *
 */
public class AddEntryToMap 
    extends Pipelet 
{

    /** 
     *  The AddEntryToMap pipelet generates a map object stored 
     *  at the path 'OutMap' in the current pipeline dictionary. 
     */
    public static final String IO_INMAP_NAME     = "InMap";
    public static final String IO_KEY_NAME       = "Key";
    public static final String IO_VALUE_NAME     = "Value";
    public static final String IO_OUTMAP_NAME    = "OutMap";
    public static final String IO_KEYS_NAME	 = "Keys";
    
    
    /** 
     *  Creates a new instance of AddEntryToMap pipelet.
     */
    public AddEntryToMap() 
    {
        super();
    }
    
    
    /** 
     *  Initializes the pipelet by reading in configuration parameters
     *  and doing some basic preparation
     */
    public void init() 
        throws PipelineInitializationException, SystemException
    {
    }
    
    
    /** 
     *  Executes the pipelet. 
     *
     *  @param  pdict  Pipeline dictionary to execute the pipelet on.
     *  @return  Int representing the return port. 
     *      <BLOCKQUOTE><TABLE>
     *      <TR><TD><CODE>PIPELET_NEXT</CODE></TD>   <TD>operation successful</TD></TR>
     *      </TABLE></BLOCKQUOTE>
     */
    public int execute ( PipelineDictionary pdict )
        throws PipeletExecutionException, SystemException
    {
    	// Value and Key are both mandatory. Either one missing throws before InMap is touched, so
    	// a given map stays unchanged.
    	Object inputValue = pdict.get(IO_VALUE_NAME);
    	
    	if ( null == inputValue )
    	{
            throw new PipeletExecutionException("Mandatory "
                                             + "input parameter '" + IO_VALUE_NAME + "' not "
                                             + "available in pipeline dictionary.");
    	}
    	
    	Object key = pdict.get(IO_KEY_NAME);
    	
    	if ( null == key )
    	{
            throw new PipeletExecutionException("Mandatory "
                    + "input parameter '" + IO_KEY_NAME + "' not "
                    + "available in pipeline dictionary.");
    	}

    	
    	// A given InMap is changed in place, so anyone holding it also sees the new entry. It is
    	// stored again as OutMap. Without InMap, a new HashMap is created.
    	Map inMap = (Map) pdict.get(IO_INMAP_NAME);
        
        inMap = ( null == inMap ? new HashMap(10) : inMap );
        
        // An existing value under an equal key is replaced. The Keys iterator is created only
        // after this put, so it includes the new key.
        inMap.put(key, inputValue);
        
        // Store output object in pipeline dictionary under the key 'OutMap'.
        pdict.put(IO_OUTMAP_NAME,inMap);
        
        // store a reference to the keys in the OutMap as well
        pdict.put(IO_KEYS_NAME, inMap.keySet().iterator());

        return PIPELET_NEXT;
    }     
}
