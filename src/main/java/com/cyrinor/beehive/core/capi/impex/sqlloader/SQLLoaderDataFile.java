package com.cyrinor.beehive.core.capi.impex.sqlloader;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the table records (for &lt;DataFile&gt;).
 */
@Deprecated
public class SQLLoaderDataFile
{

    // Control file (used for getting table information).
    private ControlFile controlFile;

    // Record buffers (separate buffer for each thread).
    private Map           recordsByThread;

    // Output stream for the flat file.
    private BufferedWriter     writer;

    /**
     * Handed to each record when it is first created for a thread. Records created before
     * setRecordTerminator is called keep null.
     */
    private String recordTerminator = null;

    /**
     * Constructor: Initializes class.
     *
     * @param name
     *            absolute name of the data file
     * @param controlFile
     *            the corresponding control file
     * @throws IOException
     *             if the given file cannot be opened
     */
    public SQLLoaderDataFile(String name, ControlFile controlFile) throws IOException
    {
        this.controlFile = controlFile;
        FileOutputStream fos = new FileOutputStream(name);
        writer = null;
        try
        {
            // Records are written as UTF-8. The catch uses the platform default charset instead.
            writer = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
        }
        catch(UnsupportedEncodingException x)
        {
            // should never happen
            writer = new BufferedWriter(new OutputStreamWriter(fos));
        }
        recordsByThread = new HashMap();
    }

    /**
     * Returns the record of the current thread, with its buffer reset for reuse.
     *
     * @return a database table record
     */
    public synchronized DBTableRecord getRecord()
    {
        // Initialize RecordBuffer for record which uses the current thread.
        Thread currentThread = Thread.currentThread();
        // There is one record per calling thread, keyed by the Thread object. Entries are never
        // removed, so a thread that calls again gets its earlier record back.
        DBTableRecord record = (DBTableRecord)recordsByThread.get(currentThread);
        if(record != null)
        {
            // Resetting the length discards any content of this record not yet flushed.
            record.getBuffer().length = 0;
            return record;
        }
        record = new DBTableRecord(controlFile, recordTerminator);
        recordsByThread.put(currentThread, record);
        return record;
    }

    /**
     * Method setRecordTerminator.
     * @param sqlloaderDelimiter
     */
    public void setRecordTerminator(String sqlloaderDelimiter)
    {
        this.recordTerminator = sqlloaderDelimiter;
    }

    public void flush(DBTableRecord record)
    {
        DBTableRecord.RecordBuffer buffer = record.getBuffer();
        try
        {
            // Only the first length chars are written. A write failure is logged and rethrown
            // unchecked, and the record is not cleared.
            writer.write(buffer.buffer, 0, buffer.length);
        }
        catch(IOException x)
        {
            Logger.debug(this, x.getMessage(), x);
            throw new RuntimeException(x);
        }
        buffer.length = 0;
    }

    public void close()
    {
        try
        {
            writer.close();
        }
        catch(IOException x)
        {
            Logger.debug(this, x.getMessage(), x);
            throw new RuntimeException(x);
        }
    }
}
