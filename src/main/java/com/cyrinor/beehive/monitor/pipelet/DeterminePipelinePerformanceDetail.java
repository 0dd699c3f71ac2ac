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

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * This pipelet determines performance data for a pipeline and its pipelets.
 *
 */
public class DeterminePipelinePerformanceDetail extends Pipelet
{
    /**
     * These are the dictionary keys for the sub-domain and sub-application iterators and for the
     * optional sensor class name.
     */
    public static final String DN_SUB_DOMAINS_ITERATOR = "SubDomains";
    public static final String DN_SUB_APPLICATIONS_ITERATOR = "SubApplications";
    public static final String DN_SENSOR_NAME = "SensorName";

	/**
	 *  This pipelet method determines the following information for a pipeline
	 * and further subcontexts of the pipeline:
     * <ul>
     * <li>PipelineSensors (iter) list of pipeline subcontext sensors.</li>
     * <li>PipeletSensors (iter) list of pipelet subcontext sensors.</li>
     * <li>TemplateSensors (iter) list of template subcontext sensors.</li>
     * <li>QuerySensors (iter) list of query subcontext sensors.</li>
     * <li>SqlSensors (iter) list of SQL subcontext sensors.</li>
     * <li>ClassSensors (iter) list of class subcontext sensors.</li>
     * <li>ObjectPathSensors (iter) list of object path subcontext sensors.</li>
     * <li>RequestSensor (object) request sensor.</li>
     * <li>SubDomains (iter) list of domains with sub-contexts.</li>
     * <li>SubApplications (iter) list of applications with sub-contexts.</li>
     * </ul>
	 * 
	 * @param dict - pipeline dictionary
     * @return int - status code 
     * @exception PipeletExecutionException - thrown in case of errors performing the subtask
	 */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
    	String sensorName = (String)dict.getOptional(DN_SENSOR_NAME);
    	String contextName = (String)dict.getRequired("PipelineName");
    	String domainName = (String)dict.getOptional("DomainName");
    	String applicationUUID = (String)dict.getOptional("ApplicationUUID");
    	
    	Application application = null;
    	if (applicationUUID != null)
    	{
            ApplicationMgr applicationMgr = NamingMgr.getManager(ApplicationMgr.class);
            application = applicationMgr.getApplicationByUUID(applicationUUID);
    	}

    	// The parsing matches DeterminePipelinePerformance. An unknown SortBy name throws
    	// IllegalArgumentException, and only "Descending" reverses the order.
    	PerformanceSensorComparator.SortBy sortBy = PerformanceSensorComparator.SortBy.EFFECTIVETIME;
        String sortByString = (String)dict.get("SortBy");
        if ((sortByString != null) && (sortByString.length() > 0))
        {
        	sortBy = PerformanceSensorComparator.SortBy.valueOf(sortByString.trim().toUpperCase());
        }

    	String order = (String)dict.get("SortOrder");
    	PerformanceSensorComparator.SortDirection sortOrder;
    	if ("Descending".equals(order))
    	{
        	sortOrder = PerformanceSensorComparator.SortDirection.DESCENDING;    		
    	}
    	else
    	{
        	sortOrder = PerformanceSensorComparator.SortDirection.ASCENDING;    		
    	}

    	PerformanceSensorComparator comparator = new PerformanceSensorComparator(sortBy, sortOrder);

    	PerformanceMgr mgr = NamingMgr.getManager(PerformanceMgr.class);
    	
