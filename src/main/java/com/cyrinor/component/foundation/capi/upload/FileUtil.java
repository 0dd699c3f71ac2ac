package com.cyrinor.component.foundation.capi.upload;

import java.net.URLConnection;

/**
 * Helper methods for files sent to or received from clients.
 */
public final class FileUtil
{
    private FileUtil()
    {
    }

    /**
     * Returns the MIME type that belongs to the extension of the given file name.
     *
     * @param fileName the name of a file
     * @return the MIME type, or null if the extension is unknown
     */
    public static String getMimeType(String fileName)
    {
        return URLConnection.getFileNameMap().getContentTypeFor(fileName);
    }
}
