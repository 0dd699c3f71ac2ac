package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletResponse;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;

/**
 * The FileInteractionProcessor delivers the content of a file as an HTTP response.
 *
 */

public class FileInteractionProcessor implements InteractionProcessor {

    private static final int BUFFER_SIZE = 4096;

    /**
     * The FileInteractionProcessor gets the content of the file, which is referenced by
     * the pipeline variable 'ResponseFile' and write this content as the response.
     *
     * @param aPipelineDictionary   the PipelineDictionaray, which
     *                              contains the variable 'ResponseFile'
     */
    @Override
    public void executeInteraction(PipelineDictionary aPipelineDictionary) throws InteractionProcessorException {
        // getRequired is used, and the value is cast, so 'ResponseFile' must be present and must
        // be a File.
        File file = (File)aPipelineDictionary.getRequired("ResponseFile");

        ServletResponse response = getServletResponse();
        ServletContext context = getServletContext();

        try {
            copyFileToResponse(file, context, response);
        } catch (IOException e) {
            // IO failures are only logged and not thrown, so the caller sees success even if the
            // response was cut off after the headers were set.
            Logger.error(this, "Can't copy file to response", e);
        }
    }


    /**
     * Copies the content of a file to the response.
     *
     * @param file      file to copy
     * @param context   servlet context
     * @param response  response to use
     *
     * @throws IOException if reading the file or writing the response fails
     */
    private void copyFileToResponse(File file, ServletContext context, ServletResponse response) throws IOException {

        // The container maps the file name to a MIME type. Names it does not know fall back to
        // text/plain.
        String mimeType = context.getMimeType(file.getPath());

        if (mimeType == null)
            mimeType = "text/plain";

        response.setContentType(mimeType);
        // The content length comes from the file size taken before the copy starts.
        response.setContentLengthLong(file.length());

        BufferedInputStream inStream = null;
        ServletOutputStream outStream = null;

        try {

            inStream = new BufferedInputStream(new FileInputStream(file));
            outStream = response.getOutputStream();

            // Send the data to the browser in chunks.
            byte[] data = new byte[BUFFER_SIZE];
            int count;
            // read returns -1 only at end of stream. A read of 0 bytes writes nothing and the loop
            // goes on.
            while((count = inStream.read(data)) >= 0)
            {
                outStream.write(data, 0, count);
            }
        } finally {
            // Both streams are closed even when the copy fails. Output is flushed before it is
            // closed.
            if (inStream != null) {
                inStream.close();
            }
            if (outStream != null) {
                outStream.flush();
                outStream.close();
            }
        }
    }

    private ServletContext getServletContext() {
        return Request.getCurrent().getServletRequest().getServletContext();
    }

    private ServletResponse getServletResponse() {
        return Request.getCurrent().getServletResponse();
    }

}
