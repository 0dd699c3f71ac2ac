package com.cyrinor.component.foundation.pipelet.clipboard;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Session;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Adds an object to a clipboard of the current session. The clipboard is created if the session
 * has none of that name, and becomes the selected clipboard. An object already on the clipboard is
 * not added twice. Without object, clipboard name or session the pipelet takes its error exit.
 */
public class UpdateClipboard extends Pipelet
{
    /**
     * The object to store.
     */
    public static final String DN_OBJECT = "Object";

    /**
     * The name of the clipboard.
     */
    public static final String DN_CLIPBOARD = "Clipboard";

    /**
     * The session that holds the clipboards.
     */
    public static final String DN_SESSION = "CurrentSession";

    public UpdateClipboard()
    {
        super();
    }

    @Override
    public int execute(PipelineDictionary dict)
    {
        Object object = dict.get(DN_OBJECT);
        String name = dict.get(DN_CLIPBOARD);
        Session session = dict.get(DN_SESSION);
        if (object == null || name == null || session == null)
        {
            return PIPELET_ERROR;
        }
        Map<String, Collection<Object>> clipboards = Clipboards.getClipboards(session);
        Collection<Object> clipboard = clipboards.computeIfAbsent(name, key -> new ArrayList<>());
        if (!clipboard.contains(object))
        {
            clipboard.add(object);
        }
        session.putTransientObject(Clipboards.SELECTED_CLIPBOARD, name);
        return PIPELET_NEXT;
    }
}
