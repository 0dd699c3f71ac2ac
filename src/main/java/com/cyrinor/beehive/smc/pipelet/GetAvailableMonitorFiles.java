package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * Lists available monitor files, that are present in the specified base and compare dir.
 */
public class GetAvailableMonitorFiles extends Pipelet
{
    /**
     * File A is the base.
     */
    public static final String DN_BASE_FILE = "BaseFile";

    /**
     * File B to compare with File A.
     */
    public static final String DN_COMPARE_FILE = "CompareFile";

    /**
     * Output File names.
     */
    public static final String DN_FILE_NAMES = "FileNames";

    /**
     * Returns the names of the monitor files present in both directories, in ascending order.
     *
     * @param dict
     *            the pipeline dictionary
     * @throws PipeletExecutionException
     *             PipeletExecutionException occurring on invalid configuration
     * @return pipelet return value
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        List<String> filesInBaseDir;

        List<String> filesInCompareDir;

        // Get compare file from pipeline dictionary
        String compareFile = (String)dict.get(DN_COMPARE_FILE);

        // Get base file from pipeline dictionary
        String baseFile = (String)dict.get(DN_BASE_FILE);

        // Check if FileB was supplied in the PipeletDictionary
        if (null == compareFile)
        {
            // Both inputs are mandatory; their absence is an exception, not an error exit.
            throw new PipeletExecutionException(
                            "Mandatory input parameter 'FileB' not available in pipeline dictionary.");
        }

        // Check if FileA was supplied in the PipeletDictionary
        if (null == baseFile)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter 'FileA' not available in pipeline dictionary.");

        }

        // Both inputs are resolved below <shared>/log/monitor.
        File monitorDir = new File(FileUtils.getSystemSharedDirectory() + File.separator + "log" + File.separator + "monitor");

        // get the relevant directory for base file
        File dirA = resolveMonitorDirectory(monitorDir, baseFile);

        // list the files
        filesInBaseDir = Arrays.asList(dirA.list());

        // get the relevant directory for compare file
        File dirB = resolveMonitorDirectory(monitorDir, compareFile);

        // list the files
        filesInCompareDir = Arrays.asList(dirB.list());

        // find the files available in both monitor directories
        // then remove the suffix and push them into a TreeSet ->
        // sorted by name.
        TreeSet<String> availableFileNames = new TreeSet<>();
        for (String fileName : filesInBaseDir)
        {
            // Names must match exactly in both directories.
            if (filesInCompareDir.contains(fileName))
            {
                // Strips the suffix after the last dot, e.g. "cpu.csv" becomes "cpu"; a name
                // without a dot throws StringIndexOutOfBoundsException.
                String file = fileName.substring(0, fileName.lastIndexOf("."));

                // The TreeSet both sorts and removes duplicates, so "cpu.csv" and "cpu.log" yield
                // "cpu" once.
                availableFileNames.add(file);
            }
        }

        dict.put(DN_FILE_NAMES, availableFileNames);
        return PIPELET_NEXT;
    }

    /**
     * Returns the directory of the given monitor file, which must lie within the monitor directory.
     */
    private static File resolveMonitorDirectory(File monitorDir, String fileName) throws PipeletExecutionException
    {
        // The directory is the input name minus its extension, e.g. "run1.zip" resolves to
        // monitor/run1; a name without a dot throws.
        File dir = new File(monitorDir, fileName.substring(0, fileName.lastIndexOf(".")));
        try
        {
            // Canonical paths resolve ".." and symbolic links before the comparison.
            String basePath = monitorDir.getCanonicalPath();
            String dirPath = dir.getCanonicalPath();
            // Appending the separator stops a sibling such as "monitor2" from passing the prefix
            // test.
            if (!dirPath.equals(basePath) && !dirPath.startsWith(basePath + File.separator))
            {
                throw new PipeletExecutionException("Invalid monitor file name '" + fileName + "'.");
            }
        }
        catch (IOException e)
        {
            throw new PipeletExecutionException("Could not resolve monitor file '" + fileName + "'.", e);
        }
        return dir;
    }
}
