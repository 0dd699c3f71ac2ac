/*
 * Collects every File from the pageable that the page locator points to, sorts the files by name
 * or by size, and stores an iterator over the sorted list under "LogFiles". A missing SortBy means
 * name and a missing SortDirection means ascending. Any direction other than "ascending" counts as
 * descending. A SortBy other than "name" or "size" leaves the files in the pageable's own order.
 */
package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.foundation.capi.paging.PageLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * This is pipelet class SortLogFiles.
 * </p>
 * <table border = "3" cellspacing = "2" cellpadding = "0"  width = "90%">  
 * <tr><td>Pipelet Name</td><td>SortLogFiles</td></tr>
 * <tr><td>Description</td><td>Sorts the logfiles of the pageable referenced by a page locator</td></tr>
 * <tr><td>Input</td><td>PageLocator* / SortBy / SortDirection</td></tr>
 * <tr><td>Output</td><td>LogFiles* </td></tr>
 * <tr><td>Exit Codes</td><td>1:ok</td></tr>
 * </table>
 * 
 */
public class SortLogFiles extends Pipelet
{
	public static final String DN_SORT_DIRECTION = "SortDirection";

	public static final String DN_LOG_FILES = "LogFiles";

	public static final String DN_PAGE_LOCATOR = "PageLocator";

	public static final String DN_SORT_BY = "SortBy";

	private static final String SORT_DIRECTION_ASC = "ascending";

	private static final String SORT_BY_NAME = "name";

	private static final String SORT_BY_SIZE = "size";

	/**
	 * Pipelet execution method.
	 * 
	 * @property.ingroup Modified
	 * @property.active
	 * @property.key PageLocator
	 * @property.type input
	 * 
	 * @property.ingroup Modified
	 * @property.active
	 * @property.key SortBy
	 * @property.type input
	 * 
	 * @property.ingroup Modified
	 * @property.numbers (1) ok
	 */
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		String sortBy = (String) dict.get(DN_SORT_BY);
		if (null == sortBy) sortBy = SORT_BY_NAME;
		
		PageLocator pageLocator = (PageLocator) dict.get(DN_PAGE_LOCATOR);
		// A missing locator throws, so this pipelet has no error exit code.
		if (null == pageLocator)
		{
			throw new PipeletExecutionException("Mandatory input parameter 'PageLocator' not available in pipeline dictionary.");
		}

		String sortDirection = (String) dict.get(DN_SORT_DIRECTION);
		if (null == sortDirection) sortDirection = SORT_DIRECTION_ASC;		
		
		PagingMgr pagingMgr = NamingMgr.getManager(PagingMgr.class);
		PageableIterator logFilesPageable = pagingMgr.lookupPageable(pageLocator.getPageableID());
		Iterator<?> logFilesSequence = logFilesPageable.toSequence();

		List<File> logFiles = new ArrayList<File>();
		while (logFilesSequence.hasNext())
		{
			// Each element is cast to File, so a pageable holding anything else fails here with a
			// ClassCastException.
			logFiles.add((File) logFilesSequence.next());
		}
		
		//sort according to params		
		if (sortBy.equals(SORT_BY_NAME))
		{
			// Natural File ordering compares abstract pathnames, so the directory part counts as
			// well as the file name, and case handling depends on the platform.
			if (sortDirection.equals(SORT_DIRECTION_ASC)) Collections.sort(logFiles);
			else Collections.sort(logFiles,Collections.reverseOrder());
		}
		else if (sortBy.equals(SORT_BY_SIZE)) 
		{
			// Values such as "descending" or "Ascending" give false here, because the test is an
			// exact equals.
			boolean sortOrder = sortDirection.equals(SORT_DIRECTION_ASC);
			Collections.sort(logFiles,new FileSizeComparator(sortOrder));
		}
		
		dict.put( DN_LOG_FILES, logFiles.iterator());
		return 1;
	}
	
	/**
	 * Compares two logfiles according to their size.
	 *
	 */
	class FileSizeComparator implements Comparator<File>
	{
		private final boolean ascending;
		public FileSizeComparator(boolean ascending)
		{
			this.ascending=ascending;
		}
		
		@Override
		public int compare(File firstFilename, File secondFilename)
		{
			long lengthA = firstFilename.length();
			long lengthB = secondFilename.length();
			// The explicit three-way test avoids casting a long difference to int, which could
			// overflow. For example, lengths 10 and 20 give -1, which descending mode turns into
			// 1, so the larger file comes first. File.length() returns 0 for a missing file, so
			// such a file sorts as empty.
			int result = lengthA < lengthB ? -1 : (lengthA == lengthB ? 0 : 1);
			return ascending ? result : -result;
		}
	}
}