    	PerformanceSensor sensor;
    	List<PerformanceSensor> sortedPipelineSensors;
    	List<PerformanceSensor> sortedPipeletSensors;
    	List<PerformanceSensor> sortedTemplateSensors;
    	List<PerformanceSensor> sortedQuerySensors;
    	List<PerformanceSensor> sortedSqlSensors;
    	List<PerformanceSensor> sortedClassSensors;
    	List<PerformanceSensor> sortedObjectPathSensors;
    	Set<String> subDomains;
    	List<Application> subApplications;
    	// With an application, sensors are filtered by application ID and by the site's domain
    	// name. Otherwise they are filtered by DomainName alone, which may be null.
    	if (application != null)
    	{
        	// specific application
        	sensor = getRequestSensor(contextName, application, sensorName);
    		if (contextName.indexOf(":") > -1)
    		{
    			// strip everything up to the first ':' from the pipeline name
    			contextName = contextName.substring(contextName.indexOf(":") + 1);
    		}
    		sortedPipelineSensors = mgr.getPerformanceSensors("PIPELINE", application.getId(), application.getSite().getDomainName(), contextName, null);
    		sortedPipeletSensors = mgr.getPerformanceSensors("PIPELET", application.getId(), application.getSite().getDomainName(), contextName, null);
    		sortedTemplateSensors = mgr.getPerformanceSensors("TEMPLATE", application.getId(), application.getSite().getDomainName(), contextName, null);
    		sortedQuerySensors = mgr.getPerformanceSensors("QUERY", application.getId(), application.getSite().getDomainName(), contextName, null);
    		sortedSqlSensors = mgr.getPerformanceSensors("SQL", application.getId(), application.getSite().getDomainName(), contextName, null);
    		sortedClassSensors = mgr.getPerformanceSensors("CLASS", application.getId(), application.getSite().getDomainName(), contextName, null);
    		sortedObjectPathSensors = mgr.getPerformanceSensors("OBJECTPATH", application.getId(), application.getSite().getDomainName(), contextName, null);
    		
    		subDomains = new TreeSet<String>();
    		subApplications = new ArrayList<Application>();
    		
    		// Sensors of every type with this context name count here. Each one adds its
    		// applications, deduplicated by equals, and its domain name to the sorted set.
    		for (PerformanceSensor s : mgr.getPerformanceSensors(null, null, null, contextName, null))
    		{
            	Iterator<Application> i = getApplicationsFromSensor(s);
        		while (i.hasNext())
        		{
        			Application a = i.next();
        			if (a != null)
        			{
        				if (!subApplications.contains(a))
        				{
                    		subApplications.add(a);
        				}
        			}
        		}
    
    			// The TreeSet uses natural ordering, so it sorts domain names and collapses
    			// repeats; it cannot take a null name.
    			subDomains.add(s.getDomainName());
    		}
    	}
    	else
    	{
        	// generic application
        	sensor = getRequestSensor(contextName, domainName, sensorName);
    		sortedPipelineSensors = mgr.getPerformanceSensors("PIPELINE", domainName, contextName, null);
    		sortedPipeletSensors = mgr.getPerformanceSensors("PIPELET", domainName, contextName, null);
    		sortedTemplateSensors = mgr.getPerformanceSensors("TEMPLATE", domainName, contextName, null);
    		sortedQuerySensors = mgr.getPerformanceSensors("QUERY", domainName, contextName, null);
    		sortedSqlSensors = mgr.getPerformanceSensors("SQL", domainName, contextName, null);
    		sortedClassSensors = mgr.getPerformanceSensors("CLASS", domainName, contextName, null);
    		sortedObjectPathSensors = mgr.getPerformanceSensors("OBJECTPATH", domainName, contextName, null);
    		
    		subDomains = new TreeSet<String>();
    		subApplications = new ArrayList<Application>();
    		
    		// The cast makes the bare null resolve to the same String-parameter overload used by
    		// the queries above.
    		for (PerformanceSensor s : mgr.getPerformanceSensors(null, (String)null, contextName, null))
    		{
            	Iterator<Application> i = getApplicationsFromSensor(s);
        		while (i.hasNext())
        		{
        			Application a = i.next();
        			if (a != null)
        			{
        				if (!subApplications.contains(a))
        				{
                    		subApplications.add(a);
        				}
        			}
        		}
        		subDomains.add(s.getDomainName());
    		}
    	}

    	// Each list is sorted with the same comparator, so all sensor iterators share the
    	// requested order.
    	Collections.sort(sortedPipelineSensors, comparator);
    	Collections.sort(sortedPipeletSensors, comparator);
    	Collections.sort(sortedTemplateSensors, comparator);
    	Collections.sort(sortedQuerySensors, comparator);
    	Collections.sort(sortedSqlSensors, comparator);
    	Collections.sort(sortedClassSensors, comparator);
    	Collections.sort(sortedObjectPathSensors, comparator);

		// Sub-applications need an explicit sort; subDomains is already ordered by the TreeSet.
		Collections.sort(subApplications, new ApplicationComparator());
		
