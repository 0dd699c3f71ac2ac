package com.cyrinor.beehive.core.internal.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

/**
 * A servlet output stream that keeps everything written to it in memory. The content is handed on
 * by {@link BufferedHttpServletResponse#sendResponse()}.
 */
public class BufferedServletOutputStream extends ServletOutputStream
{
    // the buffered content
    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    /**
     * Writes one byte into the buffer.
     */
    @Override
    public void write(int b) throws IOException
    {
        buffer.write(b);
    }

    /**
     * Writes the given bytes into the buffer.
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException
    {
        buffer.write(b, off, len);
    }

    /**
     * Returns a copy of the content written so far.
     * 
     * @return the buffered bytes
     */
    public byte[] getContent()
    {
        return buffer.toByteArray();
    }

    /**
     * The buffer can always take more data.
     */
    @Override
    public boolean isReady()
    {
        return true;
    }

    /**
     * The buffer never blocks, so the listener is told at once that it may write.
     */
    @Override
    public void setWriteListener(WriteListener writeListener)
    {
        try
        {
            writeListener.onWritePossible();
        }
        catch (IOException ex)
        {
            writeListener.onError(ex);
        }
    }
}
