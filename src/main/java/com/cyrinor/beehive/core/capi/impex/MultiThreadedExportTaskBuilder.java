/*
 * Collects the settings for a multi-threaded export through a fluent chain of setters, each
 * returning the same builder, and passes them to MultiThreadedExportTaskImpl in build(). The
 * dictionary, output stream, iterator, three templates and template manager go to the task's
 * constructor. Batch size, dictionary copying, thread count and listeners are applied afterwards
 * through the task's setters. Apart from listeners, no setting is checked, so unset references
 * reach the task constructor as null.
 */
package com.cyrinor.beehive.core.capi.impex;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.internal.impex.MultiThreadedExportTaskImpl;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public class MultiThreadedExportTaskBuilder
{
    private PipelineDictionary dict;
    private OutputStream outputStream;
    private Iterator<?> exportIterator;
    /**
     * The defaults of 20 per batch and 4 threads are passed on unless the setters replace them;
     * the setters accept any int, including zero or negative values.
     */
    private int batchSize = 20;
    private boolean copyDictionary = false;
    private int numberOfThreads = 4;
    private TemplateIdentifier template;
    private TemplateIdentifier headerTemplate;
    private TemplateIdentifier footerTemplate;
    private TemplateMgr templateMgr;
    /**
     * Listeners keep their insertion order and build() registers them on the task in that order;
     * adding the same listener twice registers it twice.
     */
    private List<ExportTaskEventListener> eventListeners = new LinkedList<>();

    public MultiThreadedExportTaskBuilder setDict(PipelineDictionary pDict)
    {
        this.dict = pDict;
        return this;
    }

    public MultiThreadedExportTaskBuilder setOutputStream(OutputStream pOutputStream)
    {
        this.outputStream = pOutputStream;
        return this;
    }

    public MultiThreadedExportTaskBuilder setExportIterator(Iterator<?> pExportIterator)
    {
        this.exportIterator = pExportIterator;
        return this;
    }

    public MultiThreadedExportTaskBuilder setBatchSize(int pBatchSize)
    {
        this.batchSize = pBatchSize;
        return this;
    }

    public MultiThreadedExportTaskBuilder setCopyDictionary(boolean pCopyDictionary)
    {
        this.copyDictionary = pCopyDictionary;
        return this;
    }

    public MultiThreadedExportTaskBuilder setNumberOfThreads(int pNumberOfThreads)
    {
        this.numberOfThreads = pNumberOfThreads;
        return this;
    }

    public MultiThreadedExportTaskBuilder setTemplate(TemplateIdentifier pTemplate)
    {
        this.template = pTemplate;
        return this;
    }

    public MultiThreadedExportTaskBuilder setHeaderTemplate(TemplateIdentifier pHeaderTemplate)
    {
        this.headerTemplate = pHeaderTemplate;
        return this;
    }

    public MultiThreadedExportTaskBuilder setFooterTemplate(TemplateIdentifier pFooterTemplate)
    {
        this.footerTemplate = pFooterTemplate;
        return this;
    }

    public MultiThreadedExportTaskBuilder setTemplateMgr(TemplateMgr pTemplateMgr)
    {
        this.templateMgr = pTemplateMgr;
        return this;
    }

    public MultiThreadedExportTaskBuilder addExportTaskEventListener(ExportTaskEventListener listener)
    {
        // Fails fast with a NullPointerException carrying this message, before anything is stored.
        Objects.requireNonNull(listener, "Listener cannot be null");
        eventListeners.add(listener);
        return this;
    }

    /**
     * Each call creates a new task from the settings at that moment; listeners added later do not
     * reach tasks already built.
     */
    public Callable<Exception> build()
    {
        MultiThreadedExportTaskImpl result = new MultiThreadedExportTaskImpl(dict, outputStream, exportIterator, template,
                headerTemplate, footerTemplate, templateMgr);

        result.setBatchSize(batchSize);
        result.setCopyDictionary(copyDictionary);
        result.setNumberOfThreads(numberOfThreads);

        for (ExportTaskEventListener listener : eventListeners)
        {
            result.addExportTaskEventListener(listener);
        }

        return result;
    }
}
