package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * <P>
 *       Removes a single (optionally localized) custom attribute from an
 *       extensible object.
 * </P>
 */
public class RemoveCustomAttribute extends Pipelet
{

  private String cfg_defaultAttributeName;

  /**
   * Reference to the input variable ${AttributeName} of the
   * RemoveCustomAttribute pipelet
   */
 	 public static final String IO_ATTRIBUTENAME_NAME         = "AttributeName";
   
  /**
   * Reference to the input variable ${LocaleInformation} of the
   * RemoveCustomAttribute pipelet
   */
 	 public static final String IO_LOCALEINFORMATION_NAME     = "LocaleInformation";
   
  /**
   * Reference to the input variable ${ExtensibleObject} of the
   * RemoveCustomAttribute pipelet
   */
 	 public static final String IO_EXTENSIBLEOBJECT_NAME      = "ExtensibleObject";
  

  /**
   * Initialisiert die Konfigurationsparameter des Pipelets
   */
  @Override
  public void init ( )
  throws PipelineInitializationException, SystemException
  {
     // Used only when the dictionary holds no AttributeName.
     cfg_defaultAttributeName = (String)getConfiguration().get( "DefaultAttributeName" );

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
     // AttributeName and LocaleInformation are optional inputs. ExtensibleObject is required.
     String                   attributeName         = (String)dict.get(IO_ATTRIBUTENAME_NAME);
     LocaleInformation        localeInformation     = (LocaleInformation)dict.get(IO_LOCALEINFORMATION_NAME);
     ExtensibleObject         extensibleObject      = (ExtensibleObject)dict.get(IO_EXTENSIBLEOBJECT_NAME);
  

    if ( extensibleObject == null )
       throw new PipeletExecutionException( "Mandatory input parameter 'ExtensibleObject'"+
                                            " not available in pipeline dictionary." );


    // The dictionary name takes precedence over the configured DefaultAttributeName. The call
    // fails only when both are missing.
    String attrName = attributeName != null ? attributeName : cfg_defaultAttributeName;
    if (attrName == null)
       throw new PipeletExecutionException( "Mandatory input parameter 'AttributeName'"+
                                            " not available." );

    // With a LocaleInformation, only the value for that locale is removed. Without one, the plain
    // attribute is removed.
    if ( localeInformation != null )
       extensibleObject.removeLocalizedAttribute( attrName, localeInformation );
    else
       extensibleObject.removeAttribute( attrName );

     return PIPELET_NEXT;
  }
}
