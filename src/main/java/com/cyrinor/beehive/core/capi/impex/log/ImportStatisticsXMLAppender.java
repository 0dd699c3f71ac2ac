/*
 * Writes an import process's log to a single XML file. The file header opens a root element, the
 * footer closes it, and a pluggable ImportStatisticsXMLLayout renders each event between them.
 * createAppender wraps that layout in a logback LayoutBase and hands it to a
 * DynamicSingleFileAppender bound to the given file, size limit and UTF-8 encoding. The
 * controller's ImportStatistics is the shared state. doStart stamps its start time and attaches
 * the log statistics. doStop stamps the end time and file name, then logs the statistics object
 * under IMPORT_STATISTICS_MARKER before calling super.doStop().
 */
package com.cyrinor.beehive.core.capi.impex.log;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.ThrowableProxyUtil;
import ch.qos.logback.core.CoreConstants;
import ch.qos.logback.core.LayoutBase;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImportStatistics;
import com.cyrinor.beehive.core.capi.log.LogLevel;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.log.ProcessAppender;
import com.cyrinor.beehive.core.internal.log.DynamicSingleFileAppender;

import java.io.File;
import java.util.Date;

import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * An appender for XML files intended to be used by import processes only.
 * Events with the marker "ImportStatistics" and a single {@link ImportStatistics}
 * argument are written as import statistics, all other events as plain messages.
 */
public class ImportStatisticsXMLAppender extends ProcessAppender
{
	/**
	 * Supplies the XML declaration and root element used for the file header and footer, and turns
	 * each event into the text written between them.
	 */
	public interface ImportStatisticsXMLLayout
	{
		String getXmlDeclaration();
		String getXmlRootTagName();
		String getXmlRootTagArguments();
		String formatImportStatistics(Date date, ImportStatistics importStatistics);
		String formatMessage(Date date, LogLevel level, String loggerName, Marker marker, String formattedMessage,
				String throwableMessage, String rawMessage, Object[] arguments);
	}
	
	private File file;
    private long maxFileSize;
	private ImportStatisticsXMLLayout layout;
	private Controller controller;

	public final static Marker IMPORT_STATISTICS_MARKER = MarkerFactory.getMarker("ImportStatistics");
	
	public final static String PROCESS_TYPE = "ImportStatisticsXML";
	
	/**
	 * Creates a appender for logging the import statistics to an XML file
	 * @param controller
	 * @param layout
	 * @param file target file
	 * @param maxFileSize
	 * @param processID
	 * @param mdcFilterActive
	 */
	public ImportStatisticsXMLAppender(Controller controller, ImportStatisticsXMLLayout layout, File file, long maxFileSize,
			String processID, boolean mdcFilterActive)
	{
		super(PROCESS_TYPE, processID, mdcFilterActive);
		
		init(controller, layout, file, maxFileSize);
		
		setLevelFilter(LogLevel.INFO);
	}

	private void init(Controller controller, ImportStatisticsXMLLayout layout, File file, long maxFileSize)
	{
		this.controller = controller;
		this.layout = layout;
		this.file = file;
		this.maxFileSize = maxFileSize;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.log.ProcessAppender#createAppender()
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected NativLogSystemAppender createAppender()
	{
		LayoutBase<ILoggingEvent> layoutBase = new LayoutBase<ILoggingEvent>()
		{
			@Override
			public String doLayout(ILoggingEvent event)
			{
				// All three conditions must hold; a marked event with a different argument count
				// or a non-ImportStatistics argument falls through to formatMessage.
				if(event.getMarker() != null && IMPORT_STATISTICS_MARKER.equals(event.getMarker()) &&
				        event.getArgumentArray() != null && event.getArgumentArray().length == 1 &&
				        event.getArgumentArray()[0] instanceof ImportStatistics)
				{
					return layout.formatImportStatistics(new Date(event.getTimeStamp()),
					        (ImportStatistics)event.getArgumentArray()[0]);
				}
			    else
				{
					return layout.formatMessage(new Date(event.getTimeStamp()), LogLevel.valueOf(event.getLevel().toString()),
							event.getLoggerName(), event.getMarker(), event.getFormattedMessage(),
							ThrowableProxyUtil.asString(event.getThrowableProxy()), event.getMessage(), event.getArgumentArray());
				}
			}
		};
	
		// For example, a declaration <?xml version="1.0"?>, root name import and arguments a="1"
		// give the declaration, a line separator, then <import a="1">; with null arguments the tag
		// is just <import>.
		StringBuilder fileHeaderBuilder = new StringBuilder();

		fileHeaderBuilder.append(layout.getXmlDeclaration());
		fileHeaderBuilder.append(CoreConstants.LINE_SEPARATOR);
		fileHeaderBuilder.append("<").append(layout.getXmlRootTagName());

		if(layout.getXmlRootTagArguments() != null)
		{
			fileHeaderBuilder.append(" ").append(layout.getXmlRootTagArguments());
		}

		fileHeaderBuilder.append(">");
		
		layoutBase.setFileHeader(fileHeaderBuilder.toString());
		
		// The footer closes the same root name, so getXmlRootTagName has to return the same value
		// on both calls for the file to be well-formed.
		StringBuilder fileFooterBuilder = new StringBuilder();
		fileFooterBuilder.append("</").append(layout.getXmlRootTagName()).append(">");
		
		layoutBase.setFileFooter(fileFooterBuilder.toString());
		
		layoutBase.setContext((LoggerContext)LoggerFactory.getILoggerFactory());
		// The layout is given the logback context and started here, before the appender that
		// writes with it is built.
		layoutBase.start();
		
		// The appender name joins process type and ID, so process ID 42 gives
		// ImportStatisticsXML-42.
		DynamicSingleFileAppender appender = new DynamicSingleFileAppender((LoggerContext)LoggerFactory.getILoggerFactory(),
		        getProcessType() + "-" + getProcessID(), file, "UTF-8", layoutBase, maxFileSize, 0, false) {
			@Override
			protected String doLayoutInfoMessage(String message)
			{
				// Info messages from the file appender itself carry only the current time and the
				// text, with every other field null, so formatMessage must accept nulls for level,
				// logger name, marker and arguments.
				return layout.formatMessage(new Date(), null, null, null, message, null, null, null);
			}
		};
		
		return appender;
	}

	/**
	 * @return the controller
	 */
	public Controller getController()
	{
		return controller;
	}
	
	/**
	 * Runs super.doStart() first, then records the start time from the controller's import date
	 * rather than from the current clock.
	 */
	@Override
	protected void doStart()
	{
		super.doStart();
		
		// update and save import statistics
		getController().getImportStatistics().setImportStartTimeStamp(getController().getImportDate().getImportDate().getTime());
		getController().getImportStatistics().setLogStatistics(getTotalStatistics());
	}

	@Override
	protected void doStop()
	{
		// finalise and save import statistics
		getController().getImportStatistics().setImportEndTimeStamp(new Date());
		// The file name is read from the controller dictionary key SelectedFile and cast to
		// String, so a non-String entry throws ClassCastException.
		getController().getImportStatistics().setImportFileName((String)getController().getDictionaryEntry("SelectedFile"));
		// The statistics are logged before super.doStop(), while this appender has not yet been
		// stopped. The marker and the single ImportStatistics argument send the event to
		// formatImportStatistics in doLayout.
		Logger.info(this, IMPORT_STATISTICS_MARKER, "Logging ImportStatistics {}.",
				getController().getImportStatistics());
		super.doStop();
	}

}
