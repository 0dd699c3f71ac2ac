package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeline;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineInfo;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * Class represents a pipeline entry of a pipeline set. Besides the pipeline model object and its info, the
 * corresponding Pipeline object (pipeline "engine" object) is kept here, together with the files the pipeline
 * was loaded from.
 *
 */
public class PipelineSetEntry
{
    /**
     * Time interval that is used to check a file of a pipeline. Because it costs time to check the files which are
     * linked to a pipeline this method ensures that only after about one second the method checks the file again.
     */
    private static final long CHECK_INTERVAL = 1000L;

    /**
     * Null until setPipeline is called. An entry newly built by loadPipeline always starts without
     * one.
     */
    private Pipeline pipeline = null;

    private final DPipeline dPipeline;
    private final DPipelineInfo dPipelineInfo;
    /**
     * Stays null when no files were given; it is only read when reloadCheck is true.
     */
    private FileTimeHolder[] fileList = null;
    private final boolean reloadCheck;

    private long lastCheckTime = 0L;

    /**
     * Constructor for a pipeline set entry.
     *
     * @param dPipeline
     *            the pipeline model object.
     * @param dPipelineInfo
     *            The pipeline info object of the pipeline.
     * @param files
     *            Files which belong to the pipeline.
     */
    public PipelineSetEntry(DPipeline dPipeline, DPipelineInfo dPipelineInfo, List<File> files)
    {
        this.dPipeline = dPipeline;
        this.dPipelineInfo = dPipelineInfo;
        pipeline = null;

        // Null or empty files, as passed by putPipeline, disable reload checks entirely.
        if ((files != null) && !files.isEmpty())
        {
            reloadCheck = true;
            fileList = new FileTimeHolder[files.size()];

            Iterator<File> i = files.iterator();
            int counter = 0;

            while (i.hasNext())
            {
                File nextFile = i.next();
                fileList[counter++] = new FileTimeHolder(nextFile);
            }
        }
        else
        {
            reloadCheck = false;
        }
        // Starting the clock here means the files are not checked during the first second after
        // construction.
        lastCheckTime = System.currentTimeMillis();
    }

    /**
     * Returns the DPipeline object (model class).
     *
     * @return the DPipeline object contained in this entry
     */
    public DPipeline getDPipeline()
    {
        return dPipeline;
    }

    /**
     * Returns the DPipelineInfo object (model class).
     *
     * @return Pipeline info of the pipeline.
     */
    public DPipelineInfo getDPipelineInfo()
    {
        return dPipelineInfo;
    }

    /**
     * Returns the Pipeline object to this pipeline set entry.
     *
     * @return the Pipeline object
     */
    public Pipeline getPipeline()
    {
        return pipeline;
    }

    /**
     * Sets the new pipeline for this pipeline set entry.
     *
     * @param newPipeline
     *            The new pipeline to be executed.
     */
    public void setPipeline(Pipeline newPipeline)
    {
        pipeline = newPipeline;
    }

    /**
     * Indicates if a (pipeline) file was modified since last time.
     *
     * @return the state of modification
     */
    public boolean shouldReload()
    {
        if (reloadCheck)
        {
            long currentTime = System.currentTimeMillis();
            // When the clock has moved backwards, a reload is forced. lastCheckTime is not
            // updated, so every call returns true until the clock passes it again.
            if (currentTime < lastCheckTime)
            {
                Logger.debug(this, "Current system time is less then last check time. Trigger reload");
                return true;
            }
            // Don't check files too often.
            else if (lastCheckTime + CHECK_INTERVAL > currentTime)
            {
                return false;
            }

            // Updated before the scan, so a check that finds nothing is not repeated within the
            // interval.
            lastCheckTime = currentTime;

            for (int i = 0; i < fileList.length; i++)
            {
                FileTimeHolder fileTimeHolder = fileList[i];
                // The scan stops at the first modified file.
                if (fileTimeHolder.isModified())
                {
                    File file = fileTimeHolder.getFile();
                    Logger.debug(this, "Pipeline file changed. Reload file: {}!", file.getName());
                    return true;
                }
            }
        }
        return false;
    }
}
