package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.request.RequestMgr;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A FileServlet delivering file resources, optionally in parts.
 */
public abstract class FileServlet extends HttpServlet
{

    /**
     * The serial version ID
     */
    private static final long serialVersionUID = 1L;
    
    // the buffer size
    private static final int BUFFER_SIZE = 1024 * 4;

    // the default value for maximum buffered file size
    private static final int DEFAULT_MAX_BUFFERED_FILE_SIZE = 50000000;

    // Name of the request parameter defining the offset
    private static final String REQPARAM_OFFSET = "offset";
    // Name of the request parameter defining the (data-) length to download
    private static final String REQPARAM_LENGTH = "length";
    // Name of the response header derived from the original file resource size
    private static final String RESPHEADER_LENGTH = "X-ResourceLength";
    // The context 
    private ServletContext context = null;

    // The maximum size of a file which will be buffered.
    private int maxBufferedFileSize = DEFAULT_MAX_BUFFERED_FILE_SIZE; 

    /**
     * The servlet context is obtained and the maxBufferredFileSize is read and stored. 
     * 
     * @see javax.servlet.GenericServlet#init()
     */
    @Override
    public void init() throws ServletException
    {
       super.init();
       // Cached for the MIME type lookups in the copy methods.
       context = getServletContext();
       PropertyMgr propertyMgr = PropertyMgr.getInstance();
       // The value only decides when the X-IS-STREAMED header is added. The copy loops are the
       // same either way.
       String fileSizeProperty = propertyMgr.getProperty("cyrinor.fileservlet.maxBufferedFileSize");
       if ( fileSizeProperty != null ) 
       {
           try
           {
               maxBufferedFileSize = Integer.parseInt(fileSizeProperty);
               Logger.debug(this, 
                            "<FileServlet> Using streaming mode for files greater than {} bytes.",
                            Integer.valueOf(maxBufferedFileSize));
           }
           catch ( NumberFormatException ex ) 
           {
               // A non-numeric value is logged, and the default of 50000000 bytes is kept.
               Logger.error(this, "[core] Exception", ex );
               maxBufferedFileSize = DEFAULT_MAX_BUFFERED_FILE_SIZE;
           }
       }
    }
    
    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#service(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    public void service(HttpServletRequest request, HttpServletResponse response)
    throws IOException
    {

        String pathInfo = request.getPathInfo();
        // A missing or empty path names no resource, so 404 is sent before any temporary request
        // or sensor is created, and nothing needs cleaning up.
        if ((pathInfo == null) || (pathInfo.length()==0))
        {
        	response.sendError(HttpServletResponse.SC_NOT_FOUND);
            Logger.debug(this, "[FileServlet] An empty pathinfo provided.");
            return;
        }

        // Separators are converted first so that the ".." checks below and lookupResource can use
        // File.separator on every platform.
        String relativePath = decode(pathInfo);


        // Rejects ".." as a whole path segment at the start, middle or end, e.g. "../x", "/a/../b"
        // or "/a/..". Names that merely contain dots, such as "a..b", pass.
        if (relativePath.startsWith(".." + File.separator)
            || relativePath.indexOf(File.separator + ".." + File.separator) != -1
            || relativePath.endsWith(File.separator + ".."))
        {
            Logger.debug(this, "[FileServlet] Attempt to use '..' in URI: {}", pathInfo);
            // Sent before the temporary request is created, so the finally block below does not
            // apply here.
            response.sendError(HttpServletResponse.SC_FORBIDDEN);
            return;
        }

        // create a temporary request
        Thread currentThread = Thread.currentThread();
        RequestMgr requestMgr = (RequestMgr)NamingMgr.getInstance().lookupManager("RequestMgr");

        // The name is tied to the current thread through its hash code. The request is removed in
        // the finally block, which runs on every exit from the try.
        requestMgr.createTemporaryRequest(null, "FileServlet" + currentThread.hashCode());

        // get the performance mgr to start the sensor to watch
        // this request
        PerformanceMgr performanceMgr = NamingMgr.getManager(PerformanceMgr.class);
        
        // start sensor
        RuntimeSensor sensor = performanceMgr.start("REQUEST", 
                                                                     null,
                                                                     getSiteNameFromPath(relativePath),
                                                                     getServletName());
        
        // find the resource and copy it to the response
        try
        {
            // From here on every return, including the 404 below, still passes through finally,
            // which finishes the sensor and removes the temporary request.
            File file = lookupResource(relativePath);
            if (file == null)
            {
                Logger.debug(this, "[FileServlet] Could not find resource file: {}", relativePath);
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            String offsetString = request.getParameter(REQPARAM_OFFSET);
            String lengthString = request.getParameter(REQPARAM_LENGTH);
            String rangeHeader = request.getHeader("Range");

            boolean requestProcessed = false;
            
            // Both the offset and length parameters are needed, and together they take precedence
            // over a Range header. A non-numeric value throws and ends in a 500.
            if ((offsetString != null) && (lengthString != null))
            {
                long offset = Long.parseLong(offsetString);
                long length = Long.parseLong(lengthString);
                copyResource(file, response, offset, length);
                requestProcessed = true;
            }
            else if ( (null != rangeHeader) && rangeHeader.toLowerCase().startsWith("bytes=") )
            {
                rangeHeader = rangeHeader.substring("bytes=".length());
                // split drops trailing empty strings, so "bytes=100-" yields only ["100"] and
                // endOffset stays -1, meaning to the end of the file. "bytes=100-199" yields both
                // bounds.
                String[] ranges = rangeHeader.split("-");
                
                String startOffsetString = ranges[0];
                String endOffsetString = null;
                if ( ranges.length > 1 )
                {
                    endOffsetString = ranges[1];
                }
                
                if ( startOffsetString != null )
                {
                    long startOffset = Long.parseLong(startOffsetString);
                    long endOffset = -1;
                    if ( null != endOffsetString )
                    {
                        endOffset = Long.parseLong(endOffsetString);
                    }
                    copyResourceRange(file, response, startOffset, endOffset);
                    requestProcessed = true;
                }
            }
            
            // Reached when neither the offset/length pair nor a bytes Range header applies.
            if ( !requestProcessed )
            {  
                // complete filecopy if no special parameters are set.
                copyResource(file, response);
            }
        }
        catch (Exception ex)
        {
            // Only the exception class is logged. Parse errors, I/O errors and rejected ranges all
            // end here as a 500.
            Logger.info(this, "[core] Exception: {}", ex.getClass().getName() );
            
            // ensure the outputstream is not still in use 
            try
            {
                // sendError can itself fail once the response is committed, e.g. after part of the
                // file was written, so that failure is only logged.
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);        	
            }
            catch(Exception e)
            {
            	Logger.info(this, "[core] Failed to set error response message: {}", ex.getMessage() );
            }
            
            return;
        }
        finally
        {
            // finish sensor
            performanceMgr.finish(sensor);
            
            // remove the temporary request from thread local
            requestMgr.removeCurrentRequest();
        }
    }

