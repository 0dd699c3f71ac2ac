/*
 * Checks that an IOException from closing the upload stream held in the dictionary comes out of
 * execute as a PipeletExecutionException.
 */
package com.cyrinor.beehive.core.pipelet.ftp;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

/**
 * Closing the stream of an FTP upload, which completes the transfer.
 */
class FTPCloseOutputStreamTest
{
    @Test
    void aFailedTransferFailsThePipelet()
    {
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        // A ByteArrayOutputStream whose close always throws puts the failure at the closing step
        // itself.
        dict.put(FTPCloseOutputStream.DN_FTP_OUTPUT_STREAM, new ByteArrayOutputStream()
        {
            @Override
            public void close() throws IOException
            {
                throw new IOException("FTP File transfer failed.");
            }
        });
        assertThrows(PipeletExecutionException.class, () -> new FTPCloseOutputStream().execute(dict));
    }
}
