/*
 * Runs one configured LDAP search and passes every SearchResult, page by page, to a content
 * handler that is prepared with a validator and an SQL loader bulker. execute builds the three
 * collaborators by reflection through instantiateHandler and prepares them in the order bulker,
 * validator, handler. It then reads the search filter and page size, looks up the search manager
 * and walks the pages. After the last page it calls finish on validator, bulker and handler. The
 * result is 1 on success, skip or an already aborted pipeline, and 2 on each error path; early
 * returns skip the finish calls.
 */
package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ElementValidator;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.sqlloader.ElementBulkerSQLLDR;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.search.ldap.LDAPSearchMgr;
import com.cyrinor.beehive.core.internal.impex.LDAPRetrieveContentHandler;

import javax.naming.NamingException;
import javax.naming.directory.SearchResult;

/**
 *
 * The LDAPRetrieve is used to call LDAP for multiple results and pass in each result
 * as a SearchResult object to the configurable content handler for processing.
 *
 */
public class LDAPRetrieve extends ImpexPipelet
{

	/**
	 * Default page size.
	 */
	public static final int DEFAULT_PAGE_SIZE = 100;
    /**
     * Primary method for transport of LDAP entries.
     */
    public int execute(PipelineDictionary pipelineDictionary) throws PipeletExecutionException
    {

		ElementBulkerSQLLDR bulker = null;
		ElementValidator validator = null;
		LDAPRetrieveContentHandler handler = null;
		LDAPSearchMgr searchMgr = null;
		int pageSize = 0;
		PageableIterator pageable = null;
		NamingMgr				registry = null;
		SearchResult searchResult = null;

		String searchFilter = null;
		Controller controller = getController(pipelineDictionary);

   		// An already aborted pipeline returns 1 before anything is created or logged.
   		if (isPipelineAborted(controller))
   		{
			return 1;
   		}

		ImpexLogger			logger = getLogger(controller);

		if (skipExecution(controller))
		{
			logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.SkipExecution", controller.getPipeletID());
			return (1);
		}

		// Initialize abortability
		setAbortable(controller, true);

		// Instantiate the Bulker

		bulker = (ElementBulkerSQLLDR) instantiateHandler( controller,  logger,  "Bulker.Class", ElementBulkerSQLLDR.class);

		// instantiateHandler returns null for a missing class name, a failed instantiation or a
		// type mismatch, and has already logged which; this message adds the bulker role.
		if (bulker == null)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.LDAPRetrieve_E_NOBULKER");
			return 2;
		}