		dict.put("PipelineSensors", sortedPipelineSensors.iterator());
        dict.put("PipeletSensors", sortedPipeletSensors.iterator());
        dict.put("TemplateSensors", sortedTemplateSensors.iterator());
        dict.put("QuerySensors", sortedQuerySensors.iterator());
        dict.put("SqlSensors", sortedSqlSensors.iterator());
        dict.put("ClassSensors", sortedClassSensors.iterator());
        dict.put("ObjectPathSensors", sortedObjectPathSensors.iterator());
        // This sensor is null when no request sensor matches.
        dict.put("RequestSensor", sensor);
        
        dict.put(DN_SUB_DOMAINS_ITERATOR, subDomains.iterator());
        dict.put(DN_SUB_APPLICATIONS_ITERATOR, subApplications.iterator());
        
        return 1;
    }

  	/**
  	 * Fetch the request context sensor for a given domain and pipeline name.
  	 * 
  	 * @param contextName name of pipeline for which the request sensor is to be
  	 *                    determined
  	 * @param domainName name of the domain for which the request sensor is to be determined
     * @param sensorName optional class name the sensor must match
     *
  	 * @return request context sensor
  	 */
    private PerformanceSensor getRequestSensor(String contextName, String domainName, String sensorName)
    {
    	// At most one sensor may match. A second match throws a RuntimeException instead of
    	// picking one, and no match returns null.
    	PerformanceSensor result = null;
    	 
    	PerformanceMgr performanceMgr = NamingMgr.getManager(PerformanceMgr.class);

    	// iterate over a copy of the sensor collection
    	Collection<PerformanceSensor> sensors = new ArrayList<PerformanceSensor>(performanceMgr.getPerformanceSensors());
        for (PerformanceSensor sensor : sensors)
        {
        	// With DomainName absent, equals(null) is false, so no sensor matches and the result
        	// is null. A null sensorName accepts any class name.
        	if (sensor.getType().equals("REQUEST") &&
        		sensor.getContextName().equals(contextName) &&
        		sensor.getDomainName().equals(domainName) &&
        		(sensorName == null || sensorName.equals(sensor.getClassName())))
        	{
        		if (result != null)
        		{
        			throw new RuntimeException("Found several request sensors for " + contextName);
        		}
        		result = sensor;
        	}
        }
    	
        return result;
    }

	/**
	 * Fetch the request context sensor for a given application and pipeline name.
	 * 
	 * @param contextName name of pipeline for which the request sensor is to be
	 *                    determined
	 * @param application application for which the request sensor is to be determined
	 * @param sensorName optional class name the sensor must match
	 *
	 * @return request context sensor
	 */
  private PerformanceSensor getRequestSensor(String contextName, Application application, String sensorName)
    {
    	PerformanceSensor result = null;
    	 
    	PerformanceMgr performanceMgr = NamingMgr.getManager(PerformanceMgr.class);

    	// iterate over a copy of the sensor collection
    	Collection<PerformanceSensor> sensors = new ArrayList<PerformanceSensor>(performanceMgr.getPerformanceSensors());
        // Applications are resolved for every sensor before the type test. An unknown site or
        // application is therefore logged even for sensors that are not request sensors.
        for (PerformanceSensor sensor : sensors)
        {
        	Iterator<Application> i = getApplicationsFromSensor(sensor);
    		while (i.hasNext())
    		{
    			Application a = i.next();
        		// A sensor without an application ID expands to all applications of its site, so
        		// it matches any application there.
        		if (sensor.getType().equals("REQUEST") &&
            		sensor.getContextName().equals(contextName) &&
            		(a != null) && a.equals(application) &&
            		(sensorName == null || sensorName.equals(sensor.getClassName())))
            	{
            		if (result != null)
            		{
            			throw new RuntimeException("Found several request sensors for " + contextName);
            		}
            		result = sensor;
            	}
    		}
        }
    	
        return result;
    }
  
  /**
   * Determine the <code>Application</code> instances based on information in a performance sensor.
   * 
   * @param sensor performance sensor to examine
   * @return iterator of <code>Application</code> instances
   */
  private Iterator<Application> getApplicationsFromSensor(PerformanceSensor sensor)
  {
      // This never returns null. An unknown site or application is logged and gives an empty
      // iterator.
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
      	// The order is by the string "site display name / application ID", so "Shop / web" sorts
      	// by site first and by application second.
      	String a1Name = a1.getSite().getDisplayName() + " / " + a1.getId();
      	String a2Name = a2.getSite().getDisplayName() + " / " + a2.getId();
      	
      	return a1Name.compareTo(a2Name);
      }    	
  }
}
