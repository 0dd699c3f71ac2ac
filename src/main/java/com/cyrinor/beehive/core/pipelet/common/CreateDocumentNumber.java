/*
 * Produces a document number for each execution. init turns the pipelet configuration into typed
 * series defaults and looks up the number series provider once. execute builds a series identifier
 * from series_id_pref and, when domain-specific, the domain ID, then asks the provider for the
 * next value. If the answer is null, it creates the series through createSeries and asks again.
 * The number is wrapped in the optional dictionary prefix and suffix and stored under
 * DocumentNumber.
 */
package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.series.BasicSeriesUtils;
import com.cyrinor.beehive.core.capi.series.NumberSeriesProvider;

/**
 * Creates a document number from a number series, optionally specific to a domain.
 * The series is created on first use.
 */
public class CreateDocumentNumber extends Pipelet {
	public static final String DN_DOMAIN						= "Domain";
	public static final String DN_DOCUMENT_NUMBER				= "DocumentNumber";
	private String cfg_seriesIdentifier;
	private String cfg_domainSpecific;
	private String cfg_numberPattern;
	private String cfg_startsWith;
	private String cfg_blockSize;
	private String cfg_cacheSize;
	private String cfg_order;	
	private NumberSeriesProvider provider = null;
	/**
	 * Base of the series identifier. It is replaced by SeriesIdentifier whenever that entry is
	 * non-null, even if it is empty.
	 */
	private String series_id_pref = "Object.DocumentNo";
	// configuration of default series parameter
	private String numberPatternConf = null; 
	private Long startsWithConf = null;
	/**
	 * Both bounds stay 0 and are passed unchanged to createSeriesEntry for every series this
	 * pipelet creates.
	 */
	private long minimum = 0; // cannot be configured
	private long maximum = 0; // cannot be configured 
	private Long blockSizeConf = null;
	private boolean generate_domain_specific = true;
	private Long cacheSizeConf = null;
	/**
	 * Stays null unless Order is configured as true or false, so createSeries then resolves the
	 * flag from the domain configuration or the default.
	 */
	private Boolean orderFlagConf = null;
	public static final String DN_DOCUMENT_NUMBER_PREFIX = "DocumentNumberPrefix";
	public static final String DN_DOCUMENT_NUMBER_SUFFIX = "DocumentNumberSuffix";
	
	@Override
    public void init() throws PipelineInitializationException
	{
		// read configuration parameters from pipelet configuration
		cfg_seriesIdentifier = (String)getConfiguration().get("SeriesIdentifier");
		cfg_domainSpecific = (String)getConfiguration().get("DomainSpecific");
		cfg_numberPattern = (String)getConfiguration().get("NumberPattern");
		cfg_startsWith = (String)getConfiguration().get("StartsWith");
		cfg_blockSize = (String)getConfiguration().get("BlockSize");
		cfg_cacheSize = (String)getConfiguration().get("CacheSize");
		cfg_order = (String)getConfiguration().get("Order");
		
		// parse configured attributes 
		if (cfg_seriesIdentifier != null) {
			series_id_pref = cfg_seriesIdentifier;
		}		
		// Only the exact lower-case string "false" turns domain-specific numbering off, while
		// Order below is compared case-insensitively.
		if (cfg_domainSpecific != null && "false".equals(cfg_domainSpecific))
		{
			generate_domain_specific = false;
		}
		if (cfg_numberPattern != null && cfg_numberPattern.length() > 0)
		{
			numberPatternConf = cfg_numberPattern;
		}
		if (cfg_startsWith != null && cfg_startsWith.length() > 0)
		{
			// new Long throws NumberFormatException on a non-numeric value such as "10a", so a bad
			// StartsWith, BlockSize or CacheSize fails init.
			startsWithConf = new Long(cfg_startsWith);
		}		
		if (cfg_blockSize != null && cfg_blockSize.length() > 0)
		{
			blockSizeConf = new Long(cfg_blockSize);
		}
		if (cfg_order != null)
		{
			// Any other value, such as "yes", leaves orderFlagConf null.
			if ("false".equals(cfg_order.toLowerCase()))
			{
				orderFlagConf = false;
			}
			else if ("true".equals(cfg_order.toLowerCase()))
			{
				orderFlagConf = true;
			}
		}
		if (cfg_cacheSize != null && cfg_cacheSize.length() > 0)
		{
			cacheSizeConf = new Long(cfg_cacheSize);
		}
		
		// look up provider 
		NamingMgr naming_mgr = NamingMgr.getInstance();
		// The provider is resolved once here and shared by every later execute and createSeries
		// call.
		provider = (NumberSeriesProvider)naming_mgr.lookupProvider("NumberSeriesProvider");
	}

