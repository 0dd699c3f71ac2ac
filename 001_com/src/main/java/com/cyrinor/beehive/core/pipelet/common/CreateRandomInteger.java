package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Random;

/**
 * Returns a random integer number in the interval [0..{Range}), the upper boundary excluded.
 * The upper boundary must be set in the pipelet configurator.
 * 
 */
public class CreateRandomInteger extends Pipelet
{
    public static final String DN_RANDOM_NUMBER = "RandomNumber";
    
    public static final String CN_RANGE = "Range";

    private int cfg_range = 0;
    
    /**
     * Create one random integer.
     * @param aDict            PipelineDictionary
     * @return                 int indicating the success of the operation.
     * @exception PipeletExecutionException 
     */
    public int execute( PipelineDictionary aDict) 
    	throws PipeletExecutionException
    {
       Random rand = new Random();
   	   // The result lies in 0 to Range-1, so Range 10 yields 0 through 9. Random.nextInt throws
   	   // IllegalArgumentException for a zero or negative bound.
   	   Integer rangeRandomNumber = new Integer(rand.nextInt(cfg_range));
   	   aDict.put(DN_RANDOM_NUMBER, rangeRandomNumber);
   	               
       return(DO_CONTINUE);   
    }

    /** 
     * Initializes the pipelet.
     * @exception PipelineInitializationException
     */
    public void init() throws PipelineInitializationException
    {
    	try
        {
	   		String stringRepresentation = (String) getConfiguration().get(CN_RANGE); 
	   		if (stringRepresentation == null)
	   		{
	   			throw new PipelineInitializationException("Mandatory attribute 'Range' is invalid.");
	   		}
            // Init only checks that Range parses as an integer. Its sign is checked by nextInt
            // when execute runs.
            this.cfg_range = Integer.valueOf(stringRepresentation).intValue();
        }
        catch (NumberFormatException nfe)
        {
            // A parse failure is rethrown as an initialization error carrying only the parse
            // message.
            throw new PipelineInitializationException(nfe.getMessage());
        }
    }
}
