/*
 * Hands the current path element to an OPDictionaryProcessor from the naming manager's object
 * graph and stores whatever value the processor reports. The processor receives a callback and a
 * view of the lookup that can resolve further paths from the same root, read the element name and
 * resolve its arguments. If there is no object graph, no processor, or the processor never calls
 * the callback, current becomes null.
 */
package com.cyrinor.beehive.core.internal.objectpath;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.opexpression.OPDictionaryLookupContext;
import com.cyrinor.beehive.core.capi.opexpression.OPDictionaryProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Looks up the OPDictionaryProcessor bound in the object graph, if present.
 * For details see {@link OPDictionaryProcessor}.
 * In case the OPDictionaryProcessor cannot compute a value for the current root/path combination,
 * the current value is set to null.
 */
public class OPDictionaryComputerLookup extends LookupMethod
{
    /**
     * Constructor the OPDictionaryComputerLookup class.
     */
    public OPDictionaryComputerLookup()
    {
    }

    @Override
    public LookupContext lookupObject(final LookupContext context, ObjectPath path)
    {
        // A one-element array lets the lambda record that it ran, because captured locals must be
        // effectively final.
        final boolean[] handled = new boolean[1];

        if (null != NamingMgr.getObjectGraph())
        {
            final OPDictionaryProcessor dictionaryProcessor = NamingMgr.getObjectGraph().
                            getInstance(OPDictionaryProcessor.class);
            if (null != dictionaryProcessor)
            {
                // The processor reports a value by calling this consumer. Until then, current
                // stays the value that came into this lookup, and that value is visible through
                // getCurrent.
                dictionaryProcessor.computeDictionaryValue(
                                o ->
                                {
                                    context.setCurrent(o);
                                    handled[0] = true;
                                },
                                new OPDictionaryLookupContext()
                                {
                                    @Override
                                    public Object lookupObject(String path)
                                    {
                                        // Paths are read directly from a pipeline dictionary root.
                                        // Any other root goes back through the manager with the
                                        // root strategy, which can lead back into this lookup.
                                        if (context.getRoot() instanceof PipelineDictionary)
                                        {
                                            return ((PipelineDictionary)context.getRoot()).get(path);
                                        }
                                        else
                                        {
                                            return ObjectPathMgrImpl.getInstance().lookupObject(context.getRoot(),
                                                                            context.getRootStrategy(), path);
                                        }
                                    }

                                    @Override
                                    public Object getRoot()
                                    {
                                        return context.getRoot();
                                    }

                                    @Override
                                    public String getObjectPathName()
                                    {
                                        return path.getName();
                                    }

                                    @Override
                                    public String getObjectPathFullName()
                                    {
                                        return path.getFullName();
                                    }

                                    @Override
                                    public Object getCurrent()
                                    {
                                        return context.getCurrent();
                                    }

                                    @Override
                                    public List<Object> getArguments()
                                    {
                                        // Each argument is resolved through lookupObject by its
                                        // full text, so an argument "a:b" is evaluated as a whole
                                        // path from the root, and the resulting list keeps the
                                        // argument order.
                                        if (0 < path.getArgumentCount())
                                        {
                                            List<Object> arguments = new ArrayList<Object>(path.getArgumentCount());
                                            path.getArguments().forEachRemaining(o -> arguments.add(lookupObject(o.getFullName())));
                                            return arguments;
                                        }
                                        return Collections.emptyList();
                                    }
                                }
                                );
            }
            else
            {
                Logger.warn(this, "No OPDictionaryProcessor.class bound in object graph.");
            }
        }

        // Covers each path where the processor did not report a value, so a value left from
        // earlier steps never leaks through as the result.
        if (!handled[0])
        {
            context.setCurrent(null);
        }

        return context;
    }

}
