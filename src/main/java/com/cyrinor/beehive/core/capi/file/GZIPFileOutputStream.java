package com.cyrinor.beehive.core.capi.file;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The Class GZIPFileOutputStream should be used to define the level
 * of compression for the GZIP algorithm.
 * 
 */
public class GZIPFileOutputStream extends GZIPOutputStream
{
    /**
     * Instantiates a new GZIPFileOutputStream.
     * 
     * @param out stream to write to
     * @param compressionLevel a compression level that will be used by the GZIP
     * algorithm
     * @throws IOException if an IO error occurs
     */           
    public GZIPFileOutputStream(OutputStream out, int compressionLevel) throws IOException
    {
        super(out);
        // def is the Deflater inherited from DeflaterOutputStream. The level applies to data
        // written from now on. Deflater rejects values outside 0..9 and -1 with
        // IllegalArgumentException.
        def.setLevel(compressionLevel);
    }
}
