package com.cyrinor.beehive.core.internal.resource;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.yahoo.platform.yui.compressor.CssCompressor;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Compressor for CSS resources based on the YUI CSS compressor
 */
public class YUICSSResourceCompressor implements ResourceProcessor
{

    /**
     * The number of characters after which a linebreak is inserted into the compressed output
     */
    public static final int LINEBREAK_AFTER_CHARACTERS = 8000;


    /**
     * It uses the YUI CSS compressor to process the CSS resource
     */
    @Override
    public void process(ResourceProcessorConfiguration processorConfig) {

        InputResource input =  processorConfig.getInputResource();
        OutputResource output =  processorConfig.getOutputResource();

        InputStreamReader in = null;
        OutputStreamWriter out = null;

        try {

            in = new InputStreamReader(input.getInputStream());

            out = new OutputStreamWriter(output.getOutputStream());

            CssCompressor compressor = new CssCompressor(in);

            // A line break is inserted after about 8000 characters so the compressed CSS does not
            // end up as one unbounded line.
            compressor.compress(out, LINEBREAK_AFTER_CHARACTERS);

        }

        catch (Exception e) {

            // Every failure, including I/O errors, is rethrown unchecked with both resource names.
            throw new SystemException("Error compressing " + input.getName() + " to " + output.getName(), e);

        } finally {

            // Closing the writer also flushes it; without this, compressed output still buffered
            // in the writer would never reach the output stream.
            FileUtils.close(in);
            FileUtils.close(out);

        }
    }

}
