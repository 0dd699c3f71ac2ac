package com.cyrinor.beehive.core.internal.opexpression.function;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.opexpression.OPDictionaryComputer;
import com.cyrinor.beehive.core.capi.opexpression.OPDictionaryLookupContext;
import com.cyrinor.beehive.core.capi.opexpression.OPDictionaryProcessor;

import java.util.Set;
import java.util.function.Consumer;

/**
 * The default dictionary processor implementation. This implementation selects the correct dictionary by invoking
 * available dictionary computers until some gives back a result.
 */
public class OPDictionaryProcessorImpl implements OPDictionaryProcessor {

    @Inject
    Set<OPDictionaryComputer> dictionaryComputers;

    @Override
    public void computeDictionaryValue(Consumer<Object> result, OPDictionaryLookupContext lookupContext)
    {
        // One-element arrays let the lambda set the flag, since captured locals must be
        // effectively final.
        boolean[] computed = new boolean[1];
        for(OPDictionaryComputer computer: dictionaryComputers)
        {
            computer.apply(r -> {
                result.accept(r);
                computed[0] = true;
            }, lookupContext);

            // The first computer that calls back wins. If none does, the consumer is never called.
            if(computed[0])
            {
                break;
            }
        }
    }

}
