package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Random;

/**
 * This pipelet generates a random number between 0 (including) and parameter range (excluding) and makes it available
 * in the pipeline dictionary.
 * <p><b>Mapping of pipelet configuration parameters to pipeline dictionary keys:</b></p>
 * <table border="1">
 * <tr><td>Name</td><td>Type</td><td>Dictionary Access</td><td>Mandatoriness</td></tr>
 * <tr><td>Range</td><td>java.lang.String</td><td>configuration</td><td>mandatory</td></tr>
 * </table>
 * <p><b>Mapping of pipelet output parameters to pipeline dictionary keys:</b></p>
 * <table border="1">
 * <tr><td>Name</td><td>Type</td><td>Dictionary Access</td></tr>
 * <tr><td>RandomNumber</td><td>java.lang.Integer</td><td>setObject</td></tr>
 * </table>
 */
public class CreateRandomInteger extends Pipelet
{
    public static final String DN_RANDOM_NUMBER = "RandomNumber";

    // Static configuration data members
    /**
     * Configuration parameter Range
     */
    public static final String CN_RANGE = "Range";

    // Private data members
    private int cfg_range = 0;
    
    /**
     * This method creates a random number between 0 (including) and the configurable parameter range (excluding).
     * 
     * @param dict pipeline dictionary
     *
     * @return return code indicating if pipelet executed successfully
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Random random = new Random();
        // Random.nextInt requires a positive range and throws IllegalArgumentException otherwise.
        // Example: Range 5 yields 0 to 4.
        dict.put(DN_RANDOM_NUMBER, new Integer(random.nextInt(cfg_range)));
        
        return 1;
    }
    
    /**
     * This method reads pipelet configuration parameters during initialization.
     *
     * @throws PipelineInitializationException thrown when the configuration parameter 'Range' is missing or could not be parsed as integer
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        try 
        {
            String stringRepresentation = (String)getConfiguration().get(CN_RANGE);
            if ( stringRepresentation == null )
            {
                throw new PipelineInitializationException("Mandatory attribute 'Range' is invalid.");
            } 
            else
            {
                // Only the number format is checked here; the sign is not.
                cfg_range = Integer.valueOf(stringRepresentation);
            }
        }
        catch (NumberFormatException e)
        {
            // Parse failures are reported as an init failure carrying the parse message.
            throw new PipelineInitializationException(e.getMessage());
        }
    }
}
