/*
 * Copies the dictionary object named by the required Name setting to a fixed calculation-target
 * key. init fixes the mode: a Type of "Iterator" selects the key CalculationTargets, and any other
 * or missing Type selects CalculationTarget. execute clears both keys before storing, so at most
 * one of them holds a target afterwards. It takes the error exit when the named entry is absent.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.calculation;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Hashtable;

@Deprecated
public class SetupCalculationTarget extends Pipelet
{
    /**
     * Single mode is the default; init overwrites this field on every initialization.
     */
    private String type = CONFIG_SINGLE;
    private String name = null;

    private static final String KEY_TYPE = "Type";
    private static final String CONFIG_SINGLE = "Single";
    private static final String CONFIG_ITERATOR = "Iterator";
    private static final String KEY_NAME = "Name";

    /**
     * Initializes the pipeline for reading all initialization values.
     *
     * @throws PipelineInitializationException
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        Hashtable config = getConfiguration();

        String string = (String)config.get(KEY_TYPE);

        if( CONFIG_ITERATOR.equals(string) )
        {
            type = CONFIG_ITERATOR;
        }
        else
        {
            type = CONFIG_SINGLE;
        }

        // The name is trimmed, so a whitespace-only Name is rejected just like a missing one.
        name = config.get(KEY_NAME) == null ? "" : ((String)config.get(KEY_NAME)).trim();

        if( name.length() == 0 )
        {
            throw new PipelineInitializationException(
                            "Pipelet SetupCalculationTarget: a 'Name' configuration MUST be set");
        }
    }


    protected String getDictionaryName()
    {
        // Only the exact, case-sensitive value "Iterator" switches to the plural key.
        if( CONFIG_ITERATOR.equals(type) )
        {
            return "CalculationTargets";
        }
        return "CalculationTarget";
    }


    /**
     * @param dict PipelineDictionary
     * @return int: returns next, or error if no target was found
     * @exception SystemException if something goes wrong
     */
    public int execute( PipelineDictionary dict ) throws SystemException
    {
        Object target = null;
        if( name != null )
        {
            target = dict.get(name);
        }

        // On the error exit the dictionary is left unchanged, including any target an earlier step
        // stored.
        if( target == null )
        {
            // log this message in "bts" channel with debug level
            Logger.log(LogScope.DEBUG, "bts", this, "bts.NoTarget");
            return PIPELET_ERROR;
        }

        // remove any other existing target
        dict.remove("CalculationTargets");
        // Both keys are cleared, not only the one about to be written, so a target stored earlier
        // in the other mode cannot remain beside the new one.
        dict.remove("CalculationTarget");

        // store it
        dict.put(getDictionaryName(), target);
        return PIPELET_NEXT;
    }
}
