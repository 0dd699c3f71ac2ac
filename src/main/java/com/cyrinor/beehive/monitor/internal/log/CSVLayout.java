/*
 * Turns a logback event, given as a map of named values, into one CSV line: the map's values
 * joined by commas in the map's iteration order, keys omitted, plus the line separator.
 */
package com.cyrinor.beehive.monitor.internal.log;

import ch.qos.logback.core.CoreConstants;
import ch.qos.logback.core.LayoutBase;

import com.cyrinor.beehive.foundation.util.StringUtil;

import java.util.Map;

/**
 * Formats the log event as a CSV entry
 *
 */
public class CSVLayout extends LayoutBase<Map<String, Object>>
{
    @Override
    public String doLayout( Map<String, Object> event )
    {
        return StringUtil.toCommaSeparatedString(event.values()) + CoreConstants.LINE_SEPARATOR;
    }
}
