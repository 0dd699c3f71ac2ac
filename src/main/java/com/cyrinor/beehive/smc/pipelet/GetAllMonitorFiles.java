package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the monitor files.
 */
public class GetAllMonitorFiles extends Pipelet
{

    /**
     * pipelet output
     */
    public static final String DN_MONITOR_FILES = "MonitorFiles";

    /**
     * Return the monitorfiles in ascending order.
     *
     * @param dict
     *            the pipeline dictionary
     * @return pipelet return value
     */
    @Override
    public int execute(PipelineDictionary dict)
    {

        // create a working list
        List<String> foundFiles = new ArrayList<>();

        // get the relevant directory
        File directory = new File(FileUtils.getLogSharedDirectoryName() + File.separator + "monitor");

        // Without the monitor directory the error exit is taken and MonitorFiles is not set.
        if (!directory.exists() || !directory.isDirectory())
        {
            // directory do not exists
            Logger.error(this, "Directory {} does not exist!", new Object[]{directory});

            return Pipelet.PIPELET_ERROR;

        }
        // list the files
        File[] files = directory.listFiles();

        // process the files
        for (File aFile : files)
        {
            // we are interested on files only
            if (aFile.isFile())
            {
                // add the file to the working list
                foundFiles.add(aFile.getName());
            }
        }

        // sort the list
        Collections.sort(foundFiles);

        // Only plain file names, no subdirectories, sorted in ascending natural string order.
        dict.put(DN_MONITOR_FILES, foundFiles);
        return PIPELET_NEXT;
    }

}