    /**
     * Util method to replace the "/"'s of the path info string with the correct
     * file separator for the given operating system.
     */
    private String decode(String urlPath)
    {
        return urlPath.replace('/',File.separatorChar);
    }

    /**
     * Copies the contents of a file to the given servlet response, deriving
     * the MIME type from the filename. This method should only be called if
     * the underlying filename exists and is not a directory.
     * <p>
     * If the files length exceeds maxBufferedFileSize the resource file is handled 
     * in streaming mode.
     * </p>
     * 
     * @param file     the file that should be copied
     * @param response the response for this servlet request
     * @throws IOException may be thrown when accessing the file
     */
    protected void copyResource(File file, HttpServletResponse response)
    throws IOException
    {
        // get mime type
        String mimeType = context.getMimeType(file.getPath());
        // Unknown extensions are served as text/plain.
        if (mimeType == null)
        {
            mimeType = "text/plain";
        }
 
        // set response information
        response.setContentType(mimeType);
        // setContentLength takes an int, so files over Integer.MAX_VALUE bytes are sent without a
        // Content-Length header.
        if ( file.length() <= Integer.MAX_VALUE )
        {
            response.setContentLength((int)file.length());
        }

        // This only adds a marker header. The file is copied the same way whatever its size.
        if ( file.length() > maxBufferedFileSize )
        {
            // activate streaming mode
            response.setHeader("X-IS-STREAMED", "1");

            Logger.debug(this, "[FileServlet] Downloading {} in streaming mode.", file); 
        }
        
        // copy the file to the response outputstream
        BufferedInputStream inStream = null;
        ServletOutputStream outStream = null;
        
        try
        {
            // prepare the buffers for reading and writing
            inStream = new BufferedInputStream(new FileInputStream(file));
            outStream = response.getOutputStream();
            byte[] data = new byte[BUFFER_SIZE];
            int count = 0;

            // read and write
            while ((count = inStream.read(data)) >= 0)
            {
                // read returns -1 only at end of file, and every chunk read is written in full.
                outStream.write(data, 0, count);
            }

            // data transfered

        }
        finally
        {
        	// close the input file stream if open
            if(inStream != null)
            {
            	// The input is closed first. The output is flushed and closed afterwards even when
            	// the copy failed.
            	inStream.close();
            }
            
            // close the output stream if open
            if(outStream != null)
            {
            	outStream.flush();
            	outStream.close();
            }
        }
    }

