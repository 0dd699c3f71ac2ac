package com.cyrinor.beehive.core.internal.objectpath;

import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

import java.util.Map;
import java.util.Set;

/**
 * Looks up the current object path in the pipeline dictionary.
 * Optionally the full name of the current path can be used instead
 * of the current name.
 */
public class PipelineDictionaryLookup extends LookupMethod
{
    //---------------------------------------------------------------------------
    /**
     * Translation mode: use full path name
     */
    public final static int USE_FULL_NAME = 0;
    //---------------------------------------------------------------------------
    /**
     * Translation mode: use current path element name
     */
    public final static int USE_CURRENT_NAME = 1;
    //---------------------------------------------------------------------------
    private boolean useFullName;

    //---------------------------------------------------------------------------
    /**
     * Constructor the PipelineDictionaryLookup class
     * @param mode the translation mode
     */
    public PipelineDictionaryLookup(int mode)
    {
        setMode(mode);
    }

    //---------------------------------------------------------------------------
    /**
     * Setter method for the translation mode
     * @param mode the translation mode
     */
    public void setMode(int mode)
    {
        // Any mode other than USE_FULL_NAME acts as USE_CURRENT_NAME. For example, setMode(7)
        // makes getMode() return 1.
        this.useFullName = (mode == USE_FULL_NAME);
    }

    //---------------------------------------------------------------------------
    /**
     * Getter method for the translation mode
     * @return the translation mode
     */
    public int getMode()
    {
        return this.useFullName ? USE_FULL_NAME : USE_CURRENT_NAME;
    }

    //---------------------------------------------------------------------------

    @Override
    public LookupContext lookupObject(LookupContext context, ObjectPath path)
    {
        if (path == null)
            return context;

        Object current = context.getCurrent();
        Object result = null;

        // if current object is pipeline dictionary, then lookup string in it
        if (current instanceof PipelineDictionaryImpl)
        {
            // In full-name mode, "A:B" is looked up as the single key "A:B" rather than "A".
            String name = useFullName ? path.getFullName() : path.getName();
            PipelineDictionaryImpl dict = (PipelineDictionaryImpl)current;
            // The previous bindings are saved so that finally restores them even if get throws.
            // The dictionary itself is altered for the duration of the call.
            Map<String, String> oldBindings = dict.getBindings();
            Set<String> oldNullBindings = dict.getNullBindings();
            try
            {
                // disable the dictionary's bindings during the lookup
                dict.setBindings(null);
                dict.setNullBindings(null);
                result = dict.get(name);
            }
            finally
            {
                dict.setBindings(oldBindings);
                dict.setNullBindings(oldNullBindings);
            }
        }
        // A current object that is not a PipelineDictionaryImpl yields null.
        context.setCurrent(result);
        // Only a full-name hit ends the lookup, because it consumed the whole expression. A
        // current-name hit lets the following elements continue.
        if (result != null && this.useFullName)
            context.setFinished();
        return context;
    }
}
