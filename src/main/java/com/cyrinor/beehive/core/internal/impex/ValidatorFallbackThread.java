/*
 * Validator thread variant that routes each element three ways instead of two: elements valid for
 * the normal import go to drainQueue, those valid only for single-threaded processing go to
 * singleDrainQueue, and all others go to the invalid-elements queue.
 */
package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementQueue;
import com.cyrinor.beehive.core.capi.impex.ElementValidator;
import com.cyrinor.beehive.core.capi.impex.ImportMgr;

public class ValidatorFallbackThread extends ValidatorThread
{
    private final ElementQueue singleDrainQueue;

    public ValidatorFallbackThread(ImportMgr importMgr, ElementValidator validator, ElementQueue sourceQueue, ElementQueue drainQueue,
                    ElementQueue singleDrainQueue, ElementQueue invalidElementsQueue, Application application)
    {
        super(importMgr, validator, sourceQueue, drainQueue, invalidElementsQueue, application);
        this.singleDrainQueue = singleDrainQueue;
    }

    @Override
    public void handleElement(Element element)
    {
        ElementValidator validator = getValidator();
        if (validator.isValid(element))
        {
            drainQueue.push(element);
        }
        else
        {
            // Checked only after isValid has failed; unlike the parent's handleElement, this path
            // records no performance sensor.
            if (validator.isValidForSingleThread(element))
            {
                singleDrainQueue.push(element);
            }
            else
            {
                getInvalidElementsQueue().push(element);
            }
        }
    }
}
