/*
 * Holds one set ID and its PipelineNodeClassLoader, and swaps in a fresh loader whenever the
 * current one reports shouldReload. getPipelineNodeClassNames goes through that check, so callers
 * get the names read by the current loader.
 */
package com.cyrinor.beehive.core.internal.pipeline;

import com.google.inject.assistedinject.Assisted;
import com.cyrinor.beehive.pipeline.capi.PipelineNodeSetRegistrationContext;

import java.util.Collection;

import javax.inject.Inject;

/**
 * The {@code PipelineNodeSetRegistrationContextImpl} class is responsible to load pipeline node classes
 * from one pipeline set id/cartridge.
 */
public class PipelineNodeSetRegistrationContextImpl implements PipelineNodeSetRegistrationContext
{
    private String id;

    private volatile PipelineNodeClassLoader loader;

    @Inject
    PipelineNodeSetRegistrationContextImpl(@Assisted String setID)
    {
        this.id = setID;
        this.loader = new PipelineNodeClassLoader(setID);
    }

    @Override
    public String getSetID()
    {
        return this.id;
    }

    @Override
    public Collection<String> getPipelineNodeClassNames()
    {
        return getClassLoader().getPipelineNodeClassNames();
    }

    @Override
    public synchronized PipelineNodeClassLoader getClassLoader()
    {
        // Being synchronized keeps two threads from both replacing the loader at once. The old
        // loader's file change listeners are unregistered first, and the new loader rereads the
        // name resource in its constructor.
        if (this.loader.shouldReload())
        {
            this.loader.unregisterFileChangeListeners();
            this.loader = new PipelineNodeClassLoader(this.id);
        }

        return this.loader;
    }

}
