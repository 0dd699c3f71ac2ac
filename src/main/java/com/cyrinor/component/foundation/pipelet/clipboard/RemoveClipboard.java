package com.cyrinor.component.foundation.pipelet.clipboard;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Session;

import java.util.Collection;
import java.util.Map;

/**
 * Removes an object from a clipboard of the current session. When the clipboard is empty
 * afterwards, it is dropped from the session and the pipelet takes its error exit, which leads to
 * the page of the empty clipboard; otherwise it goes on with its next exit.
 */
public class RemoveClipboard extends Pipelet
{
    /**
     * The object to remove.
     */
    public static final String DN_OBJECT = "BASMObject";

    /**
     * The name of the clipboard.
     */
    public static final String DN_CLIPBOARD = "Clipboard";

    /**
     * The session that holds the clipboards.
     */
    public static final String DN_SESSION = "CurrentSession";

    public RemoveClipboard()
    {
        super();
    }

    @Override
    public int execute(PipelineDictionary dict)
    {
        Object object = dict.get(DN_OBJECT);
        String name = dict.get(DN_CLIPBOARD);
        Session session = dict.get(DN_SESSION);
        if (name == null || session == null)
        {
            return PIPELET_ERROR;
        }
        Map<String, Collection<Object>> clipboards = Clipboards.getClipboards(session);
        Collection<Object> clipboard = clipboards.get(name);
        if (clipboard != null && object != null)
        {
            clipboard.remove(object);
        }
        if (clipboard == null || clipboard.isEmpty())
        {
            clipboards.remove(name);
            return PIPELET_ERROR;
        }
        return PIPELET_NEXT;
    }
}
