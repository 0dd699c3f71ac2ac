package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

/**
 * Removes the given ORM object. Returns PIPELET_ERROR if the object
 * could not be removed.
 */
public class RemoveORMObject extends Pipelet
{
    /**
     * Reference to the input variable ${ORMObject} of the RemoveORMObject pipelet
     */
    public final static String DN_ORMOBJECT = "ORMObject";

	public int execute( PipelineDictionary dict )
        throws PipeletExecutionException
	{
		ORMObject obj = (ORMObject) dict.get(DN_ORMOBJECT);

        if(null == obj) throw new PipeletExecutionException( "Mandatory input parameter '"+ORMObject.class.getSimpleName()+"'"+" not available in pipeline dictionary." );
        
        // Success is judged by isRemoved() after the call. An object that is still present sends
        // the pipeline to the error exit instead of throwing.
        obj.remove();
        
		return obj.isRemoved() ? PIPELET_NEXT : PIPELET_ERROR;
	}
}
