package com.cyrinor.beehive.core.internal.file;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A node backed by a regular file. It provides streams for reading and writing the content.
 */
public interface FileNode extends Node
{
    /**
     * @return retrieves a stream to read
     * the file represented by this node
     */
    InputStream getInputStream() throws StaticFileException;

    /**
     * @return retrieves a stream to write
     * into the file represented by this node
     */
    OutputStream getOutputStream() throws StaticFileException;

    /**
     * @return retrieves the filesize
     */
    long getSize();
}
