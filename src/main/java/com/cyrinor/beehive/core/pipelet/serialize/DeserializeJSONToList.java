package com.cyrinor.beehive.core.pipelet.serialize;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.IOException;
import java.util.List;

/**
 * This pipelet can be used to deserialize JSON and convert it to a list.
 * 
 */
public class DeserializeJSONToList extends Pipelet
{
	
	/**
	 * Constant for the serializedString pipeline dictionary node.
	 */
	public static final String DN_SERIALIZED_STRING = "SerializedString";

	/**
	 * Constant for the deserializedList pipeline dictionary node.
	 */
	public static final String DN_DESERIALIZED_LIST = "DeserializedList";
	
    /**
     * Deserialize a list from a JSON string value.
     *
     * @param pipelineDictionary The pipeline dictionary
     *
     * @return int
     *
     */
    public int execute(PipelineDictionary pipelineDictionary) throws PipeletExecutionException
    {
    	List<Object> list;
    	String serializedString = (String) pipelineDictionary.getRequired(DN_SERIALIZED_STRING);
    	ObjectMapper mapper = new ObjectMapper();
    	
    	try
		{
			list = mapper.readValue(serializedString, List.class);
		}
		catch (JsonParseException e)
		{
			Logger.error(this, "JSON Content could not be parsed.", e);
			return PIPELET_ERROR;
		}
		catch (JsonMappingException e)
		{
			Logger.error(this, "JSON Content could not be mapped properly.", e);
			return PIPELET_ERROR;
		}
		catch (IOException e)
		{
			Logger.error(this, "JSON Content could not be read properly.", e);
			return PIPELET_ERROR;
		}

		pipelineDictionary.put(DN_DESERIALIZED_LIST, list);
		return PIPELET_NEXT;
    }
}
