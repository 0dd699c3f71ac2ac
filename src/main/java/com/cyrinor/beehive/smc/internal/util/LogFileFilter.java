package com.cyrinor.beehive.smc.internal.util;

import java.io.File;
import java.io.FileFilter;

/**
 * File filter solution for the cluster log file (usually only xml, threaddump, heapdump) collecting.
 */
public enum LogFileFilter implements FileFilter
{
    /**
     * Singleton for the filter.
     */
    INSTANCE;

    /**
     * Implementation of filtering.
     * Accepts *.xml files whose name contains startup or snapshot, *.tdump files whose name contains
     * threaddump, and *.hprof or *.phd files whose name contains heapdump. All others are excluded.
     */
    @Override
    public boolean accept(File file)
    {
        // Lowercased first, so matching is case-insensitive: Snapshot_h1.XML is accepted.
        String filename = file.getName().toLowerCase();
        // Keyword and extension must both match within the same group; threaddump_h1.xml and
        // heapdump_h1.tdump are rejected.
        return (file.isFile() && filename.endsWith(ClusterInfoConstants.XML_FILE_EXTENSION)  && 
                        (filename.contains("startup") || filename.contains("snapshot")))
               || 
               (filename.endsWith(ClusterInfoConstants.THREADDUMP_FILE_EXTENSION) && filename.contains("threaddump"))
               || 
               (filename.contains("heapdump") &&
                       (filename.endsWith(ClusterInfoConstants.HEAPDUMP_FILE_EXTENSION) || filename.endsWith(ClusterInfoConstants.HEAPDUMP_IBM_FILE_EXTENSION)));
        
    }
}
