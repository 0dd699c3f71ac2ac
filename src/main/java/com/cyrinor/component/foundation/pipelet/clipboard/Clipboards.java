package com.cyrinor.component.foundation.pipelet.clipboard;

import com.cyrinor.beehive.core.capi.request.Session;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Access to the clipboards of a session. The clipboards are kept as transient object of the
 * session: a map from the name of each clipboard to the objects it holds. The name of the
 * clipboard used last is kept beside it.
 */
final class Clipboards
{
    /**
     * Key of the map of all clipboards of the session.
     */
    static final String CLIPBOARDS_MAP = "clipboardsMap";

    /**
     * Key of the name of the selected clipboard.
     */
    static final String SELECTED_CLIPBOARD = "selectedClipboard";

    private Clipboards()
    {
    }

    /**
     * Returns the clipboards of the session, creating the map if there is none yet.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Collection<Object>> getClipboards(Session session)
    {
        Map<String, Collection<Object>> clipboards = (Map<String, Collection<Object>>) session
                        .getTransientObject(CLIPBOARDS_MAP);
        if (clipboards == null)
        {
            clipboards = new LinkedHashMap<>();
            session.putTransientObject(CLIPBOARDS_MAP, clipboards);
        }
        return clipboards;
    }
}
