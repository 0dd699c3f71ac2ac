package com.cyrinor.beehive.core.internal.log;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.filter.LevelFilter;
import ch.qos.logback.classic.filter.ThresholdFilter;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.LoggingEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.FilterReply;
import ch.qos.logback.core.status.Status;

import com.cyrinor.beehive.core.capi.log.LogLevel;
import com.cyrinor.beehive.core.capi.log.LogLevelFilterType;
import com.cyrinor.beehive.core.capi.log.LogSystemData;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The implementation of the <code>LogSystemData</code> interface.
 * 
 */
public class LogSystemDataImpl implements LogSystemData
{
	private LoggingEngineImpl loggingEngine;

	/**
	 * Create a new object
	 * 
	 * @param loggingEngineImpl The logging engine
	 */
	public LogSystemDataImpl(LoggingEngineImpl loggingEngineImpl)
	{
		loggingEngine = loggingEngineImpl;
	}

	/*
	 * (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.log.LogSystemData#isServerSpecific()
	 */
	public boolean isServerSpecific()
	{
		return loggingEngine.getConfigurator().isServerSpecific();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.cyrinor.beehive.core.capi.log.LogSystemData#getAdditionalClusterFiles()
	 */
	public List<LogConfigurationFile> getAdditionalClusterFiles()
	{
		return loggingEngine.getAdditionalClusterFiles();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.cyrinor.beehive.core.capi.log.LogSystemData#getAdditionalServerSpecificFiles
	 * ()
	 */
	public List<LogConfigurationFile> getAdditionalServerSpecificFiles()
	{
		return loggingEngine.getAdditionalServerSpecificFiles();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.cyrinor.beehive.core.capi.log.LogSystemData#getKnownCategories()
	 */
	public List<LogCategory> getKnownCategories()
	{
		List<Logger> categories = loggingEngine.getKnownCategories();
		List<LogCategoryImpl> ret = new ArrayList<LogCategoryImpl>(categories.size());
		for (Logger category : categories)
		{
			ret.add(new LogCategoryImpl(category));
		}
		// A List<LogCategoryImpl> is not a List<LogCategory>, so the cast goes through List<?>. It
		// holds because every element implements LogCategory.
		return (List<LogCategory>) (List<?>) ret;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.cyrinor.beehive.core.capi.log.LogSystemData#getStaticAppenders()
	 */
	public List<LogAppender> getStaticAppenders()
	{
		return loggingEngine.getStaticAppenders();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.cyrinor.beehive.core.capi.log.LogSystemData#getStaticAppender()
	 */
	public LogAppender getStaticAppender(String name)
	{
		for (LogAppender appender : getStaticAppenders())
		{
			// Matches the composite name from LogAppenderImpl.getName, not the display name. A
			// null name throws NullPointerException.
			if (name.equals(appender.getName()))
			{
				return appender;
			}
		}
		return null;
	}

	/**
	 * Wrap an <code>Appender</code> object as a <code>LogAppender</code> object
	 * for the public API.
	 * 
	 * @param loggingEngine The API wrapper for the <code>LoggingEngine</code>.
	 * @param configurationFile The API wrapper file containing the appender.
	 * @param appenders The list of appenders to be wrapped
	 * @return List of result appenders
	 */
	public static List<LogAppender> initialzeStaticAppenders(LoggingEngineImpl loggingEngine,
			LogConfigurationFile configurationFile, Collection<Appender<ILoggingEvent>> appenders)
	{
		List<LogAppenderImpl> ret = new ArrayList<LogAppenderImpl>(appenders.size());
		for (Appender<ILoggingEvent> appender : appenders)
		{
			ret.add(new LogAppenderImpl(loggingEngine, configurationFile, appender));
		}

		// sort the appenders by name
		Collections.sort(ret);

		return (List<LogAppender>) (List<?>) ret;
	}

	/**
	 * The implementation of the <code>LogAppender</code> interface for the public API.
	 * 
	 */
	public static class LogAppenderImpl implements LogAppender, Comparable<LogAppenderImpl>
	{
		private final Appender<ILoggingEvent> appender;
		private final LogConfigurationFile configurationFile;
		private final LoggingEngineImpl loggingEngine;

		/**
		 * Create the wrapper API object.
		 * 
		 * @param loggingEngine The API object of the <code>LoggingEngine</code>
		 * @param configurationFile The API object of the configuration file which contains
		 *            the appender.
		 * @param appender The wrapped appender.
		 */
		public LogAppenderImpl(LoggingEngineImpl loggingEngine, LogConfigurationFile configurationFile,
				Appender<ILoggingEvent> appender)
		{
			this.appender = appender;
			this.configurationFile = configurationFile;
			this.loggingEngine = loggingEngine;
		}

		/**
		 * Gets the appender.
		 * 
		 * @return the appender
		 */
		Appender<ILoggingEvent> getNativeAppender()
		{
			return appender;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.LogAppender#getDisplayName()
		 */
		public String getDisplayName()
		{
			return appender.getName();
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.LogAppender#getName()
		 */
		public String getName()
		{
			if (getConfigurationFile() == null)
			{
				return appender.getName();
			}
			// Joins the appender name, the configuration file name and the scope letter with '@',
			// using 's' for server-specific files and 'c' for cluster files. For example, appender
			// FILE in cluster file logback-main.xml becomes FILE@logback-main.xml@c. Equal
			// appender names from different files therefore stay distinct.
			return appender.getName() + "@" + getConfigurationFile().getName() + "@"
					+ (getConfigurationFile().isServerSpecific() ? "s" : "c");
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.LogAppender#getConfigurationFile
		 * ()
		 */
		public LogConfigurationFile getConfigurationFile()
		{
			return configurationFile;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.LogAppender#getAssignedCategories
		 * ()
		 */
		public List<LogCategory> getAssignedCategories()
		{
			List<Logger> categories = loggingEngine.getAppenderCategories(this);
			List<LogCategoryImpl> ret = new ArrayList<LogCategoryImpl>(categories.size());
			for (Logger category : categories)
			{
				ret.add(new LogCategoryImpl(category));
			}
			return (List<LogCategory>) (List<?>) ret;
		}

		/*
		 * (non-Javadoc)
		 * @see java.lang.Comparable#compareTo(java.lang.Object)
		 */
		public int compareTo(LogAppenderImpl other)
		{
			// Compares the composite names as plain strings, which is the order that
			// initialzeStaticAppenders sorts by.
			return this.getName().compareTo(other.getName());
		}

		/*
		 * (non-Javadoc)
		 * @see com.cyrinor.beehive.core.capi.log.LogSystemData.LogAppender#
		 * getLevelFilterType()
		 */
		public LogLevelFilterType getLevelFilterType()
		{
			Filter<ILoggingEvent> levelFilter = getLevelFilter();
			if (levelFilter instanceof ThresholdFilter)
			{
				return LogLevelFilterType.THRESHOLD;
			}
			if (levelFilter instanceof LevelFilter)
			{
				return LogLevelFilterType.FIXED;
			}
			return LogLevelFilterType.NONE;
		}

		/*
		 * (non-Javadoc)
		 * @see com.cyrinor.beehive.core.capi.log.LogSystemData.LogAppender#
		 * getLevelFilterLevel()
		 */
		public LogLevel getLevelFilterLevel()
		{
			Filter<ILoggingEvent> levelFilter = getLevelFilter();
			if (levelFilter instanceof ThresholdFilter)
			{
				// A ThresholdFilter answers NEUTRAL for levels at or above its threshold and DENY
				// below it, so the first NEUTRAL while probing upward from TRACE is the threshold.
				// For example, threshold WARN gives DENY for TRACE, DEBUG and INFO and NEUTRAL for
				// WARN. The probe order matters: starting higher would report that level even when
				// a lower one passes too.
				return getThresholdLevel((ThresholdFilter) levelFilter);
			}
			if (levelFilter instanceof LevelFilter)
			{
				return getLevel(levelFilter);
			}
			return LogLevel.UNDEFINED;
		}

		/**
		 * Returns the threshold level. ch.qos.logback.classic.filter.ThresholdFilter does
		 * not expose any of the internal information so we need to test the level like
		 * that..
		 * 
		 * @param levelFilter the <code>ThresholdFilter</code>
		 * @return the level of this filter
		 */
		private LogLevel getThresholdLevel(ThresholdFilter levelFilter)
		{
			// probe the filter with each level from the lowest to the highest
			if (testFilter(levelFilter, Level.TRACE) == FilterReply.NEUTRAL)
			{
				return LogLevel.TRACE;
			}

			if (testFilter(levelFilter, Level.DEBUG) == FilterReply.NEUTRAL)
			{
				return LogLevel.DEBUG;
			}
			if (testFilter(levelFilter, Level.INFO) == FilterReply.NEUTRAL)
			{
				return LogLevel.INFO;
			}
			if (testFilter(levelFilter, Level.WARN) == FilterReply.NEUTRAL)
			{
				return LogLevel.WARN;
			}
			if (testFilter(levelFilter, Level.ERROR) == FilterReply.NEUTRAL)
			{
				return LogLevel.ERROR;
			}
			// Reached only when every probe, ERROR included, is denied.
			return LogLevel.OFF;
		}

		/**
		 * A LevelFilter matches a single level, and the first probed level it does not deny is
		 * reported. This reading holds only when mismatches are denied. If TRACE is not denied,
		 * TRACE is reported whatever level the filter matches.
		 */
		private LogLevel getLevel(Filter<ILoggingEvent> levelFilter)
		{
			// probe the filter with each level from the lowest to the highest
			if (testFilter(levelFilter, Level.TRACE) != FilterReply.DENY)
			{
				return LogLevel.TRACE;
			}

			if (testFilter(levelFilter, Level.DEBUG) != FilterReply.DENY)
			{
				return LogLevel.DEBUG;
			}
			if (testFilter(levelFilter, Level.INFO) != FilterReply.DENY)
			{
				return LogLevel.INFO;
			}
			if (testFilter(levelFilter, Level.WARN) != FilterReply.DENY)
			{
				return LogLevel.WARN;
			}
			if (testFilter(levelFilter, Level.ERROR) != FilterReply.DENY)
			{
				return LogLevel.ERROR;
			}
			return LogLevel.OFF;
		}

		/**
		 * Tests the filter with an event of the given level.
		 * 
		 * @param levelFilter The current level filter
		 * @param testLevel The test level
		 * @return the decision of the filter.
		 */
		private FilterReply testFilter(Filter<ILoggingEvent> levelFilter, Level testLevel)
		{
			// Only the level is set. Level filters decide on the level alone, so no logger,
			// message or timestamp is needed.
			LoggingEvent event = new LoggingEvent();
			event.setLevel(testLevel);
			return levelFilter.decide(event);
		}

		/**
		 * Fetch and return the level filter.
		 * 
		 * @return the level filter which typically is the first filter. Null if not
		 *         present or the first filter has another class.
		 */
		private Filter<ILoggingEvent> getLevelFilter()
		{
			// A copy is taken, so the list cannot change while it is read. Only the first attached
			// filter can count as the level filter. A level filter in any later position gives
			// null here, and the type reads as NONE.
			List<Filter<ILoggingEvent>> filters = appender.getCopyOfAttachedFiltersList();
			Filter<ILoggingEvent> filter = (filters.isEmpty()) ? null : filters.get(0);
			if (LoggingEngineImpl.isLevelFilter(filter))
			{
				return filter;
			}
			return null;
		}
	}

	/**
	 * The API wrapper for <code>Logger</code>.
	 * 
	 */
	public static class LogCategoryImpl implements LogSystemData.LogCategory
	{
		private final Logger logger;

		/**
		 * Create a new object.
		 * 
		 * @param nativeCategory The category to wrap.
		 */
		public LogCategoryImpl(Logger nativeCategory)
		{
			this.logger = nativeCategory;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.LogCategory#getName()
		 */
		public String getName()
		{
			return logger.getName();
		}

		/**
		 * Returns whether this is the root category.
		 * 
		 * @return <code>true</code> for the root category
		 */
		public boolean isRootCategory()
		{
			// The comparison ignores case, so both root and ROOT count as the root category.
			return Logger.ROOT_LOGGER_NAME.equalsIgnoreCase(getName());
		}

		/*
		 * (non-Javadoc)
		 * @see com.cyrinor.beehive.core.capi.log.LogSystemData.LogCategory#
		 * getDeclaredLevel()
		 */
		public LogLevel getDeclaredLevel()
		{
			Level level = logger.getLevel();
			return convert(level);
		}

		/*
		 * (non-Javadoc)
		 * @see com.cyrinor.beehive.core.capi.log.LogSystemData.LogCategory#
		 * getEffectiveLevel()
		 */
		public LogLevel getEffectiveLevel()
		{
			Level level = logger.getEffectiveLevel();
			return convert(level);
		}

		private LogLevel convert(Level level)
		{
			// A logger with no explicitly set level has a null declared level.
			if (level == null)
			{
				return LogLevel.UNDEFINED;
			}

			// Every logback level name must have a LogLevel constant of the same name. A name
			// without one makes valueOf throw IllegalArgumentException.
			return LogLevel.valueOf(level.toString());
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.LogCategory#isAdditiveMode()
		 */
		public boolean isAdditiveMode()
		{
			return logger.isAdditive();
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.LogCategory#isSubCategory
		 * (java.lang.String)
		 */
		public boolean isSubCategory(String parentCategoryName)
		{
			// Pure name hierarchy; additivity is ignored.
			return isIncludedByParent(logger.getLoggerContext(), parentCategoryName, getName(), false);
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.LogCategory#isIncludedByCategory
		 * (java.lang.String)
		 */
		public boolean isIncludedByCategory(String parentCategoryName)
		{
			// Every category between this one and the parent must be additive.
			return isIncludedByParent(logger.getLoggerContext(), parentCategoryName, getName(), true);
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.LogCategory#isIncludedByAppender
		 * (com.cyrinor.beehive.core.capi.log.LogSystemData.LogAppender)
		 */
		public boolean isIncludedByAppender(LogAppender appender)
		{
			// True as soon as any category assigned to the appender includes this one. An appender
			// with no categories includes nothing.
			for (LogCategory logCategory : appender.getAssignedCategories())
			{
				if (isIncludedByCategory(logCategory.getName()))
				{
					return true;
				}
			}
			return false;
		}

		/**
		 * Tests if this category is included by a parent category.
		 * 
		 * @param loggerContext the context for getting the categories
		 * @param parentName the name of the parent category
		 * @param childName the name of the category which should be tested
		 * @param additiveMode additive mode, otherwise subcategory
		 * @return <code>true</code> if this category is belonging to the parent, otherwise
		 *         <code>false</code>
		 */
		private static boolean isIncludedByParent(LoggerContext loggerContext, String parentName,
				String childName, boolean additiveMode)
		{
			if (parentName.equals(childName))
			{
				return true;
			}

			// the root category is only included by itself
			if (Logger.ROOT_LOGGER_NAME.equalsIgnoreCase(childName))
			{
				return Logger.ROOT_LOGGER_NAME.equalsIgnoreCase(parentName);
			}

			// a child that does not start with the parent name is not included (except for root)
			if (!Logger.ROOT_LOGGER_NAME.equalsIgnoreCase(parentName) && !childName.startsWith(parentName))
			{
				return false;
			}

			// if additive flag is set to true and the child is not additive,
			// the child is not included by the parent.
			if (additiveMode && !loggerContext.getLogger(childName).isAdditive())
			{
				return false;
			}

			// cut one part of the child name
			String newChild;
			int index = childName.lastIndexOf('.');
			if (index != -1)
			{
				newChild = childName.substring(0, index);
			}
			else
			{
				// A name without a dot has the root as its next level, so every walk ends at the
				// root check.
				newChild = Logger.ROOT_LOGGER_NAME;
			}

			// check the new child with the one level less
			return isIncludedByParent(loggerContext, parentName, newChild, additiveMode);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.cyrinor.beehive.core.capi.log.LogSystemData#getStatus()
	 */
	public synchronized LogSystemStatus getStatus()
	{
		// Each call builds a fresh snapshot; synchronized keeps two snapshots from being built at
		// once on this instance.
		return new LogSystemStatusImpl(loggingEngine);
	}

	/**
	 * The API object wrapping the Logback status data.
	 * 
	 */
	public static class LogSystemStatusImpl implements LogSystemStatus
	{
		private EnfinityStatusManager statusManager;
		private EnfinityStatusManager.StatusData data;
		private List<StatusMessage> statusMessages;
		/**
		 * The stored counts cover only the messages in this snapshot, nested children included.
		 * The total counts come from the status data and can differ.
		 */
		private int errorCount, warnCount, infoCount;

		/**
		 * Create the sibling API object.
		 * 
		 * @param loggingEngineImpl The API wrapper for the <code>LoggingEngine</code>.
		 */
		public LogSystemStatusImpl(LoggingEngineImpl loggingEngineImpl)
		{
			errorCount = 0;
			warnCount = 0;
			infoCount = 0;

			// Get the status manager from the context
			statusManager = (EnfinityStatusManager) loggingEngineImpl.getLoggerContext().getStatusManager();

			// Get the status data
			data = statusManager.getStatusData();

			// Convert the messages to the public view
			List<Status> stati = data.getMessages();
			// Sized for the top-level messages; nested children grow the list beyond that.
			statusMessages = new ArrayList<StatusMessage>(stati.size());
			for (Status status : stati)
			{
				addStatus(statusMessages, status);
			}
		}

		/**
		 * Recursively add Logback status message to the status message list. allows the
		 * statusList to be defined in advance for more efficient allocation.
		 * 
		 * @param statusList List of messages.
		 * @param status the status to add.
		 */
		private void addStatus(List<StatusMessage> statusList, Status status)
		{
			// Counts use the status's own level, while StatusMessageImpl.getLevel reports the
			// effective level. So an INFO parent with an ERROR child is counted as INFO but shown
			// as ERROR.
			switch (status.getLevel())
			{
				case Status.ERROR:
				{
					++errorCount;
					break;
				}
				case Status.WARN:
				{
					++warnCount;
					break;
				}
				case Status.INFO:
				{
					++infoCount;
					break;
				}
				default:
				{
					// Any other level aborts the whole snapshot, because this runs from the
					// constructor.
					throw new RuntimeException("Unknown status message level: " + status.getLevel());
				}
			}

			// The parent is added before its children, so the list is in depth-first pre-order.
			statusList.add(new StatusMessageImpl(status));

			for (Iterator<Status> iterator = status.iterator(); iterator.hasNext();)
			{
				Status childStatus = iterator.next();
				addStatus(statusList, childStatus);
			}
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.LogSystemStatus#getStatusMessageCapacity()
		 */
		public int getStatusMessageCapacity()
		{
			return statusManager.getCapacity();
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.LogSystemStatus#getStatusMessages()
		 */
		public List<StatusMessage> getStatusMessages()
		{
			return statusMessages;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.LogSystemStatus#getStoredErrorCount()
		 */
		public int getStoredErrorCount()
		{
			return errorCount;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.LogSystemStatus#getStoredWarnCount()
		 */
		public int getStoredWarnCount()
		{
			return warnCount;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.LogSystemStatus#getStoredInfoCount()
		 */
		public int getStoredInfoCount()
		{
			return infoCount;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.LogSystemStatus#getTotalErrorCount()
		 */
		public int getTotalErrorCount()
		{
			return data.getErrorCount();
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.LogSystemStatus#getTotalWarnCount()
		 */
		public int getTotalWarnCount()
		{
			return data.getWarnCount();
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.LogSystemStatus#getTotalInfoCount()
		 */
		public int getTotalInfoCount()
		{
			return data.getInfoCount();
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.LogSystemStatus#getLastErrorTime()
		 */
		public Date getLastErrorTime()
		{
			return data.getLastErrorTime();
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.LogSystemStatus#getLastWarnTime()
		 */
		public Date getLastWarnTime()
		{
			return data.getLastWarnTime();
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.LogSystemStatus#getLastInfoTime()
		 */
		public Date getLastInfoTime()
		{
			return data.getLastInfoTime();
		}
	}

	/**
	 * The API wrapper of <code>ch.qos.logback.core.status.Status</code>.
	 * 
	 */
	public static class StatusMessageImpl implements StatusMessage
	{
		private Status status;

		/**
		 * Create the API wrapper
		 * 
		 * @param status The status of the object
		 */
		public StatusMessageImpl(Status status)
		{
			this.status = status;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.StatusMessage#getLevel()
		 */
		public LogLevel getLevel()
		{
			switch (status.getEffectiveLevel())
			{
				case Status.ERROR:
				{
					return LogLevel.ERROR;
				}
				case Status.WARN:
				{
					return LogLevel.WARN;
				}
				case Status.INFO:
				{
					return LogLevel.INFO;
				}
				default:
				{
					throw new RuntimeException("Unknown status message level "
							+ status.getEffectiveLevel() + " for status: " + status);
				}
			}
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.StatusMessage#getTimeStamp()
		 */
		public Date getTimeStamp()
		{
			// Status dates are epoch milliseconds.
			return new Date(status.getDate().longValue());
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.StatusMessage#getOrigin()
		 */
		public String getOrigin()
		{
			// A missing origin is reported as an empty string.
			return status.getOrigin() == null ? "" : status.getOrigin().toString();
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.cyrinor.beehive.core.capi.log.LogSystemData.StatusMessage#getMessageText()
		 */
		public String getMessageText()
		{
			StringBuilder ret = new StringBuilder(status.getMessage());
			if (status.getThrowable() != null)
			{
				// The stack trace follows the message after a newline.
				ret.append("\n");
				StringWriter sw = new StringWriter();
				status.getThrowable().printStackTrace(new PrintWriter(sw));
				ret.append(sw.toString());
			}
			return ret.toString();
		}
	}
}
