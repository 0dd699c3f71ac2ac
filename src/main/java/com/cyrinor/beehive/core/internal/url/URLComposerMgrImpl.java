package com.cyrinor.beehive.core.internal.url;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.url.URLComposer;
import com.cyrinor.beehive.core.capi.url.URLComposerMgr;

import javax.inject.Inject;

/**
 * This class is a standard URLComposerMgr.
 */
public class URLComposerMgrImpl implements URLComposerMgr
{

    @Inject
    private ComponentMgr componentMgr;

    private final String URLCOMPOSERHANDLER_COMPONENT = "urlComposerHandler";

    /**
     * Returns a newly constructed URL Composer, enriched by the builders registered at the
     * URL composer handler component.
     * 
     * @return URLComposer a newly constructed URLComposer
     */
    @Override
    public URLComposer getURLComposer()
    {
        // A new composer is made on every call, so builders can enrich it without affecting other
        // callers.
        URLComposer composer = new URLCompositionAdapter();
        // The handler is looked up on every call. It must be registered as "urlComposerHandler",
        // or the cast or call fails.
        URLComposerHandler urlComposerHandler = (URLComposerHandler)componentMgr.getComponent(URLCOMPOSERHANDLER_COMPONENT);
        composer = urlComposerHandler.getUrlComposer(composer);
        return composer;
    }

}
