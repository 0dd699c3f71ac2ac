/*
 * Reads the pipeline node class names listed for one set ID from a resource and answers whether a
 * class name is among them. The list is read once, in the constructor, so later changes to the
 * resource need a new instance. A missing or unreadable resource gives an empty list, and
 * isNodeRegistered then returns false for every name.
 */
package com.cyrinor.beehive.core.internal.pipeline;

import com.google.common.io.CharStreams;
import com.google.common.io.LineProcessor;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The {@code PipelineNodeClassLoader} class is responsible for loading pipeline node classes for one pipeline set id.
 */
public class PipelineNodeClassLoader extends AbstractPipelineNodeClassLoader
{
    private final String setID;
    private final Collection<String> pipelineNodeClassNames;

    public PipelineNodeClassLoader(final String setID)
    {
        super(PipelineNodeClassLoader.class.getClassLoader());
        this.setID = setID;
        // The list must be read after setID is assigned, because the resource path is built from
        // it.
        this.pipelineNodeClassNames = getPipelineNodeClassNamesInternal();
    }

    @Override
    protected boolean isNodeRegistered(String className)
    {
        return this.pipelineNodeClassNames.contains(className);
    }

    Collection<String> getPipelineNodeClassNames()
    {
        return this.pipelineNodeClassNames;
    }

    private Collection<String> getPipelineNodeClassNamesInternal()
    {
        // For a set ID of "app_core" the path becomes
        // resources/app_core/pipeline/pipelinenodes.resource.
        String pipelineNodeResource = String.format("resources/%s/pipeline/pipelinenodes.resource", this.setID);
        Logger.debug(this, "Trying to read pipeline node resource '{}'.", pipelineNodeResource);
        URL url = getResource(pipelineNodeResource);
        if (url == null)
        {
            // A set without this resource simply has no registered nodes; this is not treated as
            // an error.
            return Collections.emptyList();
        }
        // InputStreamReader decodes with the platform default charset, and try-with-resources
        // closes the stream even when reading fails.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream())))
        {
            return CharStreams.readLines(br, new PipelineNodeLineProcessor());
        }
        catch (IOException iox)
        {
            final String msg = String.format("An error occurred while trying to read pipeline node resource '%s'.",
                    pipelineNodeResource);
            Logger.error(this, msg, iox);
            // Read errors are logged and then swallowed, so a broken file behaves like a missing
            // one.
            return Collections.emptyList();
        }
    }

    /**
     * The {@code PipelineNodeLineProcessor} class is responsible for extracting pipeline node class
     * names out of a pipeline resource file. Reading stops at the first empty line.
     */
    private class PipelineNodeLineProcessor implements LineProcessor<Collection<String>>
    {
        List<String> result = new ArrayList<>();

        @Override
        public boolean processLine(String line) throws IOException
        {
            // Lines are kept as read, without trimming. The first empty line returns false, which
            // stops readLines, so any names after a blank line are ignored.
            if (line != null && line.length() > 0)
            {
                result.add(line);
                return true;
            }
            else
            {
                return false;
            }
        }

        @Override
        public Collection<String> getResult()
        {
            return result;
        }

    }
}
