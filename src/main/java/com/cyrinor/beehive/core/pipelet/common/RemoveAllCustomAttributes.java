package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Iterator;

/**
 * <P>
 *       Removes all custom attributes of an extensible object, or only those
 *       whose names start with the configured prefix.
 * </P>
 */
public class RemoveAllCustomAttributes
extends Pipelet
{

	/**
	 * This variable caches the prefix for each attributename.
	 */
	private   String cfg_prefix;

	/**
	 * Reference to the input variable ${ExtensibleObject} of the
	 * RemoveAllCustomAttributes pipelet
	 */
	public final static String       IO_EXTENSIBLEOBJECT_NAME = "ExtensibleObject";


	/**
	 * Initialisiert die Konfigurationsparameter des Pipelets
	 */
	@Override
	public void init ( )
	throws PipelineInitializationException, SystemException
	{
		cfg_prefix = (String)getConfiguration().get( "Prefix" );
	}




	/**
	 * This method executes all logic this pipelet implements
	 *
	 * @param dict the PipelineDictionary
	 * @return PIPELET_NEXT
	 */
	public int execute( PipelineDictionary dict )
	throws PipeletExecutionException, SystemException
	{
		ExtensibleObject extensibleObject = (ExtensibleObject)
		dict.get(IO_EXTENSIBLEOBJECT_NAME);

		if ( extensibleObject == null )
			throw new PipeletExecutionException( "Mandatory input parameter 'ExtensibleObject'"+
					" not available in pipeline dictionary." );


		// The attribute names are taken from the object itself, so attributes that appear in no
		// form are also removed.
		Iterator  keys = extensibleObject.createAttributeNamesIterator();
		String    attributeKey;

		while ( keys.hasNext() )
		{
			attributeKey = (String)keys.next();
			// A null or empty Prefix removes every custom attribute. Otherwise only names that
			// start with the prefix are removed, and the match is case-sensitive.
			if ( ( ( cfg_prefix == null ) || ( cfg_prefix.length() == 0 ) ) || attributeKey.startsWith(cfg_prefix) )
				extensibleObject.removeAttribute(attributeKey);
		}
		return PIPELET_NEXT;
	}

}
