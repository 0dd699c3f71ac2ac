/*
 * Accepts every element and reports success on finish, so archive order imports pass validation
 * without any checks.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementValidator;

public class ElementValidatorArchiveOrder extends ElementValidator
{

    /**
     * validate
     */
    public boolean isValid(Element element)
    {
        // we do not validate here
        return true;
    }

    /**
     * finish
     */
    public boolean finish()
    {
        return true;
    }
}
