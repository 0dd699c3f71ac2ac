package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Set;

/**
 * Adds an object to a set or removes it depending on a configuration parameter.
 * The method operates on a set, which should be modified.
 * <BR>
 * Entry/Parameter name  Type   Required Description <BR>
 * Item          Object  input   yes      An object to be added or removed. <BR>
 * Set           Set     input   yes      Input Set, in <i>Add</i> operation
 *                                        a new object will added to the set.
 *                                        In <i>Remove</i> mode the object will
 *                                        be removed from the set. <BR>
 * <BR>
 * Configuration name  Default   Description <BR>
 * Operation                     Determines, if an object is added or removed.
 *                               Legal values are <i>Add</i> and <i>Remove</i>. <BR>
 */

public class UpdateSet extends Pipelet
{

    /**
     * Input dictionary parameter name with the object to be added or removed
     */
    public static final String DN_ITEM = "Item";

    /**
     * Dictionary parameter name for a Set. The pipelet operates on this parameter.
     * If a set is not provided at the dictionary, a PipeletExecutionException will be thrown.
     */
    public static final String DN_SET = "Set";

    /**
     * Configuration parameter name for the <i>Operation</i>. If it is not provided, an exception will be thrown during pipelet initialization.
     */
    public static final String CN_OPERATION = "Operation";

    /**
     * Configured operation to be executed on the set. Legal values are <i>Add</i> and <i>Remove</i>
     */
    private String cfg_operation;

    /**
     * Executes the pipelet, i.e. adds or removes an object to/from a set.
     *
     * @param dict The call by reference argument for this pipelet call is
     * the pipeline dictionary. It's used to provide data to this pipelet
     * and will receive data to be used within the pipeline back. Thus
     * using the pipeline dictionary some values can be provided while
     * some others will be provided within this method.
     *
     * @return <i>PIPELET_NEXT</i>
     *
     * @throws PipeletExecutionException   Current operation cannot be
     * completed. The recovery depends on the Pipeline configuration.
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        // The set is changed in place and no output entry is written. Callers see the change
        // through their own reference.
        Set set = (Set) dict.get(DN_SET);
        if (null == set)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_SET + "' not available in pipeline dictionary.");
        }
        Object item = dict.get(DN_ITEM);
        // Null items are rejected before any operation, so the set never receives null from this
        // pipelet.
        if (null == item)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_ITEM + "' not available in pipeline dictionary.");
        }
         // Compared ignoring case. Any other configured word passes init and leaves the set
         // unchanged. Adding an item already present, or removing an absent one, changes nothing
         // and still returns 1.
         if ("Add".equalsIgnoreCase(cfg_operation))
         {
            set.add(item);
         }
         if ("Remove".equalsIgnoreCase(cfg_operation))
         {
             set.remove(item);
         }
        return 1;
    }

    /**
     * Performs initializations for this pipelet, i.e. reads configuration parameter.
     * @throws PipelineInitializationException
     */

    public void init()
        throws PipelineInitializationException
    {

        // Only a missing entry fails init; an empty or unknown operation is accepted.
        cfg_operation = (String) this.getConfiguration().get(CN_OPERATION);
        if (null == cfg_operation)
        {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_OPERATION + "' not found in pipelet configuration.");
        }

    }

 }
