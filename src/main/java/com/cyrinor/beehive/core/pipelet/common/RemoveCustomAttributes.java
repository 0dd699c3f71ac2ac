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
 *       Removes the custom attributes of an extensible object whose names match
 *       the form keys starting with the configured prefix and an underscore.
 * </P>
 */
public class RemoveCustomAttributes extends Pipelet
{

  /**
   * This variable caches the prefix for each attributename.
   */
  private   String cfg_prefix;

  /**
   * Reference to the input variable ${ExtensibleObject} of the
   * RemoveCustomAttributes pipelet
   */
 	 public static final String       IO_EXTENSIBLEOBJECT_NAME = "ExtensibleObject";


  /**
   * Initialisiert die Konfigurationsparameter des Pipelets
   */
  @Override
  public void init ( )
  throws PipelineInitializationException, SystemException
  {
     cfg_prefix = (String)getConfiguration().get( "Prefix" );

     // A blank Prefix is rejected at init. The untrimmed value is stored, so any surrounding
     // spaces become part of the match.
     if( ( cfg_prefix == null ) || ( cfg_prefix.trim().length() == 0 ) )
         throw new PipelineInitializationException( "Mandatory attribute 'Prefix' was not found in pipelet configuration." );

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

    ExtensibleObject extensibleObject = (ExtensibleObject)dict.get(IO_EXTENSIBLEOBJECT_NAME);

    if ( extensibleObject == null )
       throw new PipeletExecutionException( "Mandatory input parameter 'ExtensibleObject'"+
                                            " not available in pipeline dictionary." );


     // Only form keys prefixed with Prefix plus an underscore are considered. With Prefix "Attr"
     // that is "Attr_". Each key the iterator returns is used as the attribute name as it stands.
     Iterator  formKeys = dict.createFormPrefixedKeyIterator( cfg_prefix.concat(UL) );
     String attributeKey;

     while ( formKeys.hasNext() )
     {
        attributeKey = (String)formKeys.next();
        // Attributes not present on the object are skipped. Object attributes that have no
        // matching form key are kept.
        if ( extensibleObject.containsAttribute(attributeKey) )
           extensibleObject.removeAttribute(attributeKey);
     }
     return PIPELET_NEXT;
  }

/**
 * Separator between the configured prefix and the rest of the form key.
 */
private static final String UL   = "_";

}