    /**
     * Copies a part of a file (specified by offset and length) to the given servlet response,
     * deriving the MIME type from the filename. This method should only be called if
     * the underlying filename exists and is not a directory.
     * <p>
     * If the requested length exceeds maxBufferedFileSize the resource file is handled 
     * in streaming mode.
     * </p>
     * 
     * @param file the file to copy
     * @param response the response for this servlet request
     * @param offset the offset where the file is to be copied from
     * @param length the length of the file portion to be copied
     * @throws IOException may be thrown when accessing the file
     */
    protected void copyResource(File file, HttpServletResponse response, long offset, long length)
    throws IOException
    {
       // check offset and length
       if (offset < 0 || length < 0)
       {
           throw new IOException("Could not deliver resource - invalid offset (offset=" + offset + ", length=" + length + ", fileLength=" + file.length() + ")");
       }
       // Clamps the length to what remains after offset, e.g. offset 100 and length 50 on a 120
       // byte file gives length 20.
       if (offset + length > file.length())
       {
           length = file.length() - offset;
       }

       // get mime type
       String mimeType = context.getMimeType(file.getPath());

       // prepare the response
       response.setContentType(mimeType);
       if ( length <= Integer.MAX_VALUE )
       {
           response.setContentLength((int) length);
       }

       if ( length > maxBufferedFileSize )
       {
           // activate streaming mode
           response.setHeader("X-IS-STREAMED", "1");

           Logger.debug(this, "[FileServlet] Downloading {} in streaming mode.", file); 
       }


       // define the outputstream
       ServletOutputStream outStream = null;
       
       // open the random access file object, this allows us to specify the positions
       RandomAccessFile raFile = new RandomAccessFile(file, "r");

       try
       {
           // initialize the output stream
           outStream = response.getOutputStream();

           // the length of the underlying resource is written
           response.setHeader(RESPHEADER_LENGTH, "" + raFile.length());
          
           // set read offset
           if (offset > 0)
           {
               // Offset 0 needs no seek, since the file is opened at position 0.
               raFile.seek(offset);
           }

           // read bytes to buffer and write it to the response
           int bytesReadTotal = 0;
           int bytesRead = 0;
           byte[] data = new byte[BUFFER_SIZE];

           // Stops after length bytes. With length 5000 and 4096 byte reads, the second read
           // brings the total to 8192, and only 4096 - 3192 = 904 of its bytes are written.
           while ((bytesRead = raFile.read(data)) != -1)
           {
               bytesReadTotal += bytesRead;

               // test if the read amount is greater than the requested amount of data
               if (bytesReadTotal > length)               
               {
                  // get the number of bytes to send to the client
                  bytesRead = bytesRead - (int) (bytesReadTotal - length);


            	 // write only the maximum available bytes
                  if (bytesRead < 1)
                  {
                	  // Happens when earlier chunks already delivered exactly length bytes. For
                	  // example, with length 4096 the second read trims to 0 and nothing more is
                	  // written.
                	  return;
                  }
                  
                  outStream.write(data, 0, bytesRead);
                  return;
               }

               outStream.write(data, 0, bytesRead);

           }
       }
       finally
       {
           // close the output stream if open
           try
           {
               // Each close has its own try, so a failed file close does not prevent flushing and
               // closing the output.
               if(raFile != null)
               {
                   raFile.close();
               }
           }
           catch ( IOException ioex )
           {
               Logger.debug(this, ioex.getMessage(), ioex);
           }
           try
           {
               if(outStream != null)
               {
                   outStream.flush();
                   outStream.close();
               }
           }
           catch ( IOException ioex )
           {
               Logger.debug(this, ioex.getMessage(), ioex);
           }
       }

    }
    
