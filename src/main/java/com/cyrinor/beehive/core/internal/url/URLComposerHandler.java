package com.cyrinor.beehive.core.internal.url;

import com.cyrinor.beehive.core.capi.url.URLComposer;
import com.cyrinor.beehive.core.capi.url.URLComposerBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * URLComposerHandler holds a list of URLComposerBuilders ({@link URLComposerBuilder}).
 */
public class URLComposerHandler
{

    /**
     * Builders must not be added or removed while getUrlComposer iterates, since the list is a
     * plain ArrayList.
     */
    private List<URLComposerBuilder> urlComposerBuilders;

    /**
     * Constructs a new instance.
     */
    public URLComposerHandler()
    {
        super();
        urlComposerBuilders = new ArrayList<URLComposerBuilder>();
    }

    /**
     * Adds a URLComposerBuilder to up the urlComposerBuilders list.
     * 
     * @param urlComposerBuilder a URLComposerBuilder instance to put in the
     *            urlComposerBuilders list.
     */
    public void addUrlComposerBuilder(URLComposerBuilder urlComposerBuilder)
    {
        urlComposerBuilders.add(urlComposerBuilder);
    }

    /**
     * Removes a URLComposerBuilder instance from up the urlComposerBuilders
     * list.
     * 
     * @param urlComposerBuilder a URLComposerBuilder instance to remove from
     *            the urlComposerBuilders list.
     */
    public void removeUrlComposerBuilder(URLComposerBuilder urlComposerBuilder)
    {
        // Only the first equal entry is removed, so a builder added twice still runs once.
        urlComposerBuilders.remove(urlComposerBuilder);
    }

    /**
     * This method determines and returns a URLComposer instance using all
     * {@link URLComposerBuilder}s registered in this object. Every
     * composer builder can return the given composer or an enriched one.
     * 
     * @param composer a base URLComposer instance to be enriched, if possible,
     *            by all to this object registered URLComposerBuilders.
     * @return a URLComposer instance.
     */
    public URLComposer getUrlComposer(URLComposer composer)
    {
        // Builders run in registration order, each one receiving the previous result, so their
        // order matters. With no builders, the given composer is returned.
        for (URLComposerBuilder urlComposerBuilder : urlComposerBuilders)
        {
            composer = urlComposerBuilder.buildComposer(composer);
        }
        return composer;
    }
}
