package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Vector;

/**
 * This Pipelet creates an iterator of a set of numbered form values.<br>
 * The set of form values with number 1 to n must be present in this format:<br>
 * &lt;prefix&gt;_1 to &lt;prefix&gt;_n.<br>
 * If an offset is defined, the creation of the iterator starts with &lt;prefix&gt;_&lt;offset number&gt;.
 * All values configured by the parameter 'Prefix' are assigned to the iterator;
 * the creation stops at first detection of an empty field or a missing field or at last value .
 * 
 */
public class CreateIndexedFormValuesIterator extends Pipelet {
	
	public static final String IO_FORMVALUES_NAME = "FormValues";
	private String cfg_indexBegin;
	private String cfg_prefix;
	/**
	 * Start index fixed at init and shared by all executions; execute only reads it.
	 */
	private int index;

	@Override
    public void init() throws PipelineInitializationException, SystemException {
		cfg_indexBegin = (String)getConfiguration().get("IndexBegin");
		cfg_prefix = (String)getConfiguration().get("Prefix");
		if (cfg_prefix == null || cfg_prefix.trim().length() == 0) {
			throw new PipelineInitializationException("Mandatory attribute 'Prefix' was not found in pipelet configuration.");
		}
		else {
			// convert the configuration parameter into an index
			if (cfg_indexBegin != null) {
				// A non-numeric IndexBegin throws NumberFormatException out of init; a missing one
				// starts at 1.
				Integer i = new Integer(cfg_indexBegin);
				index = i.intValue();
			}
			else {
				index = 1;				
			}
		}
	}

	@SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException {
		Vector<String> v = new Vector<String>();
		// Works on a copy so the configured start index is the same for every execution.
		int i = index;
		String formValue;
		
		do {
			formValue = dict.getFormValue(cfg_prefix + "_" + i);
			// Stops at the first missing or empty field, so later fields are ignored. Example:
			// Item_1="a", Item_2="", Item_3="c" yields only "a". Emptiness is tested before
			// trimming, so a blank-only value is added as "".
			if (formValue == null || formValue.length() == 0) break;
			v.add(formValue.trim());
			i++;
		} while (true);
		
		dict.put(IO_FORMVALUES_NAME, v.iterator());
		return 1;
	}

}
