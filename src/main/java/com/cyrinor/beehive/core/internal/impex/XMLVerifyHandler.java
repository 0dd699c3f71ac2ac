package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.XMLStatistics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class implements the base content handler for a validating xml parser.
 * It collects the characters between xml tags, counts and logs parser
 * warnings and errors and resolves entities from local files of the impex
 * directories or the schema directory.
 */
public abstract class XMLVerifyHandler extends DefaultHandler
{

	protected Controller controller;

	protected ImpexLogger logger;

	protected Locator locator;

	protected XMLVerifyState state;

	protected XMLStatistics statistics;

	protected boolean ignoreErrors;

	protected boolean ignoreFatalErrors;

	protected boolean rootTag = false;

	protected StringBuffer characterBuffer = new StringBuffer(4096);


	/**
	 * prepare the verification. Stores the controller, the verify state and the
	 * statistics and obtains the logger. In case it returns false,
	 * the verification will not be executed.
	 * @param controller context for which this verification is running
	 * @param state data that needs to survive the scope of this verifier (current data
	 * state as it had been imported/verified at the time this particular verifier ran).
	 * @param statistics an optional statistics instance into which you can send counter
	 * information for the verification
	 * @param ignoreErrors if true, errors during parsing are ignored (except for fatal errors)
	 * @param ignoreFatalErrors if true, fatal errors during parsing are ignored
	 * @return true if this verifier was able to successfully prepare itself.
	 */
	public boolean prepare(Controller controller, XMLVerifyState state, XMLStatistics statistics,
			boolean ignoreErrors, boolean ignoreFatalErrors)
	{
		if( controller == null )
		{
			return false;
		}

		this.controller = controller;
		this.statistics = statistics;

		String logFacility = controller.retrieveConfigurationStringValue("Verifier.LogFacility", controller.getPipeletID());
		if( logFacility == null )
		{
			logFacility = controller.retrieveConfigurationStringValue("LogFacility", controller.getPipeletID());
		}

		logger = controller.getLogger(logFacility);
		if( logger == null )
		{
			return false; /*
 * cannot log, cannot work
 */
		}

		this.state = state;
		this.ignoreErrors = ignoreErrors;
		this.ignoreFatalErrors = ignoreFatalErrors;
		return true;
	}


	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement( String nameSpaceURI, String localName, String tagName, Attributes attributes )
		throws SAXException, XMLVerifyException
	{
		characterBuffer.setLength(0); // reset char buffer
		if( !rootTag )
		{
			rootTag = true;
		}
	}


	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement( String uri, String localName, String tagName )
		throws SAXException
	{
	}


	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#setDocumentLocator(org.xml.sax.Locator)
	 */
	@Override
	public void setDocumentLocator( Locator locator )
	{
		super.setDocumentLocator(locator);
		this.locator = locator;
	}


	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters( char[] buffer, int start, int length )
		throws SAXException
	{
		// collect characters into buffer
		characterBuffer.append(buffer, start, length);
	}


	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#warning(org.xml.sax.SAXParseException)
	 */
	@Override
	public void warning( SAXParseException ex )
	{
		state.warnings++;
		logger.logMessage
			(2, "core.impex.XMLVerifyHandler_W_WARN", String.valueOf(ex.getLineNumber()), String.valueOf(ex.getColumnNumber()), ex.getSystemId(), ex.getMessage());
	}


	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#error(org.xml.sax.SAXParseException)
	 */
	@Override
	public void error( SAXParseException ex )
		throws XMLVerifyException
	{
		state.errors++;
		logger.logMessage
			(1, "core.impex.XMLVerifyHandler_E_ERROR", String.valueOf(ex.getLineNumber()), String.valueOf(ex.getColumnNumber()), ex.getSystemId(), ex.getMessage());

		if( !ignoreErrors )
		{
			throw new XMLVerifyException(ex.getMessage());
		}
	}


	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#fatalError(org.xml.sax.SAXParseException)
	 */
	@Override
	public void fatalError( SAXParseException ex )
		throws XMLVerifyException
	{
		state.fatalerrors++;
		logger.logMessage
			(1, "core.impex.XMLVerifyHandler_E_FATAL", String.valueOf(ex.getLineNumber()), String.valueOf(ex.getColumnNumber()), ex.getSystemId(), ex.getMessage());

		if( !ignoreFatalErrors )
		{
			throw new XMLVerifyException(ex.getMessage());
		}
	}