	@Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
		// obtain mandatory attributes
		Domain domain = (Domain)dict.get(DN_DOMAIN);
		String domainid = null;
		
		// The Domain entry is required only for domain-specific series. Otherwise domainid stays
		// null, and createSeries may receive a null domain.
		if (generate_domain_specific) {
			// if required, get domain-id from domain dictionary entry
			if (null == domain) {
				throw new PipeletExecutionException("Mandatory input parameter '" + DN_DOMAIN + "' not available in pipeline dictionary.");
			}
			domainid = domain.getDomainID();
		}
		
		// dictionary values DocumentNumberPrefix & DocumentNumberSuffix
		String documentNumberPrefix = (String) dict.get(DN_DOCUMENT_NUMBER_PREFIX);
		String documentNumberSuffix = (String) dict.get(DN_DOCUMENT_NUMBER_SUFFIX);
		
		// A missing prefix or suffix becomes empty so the concatenation does not insert "null".
		// For example, prefix "INV-", number "0000042" and no suffix give "INV-0000042".
		if (documentNumberPrefix == null)
		{
			documentNumberPrefix = "";
		}	
		if (documentNumberSuffix == null)
		{
			documentNumberSuffix = "";
		}		
		
		// generate series identifier, using generic function
		String series_id = BasicSeriesUtils.generateSeriesIdentifier(series_id_pref, domainid);
		// generate number
		String number = provider.nextValueInSeries(series_id);
		// A null value is taken to mean the series does not exist yet, so it is created once and
		// the lookup is repeated.
		if (number == null) {
			// no series found, e.g. when this pipelet runs for the first time in this domain

			// generate series
			createSeries(domain, series_id);
			
			// and try again!
			number = provider.nextValueInSeries(series_id);
		}
		
		// Still null after creating the series means neither lookup produced a value, and
		// execution fails instead of storing a partial number.
		if (number == null) {
			// everything failed ..
			throw new PipeletExecutionException("Could not create series number.");
		}
		else {
			dict.put(DN_DOCUMENT_NUMBER, documentNumberPrefix + number + documentNumberSuffix);
		}		
		
		return 1;
	}
	
	/**
	 * Each creation parameter is resolved from three candidates in this order: the domain's
	 * sequence configuration, the value parsed in init, and a fixed default. When nothing is
	 * configured, the number pattern defaults to "0000000".
	 */
	private void createSeries(Domain domain, String series_id) {
		// generate series entry
		// first obtain default values
		Long blockSize =(Long) BasicSeriesUtils.getSequenceCreationParameter(
				BasicSeriesUtils.getSequenceConfiguration(domain, "blockSize"),
				blockSizeConf,
				BasicSeriesUtils.SERIES_DEFAULT_BLOCK_SIZE);
		Long cacheSize = (Long) BasicSeriesUtils.getSequenceCreationParameter(
				BasicSeriesUtils.getSequenceConfiguration(domain, "cacheSize"),
				cacheSizeConf,
				BasicSeriesUtils.SERIES_DEFAULT_CACHE_SIZE);
		Long startsWith = (Long) BasicSeriesUtils.getSequenceCreationParameter(
				BasicSeriesUtils.getSequenceConfiguration(domain, "startsWith"),
				startsWithConf,
				BasicSeriesUtils.SERIES_DEFAULT_STARTS_WITH);
		String numberPattern = (String) BasicSeriesUtils.getSequenceCreationParameter(
				BasicSeriesUtils.getSequenceConfiguration(domain, "numberPattern"),
				numberPatternConf,
				"0000000");
		Boolean orderFlag = (Boolean) BasicSeriesUtils.getSequenceCreationParameter(
						BasicSeriesUtils.getSequenceConfiguration(domain, "orderFlag"),
						orderFlagConf,
						BasicSeriesUtils.SERIES_DEFAULT_ORDER_FLAG);
		
		// series name
		String series_name = BasicSeriesUtils.generateSeriesName();
		
		// create provider entry
		provider.createSeriesEntry(
				series_id,
				numberPattern,
				series_name,
				startsWith,
				minimum, 
				maximum,
				blockSize,
				false,
				orderFlag,
				cacheSize);
	}
}
