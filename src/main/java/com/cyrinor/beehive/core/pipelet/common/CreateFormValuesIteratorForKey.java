package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Vector;

/**
 * This pipelet accepts a key that is mapped to the web form input fields. 
 * From the web form the pipelet retrieves all values that are mapped to 
 * the specified key and creates an iterator from these values. In order
 * to avoid name conflicts in web forms with flat structure, an optional
 * prefix is supported.
 * <p><b>Mapping of pipelet input parameters to pipeline dictionary keys:</b></p>
 * <table border="1">
 * <tr><td>Name</td><td>Type</td><td>Dictionary Access</td><td>Mandatoriness</td></tr>
 * <tr><td>FormKey</td><td>java.lang.String</td><td>getFormvalues</td><td>mandatory</td></tr>
 * </table>
 * <p><b>Mapping of pipelet output parameters to pipeline dictionary keys:</b></p>
 * <table border="1">
 * <tr><td>Name</td><td>Type</td><td>Dictionary Access</td></tr>
 * <tr><td>FormValuesIterator</td><td>java.lang.Iterator</td><td>setObject</td></tr>
 * </table>
 * <p><b>Pipelet configuration parameters:</b></p>
 * <table border="1">
 * <tr><td>Name</td><td>Type</td><td>Mandatoriness</td><td>Description</td></tr>
 * <tr><td>Prefix</td><td>java.lang.String</td><td>optional</td><td>prefix used for namespacing web forms</td></tr>
 * </table>
 */
public class CreateFormValuesIteratorForKey extends Pipelet {

	public static final String IO_FORMKEY_NAME = "FormKey";
	public static final String IO_FORMVALUESITERATOR_NAME = "FormValuesIterator";
	private String cfg_prefix;

	@Override
    public void init() throws PipelineInitializationException, SystemException {
	   cfg_prefix = (String)getConfiguration().get("Prefix");
	}


	@SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException {
		// obtain mandatory attribute
		String formKey = (String)dict.get(IO_FORMKEY_NAME);
		
		// add prefix to namespace the key
		if (cfg_prefix != null) {
			// Example: prefix "Order" and key "ID" read the form field "Order_ID"; without a
			// prefix the key is used unchanged.
			formKey = cfg_prefix + "_" + formKey;
		}

		// retrieve the values from web form
		String[] formValuesArray = dict.getFormValues(formKey);
		
		// Copies the form values into a Vector so the output is an Iterator over them in their
		// original order.
		Vector formValuesVec = new Vector(formValuesArray.length);
	    for (int i=0; i < formValuesArray.length; i++) {
	    	formValuesVec.add (formValuesArray[i]);
	    }
		
		// create and return iterator
		dict.put(IO_FORMVALUESITERATOR_NAME, formValuesVec.iterator());
		// Returns 1 as the success code in every case that reaches here.
		return 1;
	}

}
