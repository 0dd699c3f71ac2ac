package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.core.internal.objectpath.LookupContext;
import com.cyrinor.beehive.core.internal.objectpath.LookupMethod;
import com.cyrinor.beehive.core.internal.objectpath.ObjectPath;

/**
 *
 * The <code>TemplateLoopStackLookup</code> class is a lookup method for template loop stacks
 */
public class TemplateLoopStackLookup extends LookupMethod {

    /**
     * Lookup the object on a template loop stack in the context.
     * If a loop object is available (i.e. with loop:product) it becomes the
     * current object in the lookup context, otherwise the loop counter
     * (loopstatus) is used.
     *
     * @param   context a look up context object which should include a IsmlTemplate
     *                  in the current member of the context
     * @param   path the object path for the lookup
     * @return  the lookup context including as current a loop object
     *          (see <code>getLoopObject<code>)
     * @see     AbstractTemplate#getLoopObject()
     * @see     AbstractTemplate#getLoopCounter()
     */
    @Override
    public LookupContext lookupObject(LookupContext context, ObjectPath path) {
        // A null path leaves the context and its current object unchanged.
        if (path == null) {
            return context;
        }

        // Loop names take no arguments, so any argument makes the lookup yield null as the current
        // object.
        if (path.getArgumentCount() != 0) {
            context.setCurrent(null);
            return context;
        }
        Object current = context.getCurrent();
        Object result = null;

        // If the current object is not an AbstractTemplate, null becomes current. A loop object
        // takes precedence over a loop counter of the same name.
        if (current instanceof AbstractTemplate) {
            result = ((AbstractTemplate) current).getLoopObject(path.getName());
            if (result == null) {
                result = ((AbstractTemplate) current).getLoopCounter(path.getName());
            }
        }
        context.setCurrent(result);
        return context;
    }

}
