/*
 * Evaluates a named function by offering it to each injected OPFunctionComputer until one reports
 * a result through its callback, then stops.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.opexpression.OPExpressionException;
import com.cyrinor.beehive.core.capi.opexpression.OPFunctionComputer;
import com.cyrinor.beehive.core.capi.opexpression.OPFunctionProcessor;

import java.util.Set;

public class OPFunctionProcessorImpl implements OPFunctionProcessor {

    @Inject
    Set<OPFunctionComputer> functionComputers;

    @Override
    public Object computeFunction(String name, Object... parameters) throws OPExpressionException {
        // One-element arrays let the lambda write back values, as captured locals must be
        // effectively final.
        Object[] result = new Object[1];
        boolean[] computed = new boolean[1];
        for(OPFunctionComputer computer: functionComputers)
        {
            computer.apply(r -> {
                computed[0] = true;
                result[0] = r;
            }, name, parameters);

            if(computed[0])
            {
                break;
            }
        }

        // A null result still counts as computed; only a name that no computer handles throws.
        if(!computed[0])
        {
            throw new OPExpressionException("Function '" + name + "' is unknown");
        }

        return result[0];
    }

}
