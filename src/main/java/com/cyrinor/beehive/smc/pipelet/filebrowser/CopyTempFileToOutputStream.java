package com.cyrinor.beehive.smc.pipelet.filebrowser;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

/**
 * Streams a file from disk to the current servlet response as a download attachment, and
 * optionally deletes it afterwards. A missing or unreadable file returns PIPELET_ERROR with
 * ErrorCode set.
 */
public class CopyTempFileToOutputStream extends Pipelet {

    /**
     * Error code to be set in output dictionary if the file to download does not exist
     */
    private static final String ERROR_CODE_FILE_NOT_FOUND = "ERROR_CODE_FILE_NOT_FOUND";
    private static final String ERROR_CODE_NOT_READABLE   = "FILE_NOT_READABLE";
    private static final int DEFAULT_BUFFER_SIZE = 8192;
    /** Name of file to be downloaded (including full path) */
    public static final String DN_FILE_NAME = "FileName";
    /** The temp directory for temporary files */
    public static final String DN_TEMP_DIRECTORY = "TempDirectory";
    /** Dictionary key where the error code will be put to */
    public static final String DN_ERROR_CODE = "ErrorCode";
    /** Original downloading file name, optional: if not specified the file name is taken */
    public static final String DN_ORIGINAL_FILE_NAME = "OriginalFileName";
    /** Content type of the file to be downloaded */
    public static final String DN_CONTENT_TYPE = "ContentType";
    /** Whether the file should be deleted or not; Values are 'true' or 'false' (mandatory) */
    public static final String DN_REMOVE_FILE = "RemoveFile";


    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        // Compared with "true" only after a successful copy; any other value keeps the file.
        String RemoveFile = (String)dict.getRequired(DN_REMOVE_FILE);
        String originalFileName = null;

        String contentType = (String) dict.getRequired(DN_CONTENT_TYPE);
        if (contentType == null) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_CONTENT_TYPE
                                            + "' not available in pipeline dictionary.");
        }

        // IO parameter
        String fileName = (String) dict.get(DN_FILE_NAME);
        File file = null;

        // An empty name is treated like a file that does not exist. Directories also fail the
        // isFile check below.
        if ((null == fileName) || (fileName.isEmpty())) {
            dict.put(DN_ERROR_CODE, ERROR_CODE_FILE_NOT_FOUND);
            return PIPELET_ERROR;
        } else {
            file = new File(fileName);
            if (!file.isFile()) {
                dict.put(DN_ERROR_CODE, ERROR_CODE_FILE_NOT_FOUND);
                return PIPELET_ERROR;
            }

        }

        originalFileName = (String) dict.get(DN_ORIGINAL_FILE_NAME);
        // OriginalFileName is only the name offered to the browser; when empty, the file's own
        // name is used.
        if ((originalFileName == null) || originalFileName.isEmpty()) {
            originalFileName = file.getName();
        }

        // response output stream and file input stream
        ServletOutputStream outputStream = null;
        InputStream inputStream = null;


        try {
            // get the input and output stream ready to read the file to be downloaded
            try {
                // The file is opened before any header is set, so an unreadable file leaves the
                // response headers untouched.
                inputStream = new BufferedInputStream(new FileInputStream(file), DEFAULT_BUFFER_SIZE);
            } catch (IOException e) {
                dict.put(DN_ERROR_CODE, ERROR_CODE_NOT_READABLE);
                return PIPELET_ERROR;
            }
            HttpServletResponse response = Request.getCurrent().getServletResponse();

            // set X-IS-STREAMED header to mark the response as streamed
            response.setHeader("X-IS-STREAMED", "1");
            // set a content type
            response.setContentType(contentType);
            // set content length
            if (file.length() < Integer.MAX_VALUE) {
                response.setContentLength((int) file.length());
            }

            // content dispositon
            response.setHeader("Content-Disposition", "attachment; filename=\"" + originalFileName + "\"");

            outputStream = response.getOutputStream();
            int length = 0;
            final byte[] bytes = new byte[DEFAULT_BUFFER_SIZE];
            try {
                while ((length = inputStream.read(bytes)) > 0) {
                    // write the output stream
                    outputStream.write(bytes, 0, length);
                }
            } catch (IOException e) {
                // Some bytes may already have been written to the response when this error is
                // returned.
                dict.put(DN_ERROR_CODE, ERROR_CODE_NOT_READABLE);
                return PIPELET_ERROR;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                        Logger.debug(this, ex.getMessage(), ex);
                    }
                }
            }

            // flush the output stream
            outputStream.flush();
            // Deletion happens only after the whole file was written and flushed; the result of
            // delete is not checked.
            if (RemoveFile.equals("true"))
             file.delete();

        } catch (IOException e) {
            Logger.error(this, "Unexpected error writing file '{}' to output stream.", new Object[] { file.getAbsolutePath(), e } );
            return PIPELET_ERROR;
        } finally {
            // Once obtained, the output stream is closed on every path, including the error
            // returns above.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }
        }

        return PIPELET_NEXT;

    }

}