	/* 
	 * (non-Javadoc)
	 * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
	 */
	@Override
	public InputSource resolveEntity( String publicId, String systemId )
	{
		logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.XMLVerifyResolveEntity", publicId, systemId);

		if( (publicId != null) && (publicId.trim().length() > 0)
			&& ((systemId == null) || !systemId.regionMatches(true, 0, "file:", 0, 5))
			)
		{
			return null; /*
 * Sorry, we don't know this public Id
 */
		} // systemId should represent a local file name

		String filePath = systemId;

		try
		{
			URL url = new URL(systemId);

			if( !"file".equals(url.getProtocol()) )
			{
				return null;
			} // URL is no local URL

			// the path as the parser would open it, its escapes decoded
			filePath = URLDecoder.decode(url.getPath().replace("+", "%2B"), StandardCharsets.UTF_8);
		}
		catch( MalformedURLException | IllegalArgumentException e )
		{
			/*
			 * not an URL, that's ok, we'll just
			 * use the system ID as the file path
			 */
			logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.XMLVerifyMalformedSystemIDURL", e.getMessage());
		} // local filename found, create InputSource

		File file = new File(filePath);
		boolean inside = isInImpexOrSchemaDirectory(file);
		if( file.exists() && inside )
		{
			try
			{
				InputSource source = new InputSource(new FileInputStream(file));

				try
				{
					String newSystemID = new URL("file", null, file.getAbsolutePath()).toString();
					logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.SetInputSourceSystemID", newSystemID, systemId);
					source.setSystemId(newSystemID);
				}
				catch( Exception e )
				{
					logger.logMessage
						(2, "core.impex.XMLVerifyErrorCreatingSystemID", file.getAbsolutePath(), e.getMessage());
				}
				return source;
			}
			catch( Exception e )
			{
				/*
				 * we know the file exists, let's assume that there's a permission problem (such as read only,
				 * no read permission, etc.) or really a disk error
				 */
				logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.XMLVerifyOpenFileError", systemId, e.getMessage());
				return null;
			}
		} // file not found or outside the impex and schema directories, try the schema directory

		// check for file in schema directory
		File schemaDirectory = new File(controller.getSchemaDirectory());
		file = new File(schemaDirectory, file.getName());
		logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.XMLVerifyTrySchemaDirectory", controller.getSchemaDirectory(), file.getPath());

		if( file.exists() )
		{
			try
			{
				InputSource source = new InputSource(new FileInputStream(file));

				try
				{
					String newSystemID = new URL("file", null, file.getAbsolutePath()).toString();
					logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.SetInputSourceSystemID", newSystemID, systemId);
					source.setSystemId(newSystemID);
				}
				catch( Exception e )
				{
					logger.logMessage
						(2, "core.impex.XMLVerifyErrorCreatingSystemID", file.getAbsolutePath(), e.getMessage());
				}
				return source;
			}
			catch( Exception e )
			{
				/*
				 * we know the file exists, let's assume
				 * that there's a permission problem
				 * (such as read only, no read permission, etc.)
				 * or really a disk error
				 */
				logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.XMLVerifyOpenFileError", file.getName(), e.getMessage());
			}
		} // file not found under the schema directory we can't
		  // resolve the entity

		logger.logMessage(ImpexLogger.LOG_INFO, "core.impex.XMLVerifyCouldNotResolveEntity", systemId);
		// the parser opens what null leaves to it, so a file outside these directories gets an empty entity
		return inside ? null : new InputSource(new StringReader(""));
	}


	/**
	 * Tells whether the file lies in the directories of the import files
	 * (the controller's file access handler) or in the schema directory.
	 */
	private boolean isInImpexOrSchemaDirectory( File file )
	{
		try
		{
			String path = file.getCanonicalPath();
			return controller.getFileAccessHandler().isAccessible(path)
				|| path.startsWith(new File(controller.getSchemaDirectory()).getCanonicalPath() + File.separator);
		}
		catch( IOException e )
		{
			return false;
		}
	}

}
