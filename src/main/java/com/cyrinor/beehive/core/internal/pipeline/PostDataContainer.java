package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.crypt.MD5;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * A PostDataContainer encapsulates all relevant data fields of the passed
 * dictionary.
 *
 */
public class PostDataContainer {
	//id of current container
	private String id;
	//data
	private Hashtable formParameters = new Hashtable();
	
	/**
	 * Creates a new container and stores the given dictionary's form values in its data
	 * @param dict PipelineDictionary
	 */
	public PostDataContainer(PipelineDictionary dict, String pipelineName) {
		// Form keys and values are captured when the container is built. Keys added to the
		// dictionary later are not seen.
		Iterator formKeys = dict.createFormKeyIterator();
		String key;
		
		while(formKeys.hasNext()) {
			key = (String)formKeys.next();
			formParameters.put(key, dict.getFormValue(key));
		}
		
		long currentTime = System.currentTimeMillis();
		// The id is derived from the pipeline name and the millisecond clock. Two containers for
		// the same pipeline created in the same millisecond get equal ids.
		id = "PDC_" + MD5.hash(pipelineName + currentTime);
	}

	/**
	 * Returns the id
	 * @return String
	 */
	public String getID() {
		return id;
	}

	/**
	 * Returns the formParameters
	 * @return Hashtable
	 */
	public Hashtable getFormParameters() {
		// Returns the internal table itself, so changes made by callers alter this container.
		return formParameters;
	}

}
