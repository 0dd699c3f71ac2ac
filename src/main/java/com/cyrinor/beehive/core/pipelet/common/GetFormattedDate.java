package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The pipelet produces a formated string representation of the given date
 *
 */
public class GetFormattedDate extends Pipelet {

    /**
     * The pipelet configuration key for the pattern the date shall be
     * formatted to
     */
    public static final String CN_PATTERN = "Pattern";
    private String cfg_pattern;

    /**
     * The pipelet configuration key for the timeZone to be used for formatting the date.
     * Optional.
     * Needs to be a valid TimeZone Id */
    public static final String CN_TIMEZONE = "TimeZone";

    /**
     * Value for the configuration key {@link #CN_TIMEZONE}
     *
     */
    private String cfg_timezone;

    /**
     * The pipelet input dictionary key for the date to
     * be converted to string.
     */
    public static final String DN_IN_DATE = "InDate";

    /**
     * The pipelet output dictionary key of the string represenation
     * of the date in input parameter {@link #DN_IN_DATE}.
     */
    public static final String DN_FORMATTED_DATE = "FormattedDate";

    /**
     * Executes the pipelet.
     * The pipelet converts java.util.Date object in the local timezone 
     * (or the configured one, if any) to a string representation following the given pattern
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {

        Date inDate = (Date)dict.get(DN_IN_DATE);

        if (null == inDate) {
            throw new PipeletExecutionException(
                "Mandatory input parameter '"
                + DN_IN_DATE
                + "' not available in pipeline dictionary.");
        }

        // A new formatter is built on every call because SimpleDateFormat is not thread-safe and
        // the pipelet instance may be shared. An invalid pattern is only reported here, not during
        // init.
        SimpleDateFormat dateFormat = new SimpleDateFormat(cfg_pattern);
        // Without a time zone the JVM default zone is used. An unknown zone id is not rejected;
        // TimeZone.getTimeZone returns GMT for it.
        if (cfg_timezone != null && !cfg_timezone.isEmpty()) {
            dateFormat.setTimeZone(TimeZone.getTimeZone(cfg_timezone));
        }
        dict.put(DN_FORMATTED_DATE, dateFormat.format(inDate));
        return 1;

    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() throws PipelineInitializationException {
        cfg_pattern = (String)getConfiguration().get(CN_PATTERN);
        if (null == cfg_pattern) {
            // Only the pattern is mandatory; TimeZone may stay null.
            throw new PipelineInitializationException("Mandatory attribute '" + CN_PATTERN + "' not found in pipelet configuration.");
        }
        cfg_timezone = (String)getConfiguration().get(CN_TIMEZONE);
    }
}
