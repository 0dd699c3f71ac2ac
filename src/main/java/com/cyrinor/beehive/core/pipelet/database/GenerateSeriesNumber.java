/*
 * Produces the next number of a number sequence and stores it in the dictionary under
 * SeriesNumber, creating the sequence on first use. init reads the series prefix and the optional
 * creation settings from the pipelet configuration once. execute builds the series identifier from
 * that prefix and, when DomainSpecific is "true", from the UUID of CurrentDomain, so that each
 * domain gets its own sequence. createSeries runs only when the provider reports no sequence for
 * that identifier.
 */
package com.cyrinor.beehive.core.pipelet.database;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.series.BasicSeriesUtils;
import com.cyrinor.beehive.core.capi.series.NumberSequenceProvider;

import javax.inject.Inject;

/**
 * This pipelet generates transactional safe series ids. For the series ids the
 * following transactional sequence is used
 * com.cyrinor.beehive.core.capi.series.NumberSequenceProvider.
 * 
 */
public class GenerateSeriesNumber extends Pipelet
{
	/**
	 * Required, because init fails when SeriesIdentifier is absent.
	 */
	private String series_id_pref = null;

	/**
	 * Set only by the exact string "true", so values such as "TRUE" leave it false.
	 */
	private boolean generate_domain_specific = false;

	private String numberPatternConf = null;

	/**
	 * A null here and in the other Conf fields means no pipelet-level value, and createSeries then
	 * passes null beside the domain value and the default.
	 */
	private Long startsWithConf = null;

	/**
	 * Neither this nor maximum is ever read from configuration, so every created sequence receives
	 * 0 for both.
	 */
	private long minimum = 0L;

	private long maximum = 0L;

	private Long blockSizeConf = null;

	private Long cacheSizeConf = null;

	private Boolean orderFlagConf = null;

	@Inject
	private NumberSequenceProvider provider;

	/**
	 * Default constructor...
	 */
	public GenerateSeriesNumber()
	{
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	@Override
	public void init() throws PipelineInitializationException
	{
		this.series_id_pref = (String) getConfiguration().get("SeriesIdentifier");
		if (this.series_id_pref == null)
		{
			throw new PipelineInitializationException("Could not get series_id.");
		}
		String confEntry = (String) getConfiguration().get("DomainSpecific");
		if ((confEntry != null) && (confEntry.equals("true")))
		{
			this.generate_domain_specific = true;
		}
		confEntry = (String) getConfiguration().get("NumberPattern");
		if ((confEntry != null) && (confEntry.length() > 0))
		{
			this.numberPatternConf = confEntry;
		}
		confEntry = (String) getConfiguration().get("StartWith");
		if ((confEntry != null) && (confEntry.length() > 0))
		{
			// new Long throws NumberFormatException for non-numeric text, and that exception
			// escapes init unchecked. The same applies to BlockSize and CacheSize.
			this.startsWithConf = new Long(confEntry);
		}
		confEntry = (String) getConfiguration().get("BlockSize");
		if ((confEntry != null) && (confEntry.length() > 0))
		{
			this.blockSizeConf = new Long(confEntry);
		}
		confEntry = (String) getConfiguration().get("CacheSize");
		if ((confEntry != null) && (confEntry.length() > 0))
		{
			this.cacheSizeConf = new Long(confEntry);
		}
		confEntry = (String) getConfiguration().get("Order");
		if (confEntry != null)
		{
			// Compared case-insensitively. Any value other than true or false leaves orderFlagConf
			// null, as if the key were absent.
			if ("false".equals(confEntry.toLowerCase()))
			{
				this.orderFlagConf = new Boolean(false);
			}
			else if ("true".equals(confEntry.toLowerCase()))
			{
				this.orderFlagConf = new Boolean(true);
			}
		}
	}

	/**
	 * Executes this pipelet. Updates the output dictionary keys:
	 * <ul>
	 * <li>SeriesNumber</li>
	 * </ul>
	 * 
	 * @return The Pipelet Node Status Code <code>PIPELET_NEXT</code>.
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
	 * @throws PipeletExecutionException
	 *           If any error occurs during pipelet execution.
	 */
	@Override
	public int execute(PipelineDictionary pipelineDictionary) throws PipeletExecutionException
	{
		String series_id;
		Domain domain = null;
		String domainid = null;
		if (this.provider == null)
		{
			throw new PipeletExecutionException("SequenceProvider was not injected!");
		}
		if (this.generate_domain_specific)
		{
			domain = (Domain) pipelineDictionary.get("CurrentDomain");
			if (domain == null)
			{
				throw new PipeletExecutionException("Domain not found in pipeline dictionary.");
			}
			domainid = domain.getUUID();
		}
		else
		{
			// domain also stays null on this branch, and createSeries passes it on to
			// getSequenceConfiguration.
			domainid = null;
		}
		series_id = BasicSeriesUtils.generateSeriesIdentifier(this.series_id_pref, domainid);
		// Creation happens only for an unknown identifier, so later configuration changes have no
		// effect on a sequence that already exists.
		if (!this.provider.sequenceExists(series_id))
		{
			createSeries(domain, series_id);
		}
		String number = this.provider.nextValue(series_id);
		if (number == null)
		{
			// A null from the provider is turned into a failure rather than a null dictionary
			// entry.
			throw new PipeletExecutionException("Could not create series number.");
		}
		pipelineDictionary.put("SeriesNumber", number);
		return PIPELET_NEXT;
	}

	private void createSeries(Domain domain, String series_id)
	{
		// Each setting is resolved by getSequenceCreationParameter from three arguments in this
		// order: the domain's sequence configuration, this pipelet's configured value and a
		// BasicSeriesUtils default.
		Long blockSize = (Long) BasicSeriesUtils.getSequenceCreationParameter(BasicSeriesUtils.getSequenceConfiguration(domain, "blockSize"), this.blockSizeConf,
				BasicSeriesUtils.SERIES_DEFAULT_BLOCK_SIZE);
		Long cacheSize = (Long) BasicSeriesUtils.getSequenceCreationParameter(BasicSeriesUtils.getSequenceConfiguration(domain, "cacheSize"), this.cacheSizeConf,
				BasicSeriesUtils.SERIES_DEFAULT_CACHE_SIZE);
		Long startsWith = (Long) BasicSeriesUtils.getSequenceCreationParameter(BasicSeriesUtils.getSequenceConfiguration(domain, "startsWith"), this.startsWithConf,
				BasicSeriesUtils.SERIES_DEFAULT_STARTS_WITH);
		// The fallback for numberPattern is the empty string rather than a BasicSeriesUtils
		// constant.
		String numberPattern = (String) BasicSeriesUtils.getSequenceCreationParameter(BasicSeriesUtils.getSequenceConfiguration(domain, "numberPattern"),
				this.numberPatternConf, "");
		Boolean orderFlag = (Boolean) BasicSeriesUtils.getSequenceCreationParameter(BasicSeriesUtils.getSequenceConfiguration(domain, "orderFlag"),
				this.orderFlagConf, BasicSeriesUtils.SERIES_DEFAULT_ORDER_FLAG);
		String series_name = BasicSeriesUtils.generateSeriesName();
		this.provider.createSequence(series_id, numberPattern, series_name, startsWith, this.minimum, this.maximum, blockSize, new Boolean(false), orderFlag, cacheSize);
	}
}
