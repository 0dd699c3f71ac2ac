package com.cyrinor.beehive.core.capi.impex;

import org.xml.sax.helpers.XMLFilterImpl;

/**
 *         The <b>XMLImportFilter</b> takes any SAX2 event and prepares them
 *         for further processing or transformation.
 */
public class XMLImportFilter extends XMLFilterImpl
{
	/**
	 *  The controller to synchronize the pipelets with
	 */
	protected Controller controller;
	
	/**
	 *  The logger of the controller
	 */
	private ImpexLogger logger;

	/** 
	 *         Called during initialization with the controller that has
	 *		   control over the handling of the current request including this
	 *		   node. This method must be called before any event is received.
	 *	
	 * @return True if calling successful, False is returned if no controller is given.
	 */
	public boolean prepare( Controller myController )
	{
		// A null controller returns false and leaves any previously set controller and logger
		// unchanged.
		if( myController == null )
		{
			return( false );
		}

		// The controller is kept in a protected field so subclasses can use it during filtering.
		controller = myController;

		// Retrieve either private or global settings for LOG facility
		// preference to private and global generic setting
		String LogFacility = myController.retrieveConfigurationStringValue( "XMLImportFilter.LogFacility",
		                                                                   myController.getPipeletID() );
		if( LogFacility == null )
		{
			// preference to private and global generic setting
			myController.retrieveConfigurationStringValue( "LogFacility",
			                                              myController.getPipeletID() );
		}

		// Retrieve logger
		logger = myController.getLogger();

		// getLogger() returns null until prepare has succeeded once.
		return( true );
	}

	/**
	 * Called after filtering.
	 *
	 * @return true if operation successfully completes,
	 *              false is returned in case of severe errors which terminate the content processing.
	 */
	public boolean finish()
	{
		// The base filter has nothing to finish and always reports success. Subclasses return
		// false to stop content processing.
		return( true );
	}

	/**
	 *  Returns the log sink of the controller node, if available.
	 *
	 * @return ImpexLogger
	 */
	protected ImpexLogger getLogger()
	{
		return logger;
	}
}
