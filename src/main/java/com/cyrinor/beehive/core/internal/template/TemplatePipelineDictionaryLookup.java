package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.objectpath.LookupContext;
import com.cyrinor.beehive.core.internal.objectpath.LookupMethod;
import com.cyrinor.beehive.core.internal.objectpath.ObjectPath;

/**
 * This class implements a lookup method which operates on a template 
 * pipeline dictionary defined during template execution.
 * 
 * 
 */
public class TemplatePipelineDictionaryLookup extends LookupMethod {	

	/**
	 * Constant which indicates that the full object path is used 
	 * for lookup of pipeline dicts in template pipeline dict. E.g.:<br>
	 * <br> pipeline dict 1: path PD1.PD2.PD3 <br>
	 *                               pipeline dict 2: path PD1.PD4 <br>
	 *  template pipeline dict: path PD1 --> contains PD2(key "PD2") and PD4(key "PD4"!) <br>
	 * In this example lookup with full object path <br> will result in the value of "PD2" - not "PD1"!		
	 */
	public static final int USE_FULL_NAME = 0;
	
	/**
	 * Constant which indicates that the last object path is used 
	 * for looking up pipeline dicts in template pipeline dict. E.g.:<br>
	 * <br> pipeline dict 1: path PD1.PD2.PD3 <br>
	 *                            pipeline dict 2: path PD1.PD4 <br>
	 *  template pipeline dict: path PD1 --> contains PD1(key "PD2") and PD1(key "PD4"!) <br>
	 * In this example lookup with full object path <br> will result in the surrounding pipeline dict,
     * because of the equal path names "PD1" (not the last named - "PD2" !)
	 */
	public static final int USE_CURRENT_NAME = 1;

	/**
	 * switch if full name must be used
	 */
	private boolean useFullName;

	/**
	 * Constructs an new <code>TemplatePipelineDictionaryLookup</code>
	 * 
	 * @param mode
	 *            mode of lookup
	 */
	public TemplatePipelineDictionaryLookup(int mode) {
		setMode(mode);
	}

	/**
	 * Sets the mode of this pipeline dictionary lookup.
	 * 
	 * @param mode
	 *            one of the modes defined as constants.
	 */
	public void setMode(int mode) {
		// Any value other than USE_FULL_NAME, including unknown ints, behaves as USE_CURRENT_NAME.
		// getMode then returns 1, not the value that was passed.
		this.useFullName = (mode == USE_FULL_NAME);
	}

	/**
	 * Returns the mode of this pipeline dictionary lookup.
	 * 
	 * @return the mode of this lookup constant.
	 */
	public int getMode() {
		return useFullName ? USE_FULL_NAME : USE_CURRENT_NAME;
	}

	/**
	 * Return the object in pipeline dictionary. <br>
	 * This lookup method looks into the pipeline dictionary of an
	 * <code>Template</code> (derived from the current object in lookup context) to retrieve 
	 * some object which is used in lookup/ custom tag.<br>
	 * The retrieved object will be set as the new current lookup object in lookup context.
	 * 
	 * @param context
	 *            lookup context
	 * @param path
	 *            lookup path object
	 * @return passed lookup context
	 */
	@Override
	public LookupContext lookupObject(LookupContext context, ObjectPath path) {
		// A null path leaves the context untouched, including its current object.
		if (path == null) {
			return context;
		}
		Object current = context.getCurrent();
		Object value = null;

		// When the current object is not a Template, value stays null and the current object is
		// cleared below.
		if (current instanceof Template) {
			String name = this.useFullName ? path.getFullName() :
				path.getName();
			PipelineDictionary dict = ((Template) current)
					.getPipelineDictionary();
			value = dict.get(name);
		}

		// new current must be top-level object
		context.setCurrent(value);
		// a value found by full name ends the lookup - so set finished manually
		if (value != null && this.useFullName) {
			// Only full-name mode ends the lookup on a hit. In current-name mode the remaining
			// path continues from the found value.
			context.setFinished();
		}
		return context;
	}
}
