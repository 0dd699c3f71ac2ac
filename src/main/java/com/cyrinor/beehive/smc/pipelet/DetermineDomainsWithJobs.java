/*
 * Builds a name-ordered set of domains for the pipeline: the SMC domain from the dictionary, if
 * any, plus each domain referenced by at least one job configuration row. init must run before
 * execute, since execute relies on the domain PO factory that init looks up.
 */
package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.beehive.core.internal.domain.DomainPOFactory;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * This pipelet determines all domains for which job schedules exists.
 */
public class DetermineDomainsWithJobs extends Pipelet
{

	// in params
	public static final String DN_SMC_DOMAIN = "SMCDomain";

	// output params
	public static final String DN_SMC_ALL_SITES = "SMCAllSites";

	private DomainPOFactory domainFactory = null;

	/**
	 * initialize the pipelet
	 * @throws PipelineInitializationException
	 */
	public void init() throws PipelineInitializationException
	{
		super.init();
		NamingMgr namingMgr = NamingMgr.getInstance();

		domainFactory = (DomainPOFactory) namingMgr.lookupFactory(DomainPO.class);
		if ( null == domainFactory)
		    throw new PipelineInitializationException("Could not lookup domain PO factory");
	}

	/**
	 * determine domain which may have jobs to be administered
	 * @param dict pipelet dictionary
	 * @return pipelet execution result code
	 */

	public int execute(PipelineDictionary dict)
	{
		Domain smcDomain = (Domain) dict.get(DN_SMC_DOMAIN);
		// The comparator looks only at domain names, so two domains with equal names count as one,
		// and TreeSet keeps whichever was added first.
		TreeSet  results = new TreeSet(new Comparator()
		{
		    public int compare(Object o1, Object o2)
		    {
		        Domain  domain1= (Domain) o1;
		        Domain  domain2= (Domain) o2;
		        
		        return domain1.getDomainName().compareTo(domain2.getDomainName());
		    }
		});

		if ( null != smcDomain )
		    results.add(smcDomain);
               
		// The exists clause keeps a domain when some jobconfiguration row has its uuid as
		// domainid; the SMC domain added above is not duplicated here.
		results.addAll(domainFactory.getObjectsBySQLJoin(null, "exists (select 1 from jobconfiguration j where j.domainid=this.uuid)"));
		dict.put(DN_SMC_ALL_SITES, results);

		return PIPELET_NEXT;
	}
}
