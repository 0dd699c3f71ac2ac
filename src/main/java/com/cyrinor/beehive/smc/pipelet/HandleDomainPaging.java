package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Iterator;

/**
 * Implements the calculation of the new current page
 * in the <code>PageableIterator</code> of the 'FoundDomains'. The new
 * current page number is taken from the submitted form which contains
 * a button named 'PageNumber_x', where x is the page number.
 * The <code>PageableIterator</code> is then put into the pipeline
 * dictionary with the name 'FoundDomains'.
 */
public class HandleDomainPaging extends Pipelet
{

	/**
	 * The prefix string for the page number button name 
	 */
	private static final String pageNumberPrefix = "PageNumber_";

	/**
	 * Every failure is only logged and PIPELET_NEXT is still returned; FoundDomains is then not
	 * put into the dictionary.
	 */
	public int execute(PipelineDictionary dict)
	{
		try
		{
			// lookup the paging manager and the iterator
			PagingMgr pagingMgr =
				(PagingMgr)NamingMgr.getInstance().lookupManager("PagingMgr");
			PageableIterator it =
				pagingMgr.lookupPageable("FoundDomainsPageableID");

			// set the current page number
			int pageNumber = 0;
			// Only the first form key with the prefix counts; with no such key, page 0 is set.
			Iterator<?> formKeys = dict.createFormKeyIterator();
			while (formKeys.hasNext())
			{
				String key = (String)formKeys.next();
				if (key.startsWith(pageNumberPrefix))
				{
					// For the key "PageNumber_3" this gives 3; a non-numeric suffix throws
					// NumberFormatException, which is caught and logged below.
					pageNumber =
						Integer.parseInt(key.substring(pageNumberPrefix.length()));
					break;
				}
			}
			it.setPage(pageNumber);

			dict.put("FoundDomains", it);
		}
		catch (Exception e)
		{
			Logger.log(LogScope.ERROR, "smc", this, "ISH-SMC-21", e);
		}
		return PIPELET_NEXT;
	}

}
