/*
 * Accepts every shipping method reference without inspecting it, so this validator never rejects
 * one and never logs.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;

public class ElementSubValidatorShippingMethod extends ElementSubValidator
{
    public ElementSubValidatorShippingMethod(ImpexLogger logger, Controller controller) throws SystemException
    {
        super(logger, controller);
    }

    /**
     * The element is never read, so its content has no effect on the result.
     */
    public boolean isValid(ElementShippingMethodReference element) throws SystemException
    {
        // shipping method references are always accepted
        return true;
    }
}