    /**
     * Copies a part of a file (specified by start and end offset) to the given servlet response,
     * deriving the MIME type from the filename. This method should only be called if
     * the underlying filename exists and is not a directory.
     * 
     * @param file the file to copy
     * @param response the response for this servlet request
     * @param startOffset  the start offset 
     * @param endOffset the end offset, if negative it is calculated to the end of the file.
     * @throws IOException may be thrown when accessing the file
     */
    protected void copyResourceRange(File file, HttpServletResponse response, long startOffset, long endOffset)
    throws IOException
    {
       long fileLength = file.length();
       
       // handle end offset for "to-end-of-file" requests
       if ( endOffset < 0 )
       {
           // A negative end, as from "bytes=100-", means the last byte of the file.
           endOffset = fileLength-1;
       }
       
       // check offset and length
       if (startOffset < 0 || endOffset == 0 || endOffset < startOffset)
       {
           // Bad ranges are rejected before any header or body is written, so service can still
           // answer with an error status.
           throw new IOException("Could not deliver resource - invalid offset (" +
                                 "start offset=" + startOffset + ", " +
                                 "end offset=" + endOffset + ", " +
                                 "fileLength=" + fileLength + ")");
       }
       
       // crop the given range to the file size
       if ( endOffset >= fileLength ) 
       {
           // An end past the file is cropped, e.g. "bytes=900-5000" on a 1000 byte file becomes
           // 900-999.
           endOffset = fileLength-1;
       }

       
       // We are always in streaming mode for partial downloads
       response.setHeader("X-IS-HTTPResponseStatus", "206");
       
       // get mime type
       String mimeType = context.getMimeType(file.getPath());

       // prepare the response
       response.setContentType(mimeType);
       // Range responses are always marked as streamed, whatever their size.
       response.setHeader("X-IS-STREAMED", "1");
       Logger.debug(this, "[FileServlet] Downloading {} in streaming mode for range \'{}-{}\'.", file, startOffset, endOffset); 


       // define the outputstream
       ServletOutputStream outStream = null;
       
       // open the random access file object, this allows us to specify the positions
       RandomAccessFile raFile = new RandomAccessFile(file, "r");

       try
       {
           // initialize the output stream
           outStream = response.getOutputStream();

           // set read offset
           if (startOffset > 0)
           {
               raFile.seek(startOffset);
           }

           // set content length to the number of bytes to be returned
           long bytesToRead = endOffset - startOffset +1;
           // The end offset is inclusive, so 100-199 means 100 bytes. Above Integer.MAX_VALUE no
           // Content-Length is set.
           if ( bytesToRead <= Integer.MAX_VALUE )
           {
               response.setContentLength((int) (bytesToRead));
           }
           
           // set (End-)Content-Range header
           response.setHeader("Content-Range", "bytes "+ startOffset + "-" + endOffset + "/" + fileLength);

           // read bytes to buffer and write it to the response
           int bytesRead = 0;
           // Kept as long so the running total cannot overflow on ranges of more than 2 GB.
           long bytesReadTotal = 0;

           byte[] data = new byte[BUFFER_SIZE];

           // Trims as in copyResource: the chunk that passes bytesToRead is cut, so exactly
           // bytesToRead bytes are written.
           while ((bytesRead = raFile.read(data)) != -1)
           {
               bytesReadTotal += bytesRead;

               // test if the read amount is greater than the requested amount of data
               if (bytesReadTotal > bytesToRead)               
               {
                  // reduce the number of bytes that will be send to the client by the overhead that was read
                  bytesRead = (int) (bytesRead - (bytesReadTotal - bytesToRead));
                  
                  if ( bytesRead > 0 )
                  {
                       outStream.write(data, 0, bytesRead);
                  }
                  return;
               }

               outStream.write(data, 0, bytesRead);

           }
       }
       finally
       {
           // close the output stream if open
           try
           {
               if(raFile != null)
               {
                   raFile.close();
               }
           }
           catch ( IOException ioex )
           {
               Logger.debug(this, ioex.getMessage(), ioex);
           }
           try
           {
               if(outStream != null)
               {
                   outStream.flush();
                   outStream.close();
               }
           }
           catch ( IOException ioex )
           {
               Logger.debug(this, ioex.getMessage(), ioex);
           }
       }

    }
    
    /**
     * Determine the filesystem resource. Ensure that the resource for the given
     * path exists. Optional a site name can be part of the path.
     * 
     * @param pathInfo the path of the resource
     * @return the filesystem resource
     */
    protected abstract File lookupResource(String pathInfo) throws IOException;    


    /**
     * Gets the site name from the request's path info.
     * This default implementation always returns "root".
     * 
     * @param pathInfo  the path info of the request (URL below the used servlet)
     * @return the name of the site the given request is concerned with
     */
    protected String getSiteNameFromPath(String pathInfo)
    {
        // default implementation
        return "root";
    }
}
