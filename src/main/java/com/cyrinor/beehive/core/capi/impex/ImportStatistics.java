/*
 * Collects figures about one import run: file name, start and end time, log statistics and a
 * per-class count of imported elements. Of these, only the per-class counts are updated under a
 * lock.
 */
package com.cyrinor.beehive.core.capi.impex;

import com.cyrinor.beehive.core.capi.log.LogStatistics;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ImportStatistics
{
    private Date importStartTimeStamp;
    private Date importEndTimeStamp;
    private LogStatistics logStatistics;
    private String importFileName;
    private Map<Class<?>, Long> successfulImportedCount = new HashMap<Class<?>, Long>();


    public void setImportFileName(String importFileName)
    {
        this.importFileName = importFileName;
    }


    public String getImportFileName()
    {
        return importFileName;
    }


    public Date getImportStartTimeStamp()
    {
        return importStartTimeStamp;
    }


    public void setImportStartTimeStamp(Date timeStamp)
    {
        this.importStartTimeStamp = timeStamp;
    }


    public Date getImportEndTimeStamp()
    {
        return importEndTimeStamp;
    }


    public void setImportEndTimeStamp(Date timeStamp)
    {
        this.importEndTimeStamp = timeStamp;
    }


    public void setLogStatistics(LogStatistics logStatistics)
    {
        this.logStatistics = logStatistics;
    }


    public LogStatistics getLogStatistics()
    {
        return logStatistics;
    }


    /**
     * Returns null, not 0, for a class never passed to incSuccessfulImportedCount.
     */
    public Long getSuccessfulImportedCount(Class<?> elementClass)
    {
        return successfulImportedCount.get(elementClass);
    }
    
    
    public Long getSuccessfulImportedCount()
    {   
        // Counts the map entries, which are the distinct element classes: 500 elements of one
        // class and 3 of another give 2.
        return (long)successfulImportedCount.values().size();
    }


    public void incSuccessfulImportedCount(Class<?> elementClass, int count)
    {
        // The read and the put must happen under one lock. Otherwise two threads adding to the
        // same class could both read the old count, and one addition would be lost.
        synchronized (successfulImportedCount)
        {
            Long currentCount = successfulImportedCount.get(elementClass);
            if (null == currentCount)
            {
                currentCount = 0L;
            }
            successfulImportedCount.put(elementClass, currentCount + count);
        }
    }

}
