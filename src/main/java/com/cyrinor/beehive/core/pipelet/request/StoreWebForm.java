/*
 * Copies a web form's parameter values into an extensible object as attributes. execute needs both
 * objects in the dictionary. It first deletes the attributes left by the form ID stored on an
 * earlier run, then records the new form ID and stores each non-null value under a key built from
 * the form ID and the parameter name. Only String, Integer and Double values are accepted. Any
 * other type aborts with an exception, and parameters already stored in that loop stay stored.
 */
package com.cyrinor.beehive.core.pipelet.request;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.FormParameter;
import com.cyrinor.beehive.core.capi.request.WebForm;

import java.util.Iterator;

public class StoreWebForm extends Pipelet 
{

	@Override
	public int execute(PipelineDictionary pipelineDictionary) 
	throws PipeletExecutionException
	{
		ExtensibleObject extensibleObject = (ExtensibleObject) pipelineDictionary.get(DN_EXTENSIBLE_OBJECT);

		if ( null == extensibleObject )
		{
			throw new PipeletExecutionException(
					"Mandatory input parameter 'ExtensibleObject' not available in pipeline dictionary.");
		}

		WebForm webForm = (WebForm) pipelineDictionary.get(DN_WEB_FORM);
 
		if (null == webForm)
		{ 
			throw new PipeletExecutionException(
					"Mandatory input parameter 'WebForm' not available in pipeline dictionary.");
		}
		
		//remove old parameters first
		cleanUpOldWebFormParameters(extensibleObject);
		
		// The ID is stored under the same "WebForm" key that the cleanup reads, so the next run
		// can find and delete these attributes.
		extensibleObject.putString(DN_WEB_FORM, webForm.getID());
		
		Iterator<FormParameter> parameters = webForm.createParameterIterator();	
		
		while (parameters.hasNext())
		{
			FormParameter parameter = parameters.next();
			// For example, form ID "address" and parameter "zip" give the key "address_zip".
			String key = webForm.getID() + "_" + parameter.getName();			

			// A parameter with a null value gets no attribute at all.
			if (null != parameter.getValue())
			{
				if (parameter.getValue() instanceof String)
				{
					extensibleObject.putString(key, (String) parameter.getValue());
				}
				else if (parameter.getValue() instanceof Integer)
				{
					extensibleObject.putInteger(key, (Integer) parameter.getValue());
				}
				else if (parameter.getValue() instanceof Double)
				{
					extensibleObject.putDouble(key, (Double) parameter.getValue());
				}
				else
				{
					throw new PipeletExecutionException("StoreWebForm pipelet supports only parameters of type String, Double and Integer!");
				}
			}
		}
		
		return PIPELET_NEXT;
	}

	/**
	 * Does nothing if no form was stored before. The prefix match includes the "_" separator, so
	 * only attributes whose name starts with the old form ID followed by "_" are removed.
	 */
	private void cleanUpOldWebFormParameters(ExtensibleObject extensibleObject)
	{
		if (!extensibleObject.containsAttribute(DN_WEB_FORM))
			return;
		
		// Stored ID "address" yields the prefix "address_". Thus "address_zip" is removed, while
		// "addressbook" and the "WebForm" entry itself stay; that entry is overwritten afterwards.
		String webForm = extensibleObject.getString(DN_WEB_FORM);
		
		Iterator it = extensibleObject.createAttributeNamesIterator();
		while (it.hasNext()) 
		{
			String name = (String)it.next();

			if (name.startsWith(webForm + "_")) 
			{
				extensibleObject.removeAttribute(name);
			}
		}

	}

	public static final String DN_WEB_FORM = "WebForm";
	
	public static final String DN_EXTENSIBLE_OBJECT = "ExtensibleObject";
}
