package com.cyrinor.beehive.core.pipelet.serialize;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.xml.bind.DatatypeConverter;

/**
 * This pipelet can be used to serialize a serializable object (stored
 * in pipeline dictionary) into a string value. This string value can be
 * stored into a database field or used by other services or pipelets.
 */
public class SerializeToString extends Pipelet
{
	
	/**
	 * Constant for the serializedValue pipeline dictionary node.
	 */
	public static final String DN_SERIALIZED_VALUE = "SerializedValue";

	/**
	 * Constant for the serializeObject pipeline dictionary node.
	 */
	public static final String DN_SERIALIZE_OBJECT = "SerializeObject";
	
    /**
     * Serialize the object which is referenced by dict node 'SerializeObject' into
     * string. The string value will be part of the pipeline dictionary as pipelet
     * out parameter 'SerializedValue'.
     * The string value could be stored into a database field. 
     * It's the task of the calling pipeline to insert the 'SerializedValue' into a database table.
     * To deserialize the value, the pipelet 'DeserializeFromString' can be used.
     *
     * @param dict The pipeline dictionary
     *
     * @return int
     *
     */
    public int execute(PipelineDictionary dict)
    throws PipeletExecutionException
    {
        Object serializeObject = dict.get(DN_SERIALIZE_OBJECT);
		
		if (null == serializeObject)
		{
			throw new PipeletExecutionException("Mandatory input parameter '"+DN_SERIALIZE_OBJECT+"' not available in pipeline dictionary.");
		}
		
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(serializeObject);
			oos.close();
			baos.close();

			dict.put(DN_SERIALIZED_VALUE, DatatypeConverter.printBase64Binary(baos.toByteArray()));
            
            return PIPELET_NEXT;
		}
		catch (IOException ex)
		{
            Logger.error(this, "Failed to serialize object.",  ex);
            return PIPELET_ERROR;
		}
    }
}
