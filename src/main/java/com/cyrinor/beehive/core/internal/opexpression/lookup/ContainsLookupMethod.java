/*
 * Answers a Contains(arg) call node against a collection or object array, putting a Boolean into a
 * new context. Only a parsed OPFunction named exactly Contains with exactly one child qualifies;
 * any other input gets the shared empty context.
 */
package com.cyrinor.beehive.core.internal.opexpression.lookup;

import com.cyrinor.beehive.core.internal.opexpression.parser.OPFunction;
import com.cyrinor.beehive.core.internal.opexpression.parser.SimpleNode;

import java.util.Arrays;
import java.util.Collection;

public class ContainsLookupMethod extends AbstractLookupMethod
{
    @Override
    public LookupContext lookupObject(LookupContext currentBase, Object functionName)
    {
        Object baseObject = currentBase.getCurrent();
        if((functionName == null) || (baseObject == null) || !(functionName instanceof OPFunction)
                        || (((OPFunction)functionName).jjtGetNumChildren() != 1) || (!"Contains".equals(((OPFunction)functionName).image)))
        {
            return LookupContext.EMPTY_LOOKUP_CONTEXT;
        }

        OPFunction ismlFunction = (OPFunction)functionName;

        // there is no function with 2 parameters
        Object arg = ((SimpleNode)ismlFunction.jjtGetChild(0)).jjtGetValue();

        LookupContext subContext = new LookupContext();
        Object result = null;
        // The argument is the single child's value. Collections use their own contains, and arrays
        // are wrapped by Arrays.asList so equals decides membership. Other base types leave
        // current null.
        if(baseObject instanceof Collection)
        {
            result = Boolean.valueOf(((Collection<?>)baseObject).contains(arg));
        }
        else if(baseObject instanceof Object[])
        {
            result = Boolean.valueOf(Arrays.asList((Object[])baseObject).contains(arg));
        }

        subContext.setCurrent(result);
        return subContext;
    }
}
