/*
 * Resolves one object-path step to the loop object that the Rule held in the lookup context stores
 * under the step's name. A step with arguments, or a context whose current object is not a Rule,
 * sets the current object to null, while a null path leaves the context untouched.
 */
package com.cyrinor.beehive.core.internal.urlrewrite;

import com.cyrinor.beehive.core.internal.objectpath.LookupContext;
import com.cyrinor.beehive.core.internal.objectpath.LookupMethod;
import com.cyrinor.beehive.core.internal.objectpath.ObjectPath;

/**
 * Retrieve the loop objects.
 */
public class URLLoopStackLookup extends LookupMethod
{
    @Override
    public LookupContext lookupObject(LookupContext context, ObjectPath path)
    {
        if (path == null)
        {
            return context;
        }

        // Loop objects are addressed by name only, so any argument makes the lookup fail with a
        // null current object.
        if (path.getArgumentCount() != 0)
        {
            context.setCurrent(null);
            return context;
        }

        Object current = context.getCurrent();
        Object result = null;

        if (current instanceof Rule)
        {
            result = ((Rule) current).getLoopObject(path.getName());
        }

        context.setCurrent(result);
        return context;
    }
}
