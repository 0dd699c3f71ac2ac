package com.cyrinor.beehive.core.capi.log;

import java.util.Date;
import java.util.List;

/**
 * Interface of administrative information about the log system
 * that is required for the Log Viewer
 */
public interface LogSystemData
{
    /**
     * One entry of the log system's own status messages, kept apart from application log entries.
     */
    interface StatusMessage
    {
        /**
         * Get time stamp of status messages
         */
        abstract Date getTimeStamp();

        /**
         * Get severity of status messages from fixed number of severity levels
         */
        abstract LogLevel getLevel();

        /**
         * Get origin of status messages.
         * Their origin is a logical part of the logging services
         */
        abstract String getOrigin();

        /**
         * Get message. Normally this is just One single line of text
         */
        abstract String getMessageText();
    }

    abstract boolean isServerSpecific();

    abstract List<LogConfigurationFile> getAdditionalServerSpecificFiles();

    abstract List<LogConfigurationFile> getAdditionalClusterFiles();

    abstract List<LogCategory> getKnownCategories();

    abstract List<LogAppender> getStaticAppenders();

    abstract LogAppender getStaticAppender(String name);

    abstract LogSystemStatus getStatus();

    public interface LogConfigurationFile
    {
        abstract String getName();

        abstract long getSize();

        abstract boolean isServerSpecific();
    }

    public interface LogAppender
    {
        abstract String getDisplayName();

        abstract String getName();

        abstract LogConfigurationFile getConfigurationFile();

        abstract LogLevelFilterType getLevelFilterType();

        /**
         * Read together with getLevelFilterType.
         */
        abstract LogLevel getLevelFilterLevel();

        abstract List<LogCategory> getAssignedCategories();
    }

    public interface LogCategory
    {
        abstract String getName();

        abstract LogLevel getDeclaredLevel();

        /**
         * The declared level may be UNDEFINED, meaning the level is inherited from the parent; the
         * effective level is the one that results.
         */
        abstract LogLevel getEffectiveLevel();

        /**
         * Is checked category a lineal sub category of this category?
         */
        abstract boolean isSubCategory(String possibleParent);

        /**
         * Is appender additive?
         */
        abstract boolean isAdditiveMode();

        /**
         * Destination of applied category is source of this
         */
        abstract boolean isIncludedByCategory(String categoryName);
        
        /**
         * An appender has assigned this category
         */
        abstract boolean isIncludedByAppender(LogAppender appender);
    }

    /**
     * Stored counts cover the messages still held in getStatusMessages, limited by
     * getStatusMessageCapacity. Total counts also include messages no longer held, so a total is
     * never below its stored count.
     */
    public interface LogSystemStatus
    {
        /**
         * List of all saved logging status messages
         */
        abstract List<StatusMessage> getStatusMessages();

        /**
         * Capacity of status messages
         */
        abstract int getStatusMessageCapacity();

        /**
         * Count of stored error status messages
         */
        abstract int getStoredErrorCount();

        /**
         * Count of stored warning status messages
         */
        abstract int getStoredWarnCount();

        /**
         * Count of stored info status messages
         */
        abstract int getStoredInfoCount();

        /**
         * Count of all error status messages
         */
        abstract int getTotalErrorCount();

        /**
         * Count of all warning status messages
         */
        abstract int getTotalWarnCount();

        /**
         * Count of all info status messages
         */
        abstract int getTotalInfoCount();

        /**
         * The last error status message time stamp. Returns null if there are no error status messages
         */
        abstract Date getLastErrorTime();

        /**
         * The last warning status message time stamp. Returns null if there are no warning status messages
         */
        abstract Date getLastWarnTime();

        /**
         * The last info status message time stamp. Returns null if there are no info status messages
         */
        abstract Date getLastInfoTime();
    }
}
