package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

/**
 * This pipelet removes (in ORM terms) an ORM object taken from the pipeline
 * dictionary.
 * 
 */
public class RemoveORMObject extends Pipelet 
{
  /** 
      * defns for pipeline dictionary entries
    */
    public static final String DN_ORMOBJECT = "ORMObject";
               
    /**
     * The pipelet main entry point.
     * @param dict The pipeline dictionary.
     * @return PIPELET_NEXT if the object was removed, otherwise PIPELET_ERROR.
     */
    public int execute( PipelineDictionary dict ) throws PipeletExecutionException
    {
        ORMObject obj = (ORMObject) dict.get(DN_ORMOBJECT);  
            
        // A missing object fails before remove is called.
        if (null == obj)
          throw new PipeletExecutionException("Mandatory input parameter " + 
                                              "'ORMObject' not available in pipeline dictionary.");
        else
        {
            obj.remove();            
        }    
        
        // PIPELET_ERROR is returned when remove completes but the object does not report itself
        // removed.
        return obj.isRemoved() ? PIPELET_NEXT : PIPELET_ERROR;                
    }
  
}
