package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceSensor;
import com.cyrinor.beehive.core.capi.performance.PerformanceSensorComparator;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * This pipelet determines pipeline performance data.
 *
 */
public class DeterminePipelinePerformance extends Pipelet
{

	/**
	 * This field is set once in init and shared by all executions of this pipelet instance.
	 */
	private PerformanceMgr performanceMgr;

	/**
	 * Initialization method which obtains the <code>PerformanceMgr</code> instance
	 * from the NamingMgr.
	 * @throws PipelineInitializationException thrown in case of errors during initialization
	 */
	@Override
	public void init() throws PipelineInitializationException
	{
		super.init();
		performanceMgr = NamingMgr.getManager(PerformanceMgr.class);
	}
	
    /**
	 *  This pipelet method determines the following information:
     * <ul>
     * <li>PipelineSensors (iter) sorted list of request sensors of the selected application.</li>
     * <li>Applications (list) list of applications with request sensors.</li>
     * </ul>
	 * 
	 * @param dict pipeline dictionary
     * @return int status code 
     * @exception PipeletExecutionException thrown in case of errors performing the subtask
	 */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
    	String applicationUUID = (String)dict.get("ApplicationUUID");
    	Application application = null;
    	// A missing or unknown UUID leaves application null. Then only Applications is set, and
    	// PipelineSensors is not put.
    	if (applicationUUID != null)
    	{
            ApplicationMgr applicationMgr = NamingMgr.getManager(ApplicationMgr.class);
            application = applicationMgr.getApplicationByUUID(applicationUUID);
    	}

    	PerformanceSensorComparator.SortBy sortBy = PerformanceSensorComparator.SortBy.EFFECTIVETIME;
        String sortByString = (String)dict.get("SortBy");
        // The name is trimmed and uppercased before Enum.valueOf, so " effectivetime " selects
        // EFFECTIVETIME. A name matching no constant throws IllegalArgumentException. A missing or
        // empty value keeps EFFECTIVETIME.
        if ((sortByString != null) && (sortByString.length() > 0))
        {
        	sortBy = PerformanceSensorComparator.SortBy.valueOf(sortByString.trim().toUpperCase());
        }

    	String order = (String)dict.get("SortOrder");
    	PerformanceSensorComparator.SortDirection sortOrder;
    	// Only the exact string "Descending" selects descending order. Any other value, including
    	// "descending" or null, gives ascending.
    	if ("Descending".equals(order))
    	{
        	sortOrder = PerformanceSensorComparator.SortDirection.DESCENDING;    		
    	}
    	else
    	{
        	sortOrder = PerformanceSensorComparator.SortDirection.ASCENDING;    		
    	}

    	PerformanceSensorComparator comparator = new PerformanceSensorComparator(sortBy, sortOrder);

		// Applications is filled on every call, whether or not an application is selected.
		dict.put("Applications", createPerformanceSensorApplicationsIterator());
		
    	if (application != null)
    	{
    		// Request sensors are filtered by application ID and by the domain name of the
    		// application's site.
    		List<PerformanceSensor> pipelineSensors = performanceMgr.getPerformanceSensors("REQUEST", application.getId(), application.getSite().getDomainName(), null, null);
    		Collections.sort(pipelineSensors, comparator);
    		dict.put("PipelineSensors", pipelineSensors.iterator());
    	}
    	    	
        return 1;
    }
    
    /**
	 * Create a list of applications which can be displayed in the GUI.
	 * In successive steps, the current list of performance sensors is obtained,
	 * applications associated with request sensors are determined, and duplicates
	 * are eliminated.
     *
     * @return a sorted <code>List</code> of <code>Application</code> instances
     */
    private List<Application> createPerformanceSensorApplicationsIterator()
    {
    	// The result is deduplicated and sorted; sensors of other types contribute nothing.
    	List<Application> applications = new ArrayList<Application>();
    	
        // iterate over a copy of the sensor collection
        Collection<PerformanceSensor> sensors = new ArrayList<PerformanceSensor>(performanceMgr.getPerformanceSensors());
        for (PerformanceSensor s : sensors)
        {
        	if (s.getType().equals("REQUEST"))
        	{
            	Iterator<Application> i = getApplicationsFromSensor(s);
        		while (i.hasNext())
        		{
        			Application a = i.next();
        			// Null entries from the iterator are skipped.
        			if (a != null)
        			{
        				// Duplicates are detected with Application.equals by a linear search, so
        				// an application shared by several sensors is added once.
        				if (!applications.contains(a))
        				{
                    		applications.add(a);
        				}
        			}
        		}
        	}        	
        }
        
        // The order is by the string "site display name / application ID".
        Collections.sort(applications, new ApplicationComparator());
        
        return applications;
    }
    
    /**
     * Determine the <code>Application</code> instances based on information in
     * a performance sensor.
     * 
     * @param sensor performance sensor to examine
     * @return iterator of <code>Application</code> instances
     */
    private Iterator<Application> getApplicationsFromSensor(PerformanceSensor sensor)
    {
        // This never returns null. A sensor without an application ID stands for every application
        // of its site. An unknown site or application is logged and yields an empty iterator.
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        Domain site = domainMgr.getSiteByName(sensor.getApplicationSiteName());
        if (site != null)
        {
        	if (sensor.getApplicationID() == null)
        	{
        		// no specific application associated with sensor: return all applications for the site
        		return domainMgr.getApplications(site).iterator();
        	}
        	else
        	{
                Application application = site.getApplication(sensor.getApplicationID());
                if (application != null)
                {
                	List<Application> list = new ArrayList<Application>();
                	list.add(application);
                	return list.iterator();
                }
                else
                {
                	Logger.error(this, "Application with ID '{}' not found in site with name '{}'.", new Object[] { sensor.getApplicationID(), sensor.getApplicationSiteName() });
                }                	
        	}
        }
        else
        {
        	Logger.error(this, "Site with name '{}' not found.", new Object[] { sensor.getApplicationSiteName() });
        }

    	return Collections.<Application>emptyIterator();
    }

    /**
     * Compare <code>Application</code> objects by site display name and application ID.
     */
    private class ApplicationComparator implements Comparator<Application>
    {
        /**
         * Compare <code>Application</code> objects by site display name and application ID.
         * 
         * @param a1 first <code>Application</code> instance to compare
         * @param a2 second <code>Application</code> instance to compare
         * @return value which is less than, equal to, or greater than zero depending
         *         on whether the first value is less than, equal to, or greater than
         *         the second application.
         */
        @Override
        public int compare(Application a1, Application a2)
        {
        	// Site "Shop" with application "web" compares as "Shop / web", so sites are grouped
        	// first and applications ordered within a site.
        	String a1Name = a1.getSite().getDisplayName() + " / " + a1.getId();
        	String a2Name = a2.getSite().getDisplayName() + " / " + a2.getId();
        	
        	return a1Name.compareTo(a2Name);
        }    	
    }
}
