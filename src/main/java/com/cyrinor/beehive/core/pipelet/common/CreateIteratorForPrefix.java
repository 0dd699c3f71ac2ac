package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Iterator;

/**
 * Uses the given prefix to find all form field parameters, represented
 * by "[prefix]_[number]". The field parameters collected are represented
 * by an iterator and returned in the pipelet dictionary as object
 * "PrefixIterator". Based on the resulting iterator you access the form fields
 * which begin with the prefix.
 * <p><b>Mapping of pipelet input parameters to pipeline dictionary keys:</b></p>
 * <table border="1">
 * <tr><td>Name</td><td>Type</td><td>Dictionary Access</td><td>Mandatoriness</td></tr>
 * </table>
 * <p><b>Mapping of pipelet output parameters to pipeline dictionary keys:</b></p>
 * <table border="1">
 * <tr><td>Name</td><td>Type</td><td>Dictionary Access</td></tr>
 * <tr><td>PrefixIterator</td><td>Iterator</td><td>setObject</td></tr>
 * </table>
 * <p><b>Pipelet configuration parameters:</b></p>
 * <table border="1">
 * <tr><td>Name</td><td>Type</td><td>Mandatoriness</td><td>Description</td></tr>
 * <tr><td>Prefix</td><td>java.lang.String</td><td>mandatory</td><td>prefix to search for</td></tr>
 * </table>
 * 
 */
public class CreateIteratorForPrefix extends Pipelet {
	
	public static final String IO_PREFIXITERATOR_NAME = "PrefixIterator";
	private String cfg_prefix;

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	@Override
    public void init() throws PipelineInitializationException, SystemException {
		cfg_prefix = (String)getConfiguration().get("Prefix");
		// Prefix is mandatory; a missing or blank value stops initialization.
		if (cfg_prefix == null || cfg_prefix.trim().length() == 0) {
			throw new PipelineInitializationException("Mandatory attribute 'Prefix' was not found in pipelet configuration.");
		}
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	@Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException {
		// The underscore is appended so the search uses keys of the form prefix_..., e.g. "Item_"
		// for prefix "Item".
		String prefix = cfg_prefix + "_";
		// The iterator from the dictionary is stored as is, without copying or filtering.
		Iterator result = dict.createFormPrefixedKeyIterator(prefix);
		dict.put(IO_PREFIXITERATOR_NAME, result);
		return 1;
	}

}
