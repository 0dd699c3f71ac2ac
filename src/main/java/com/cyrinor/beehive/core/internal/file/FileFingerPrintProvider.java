package com.cyrinor.beehive.core.internal.file;

/**
 * Factory to provide file fingerprints.
 */
public interface FileFingerPrintProvider {
    /**
     * Service method to provide a stable string representation from a {@link FileNode}.
     * This string should be different whenever the file contents are different. It must not
     * contain XML specific elements.
     * @param fileNode the node
     * @return the fingerprint
     */
    String getFileFingerPrint(FileNode fileNode);
}
