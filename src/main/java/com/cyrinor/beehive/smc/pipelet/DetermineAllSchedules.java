package com.cyrinor.beehive.smc.pipelet;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.capi.search.ResultMapper;
import com.cyrinor.beehive.core.internal.job.JobConfigurationPO;
import com.cyrinor.beehive.core.internal.job.JobConfigurationPOFactory;
import com.cyrinor.beehive.core.internal.search.MappingPageable;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

/**
 * Gets all schedules for the specified criteria from the SMC domain.
 *
 */

public class DetermineAllSchedules extends Pipelet {
	/**
	 * Set in init, which fails if the factory lookup returns null.
	 */
	private JobConfigurationPOFactory configFactory = null;

	/** Parameter: SMC domain, domain with administrator view
		Mandatory: false */
	public static final String DN_SMCDOMAIN = "SMCDomain";
	/** Parameter: Sort by column, possible column headers for sorting.
		Mandatory: false */
	public static final String DN_SORT_BY = "SortBy";
	/** Parameter: Sort order, ascending or descending
		Mandatory: false */
	public static final String DN_SORT_ORDER = "SortOrder";
	/** value captured in pipeliet parameter SortOrder
		mandatory: false */
	public static final String ORDER_ASCENDING = "Ascending";
	/** Parameter: State filter, which state the job is in
		Mandatory: false */
	public static final String DN_STATE_FILTER = "StateFilter";
	/** Parameter: Server name filter
		Mandatory: false */
	public static final String DN_SERVER_NAME_FILTER = "ServerNameFilter";
	/** Parameter: Host name filter
		Mandatory: false */
	public static final String DN_HOST_NAME_FILTER = "HostNameFilter";
	/** Parameter: installation id filter
		mandatory: false */
	public static final String DN_INST_IDFILTER = "InstIDFilter";
    /** Parameter: Result, all schedules as PageableIterator.
	    Mandatory: false */
    public static final String DN_SCHEDULES_PAGEABLE_ITERATOR = "SchedulesPageable";
	/** Configuration name: default page size
	    Mandatory: false */
	public static final String CN_DEFAULT_PAGE_SIZE = "DefaultPageSize";

	/**
	 * Stays zero when DefaultPageSize is not configured, and is passed unchanged to setPageSize.
	 */
	private int cfg_defaultPageSize = 0;

	/** the data center filter*/
	public static final String DN_DATA_CENTER_FILTER = "DataCenterFilter";

	/** the Server Group filter*/
	public static final String DN_SERVER_GROUP_FILTER = "ServerGroupFilter";

	@Inject
	private PagingMgr pagingMgr;

	@Inject
	private CurrentApplicationProvider appProvider;        

