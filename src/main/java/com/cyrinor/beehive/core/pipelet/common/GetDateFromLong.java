package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Date;

/**
 * The pipelet produces a date object from the given long or string object. 
 */
public class GetDateFromLong extends Pipelet {

    /**
     * long
     */
    public static final String DN_LONG_OBJECT = "LongObject";


    /**
     * string
     */
    public static final String DN_STRING_OBJECT = "StringObject";

    /**
     * date
     */
    public static final String DN_DATE_OBJECT = "DateObject";

    /**
     * Executes the pipelet.
     * The pipelet converts epoch time value (ms since 01.01.1970; UTC) to java.util.Date object.
     * The input parameter value can be specified as java.lang.Long or java.lang.String (epoch time value input) 
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {

        String stringObject = (String) dict.get(DN_STRING_OBJECT);
        Long longObject = (Long) dict.get(DN_LONG_OBJECT);
        
        // Exactly one of LongObject and StringObject must be set; none or both is a pipeline
        // error.
        if(longObject==null && stringObject==null){
            throw new PipeletExecutionException( "Neither Long nor string object was given to produce date object");
        }
        
        if(longObject!=null && stringObject!=null){
            throw new PipeletExecutionException( "Too many input values: Decide to produce date object from Long OR from string input");
        }
        
        Date date=null;
        if(longObject!=null){
           date = new Date(longObject);
        }else{ // stringObject!=null
           try{
               // The string must be a plain decimal count of milliseconds, for example "1500".
               // Text such as "1.5" or " 1500" fails and takes the error exit without setting
               // DateObject.
               long longValue = Long.parseLong(stringObject);
               date = new Date(longValue);
           }catch(NumberFormatException x){
               Logger.error(this, "Could not parse string to long: {}",stringObject);
               return 2;
           }
        }
       
        // The millisecond value is kept as is; no time zone is applied.
        dict.put(DN_DATE_OBJECT, date);
        return 1;
    }
}
