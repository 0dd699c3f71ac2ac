package com.cyrinor.beehive.core.internal.file;

/**
 * Implementation of {@link FileFingerPrintProvider} based on last modification date fingerprint determination.
 */
public class LastmodifiedFileFingerPrintProvider implements FileFingerPrintProvider {

    /**
     * Builds a string from the last modification date of the file
     * and the file size.
     *
     * @param fileNode the file
     * @return string indicating last modification date and file size
     */
    public String getFileFingerPrint(FileNode fileNode){
        // Example: "lastmodified: 1000; size: 42". A content change that keeps the same size and
        // timestamp gives the same fingerprint.
        return new StringBuffer("lastmodified: ")
                .append(fileNode.lastModified())
                .append("; size: ").append(fileNode.getSize())
                .toString();
    }
}
