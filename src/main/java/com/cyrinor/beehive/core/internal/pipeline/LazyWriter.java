/*
 * Wraps a servlet response so that its writer is fetched only on the first write; flush and close
 * reach that writer only after a write has happened, and do nothing before it.
 */
package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.request.ServletResponse;

import java.io.IOException;
import java.io.Writer;

/**
 * class for the lazy response writer
 */

class LazyWriter extends Writer
{
    
    private ServletResponse _response = null;
    private Writer _writer = null;
 
    /**
     * Set by the first write and never cleared; until then _writer is null, so close and flush
     * must check this flag before touching it.
     */
    private boolean response_touched = false;
    
    public LazyWriter( ServletResponse sr )
    {
        _response = sr;
    }
    
    @Override
    public void close()
        throws IOException
    {
        if (this.response_touched) 
        {
            _writer.close(); 
        }
    }
    
    @Override
    public void flush()
        throws IOException
    {
        if (this.response_touched)    
        {
            _writer.flush(); 
        }
    }
    
    @Override
    public void write(char[] cbuf, int off, int len)
        throws IOException
    {
        if (this.response_touched == false)
        {
            // obtain the response writer only on first write
            _writer = _response.getWriter();

            response_touched = true;
        }
            
        _writer.write(cbuf,off,len);
    }
}
