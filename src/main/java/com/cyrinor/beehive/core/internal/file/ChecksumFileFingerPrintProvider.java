/*
 * Computes a CRC32 over a file node's whole content. It returns "urn:crc32:" plus the Base64 of
 * the checksum as eight little-endian bytes, or null on any failure.
 */
package com.cyrinor.beehive.core.internal.file;

import com.cyrinor.beehive.foundation.util.Base64;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * Implementation of {@link FileFingerPrintProvider} based on crc32 checksum fingerprint determination.
 */
public class ChecksumFileFingerPrintProvider implements FileFingerPrintProvider {

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFileFingerPrint(FileNode fileNode) {
        int BUFFER_SIZE = 4096;

        try {
            InputStream in = fileNode.getInputStream();
            CheckedInputStream checkedIn = new CheckedInputStream(new BufferedInputStream(in), new CRC32());
            byte[] buffer = new byte[BUFFER_SIZE];

            // The data is only read to feed the CRC; the buffer contents are discarded.
            int bytesRead = checkedIn.read(buffer);
            // Reading stops at end of stream (-1).
            while (bytesRead != -1){
                bytesRead = checkedIn.read(buffer);
            }

            long checksum = checkedIn.getChecksum().getValue();
            checkedIn.close();

            // CRC32 values fit in 32 bits, so the upper four bytes are always zero; e.g. 0x1234
            // gives 34 12 00 00 00 00 00 00.
            final byte[] checkSumBytes = new byte[8];
            long counter = checksum;
            long mask = 255;
            for (int i = 0; i < 8; i++) {
                // The mask keeps the lowest byte, and the unsigned shift at 350 moves the next
                // byte down.
                checkSumBytes[i] = (byte) (counter & mask);
                counter = counter >>> 8;
            }

            return  "urn:crc32:" + Base64.encode(checkSumBytes);

        } catch (Exception ex){
            // Any exception, including a failed getInputStream, yields null instead of a
            // fingerprint.
            return null;
        }
    }
}