		// Prepare the Bulker
		if (!bulker.prepare(controller, controller.getImpexFilesBaseDirectory()))
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.LDAPRetrieve_E_PREPAREBULKER");
			return 2;
		}

		// Instantiate the Validator
		validator = (ElementValidator) instantiateHandler( controller,  logger,  "Validator.Class", ElementValidator.class);

		if (validator == null)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.LDAPRetrieve_E_NOVALIDATOR");
			return 2;
		}

		// Prepare the Validator
		if (!validator.prepare(controller))
		{

			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.LDAPRetrieve_E_PREPAREVALIDATOR");
			return 2;
		}
		// Instantiate the ContentHandler

		handler = (LDAPRetrieveContentHandler) instantiateHandler( controller,  logger,  "ContentHandler.Class", LDAPRetrieveContentHandler.class);

		// handler.prepare receives the validator and the bulker, so both must be prepared before
		// it; that is why the handler is built last.
		if (handler == null)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.LDAPRetrieve_E_NOCONTENTHANDLER");
			return 2;
		}

	    // Prepare the ContentHandler

		if (!handler.prepare(controller, validator, bulker))
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.LDAPRetrieve_E_PREPARECONTENTHANDLER");
			return 2;
		}

		// The filter and page size are read only after all three collaborators are prepared, so a
		// missing filter returns 2 with them prepared but never finished.
		searchFilter = controller.retrieveConfigurationStringValue("SearchFilter", controller.getPipeletID() );
		// DEFAULT_PAGE_SIZE, 100, is passed as the fallback for an unset PageSize.
		pageSize = controller.retrieveConfigurationIntValue("PageSize", controller.getPipeletID(), DEFAULT_PAGE_SIZE);

		if (searchFilter == null || searchFilter.length() == 0)
    	{
    		logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.LDAPRetrieve_E_NOSEARCHFILTER");
    		return 2;
    	}

		try
		{

			// The search manager is fetched by name from the naming registry; a SystemException
			// from the lookup ends the run with 2, and the debug line logs the exception itself.
			registry = NamingMgr.getInstance();
			searchMgr = (LDAPSearchMgr) registry.lookupManager("LDAPSearchMgr");
		}

		catch (SystemException re)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.LDAPRetrieve_E_NOSEARCHMGR", re.getMessage());
			logger.logMessage(ImpexLogger.LOG_DEBUG, re, true);
			return 2;
		}

	    try
	    {

	        // setPageSize is called before the first page is read, so every pass of the loop works
	        // on pages of the configured size.
	        pageable = searchMgr.executeQuery(searchFilter, handler.getLDAPConfiguration(), null);
	        pageable.setPageSize(pageSize);
	        // Each pass handles one page: abort check, then every result on the page, then either
	        // stop at the last page or move to getNextPage. For example, 250 results at page size
	        // 100 give passes of 100, 100 and 50 results, the third ending on isLastPage.
	        do
			{
				// If an abort request is received, then we will stop processing
				// documents.
				if (controller.isStateRequest() && controller.getRequestedState() == 1)
				{
					// The abort request is checked only between pages, so a page already started
					// is handled to its end; returning here skips the finish calls.
					logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.pipelet.LDAPRetrieve_I_PARSE_ABORT");
					abortPipeline(controller);
					return(2);
				}

		        // process all results of the current page
		        while (pageable.hasNext())
		        {
		            // handle is called once per result, in the order the iterator returns them.
		            searchResult = (SearchResult)pageable.next();
		            handler.handle(searchResult);
		        }
		        // check to see if we've reached the last page yet
		        if (pageable.isLastPage())
		        {
		            break;
		        }
		        pageable.setPage(pageable.getNextPage());
		    } while (true);
   		}
	    catch (NamingException e)
	    {
	        // A NamingException from the query or from paging ends the run with 2, also without
	        // the finish calls.
	        logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.LDAPRetrieve_E_NAMINGEX", e.getMessage());
	        logger.logMessage(ImpexLogger.LOG_DEBUG, e, true);
	        return 2;
	    }
		// All done.

		if (!validator.finish())
		{
			// A failed finish is logged but does not change the result, and each of the three
			// finish calls runs whatever the others returned.
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.LDAPRetrieve_E_FINISHVALIDATOR");
		}

		if (!bulker.finish())
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.LDAPRetrieve_E_FINISHBULKER");
		}

		if (!handler.finish())
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.LDAPRetrieve_E_FINISHCONTENTHANDLER");
		}

		return 1;
    }

	/********************************************************************************************
	 *
	 *                  Protected Methods
	 *
	 ********************************************************************************************/

	protected Object instantiateHandler(Controller aController, ImpexLogger aLogger, String aKey, Class aClass)
	{
		String handlerClass = null;
		Object			handler = null;

		// Reads the class name stored under aKey for this pipelet, such as Bulker.Class; an unset
		// or empty value returns null after logging the key.
		handlerClass = aController.retrieveConfigurationStringValue(aKey, aController.getPipeletID());

		if (handlerClass == null || handlerClass.length() == 0)
		{
			aLogger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.LDAPRetrieve_E_CLASS_NS", aKey);
			return null;
		}

		try
		{
			// The class needs an accessible no-argument constructor; any exception from loading or
			// constructing it is caught, logged with the class name and turned into null.
			handler = Class.forName(handlerClass).newInstance();
		}
		catch (Exception e)
		{
	    	aLogger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.LDAPRetrieve_E_CLASSINSTANTIATE", handlerClass);
	        return null;
		}

		// Verify that the instantiation class is of the proper type.
		if (!aClass.isAssignableFrom(handler.getClass()))
		{
			// This check means the caller's cast of the returned object to aClass cannot fail; a
			// class that does not extend or implement aClass yields null.
			aLogger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.LDAPRetrieve_E_CLASSMISMATCH", handler.getClass().getName(), aClass.getName());
			return null;
		}

		return handler;
	}

}
