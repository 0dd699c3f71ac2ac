package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * This pipelet removes the attribute whose name is given in the input
 * parameter <code>AttributeName</code> from the input
 * <code>ExtensibleObject</code> object. If no attribute name is given, the
 * attribute configured as default is removed. If a locale is specified by the
 * input parameter <code>LocaleInformation</code>, the attribute localized to
 * this locale is removed.
 * <p>
 * <p>
 * If no <code>ExtensibleObject</code> is given in the input dictionary or the
 * attribute name should be removed is not available a
 * <code>PipeletExecutionException</code> is thrown.
 * <p>
 * The following configuration parameters should be used:
 * <ul>
 * <li><B>DefaultAttributeName</B> the name of the default attribute to remove.</li>
 * </ul>
 * <p>
 * The following input dictionary entries can be used:
 * <ul>
 * <li><B>ExtensibleObject</B> an object implementing the <code>ExtensibleObject</code> interface.</li>
 * <li><B>AttributeName</B> the name for the attribute to remove.</li>
 * <li><B>LocaleInformation</B> remove attribute localized to this locale.</li>
 * </ul>
 * 
 * @see com.cyrinor.beehive.core.pipelet.common.RemoveAllCustomAttributes
 * @see com.cyrinor.beehive.core.pipelet.common.RemoveCustomAttributes
 */
public class RemoveCustomAttribute extends Pipelet
{
    /**
     * Key for pipeline dictionary attribute.
     */
    public static final String IO_ATTRIBUTENAME_NAME = "AttributeName";
    /**
     * Key for pipeline dictionary attribute.
     */
    public static final String IO_LOCALEINFORMATION_NAME = "LocaleInformation";
    /**
     * Key for pipeline dictionary attribute.
     */
    public static final String IO_EXTENSIBLEOBJECT_NAME = "ExtensibleObject";

    /**
     * Configuration parameter representing the default attribute name. If no
     * attribute name is given in the pipeline dictionary, the attribute with
     * this name is removed.
     */
    private String cfg_defaultAttributeName;

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    public void init() throws PipelineInitializationException, SystemException
    {
        // The default name is optional at init; it only matters when the dictionary holds no
        // AttributeName.
        cfg_defaultAttributeName = (String)getConfiguration().get("DefaultAttributeName");
    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException, SystemException
    {
        String attributeName = (String)dict.get(IO_ATTRIBUTENAME_NAME);
        LocaleInformation localeInformation = (LocaleInformation)dict.get(IO_LOCALEINFORMATION_NAME);
        ExtensibleObject extensibleObject = (ExtensibleObject)dict.get(IO_EXTENSIBLEOBJECT_NAME);

        // The object is checked before the name, so a missing object is reported first.
        if (extensibleObject == null)
            throw new PipeletExecutionException("Mandatory input parameter "
                                                            + "'ExtensibleObject' not available in pipeline dictionary.");

        // A dictionary name wins over the configured default; an empty string is not null and is
        // used as is.
        String attrName = (attributeName != null) ? attributeName : cfg_defaultAttributeName;

        // Neither the dictionary nor the configuration supplied a name, so there is nothing
        // defined to remove.
        if (attrName == null)
            throw new PipeletExecutionException("Mandatory input parameter "
                                                            + "'AttributeName' not available.");

        // With a locale only that localized value is removed; without one the plain attribute is
        // removed.
        if (localeInformation != null)
        {
            extensibleObject.removeLocalizedAttribute(attrName, localeInformation);
        }
        else
        {
            extensibleObject.removeAttribute(attrName);
        }

        return PIPELET_NEXT;
    }
}
