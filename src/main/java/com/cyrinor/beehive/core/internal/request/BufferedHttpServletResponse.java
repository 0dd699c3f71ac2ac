package com.cyrinor.beehive.core.internal.request;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * This class handles the response normally handled by the servlet container. It just
 * buffers the output until it is sent by the <i>sendResponse()</i> method. After this method has been invoked, the buffered output
 * is sent to the servlet container.
 * 
 * 
 */
public class BufferedHttpServletResponse extends HttpServletResponseWrapper
{

    // the wrapped response
    private HttpServletResponse wrappedResponse;
    
    // the buffered servlet output stream
    private BufferedServletOutputStream bsos = new BufferedServletOutputStream();

    // the writer over the buffered stream, created on the first call of getWriter()
    private PrintWriter writer;
                 
    /**
     * Creates a buffered response for the given HTTP servlet response.
     * 
     * @param response the HTTP servlet response to wrap.
     */
    public BufferedHttpServletResponse(HttpServletResponse response)
    {
        super(response);
        // Kept separately so sendResponse can write to the real response, bypassing this wrapper's
        // buffered stream.
        this.wrappedResponse = response;
    }


    /**
     * Returns the buffered servlet output stream.
     * 
     * @return the servlet output stream
     */
    @Override
    public ServletOutputStream getOutputStream()
    {
        // Every write goes into the in-memory buffer, and nothing reaches the client until
        // sendResponse.
        return bsos;
    }
    
    
    /**
     * Returns a writer over the buffered servlet output stream, in the character encoding of the
     * response.
     * 
     * @return the writer
     * @throws IOException if the character encoding is not supported
     */
    @Override
    public PrintWriter getWriter() throws IOException
    {
        if (writer == null)
        {
            writer = new PrintWriter(new OutputStreamWriter(bsos, getCharacterEncoding()));
        }
        return writer;
    }
    

    /**
     * Does nothing; the buffer is flushed when "sendResponse()" is called.
     * 
     * @see javax.servlet.ServletResponse#flushBuffer()
     * 
     */
    @Override
    public void flushBuffer() throws IOException
    {
        // do nothing
    }

    
    /**
     * Writes the response that has been buffered to the real response.
     * @throws IOException
     */
    public void sendResponse() throws IOException
    {
        if (writer != null)
        {
            writer.flush();
        }
        byte[] content = bsos.getContent();
        // The length must be set before writing, because writing may commit the response and
        // headers cannot change after that.
        wrappedResponse.setContentLength(content.length);
        wrappedResponse.getOutputStream().write(content);

        // A response that is already committed is not flushed again.
        if ( !wrappedResponse.isCommitted() )
        {
            wrappedResponse.flushBuffer();
        }
                
    }

}
