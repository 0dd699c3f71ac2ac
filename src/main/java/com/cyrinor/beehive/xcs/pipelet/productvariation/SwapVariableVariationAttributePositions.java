/*
 * Swaps the position values of the two variable variation attributes found in the dictionary. A
 * null position is also swapped: the null flag moves to the other attribute.
 */
package com.cyrinor.beehive.xcs.pipelet.productvariation;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.productvariation.VariableVariationAttribute;

/**
 * SwapVariableVariationAttributePositions swaps the positions of two variation attributes.
 *     
 */

public class SwapVariableVariationAttributePositions extends Pipelet
{
    /**
     * Executes the pipelet.
     *
     * @param   pipelineDictionary The pipeline dictionary.
     * @return  1
     *
     * @throws  com.cyrinor.beehive.core.capi.common.SystemException   Thrown on system errors.
     * @throws  com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException   Thrown if one or both attributes are missing in the dictionary.
     */
    public int execute(final PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException
    {
        final VariableVariationAttribute vva1 = (VariableVariationAttribute) pipelineDictionary.get("VariableVariationAttribute1");
        final VariableVariationAttribute vva2 = (VariableVariationAttribute) pipelineDictionary.get("VariableVariationAttribute2");

        // Each missing-attribute case gets its own message, so the error names exactly which
        // dictionary entries are absent.
        if (vva1 == null && vva2 == null)
        {
            throw new PipeletExecutionException("Neither VariableVariationAttribute1 nor VariableVariationAttribute2 was found in dictionary.");
        }
        else if (vva1 == null)
        {
            throw new PipeletExecutionException("VariableVariationAttribute1 not found in dictionary.");
        }
        else if (vva2 == null)
        {
            throw new PipeletExecutionException("VariableVariationAttribute2 not found in dictionary.");
        }

        // Both attributes' flags and positions are read before anything is written, so the second
        // assignment uses the original value and not the one just copied over.
        final boolean isNull1 = vva1.getPositionNull();
        final double position1 = vva1.getPosition();
        final boolean isNull2 = vva2.getPositionNull();
        final double position2 = vva2.getPosition();

        // Example: vva1 has a null position and vva2 has 2.0. vva2 becomes null here, and vva1
        // gets 2.0 below.
        if (isNull1)
        {
            vva2.setPositionNull(true);
        }
        else
        {
            vva2.setPosition(position1);
        }

        if (isNull2)
        {
            vva1.setPositionNull(true);
        }
        else
        {
            vva1.setPosition(position2);
        }

        return 1;
    }
}
