package com.cyrinor.beehive.core.internal.bos.impex;

import com.cyrinor.beehive.core.bos.util.IObjectRetriever;
import com.cyrinor.beehive.core.capi.impex.ExportIteratorDeterminer;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;

/**
 * The Class ExportIteratorRetriever retrieves an iterator for objects to be exported.
 */
@SuppressWarnings("serial")
public class ExportIteratorRetriever extends ExportIteratorDeterminer
{

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.impex.ExportIteratorDeterminer#getIterator()
	 */
	@Override
	public Object getIterator()
	{
		IObjectRetriever objectRetriever = null;
		PageableIterator pageable = null;

		try
		{
			objectRetriever = (IObjectRetriever)controller.getDictionaryEntry("ObjectRetriever");
			if (objectRetriever == null)
			{
				return null;
			}

			pageable = objectRetriever.retrieveObjects();

			// notify the attributes listener of the number of found objects
			xmlStatistics.addSourceCounter(elementName, pageable.getElementCount());

			return pageable; //we have to return the iterator here for the
							 //"normal" export
		}
		catch (Exception e)
		{
			Logger.error(this, "[core] Exceptiion", e);
			return null;
		}
	}
}
