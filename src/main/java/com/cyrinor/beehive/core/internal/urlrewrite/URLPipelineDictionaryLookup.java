package com.cyrinor.beehive.core.internal.urlrewrite;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.objectpath.LookupContext;
import com.cyrinor.beehive.core.internal.objectpath.LookupMethod;
import com.cyrinor.beehive.core.internal.objectpath.ObjectPath;

/**
 * The PipelineDictionaryLookup is used to lookup a KEY in the 'actual' Pipeline-Dictionary.
 */
public class URLPipelineDictionaryLookup extends LookupMethod
{
    
    
    /**
     * Any mode other than USE_FULL_NAME behaves as USE_CURRENT_NAME, e.g. setMode(5) makes
     * getMode() return 1.
     */
    public static final int  USE_FULL_NAME                          = 0;    
    public static final int  USE_CURRENT_NAME                       = 1;    
    
    private boolean          useFullName;

    /**
     * Create a new PipelineDictionary lookup instance.
     */
    public URLPipelineDictionaryLookup(final int mode)
    {
        super();
        setMode(mode);
    }

    /**
     * Set the mode flag.
     */
    public void setMode(final int mode)
    {
        useFullName = (mode == USE_FULL_NAME);
    }
    
    /**
     * Get the mode flag.
     */
    public int getMode()
    {
        return useFullName ? USE_FULL_NAME : USE_CURRENT_NAME;
    }

    /**
     * Perform the lookup operation. The object represented by the <code>LookupContext</code> is the rule which
     * provides the pipeline dictionary. The ID of the object to lookup is contained in the provided ObjectPath.
     * 
     * @param context    context object of the lookup process
     * @param path       object path which identifies the object to lookup
     * @return the specified lookupContext instance containing the result of the lookup
     */
    @Override
    public LookupContext lookupObject(final LookupContext context, final ObjectPath path)
    {
        if (path == null)
        {
            return context;
        }

        Object current = context.getCurrent();
        Object result = null;
        
        if (current instanceof Rule)
        {
            // Full mode looks up the whole path string as one key; current mode uses only this
            // path's name.
            String name = useFullName ? path.getFullName() : path.getName();

            PipelineDictionary dict = ((Rule) current).getPipelineDictionary();
            // The Rule is expected to supply a non-null dictionary.
            result = dict.get(name);
        }

        context.setCurrent(result);

        if (result != null)
        {
            // Only a hit in full-name mode marks the context finished. A current-name hit, or a
            // miss in either mode, leaves it unfinished.
            if (useFullName)
            {
                context.setFinished();
            }
        }

        return context;
    }
    /* end of lookupObject */
}
