package com.cyrinor.beehive.core.pipelet.log;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.log.LogStatistics;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.log.ExtensibleObjectLogInformation;

/**
 * Pipelet retrieving log statistics.
 */
public class GetLogStatistics extends Pipelet
{
    /**
     * Dictionary name for extensible object to fetch the statistics.
     */
    public static final String DN_STATISTICS_HOLDER = "StatisticsHolder";
    
    /**
     * Dictionary name for fetched log statistics.
     */
    public static final String DN_LOG_STATISTICS  = "LogStatistics";
    
    /**
     * Fetches the log statistics. Returns PIPELET_NEXT on success and PIPELET_ERROR otherwise.
     * @param dict The current PipelineDictionary
     * @return The int representation of the pipelet's return value
     * @throws PipeletExecutionException
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        ExtensibleObjectPO statisticsHolder = (ExtensibleObjectPO) dict.get(DN_STATISTICS_HOLDER);
        // A missing holder is not an exception here. The pipelet logs a warning and takes the
        // error exit, and LogStatistics is not set.
        if (null == statisticsHolder)
        {
            Logger.warn(this, "Input parameter '" + DN_STATISTICS_HOLDER + "' not available in pipeline dictionary. Cannot provide log statistics for job.");
            return PIPELET_ERROR;
        }
        
        // This is the same wrapper type that CreateProcessFileLogAppender registers as a
        // life-cycle listener on the holder it is given.
        ExtensibleObjectLogInformation logInformation = new ExtensibleObjectLogInformation(statisticsHolder);

        LogStatistics statistics = logInformation.getStatistics();
        // May overwrite an earlier LogStatistics entry in the dictionary.
        dict.put(DN_LOG_STATISTICS, statistics);
        
        return PIPELET_NEXT;
    }
}
