package com.cyrinor.beehive.core.internal.resource;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.yahoo.platform.yui.compressor.JavaScriptCompressor;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.mozilla.javascript.ErrorReporter;

/**
 * JavaScript resource compressor based on YUI compressor library.
 */
public class YUIJSResourceCompressor implements ResourceProcessor
{

    /**
     * The number of characters after which a linebreak is inserted into the compressed output
     */
    public static final  int LINEBREAK_AFTER_CHARACTERS = 8000;

    /**
     * It uses the YUI JavaScript compressor to process the JavaScript resource. All configuration is
     * hardcoded.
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

            // Messages name the input resource when the compressor passes no source name of its
            // own.
            ErrorReporter errorReporter = new YUIJSErrorReporter(input);
            JavaScriptCompressor compressor = new JavaScriptCompressor(in, errorReporter);

            // The flags are munge, verbose, preserveAllSemiColons and disableOptimizations; all
            // four are on and cannot be changed from the configuration.
            compressor.compress(out, LINEBREAK_AFTER_CHARACTERS, true, true, true, true);

        } catch (Exception e) {

            // Compiler errors and I/O failures alike are rethrown unchecked with both resource
            // names.
            throw new SystemException("Error compressing " + input.getName() + " to " + output.getName(), e);

        } finally {

            FileUtils.close(in);
            // Closing the writer flushes it; skipping this would drop compressed output still held
            // in its buffer.
            FileUtils.close(out);

        }
    }

}