	/**
	 * 
	 * @throws com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException
	 * @throws com.cyrinor.beehive.core.capi.common.SystemException
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	public void init() throws PipelineInitializationException, SystemException {
		super.init();

		// initialize the PO factory for job configuration
		NamingMgr namingMgr = NamingMgr.getInstance();

		configFactory = (JobConfigurationPOFactory) namingMgr.lookupFactory(JobConfigurationPO.class);
		if ( null == configFactory)
			throw new PipelineInitializationException("Could not lookup job configuration PO factory");

		try
        {
            String stringRepresentation = (String) getConfiguration().get(CN_DEFAULT_PAGE_SIZE);
            if (stringRepresentation != null)
                cfg_defaultPageSize = Integer.valueOf(stringRepresentation).intValue();
            else
                cfg_defaultPageSize = 0;
        }
        catch (java.lang.NumberFormatException e) {
          // A non-numeric DefaultPageSize makes init fail with the parse error's message instead
          // of falling back to zero.
          throw new PipelineInitializationException(e.getMessage());
        }
	}

	/**
	 * execute the pipelet
	 * @param dict
	 * @return return code
	 * @throws PipeletExecutionException
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException {

		// default sort order
		String sortOrder = (String) dict.get(DN_SORT_ORDER);

		// check sort order input parameter
		if ( null == sortOrder || "".equals(sortOrder) )
			sortOrder = ORDER_ASCENDING;

		// get the domain for which job schedules will be determined
		Domain smcDomain = (Domain) dict.get(DN_SMCDOMAIN);
		
		// get filter values for the job schedule
		String hostNameFilter = (String) dict.get(DN_HOST_NAME_FILTER);
		String serverNameFilter = (String) dict.get(DN_SERVER_NAME_FILTER);
		String instIDFilter = (String) dict.get(DN_INST_IDFILTER);
		String serverGroupFilter = (String) dict.get(DN_SERVER_GROUP_FILTER);
		String dataCenterFilter = (String) dict.get(DN_DATA_CENTER_FILTER);

		// get sort column
		String sortBy = (String) dict.get(DN_SORT_BY);
		// An empty or missing SortBy falls back to "name". It is lower-cased for the query, so
		// "Name" and "name" select the same column.
		if ( null == sortBy || "".equals(sortBy) )
		      sortBy = "name";			

		// common for SMC and site based schedules
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(DN_SORT_BY, sortBy.toLowerCase());
        // SMCDomainUUID is only put when a domain is given. Without one, the key is absent from
        // the query parameters.
        if (smcDomain != null) {
        	params.put("SMCDomainUUID", smcDomain.getUUID());
        }
        // Filters are put even when null, so the query receives null values for filters that are
        // not set.
        params.put("HostName", hostNameFilter);
        params.put("ServerName", serverNameFilter);
        params.put("InstallationID", instIDFilter);
        params.put("ServerGroup", serverGroupFilter);
        params.put("DataCenter", dataCenterFilter);

        // The query gets the lower-cased order, but sortByOpState compares the original spelling
        // against "Ascending".
        params.put(DN_SORT_ORDER, sortOrder.toLowerCase());

        // start with the SMC schedules
        // schedules which are screened by site
        Collection<JobConfigurationPO> result = new ArrayList<JobConfigurationPO>();
        try 
        {
            // All matching rows are read into memory here; paging later works over this in-memory
            // list.
            PageableIterator<JobConfigurationPO> queryResult = appProvider.get().getQueryExecutor().executePageableQuery("job/DetermineAllSchedules", params);
            while (queryResult.hasNext()) 
            {
            	result.add(queryResult.next());
            }
        }
        catch (QueryRejectedException e)
        {
            // A rejected query is only logged. The result stays empty and execute still registers
            // an empty pageable and returns PIPELET_NEXT.
            Logger.error(this, e.getLocalizedMessage(), e);
        }
		
		// Afterwards filter by extendedStatus field.
        String stateFilter = (String) dict.get(DN_STATE_FILTER);
        if (stateFilter == null) 
        {
			// "-1" means no state filter; every schedule then passes the filter loop below.
			stateFilter = "-1";
        }
        
        // workaround for opState filter
		// cannot be filtered beforehand because depends on
		// a calculation done within a PO's method
        if (stateFilter.equals("-1") && "opState".equalsIgnoreCase(sortBy)) 
        {
            if ("opState".equalsIgnoreCase(sortBy))
                result = sortByOpState(sortOrder, result);
        }
        else
        {
            // filter result
            ArrayList<JobConfigurationPO> schedulesList = new ArrayList<JobConfigurationPO>();
            // This branch also runs when sorting by opState with a state filter set. Those
            // schedules are filtered but keep the query order.
            Iterator<JobConfigurationPO> i = result.iterator();
            while(i.hasNext())
            {
            	JobConfigurationPO jobConfigPO = i.next();
                if (!stateFilter.equals("-1")) 
                {
                    // StateFilter is parsed once per schedule. With a non-numeric value and at
                    // least one schedule, NumberFormatException leaves execute.
                    if (jobConfigPO.getExtendedStatus() == Integer.parseInt(stateFilter)) 
                    {
                        schedulesList.add(jobConfigPO);
                    }
                }
                else 
                {
                    schedulesList.add(jobConfigPO);
                }
            }
            result = schedulesList;
        }

            
		// create a pageable and register it for later retrieval
		PageableIterator<JobConfigurationPO> pageIter = pagingMgr.createPageable(result.iterator(), result.size());
		// Drops schedules deleted after the list was built: an invalid ORMObject makes resolve
		// throw NoSuchElementException.
		MappingPageable pageable = new MappingPageable(pageIter, new ResultMapper()
		{
			public Object resolve(Object source) throws NoSuchElementException
			{
				/** This method is called from MappingPageable to check
				 * if the current object of the InvalidationAwareIterator is 
				 * still valid (wasn't deleted meanwhile).
				 *  
				 * @param source the current object of the InvalidationAwareIterator
				 * @return the current object 
				 * @throws NoSuchElementException if the source is a deleted (invalid) object
				 */
				if (((ORMObject) source).isInvalid())
					throw new NoSuchElementException();
				return source;
			}
		});
		pageable.setPageSize(cfg_defaultPageSize);

		// Registered under its own ID so later requests can retrieve the same pageable.
		pagingMgr.registerPageable(pageable.getID(), (PageableIterator) pageable);

        dict.put(DN_SCHEDULES_PAGEABLE_ITERATOR, pageable);

		// done
		return PIPELET_NEXT;
	}

    /**
     * groups the schedules by their extended status and orders them by it
     * @param sortOrder
     * @param source
     * @return the sorted schedules
     */
    private Collection<JobConfigurationPO> sortByOpState(String sortOrder, Collection<JobConfigurationPO> source)
    {
    	// Groups schedules by extended status. Within a group they keep their query order, e.g.
    	// statuses 2,1,2 ascending give 1,2,2 with both status-2 schedules in their original
    	// order.
    	TreeMap<Integer, List<JobConfigurationPO>> map = null;
    	if(ORDER_ASCENDING.equals(sortOrder))
        {
            map = new TreeMap<Integer, List<JobConfigurationPO>>();
        }
        else
        {
            // Any sortOrder other than exactly "Ascending", including "ascending", gives
            // descending status order.
            map = new TreeMap<Integer, List<JobConfigurationPO>>(Collections.reverseOrder());
        }
        
        ArrayList<JobConfigurationPO> schedulesList = new ArrayList<JobConfigurationPO>(); 
        Iterator<JobConfigurationPO> sourceIter = source.iterator();
        while (sourceIter.hasNext()) 
        {
        	JobConfigurationPO jobConfigPO = sourceIter.next();
            Integer key = jobConfigPO.getExtendedStatus();
			List<JobConfigurationPO> values = map.get(key);
			if ( null == values )
			{
				values = new ArrayList<JobConfigurationPO>();
				map.put(key, values);
			}
			values.add(jobConfigPO);
		}	
			
		Iterator<List<JobConfigurationPO>> it = map.values().iterator();
		while (it.hasNext())
			schedulesList.addAll(it.next());
		
		return schedulesList;
    }
}
