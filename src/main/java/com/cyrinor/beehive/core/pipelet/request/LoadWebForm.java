package com.cyrinor.beehive.core.pipelet.request;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Iterator;

/**
 * Extracts input form values from a given {@link ExtensibleObject} and makes them available
 * within the context of the current request.
 * <p>
 * The extracted input form values are prefixed with the webform ID, which is also part of the
 * provided {@link ExtensibleObject}.
 *
 */
public class LoadWebForm extends Pipelet {

	/**
	 * Pipeline dictionary name: <code>"ExtensibleObject"</code>
	 */
	public static final String DN_EXTENSIBLE_OBJECT = "ExtensibleObject";

	/**
	 * Pipeline dictionary name: <code>"WebForm"</code>
	 */
	public static final String DN_WEB_FORM = "WebForm";

	/**
	 * @pipelet.input ExtensibleObject {@link ExtensibleObject} to retrieve the form values from.
	 */

	/**
	 * <p>
     * From the given {@link ExtensibleObject}, the WebForm ID is extracted. Each attribute
     * whose name begins with this WebForm ID is stored as form value of the request
     * under the same name.
     * </p>
     * <p>
	 * If no {@link ExtensibleObject} is present, a {@link PipeletExecutionException}
	 * is thrown and the execution stops.
	 * </p>
	 * @param dict the pipeline dictionary
	 * @return {@link com.cyrinor.beehive.core.capi.pipeline.Pipelet#PIPELET_NEXT}
	 *
	 * @throws PipeletExecutionException
	 */
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException {

        ExtensibleObject extensibleObject = (ExtensibleObject)dict.get(DN_EXTENSIBLE_OBJECT);

        // A missing object throws instead of taking an error node, which ends the pipeline run.
        if (null == extensibleObject) {
            throw new PipeletExecutionException("Mandatory input parameter '"+DN_EXTENSIBLE_OBJECT+"' not available in pipeline dictionary.");
        }

        // get the WebForm ID from the extensible object
        String webFormID = extensibleObject.getString(DN_WEB_FORM);

        // put all attributes beginning with the WebForm ID into the form values
        for (Iterator it = extensibleObject.createAttributeNamesIterator(); it.hasNext();) {
            String name = (String)it.next();
            // The prefix includes the "_" delimiter, so ID "Addr" does not match
            // "Address_City". Names are kept unchanged, including the ID prefix.
            if (name.startsWith(webFormID + "_")) {
                // Existing request form values with the same name are overwritten.
                dict.setFormValue(name, extensibleObject.getString(name));
            }
        }

        return PIPELET_NEXT;
	}

}
