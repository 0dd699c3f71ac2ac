package com.cyrinor.beehive.core.pipelet.request;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This pipelet extracts Form parameter values and places them into a HashMap which will
 * be made available within the pipeline dictionary using the name &lsquo;<code>FormRecord</code>&rsquo;.
 * All form values starting with the string specified with pipelet parameter &lsquo;<code>RecordID</code>&rsquo;
 * or pipelet configuration attribute &lsquo;<code>DefaultRecordID</code>&rsquo;, followed by an underScore ("_"), are taken.
 *
 * <B>Pipelet Parameters:</B><BR/>
 * Optional input parameters:
 * <DL>
 * <DT><code>RecordID</code></DT>
 * </DL>
 *
 * Output parameters:
 * <DL>
 * <DT><code>FormRecord</code></DT>
 * </DL>
 *
 * <B>Example usage:</B><BR/>
 * Assuming current request contains Form values
 *
 * <PRE>
 *  Address_City=abc
 *  Address_Country=zxy
 * </PRE>
 *
 * Then the pipelet call
 *
 * <PRE>
 *      &lt;call name="GetFormRecord" pipelet="GetFormRecord@Core"&gt;
 *          &lt;param name="RecordID" value="Address"/&gt;
 *          ...
 * </PRE>
 *
 * results in a HashMap within the pipeline dictionary with:
 *
 * <PRE>
 *  HashMap[ "City"->"abc", "Country"->"zxy" ]
 * </PRE>
 *
 * @see Pipelet
 */
public class GetFormRecord extends Pipelet {

    /** The name of the 'RecordID' input parameter. */
    public final static String IO_PARAMETERID_NAME = "RecordID";

    /** The name of the 'FormRecord' output parameter. */
    public final static String IO_FORMRECORD_NAME = "FormRecord";

    private String cfg_parameterID;

    /**
     * This method is called by the pipeline manager when the first instance of the pipelet is created.
     *
     * @throws PipelineInitializationException
     */
    @Override
    public void init() throws PipelineInitializationException {
        cfg_parameterID = (String) getConfiguration().get("DefaultRecordID");
    }

    /**
     * Converts the known form values into a HashMap and puts the HashMap into the pipeline dictionary.
     *
     * @param dict Pipeline dictionary representing the context of the pipelet
     * @return This pipelet ALWAYS return 1.
     * @see PipelineDictionary
     */
    @Override
    public int execute(PipelineDictionary dict) throws SystemException, PipeletExecutionException {
        // A dictionary RecordID takes precedence over the configured DefaultRecordID. It is not
        // checked for blanks, so "" gives the prefix "_".
        String parameterID =  (String) dict.get(IO_PARAMETERID_NAME);
        if( parameterID == null )
            parameterID = cfg_parameterID;

        if( parameterID == null )
            throw new PipeletExecutionException( "Couldn't find form record ID for the pipelet." );

        HashMap   map = new HashMap();
        // For example, "Address" becomes "Address_", so "AddressLine" is not matched.
        String    fullPrefix = parameterID + '_';

        for( Iterator i = dict.createFormPrefixedKeyIterator( fullPrefix );
             i.hasNext(); /* empty */ )
        {
            // The iterator yields names without the prefix, e.g. "City", so the full name
            // "Address_City" is rebuilt to read the values.
            String key = (String) i.next();
            String[] values = dict.getFormValues( fullPrefix + key );
            // A single value is stored as a String and several values as a List, so consumers must
            // handle both types.
            Object contextValue = ( values.length == 1 ? values[0] : Arrays.asList ( values ) );
            if (contextValue != null)
	            map.put( key, contextValue );
        }

        // also put in all form values from pipeline dictionary

        Map  allFormValues = (Map) dict.get( "AllFormValues" );
        // AllFormValues is merged after the request values, so an entry with the same trimmed key
        // replaces the value taken from the request.
        if( allFormValues != null ) {
            for( Iterator i = allFormValues.keySet().iterator();
                 i.hasNext(); /* empty */ )
            {
                String key             = (String) i.next();
                if( key.startsWith( fullPrefix ) ) {
                    // "Address_City" becomes "City", the same key form as above.
                    String trimmedKey  = key.substring( fullPrefix.length() );
                    Object v           = allFormValues.get( key );

                    // Pipeline dictionary might contain single strings
                    // or string arrays. So need to check and handle both cases.

                    if (v instanceof String) {
                        map.put( trimmedKey, v );
                    } else {
                        // Any value that is not a String is cast to String[]; other types cause a
                        // ClassCastException.
                        String[] values = (String[]) v;
                        Object   contextValue = ( values.length == 1 ? values[0] : Arrays.asList ( values ) );
                        map.put( trimmedKey, contextValue );
                    }
                }
            }
        }
        dict.put( IO_FORMRECORD_NAME, map );
        // Returns the next node even when no fields matched; FormRecord is then an empty map.
        return PIPELET_NEXT;
    }
}
